/*
 * Shows sectioned user roles in a sticky-header grid, with one header per SectionItemsWrapper and
 * one row per UserRole. getSectionItemViewType picks a row type from each role's status and
 * isStaff. onCreateItemViewHolder turns that type into a teacher, parent or standard holder wired
 * to the matching listeners. onBindItemViewHolder then binds the role with the shared typeface
 * mTf. setData swaps the sections and departments together, then refreshes every section.
 */
package login.screens.myUserRoles

import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoHeaderViewHolderKotlin
import android.graphics.Typeface
import android.view.ViewGroup
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import login.model.MyUserRoleAdapterType
import login.model.UserRoleStatus
import model.Department
import model.SectionItemsWrapper
import model.UserRole

/**
 * The listeners and mDepartments reach a holder only when it is created, not when it is bound.
 */
class MyUserRolesAdapter(
    private val mStandardListener: StandardClickListener
    , private val mParentListener: ParentClickListener
    , private val mTeacherListener: TeacherClickListener
    , private val mSnackListener: SnackBarListener
    , private val mAlertListener : AlertListener
    , private val mTf: Typeface
    , var mData: ArrayList<SectionItemsWrapper<UserRole>> = arrayListOf()
    , var mDepartments: List<Department>? = null
): StickyHeaderGridAdapter() {
    /**
     * Every item holder must implement this, because onBindItemViewHolder casts to it and a holder
     * without it throws ClassCastException.
     */
    interface MyUserRolesViewHolder {
        fun bind(userRole: UserRole, tf: Typeface)
    }

    interface StandardClickListener {
        fun onClickedDelete(userRole: UserRole)
    }
    interface ParentClickListener {
        fun onClickParentAction(userRole: UserRole, relation: String, roleType: Int)
        fun onOtherRelation(userRole: UserRole, existingRelation: String?, roleType: Int,
                            callback: ((String) -> Unit))
        fun onClickedDelete(userRole: UserRole)
        fun userVisibilityError()
    }
    interface TeacherClickListener {
        fun onClickTeacherAction(
            userRole: UserRole,
            scheduleInvisible: Boolean,
            department: Department?
        )
        fun onClickedDelete(userRole: UserRole)
    }
    interface SnackBarListener {
        fun sendSnack(msg: String, color: Int)
    }
    interface AlertListener {
        fun showAlert(msg: String)
    }

    override fun getSectionCount(): Int {
        return mData.size
    }

    override fun getSectionItemCount(section: Int): Int {
        // Each section's list must be non-null, or the !! throws NullPointerException; the same
        // holds wherever list is read.
        return mData[section].list!!.size
    }

    /** returns the index of the enum: for New, Pending or Active roles TEACHER or PARENT by isStaff, otherwise STANDARD */
    override fun getSectionItemViewType(section: Int, offset: Int): Int {
        val userRole = mData[section].list!![offset]
        // For example, a Pending role with isStaff false gives PARENT.ordinal, and an Active staff
        // role gives TEACHER.ordinal. Any status outside New, Pending and Active gives STANDARD,
        // whatever isStaff is.
        return if (   userRole.status == UserRoleStatus.New.value
                   || userRole.status == UserRoleStatus.Pending.value
                   || userRole.status == UserRoleStatus.Active.value
                ) {
            if (userRole.isStaff)
                MyUserRoleAdapterType.TEACHER.ordinal
            else
                MyUserRoleAdapterType.PARENT.ordinal
        } else {
            MyUserRoleAdapterType.STANDARD.ordinal
        }
    }


    /**
     * The cast holds because onCreateHeaderViewHolder builds this holder type for every
     * headerType.
     */
    override fun onBindHeaderViewHolder(
        viewHolder: HeaderViewHolder?,
        section: Int)
    {
        (viewHolder as ManageUsersTodoHeaderViewHolderKotlin).bind(mData[section].name)
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup?, headerType: Int): HeaderViewHolder {
        return ManageUsersTodoHeaderViewHolderKotlin.newInstance(parent!!)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup?, itemType: Int): ItemViewHolder {
        // itemType is an ordinal from getSectionItemViewType, so any value other than TEACHER or
        // PARENT falls through to the standard holder.
        return if (itemType == MyUserRoleAdapterType.TEACHER.ordinal)
            MyUserRolesTeacherViewHolder.newInstance(
                parent,
                mDepartments,
                mTeacherListener,
                mSnackListener,
                mAlertListener)
        else if (itemType == MyUserRoleAdapterType.PARENT.ordinal)
            MyUserRolesParentViewHolder.newInstance(
                parent,
                mParentListener,
                mSnackListener,
                mAlertListener)
        else
            MyUserRolesStandardViewHolder.newInstance(parent, mStandardListener)
    }

    override fun onBindItemViewHolder(
        viewHolder: ItemViewHolder?,
        section: Int,
        offset: Int)
    {
        // The cast works only if all three holder types implement MyUserRolesViewHolder.
        val vh = viewHolder as MyUserRolesViewHolder
        val userRole = mData[section].list!![offset]
        vh.bind(userRole, mTf)
    }

    /**
     * Both fields are replaced before the refresh, so redrawn rows see the new sections. Teacher
     * holders that already exist keep the departments they were created with.
     */
    fun setData(data: ArrayList<SectionItemsWrapper<UserRole>>, departments: List<Department>?) {
        mData = data
        mDepartments = departments
        notifyAllSectionsDataSetChanged()
    }
}
