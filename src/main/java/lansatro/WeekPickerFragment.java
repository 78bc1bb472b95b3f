/*
 * Shows a scrollable list of weeks for either the current or the next week-year, and reports the
 * user's year and week choices as local broadcasts. From onAttach until onDetach the fragment
 * listens for UPDATE_WEEKPICKER broadcasts carrying a year, a week, a picker flag and the locked
 * weeks, and uses them to rebuild the adapter and mark one of the two year titles. Taps on either
 * year area pass through a GestureDetector whose single-tap handler records the picked year,
 * rebuilds the list and broadcasts YEAR_SELECTED, and sometimes WEEK_SELECTED. The adapter calls
 * back into weekSelected for picks made in the list. The receiver and both tap handlers share
 * lockedWeeks, mPickedYear and the mThisYear and mThisWeek values set in onCreateView.
 */
package lansatro;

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
    public static final String UPDATE_WEEKPICKER  = "WeekPicker.UPDATE_PICKER";
    public static final String YEAR_SELECTED = "WeekPicker.YEAR_SELECTED";
    public static final String WEEK_SELECTED = "WeekPicker.WEEK_SELECTED";
    public static final String WEEK = "WeekPicker.WEEK";
    public static final String YEAR = "WeekPicker.YEAR";
    public static final String FIRST_PICKER = "WeekPicker.FIRST";
    /**
     * Holds the same string as YEAR, so an extra written under either constant reads the same.
     */
    public static final String YEARSTRING = "WeekPicker.YEAR";
    /**
     * Holds the same string as WEEK, so it addresses the same extra.
     */
    public static final String WEEKSTRING = "WeekPicker.WEEK";
    public static final String LOCKED_WEEKS = "WeekPicker.LOCKED_WEEKS";

    /**
     * Picker flag from the last update broadcast; the receiver resets the list only when an
     * incoming flag differs from this value.
     */
    private boolean mFirstPicker = true;
    private WeekAdapter weekAdapter;
    private TextView currentYearTitle, nextYearTitle;
    private int mThisYear;
    private int mThisWeek = 0;
    /**
     * 0 means no year tapped since the last reset, 1 the current year and 2 the next year; each
     * tap handler does nothing when its value is already set.
     */
    private int mPickedYear = 0;
    private Locale mSweden;
    /**
     * Replaced by every update broadcast and passed to every adapter rebuild.
     */
    private ArrayList<String> lockedWeeks = new ArrayList<>();

    /**
     * Created at field initialisation; it turns raw touch events from the current-year views into
     * single taps for CurrentYearListener.
     */
    private GestureDetector currentYearGestureDetector =
            new GestureDetector(new CurrentYearListener());
    private GestureDetector nextYearGestureDetector =
            new GestureDetector(new NextYearListener());

    public WeekPickerFragment() {
        // Required empty public constructor
    }


    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static WeekPickerFragment newInstance() {
        WeekPickerFragment fragment = new WeekPickerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WeekPickerFragment.UPDATE_WEEKPICKER);
        // Registered with the attaching context so updates arrive only while attached; onDetach
        // removes the same receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(callback, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters the receiver added in onAttach.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.week_picker_dialog, container, false);

        mSweden = new Locale("sv", "SE");
        // A Swedish-locale calendar uses Monday-start weeks, so the adapter starts from the week
        // number that locale reports for today.
        Calendar aCal = Calendar.getInstance(mSweden);
        weekAdapter = new WeekAdapter(aCal.get(Calendar.WEEK_OF_YEAR), getActivity(), false);
        // The font file name comes from a string resource and is loaded from the assets folder
        // under fonts/.
        String fontPath = "fonts/" + getString(R.string.tyra_font);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        weekAdapter.setTimeActionListener(this);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.list);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(weekAdapter);

        currentYearTitle = (TextView) view.findViewById(R.id.week_picker_current_year_title);
        nextYearTitle = (TextView) view.findViewById(R.id.next_year_title);

        // Joda's weekyear can differ from the calendar year near New Year; a late-December day in
        // week 1 belongs to the following weekyear, and mThisYear follows that.
        LocalDate aDate = LocalDate.now();
        mThisYear = aDate.getWeekyear();
        mThisWeek = aDate.getWeekOfWeekyear();

        currentYearTitle.setText(String.valueOf(mThisYear));
        currentYearTitle.setTypeface(tf);
        nextYearTitle.setTypeface(tf);
        TextView headerText = (TextView) view.findViewById(R.id.week_picker_header_text);
        headerText.setTypeface(tf);
        // Touch for thisyear
        view.findViewById(R.id.current_year).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentYearGestureDetector.onTouchEvent(event);
                return true;
            }
        });
        // The title text gets the same detector, so a tap on either the area or its label counts.
        view.findViewById(R.id.week_picker_current_year_title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                currentYearGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        // Touch for nextyear
        view.findViewById(R.id.next_year).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nextYearGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        view.findViewById(R.id.next_year_title).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                nextYearGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        return view;
    }

    /**
     * Called by the adapter through WeekActionListener and by this fragment itself; the week
     * number travels under the WEEK extra.
     */
    @Override
    public void weekSelected(int nWeek) {
        Intent update = new Intent();
        update.setAction(WeekPickerFragment.WEEK_SELECTED);
        update.putExtra(WEEK, nWeek);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(update);
    }

    /**
     * Sends the full year number, such as mThisYear or mThisYear + 1, under the YEAR extra.
     */
    public void updateYear(int year) {
        Intent update = new Intent();
        update.setAction(WeekPickerFragment.YEAR_SELECTED);
        update.putExtra(YEAR, year);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(update);
    }

    private class CurrentYearListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Returning false on a repeat tap skips the rebuild and both broadcasts.
            if (mPickedYear != 1) {
                mPickedYear = 1;

                currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_checked,0);
                nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                // Rebuilds the current-year list starting at this week, with the same flag the
                // receiver uses for the current year.
                weekAdapter.rebuildWeeks(mThisWeek, false, lockedWeeks);

                LocalDate aDate = LocalDate.now();
                int current = aDate.getWeekOfWeekyear();
                int year = aDate.getWeekyear();
                updateYear(year);
                // The current week is also selected only in the second half of the year; in week
                // 30 the adapter marks week 30 and WEEK_SELECTED carries 30, while in week 10 only
                // the year is broadcast.
                if (current > 26) {
                    weekAdapter.rebuildWeekSelectedValues(current, false, lockedWeeks);
                    weekSelected(current);
                }
                return true;
            } else {
                // same as before, no need to do anything
                return false;
            }
        }
    }

    /**
     * Handles taps on the next-year area or title; the list restarts at week 1 with the flag set
     * to true.
     */
    private class NextYearListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (mPickedYear != 2) {
                mPickedYear = 2;
                currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_checked,0);
                Calendar aCal = Calendar.getInstance(mSweden);
                weekAdapter.rebuildWeeks(1, true, lockedWeeks);
                // The next year is derived from mThisYear, so it follows the Joda weekyear
                // captured in onCreateView.
                updateYear(mThisYear + 1);
                // The week test uses the Swedish-locale Calendar, not Joda. When it reports a week
                // past 26, week 1 of the next year is preselected and broadcast.
                if (aCal.get(Calendar.WEEK_OF_YEAR) > 26) {
                    weekAdapter.rebuildWeekSelectedValues(1 ,false, lockedWeeks);
                    weekSelected(1);
                }
                return true;
            } else {
                // same as before, no need to do anything
                return false;
            }
        }
    }

    /**
     * Missing extras fall back to 0 for year and week and to true for the picker flag.
     */
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_WEEKPICKER)) {
                int year = intent.getIntExtra(YEAR, 0);
                int week = intent.getIntExtra(WEEK, 0);
                boolean first = intent.getBooleanExtra(FIRST_PICKER, true);
                // getStringArrayListExtra returns null when the extra is absent, and that value is
                // then passed on to the adapter.
                lockedWeeks = intent.getStringArrayListExtra(LOCKED_WEEKS);

                // A year of 0 means no year is chosen yet: the current year is marked and
                // broadcast, and for the first picker the current week is selected and broadcast
                // too.
                if (year == 0) {
                    currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_checked,0);
                    nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                    if (first) {
                        updateYear(mThisYear);
                        weekSelected(mThisWeek);
                        weekAdapter.rebuildWeekSelectedValues(mThisWeek, true, lockedWeeks);
                    } else {
                        updateYear(mThisYear);
                    }

                }
                // Runs only when the broadcast is for a different picker than the last one. It
                // clears mPickedYear so the next tap on either title acts, marks the given week,
                // and rebuilds the list for the given year.
                if (first != mFirstPicker) {
                    mPickedYear = 0;
                    weekAdapter.rebuildWeekSelectedValues(week, false, lockedWeeks);
                    mFirstPicker = first;
                    // A year equal to mThisYear shows the current-year list from this week. Any
                    // other positive year shows the next-year list from week 1. Year 0 rebuilds
                    // the current-year list and leaves the title marks set by the block above.
                    if (year == mThisYear) {
                        weekAdapter.rebuildWeeks(mThisWeek, false, lockedWeeks);
                        currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_checked,0);
                        nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                    } else if (year > 0) {
                        weekAdapter.rebuildWeeks(1, true, lockedWeeks);
                        currentYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, 0,0);
                        nextYearTitle.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_checked,0);
                    } else {
                        weekAdapter.rebuildWeeks(mThisWeek, false, lockedWeeks);
                    }
                }

            }
        }
    };

}
