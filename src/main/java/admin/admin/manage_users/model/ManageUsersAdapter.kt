/*
 * Shows a filtered list of user roles in a RecyclerView, with row layouts chosen per AdapterType.
 * mData holds the full list and mSearchData holds the subset matching mSearch. Counts, view types
 * and bindings all read mSearchData, so mData only feeds filterSearch. setFilterData replaces the
 * full list and reapplies the last search term, and filterSearch rebuilds the subset and refreshes
 * the view. Clicks and deletes reach mListener through the view holders it is handed to.
 */
package admin.admin.manage_users.model

import admin.admin.manage_users.model.AdapterType.*
import admin.admin.manage_users.screens.active.ActiveStaffViewHolder
import admin.admin.manage_users.screens.invited.InvitedViewHolder

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import model.UserRole

/********************
 * REQUIRES: On Create Viewholders, view holder must implement ManageUsersViewHolder *
 ALSO: NOTIFY DataSetChange
 *****************/

class ManageUsersAdapter(
    val mListener: OnClickListener, private val mType: AdapterType, var mData: ArrayList<UserRole> = ArrayList(),
    var mSearchData: ArrayList<UserRole> = ArrayList(), var mSearch: String = ""
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnClickListener {
        /**
         * Called on click action, passed convenience model obj
         */
        fun onClickAction(manageUsersModel: ManageUsersModel)

        /**
         * Called when delete is clicked for the given user role
         */
        fun onClickedDelete(userRole: UserRole)
    }

    override fun getItemCount(): Int {
        // With no data there are no rows, and with data but no search hits there is one
        // placeholder row. For example, 5 roles and a term matching none gives 1 row of type
        // SEARCHEMPTY, while 3 matches give 3 rows.
        return when {
            mData.isEmpty() -> 0
            mSearchData.isEmpty() -> 1
            else -> mSearchData.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            mSearchData.isEmpty() -> SEARCHEMPTY.ordinal
            // View types are AdapterType ordinals. An ACTIVE list splits its rows into staff and
            // relative types per role, and other lists use their own type for every row.
            mType == ACTIVE -> if (mSearchData[position].getIsStaff()) ACTIVESTAFF.ordinal else ACTIVERELATIVE.ordinal
            else -> mType.ordinal
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            INVITED.ordinal -> return InvitedViewHolder.newInstance(parent, mListener)
            WAITING.ordinal -> ManageUsersStandardViewHolder.newInstance(parent, mListener, StandardItemType.WAITING)
            ACTIVESTAFF.ordinal -> ActiveStaffViewHolder.newInstance(parent, mListener)
            ACTIVERELATIVE.ordinal -> ManageUsersStandardViewHolder.newInstance(parent, mListener, StandardItemType.ACTIVE)
            PAUSED.ordinal -> ManageUsersStandardViewHolder.newInstance(parent, mListener, StandardItemType.PAUSED)
            else -> SearchEmptyViewHolder.newInstance(parent)

        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Only holders implementing ManageUsersViewHolder are bound. The placeholder row sits at
        // position 0 while mSearchData is empty, so indexing mSearchData there would throw.
        if (holder is ManageUsersViewHolder) {
            holder.bind(mSearchData[position])
        }
    }

    /**
     * Replaces the data and re-applies the current search
     */
    fun setFilterData(data: List<UserRole>) {
        // The cast fails at runtime for a List that is not an ArrayList, and mData then refers to
        // the caller's own list object.
        mData = data as ArrayList<UserRole>
        filterSearch(mSearch)
        notifyDataSetChanged()
    }

    /**
     * Updates the filter dataset
     * Looks at: User's loginName, fullName, firstName, lastName and child names
     */
    fun filterSearch(search: String) {
        // Matching ignores case, and a role matches if any listed name contains the term. Null
        // users, children or names never match, while an empty term matches every role with at
        // least one non-null name.
        mSearchData = mData.filterTo(ArrayList()) {
            it.user?.loginName?.contains(search, true) == true
                    || it.user?.firstName?.contains(search, true) == true
                    || it.user?.lastName?.contains(search, true) == true
                    || it.user?.fullName?.contains(search, true) == true
                    || it.child?.kidName?.contains(search, true) == true
        }
        mSearch = search
        notifyDataSetChanged()
    }

    interface ManageUsersViewHolder {
        fun bind(userRole: UserRole)
    }

}
