/*
 * Shows a 24-hour time wheel whose minute column steps by five, and reports each change as a local
 * broadcast. onCreateView inflates the layout, sets the title font and rewires the TimePicker's
 * inner hour and minute NumberPickers with padded labels. Their listeners keep the last hour and
 * minute strings and send TIME_SELECTED with an "HH:MM" extra through timeSelected. An
 * UPDATE_TIMEPICKER broadcast sets the title and moves both wheels to a given time, and the delete
 * button sends TIME_DELETED. The receiver is registered in onAttach and removed in onDetach; it
 * writes to views made in onCreateView, so updates must arrive after the view exists.
 */
package schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import se.weltalor.android.tyra.R;

public class TimePickerWeeksFragment extends Fragment implements TimeAdapter.TimeActionListener {

    public static final String UPDATE_TIMEPICKER = "TimePickerWeeksFragment.UPDATE_PICKER";
    public static final String TIMESTRING = "TimePickerWeeksFragment.UPDATE_PICKER.TIMESTRING";
    public static final String TITLESTRING = "TimePickerWeeksFragment.UPDATE_PICKER.TITLESTRING";
    public static final String TIME = "TimePickerWeeksFragment.TIME";
    public static final String TIME_SELECTED = "TimePickerWeeksFragment.TIME_SELECTED";
    public static final String TIME_DELETED = "TimePickerWeeksFragment.TIME_DELETED";

    /**
     * Labels for the twelve minute slots, "00", "05", "10" up to "55"; a slot index times five
     * gives the minute.
     */
    private String[] mStringArray;
    /**
     * Index of the last chosen minute slot, not a minute; both the minute wheel and update
     * broadcasts set it.
     */
    private int mGetDisplayedMin = 0;
    /**
     * Last hour and minute strings sent or received; each stays null until its wheel moves or an
     * update broadcast sets it, and each listener fills a null one from the other wheel.
     */
    private String mHoursVal;
    private String mMinsVal;

    private Typeface mTf;
    private Resources system;
    private TextView title;

    private ImageView deleteButton;

    private TimePicker picker;
    private NumberPicker mPickerHours;
    private NumberPicker mPickerMins;

    /**
     * Attaches an empty arguments bundle, so getArguments() returns non-null for this fragment.
     */
    public static TimePickerWeeksFragment newInstance() {
        TimePickerWeeksFragment fragment = new TimePickerWeeksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public TimePickerWeeksFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.time_picker_dialog, container, false);

        String fontPath = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), fontPath);

        title = result.findViewById(R.id.title);
        title.setTypeface(mTf);

        /* Get the container view for the picker set time */
        picker = result.findViewById(R.id.picker);
        // 24-hour mode is set before setUpTimePicker runs, so the hour wheel covers 0..23 and the
        // 24 padded labels fit its range.
        picker.setIs24HourView(true);

        deleteButton = result.findViewById(R.id.delete_button);

        // Both setup calls use picker and deleteButton, so they must follow the lookups above.
        setUpTimePicker();
        setUpDeleteButton();

        return result;
    }

    private void setUpDeleteButton() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                timeDeleted();
            }
        });
    }

    private void setUpTimePicker() {

        system = Resources.getSystem();
        // The inner wheels have no app id, so their platform ids are looked up by name;
        // getIdentifier returns 0 when a name is not found.
        int hourNumberPickerId = system.getIdentifier("hour", "id", "android");
        int minuteNumberPickerId = system.getIdentifier("minute", "id", "android");

        mPickerHours = picker.findViewById(hourNumberPickerId);
        mPickerMins = picker.findViewById(minuteNumberPickerId);

        String[] hoursArray = new String[24];
        mStringArray = new String[12];
        int count = 0;

        // Pads single digits, e.g. 7 becomes "07", while 14 stays "14".
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                hoursArray[i] = "0" + Integer.toString(i);
            } else {
                hoursArray[i] = Integer.toString(i);
            }
        }

        // Fills slot i with 5*i, e.g. slot 7 gets "35"; only slots 0 and 1 come out one digit
        // long, hence the two overrides below.
        for (int i = 0; i < 12; i++) {
            mStringArray[i] = Integer.toString(count);
            count+=5;
        }

        /* We don't want 0 minutes, instead 00 */
        mStringArray[0] = "00";
        mStringArray[1] = "05";

        mPickerHours.setMaxValue(23);
        mPickerHours.setDisplayedValues(hoursArray);

        // The range is set before the labels because NumberPicker needs at least as many labels as
        // values in its range; here this narrows the minute wheel to slots 0..11.
        mPickerMins.setMaxValue(mStringArray.length-1);
        mPickerMins.setDisplayedValues(mStringArray);

        setUpTimePickerListener();
    }

    private void setUpTimePickerListener() {
        mPickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // Pads the hour the same way as the labels, e.g. 9 gives "09".
                if (newVal < 10) {
                    mHoursVal = "0" + String.valueOf(newVal);
                } else {
                    mHoursVal = String.valueOf(newVal);
                }
                // Before a minute change or an update broadcast, the minutes come from the wheel.
                if (mMinsVal == null) {
                    mMinsVal = mStringArray[mPickerMins.getValue()];
                }
                // e.g. hour 9 with minute slot 7 sends "09:35".
                timeSelected(mHoursVal+":"+mMinsVal);
            }
        });

        mPickerMins.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                // newVal is the wheel's slot, e.g. 7 for "35".
                mGetDisplayedMin = newVal;
                mMinsVal = mStringArray[mGetDisplayedMin];
                // Before an hour change or an update broadcast, the hours come from the wheel.
                if (mHoursVal == null) {
                    mHoursVal = mPickerHours.getDisplayedValues()[mPickerHours.getValue()];
                }
                // Same format as the hour listener, so either wheel reports a string such as
                // "14:05".
                timeSelected(mHoursVal+":"+mMinsVal);
            }
        });
    }

    BroadcastReceiver callback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_TIMEPICKER)) {

                String timeString = intent.getStringExtra(TIMESTRING);
                String titleString = intent.getStringExtra(TITLESTRING);

                // The title is set even when the time string cannot be split into hour and minute.
                title.setText(titleString);

                // The extra must be non-null and shaped like "HH:MM"; with fewer than two parts
                // the wheels and stored values stay as they were.
                String[] timeParts = timeString.split(":");

                if(timeParts.length >= 2){
                    mHoursVal = timeParts[0];
                    mMinsVal = timeParts[1];
                    // Both parts must be integers, or parseInt throws NumberFormatException.
                    int originalIntegerSplitTime = Integer.parseInt(timeParts[1]);
                    int splitHours = Integer.parseInt(timeParts[0]);

                    picker.setCurrentHour(splitHours);
                    // The minute wheel works in slots, so the minute is divided by five with
                    // truncation, e.g. "08:35" gives slot 7.
                    picker.setCurrentMinute(originalIntegerSplitTime / 5);

                    mGetDisplayedMin = originalIntegerSplitTime / 5;
                }
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        IntentFilter filterStationListDetail = new IntentFilter();
        filterStationListDetail.addAction(UPDATE_TIMEPICKER);
        // LocalBroadcastManager keeps one process-wide instance, so onDetach can remove this
        // receiver through the activity even though it was added through the attach context.
        LocalBroadcastManager.getInstance(context).registerReceiver(callback, filterStationListDetail);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here stops updates once the fragment leaves its activity.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void timeSelected(String time) {
        Intent weekSelectedIntent = new Intent();
        weekSelectedIntent.setAction(TIME_SELECTED);
        weekSelectedIntent.putExtra(TIME, time);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(weekSelectedIntent);
    }

    private void timeDeleted() {
        // Carries no extra, only the TIME_DELETED action.
        Intent weekSelectedIntent = new Intent();
        weekSelectedIntent.setAction(TIME_DELETED);

        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(weekSelectedIntent);
    }
}
