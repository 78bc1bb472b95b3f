/*
 * Shows one participant's answer in a dialog and posts the staff member's choice back to the
 * screen that opened it. show packs every input into the arguments bundle, and lazy properties
 * read them back when the view is built. initViews then sets the visibility of the answer details,
 * the message, the answer buttons and the presence rows, based on status, tab, expiry and the
 * max-limit flag. Each action button calls setDialogResultAndDismiss, which sends the participant
 * under REQUEST_KEY with either a response status or a presence option, the other being null, and
 * then closes the dialog.
 */
package events.screens.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import events.models.EventRequiresResponseOverviewUserData
import events.models.EventType
import events.models.KidRelation
import events.models.OverviewFilterOnEnum
import events.models.ResponseStatus
import events.shared.ContactDetailsDialogFragment
import events.shared.EventOptionActivitiesMenu
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import model.Department
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsRequiresResponseUserDataDialogBinding
import se.weltalor.android.tyra.databinding.EventsSendReminderItemBinding
import util.loadImage
import util.setProfileImage

/**
 * Staff view of one participant of an event that requires a response: their answer, message and
 * related children. Staff can answer for them (participate / decline) and, for activities, mark
 * them as present or leaving. The choice is posted under REQUEST_KEY.
 */
class EventsRequiresResponseUserDataDialog : ViewBindingDialogFragment<EventsRequiresResponseUserDataDialogBinding>() {

    /**
     * The public keys name the entries of the result bundle that the listener reads. The private
     * keys travel only in the arguments.
     */
    companion object {
        const val TAG = "EventsRequiresResponseUserDataDialog.TAG"
        const val REQUEST_KEY = "EventsRequiresResponseUserDataDialog.TAGrequestKey"
        const val EVENT_USER = "EventsRequiresResponseUserDataDialog.TAGeventUser"
        const val RESPONSE_STATUS = "EventsRequiresResponseUserDataDialog.TAGresponseStatus"
        const val EVENT_OPTION_ACTIVITIES_MENU = "EventsRequiresResponseUserDataDialog.TAGeventOptionsActivityMenu"

        private const val GROUP_ENUM = "EventsRequiresResponseUserDataDialog.TAGgroupEnum"
        private const val PERMISSIONS = "EventsRequiresResponseUserDataDialog.TAGpermissions"
        private const val TAB_SELECTED = "EventsRequiresResponseUserDataDialog.TAGtabSelected"
        private const val ACCEPTED_BY_NAME = "EventsRequiresResponseUserDataDialog.TAGacceptedByName"
        private const val CANCELLED_BY_NAME = "EventsRequiresResponseUserDataDialog.TAGcancelledByName"
        private const val HAS_EXPIRED = "EventsRequiresResponseUserDataDialog.TAGhasExpired"
        private const val IS_MAX_LIMIT_REACHED = "EventsRequiresResponseUserDataDialog.TAGisMaxLimitReached"

        /**
         * For bundleOf, the participant must be parcelable and both enums serializable. The
         * departments are copied into an ArrayList before they go into the bundle.
         */
        fun show(
            fragment: Fragment,
            eventDetailsUser: EventRequiresResponseOverviewUserData,
            groupEnum: EventType,
            permissions: List<Department>,
            tabSelected: OverviewFilterOnEnum,
            acceptedByName: String?,
            cancelledByName: String?,
            hasExpired: Boolean,
            isMaxLimitReached: Boolean,
        ) = EventsRequiresResponseUserDataDialog().apply {
            arguments = bundleOf(
                EVENT_USER to eventDetailsUser,
                GROUP_ENUM to groupEnum,
                PERMISSIONS to ArrayList(permissions),
                TAB_SELECTED to tabSelected,
                ACCEPTED_BY_NAME to acceptedByName,
                CANCELLED_BY_NAME to cancelledByName,
                HAS_EXPIRED to hasExpired,
                IS_MAX_LIMIT_REACHED to isMaxLimitReached,
            )
            // The result is posted to the caller's parent fragment manager, where it listens.
            show(fragment.parentFragmentManager, TAG)
        }
    }

    /**
     * If the participant is missing, the first read throws IllegalArgumentException with the key
     * as its message; that first read happens in initViews.
     */
    private val user: EventRequiresResponseOverviewUserData by lazy {
        arguments?.getParcelable<EventRequiresResponseOverviewUserData>(EVENT_USER)
            ?: throw IllegalArgumentException(EVENT_USER)
    }
    /**
     * A missing or wrongly typed value gives null, which hides both presence rows.
     */
    private val groupEnum: EventType? by lazy { arguments?.getSerializable(GROUP_ENUM) as? EventType }
    private val permissions: List<Department> by lazy {
        arguments?.getParcelableArrayList<Department>(PERMISSIONS).orEmpty()
    }
    /**
     * Null unless a tab was passed. Only HAS_MESSAGE changes the layout.
     */
    private val tabSelected: OverviewFilterOnEnum? by lazy {
        arguments?.getSerializable(TAB_SELECTED) as? OverviewFilterOnEnum
    }
    /**
     * getBoolean gives false for a missing key, so both flags are false unless they were passed.
     */
    private val hasExpired: Boolean by lazy { arguments?.getBoolean(HAS_EXPIRED) ?: false }
    private val isMaxLimitReached: Boolean by lazy { arguments?.getBoolean(IS_MAX_LIMIT_REACHED) ?: false }

    /**
     * Short localized date and time, used for the accepted and cancelled dates.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before the dialog is created.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSafeBinding(EventsRequiresResponseUserDataDialogBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        // This status drives nearly every visibility choice below.
        val status = ResponseStatus.getType(user.status)
        binding.apply {
            image.setProfileImage(user.thumbnail)
            name.text = user.name

            // Who answered and when.
            val acceptedByName = arguments?.getString(ACCEPTED_BY_NAME)
            val cancelledByName = arguments?.getString(CANCELLED_BY_NAME)
            // Accepted shows who accepted, and declined or cancelled shows who cancelled. A passed
            // name is used if there is one, otherwise a generic label. Any other status hides the
            // row.
            when (status) {
                ResponseStatus.ACCEPTED -> {
                    responseStatusContainer.isVisible = true
                    responseStatusBy.text = acceptedByName ?: getString(R.string.events_attending)
                    // A null date leaves the date field empty.
                    responseStatusDate.text = user.acceptedAt?.format(dateTimeFormatter)
                }
                ResponseStatus.DECLINED, ResponseStatus.CANCELLED -> {
                    responseStatusContainer.isVisible = true
                    responseStatusBy.text = cancelledByName ?: getString(R.string.events_declined)
                    responseStatusDate.text = user.cancelledAt?.format(dateTimeFormatter)
                }
                else -> responseStatusContainer.isVisible = false
            }

            // On the message tab, the box is shown even when the message is blank.
            messageContainer.isVisible = !user.message.isNullOrBlank() || tabSelected == OverviewFilterOnEnum.HAS_MESSAGE
            messageContent.text = user.message

            // Staff may answer for the participant until the event has passed.
            participationButtonsContainer.isVisible = !hasExpired
            // Only the answer not already given is offered: an accepted participant sees decline,
            // a declined one sees participate, and any other status sees both.
            participateButton.isVisible = status != ResponseStatus.ACCEPTED
            // When the maximum is reached, participate stays visible but is disabled.
            participateButton.isEnabled = !isMaxLimitReached
            declineButton.isVisible = status != ResponseStatus.DECLINED
            participateTv.isVisible = !hasExpired
            changeParticipationButton.isVisible = false

            // Presence can be set for participants of an activity who are attending.
            val isActivity = groupEnum == EventType.ACTIVITY && status == ResponseStatus.ACCEPTED
            attendingContainer.isVisible = isActivity && user.isPresent != true
            leavingContainer.isVisible = isActivity && user.isPresent == true

            // Contact details are offered only when the participant is a user, and they open for
            // userRoleId.
            contactInfoButton.isVisible = user.isUser
            contactInfoButton.setOnClickListener {
                ContactDetailsDialogFragment.show(parentFragmentManager, user.userRoleId)
            }

            // The answer buttons send a status with no presence option, and the presence buttons
            // do the reverse. Cancel closes without posting a result.
            participateButton.setOnClickListener { setDialogResultAndDismiss(ResponseStatus.ACCEPTED, null) }
            declineButton.setOnClickListener { setDialogResultAndDismiss(ResponseStatus.DECLINED, null) }
            attendingButton.setOnClickListener { setDialogResultAndDismiss(null, EventOptionActivitiesMenu.Present) }
            leavingButton.setOnClickListener { setDialogResultAndDismiss(null, EventOptionActivitiesMenu.Left) }
            cancelButton.setOnClickListener { dismiss() }
        }

        // Kids and relatives are merged, and equal entries are dropped before the rows are built.
        val relations = (user.kids.orEmpty() + user.relatives.orEmpty()).distinct()
        loadKidRelations(relations)
    }

    /**
     * Adds a row for each related child or guardian, sorted by name.
     */
    private fun loadKidRelations(kids: List<KidRelation>) {
        // Each row is inflated straight into rolesLinearLayout. The department name is looked up
        // by id among the passed departments; an unknown or missing id shows the no-department
        // text.
        kids.sortedBy { it.name }.forEach { kidRelation ->
            EventsSendReminderItemBinding.inflate(layoutInflater, binding.rolesLinearLayout, true).apply {
                image.loadImage(kidRelation.thumbnail)
                name.text = kidRelation.name
                subName.text = permissions.firstOrNull { it.id == kidRelation.departmentId }?.depName
                    ?: getString(R.string.tyra_no_dep)
                // Both contact buttons appear only for relations with a user id. The click opens
                // the details for roleId, not userId.
                contactInfoButton.visibility = if (kidRelation.userId != null) View.VISIBLE else View.GONE
                contactButton.visibility = if (kidRelation.userId != null) View.VISIBLE else View.GONE
                contactButton.setOnClickListener {
                    ContactDetailsDialogFragment.show(parentFragmentManager, kidRelation.roleId)
                }
            }
        }
    }

    /**
     * The result bundle holds the participant and exactly one non-null choice, so the listener can
     * tell the two kinds of action apart by which one is null.
     */
    private fun setDialogResultAndDismiss(
        responseStatus: ResponseStatus?,
        eventOptionActivitiesMenu: EventOptionActivitiesMenu?,
    ) {
        setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                EVENT_USER to user,
                RESPONSE_STATUS to responseStatus,
                EVENT_OPTION_ACTIVITIES_MENU to eventOptionActivitiesMenu,
            )
        )
        // The dialog is dismissed after posting, so the result is already set when it closes.
        dismiss()
    }
}
