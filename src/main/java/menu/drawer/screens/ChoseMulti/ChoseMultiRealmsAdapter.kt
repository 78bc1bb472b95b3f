/*
 * Lists realms in a RecyclerView and marks one as selected by comparing mSelectedId with the
 * objectId of each realm's first active user role. setData and setSelected replace their state and
 * redraw every row. Row clicks go to mListener through each view holder.
 */
package menu.drawer.screens.ChoseMulti

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import menu.drawer.model.OnClickedMultiRealmListener

import model.Realm

class ChoseMultiRealmsAdapter constructor(val mListener: OnClickedMultiRealmListener, var mSelectedId: String = "", var mData: List<Realm> = emptyList()) : RecyclerView.Adapter<ChoseMultiRealmsViewHolder>() {

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChoseMultiRealmsViewHolder {
        return ChoseMultiRealmsViewHolder.newInstance(parent, mListener)
    }

    override fun onBindViewHolder(holder: ChoseMultiRealmsViewHolder, position: Int) {
        // Each realm must have at least one active user role, because index 0 throws on an empty
        // list.
        holder.bind(mData[position], mSelectedId == mData[position].activeUserRoles[0].objectId)
    }

    fun setData(realms: List<Realm>) {
        mData = realms
        notifyDataSetChanged()
    }

    fun setSelected(objectId: String) {
        mSelectedId = objectId
        notifyDataSetChanged()
    }
}
