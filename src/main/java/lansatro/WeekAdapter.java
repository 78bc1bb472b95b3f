/*
 * Lists consecutive week numbers in a RecyclerView, marking locked weeks with a lock label and the
 * selected week with a check icon and larger text. The list runs from a first week to either week
 * 26 or the last ISO week of the current year, and rebuildWeeks rebuilds it. A tap turns the row's
 * position back into a week number, reports it to the WeekActionListener and redraws every row so
 * only the new selection is checked.
 */
package lansatro;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
     * Week number of row 0; row p shows week p + firstWeek.
     */
    private int firstWeek;
    private WeekActionListener mActionListener;
    private List<Integer> weekNums;
    /**
     * Holds a selected week number, not a row position; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private final Typeface mTf;
    /**
     * Locked weeks stored as strings of their numbers and matched against String.valueOf of each
     * row's week.
     */
    private ArrayList<String> mLockedWeeks;
    private Locale mSweden = DateUtilKt.getSwedishLocaleForCalendar();
    private static final String LOCK_EMOJI = "\uD83D\uDD12";
    private final Activity mActivity;

    WeekAdapter(int firstweek, Activity activity, boolean weekLocked) {
        this.firstWeek = firstweek;

        // Up to week 26 when starting at week 1 with the flag set, otherwise up to the last ISO week of this year
        int lastWeek = firstWeek == 1 && weekLocked ? 26 : (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.now()).getMaximum();

        this.weekNums = new ArrayList<>();

        // For firstWeek 10 in a year with 52 ISO weeks this adds weeks 10 to 52, 43 rows. A
        // firstWeek above the last week leaves the list empty.
        for (int j = firstWeek; j <= lastWeek; j++) {
            weekNums.add(j);
        }

        mLockedWeeks = new ArrayList<>();

        // create typeface
        String string = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), string);
        mActivity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.time_picker_week, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String title = mActivity.getString(R.string.schedule_week_colon, weekNums.get(position));
        holder.position = position;
        if (mLockedWeeks != null) {
            if (mLockedWeeks.size() > 0) {
                // A locked week's row uses the lock label instead of the plain week title.
                if (mLockedWeeks.contains(String.valueOf(weekNums.get(position)))) {
                    String t = mActivity.getString(R.string.schedule_week_colon_lock, LOCK_EMOJI, weekNums.get(position));
                    holder.title.setText(t);
                } else {
                    holder.title.setText(title);
                }
            } else {
                holder.title.setText(title);
            }
        } else {
            holder.title.setText(title);
        }

        holder.title.setTypeface(mTf);
        holder.title.setTag(position);
        holder.background.setTag(position);

        // Compares the row's week number with the selected week, so the check icon follows the
        // week even after the list is rebuilt from a different first week.
        if (weekNums.get(position) == selectedPosition) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, R.drawable.ic_checked, 0);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0, 0, 0);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        holder.background.setOnClickListener(weekListener);
    }

    @Override
    public int getItemCount() {
        return weekNums.size();
    }

    void rebuildWeeks(int firstweek, boolean weekLocked, ArrayList<String> lockedWeeks){
        this.firstWeek = firstweek;
        if(lockedWeeks != null) {
            // The given list replaces the previously locked weeks.
            mLockedWeeks.clear();
            mLockedWeeks.addAll(lockedWeeks);
        }
        // Same bound as the constructor: week 26 when starting at week 1 with the flag set,
        // otherwise the current year's last ISO week number, 52 or 53.
        int lastWeek = this.firstWeek == 1 && weekLocked ? 26 : (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(LocalDate.now()).getMaximum();
        this.weekNums = new ArrayList<>();

        for (int j = firstweek; j <= lastWeek; j++) {
            weekNums.add(j);
        }
        notifyDataSetChanged();
    }

    void rebuildWeekSelectedValues(int selectedWeek, boolean resetWeek, ArrayList<String> lockedWeeks){
        if(lockedWeeks != null) {
            mLockedWeeks.clear();
            mLockedWeeks.addAll(lockedWeeks);
        }
        // Zero or a negative week clears the selection. The change is drawn only when resetWeek is
        // true; otherwise it shows at the next bind.
        if(selectedWeek > 0) {
            this.selectedPosition = selectedWeek;
        }else{
            this.selectedPosition = -1;
        }
        if(resetWeek){
            notifyDataSetChanged();
        }
    }

   private View.OnClickListener weekListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the row position set in onBindViewHolder, so with firstWeek 10, row 3
            // gives week 13. That week is reported before it is stored as the selection.
            int position = (int) view.getTag();
            if (mActionListener != null) {
                mActionListener.weekSelected(position + firstWeek);
            }
            selectedPosition = position + firstWeek;
            notifyDataSetChanged();
        }
    };

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        View background;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            background = itemView;
            title = background.findViewById(com.hbb20.R.id.title);
        }
    }

    interface WeekActionListener {
        void weekSelected(int weekNum);
    }

    void setTimeActionListener(WeekActionListener timeActionListener) {
        mActionListener = timeActionListener;
    }
}
