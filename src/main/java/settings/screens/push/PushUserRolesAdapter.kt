/*
 * Supplies UserRole items to a RecyclerView. Holders come from PushUserRolesViewHolder.newInstance
 * with the adapter's click listener, and each position binds its role.
 */
package settings.screens.push

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.UserRole

class PushUserRolesAdapter(private val mItemClickListener: ItemClickListener) : RecyclerView.Adapter<PushUserRolesViewHolder>() {
    var mData = ArrayList<UserRole>()
    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushUserRolesViewHolder {
        return PushUserRolesViewHolder.newInstance(parent, mItemClickListener)
    }

    override fun onBindViewHolder(holder: PushUserRolesViewHolder, position: Int) {
        val ur = mData[position]
        holder.bind(ur)
    }

    fun setData(userRoles: List<UserRole>?) {
        // A null list leaves mData unchanged; otherwise the given list object becomes mData.
        if (userRoles != null) mData = userRoles as ArrayList<UserRole>
    }

    interface ItemClickListener {
        fun onUserRoleItemClicked(ur: UserRole?, position: Int)
    }
}
