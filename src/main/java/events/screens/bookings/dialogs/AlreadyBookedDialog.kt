/*
 * A dialog that cannot be cancelled, showing that a booking already exists with the kid's name and
 * the booked date and time. The user closes it with the confirm button, which reports back. show()
 * puts the role and data into the arguments bundle and shows the dialog on the owner's
 * parentFragmentManager. The lazy properties read those arguments on first use. Confirming posts
 * ACTION = true under REQUEST_KEY and then dismisses.
 */
package events.screens.bookings.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import events.models.AlreadyBooked
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEventsAlreadyBookedBinding

class AlreadyBookedDialog : ViewBindingDialogFragment<DialogEventsAlreadyBookedBinding>() {

    /**
     * If the key is missing or holds another type, this throws IllegalArgumentException with the
     * key as its message.
     */
    private val role by lazy { arguments?.get(ROLE) as? UserRole ?: throw IllegalArgumentException(ROLE) }

    private val alreadyBookedData by lazy { arguments?.get(ALREADY_BOOKED_DATA) as? AlreadyBooked ?: throw IllegalArgumentException(
        ALREADY_BOOKED_DATA) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        // Back and outside taps do not close the dialog, so the confirm button is the only exit
        // wired here, and it always sends the result first.
        setCancelable(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        safeBinding = DialogEventsAlreadyBookedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        safeBinding?.let { binding ->
            loadViews(binding, alreadyBookedData)
        }
    }

    private fun loadViews(binding: DialogEventsAlreadyBookedBinding, alreadyBookedData: AlreadyBooked) {

        binding.kidName.text = alreadyBookedData.kidName

        val time = alreadyBookedData.time
        // This gives a medium localized date, two spaces, then the short start and end times, as
        // in "Mar 5, 2024  10:00 AM - 10:30 AM". A null start or end is printed as the text
        // "null".
        binding.dateTime.text = "${time.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))}" +
                "  ${time.start?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))} - ${time.end?.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))}"

        binding.confirmButton.setOnClickListener {
            // The result goes to this dialog's parentFragmentManager, which is the owner's
            // parentFragmentManager it was shown on. A listener must register there for
            // REQUEST_KEY.
            setFragmentResult(REQUEST_KEY, bundleOf(ACTION to true))
            dismiss()
        }
    }

    companion object {
        const val TAG = "AlreadyBookedDialog"

        /**
         * Each key starts with TAG so it does not clash with other keys in shared bundles.
         */
        const val ROLE = "${TAG}role_key"
        const val ALREADY_BOOKED_DATA = "${TAG}already_booked_data"

        const val REQUEST_KEY = "${TAG}request_key"
        const val ACTION = "${TAG}action"

        fun show(owner: Fragment, role: UserRole, alreadyBookedData: AlreadyBooked): AlreadyBookedDialog {
            return AlreadyBookedDialog()
                .apply {
                    arguments = bundleOf(
                        ROLE to role,
                        ALREADY_BOOKED_DATA to alreadyBookedData
                    )
                }
                .apply { show(owner.parentFragmentManager, TAG) }
        }
    }
}
