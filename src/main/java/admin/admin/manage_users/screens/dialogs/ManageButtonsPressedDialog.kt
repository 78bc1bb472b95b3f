/*
 * Confirmation dialog for one user-management action. newInstance packs a ManageUsersModel and a
 * ButtonAction into the fragment arguments, and onCreate reads them back. onViewCreated then fills
 * the header, explanation and button texts through setUpButtons. Every string is resolved through
 * the Context given to the constructor. Pressing the action button posts the action under
 * REQUEST_KEY; closing the dialog any other way makes onDismiss post an empty bundle under the
 * same key.
 */
package admin.admin.manage_users.screens.dialogs

import admin.admin.manage_users.model.ButtonAction
import admin.admin.manage_users.model.ManageUsersModel
import admin.admin.manage_users.model.RoleStatus
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import java.util.Locale
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManageButtonsPressedDialogBinding

class ManageButtonsPressedDialog(val cont: Context) :
    ViewBindingDialogFragment<ManageButtonsPressedDialogBinding>() {

    companion object {
        const val TAG = "ManageButtonsPressedDialog.TAG"
        const val REQUEST_KEY = "ManageButtonsPressedDialog.REQUEST_KEY"
        const val USER_ROLE = "ManageButtonsPressedDialog.USER_ROLE"
        const val USERS_MODEL = "ManageButtonsPressedDialog.USERS_MODEL"
        const val BUTTON_ACTION = "ManageButtonsPressedDialog.BUTTON_ACTION"

        /**
         * Creates a ManageButtonsPressedDialog and returns the result in the dialog REQUEST_KEY.
         *
         * @param context the context
         * @param buttonAction the button pressed
         * @param usersModel the users model that the action applies to
         */
        fun newInstance(
            context: Context,
            usersModel: ManageUsersModel,
            buttonAction: ButtonAction,
        ) =
            ManageButtonsPressedDialog(context).apply {
                // onCreate reads both of these keys back and throws if either is missing or has
                // another type, so the dialog has to be built with these arguments.
                arguments = bundleOf(
                    USERS_MODEL to usersModel,
                    BUTTON_ACTION to buttonAction
                )
            }
    }

    lateinit var buttonAction: ButtonAction

    lateinit var schoolName: String
    lateinit var fullName: String
    lateinit var childName: String
    /**
     * Set to true only after the action result has been posted; onDismiss checks it so that a
     * second, empty result is not sent on top of the real one.
     */
    private var dismissHandled = false

    lateinit var usersModel: ManageUsersModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Throws IllegalStateException when the arguments are absent or hold a value that is not a
        // ButtonAction; the next line applies the same rule to the model.
        buttonAction = arguments?.get(BUTTON_ACTION) as? ButtonAction ?: throw IllegalStateException()
        usersModel = arguments?.get(USERS_MODEL) as? ManageUsersModel ?: throw IllegalStateException()
        // Used in the explanation text in place of the child's name whenever the role is a staff
        // role.
        schoolName = usersModel.userRole.school
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(ManageButtonsPressedDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after the binding is set in onCreateView, because setUpButtons writes straight
        // into the binding's views.
        setUpButtons(usersModel)

        binding.actionButton.setOnClickListener {
            // The result bundle carries only the ButtonAction. The flag is set before dismiss() so
            // that onDismiss, which runs as a result of it, sees the click as already handled.
            setFragmentResult(REQUEST_KEY, bundleOf(BUTTON_ACTION to buttonAction))
            dismissHandled = true
            dismiss()
        }
    }

    private fun setUpButtons(usersModel: ManageUsersModel) {
        // Invited roles for which isEA() is true take the display name from userRole.person
        // instead of from the user account.
        if (usersModel.userRoleStatus == RoleStatus.INVITED.value && usersModel.userRole.isEA()) {
            // renders actual contact name
            val person = usersModel.userRole.person
            // A missing givenName gives "not specified" even when familyName is present; a missing
            // familyName is formatted as an empty string.
            fullName = if (person?.givenName == null) {
                cont.getString(R.string.not_specified)
            } else {
                cont.getString(
                    R.string.ss12k_first_name_spacer_last_name,
                    person.givenName ?: "",
                    person.familyName ?: ""
                )
            }
            // renders actual child name
            childName = if (usersModel.children.size == 1) {
                val child = usersModel.userRole.child
                if (child != null) child.kidName ?: cont.getString(R.string.the_child) else cont.getString(
                        R.string.the_child
                    )
            } else {
                cont.getString(R.string.manage_users_all_children)
            }
        } else {
            val firstName = usersModel.user.firstName
            val lastName = usersModel.user.lastName

            // A single known part is enough. For example, firstName "Anna" with lastName null is
            // formatted with "Anna" and "". Only when both are null or empty does the chain fall
            // back to inviteNote, then username, then not_specified.
            fullName = if (!firstName.isNullOrEmpty() || !lastName.isNullOrEmpty()) {
                cont.getString(
                    R.string.ss12k_first_name_spacer_last_name, firstName ?: "", lastName ?: ""
                )
            } else {
                // First and last name are not known; fall back to the invite note or username
                usersModel.userRole.inviteNote ?: usersModel.user.username
                ?: cont.getString(R.string.not_specified)
            }

            childName = if (usersModel.children.size == 1) {
                val child = usersModel.userRole.child
                if (child != null) child.kidName ?: cont.getString(R.string.the_child) else cont.getString(
                        R.string.the_child
                    )
            } else {
                cont.getString(R.string.manage_users_all_children)
            }
        }

        // Any action without a branch here leaves the layout's default texts, and the button still
        // posts that action when pressed.
        when (buttonAction) {
            ButtonAction.CANCEL_INVITATION -> {
                binding.header.text =
                    cont.getString(R.string.manage_users_cancel_invitation) + "?"
                // Here and in every branch below, staff roles are described by the school name and
                // other roles by childName.
                binding.explanationText.text =
                    cont.getString(
                        R.string.manage_users_cancel_invitation_dialog_text,
                        fullName,
                        if (usersModel.userRole.isStaff) schoolName else childName
                    ) + "\n" + cont.getString(R.string.manage_users_cant_redo)
                binding.actionButton.text =
                    cont.getString(R.string.manage_users_cancel_invitation)
            }

            ButtonAction.PAUSE -> {
                binding.header.text = cont.getString(R.string.pause) + "?"
                // PAUSE and REMOVE share one template. They differ in the verb, which is
                // lowercased with the default locale, and in the trailing sentence: connect again
                // versus can't be undone.
                binding.explanationText.text =
                    cont.getString(
                        R.string.manage_users_pause_delete_text,
                        cont.getString(R.string.pause).lowercase(Locale.getDefault()),
                        fullName,
                        if (usersModel.userRole.isStaff) schoolName else childName,
                        cont.getString(R.string.manage_users_connect_again)
                    )
                binding.actionButton.text = cont.getString(R.string.pause)
            }

            ButtonAction.ACTIVATE -> {
                binding.header.text =
                    cont.getString(R.string.manage_users_paused_activate_no_smiley) + "?"
                // ACTIVATE uses the same explanation template as APPROVE_INVITATION; only the
                // header and the button label differ.
                binding.explanationText.text =
                    cont.getString(
                        R.string.manage_users_pending_accept_invite,
                        fullName,
                        if (usersModel.userRole.isStaff) schoolName else childName
                    )
                binding.actionButton.text = cont.getString(R.string.manage_users_paused_activate)
            }

            ButtonAction.REMOVE -> {
                binding.header.text = cont.getString(R.string.delete) + "?"
                binding.explanationText.text =
                    cont.getString(
                        R.string.manage_users_pause_delete_text,
                        cont.getString(R.string.tyra_remove).lowercase(Locale.getDefault()),
                        fullName,
                        if (usersModel.userRole.isStaff) schoolName else childName,
                        cont.getString(R.string.manage_users_cant_redo)
                    )
                binding.actionButton.text = cont.getString(R.string.manage_users_remove)
            }

            ButtonAction.APPROVE_INVITATION -> {
                binding.header.text =
                    cont.getString(R.string.manage_users_approve_question)
                binding.explanationText.text =
                    cont.getString(
                        R.string.manage_users_pending_accept_invite,
                        fullName,
                        if (usersModel.userRole.isStaff) schoolName else childName
                    )
                binding.actionButton.text = cont.getString(R.string.manage_users_accept_invite)
            }

            else -> {}
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reached after a back press, an outside tap or any other close without the action button.
        // The listener then gets Bundle.EMPTY, which has no BUTTON_ACTION key.
        if (!dismissHandled) {
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }
}
