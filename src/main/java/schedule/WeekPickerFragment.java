/*
 * Shows a two-year week list (current and next ISO week-year) and talks to a host over local
 * broadcasts. The host sends UPDATE_WEEKPICKER with the year, week, first-picker flag and three
 * week lists. The receiver resets the year ticks and rebuilds the adapter from that message. Taps
 * on either year header, and week picks made through the adapter callback, go back out as
 * YEAR_SELECTED and WEEK_SELECTED broadcasts. The receiver is registered in onAttach, but it
 * dereferences views and the adapter that exist only after onCreateView.
 */
package schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.joda.time.LocalDate;

import se.weltalor.android.tyra.R;

public class WeekPickerFragment extends Fragment implements WeekAdapter.WeekActionListener {
    public final static String UPDATE_WEEKPICKER = "WeekPicker.UPDATE_PICKER";
    public final static String WEEK_SELECTED = "WeekPicker.WEEK_SELECTED";
    public final static String YEAR_SELECTED = "WeekPicker.YEAR_SELECTED";

    public static final String FIRST_PICKER = "WeekPicker.FIRST";
    public static final String LOCKED_WEEKS = "WeekPicker.LOCKED_WEEKS";
    public static final String DAY_STATE_WEEKS = "WeekPicker.DAY_STATE_WEEKS";
    public static final String CLOSED_WEEKS = "WeekPicker.CLOSED_WEEKS";
    public static final String WEEK = "WeekPicker.WEEK";
    /**
     * WEEKSTRING and YEARSTRING hold the same strings as WEEK and YEAR, so either name reads or
     * writes the same extra.
     */
    public static final String WEEKSTRING = "WeekPicker.WEEK";
    public static final String YEAR = "WeekPicker.YEAR";
    public static final String YEARSTRING = "WeekPicker.YEAR";

    private boolean mFirstPicker = true;
    private int mThisYear;
    private int mThisWeek = 0;

    /**
     * Guards the year taps: each listener returns early if its own value is already set. The
     * receiver sets it back to 0 so the next tap on either year acts again.
     */
    private int mPickedYear = 0; // pickedYear : 0 = no pick, 1 = this year, 2 = next year;
    private Locale mSweden;
    private TextView currentYearTitle, nextYearTitle;
    private WeekAdapter journalTimeAdapter;
    /**
     * These three lists are handed to every adapter rebuild. Each broadcast replaces them with the
     * intent's lists rather than merging, and a missing extra leaves the field null.
     */
    private ArrayList<Integer> lockedWeeks = new ArrayList<Integer>();
    private ArrayList<Integer> closedWeeks = new ArrayList<Integer>();
    private ArrayList<Integer> dayStateWeeks = new ArrayList<Integer>();
    private GestureDetector currentYearGestureDetector = new GestureDetector(new CurrentYearListener());
    private GestureDetector nextYearGestureDetector = new GestureDetector(new NextYearListener());

    public static WeekPickerFragment newInstance() {
        WeekPickerFragment fragment = new WeekPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    // Master to slave communication starts here.
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {

            // Order matters below: the first block can change pickerWeek before the second uses
            // it. The second block sets mFirstPicker to true, so the third block can only run when
            // firstPicker is false.
            if (intent.getAction().equals(UPDATE_WEEKPICKER)) {
                int pickerYear = intent.getIntExtra(YEAR, 0);
                int pickerWeek = intent.getIntExtra(WEEK, 0);
                boolean firstPicker = intent.getBooleanExtra(FIRST_PICKER, true);
                lockedWeeks = intent.getIntegerArrayListExtra(LOCKED_WEEKS);
                closedWeeks = intent.getIntegerArrayListExtra(CLOSED_WEEKS);
                dayStateWeeks = intent.getIntegerArrayListExtra(DAY_STATE_WEEKS);

                // Year 0 means the host has no year yet, so the current year gets the tick. A
                // first picker also announces the current year and week and carries that week
                // forward into the rebuild below.
                if (pickerYear == 0) {
                    currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                    nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    if (firstPicker) {
                        updateYear(mThisYear);
                        weekSelected(mThisWeek);
                        journalTimeAdapter.rebuildWeekSelectedValues(mThisWeek, true, lockedWeeks, closedWeeks, dayStateWeeks);
                        pickerWeek = mThisWeek;
                    } else {
                        updateYear(mThisYear);
                    }
                }

                // If a pick is from a first picker, rebuild the selected values.
                if (firstPicker) {
                    mPickedYear = 0;  // Reset tri-state.
                    journalTimeAdapter.rebuildWeekSelectedValues(pickerWeek, true, lockedWeeks, closedWeeks, dayStateWeeks);
                    mFirstPicker = true;
                }

                // If this is a second grade or higher picker that has a change in firstPicker state
                if (firstPicker != mFirstPicker) {
                    mPickedYear = 0;  // Reset tri-state.

                    journalTimeAdapter.rebuildWeekSelectedValues(pickerWeek, false, lockedWeeks, closedWeeks, dayStateWeeks);
                    mFirstPicker = firstPicker;

                    // Any positive year other than the current one counts as next year. Example:
                    // with mThisYear 2024, a year of 2025 shows weeks starting at week 1 and ticks
                    // the next-year title, while 2024 starts at the current week.
                    if (pickerYear == mThisYear) {
                        journalTimeAdapter.rebuildWeeks(mThisWeek, false, lockedWeeks, closedWeeks, dayStateWeeks);
                        currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                        nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    } else if (pickerYear > 0) {
                        journalTimeAdapter.rebuildWeeks(1, true, lockedWeeks, closedWeeks, dayStateWeeks);
                        currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
                    } else {
                        journalTimeAdapter.rebuildWeeks(mThisWeek, false, lockedWeeks, closedWeeks, dayStateWeeks);
                    }
                }
            }
        }
    };

    /*
     * Lifecycle methods
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_WEEKPICKER);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // A local broadcast, so only senders in this app process reach the receiver. It is
        // unregistered in onDetach.
        LocalBroadcastManager.getInstance(context).registerReceiver(callback, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.week_picker_dialog, container, false);

        // Get the current week, create adapter
        mSweden = new Locale("sv", "SE");
        Calendar cal = Calendar.getInstance(mSweden);
        // The adapter's starting week comes from a Swedish-locale Calendar, which numbers weeks
        // like ISO (Monday start, four-day first week). So it should match the Joda week read into
        // mThisWeek below.
        journalTimeAdapter = new WeekAdapter(cal.get(Calendar.WEEK_OF_YEAR), getActivity(), false);

        String fontPath = "fonts/" + getString(R.string.tyra_font);
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        // Setup the list
        journalTimeAdapter.setTimeActionListener(this);
        RecyclerView timeList = (RecyclerView) v.findViewById(R.id.list);
        timeList.setLayoutManager(new LinearLayoutManager(getActivity()));
        timeList.setAdapter(journalTimeAdapter);

        // Year titles
        currentYearTitle = (TextView) v.findViewById(R.id.week_picker_current_year_title);
        nextYearTitle = (TextView) v.findViewById(R.id.next_year_title);

        // Setup week
        LocalDate now = LocalDate.now();
        // The week-year, not the calendar year: a late-December date that falls in ISO week 1
        // reports the following year. mThisYear + 1 is then used as "next year".
        mThisYear = now.getWeekyear();
        mThisWeek = now.getWeekOfWeekyear();
        currentYearTitle.setText(String.valueOf(mThisYear));
        currentYearTitle.setTypeface(font);
        nextYearTitle.setTypeface(font);
        TextView headerText = (TextView) v.findViewById(R.id.week_picker_header_text);
        headerText.setTypeface(font);

        // Setup gesture listeners
        v.findViewById(R.id.current_year).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                currentYearGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        v.findViewById(R.id.week_picker_current_year_title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                currentYearGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        v.findViewById(R.id.next_year).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nextYearGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });
        v.findViewById(R.id.next_year_title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                nextYearGestureDetector.onTouchEvent(motionEvent);
                return true;
            }
        });

        return v;
    }

    // Master-slave communication.
    @Override
    public void weekSelected(int week) {
        Intent intent = new Intent();
        intent.setAction(WEEK_SELECTED);
        intent.putExtra(WEEK, week);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Sent before any matching weekSelected call in this class, so a receiver knows the year a
     * following week number belongs to.
     */
    public void updateYear(int year) {
        Intent intent = new Intent();
        intent.setAction(YEAR_SELECTED);
        intent.putExtra(YEAR, year);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private class NextYearListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            // Returning false on a repeat tap leaves the list and the host's selection as they
            // are.
            if (mPickedYear == 2)   // Already picked, nothing to do here.
                return false;

            mPickedYear = 2;
            currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);

            // Week is read from the Swedish-locale Calendar here but from Joda in
            // CurrentYearListener. Both use ISO-style numbering.
            Calendar thisTime = Calendar.getInstance(mSweden);
            // Next year always lists from week 1, and the true flag is passed here, where the
            // current-year rebuild passes false.
            journalTimeAdapter.rebuildWeeks(1, true, lockedWeeks, closedWeeks, dayStateWeeks);

            updateYear(mThisYear + 1);

            // Only in the second half of the year is week 1 of next year preselected and
            // announced. Example: in week 40 the host receives year+1 and week 1; in week 10 it
            // receives only the year, and no week is picked.
            if (thisTime.get(Calendar.WEEK_OF_YEAR) > 26) {
                journalTimeAdapter.rebuildWeekSelectedValues(1, false, lockedWeeks, closedWeeks, dayStateWeeks);
                weekSelected(1);
            }


            return true;
        }
    }

    private class CurrentYearListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            if (mPickedYear == 1)   // Already picked, nothing to do here.
                return false;

            mPickedYear = 1;
            currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Lists weeks from the week stored at view creation. The year and week sent below are
            // read fresh from the clock.
            journalTimeAdapter.rebuildWeeks(mThisWeek, false, lockedWeeks, closedWeeks, dayStateWeeks);

            LocalDate now = LocalDate.now(); // use Joda to get correct year
            int weekofyear = now.getWeekOfWeekyear();
            int weekyear = now.getWeekyear(); // year containing weeknumber for <now>
            updateYear(weekyear);

            // Same half-year rule as for next year, but it preselects today's week. Example: in
            // week 30 that week is selected and broadcast; in week 5 only the year is sent.
            if (weekofyear > 26) {
                journalTimeAdapter.rebuildWeekSelectedValues(weekofyear, false, lockedWeeks, closedWeeks, dayStateWeeks);
                weekSelected(weekofyear);
            }

            return true;
        }
    }
} // class
