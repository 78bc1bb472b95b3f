/*
 * Shows a dialog where a guardian or staff member books, edits or rebooks a child's event time
 * slot, picks which related users will be present and may add a message. A companion show method
 * packs the role, child id, slot, mode flags and earlier selections into the argument bundle, and
 * lazy properties read them back on first use. onCreateView picks the header, button text and
 * field visibility from the mode flags. onViewCreated then fills the slot label and starts a
 * coroutine that fetches the child and its user roles and inflates one checkable row per relative.
 * Saving writes the selection, message and flags back into the same bundle and publishes it under
 * REQUEST_KEY before dismissing.
 */
package events.screens.bookings.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.lifecycleScope
import check_in_out.UserInterface
import com.parse.ParseObject
import custom.viewbinding.ViewBindingDialogFragment
import events.models.EventResponsible
import events.models.FreeTime
import events.models.KidNotBooked
import events.shared.TimeSlotSelectable
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import model.IsReadOnly
import model.KidSubClassKotlin
import model.UserRole
import repositories.KidRepository
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.DialogEventParentBookBinding
import se.weltalor.android.tyra.databinding.ItemImageTextCheckBinding
import util.ParseResponse
import util.fetchAsNeeded
import util.fullName
import util.getUserInterfaces
import util.loadImage

/**
 * Save, cancel and every relative row share the single onClick handler, which tells them apart by
 * comparing the clicked view.
 */
class EventParentBookDialog : ViewBindingDialogFragment<DialogEventParentBookBinding>(),
    View.OnClickListener {

    /**
     * Null when a caller passes no role; later checks use safe calls, so a null role matches no
     * relative row and never counts as staff when saving.
     */
    private val userRole: UserRole? by lazy {
        arguments?.get(USER_ROLE) as? UserRole
    }

    /**
     * Required: if KID_ID is missing, the first read throws IllegalArgumentException with the key
     * as its message, and that read happens when loadKidAndRelatives starts.
     */
    private val kidId: String by lazy {
        arguments?.get(KID_ID) as? String ?: throw IllegalArgumentException(KID_ID)
    }
    /**
     * Required in the same way as kidId; it is first read by initViews to build the label and read
     * again by saveAction.
     */
    private val timeSlot: TimeSlotSelectable.TimeSlot by lazy {
        arguments?.get(TIME_SLOT) as? TimeSlotSelectable.TimeSlot ?: throw IllegalArgumentException(
            TIME_SLOT
        )
    }

    private val editMode: Boolean by lazy {
        arguments?.get(EDIT_MODE) as? Boolean ?: false
    }
    private val editMessageMode: Boolean by lazy {
        arguments?.get(EDIT_MESSAGE_MODE) as? Boolean ?: false
    }
    private val rebookMode: Boolean by lazy {
        arguments?.get(REBOOK_MODE) as? Boolean ?: false
    }
    private val message: String? by lazy {
        arguments?.get(MESSAGE) as? String
    }


    /**
     * Present guardians from an earlier booking; only their ids are used, to pre-check the
     * matching rows.
     */
    private val selectedPresentGuardians: List<EventResponsible>? by lazy {
        arguments?.get(SELECTED_PRESENT_USER_ROLES) as? List<EventResponsible>
    }

    private val allowComments: Boolean by lazy {
        arguments?.get(ALLOW_COMMENTS) as? Boolean ?: false
    }


    /**
     * Each relative paired with its inflated row; it stays empty until showRelatives finishes, so
     * a save before then sends no selection.
     */
    private var presentList: List<Pair<UserInterface, ItemImageTextCheckBinding>> = listOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The mode blocks run in order, so a later block overrides visibility set by an earlier
        // one, and the closing check can only hide the message field, never show it.
        return DialogEventParentBookBinding.inflate(inflater, container, false).apply {
            if (!message.isNullOrBlank()) {
                messageInputEditText.append(message)
            }
            if (editMode) {
                header.text = getString(R.string.events_edit_attendees)
                saveButton.setText(R.string.tyra_save)
                messageInputLayout.visibility = View.GONE
                clearParticipantOnlySwitch.visibility = View.GONE
                participantsContainer.visibility = View.VISIBLE
            }

            if (editMessageMode) {
                header.text = getString(R.string.events_edit_the_message)
                saveButton.setText(R.string.tyra_save)
                messageInputLayout.visibility =
                    if (userRole?.isStaff != true && userRole?.isReadOnly(IsReadOnly.EVENT) != true) View.VISIBLE else View.GONE
                clearParticipantOnlySwitch.visibility = View.GONE
                participantsContainer.visibility = View.GONE
            }
            if (rebookMode) {
                header.text = getString(R.string.events_confirm_rebooking)
                saveButton.setText(R.string.event_rebook)
                participantsContainer.visibility = View.VISIBLE
                // In rebook mode staff never get the message field, others get it only when
                // comments are allowed, and only staff see the clear-participant switch.
                messageInputLayout.visibility =
                    if (userRole?.isStaff == true || !allowComments) View.GONE else View.VISIBLE
                clearParticipantOnlySwitch.visibility =
                    if (userRole?.isStaff == true) View.VISIBLE else View.GONE
            }
            // Hides the field when the role is null, or when it is both staff and read-only for
            // events; in every other case a false allowComments hides it.
            if (userRole?.isStaff != false && userRole?.isReadOnly(IsReadOnly.EVENT) != false) {
                messageInputLayout.visibility = View.GONE
            } else if (!allowComments) {
                messageInputLayout.visibility = View.GONE
            }
        }.also { safeBinding = it }.root
    }
    


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initViews runs before the load, so the slot label and the button listeners are in place
        // while relatives are still loading.
        initViews()

        loadKidAndRelatives()
    }

    private fun initViews() {
        // Starts checked; when the switch is hidden, saveAction sends true in any case.
        binding.clearParticipantOnlySwitch.isChecked = true
        // The date uses the locale's full style, which includes the weekday, while the start and
        // end times are inserted as stored.
        binding.timeSlotLabel.text = getString(
            R.string.time_span_on_date_year,
            timeSlot.startTime,
            timeSlot.endTime,
            timeSlot.date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL))
        )

        binding.cancelButton.setOnClickListener(this)
        binding.saveButton.setOnClickListener(this)
        binding.clearParticipantOnlySwitch.setOnClickListener {
            binding.clearParticipantOnlySwitch.isChecked = !binding.clearParticipantOnlySwitch.isChecked
        }
    }


    /**
     * Runs in the view lifecycle scope, so destroying the view cancels the work; Main.immediate
     * lets the first steps run without a dispatch when already on the main thread.
     */
    private fun loadKidAndRelatives() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        val kid = ParseObject.createWithoutData(KidSubClassKotlin::class.java, kidId).fetchAsNeeded<KidSubClassKotlin>()
        // Stops here if the view was destroyed during the fetch, before any UI is touched.
        coroutineContext.ensureActive()

        safeBinding?.kidNameLabel?.text = kid.fullName

        val relations = KidRepository().fetchKidsUserRoles(kid)
        // A failed fetch and a fetch with no data both lead to the no-relatives message.
        val list = when (relations) {
            is ParseResponse.Success -> relations.result
            is ParseResponse.Failure -> emptyList()
            ParseResponse.NoData -> emptyList()
        }
        coroutineContext.ensureActive()

        if (list.isNotEmpty()) {
            // Alternative contacts count unless their archive state is 400; others must be paused or active
            showRelatives(list.filter { it.alternativeContact?.let { contact -> contact.getArchiveState().value != 400 } ?: it.isPausedOrActive() })
        } else {
            showNoRelatives()
        }
    }

    private fun showNoRelatives() {
        presentList = listOf()

        // removeSurrounding strips the emoji and then the spaces only where the text both starts
        // and ends with them; otherwise the text is shown unchanged.
        binding.emptyRelatives.textView.text = getString(R.string.kid_checking_missing_pickup_options)
            .removeSurrounding("💔")
            .removeSurrounding(" ")

        binding.emptyRelatives.visibility = View.VISIBLE
        binding.presentLayout.visibility = View.GONE
        binding.presentLabel.visibility = View.GONE
    }

    /**
     * Suspends while getUserInterfaces resolves the roles, then fills presentLayout; sorting by
     * full name fixes both the row order and the order of ids that getSelectedUserRoleIds returns.
     */
    private suspend fun showRelatives(list: List<UserRole>) {
        val relatives: List<UserInterface> =
            list.getUserInterfaces(requireContext()).sortedBy { it.fullName }
        
        // The loading indicator is removed before any rows are added, so the rows take its place.
        binding.presentLayout.removeView(binding.loading)
        
        val selectedPresentIds = (selectedPresentGuardians ?: listOf()).map { it.id }.toSet()
        val tempList = mutableListOf<Pair<UserInterface, ItemImageTextCheckBinding>>()
        val inflater = LayoutInflater.from(requireContext())
        // Spreads the fade-in over about 300 ms: with 4 relatives the delay is 75, so row 3 starts
        // at 225 ms and ends at 300 ms; coerceAtLeast(1) keeps the division defined when the
        // filtered list is empty.
        val delay = 300 / relatives.size.coerceAtLeast(1)

        for ((index, relative) in relatives.withIndex()) {
            // Checked on each pass, so a destroyed view stops further rows from being inflated.
            currentCoroutineContext().ensureActive()
            
            // attachToParent is true, so each row is added to presentLayout as soon as it is
            // inflated.
            val view = ItemImageTextCheckBinding.inflate(
                inflater,
                binding.presentLayout,
                true
            )
            view.root.alpha = 0f
            view.root.animate()
                .setStartDelay(index * delay.toLong())
                .setDuration(delay.toLong())
                .alpha(1f)
                .start()

            view.image.loadImage(relative.thumbImage)
            view.label.text = relative.fullName
            // A row starts checked if it is the opening user's own role or was among the earlier
            // present guardians; a plain booking by a parent therefore starts with only that
            // parent's row checked.
            view.checkBox.isChecked =
                relative.urId == userRole?.objectId || selectedPresentIds.contains(relative.urId)
            // The fragment handles row clicks itself, so a tap anywhere on the row toggles its box
            // through onClick.
            view.root.setOnClickListener(this)
            tempList.add(relative to view)
        }
        // Assigned only once every row is built, so onClick and saveAction never see a partial
        // list.
        presentList = tempList
    }

    override fun onClick(view: View) {
        if (view == binding.saveButton) {
            saveAction()
        } else if (view == binding.cancelButton) {
            dismiss()
        } else {
            // Any other view is matched to a row by its root; after the toggle, save is disabled
            // once no relative is checked, and this is the only place that changes the button's
            // enabled state.
            presentList.firstOrNull { view == it.second.root }?.second?.let {
                it.checkBox.isChecked = !it.checkBox.isChecked
                binding.saveButton.isEnabled = getSelectedUserRoleIds().isNotEmpty()
            }
        }
    }

    private fun getSelectedUserRoleIds(): List<String> {
        // Returns the urId of every checked row, in the order of presentList.
        return presentList.filter { it.second.checkBox.isChecked }.map { it.first.urId }
    }

    private fun saveAction() {
        val selected = getSelectedUserRoleIds()
        // Blank input, including whitespace only, becomes null, so no empty message is sent.
        val m = binding.messageInputEditText.text.toString().let {
            if (it.isBlank()) null else it
        }
        // Reuses the dialog's own argument bundle, so the result also carries USER_ROLE, KID_ID
        // and ALLOW_COMMENTS, with the present list replaced by a string array of urIds.
        val args = arguments ?: Bundle()
        
        args.putStringArray(SELECTED_PRESENT_USER_ROLES, selected.toTypedArray())
        args.putString(MESSAGE, m)
        args.putParcelable(TIME_SLOT, timeSlot)
        args.putBoolean(EDIT_MODE, editMode)
        args.putBoolean(EDIT_MESSAGE_MODE, editMessageMode)
        args.putBoolean(REBOOK_MODE, rebookMode)
        // Only staff choose through the switch; any other role, including a null one, sends true.
        args.putBoolean(
            CLEAR_PARTICIPANT_ONLY,
            if (userRole?.isStaff == true) binding.clearParticipantOnlySwitch.isChecked else true
        )
        // Sent through this dialog's parent fragment manager, the one the show helpers used, so a
        // listener registered there for REQUEST_KEY receives it.
        setFragmentResult(REQUEST_KEY, args)

        dismiss()
    }

    /**
     * The same keys name entries in both the argument bundle and the result bundle, since
     * saveAction writes the result into the arguments.
     */
    companion object {
        const val TAG = "EventParentBookDialog.TAG"
        const val REQUEST_KEY = "EventParentBookDialog.TAGresult_key"
        const val USER_ROLE = "EventParentBookDialog.TAGuser_role"
        const val KID_ID = "EventParentBookDialog.TAGkid_id"
        const val TIME_SLOT = "EventParentBookDialog.TAGtime_slot"
        const val EDIT_MODE = "EventParentBookDialog.TAGedit_mode"
        const val EDIT_MESSAGE_MODE = "EventParentBookDialog.TAGedit_message_mode"
        const val REBOOK_MODE = "EventParentBookDialog.TAGrebook_mode"
        const val MESSAGE = "EventParentBookDialog.TAGmessage"
        const val ALLOW_COMMENTS = "EventParentBookDialog.TAGallow_comments"
        const val SELECTED_PRESENT_USER_ROLES =
            "EventParentBookDialog.TAGselected_present_user_roles"
        const val CLEAR_PARTICIPANT_ONLY = "EventParentBookDialog.TAGclear_participant_only"

        /**
         * Plain booking: the child id comes from the role's kidObjId and no mode flag is set, so
         * onCreateView keeps the layout's defaults apart from the closing message check.
         */
        fun show(
            owner: Fragment,
            userRole: UserRole,
            timeSlot: TimeSlotSelectable.TimeSlot,
            allowComments: Boolean
        ): EventParentBookDialog {
            val dialog = EventParentBookDialog()
            dialog.arguments = bundleOf(
                USER_ROLE to userRole,
                KID_ID to userRole.kidObjId,
                TIME_SLOT to timeSlot,
                ALLOW_COMMENTS to allowComments,
            )
            dialog.show(owner.parentFragmentManager, TAG)

            return dialog
        }

        /**
         * Booking from the bookings overview: the slot is built from the FreeTime's id, start, end
         * and date, and the role may be null.
         */
        fun show(
            owner: EventBookingsOverviewDialog,
            userRole: UserRole? = null,
            kid: KidNotBooked,
            time: FreeTime,
            allowComments: Boolean
        ): EventParentBookDialog {
            val dialog = EventParentBookDialog()
            dialog.arguments = bundleOf(
                USER_ROLE to userRole,
                KID_ID to kid.kidId,
                TIME_SLOT to TimeSlotSelectable.TimeSlot(time.id, time.startTime, time.endTime, time.date),
                ALLOW_COMMENTS to allowComments,
            )
            dialog.show(owner.parentFragmentManager, TAG)

            return dialog
        }

        /**
         * Opens in edit mode with the earlier message and present guardians, so the matching rows
         * start checked; the slot is copied into a new TimeSlot from its four fields.
         */
        fun showEdit(
            owner: Fragment,
            userRole: UserRole? = null,
            kidId: String,
            time: TimeSlotSelectable.TimeSlot,
            message: String?,
            presentGuardians: List<EventResponsible>?,
            allowComments: Boolean
        ): EventParentBookDialog {
            val dialog = EventParentBookDialog()
            dialog.arguments = bundleOf(
                USER_ROLE to userRole,
                KID_ID to kidId,
                TIME_SLOT to TimeSlotSelectable.TimeSlot(time.id, time.startTime, time.endTime, time.date),
                MESSAGE to message,
                SELECTED_PRESENT_USER_ROLES to presentGuardians,
                EDIT_MODE to true,
                ALLOW_COMMENTS to allowComments,
            )
            dialog.show(owner.parentFragmentManager, TAG)

            return dialog
        }

        /**
         * Takes the same arguments as showEdit but opens in message-edit mode, which hides the
         * participant list; the hidden rows are still built and pre-checked, so saving returns
         * that pre-checked selection.
         */
        fun showEditMessage(
            owner: Fragment,
            userRole: UserRole? = null,
            kidId: String,
            time: TimeSlotSelectable.TimeSlot,
            message: String?,
            presentGuardians: List<EventResponsible>?,
            allowComments: Boolean
        ): EventParentBookDialog {
            val dialog = EventParentBookDialog()
            dialog.arguments = bundleOf(
                USER_ROLE to userRole,
                KID_ID to kidId,
                TIME_SLOT to TimeSlotSelectable.TimeSlot(time.id, time.startTime, time.endTime, time.date),
                MESSAGE to message,
                SELECTED_PRESENT_USER_ROLES to presentGuardians,
                EDIT_MESSAGE_MODE to true,
                ALLOW_COMMENTS to allowComments,
            )
            dialog.show(owner.parentFragmentManager, TAG)

            return dialog
        }

        /**
         * Rebook mode; unlike the edit helpers, it stores the given slot as it is instead of
         * copying it.
         */
        fun showRebook(
            owner: Fragment,
            userRole: UserRole? = null,
            kidId: String,
            time: TimeSlotSelectable.TimeSlot,
            message: String?,
            presentGuardians: List<EventResponsible>?,
            allowComments: Boolean,
        ): EventParentBookDialog {
            val dialog = EventParentBookDialog()
            dialog.arguments = bundleOf(
                USER_ROLE to userRole,
                KID_ID to kidId,
                TIME_SLOT to time,
                MESSAGE to message,
                SELECTED_PRESENT_USER_ROLES to presentGuardians,
                REBOOK_MODE to true,
                ALLOW_COMMENTS to allowComments,
            )
            dialog.show(owner.parentFragmentManager, TAG)

            return dialog
        }
    }
}
