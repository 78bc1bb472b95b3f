/*
 * Shows one user's details in a dialog: profile image, name, one row per role, and whether a
 * document was read or signed. The UserActionStateRead arrives in the argument Bundle set by
 * newInstance. It is read lazily on first use in onViewCreated, so a fragment created without it
 * throws there. onCreate sets the dialog theme, onCreateView inflates the layout and keeps its
 * binding, and onViewCreated fills the views and wires the buttons. The contact and reminder
 * buttons only show a snackbar, and cancel dismisses the dialog.
 */
package events.screens.overview

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import custom.viewbinding.ViewBindingDialogFragment
import event.screens.report.adapter.UserActionStateRead
import model.ActionState
import model.DepartmentSubClass
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsDetailOverviewUserDialogBinding
import se.weltalor.android.tyra.databinding.EventsDetailOverviewUserDialogRoleItemBinding
import util.DateTimeFormatters
import util.createSnackData
import util.getColor
import util.loadImage
import util.setProfileImage
import util.showDialogSnackBar
import util.SnackColor
import util.toLocalDate
import util.translateRelation

class EventsDetailOverviewUserDialog: ViewBindingDialogFragment<EventsDetailOverviewUserDialogBinding>(){


    /**
     * Throws IllegalArgumentException, with the key as the message, when the argument is missing
     * or is not a UserActionStateRead. Because the property is lazy, this happens on first access,
     * not when the fragment is constructed.
     */
    private val userActionStateRead by lazy {
        (arguments?.get(USER_ACTION_STATE) as? UserActionStateRead) ?: throw IllegalArgumentException(
            USER_ACTION_STATE)
    }
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.events_detail_overview_user_dialog,container)
        safeBinding = EventsDetailOverviewUserDialogBinding.bind(view)
        AlertDialog.Builder(activity).setView(view)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is created, for the theme to take
        // effect.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.DeviceDialogTheme
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.image.setProfileImage(userActionStateRead.user.thumbImage)
        binding.name.text = userActionStateRead.user.getGivenName(requireContext(),true)
        loadRoles(userActionStateRead.roles)
        loadActionStateInfo(userActionStateRead.actionState)

        binding.contactInfoButton.setOnClickListener {
            showDialogSnackBar(createSnackData(requireContext(),SnackColor.Blue,"!See contact info... coming soon",true))
        }
        binding.sendReminderButton.setOnClickListener {
            showDialogSnackBar(createSnackData(requireContext(),SnackColor.Blue,"!Send reminder... coming soon",true))
        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }


    /**
     * Each role appends one inflated row straight into rolesLinearLayout (attachToRoot is true).
     * Nothing is removed first, so the rows add to whatever the layout already holds.
     */
    private fun loadRoles(roles: List<UserRole>){
        roles.forEach {
            val singleRoleLayout = EventsDetailOverviewUserDialogRoleItemBinding.inflate(layoutInflater,binding.rolesLinearLayout,true)
            // For staff, when primaryDep is a DepartmentSubClass, the row shows its image and name
            // with the teacher label as the role. Otherwise the row shows a generic icon with the
            // teacher label as the name and hides the role line. The department line is hidden for
            // every staff role.
            if(it.isStaff){
                val dsc = it.primaryDep as? DepartmentSubClass
                if(dsc != null){
                    singleRoleLayout.image.loadImage(dsc,R.drawable.ic_department_icon_round_colored,missingImagePlaceHolder = R.drawable.ic_department_icon_round_colored)
                    singleRoleLayout.name.text = (dsc).depName
                    singleRoleLayout.role.text = getString(R.string.tyra_teacher)
                } else {
                    singleRoleLayout.image.setImageResource(R.drawable.ic_department_icon_round_colored)
                    singleRoleLayout.name.text = getString(R.string.tyra_teacher)
                    singleRoleLayout.role.visibility = View.GONE
                }
                singleRoleLayout.department.visibility = View.GONE
            } else {
                // Non-staff rows describe the linked child: its image, department and full name,
                // with the user's connection to the child translated as the role.
                singleRoleLayout.image.loadImage(it.kidSubClass)
                singleRoleLayout.department.text = it.kidSubClass.department
                singleRoleLayout.name.text = it.kidSubClass.fullName
                singleRoleLayout.role.text = translateRelation(it.connection,requireContext())
            }
        }
    }

    /**
     * A null state means the user has not opened the document, shown in red as unread. Otherwise a
     * signing date wins over the viewed date. Either date is shown as its local date in the
     * monthDateInYear format, and the reminder button is made invisible in both cases.
     */
    private fun loadActionStateInfo(actionState: ActionState?){
        if(actionState == null){
            binding.readLabel.text = getString(R.string.tyra_unread)
            binding.readLabel.setTextColor(getColor(R.color.red_light))
        } else {
            if(actionState.signed != null){
                binding.readLabel.text = getString(R.string.document_signed_date,DateTimeFormatters.monthDateInYear.format(actionState.signed!!.toLocalDate()))
                binding.sendReminderButton.visibility = View.INVISIBLE
            } else {
                binding.readLabel.text = getString(R.string.tyra_read_at,DateTimeFormatters.monthDateInYear.format(actionState.viewed.toLocalDate()))
                binding.sendReminderButton.visibility = View.INVISIBLE
            }
        }
    }


    companion object {

        const val TAG = "EventsDetailOverviewUserDialog.TAG"
        private const val USER_ACTION_STATE = "EventsDetailOverviewUserDialog.TAGuserActionState"
        /**
         * Stores the state under USER_ACTION_STATE, the key the lazy property reads back. The
         * value must be a type that bundleOf accepts.
         */
        fun newInstance(userActionStateRead: UserActionStateRead) : EventsDetailOverviewUserDialog {
            return EventsDetailOverviewUserDialog().apply {
                 arguments = bundleOf(USER_ACTION_STATE to userActionStateRead)
            }
        }
    }

}
