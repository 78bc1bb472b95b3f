/*
 * Shows a dialog with one user's given name, one row per role, and the date they signed or read,
 * or an unread notice. newInstance stores the UserActionStateRead in the fragment arguments, the
 * lazy property reads it back, and onViewCreated fills the view from it. The fragment therefore
 * has to be created through newInstance.
 */
package event.screens.report.dialog

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import custom.viewbinding.ViewBindingDialogFragment
import event.screens.report.adapter.UserActionStateRead
import model.ActionState
import model.DepartmentSubClass
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogReportUserDetailBinding
import se.weltalor.android.tyra.databinding.DialogReportUserDetailRoleItemBinding
import util.DateTimeFormatters
import util.capitalized
import util.getColor
import util.loadImage
import util.toLocalDate
import util.translateRelation

class DetailReportUserDialog :
    ViewBindingDialogFragment<DialogReportUserDetailBinding>() {

    companion object {
        const val TAG = "DetailReportUserDialog.TAG"
        private const val USER_ACTION_STATE = "DetailReportUserDialog.user_action_state_key"
        fun newInstance(userActionStateRead: UserActionStateRead): DetailReportUserDialog =
            DetailReportUserDialog().apply {
                arguments = bundleOf(
                    USER_ACTION_STATE to userActionStateRead
                )
            }
    }

    /**
     * Throws IllegalArgumentException, with the key as the message, if the arguments are missing
     * or hold another type.
     */
    private val userActionStateRead: UserActionStateRead by lazy {
        when (val user = arguments?.get(USER_ACTION_STATE)) {
            is UserActionStateRead -> user
            else -> throw IllegalArgumentException(USER_ACTION_STATE)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val dataBinding = inflater.inflate(R.layout.dialog_report_user_detail, container)
        // This has to run before onViewCreated, which reads binding for every field it fills.
        setSafeBinding(DialogReportUserDetailBinding.bind(dataBinding))

        val builder = AlertDialog.Builder(activity)
        builder.setView(dataBinding)
        return dataBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only before the dialog is created, which is why it is called in
        // onCreate. It applies a light, no-action-bar dialog theme with a minimum width.
        setStyle(
            STYLE_NORMAL,
            android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.name.text = userActionStateRead.user.getGivenName(requireContext(), true)

        loadRoles(userActionStateRead.roles)

        loadActionStateInfo(userActionStateRead.actionState)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }

    }

    private fun loadRoles(roles: List<UserRole>) {
        // Each role inflates a row attached straight to rolesLay. Staff roles show their
        // department, while other roles show the linked child, the child's department and the
        // relation.
        roles.forEach { role ->
            val item = DialogReportUserDetailRoleItemBinding.inflate(
                layoutInflater,
                binding.rolesLay,
                true
            )

            if (role.isStaff) {
                // This is a safe cast: a primaryDep of any other type, or null, falls through to
                // the run branch.
                val department = role.primaryDep as? DepartmentSubClass
                department?.let { dep ->
                    item.image.loadImage(
                        dep,
                        R.drawable.ic_department_icon_round_colored,
                        missingImagePlaceHolder = R.drawable.ic_department_icon_round_colored
                    )
                    item.name.text = dep.depName
                    item.role.text = getString(R.string.tyra_teacher)
                } ?: run {
                    item.image.setImageResource(R.drawable.ic_department_icon_round_colored)
                    item.name.text = getString(R.string.tyra_teacher)
                    item.role.visibility = View.GONE
                }
                item.department.visibility = View.GONE

            } else {
                item.image.loadImage(role.kidSubClass)
                item.department.text = role.kidSubClass.department
                item.name.text = role.kidSubClass.fullName
                // translateRelation turns the role's connection into relation text using the
                // context.
                item.role.text = translateRelation(role.connection, requireContext())

            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadActionStateInfo(actionState: ActionState?) {
        // Signed takes precedence over viewed. A signed state shows its signing date, otherwise
        // the viewed date is shown, and both are formatted with monthDateInYear.
        actionState?.let { actState ->
            actState.signed?.let { signDateTime ->
                binding.readLabel.text = getString(
                    R.string.document_signed_date,
                    DateTimeFormatters.monthDateInYear.format(signDateTime.toLocalDate())
                )
            } ?: run {
                binding.readLabel.text = getString(
                    R.string.tyra_read_at,
                    DateTimeFormatters.monthDateInYear.format(actState.viewed.toLocalDate())
                )
            }

        } ?: run {
            // A null action state means the user has not read it: the label shows the capitalized
            // unread text in red.
            binding.readLabel.text = getString(R.string.tyra_unread).capitalized()
            binding.readLabel.setTextColor(getColor(R.color.red))

        }
    }
}
