/*
 * Shows one overview entry in a dialog and reports the action the user picks back to the caller.
 * The entry and the school departments arrive as fragment arguments and are read back lazily. Once
 * the view exists, initViews builds one of two layouts. If the entry has no-response data, it
 * shows read status, a reminder button and related kids. Otherwise, if it has response data, it
 * shows present, left and remove actions. Each action calls setDialogResultAndDismiss, which posts
 * a fragment result under REQUEST_KEY and closes the dialog.
 */
package events.screens.overview

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import custom.viewbinding.ViewBindingDialogFragment
import events.models.KidRelation
import events.models.OverviewListItem
import events.shared.ContactDetailsDialogFragment
import events.shared.EventOptionActivitiesMenu
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import model.DepartmentSubClass
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsNoResponseUserDataDialogBinding
import se.weltalor.android.tyra.databinding.EventsSendReminderItemBinding
import util.getColorCompat
import util.loadImage
import util.setProfileImage

class EventsNoResponseUserDataDialog : ViewBindingDialogFragment<EventsNoResponseUserDataDialogBinding>() {

    companion object {
        const val TAG = "EventsNoResponseUserDataDialog.TAG"
        /**
         * Callers listen for results on this key; the result bundle carries LIST_ITEM,
         * EVENT_OPTION_ACTIVITIES_MENU and SEND_REMINDER.
         */
        const val REQUEST_KEY = "EventsNoResponseUserDataDialog.TAGrequestKey"

        const val LIST_ITEM = "EventsNoResponseUserDataDialog.TAGlistItem"
        private const val SCHOOL_DEPARTMENTS = "EventsNoResponseUserDataDialog.TAGschoolDepartments"
        const val EVENT_OPTION_ACTIVITIES_MENU =
                "EventsNoResponseUserDataDialog.TAGeventOptionsActivityMenu"
        const val EVENT_USER = "EventsNoResponseUserDataDialog.TAGeventUser"
        const val SEND_REMINDER = "EventsNoResponseUserDataDialog.TAGsendReminder"


        /**
         * Values go into the arguments bundle rather than fields, so item and schoolDepartments
         * can read them back when the view is built.
         */
        fun newInstance(
                listItem: OverviewListItem,
                schoolDepartments: List<DepartmentSubClass?>
        ) = EventsNoResponseUserDataDialog().apply {
            arguments = bundleOf(
                    LIST_ITEM to listItem,
                    SCHOOL_DEPARTMENTS to schoolDepartments
            )
        }

        /**
         * Uses the owner's parentFragmentManager, so the dialog and its result go through the same
         * manager as the owner fragment.
         */
        fun show(
                owner: Fragment,
                listItem: OverviewListItem,
                schoolDepartments: List<DepartmentSubClass?>
        ) = newInstance(listItem, schoolDepartments).also { dialog ->
            dialog.show(owner.parentFragmentManager, TAG)
        }
    }

    /**
     * Read on first use in onViewCreated; a missing or wrongly typed argument throws
     * IllegalArgumentException carrying the key name.
     */
    private val item: OverviewListItem by lazy {
        arguments?.get(LIST_ITEM) as? OverviewListItem ?: throw IllegalArgumentException(LIST_ITEM)
    }

    /**
     * The cast checks only that the value is a List, not its element types; it is first read in
     * loadKidRelations, so only entries with kids touch it.
     */
    private val schoolDepartments: List<DepartmentSubClass?> by lazy {
        arguments?.get(SCHOOL_DEPARTMENTS) as?
                List<DepartmentSubClass?> ?: throw IllegalArgumentException(SCHOOL_DEPARTMENTS)
    }

    /**
     * Formats dates as four-digit year, two-digit month and two-digit day, separated by hyphens.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The two-argument inflate attaches the view to container when container is non-null.
        val view = inflater.inflate(R.layout.events_no_response_user_data_dialog, container)
        setSafeBinding(EventsNoResponseUserDataDialogBinding.bind(view))

        val builder = AlertDialog.Builder(activity)

        builder.setView(view)
        return view!!
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        initViews(item)
    }


    /**
     * noResponseUserData takes precedence over requireResponseUserData; if both are null, nothing
     * is bound and the layout keeps its defaults.
     */
    private fun initViews(item: OverviewListItem) {
        val user = item.noResponseUserData
        val event = item.requireResponseUserData

        if (user != null) {
            binding.apply {
                image.setProfileImage(user.thumbnail)
                name.text = user.name

                // Either condition hides the button, so a reminder can't be offered twice or to
                // someone who already read.
                sendReminderButton.visibility = if (user.hasRead || item.wasReminderSent) {
                    View.GONE // Hide the button if the user has read or the reminder was sent
                } else {
                    View.VISIBLE // Show button if user hasn't read and reminder hasn't been sent
                }

                // The department is only shown for entries that are not users.
                department.visibility = if (user.isUser) View.GONE else View.VISIBLE

                readLabel.setTextColor(
                        requireContext().getColorCompat(
                                if (user.hasRead) R.color.grey_80 else R.color.red_light
                        )
                )
                readLabel.text =
                        getString(if (user.hasRead) R.string.read else R.string.tyra_unread)
                // INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
                // between read and unread.
                readAtTime.visibility = if (user.hasRead) View.VISIBLE else View.INVISIBLE
                // For a read user with no readAt, today's date is shown; for unread users the text
                // is set but hidden.
                readAtTime.text =
                        (user.readAt?.format(dateTimeFormatter)
                                ?: LocalDate.now().format(dateTimeFormatter))

                contactButton.setOnClickListener {
                    ContactDetailsDialogFragment.show(parentFragmentManager, user.userRoleId)
                }

                sendReminderButton.setOnClickListener {
                    // A reminder result carries a null menu option and sendReminder = true.
                    setDialogResultAndDismiss(item, sendReminder = true)
                }

                cancelButton.setOnClickListener {
                    dismiss()
                }

                // Kid rows are added only when the list has entries.
                if (user.kids.isNullOrEmpty().not()) {
                    loadKidRelations(user.kids)
                }
            }
        } else if (event != null) {
            binding.apply {
                readLabel.visibility = View.GONE
                readAtTime.visibility = View.GONE

                contactInfoButton.visibility = if (event.isUser) View.VISIBLE else View.GONE
                contactButton.visibility = if (event.isUser) View.VISIBLE else View.GONE
                department.visibility = if (event.isUser) View.GONE else View.VISIBLE

                responseStatusContainer.visibility = View.GONE
                // A null or false isPresent shows the attending action; only true shows leaving.
                // For example, null leaves attendingContainer visible and leavingContainer gone.
                attendingContainer.visibility =
                    if (event.isPresent == true) View.GONE else View.VISIBLE
                leavingContainer.visibility =
                    if (event.isPresent == true) View.VISIBLE else View.GONE

                sendReminderButton.visibility = View.GONE
                removeButton.visibility = View.VISIBLE

                cancelButton.text = getString(R.string.tyra_close)

                image.setProfileImage(event.thumbnail)
                name.text = event.name
                // Only the first department is shown; an empty list sets the text to null.
                department.text = event.departments.firstOrNull()?.depName

                attendingButton.setOnClickListener {
                    // Attendance actions send sendReminder = false together with the chosen menu
                    // option.
                    setDialogResultAndDismiss(item, EventOptionActivitiesMenu.Present, false)
                }

                leavingButton.setOnClickListener {
                    setDialogResultAndDismiss(item, EventOptionActivitiesMenu.Left, false)
                }

                removeButton.setOnClickListener {
                    setDialogResultAndDismiss(item, EventOptionActivitiesMenu.Remove, false)
                }


                cancelButton.setOnClickListener {
                    dismiss()
                }
            }
        }
    }


    /**
     * Adds a row for each related kid, sorted by name.
     */
    private fun loadKidRelations(kids: List<KidRelation>) {
        // Each kid gets a new row attached to rolesLinearLayout, so rows appear in name order
        // below any existing children.
        kids.sortedBy { it.name }.forEach { kidRelation ->
            EventsSendReminderItemBinding.inflate(
                    layoutInflater,
                    binding.rolesLinearLayout,
                    true
            ).apply {
                image.loadImage(kidRelation.thumbnail)
                name.text = kidRelation.name
                // Finds the department whose uniqueId matches the kid's departmentId; null entries
                // are skipped, and the tyra_no_dep string is used when none matches.
                subName.text =
                        schoolDepartments.firstOrNull { it?.uniqueId == kidRelation.departmentId }
                                ?.depName ?: getString(R.string.tyra_no_dep)
                // The row shows the department text only when the kid has a non-blank relation.
                subName.visibility =
                        if (kidRelation.relation.isNullOrBlank()
                                        .not()
                        ) View.VISIBLE else View.GONE
                subName.text =
                        schoolDepartments.firstOrNull { it?.uniqueId == kidRelation.departmentId }
                                ?.depName ?: getString(R.string.tyra_no_dep)
                // The contact controls appear only when userId is set, but the click opens details
                // by roleId.
                contactInfoButton.visibility =
                        if (kidRelation.userId != null) View.VISIBLE else View.GONE
                contactButton.visibility =
                        if (kidRelation.userId != null) View.VISIBLE else View.GONE

                contactButton.setOnClickListener {
                    ContactDetailsDialogFragment.show(parentFragmentManager, kidRelation.roleId)
                }
            }
        }
    }

    /**
     * The result is delivered to whatever listener is registered for REQUEST_KEY on this
     * fragment's manager; the caller reads the option and the reminder flag to decide what to do
     * with the item.
     */
    private fun setDialogResultAndDismiss(
            item: OverviewListItem,
            eventOptionActivitiesMenu: EventOptionActivitiesMenu? = null,
            sendReminder: Boolean
    ) {
        setFragmentResult(
                REQUEST_KEY,
                bundleOf(
                        LIST_ITEM to item,
                        EVENT_OPTION_ACTIVITIES_MENU to eventOptionActivitiesMenu,
                        SEND_REMINDER to sendReminder
                )
        )
        // Dismisses only after the result is set, so the result is posted before the dialog goes
        // away.
        dismiss()
    }
}
