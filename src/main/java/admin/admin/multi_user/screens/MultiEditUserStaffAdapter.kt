/*
 * Shows the school's staff roles as a list in which each row marks whether that role's id is in
 * the selection set. The adapter keeps no per-row state. Every row is bound from the shared id set
 * and click listener, so replacing the set and refreshing redraws all the markers.
 */
package admin.admin.multi_user.screens

import admin.admin.multi_user.model.OnMultiStaffClicked

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import model.UserRole

class MultiEditUserStaffAdapter(private val mClickListener : OnMultiStaffClicked,
                                var mData : List<UserRole> = arrayListOf(),
                                var mSelectedUserRoleIds : HashSet<String> = hashSetOf()) : RecyclerView.Adapter<MultiEditUserStaffViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiEditUserStaffViewHolder {
        return MultiEditUserStaffViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: MultiEditUserStaffViewHolder, position: Int) {
        holder.bind(mData[position], mSelectedUserRoleIds, mClickListener)
    }

    /**
     * A null list keeps the current rows, but the selection is always replaced, and the whole list
     * is redrawn.
     */
    fun setData(users : List<UserRole>?, selectedUserRoleIds : HashSet<String>) {
        if (users != null) mData = users
        mSelectedUserRoleIds = selectedUserRoleIds
        notifyDataSetChanged()
    }

    /**
     * Swaps only the selection set, then rebinds every row so each marker matches the new set.
     */
    fun setSelected(selectedUserRoleIds : HashSet<String>) {
        mSelectedUserRoleIds = selectedUserRoleIds
        notifyDataSetChanged()
    }
}
