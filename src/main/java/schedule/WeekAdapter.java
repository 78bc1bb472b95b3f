/*
 * Feeds a RecyclerView with one row per week number, from a first week up to either week 26 or the
 * last ISO week of the current week-based year. Each row shows a week title, marked with a lock,
 * closed or warning emoji when the week is in the matching list, and the selected week gets a
 * check drawable and larger text. A row click turns its position back into a week number, tells
 * the WeekActionListener and redraws. rebuildWeeks and rebuildWeekSelectedValues let the owner
 * change the range, the markers and the selection after creation.
 */
package schedule;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;
import java.time.temporal.IsoFields;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

import util.DateUtilKt;

class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

    /**
     * onBindViewHolder checks the lists in order, so locked takes priority over closed and closed
     * over day states.
     */
    private static final String LOCK_EMOJI = "\uD83D\uDD12";
    private static final String CLOSE_EMOJI = "\uD83D\uDEAB";
    private static final String WARNING_EMOJI = "\u26A0";

    private final Typeface mTf;
    private final Locale mSweden;
    private final Activity mActivity;

    /**
     * Consecutive week numbers starting at firstWeek, so weekNums.get(p) equals firstWeek + p; the
     * click handler depends on this.
     */
    private List<Integer> weekNums;

    /**
     * Holds a week number, compared with weekNums entries in onBindViewHolder; -1 matches no week.
     */
    private int selectedPosition = -1; // None selected

    private ArrayList<Integer> mLockedWeeks;
    private ArrayList<Integer> mClosedWeeks;
    private ArrayList<Integer> mDayStateWeeks;
    private WeekActionListener mActionListener;

    void rebuildWeeks(int newFirstWeek, boolean firstHalfOnly,
                         ArrayList<Integer> lockedWeeks, ArrayList<Integer> closedWeeks, ArrayList<Integer> stateDaysWeeks) {

        // firstWeek changes before the list is rebuilt because clicks compute week numbers from
        // it.
        this.firstWeek = newFirstWeek;

        // The given locked weeks replace the old ones. The other lists only grow, so weeks from
        // earlier calls stay marked. Duplicates are harmless because only contains() reads them.
        if(lockedWeeks != null) { mLockedWeeks.clear(); mLockedWeeks.addAll(lockedWeeks); }
        if(closedWeeks != null) mClosedWeeks.addAll(closedWeeks);
        if(stateDaysWeeks != null) mDayStateWeeks.addAll(stateDaysWeeks);

        int lastWeek;

        // Example: firstWeek 1 with firstHalfOnly gives weeks 1..26; firstWeek 27 gives 27 up to
        // 52 or 53, the number of ISO weeks in the week-based year that contains today.
        if (firstWeek == 1 && firstHalfOnly) {
            lastWeek = 26;
        } else {
            lastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.now()).getMaximum();
        }

        // A fresh list replaces the old one, and notifyDataSetChanged then rebinds every row.
        weekNums = new ArrayList<>();
        for (int week = firstWeek; week <= lastWeek; week++) {
            weekNums.add(week);
        }

        notifyDataSetChanged();
    }

    /**
     * Updates the markers and the selected week without touching the range of weeks.
     */
    void rebuildWeekSelectedValues(int weekSelected, boolean allowProceed,
                              ArrayList<Integer> lockedWeeks, ArrayList<Integer> closedWeeks, ArrayList<Integer> stateDaysWeeks) {

        if(lockedWeeks != null) { mLockedWeeks.clear(); mLockedWeeks.addAll(lockedWeeks); }
        if(closedWeeks != null) mClosedWeeks.addAll(closedWeeks);
        if(stateDaysWeeks != null) mDayStateWeeks.addAll(stateDaysWeeks);

        // Week numbers start at 1, so zero or a negative value clears the selection.
        if(weekSelected > 0) {
            selectedPosition = weekSelected;
        } else {
            selectedPosition = -1;
        }

        // When allowProceed is false the new values are stored, but rows keep their old look until
        // the next full refresh.
        if(allowProceed) {
            notifyDataSetChanged();
        }
    }

    /**
     * Receives the week number, not the adapter position.
     */
    interface WeekActionListener {
        void weekSelected(int weekNumber);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View background;
        TextView title;
        int position;

        public ViewHolder(View view) {
            super(view);
            background = view;
            title = (TextView) view.findViewById(R.id.title);
        }
    }

    private int firstWeek;

    private View.OnClickListener weekListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the adapter position set in onBindViewHolder, unboxed from Integer.
            int adapterPosition = (int) view.getTag();

            // Example: firstWeek 27 and a click at position 3 reports week 30.
            if (mActionListener != null) mActionListener.weekSelected(firstWeek + adapterPosition);

            selectedPosition = firstWeek + adapterPosition;

            // A full refresh is needed because both the old and the new selected row change
            // appearance.
            notifyDataSetChanged();
        }
    };

    WeekAdapter(int firstWeek, Activity activity, boolean firstHalfOnly) {
        this.firstWeek = firstWeek;

        mSweden = DateUtilKt.getSwedishLocaleForCalendar();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        int lastWeek;

        // Same range rule as rebuildWeeks; the two must agree so that a rebuild with the same
        // inputs yields the same rows.
        if (this.firstWeek == 1 && firstHalfOnly) {
            lastWeek = 26;
        } else {
            lastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.now()).getMaximum();
        }

        weekNums = new ArrayList<>();
        for (int week = firstWeek; week <= lastWeek; week++) {
            weekNums.add(week);
        }

        // The marker lists start empty and non-null, which the rebuild methods rely on when they
        // clear or add.
        mLockedWeeks = new ArrayList<>();
        mClosedWeeks = new ArrayList<>();
        mDayStateWeeks = new ArrayList<>();

        mActivity = activity;

        String fontPath = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), fontPath);
    }

    @Override
    public WeekAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View rootView = LayoutInflater.from(viewGroup.getContext()).inflate(
                R.layout.time_picker_week, viewGroup, false);

        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull WeekAdapter.ViewHolder viewHolder, int i) {

        // The plain title is built first and used only when no marker list contains this week.
        String originalTitle = mActivity.getString(R.string.schedule_week_colon, weekNums.get(i));
        viewHolder.position = i;

        // A week that is both locked and closed shows only the lock, because the first match wins.
        if (mLockedWeeks != null && mLockedWeeks.contains(weekNums.get(i))) {
            String titleLockAdded = mActivity.getString(R.string.schedule_week_colon_lock, LOCK_EMOJI, weekNums.get(i));
            viewHolder.title.setText(titleLockAdded);
        } else if (mClosedWeeks != null && mClosedWeeks.contains(weekNums.get(i))) {
            String titleLockAdded = mActivity.getString(R.string.schedule_week_colon_lock, CLOSE_EMOJI, weekNums.get(i));
            viewHolder.title.setText(titleLockAdded);
        } else if (mDayStateWeeks != null && mDayStateWeeks.contains(weekNums.get(i))) {
            String titleLockAdded = mActivity.getString(R.string.schedule_week_colon_lock, WARNING_EMOJI, weekNums.get(i));
            viewHolder.title.setText(titleLockAdded);
        } else {
            viewHolder.title.setText(originalTitle);
        }

        viewHolder.title.setTypeface(mTf);
        viewHolder.title.setTag(i);

        viewHolder.background.setTag(i);

        // The Integer unboxes to int here, so the comparison is by value.
        if (weekNums.get(i) == selectedPosition) {
            viewHolder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            // Rows are recycled, so the check and the large text from an earlier binding are
            // cleared here.
            viewHolder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        // All rows share one listener; the position tag set above tells them apart.
        viewHolder.background.setOnClickListener(weekListener);
    }

    @Override
    public int getItemCount() {
        return weekNums.size();
    }

    void setTimeActionListener(WeekActionListener actionListener) {
        mActionListener = actionListener;
    }
}
