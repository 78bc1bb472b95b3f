/*
 * Shows a 24-hour TimePicker whose built-in hour and minute wheels are relabelled, hours as 00 to
 * 23 and minutes in twelve 5-minute steps. Each wheel change joins the kept hour and minute text
 * as "HH:MM" and sends it as a TIME_SELECTED local broadcast. While the fragment is attached, an
 * UPDATE_TIMEPICKER broadcast sets the title and moves both wheels. It also replaces the kept text
 * that later selections reuse.
 */
package lansatro;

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
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import se.weltalor.android.tyra.R;

public class TimePickerWeeksFragment extends Fragment implements TimeAdapter.TimeActionListener {

    /**
     * Action of the incoming update; TITLESTRING and TIMESTRING name its extras, with the time
     * given as "HH:MM".
     */
    public static final String UPDATE_TIMEPICKER = "TimePickerWeeksFragment.UPDATE_PICKER";
    public static final String TITLESTRING = "TimePickerWeeksFragment.UPDATE_PICKER.TITLESTRING";
    public static final String TIMESTRING = "TimePickerWeeksFragment.UPDATE_PICKER.TIMESTRING";
    public static final String TIME_SELECTED = "TimePickerWeeksFragment.TIME_SELECTED";
    public static final String TIME_DELETED = "TimePickerWeeksFragment.TIME_DELETED";
    public static final String TIME = "TimePickerWeeksFragment.TIME";
    private TimePicker picker;
    Resources system;
    private String[] mStringArray;
    private NumberPicker mPickerHours;
    private NumberPicker mPickerMins;
    /**
     * Last hour and minute text, shared by both wheel listeners and the update receiver.
     */
    private String mHoursVal;
    private String mMinsVal;
    private int mGetDisplayedMin = 0;
    private TextView title;
    private Typeface mTf;

    public static TimePickerWeeksFragment newInstance() {
        TimePickerWeeksFragment fragment = new TimePickerWeeksFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.time_picker_dialog, container, false);
        String string = "fonts/" + getString(R.string.tyra_font);
        // The font file named by a string resource is loaded from the fonts asset folder.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), string);
        title =  view.findViewById(com.hbb20.R.id.title);
        title.setTypeface(mTf);
        picker = view.findViewById(R.id.picker);
        picker.setIs24HourView(true);
        setUpTimePicker();
        return view;
    }

    private void setUpTimePicker() {
        // The wheels are the platform's own NumberPickers inside TimePicker, so their ids are
        // looked up by name in the android package.
        system = Resources.getSystem();
        int mTmpSize = 24;
        String[] mTmpHours = new String[mTmpSize];
        int mTmpMinutes = 12;
        mStringArray = new String[mTmpMinutes];
        int hourId = system.getIdentifier("hour", "id", "android");
        int minuteId = system.getIdentifier("minute", "id", "android");
        mPickerHours = picker.findViewById(hourId);
        mPickerMins = picker.findViewById(minuteId);

        // Hour 7 gives "07" and hour 15 gives "15".
        for (int i = 0; i < mTmpHours.length; i++) {
            if (i < 10) {
                mTmpHours[i] = '0' + Integer.toString(i);
            } else {
                mTmpHours[i] = Integer.toString(i);
            }
        }
        int i = 0;
        // Slot k is labelled 5 times k, so the 12 slots cover 0 to 55 and slot 3 shows "15". Only
        // slots 0 and 1 have one digit, and they are padded below.
        for (int k = 0; k < mStringArray.length; k++) {
            mStringArray[k] = Integer.toString(i);
            i = i + 5;
        }
        mStringArray[0] = "00";
        mStringArray[1] = "05";

        // Each maximum is the last index of its label array, 23 and 11, because a wheel shows its
        // labels by slot.
        mPickerHours.setMaxValue(mTmpHours.length-1);
        mPickerHours.setDisplayedValues(mTmpHours);
        mPickerMins.setMaxValue(mStringArray.length-1);
        mPickerMins.setDisplayedValues(mStringArray);

        setUpTimePickerListener();
    }

    private void setUpTimePickerListener() {
        mPickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                if (newVal < 10) {
                    mHoursVal = '0' + String.valueOf(newVal);
                } else {
                    mHoursVal = String.valueOf(newVal);
                }
                // If neither the minutes wheel nor an update has set the minutes yet, the current
                // slot's label fills in so the sent text has both parts.
                if (mMinsVal == null) {
                    mMinsVal = mStringArray[mPickerMins.getValue()];
                }
                timeSelected(mHoursVal + ":" + mMinsVal);
            }
        });
        mPickerMins.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // The minutes text comes from the label at the wheel's slot, not from newVal
                // itself. For example, index 9 gives "45".
                mGetDisplayedMin = newVal;
                mMinsVal = mStringArray[mGetDisplayedMin];
                timeSelected(mHoursVal + ":" + mMinsVal);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_TIMEPICKER);
        LocalBroadcastManager.getInstance(context).registerReceiver(callback, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // For "08:45" the kept text becomes "08" and "45", the hour wheel moves to 8 and the
            // minute wheel to slot 9. A string without a colon changes only the title. Minutes
            // round down to a slot, so "47" also shows slot 9 while the kept text stays "47".
            if (intent.getAction().equals(UPDATE_TIMEPICKER)) {
                String timeString = intent.getStringExtra(TIMESTRING);
                String titleString = intent.getStringExtra(TITLESTRING);
                title.setText(titleString);
                String[] times = timeString.split(":");
                if (times.length >= 2) {
                    mHoursVal = times[0];
                    mMinsVal = times[1];
                    int mins = Integer.parseInt(times[1]);
                    picker.setCurrentHour(Integer.parseInt(times[0]));
                    picker.setCurrentMinute(mins / 5);
                    mGetDisplayedMin = mins / 5;
                }
            }
        }
    };

    /**
     * Sends the "HH:MM" text in the TIME extra through the host activity's local broadcast
     * manager.
     */
    @Override
    public void timeSelected(String timeString) {
        Intent intent = new Intent();
        intent.setAction(TIME_SELECTED);
        intent.putExtra(TIME, timeString);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    private void timeDeleted(){
        Intent intent = new Intent();
        intent.setAction(TIME_DELETED);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
