/*
 * Shows a calendar so the user can pick a date for an event passed in through the arguments
 * bundle. onCreate unpacks the event and builds the formatter, and onViewCreated depends on both.
 * Each tap on the calendar writes the date straight into that event and updates the header. The
 * proceed menu item then hands the same event to the host, which must implement OnGoToAddEventet.
 * The menu exists only after setHasOptionsMenu in onViewCreated, and the calendar listener assumes
 * it has already been created.
 */
package event.screens.date_select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.prolificinteractive.materialcalendarview.MaterialCalendarView

import java.time.LocalDate

import java.text.DateFormat
import java.util.Date
import java.util.Locale

import model.Event

import se.weltalor.android.tyra.R

import util.toDate

/**
 * This is the bundle key shared by newInstance for writing and onCreate for reading.
 */
private const val EVENT_OBJ = "event_obj"

/**
 * Shows a Calender and lets the user pick a Date that will be set as the event's date
 */
class EventSelectDateFragment : Fragment() {

    private var mEvent: Event? = null

    private var mDateHeader: TextView? = null

    private var mDate: Date? = null

    private var mOnGoToAddEventListener: OnGoToAddEventet? = null


    private var mProceedActionButton: MenuItem? = null


    /**
     * This becomes true after the first pick, after which the listener stops setting the proceed
     * item to visible.
     */
    private var mProceedBool = false

    private var FORMATTER: DateFormat? = null


    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // If the host does not implement the interface, the exception is only printed and the
            // listener stays null.
            mOnGoToAddEventListener = context as OnGoToAddEventet?
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }

    }

    override fun onDetach() {
        super.onDetach()
        mOnGoToAddEventListener = null
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first drops any items already in the menu, so only this fragment's menu shows.
        menu.clear()
        inflater.inflate(R.menu.events_sel_date, menu)

        mProceedActionButton = menu.findItem(R.id.action_events_select_date)

        setActionVisibility()
    }

    private fun setActionVisibility() {
        // The item starts out visible only when the event already has a date; this requires a
        // non-null event.
        mProceedActionButton!!.isVisible = mEvent!!.date != null
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_events_select_date -> {
                //Proceed
                mOnGoToAddEventListener!!.OnGoToAddEvent(mEvent)
            }
        }

        // The super result is returned even for the proceed item, so the selection is not reported
        // as consumed here.
        return super.onOptionsItemSelected(item)
    }

    interface OnGoToAddEventet {
        fun OnGoToAddEvent(event: Event?)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mEvent = it.getParcelable(EVENT_OBJ)
        }
        initFormatter()
    }

    private fun initFormatter() {
        // The user's language is paired with country SE; for example, a default of en_US gives
        // en_SE.
        val defaultLocale = Locale(Locale.getDefault().language, "SE")
        FORMATTER = DateFormat.getDateInstance(DateFormat.MEDIUM, defaultLocale)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.event_select_date_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mDateHeader = view.findViewById(R.id.event_cal_header_view)

        // The header first shows today's date, not any date the event already holds.
        val todayString = FORMATTER!!.format(Date())

        if (mDateHeader != null) {
            mDateHeader!!.text = todayString

        }

        var widCal = view.findViewById<MaterialCalendarView>(R.id.event_cal_view)

        widCal.setOnDateChangedListener { materialCalendarView, date, _->

                if (!mProceedBool) {
                    mProceedActionButton!!.isVisible = true
                }

                // The month is treated as zero-based; for example, month 0 with day 5 becomes
                // LocalDate 1/5, which is January 5.
                val localDate = LocalDate.of(date.year, date.month+1, date.day)
                mDate = localDate.toDate()

                mProceedBool = true


            if (mDateHeader != null) {
                mDateHeader!!.text = FORMATTER!!.format(mDate)
            }

            // The argument event itself is changed, so the proceed callback receives the picked
            // date.
            mEvent!!.date = mDate
         }

        // This triggers onCreateOptionsMenu, which sets mProceedActionButton for the listener
        // above.
        setHasOptionsMenu(true)
    }

    companion object {

        @JvmStatic
        fun newInstance(event: Event?) =
            EventSelectDateFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EVENT_OBJ, event)
                }
            }
    }
}
