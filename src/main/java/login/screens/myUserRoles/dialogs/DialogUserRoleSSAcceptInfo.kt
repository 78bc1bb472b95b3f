/*
 * Shows a dialog asking the user to approve a user role, filled with the role's kid image and name
 * and the linked person's contact details, and reports the choice through a fragment result.
 * showIfNeeded fetches the person first and skips the dialog with callback(true, false) when there
 * is no person or its info matches the role's user; otherwise show creates the dialog, passes the
 * role in its arguments and listens on REQUEST_KEY. Approve posts ACCEPTED true and sets
 * resultHandled, while any other dismissal posts an empty bundle from onDismiss, which the
 * listener reads as false.
 */
package login.screens.myUserRoles.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import custom.viewbinding.ViewBindingDialogFragment
import kotlinx.coroutines.launch
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogUserRoleSsAcceptInfoBinding
import util.fetchAsNeeded
import util.loadImage

class DialogUserRoleSSAcceptInfo : ViewBindingDialogFragment<DialogUserRoleSsAcceptInfoBinding>(), View.OnClickListener {

    /**
     * Resolved on first use, so arguments must already hold a UserRole under USER_ROLE, as show
     * sets them; otherwise an IllegalArgumentException naming the key is thrown.
     */
    val userRole: UserRole by lazy { arguments?.get(USER_ROLE) as? UserRole ?: throw IllegalArgumentException(USER_ROLE) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        safeBinding = DialogUserRoleSsAcceptInfoBinding.inflate(inflater, container, false)
        return safeBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding
        loadInfo(binding)

        binding.approveButton.setOnClickListener(this)
        binding.cancelButton.setOnClickListener(this)
    }

    private fun loadInfo(binding: DialogUserRoleSsAcceptInfoBinding) {
        // The kid and person loads run as two independent coroutines, and either one dismisses the
        // whole dialog when its reference is null or its fetch returns null.
        lifecycleScope.launch {
            val kidSubClass = userRole.kidSubClass
            if (kidSubClass == null) {
                dismiss()
                return@launch
            }
            val kidSubClassKotlin = kidSubClass.fetchAsNeeded()
            if (kidSubClassKotlin == null) {
                dismiss()
                return@launch
            }

            binding.kidImage.loadImage(kidSubClassKotlin)
            binding.kidName.text = kidSubClassKotlin.kidName
        }

        lifecycleScope.launch {
            val personObj = userRole.person
            if (personObj == null) {
                dismiss()
                return@launch
            }
            val person = personObj.fetchAsNeeded()
            if (person == null) {
                dismiss()
                return@launch
            }
            val phoneNumbers = person.phoneNumbers
            // Lines are appended in order: the name from whichever of given and family name are
            // non-null, the first email, at most two phone numbers, then the non-blank street,
            // locality and postal code of the first address; given "Anna" with a null family name
            // yields just "Anna".
            binding.infoText.text = buildString {
                appendLine(
                    listOfNotNull(person.givenName, person.familyName)
                        .joinToString(" ")
                )
                person.emails.firstOrNull()?.let { emailAddress ->
                    appendLine(emailAddress.value)
                }
                phoneNumbers?.take(2)?.forEach { phoneNumber ->
                    appendLine(phoneNumber.value)
                }
                person.addresses.firstOrNull()?.let { address ->
                    address.streetAddress.takeUnless { it.isBlank() }?.let { appendLine(it) }
                    address.locality.takeUnless { it.isBlank() }?.let { appendLine(it) }
                    address.postalCode.takeUnless { it.isBlank() }?.let { appendLine(it) }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view) {
            binding.approveButton -> approveAction()
            binding.cancelButton -> dismiss()
        }
    }

    /**
     * Tells onDismiss that approval already posted a result, so the empty bundle is not sent after
     * it.
     */
    var resultHandled = false

    private fun approveAction() {
        // The flag is set before dismiss because dismissing runs onDismiss, which checks it.
        setFragmentResult(REQUEST_KEY, bundleOf(ACCEPTED to true))
        resultHandled = true
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Covers the cancel button, back press and the dismissals in loadInfo; the empty bundle
        // has no ACCEPTED key, so the listener reads false.
        if (!resultHandled) {
            setFragmentResult(REQUEST_KEY, Bundle.EMPTY)
        }
    }

    companion object {
        const val USER_ROLE = "DialogUserRoleSSAcceptInfo.USER_ROLE"
        const val REQUEST_KEY = "DialogUserRoleSSAcceptInfo.REQUEST_KEY"
        const val ACCEPTED = "DialogUserRoleSSAcceptInfo.ACCEPTED"

        const val TAG = "DialogUserRoleSSAcceptInfo.TAG"

        /**
         * Callback arguments are (approve, updateUser); every early return approves without
         * updating the user.
         */
        fun showIfNeeded(
            owner: Fragment,
            userRole: UserRole,
            callback: ((Boolean, Boolean) -> Unit)
        ) {
            owner.lifecycleScope.launch {
                val user = userRole.user
                val personObj = userRole.person
                if (personObj == null) {
                    callback(true, false)
                    return@launch
                }
                val person = personObj.fetchAsNeeded()
                if (person == null) {
                    callback(true, false)
                    return@launch
                }
                // Skips the dialog when person.sameInfoAs(user) returns true.
                if (person.sameInfoAs(user)) {
                    callback(true, false)
                    return@launch
                }

                show(owner, userRole, callback)
            }
        }

        fun show(
            owner: Fragment,
            userRole: UserRole,
            callback: ((approve: Boolean, updateUser: Boolean) -> Unit)
        ) {
            val dialogUserRoleSSAcceptInfo = DialogUserRoleSSAcceptInfo()
            dialogUserRoleSSAcceptInfo.arguments = bundleOf(
                USER_ROLE to userRole
            )
            dialogUserRoleSSAcceptInfo.show(owner.parentFragmentManager, TAG)

            // Listens on the same REQUEST_KEY that approveAction and onDismiss post to.
            dialogUserRoleSSAcceptInfo.setFragmentResultListener(
                REQUEST_KEY
            ) { _, bundle ->
                val acceptToken = bundle.getBoolean(ACCEPTED, false)

                // Both flags copy the accepted value, so the callback gets (true, true) on
                // approval and (false, false) otherwise, unlike the (true, false) of the skipped
                // cases.
                val approve = acceptToken
                val updateUser = acceptToken

                callback(approve, updateUser)
            }
        }
    }
}
