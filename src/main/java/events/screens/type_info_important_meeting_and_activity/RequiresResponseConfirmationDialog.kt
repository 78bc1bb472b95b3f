/*
 * Shows a dialog form for answering an event: attending or not, how many extra participants and an
 * optional message. onViewCreated reads the event and edit flag from the arguments. initViews then
 * sets the starting values, visibility and the switch and button listeners, while initListeners
 * streams the two text fields into the mutable fields. On save the extra count is checked against
 * a computed limit; if it passes, the form state is sent as a fragment result under REQUEST_KEY
 * and the dialog closes.
 */
package events.screens.type_info_important_meeting_and_activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import custom.viewbinding.ViewBindingDialogFragment
import events.models.BookingStatus
import events.models.EventDetailsData
import events.models.EventFor
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsRequiresResponseConfirmationDialogBinding
import util.collectOnLifeCycle
import util.vibrate
import util.watchAsFlow

/**
 * 'Registration' - or change registration, form request.
 */
class RequiresResponseConfirmationDialog: ViewBindingDialogFragment<EventsRequiresResponseConfirmationDialogBinding>() {

	/**
	 * Form state shared by the listeners and read only when the result is built in
	 * setDialogResultAndDismiss.
	 */
	private var mutableMessageText: String? = null
	private var mutablePlusNumber = 0
	private var mutableIsAttending = false
	/**
	 * True when the answer being saved differs from the stored booking status.
	 */
	private var isAttendanceSwitched = false

	/** Styles & Themes. */

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(
			STYLE_NORMAL,
			R.style.DeviceDialogTheme
		)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		safeBinding = EventsRequiresResponseConfirmationDialogBinding.inflate(inflater, container,false)
		return binding.root
	}

	/** Lifecycle & UI. */

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Lazy delegates, so the arguments are read on first use in initViews; a missing or
		// mistyped argument throws IllegalArgumentException carrying the key.
		val event: EventDetailsData
				by lazy { arguments?.get(EVENT) as? EventDetailsData ?: throw IllegalArgumentException(EVENT) }
		val isEdit: Boolean
				by lazy { arguments?.get(IS_EDIT) as? Boolean ?: throw IllegalArgumentException(IS_EDIT) }

		initViews(event, isEdit)
		initListeners()
	}

	/** Init. */

	private fun initViews(details: EventDetailsData, isEdit: Boolean) {

		binding.header.text = getString(
			if(isEdit)
				R.string.events_change_registration
			else
				R.string.events_confirm_registration
		)

		binding.attendingPlusWidgetGroup.isVisible =
			details.eventFor == EventFor.RolePlus

		binding.placesLeftTv.isVisible =
			details.placesLeft != null
				&& binding.attendingPlusWidgetGroup.isVisible

		// Maximum number of extra participants that may be registered.
		val placesLeft: Int =
			if(isEdit) {
				// When editing, the user's own existing extras are added back because they already
				// hold places, e.g. 2 extras + 3 left allows 5. For a new registration one place
				// goes to the registrant, so 4 left allows 3, and a null count gives 0.
				val extraParticipants = details.ownParticipantsData?.extraParticipants ?: 0
				val placesLeftCount = details.placesLeft ?: 0
				extraParticipants + placesLeftCount
			}
			else
				(details.placesLeft ?: 1) - 1

		binding.placesLeftTv.text =
			getString(
				R.string.parentheses_value_space_value,
				getString(R.string.max),
				placesLeft.toString()
			)

		if(isEdit) {
			mutableMessageText = details.ownParticipantsData?.message
			binding.messageInputEditText.setText(mutableMessageText)
		}

		// Only an edit starts from the stored extra count; a new registration starts at 0.
		mutablePlusNumber = if(isEdit) details.ownParticipantsData?.extraParticipants ?: 0 else 0
		binding.numberAttendingTextInputEditText.setText(mutablePlusNumber.toString())

		// NOT_REPLIED hides the switch, so saving always means attending and counts as a switch.
		// Unknown statuses leave the defaults (not attending, not switched).
		when(details.bookingStatus) {

			BookingStatus.NOT_REPLIED.value -> {
				binding.saveButton.setText(R.string.events_coming)
				mutableIsAttending = true
				isAttendanceSwitched = true
			}

			BookingStatus.ATTENDING.value -> {
				binding.attendingSwitch.isChecked = true
				mutableIsAttending = true
			}

			BookingStatus.NOT_ATTENDING.value -> {
				binding.attendingSwitch.isChecked = false
				binding.messageInputLayout.isVisible = false
				mutableIsAttending = false
			}

			else -> {}
		}

		binding.attendingSwitch.isVisible =
			details.bookingStatus != BookingStatus.NOT_REPLIED.value

		// The count field is usable only while attending or before any reply; otherwise the dimmed
		// overlay covers it.
		binding.numberAttendingTextInputEditText.isEnabled =
			binding.attendingSwitch.isChecked
					|| details.bookingStatus == BookingStatus.NOT_REPLIED.value

		binding.participantsDimmedView.isVisible =
			!binding.numberAttendingTextInputEditText.isEnabled

		binding.attendingSwitch.setOnCheckedChangeListener { _, isChecked ->

			binding.numberAttendingTextInputEditText.isEnabled = isChecked
			binding.participantsDimmedView.isVisible = !isChecked

			mutableIsAttending = isChecked

			// Compares the new state with a stored ATTENDING status, e.g. stored NOT_ATTENDING and
			// checked gives true, while unchecking again gives false.
			isAttendanceSwitched =
					isChecked != (details.bookingStatus == BookingStatus.ATTENDING.value)

			binding.messageInputLayout.isVisible = isChecked

			// When editing, turning attendance off clears the extras and turning it back on
			// restores the stored count.
			if(isEdit) {

				mutablePlusNumber =
					if(isChecked)
						details.ownParticipantsData?.extraParticipants ?: 0
					else
						0

				binding.numberAttendingTextInputEditText.setText(mutablePlusNumber.toString())
			}

		}

		binding.cancelButton.setOnClickListener {
			dismiss()
		}

		binding.saveButton.setOnClickListener {
			// The limit applies only when the event reports placesLeft; with null any count is
			// accepted. For example, 3 places left on a new registration allows 2, so entering 3
			// vibrates instead of saving.
			if(mutablePlusNumber > placesLeft && details.placesLeft != null) {
				binding.placesLeftTv.vibrate()
				binding.numberAttendingTextInputLayout.vibrate()
			} else
				setDialogResultAndDismiss(details)
		}
	}

	private fun initListeners() {

		// Collection is tied to the RESUMED state. distinctUntilChanged and a 100 ms debounce mean
		// a save tapped right after typing may still see the previous value.
		binding.messageInputEditText
			.watchAsFlow()
			.distinctUntilChanged()
			.debounce(100L)
			.collectOnLifeCycle(this@RequiresResponseConfirmationDialog, Lifecycle.State.RESUMED) {
				updateMessageText(
					it
				)
			}

		binding.numberAttendingTextInputEditText
			.watchAsFlow()
			.distinctUntilChanged()
			.debounce(100L)
			.collectOnLifeCycle(this@RequiresResponseConfirmationDialog, Lifecycle.State.RESUMED) {
				updatePlusNumber(
					it
				)
			}
	}

	/** State. */

	private fun updateMessageText(text: String) {
		mutableMessageText = text
	}

	/**
	 * Blank input counts as 0, and so does text that is not an Int or overflows it.
	 */
	private fun updatePlusNumber(number: String?) {
		mutablePlusNumber =
			if(number.isNullOrBlank())
				0
			else
				number.toIntOrNull() ?: 0
	}

	/** Result. */

	private fun setDialogResultAndDismiss(details: EventDetailsData) {
		// The caller reads these keys from the result registered under REQUEST_KEY. The event is
		// passed back unchanged so the caller knows which event was answered.
		setFragmentResult(
			REQUEST_KEY,
			bundleOf(
				RESULT_EVENT to details,
				MESSAGE_TEXT to mutableMessageText,
				PLUS_NUMBER to mutablePlusNumber,
				IS_ATTENDING to mutableIsAttending,
				IS_ATTENDANCE_SWITCHED to isAttendanceSwitched
			)
		)
		dismiss()
	}

	companion object {

		/**
		 * Argument and result keys are prefixed with TAG so they stay distinct from other keys in
		 * the same bundle or fragment manager.
		 */
		const val TAG = "RequiresResponseConfirmationDialog.TAG"

		private const val EVENT = "${TAG}event"
		private const val IS_EDIT= "${TAG}isEdit"

		/** Results */

		const val REQUEST_KEY = "${TAG}requestKey"
		const val RESULT_EVENT = "${TAG}resultEvent"
		const val MESSAGE_TEXT = "${TAG}messageText"
		const val PLUS_NUMBER = "${TAG}plusNumber"
		const val IS_ATTENDING = "${TAG}isAttending"
		const val IS_ATTENDANCE_SWITCHED = "${TAG}isAttendanceSwitched"

		/** Entry. */

		fun newInstance(
			event: EventDetailsData,
			isEdit: Boolean
		): RequiresResponseConfirmationDialog {
			val fragment = RequiresResponseConfirmationDialog()
			fragment.arguments = bundleOf(
				EVENT to event,
				IS_EDIT to isEdit
			)
			return fragment
		}

		fun show(
			fragment: Fragment,
			event: EventDetailsData,
			isEdit: Boolean
		): RequiresResponseConfirmationDialog {
			val dialog = newInstance(event, isEdit)
			// The dialog is shown on the caller's parentFragmentManager, so the fragment result
			// listener must be registered on that same manager.
			dialog.show(fragment.parentFragmentManager, TAG)
			return dialog
		}
	}
}
