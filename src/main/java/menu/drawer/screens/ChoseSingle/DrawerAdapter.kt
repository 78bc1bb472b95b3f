/*
 * Turns a list of realms into DrawerItemViewHolder rows and passes each holder the click listener.
 * A row is marked as selected when any of its realm's active user roles has the stored selected
 * id. setData and setSelected each replace their state and redraw every row.
 */
package menu.drawer.screens.ChoseSingle

import android.content.Context
import android.graphics.Typeface
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import menu.drawer.model.OnItemClickListener
import model.Realm
import model.UserRole

class DrawerAdapter(
    val context: Context,
    private val mOnItemClickListener: OnItemClickListener,
    var mData: List<Realm> = emptyList(),
    private var mSelectedId: String = ""
) :
    RecyclerView.Adapter<DrawerItemViewHolder>() {

    lateinit var mTf: Typeface

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DrawerItemViewHolder {
        return DrawerItemViewHolder.newInstance(parent, mOnItemClickListener)
    }

    override fun onBindViewHolder(holder: DrawerItemViewHolder, position: Int) {
        val realm = mData[position]

         // The check looks at all active roles of the realm, so every realm that has a role with
         // this id is shown as selected.
         val selected = mData[position].activeUserRoles.any { role: UserRole ->
             role.objectId == mSelectedId
         }

        holder.bind(realm, selected)
    }

    fun setData(items: List<Realm>) {
        this.mData = items
        notifyDataSetChanged()
    }

    fun setSelected(selectedId: String) {
        this.mSelectedId = selectedId
        // A change of selection can affect any row, so all rows are rebound and not only the old
        // and new ones.
        notifyDataSetChanged()
    }

    fun getData(): List<Realm> {
        return mData
    }
}
