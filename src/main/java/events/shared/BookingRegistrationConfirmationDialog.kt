/*
 * Shows a dialog that asks the user to confirm a booking registration. Callers go through show or
 * newInstance, which store the event, user role and accept flag in the fragment arguments. The
 * fragment reads these back lazily on first use, so they are still there when the fragment is
 * recreated from its saved arguments. onCreateView inflates the view through the binding base
 * class, and onViewCreated then wires the buttons, so initViews must run only after
 * setSafeBinding.
 */
package events.shared

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import custom.viewbinding.ViewBindingDialogFragment
import events.models.EventInterface
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsBookingRegistrationConfirmationDialogBinding

class BookingRegistrationConfirmationDialog: ViewBindingDialogFragment<EventsBookingRegistrationConfirmationDialogBinding>(){

    companion object{
        const val TAG = "BookMeetingRegistrationConfirmationDialog.TAG"

        /**
         * Keys are prefixed with TAG, so EVENT becomes
         * "BookMeetingRegistrationConfirmationDialog.TAGevent", which keeps them apart from other
         * argument keys.
         */
        private const val EVENT = "${TAG}event"
        private const val IS_ACCEPT = "${TAG}isAccept"
        private const val OWNER_FRAGMENT = "${TAG}ownerFragment"
        private const val USER_ROLE = "${TAG}userRole"

        fun newInstance(
            event : EventInterface?,
            userRole: UserRole?,
            isAccept : Boolean
        ): BookingRegistrationConfirmationDialog {
            return BookingRegistrationConfirmationDialog().apply {
                arguments = bundleOf(
                    EVENT to event,
                    USER_ROLE to userRole,
                    IS_ACCEPT to isAccept
                )
            }
        }
        /**
         * Builds the dialog, shows it in the given manager under TAG, and returns the instance so
         * callers can keep a reference.
         */
        fun show(
            fragmentManager: FragmentManager,
            event : EventInterface?,
            userRole: UserRole?,
            isAccept : Boolean

        ): BookingRegistrationConfirmationDialog {

            return newInstance(event,userRole,isAccept).apply {
                show(fragmentManager, TAG)
            }
        }

    }

    /**
     * Resolved on first access; newInstance accepts a null event, but a null or missing one throws
     * IllegalArgumentException naming the key.
     */
    private val event : EventInterface by lazy {
        (arguments?.get(EVENT) as? EventInterface) ?: throw IllegalArgumentException(EVENT)
    }

    private val userRole :UserRole by lazy {
        (arguments?.get(USER_ROLE) as? UserRole) ?: throw IllegalArgumentException(USER_ROLE)
    }
    /**
     * A missing flag throws rather than defaulting to false.
     */
    private val isAccept : Boolean by lazy {
        (arguments?.get(IS_ACCEPT) as? Boolean) ?: throw IllegalArgumentException(IS_ACCEPT)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is created, for the theme to apply.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }
    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {

        setSafeBinding(EventsBookingRegistrationConfirmationDialogBinding.inflate(inflater,container,false))
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // Cancel only closes the dialog and sets no result.
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener{

        }
        binding.iUnderstandButton.setOnClickListener{

        }

    }
    private fun setDialogResultAndDismiss(event: EventInterface) {

        dismiss()
    }


}
