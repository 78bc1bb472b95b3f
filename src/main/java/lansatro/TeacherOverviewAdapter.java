/*
 * Binds a list of Day entries to rows showing weekday, date, child count and a time-span bar,
 * grouped under sticky headers per week with a month label. Each row's date is rebuilt from the
 * day's year, week and weekday in a Swedish-locale Calendar, and headers use the same approach to
 * read the months of that week's Monday and Friday. The list belongs to the caller, who refills it
 * and calls notifyDataSetChanged. Tapping a row reports its position through
 * TeacherActionListener.
 */
package lansatro;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class TeacherOverviewAdapter extends RecyclerView.Adapter<TeacherOverviewAdapter.ViewHolder>
        implements StickyRecyclerHeadersAdapter<TeacherOverviewAdapter.ViewHeaderItemHolder> {

    /**
     * Always replaced by the caller's list in the constructor.
     */
    private List<Day> mData = new ArrayList<>();
    private TeacherActionListener mActionListener;
    private final Locale mSweden;
    private final Typeface mTf;
    /**
     * Day of month, short weekday name and 24-hour time, formatted in the device locale while the
     * dates themselves are computed with Swedish week rules.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("d", Locale.getDefault());
    private SimpleDateFormat sdfDay = new SimpleDateFormat("EEE", Locale.getDefault());
    private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private Resources res;

    private View.OnClickListener openWeekListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is reset on every bind, so a recycled view reports the row it currently
            // shows.
            int position = (int) v.getTag();
            if (mActionListener != null) {
                mActionListener.weekClicked(position);
            }
        }
    };


    TeacherOverviewAdapter(List<Day> data, Activity activity) {
        mData = data;
        // Swedish weeks start on Monday, matching the week numbers used for rows and headers.
        mSweden = new Locale("sv", "SE");
        String assetLoc = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), assetLoc);
        res = activity.getResources();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_teacher_overview_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Used only to highlight the row for today.
        Calendar today = Calendar.getInstance(mSweden);

        Day day = mData.get(position);
        Calendar calendar = Calendar.getInstance(mSweden);
        // clear() first so no field of the current time affects the date resolved from year, week
        // and weekday alone.
        calendar.clear();
        calendar.set(Calendar.YEAR, day.getYear());
        calendar.set(Calendar.WEEK_OF_YEAR, day.getWeekOfYear());
        calendar.set(Calendar.DAY_OF_WEEK, day.getDayOfWeek());

        // Count shown is children plus unset entries.
        holder.count.setText(Integer.toString(day.getChildren().size() + day.getUnset().size()));
        holder.day.setText(sdfDay.format(calendar.getTime()));
        holder.date.setText(sdfDate.format(calendar.getTime()));

        // Compares both year and day of year, so only the current day gets highlighted.
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
            holder.background.setBackgroundResource(R.drawable.current_day_indicator_overview);
            holder.progress.setProgressTintList(ContextCompat.getColorStateList(holder.itemView.getContext(), R.color.current_day_indicator));
        } else {
            holder.background.setBackgroundResource(R.drawable.item_selector);
            holder.progress.setProgressTintList(null);
        }

        holder.background.setOnClickListener(openWeekListener);
        holder.background.setTag(position);

        holder.day.setTypeface(mTf);
        holder.date.setTypeface(mTf, Typeface.BOLD);
        holder.count.setTypeface(mTf);
        holder.span.setTypeface(mTf);


        if (day.getChildren().size() > 0) {
            // getFirst and getLast are epoch milliseconds; they are formatted as HH:mm and that
            // text is parsed again for the bar.
            String firstChild = sdfTime.format(new Date(day.getFirst()));
            String lastChild = sdfTime.format(new Date(day.getLast()));

            String span = firstChild + " - " + lastChild;
            holder.span.setText(span);
            // Primary progress marks the first time and secondary progress the last, both in
            // half-hour steps.
            holder.progress.setProgress(getProgressFromTime(firstChild));
            holder.progress.setSecondaryProgress(getProgressFromTime(lastChild));

            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.span.setText("");
            holder.progress.setVisibility(View.INVISIBLE);
        }

        // Values follow Calendar.DAY_OF_WEEK, 2 Monday to 6 Friday; Sunday (1) and Saturday (7)
        // take the default.
        switch (day.getDayOfWeek()) {
            case 2: // Mon
                holder.circle.setBackgroundResource(R.drawable.week_mon_ball);
                holder.date.setTextColor(Color.WHITE);
                holder.day.setTextColor(Color.WHITE);
                break;
            case 3: // Tue
                holder.circle.setBackgroundResource(R.drawable.week_tue_ball);
                holder.date.setTextColor(Color.WHITE);
                holder.day.setTextColor(Color.WHITE);
                break;
            case 4: // Wed
                holder.circle.setBackgroundResource(R.drawable.white_circle_w_border);
                holder.date.setTextColor(Color.BLACK);
                holder.day.setTextColor(Color.BLACK);
                break;
            case 5: // Thu
                holder.circle.setBackgroundResource(R.drawable.week_thu_ball);
                holder.date.setTextColor(Color.WHITE);
                holder.day.setTextColor(Color.WHITE);
                break;
            case 6: // Fri
                holder.circle.setBackgroundResource(R.drawable.week_fri_ball);
                holder.date.setTextColor(Color.WHITE);
                holder.day.setTextColor(Color.WHITE);
                break;
            default:
                holder.circle.setBackgroundResource(R.drawable.yellow_circle);
                holder.date.setTextColor(Color.WHITE);
                holder.day.setTextColor(Color.WHITE);
                break;
        }
    }

    /**
     * Maps "HH:mm" to half-hour steps from 06:00, e.g. "08:45": hour 8, minute 45 gives halfHour
     * 1, (8 - 6) / 0.5 = 4, result 5; "18:30" gives 25, the highest value.
     */
    private int getProgressFromTime(String time) {
        String[] hourString = time.split(":");
        int hourInt = Integer.parseInt(hourString[0]);
        int halfHour = 0;
        int minInt = Integer.parseInt(time.split(":")[1]);

        // Hours before 6 return 0 and hours after 18 return 24, whatever the minutes.
        if (hourInt < 6) return 0;
        if (hourInt > 18) return 24;

        if (minInt >= 30) halfHour = 1;

        /*
         * 0 is before 06:30
         * 1 is 06:30
         * 2 is 07:00
         * 3 is 07:30
         * 4 is 08:00 ...
         */
        double otherHours = (hourInt - 6) / 0.5;
        return (int) otherHours + halfHour;
    }


    @Override
    public long getHeaderId(int position) {
        // Rows with equal week numbers share one sticky header; the year is not part of the id.
        return mData.get(position).getWeekOfYear();
    }

    @Override
    public ViewHeaderItemHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_teacher_header_item, parent, false);
        return new ViewHeaderItemHolder(v);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHeaderItemHolder viewHolder, int position) {
        int week = mData.get(position).getWeekOfYear();
        int year = mData.get(position).getYear();
        java.util.Calendar calendar = java.util.Calendar.getInstance(mSweden);
        // Same clear-then-set date resolution as in onBindViewHolder.
        calendar.clear();
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        calendar.set(Calendar.YEAR, year);
        // Monday (2) and Friday (6) bound the work week; a week crossing a month boundary gets
        // both month names joined by a hyphen.
        calendar.set(Calendar.DAY_OF_WEEK, 2);

        String month1 = new SimpleDateFormat("MMM", mSweden).format(calendar.getTime()).toLowerCase();
        calendar.set(Calendar.DAY_OF_WEEK, 6);
        String month2 = new SimpleDateFormat("MMM", mSweden).format(calendar.getTime()).toLowerCase();
        // Dots are stripped from the abbreviations before translation, since the formatter can
        // return month abbreviations ending in a period.
        month1 = month1.replaceAll("\\.", "");
        month2 = month2.replaceAll("\\.", "");

        if (month1.equals(month2)) {
            viewHolder.monthHLabel.setText(Helper.translate(res, month1));
        } else {
            month1 = Helper.translate(res, month1) + "-" + Helper.translate(res, month2);
            viewHolder.monthHLabel.setText(month1);
        }

        // The week number comes from the first row of the header's group.
        String weekText = res.getString(R.string.schedule_week, mData.get(position).getWeekOfYear());
        viewHolder.weekHLabel.setText(weekText);

        viewHolder.weekHLabel.setTypeface(mTf);
        viewHolder.monthHLabel.setTypeface(mTf);
    }

    /**
     * Number of elements inside the adapter (number of days).
     *
     * @return int
     */
    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Until a listener is set, row taps are ignored.
     */
    void setActionListener(TeacherActionListener listener) {
        this.mActionListener = listener;
    }

    interface TeacherActionListener {
        void weekClicked(int pos);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView day, date, count, span;
        ProgressBar progress;
        RelativeLayout background, circle;

        public ViewHolder(View v) {
            super(v);
            circle = v.findViewById(R.id.circle_bg);
            date = v.findViewById(R.id.schedule_teacher_overview_date);
            day = v.findViewById(R.id.schedule_teacher_overview_day);
            span = v.findViewById(R.id.schedule_teacher_overview_span);
            progress = v.findViewById(R.id.schedule_teacher_overview_progress);
            count = v.findViewById(R.id.schedule_teacher_overview_count);
            background = v.findViewById(R.id.teacher_overview_item_background);
        }
    }

    static class ViewHeaderItemHolder extends RecyclerView.ViewHolder {
        TextView monthHLabel;
        TextView weekHLabel;

        ViewHeaderItemHolder(View v) {
            super(v);
            weekHLabel = v.findViewById(R.id.schedule_teacher_header_item_week_label);
            monthHLabel = v.findViewById(R.id.schedule_teacher_header_item_month_label);
        }
    }
}
