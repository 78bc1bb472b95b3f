/*
 * Shows a person's past absence logs as marked date ranges on a calendar inside a dialog. The logs
 * and the role travel in the fragment's argument bundle, which `onViewCreated` reads before
 * `initViews` builds everything else. `initViews` expands each log into its individual days and
 * stores them in `listOfRanges`. That list then drives three things: the range decorations, the
 * tap lookup that opens a single log in a child dialog, and the per-month count of absence days.
 */
package absence

import absence.utils.ImmutableAbsenceLog
import absence.utils.getDatePeriod
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.prolificinteractive.materialcalendarview.CalendarDay
import custom.viewbinding.ViewBindingDialogFragment
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AbsenceCalendarDialogBinding
import user_role.RealmController
import util.toLocalDate
import util.toUTCDate

class AbsenceHistoryCalendarDialog : ViewBindingDialogFragment<AbsenceCalendarDialogBinding>() {

    companion object {
        const val TAG = "AbsenceHistoryCalendarDialog.TAG"
        const val OLD_LOGS = "oldLog"
        const val ROLE = "role"

        /**
         * Logs and role go into the arguments bundle, so they are restored when the system
         * recreates the fragment; they are not kept only in fields.
         */
        fun newInstance(
            oldLogs: List<ImmutableAbsenceLog>? = null,
            role: UserRole
        ): AbsenceHistoryCalendarDialog {
            val fragment = AbsenceHistoryCalendarDialog()
            fragment.arguments = bundleOf(OLD_LOGS to oldLogs, ROLE to role)
            return fragment
        }

        fun show(
            fragmentManager: FragmentManager,
            oldLogs: List<ImmutableAbsenceLog>? = null,
            role: UserRole
        ): AbsenceHistoryCalendarDialog =
            newInstance(oldLogs, role).also { it.show(fragmentManager, TAG) }
    }

    private var oldLogsArgs: List<ImmutableAbsenceLog>? = null
    private lateinit var roleArgs: UserRole
    /**
     * Each entry pairs a log with every day it covers. Taps, decorations and day counts are all
     * computed from this list.
     */
    private val listOfRanges: ArrayList<Pair<ImmutableAbsenceLog, ArrayList<LocalDate>>> =
        ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `setStyle` has to run in `onCreate`, before the dialog is built, or the theme is not
        // applied.
        setStyle(STYLE_NORMAL, R.style.DeviceDialogTheme)
        isCancelable = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.absence_calendar_dialog, container, false)
        setSafeBinding(AbsenceCalendarDialogBinding.bind(root))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        oldLogsArgs = arguments?.get(OLD_LOGS) as? List<ImmutableAbsenceLog>
        // The role is required for `showHistoryItem`, so a missing or mistyped role fails here
        // instead of at tap time.
        roleArgs = arguments?.get(ROLE) as? UserRole ?: throw IllegalStateException()
        initViews()

    }

    private fun initViews() {
        binding.positiveButton.setOnClickListener {
            this.dismiss()
        }
        // Clearing first means that running `initViews` again for a recreated view does not
        // duplicate ranges.
        listOfRanges.clear()

        // Start and end are both included. For example, a log from 3 May to 5 May yields three
        // days. An end date before the start date yields an empty list.
        oldLogsArgs?.map { log ->
            val listForLog = ArrayList<LocalDate>()
            var starDate = log.startDate
            while (starDate.isAfter(log.endDate).not()) {
                listForLog.add(starDate)
                starDate = starDate.plusDays(1)
            }
            listOfRanges.add(log to listForLog)
        }

        listOfRanges.forEach { pair ->
            setRangeLayout(pair.second)
        }
        // Decorators were added above, so the calendar is told to redraw them.
        binding.absenceCalendarView.invalidateDecorators()
        binding.absenceCalendarView.setOnDateChangedListener { _, date, _ ->
            val item =
                listOfRanges.findLast { date?.date?.toLocalDate(RealmController.currentTimeZone) in it.second }?.first
            item?.let { showHistoryItem(it) }
        }

        // The text always comes from the first log in the list.
        binding.absenceResentRangeTv.text = getString(R.string.absence_latest_colon) + " " +
                oldLogsArgs?.firstOrNull()?.startDate?.getDatePeriod(
                    oldLogsArgs?.firstOrNull()?.endDate,
                    DateTimeFormatter.ISO_LOCAL_DATE
                )

        //absence days of absence
        binding.absenceDaysTv.text =
            getString(R.string.absence_days_of_absence_colon) + " " + listOfRanges.map { pair ->
                pair.second
                    .filter { item -> item.monthValue == (binding.absenceCalendarView.currentDate.month + 1) }
            }.sumOf { pair ->
                pair.size
            }

        // The count is recomputed from the newly shown month. The +1 here has the same purpose as
        // the one in the initial count above.
        binding.absenceCalendarView.setOnMonthChangedListener { _, date ->
            binding.absenceDaysTv.text =
                getString(R.string.absence_days_of_absence_colon) + " " + listOfRanges
                    .map { pair ->
                        pair.second
                            .filter { item -> item.monthValue == (date.month + 1) }
                    }.sumOf { pair ->
                        pair.size
                    }
        }

    }

    /**
     * Sorts one log's days into four shapes by checking, for each day, whether its neighbouring
     * days are also in the list. This costs O(n²) in the number of days.
     */
    private fun setRangeLayout(dateList: ArrayList<LocalDate>) {
        val lefts = ArrayList<CalendarDay>()
        val centers = ArrayList<CalendarDay>()
        val rights = ArrayList<CalendarDay>()
        val independent = ArrayList<CalendarDay>()
        dateList.forEach() { date ->
            var isLastOfRange = false
            var isFirstOfRange = false
            dateList.forEach() { tempDate ->
                if (date.isEqual(tempDate.plusDays(1))) {
                    // This is set when the previous day is present.
                    isFirstOfRange = true
                }
                if (tempDate.isEqual(date.plusDays(1))) {
                    // This is set when the next day is present.
                    isLastOfRange = true
                }
            }
            // Tracing the 3–5 May example: 4 May has both neighbours and becomes a center day. 3
            // May has only a next day and goes to `lefts`. 5 May has only a previous day and goes
            // to `rights`. A one-day log has neither neighbour and is independent.
            if (isLastOfRange && isFirstOfRange) {
                centers.add(CalendarDay.from(date.toUTCDate()))
            } else if (isLastOfRange) {
                lefts.add(CalendarDay.from(date.toUTCDate()))
            } else if (isFirstOfRange) {
                rights.add(CalendarDay.from(date.toUTCDate()))
            } else {
                independent.add(CalendarDay.from(date.toUTCDate()))
            }
        }

        //set different decor for center item,start/end item,
        // just-one-day(independent) item
        setDecor(
            calendarDayList = centers,
            drawable = requireContext().getDrawable(R.drawable.bg_calendar_marking_center)
        )

        setDecor(
            calendarDayList = lefts,
            drawable = requireContext().getDrawable(R.drawable.bg_calendar_marking_left)
        )

        setDecor(
            calendarDayList = rights,
            drawable = requireContext().getDrawable(R.drawable.bg_calendar_marking_right)
        )

        setDecor(
            calendarDayList = independent,
            drawable = requireContext().getDrawable(R.drawable.bg_calendar_marking_independent)
        )


    }

    /**
     * Each call adds one decorator, so each log adds four decorators, one per shape.
     */
    private fun setDecor(calendarDayList: List<CalendarDay>, drawable: Drawable?) {
        binding.absenceCalendarView.addDecorators(
            if (drawable != null) {
                SelectionDecorator(
                    requireContext(), drawable,
                    calendarDayList
                )
            } else {
                null
            }
        )
    }

    /**
     * The dialog is shown through `childFragmentManager`, which ties it to this dialog's
     * lifecycle.
     */
    private fun showHistoryItem(log: ImmutableAbsenceLog) {
        AbsenceHistoryItemDialog.show(
            childFragmentManager,
            log,
            roleArgs
        )
    }

}
