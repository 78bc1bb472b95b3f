/*
 * Binds a teacher row of the user-roles list, where the user picks a primary department and
 * toggles whether their staff schedule is invisible. Each bind rebuilds the department choices
 * from the role's school, restores the switch and spinner from the role, and re-wires every
 * listener to the current role. For a role in New status the two controls only recolour the action
 * button, and the role is sent when that button is clicked. For other roles, any control change
 * that differs from the stored values is sent at once through acceptUserRole to the
 * TeacherClickListener. A request with nothing changed shows a red snackbar through
 * SnackBarListener instead.
 */
package login.screens.myUserRoles

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import com.squareup.picasso.Picasso
import custom.CircleTransform
import login.model.MyUserRolesDepWrapper
import login.model.MyUserRolesDepsSpinneradapter
import login.model.UserRoleStatus
import login.screens.myUserRoles.MyUserRolesAdapter.AlertListener
import login.screens.myUserRoles.MyUserRolesAdapter.MyUserRolesViewHolder
import login.screens.myUserRoles.MyUserRolesAdapter.SnackBarListener
import login.screens.myUserRoles.MyUserRolesAdapter.TeacherClickListener
import model.Department
import model.UserRole
import se.weltalor.android.tyra.R
import util.getSchoolName

/**
 * departments may be null, which leaves the spinner with only its two fixed entries.
 */
class MyUserRolesTeacherViewHolder(itemView: View,
    val context: Context,
    val departments: List<Department>?,
    val listener: TeacherClickListener,
    private val snackListener: SnackBarListener,
    val alertListener: AlertListener): StickyHeaderGridAdapter.ItemViewHolder(itemView), MyUserRolesViewHolder{

    /**
     * Holds wrapper entries: index 0 is the prompt, index 1 is the no-department choice, and the
     * school's departments follow.
     */
    private val mSpinner: Spinner = itemView.findViewById(R.id.my_user_roles_teacher_dep_spinner)
    private val mSchedSwitch: SwitchCompat = itemView.findViewById(R.id.my_user_roles_teacher_profile_switch)
    private val mUserImage: ImageView = itemView.findViewById(R.id.my_user_roles_teacher_user_image)
    /**
     * Visible only for roles in New status.
     */
    private val mActionBtn: Button = itemView.findViewById(R.id.my_user_roles_teacher_accept_button)
    private val mDeleteBtn: Button = itemView.findViewById(R.id.my_user_roles_teacher_delete_button)
    private val mInfoText: TextView = itemView.findViewById(R.id.my_user_roles_teacher_info_text)
    private val mInfoBtn: Button = itemView.findViewById(R.id.my_user_roles_teacher_public_info_button)

    override fun bind(userRole: UserRole, tf: Typeface) {

        // isNew decides the action button's visibility and whether a control change is saved
        // immediately.
        val isNew = userRole.status == UserRoleStatus.New.value

        mSchedSwitch.setTypeface(tf)

        val prompt: String = context.getString(R.string.tyra_choose_dep)
        val none: String = context.getString(R.string.tyra_choose_no_one)
        // Both fixed entries carry a null department, so selecting either one means no primary
        // department.
        val newDepList = arrayListOf(
                MyUserRolesDepWrapper(null, prompt),
                MyUserRolesDepWrapper(null, none)
        )

        // Only departments of the role's school are offered; a null list adds nothing.
        departments?.filter{ it.school == userRole.school }?.forEach {
            newDepList.add(MyUserRolesDepWrapper(it, ""))
        }

        if(isNew) {
            setActionBtn(userRole.status)
            mActionBtn.visibility = View.VISIBLE
        } else {
            mActionBtn.visibility = View.GONE
        }

        mInfoText.text = context.getString(R.string.my_user_roles_staff_at, getSchoolName(context, userRole.school))

        userRole.user?.let {
            if(it.thumbImage.isNullOrEmpty()) Picasso.get().load(R.drawable.blank_user_small_round).placeholder(R.drawable.temp_placeholder_round).transform(CircleTransform()).into(mUserImage)
            else Picasso.get().load(it.thumbImage).transform(CircleTransform()).placeholder(R.drawable.temp_placeholder_round).into(mUserImage)
        }

        // The switch and spinner are restored before any save can happen, because changesMade
        // compares their current state with the role.
        setSwitch(userRole, isNew)
        setSpinner(newDepList, userRole, isNew)

        // For a New role acceptUserRole always passes its check, so a click forwards the current
        // choices.
        mActionBtn.setOnClickListener {
            acceptUserRole(userRole)
        }

        if(userRole.status == UserRoleStatus.Pending.value) {
            mDeleteBtn.visibility = View.GONE
        } else {
            mDeleteBtn.visibility = View.VISIBLE
        }

        mDeleteBtn.setOnClickListener {
            listener.onClickedDelete(userRole)
        }

        mInfoBtn.setOnClickListener {
            alertListener.showAlert(context.getString(R.string.my_user_roles_alert_teacher_info_text))
        }
    }

    private fun setSwitch(userRole: UserRole, isNew: Boolean) {
        // The old listener is detached first, so restoring the checked state does not fire a
        // recycled row's handler for its previous role.
        mSchedSwitch.setOnCheckedChangeListener(null)
        mSchedSwitch.isChecked = userRole.staffScheduleInvisible

        // New roles only update the action button; existing roles are saved right away
        mSchedSwitch.setOnCheckedChangeListener { _, _ ->
            if(isNew) {
                setActionBtnColor(userRole)
            } else {
                if (changesMade(userRole)) {
                    acceptUserRole(userRole)
                }
            }
        }
    }

    private fun setSpinner(newDepList: ArrayList<MyUserRolesDepWrapper>, userRole: UserRole, isNew: Boolean) {
        val spinnerAdapter = MyUserRolesDepsSpinneradapter(context, R.layout.my_user_roles_spinner_item, newDepList)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        mSpinner.adapter = spinnerAdapter

        // A role with no primary department matches the prompt at index 0, because both ids are
        // null there; a stored department id selects the wrapper with the matching id.
        mSpinner.setSelection(newDepList.indexOfFirst {
            it.dep?.id == userRole.primaryDep?.objectId
        })

        mSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The first entry is the prompt and is shown greyed out
                (parent?.getChildAt(0) as TextView).apply {
                    if (position == 0) setTextColor(Color.GRAY
                    )
                    else setTextColor(Color.BLACK)
                }

                // For existing roles, a selection equal to the stored department leaves
                // changesMade false, so re-selecting the current value sends nothing.
                if(isNew) {
                    setActionBtnColor(userRole)
                } else {
                    if (changesMade(userRole)) {
                        acceptUserRole(userRole)
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    /**
     * Sends the switch state and the selected wrapper's department, which is null for the prompt
     * or none entries; a non-New role with no difference gets the red snackbar instead.
     */
    internal fun acceptUserRole(userRole: UserRole) {
        if(canAcceptParentUserRole(userRole)) {
            listener.onClickTeacherAction(userRole, mSchedSwitch.isChecked, (mSpinner.selectedItem as MyUserRolesDepWrapper).dep)
        } else {
            snackListener.sendSnack(context.getString(R.string.my_user_roles_must_change_something), ContextCompat.getColor(context, R.color.red_check_out_picker_color))
        }
    }

    /**
     * bind calls this only for New roles, so it always sets the approve label there.
     */
    private fun setActionBtn(status: Int) {
        if(status == UserRoleStatus.New.value) {
            mActionBtn.text = context.getString(R.string.manage_users_approve)
        } else {
            mActionBtn.text = context.getString(R.string.action_save)
        }
    }

    /**
     * The tint is green when the role can be accepted and grey otherwise.
     */
    internal fun setActionBtnColor(userRole: UserRole) {
        if(canAcceptParentUserRole(userRole)) {
            mActionBtn.backgroundTintList = ContextCompat.getColorStateList(context, R.color.accept_green)
        } else {
            mActionBtn.backgroundTintList = ContextCompat.getColorStateList(context, R.color.grey)
        }
    }

    /**
     * New roles pass without any check, and all other roles need a change according to
     * changesMade.
     */
    private fun canAcceptParentUserRole(userRole: UserRole): Boolean{
        return userRole.status == UserRoleStatus.New.value || changesMade(userRole)
    }

    /**
     * Compares the selected department's id with the role's primary department objectId, and the
     * switch with staffScheduleInvisible. For example, a stored primaryDep of null with the none
     * entry selected compares null with null, so only a switch change counts.
     */
    internal fun changesMade(userRole: UserRole): Boolean{
        return ((mSpinner.selectedItem as MyUserRolesDepWrapper).dep?.id != userRole.primaryDep?.objectId ||
                    mSchedSwitch.isChecked != userRole.staffScheduleInvisible
                )
    }

    companion object {
        /**
         * Inflates the teacher layout without attaching it; a null parent makes construction fail
         * with an exception.
         */
        fun newInstance(parent: ViewGroup?, departments: List<Department>?, listener: TeacherClickListener, snackListener: SnackBarListener, alertListener: AlertListener): MyUserRolesTeacherViewHolder{
            return MyUserRolesTeacherViewHolder(
                    LayoutInflater.from(parent?.context).inflate(R.layout.my_user_roles_teacher_item, parent, false),
                    parent!!.context,
                    departments,
                    listener,
                    snackListener,
                    alertListener
            )
        }
    }

}
