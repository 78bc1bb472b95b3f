/*
 * Drives a RecyclerView list of schedule weeks, one row per Week, grouped under sticky year
 * headers from the StickyRecyclerHeadersAdapter library. Binding a row fills the Monday–Friday
 * date span, the week label and one cell per weekday through loadDayTimes, then marks today's cell
 * if the row is the current week. Two Swedish-locale calendars are shared across binds: mCal is
 * cleared and reused for each date span, and currentCal holds "now" as of adapter creation. Row
 * clicks pass the row's Week to an optional ActionListener, which callers register with
 * setActionListener.
 */
package lansatro;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class ParentOverviewAdapter extends RecyclerView.Adapter<ParentOverviewAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<ParentOverviewAdapter.HeaderHolder> {

    /**
     * Font loaded once in the constructor and applied to every text view the adapter binds.
     */
    private Typeface mTf;
    private Activity mActivity;
    private List<Week> mData;
    private SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
    /**
     * Scratch calendar reused by getWeekDateSpan; each call clears it, so nothing carries over
     * between rows.
     */
    private Calendar mCal;
    /**
     * Captured once at construction, so "today" does not advance while the adapter lives.
     */
    private Calendar currentCal;
    private ActionListener mActionListener;

    private Locale mSweden;

    ParentOverviewAdapter(List<Week> data, Activity activityContext) {
        mData = data;

        String font = "fonts/" + activityContext.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activityContext.getAssets(), font);

        mSweden = new Locale("sv", "SE");
        mActivity = activityContext;
        // The Swedish locale decides how WEEK_OF_YEAR and DAY_OF_WEEK resolve, with Monday as the
        // first day of the week.
        mCal = Calendar.getInstance(mSweden);
        currentCal = Calendar.getInstance(mSweden);
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.schedule_parent_overview_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Odd positions get the grey selector and even ones the plain selector, giving alternating
        // row colours.
        holder.position = position;
        Week week = mData.get(position);

        // Alternate background color
        if (position % 2 == 1) {
            holder.background.setBackgroundResource(R.drawable.item_selector_grey);
        } else {
            holder.background.setBackgroundResource(R.drawable.item_selector);
        }

        holder.month.setText(getWeekDateSpan(week.getWeekNumber(), week.getYear()));
        holder.month.setTypeface(mTf);

        String weekNbrString = mActivity.getString(R.string.tyra_week_abr_number, week.getWeekNumber());
        holder.week.setText(weekNbrString);
        holder.week.setTypeface(mTf);
        // Both views carry the Week as their tag; openWeekListener reads it back from the clicked
        // background view.
        holder.weekmonthContainer.setTag(week);
        holder.background.setTag(week);
        holder.background.setOnClickListener(openWeekListener);

        // Each non-null array must hold at least five entries, indexed Monday=0 through Friday=4.
        // A null array sends null for every day, so every cell shows the add-new-time view.
        String[] startTimes = week.getStarts();
        String[] endTimes = week.getEnds();

        // Show start-endTimes

        String startMon = startTimes != null ? startTimes[0] : null;
        String endMon = endTimes != null ? endTimes[0] : null;
        loadDayTimes(startMon, endMon, holder.mon);
        String startTue = startTimes != null ? startTimes[1] : null;
        String endTue = endTimes != null ? endTimes[1] : null;
        loadDayTimes(startTue, endTue, holder.tue);
        String startWed = startTimes != null ? startTimes[2] : null;
        String endWed = endTimes != null ? endTimes[2] : null;
        loadDayTimes(startWed, endWed, holder.wed);
        String startThu = startTimes != null ? startTimes[3] : null;
        String endThu = endTimes != null ? endTimes[3] : null;
        loadDayTimes(startThu, endThu, holder.thu);
        String startFri = startTimes != null ? startTimes[4] : null;
        String endFri = endTimes != null ? endTimes[4] : null;
        loadDayTimes(startFri, endFri, holder.fri);

        // The row is the current week only if both the week number and the week-based year match.
        // The second check stops week 1 of another year from matching.
        if (currentCal.get(Calendar.WEEK_OF_YEAR) == week.getWeekNumber()
                && getCurrentWeekYear() == week.getYear()) {
            // Saturday and Sunday match no case and leave this null, so no indicator is drawn on
            // weekends.
            RelativeLayout dayContainer = null;

            switch (currentCal.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY: {
                    dayContainer = holder.mon;
                    break;
                }
                case Calendar.TUESDAY: {
                    dayContainer = holder.tue;
                    break;
                }
                case Calendar.WEDNESDAY: {
                    dayContainer = holder.wed;
                    break;
                }
                case Calendar.THURSDAY: {
                    dayContainer = holder.thu;
                    break;
                }
                case Calendar.FRIDAY: {
                    dayContainer = holder.fri;
                    break;
                }
            }

            // Each bind adds a fresh indicator. Recycled rows do not pile them up because
            // loadDayTimes clears every day container earlier in the same bind.
            if (dayContainer != null) {
                RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
                        .MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                ImageView currentTimeImage = new ImageView(holder.itemView.getContext());
                currentTimeImage.setImageResource(R.drawable.current_day_indicator);
                currentTimeImage.setLayoutParams(rlp);
                dayContainer.addView(currentTimeImage);
            }
        }
    }

    /**
     * Get the year that today's week number belongs to, which can differ from the calendar year
     * around new year.
     *
     * @return The week-based year of currentCal.
     */
    private int getCurrentWeekYear() {
        // Example: 30 December in ISO week 1 returns year + 1. 1 January in week 53 returns year −
        // 1. Any other date returns YEAR unchanged.
        int year = currentCal.get(Calendar.YEAR);
        int weekNbr = currentCal.get(Calendar.WEEK_OF_YEAR);
        int month = currentCal.get(Calendar.MONTH);
        if (weekNbr == 1 && month == Calendar.DECEMBER) {
            return year + 1;
        }
        if (weekNbr >= 52 && month == Calendar.JANUARY) {
            return year - 1;
        }
        return year;
    }

    /**
     * Get the Monday-Friday date span of the specified week number and year.
     *
     * @param weekNbr The week number.
     * @param year    The year.
     * @return The date span for given week.
     */
    private String getWeekDateSpan(int weekNbr, int year) {

        // Reset time specificity
        mCal.clear();
        // YEAR is set after WEEK_OF_YEAR, and DAY_OF_WEEK is set before each read. The calendar
        // then resolves the date from the week fields rather than from a day of the month.
        mCal.set(Calendar.WEEK_OF_YEAR, weekNbr);
        mCal.set(Calendar.YEAR, year);

        int firstDayOfWeek = Calendar.MONDAY;
        int lastDayOfWeek = Calendar.FRIDAY;

        mCal.set(Calendar.DAY_OF_WEEK, firstDayOfWeek);
        // Formatting uses the device's default locale, while the week arithmetic uses the Swedish
        // calendar.
        String startDate = new SimpleDateFormat("d MMM", Locale.getDefault()).format(mCal.getTime());

        mCal.set(Calendar.DAY_OF_WEEK, lastDayOfWeek);
        String endDate = new SimpleDateFormat("d MMM", Locale.getDefault()).format(mCal.getTime());

        // Dots the default locale puts in abbreviated month names are removed. For a week whose
        // Monday is 3 March, the result reads "3 mar-" and "7 mar" on two lines.
        startDate = startDate.replaceAll("\\.", "");
        endDate = endDate.replaceAll("\\.", "");

        return (startDate.toLowerCase() + "-\n" + endDate.toLowerCase());
    }

    /**
     * Get the month name of the specified week number.
     *
     * @param weekNbr The week number to fetch for.
     * @return Name of the month for given week.
     */
    private String getMonthNameForWeek(int weekNbr) {
        // Set week of year on the current date.
        Calendar cal = Calendar.getInstance();
        // Only the week number is changed, so the current day of the week and the current year
        // stay as they were.
        cal.set(Calendar.WEEK_OF_YEAR, weekNbr);

        Date date = new Date(cal.getTimeInMillis());
        return sdfMonth.format(date);
    }

    /**
     * Loads start and endTimes to specified dayContainer.
     *
     * @param startTime    The start time
     * @param endTime      The end time
     * @param dayContainer The dayContainer to load the times in.
     */
    private void loadDayTimes(String startTime, String endTime, RelativeLayout dayContainer) {
        Resources res = dayContainer.getResources();

        // Clears earlier content, including a current-day indicator from a recycled row, before
        // adding exactly one child.
        dayContainer.removeAllViews();
        LayoutInflater vi;
        RelativeLayout rl;
        RelativeLayout.LayoutParams rlp;

        // Four outcomes. The "ledig" marker in either time shows a blue marker with blank times.
        // The literal text "null" in either time, or an actual null, shows the add-new-time
        // layout. Otherwise both times are shown.
        if (startTime != null && endTime != null) {
            if (startTime.equals("ledig") || endTime.equals("ledig")) {
                vi = LayoutInflater.from(dayContainer.getContext());
                // Inflating with a null root leaves the layout params null, which is why each
                // branch falls back to new WRAP_CONTENT params.
                rl = (RelativeLayout) vi.inflate(R.layout.schedule_day_item, null, false);
                TextView startView = rl.findViewById(R.id.start);
                TextView dashView = rl.findViewById(R.id.dash);
                TextView endView = rl.findViewById(R.id.end);
                startView.setText(res.getString(R.string.schedule_empty_string));
                dashView.setText(res.getString(R.string.schedule_dash_free_personal_marker));
                endView.setText(res.getString(R.string.schedule_empty_string));
                dashView.setTextColor(ContextCompat.getColor(dayContainer.getContext(), R.color.md_blue_600));
                startView.setTypeface(mTf);
                dashView.setTypeface(mTf);
                endView.setTypeface(mTf);

                rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                if (rlp == null) {
                    rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT);
                }
                // Centers the inflated layout inside the day cell.
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl.setLayoutParams(rlp);

                dayContainer.addView(rl);
            } else if (startTime.equals("null") || endTime.equals("null")) {
                vi = LayoutInflater.from(dayContainer.getContext());
                rl = (RelativeLayout) vi.inflate(R.layout.schedule_add_new_time, null, false);

                rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                if (rlp == null) {
                    rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT);
                }
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl.setLayoutParams(rlp);

                // Tags the add-new-time view with its weekday, counting Monday as 1 through Friday
                // as 5. A container whose id matches none of the five gets no tag.
                int id = dayContainer.getId();
                if (id == R.id.mon) {
                    rl.setTag(1);
                } else if (id == R.id.tue) {
                    rl.setTag(2);
                } else if (id == R.id.wed) {
                    rl.setTag(3);
                } else if (id == R.id.thu) {
                    rl.setTag(4);
                } else if (id == R.id.fri) {
                    rl.setTag(5);
                }

                dayContainer.addView(rl);
            } else {
                vi = LayoutInflater.from(dayContainer.getContext());
                // Times are shown exactly as given, with no parsing or formatting.
                rl = (RelativeLayout) vi.inflate(R.layout.schedule_day_item, null, false);

                TextView startView = rl.findViewById(R.id.start);
                TextView endView = rl.findViewById(R.id.end);
                startView.setText(startTime);
                endView.setText(endTime);

                rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
                if (rlp == null) {
                    rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                            .LayoutParams.WRAP_CONTENT);
                }
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rl.setLayoutParams(rlp);

                dayContainer.addView(rl);
            }
        } else {
            // Reached when either time is null, for example when the Week's arrays are null. The
            // outcome matches the "null" text case above.
            vi = LayoutInflater.from(dayContainer.getContext());
            rl = (RelativeLayout) vi.inflate(R.layout.schedule_add_new_time, null, false);

            rlp = (RelativeLayout.LayoutParams) rl.getLayoutParams();
            if (rlp == null) {
                rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                        .LayoutParams.WRAP_CONTENT);
            }
            rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            rl.setLayoutParams(rlp);

            // Uses the same weekday numbering as the text "null" branch.
            int id = dayContainer.getId();
            if (id == R.id.mon) {
                rl.setTag(1);
            } else if (id == R.id.tue) {
                rl.setTag(2);
            } else if (id == R.id.wed) {
                rl.setTag(3);
            } else if (id == R.id.thu) {
                rl.setTag(4);
            } else if (id == R.id.fri) {
                rl.setTag(5);
            }

            dayContainer.addView(rl);
        }
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same year share one sticky header, so the list should be ordered by year.
        return mData.get(position).getYear();
    }

    @Override
    public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_overview_header, parent, false);
        return new HeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // The header takes its year from the row at the given position.
        holder.year.setText(Integer.toString(mData.get(position).getYear()));
        holder.year.setTypeface(mTf);
        holder.mon.setTypeface(mTf);
        holder.tue.setTypeface(mTf);
        holder.wed.setTypeface(mTf);
        holder.thu.setTypeface(mTf);
        holder.fri.setTypeface(mTf);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind, but nothing in this adapter reads it.
         */
        int position;
        /**
         * Cells for Monday through Friday; loadDayTimes fills each one and the current-day
         * indicator is added on top.
         */
        RelativeLayout mon, tue, wed, thu, fri;
        TextView month;
        View background;
        TextView week;
        View weekmonthContainer;

        public ViewHolder(View itemView) {
            super(itemView);

            background = itemView.findViewById(R.id.background);
            weekmonthContainer = itemView.findViewById(R.id.weekmonth_container);
            month = itemView.findViewById(R.id.month);
            week = itemView.findViewById(R.id.week);

            // Initialize Schedule days
            mon = itemView.findViewById(R.id.mon);
            tue = itemView.findViewById(R.id.tue);
            wed = itemView.findViewById(R.id.wed);
            thu = itemView.findViewById(R.id.thu);
            fri = itemView.findViewById(R.id.fri);
        }
    }

    /**
     * A header view holder for a year in the parent overview.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView year;
        TextView mon, tue, wed, thu, fri;

        /**
         * Create a ViewHolder for the given view, which is a header showing the year.
         *
         * @param view The header view.
         */
        HeaderHolder(View view) {
            super(view);

            // Header text views for the year and the five weekday column labels. The bind step
            // only sets their font; their text other than the year comes from the layout.
            year = view.findViewById(R.id.year);
            mon = view.findViewById(R.id.parent_overview_mon);
            tue = view.findViewById(R.id.parent_overview_tue);
            wed = view.findViewById(R.id.parent_overview_wed);
            thu = view.findViewById(R.id.parent_overview_thu);
            fri = view.findViewById(R.id.parent_overview_fri);
        }
    }

    /**
     * A single listener instance is shared by all rows; the row is identified only through the
     * view's tag.
     */
    private View.OnClickListener openWeekListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Week week = (Week) v.getTag();

            // Clicks are ignored until a listener is registered.
            if (mActionListener != null) {
                mActionListener.weekClicked(week);
            }
        }
    };

    /**
     * Implemented by the owner of the list to react when a week row is tapped.
     */
    interface ActionListener {
        void weekClicked(Week week);
    }

    /**
     * Can be called at any time; later clicks use the newest listener, and passing null turns
     * click handling off.
     */
    void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }
}
