/*
 * Lets the user pick a date on a MaterialCalendarView and hands it back to the fragment that
 * opened the dialog. The starting date arrives as a Serializable argument, is preselected in the
 * calendar, and is held in mDate, which each calendar selection overwrites. A header label shows
 * mDate as a medium-length date in the app font and is refreshed on every selection. Tapping the
 * accept image passes the current mDate to the target fragment's updateDate and closes the dialog.
 */
package dialogs;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import event.screens.add.AddEditEventFragment;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import se.weltalor.android.tyra.R;

public class PickDateDialog extends DialogFragment {

    private static final String EVENT_DATE_OBJ = "event_date_obj";

    /**
     * The chosen date; it starts as the argument and follows each calendar selection.
     */
    private Date mDate;

    private TextView mDateHeader;

    private Typeface mTf;

    private DateFormat mDateFormatter;

    public static PickDateDialog newInstance(Date date) {
        PickDateDialog fragment = new PickDateDialog();
        Bundle args = new Bundle();
        args.putSerializable(EVENT_DATE_OBJ, date);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Dialog_NoActionBar);

        if (getArguments() != null) {
            // Cast back from Serializable; stays null when the argument held null.
            mDate = (java.util.Date) getArguments().getSerializable(EVENT_DATE_OBJ);
        }

        // Must run here, before onCreateView, because setMonthToHeader uses the formatter on the
        // first draw.
        initFormatter();

        String tyraFont = "fonts/" + getString(R.string.tyra_font);
        // Font loaded from assets under fonts/, using the file name in the tyra_font string
        // resource.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), tyraFont);
    }

    private void initFormatter() {
        // MEDIUM date style with the device's language but the country fixed to SE, so the date
        // follows Swedish regional layout in the user's language.
        mDateFormatter = DateFormat.getDateInstance(DateFormat.MEDIUM,
                new Locale(Locale.getDefault().getLanguage(), "SE"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.calendar_view, container);

        MaterialCalendarView cv = (MaterialCalendarView) v.findViewById(R.id.cal_view_calendar);

        cv.setSelectedDate(mDate); //Move old picked date to calender!
        mDateHeader = (TextView) v.findViewById(R.id.cal_view_date_header_label);
        mDateHeader.setTypeface(mTf);
        ImageView accept = (ImageView) v.findViewById(R.id.cal_view_accept_image_view);
        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a target fragment is set it must be an AddEditEventFragment, or the cast
                // throws; without a target, the date is dropped and the dialog just closes.
                if (getTargetFragment() != null)
                    ((AddEditEventFragment) getTargetFragment()).updateDate(mDate);

                dismiss(); //Close down dialog.
            }
        });

        // Called only after mDateHeader is found, so the header shows the starting date before any
        // selection.
        setMonthToHeader();

        cv.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                // Replaces the chosen date, so accept returns the last day tapped.
                mDate = date.getDate();
                setMonthToHeader();
            }
        });

        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
        adb.setView(v);

        return v;
    }

    private void setMonthToHeader() {
        // Formats the whole date, not only the month.
        String date = mDateFormatter.format(mDate);
        mDateHeader.setText(date);
    }
}
