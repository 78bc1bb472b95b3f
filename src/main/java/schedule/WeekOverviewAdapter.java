/*
 * Builds the rows and sticky department headers of a week schedule list, one row per Kid for the
 * chosen day. Each row bind picks exactly one of five displays (closed day, sick, "ledig", no
 * schedule, or a time span with a half-hour progress bar), and each header counts the department's
 * kids not shown as free or sick. A shared selectedDay index into dayIsClosed steers both row and
 * header binding. The list passed in is kept as the adapter's own, and animateTo edits it in place
 * while sending the matching item notifications. Row taps go through one shared listener to an
 * optional WeekOverViewActionListener.
 */
package schedule;

import android.app.Activity;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import custom.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class WeekOverviewAdapter extends RecyclerView.Adapter<WeekOverviewAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter {
    /**
     * The same list object the caller passes in, not a copy; removeItem, addItem and moveItem
     * mutate it, so the caller's list changes too.
     */
    private List<Kid> mData = new ArrayList<>();
    private final Typeface mTf;
    private final Activity mActivity;
    private final Locale mSweden;
    /**
     * One flag per selectable day, read at dayIsClosed[selectedDay]; the array must be long enough
     * for every index given to setSelectedDay.
     */
    private final boolean[] dayIsClosed;
    private WeekOverViewActionListener mActionListener;
    /**
     * Index into dayIsClosed for the day being shown; starts at the first entry.
     */
    private int selectedDay = 0;

    SimpleDateFormat sdfSick = new SimpleDateFormat("d/M");

    /**
     * Loads the font asset once here so every bind reuses one Typeface instead of reading assets
     * per row.
     */
    WeekOverviewAdapter(List<Kid> data, Activity activity, boolean[] isClosed) {
        mData = data;
        dayIsClosed = isClosed;
        String FONT = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), FONT);
        mActivity = activity;
        mSweden = new Locale("sv", "SE");
    }
    @Override
    public WeekOverviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Passing false for attachToRoot lets RecyclerView attach the row itself while the parent
        // still supplies layout params.
        View contactView = inflater.inflate(R.layout.schedule_week_overview_item, parent, false);

        // Return a new holder instance
        return new ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Position indexes mData directly, so it must match the list as last notified.
        Kid mDataSet = mData.get(position);

        if (mDataSet.getThumbImage() != null) {
            // Rows with a thumbnail URL load it asynchronously, showing the round placeholder
            // until the circle-cropped 300x300 image arrives.
            Picasso.get()
                    .load(Uri.parse(mDataSet.getThumbImage()))
                    .placeholder(R.drawable.temp_placeholder_round)
                    .resize(300, 300)
                    .transform(new CircleTransform())
                    .into(holder.img);
        } else {
            // A recycled row may still have an earlier load in flight; cancelling it keeps that
            // load from later replacing the blank image set next.
            Picasso.get().cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.blank_user_small_round);
        }

        holder.name.setText(mDataSet.getName());
        holder.name.setTypeface(mTf);

        holder.background.setOnClickListener(openKidListener);
        // The holder is stored as the tag so the shared openKidListener can find the row's current
        // adapter position at click time.
        holder.background.setTag(holder);

        Calendar today = Calendar.getInstance(mSweden);

        Calendar calKid = Calendar.getInstance(mSweden);
        calKid.clear();
        calKid.set(Calendar.YEAR, today.get(Calendar.YEAR));
        calKid.set(Calendar.WEEK_OF_YEAR, mDataSet.getCalWeek());
        calKid.set(Calendar.DAY_OF_WEEK, mDataSet.getCalDay());

        // Only kids flagged sick today with a known return date go on to the Helper check below.
        boolean sickNow = mDataSet.isSickToday() && mDataSet.getBackFromSickness() != null;
        boolean isFree = mDataSet.getStart() != null && mDataSet.getStart().equals("ledig");
        // A missing start value and the literal text "null" both count as having no schedule.
        boolean noSchedule = mDataSet.getStart() == null || mDataSet.getStart().equals("null");

        boolean isSickToday = false;

        if (sickNow) {
            Date backFromSickness = mDataSet.getBackFromSickness();
            int dayOfWeek = mDataSet.getCalDay();
            int weekOfYear = mDataSet.getCalWeek();
            String name = mDataSet.getName();
            int year = mDataSet.getCalYear();

            // The Helper result decides whether the sick display wins; when false the row falls
            // through to the free, no-schedule or time branches.
            boolean childIsSickToday = Helper.checkIfChildIsSickNew(mSweden, name, dayOfWeek, weekOfYear, year, backFromSickness);
            isSickToday = childIsSickToday;
        }

        // A closed day overrides every per-kid state; the state containers go INVISIBLE here,
        // keeping their layout space under the closed icon and label.
        if (dayIsClosed[selectedDay]) {
            holder.closedIcon.setVisibility(View.VISIBLE);
            holder.closedLabel.setVisibility(View.VISIBLE);
            holder.normalContainer.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);
            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);
        } else if (sickNow && isSickToday) {
            holder.closedIcon.setVisibility(View.GONE);
            holder.closedLabel.setVisibility(View.GONE);
            holder.normalContainer.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);
            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.VISIBLE);

            // The return date shows as day/month, for example 5 March as "5/3", inside the
            // schedule_scheduled_back string.
            String formattedDate = sdfSick.format(mDataSet.getBackFromSickness());

            holder.sickDate.setText(mActivity.getString(R.string.schedule_scheduled_back, formattedDate));
            holder.sickDate.setTypeface(mTf);
            holder.sickHeaderLabel.setTypeface(mTf);
        } else if (isFree) {
            holder.closedIcon.setVisibility(View.GONE);
            holder.closedLabel.setVisibility(View.GONE);
            holder.normalContainer.setVisibility(View.INVISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);
            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.VISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            holder.freeLabel.setTypeface(mTf);

        } else if (noSchedule) {
            holder.closedIcon.setVisibility(View.GONE);
            holder.closedLabel.setVisibility(View.GONE);
            // The normal container stays visible with the no-schedule container, while its
            // progress bar and span stay hidden.
            holder.normalContainer.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);
            holder.noScheduleContainer.setVisibility(View.VISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            holder.noScheduleLabel.setTypeface(mTf);
        } else {
            holder.closedIcon.setVisibility(View.GONE);
            holder.closedLabel.setVisibility(View.GONE);
            holder.normalContainer.setVisibility(View.VISIBLE);
            holder.progress.setVisibility(View.VISIBLE);
            holder.span.setVisibility(View.VISIBLE);
            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            // Start and end are shown as stored, for example "08:00 - 16:30".
            holder.span.setText(mDataSet.getStart() + " - " + mDataSet.getEnd());
            holder.span.setTypeface(mTf);

            try {
                // Primary progress marks the start step and secondary progress marks the end step,
                // so the bar shows the span between them.
                int start = getProgressFromTime(mDataSet.getStart());
                int end = getProgressFromTime(mDataSet.getEnd());

                holder.progress.setProgress(start);
                holder.progress.setSecondaryProgress(end);
            } catch (Exception e) {
                // Any parse failure, such as an end value without a colon or one equal to "ledig",
                // falls back to the full range 0 to 24.
                e.printStackTrace();

                holder.progress.setProgress(0);
                holder.progress.setSecondaryProgress(24);
            }

        }
    }

    // Maps an "HH:mm" time to a half-hour step between 06:00 (0) and 18:00 (24)
    private int getProgressFromTime(String tidParse) throws Exception {
        // Each of these three values makes the caller's catch block show the full range instead of
        // a span.
        if (tidParse == null) {
            throw new Exception("Time string is null");
        }
        if (tidParse.equals("ledig")) {
            throw new Exception("Time string is ledig, can't parse");
        }
        if (tidParse.equals("null")) {
            throw new Exception("Time string is \"null\", can't parse");
        }
        // A string without a colon throws ArrayIndexOutOfBoundsException and non-digits throw
        // NumberFormatException; both reach the caller's catch.
        int hour = Integer.parseInt(tidParse.split(":")[0]);
        int min = Integer.parseInt(tidParse.split(":")[1]);

        // Hours before 6 clamp to 0 and hours after 18 clamp to 24, so "05:10" gives 0 and "19:00"
        // gives 24.
        if (hour < 6){
            return 0;
        } else if (hour > 18){
            return 24;
        } else {
            // Each hour past 6 is two half-hour steps and minutes of 30 or more add one; "08:45"
            // gives (8-6)/0.5 = 4, plus 1 = 5.
            double tmpval = (double)(hour-6) / 0.5;
            int returnInt = (int)tmpval;
            if (min>=30){
                returnInt++;
            }
            return returnInt;
        }

    }

    /**
     * Looks up every child view once per inflated row so binding never searches the view tree
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, span, sickHeaderLabel, sickDate, noScheduleLabel, freeLabel, closedLabel;
        ImageView check, closedIcon;
        ProgressBar progress;
        ImageView img;
        View normalContainer;
        View noScheduleContainer;
        View freeContainer;
        View sickContainer;
        RelativeLayout background;

        public ViewHolder(View itemView) {
            super(itemView);

            // The four state containers are plain Views because binding only toggles their
            // visibility.
            normalContainer = itemView.findViewById(R.id.normal);
            noScheduleContainer = itemView.findViewById(R.id.no_schedule);
            freeContainer = itemView.findViewById(R.id.free);
            sickContainer = itemView.findViewById(R.id.sick);

            background = (RelativeLayout) itemView.findViewById(R.id.schedule_week_overview_bg);
            freeLabel = (TextView) itemView.findViewById(R.id.free_label);
            noScheduleLabel = (TextView) itemView.findViewById(R.id.no_schedule_label);
            img = (ImageView) itemView.findViewById(R.id.image);
            name = (TextView) itemView.findViewById(R.id.name);
            span = (TextView) itemView.findViewById(R.id.span);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);

            sickDate = (TextView) itemView.findViewById(R.id.sick_date);
            sickHeaderLabel = (TextView) itemView.findViewById(R.id.sick_kid_header);

            check = (ImageView) itemView.findViewById(R.id.checkmark);
            closedIcon = (ImageView) itemView.findViewById(R.id.school_closed_icon);
            closedLabel = (TextView) itemView.findViewById(R.id.school_closed_label);
        }
    }



    /*((((((((((((((((((((((((((((((
    ... Code for all the stickies
        ))))))))))))))))))))))))))))))
    */
    @Override
    public long getHeaderId(int position) {
        // Rows whose department strings are equal get the same id, and the sticky-header library
        // draws one header over each consecutive run of equal ids.
        Kid kid = mData.get(position);
        int hashCode = kid.getDepartment().hashCode();
        return Math.abs(hashCode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.week_header, parent, false);

        // Return a new holder instance
        return new RecyclerView.ViewHolder(contactView) {

        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Called with the position of the first row under the header; that row's department names
        // the group.
        TextView view = (TextView) holder.itemView;
        Kid mDataSet = mData.get(position);
        String departmentName = mDataSet.getDepartment();

        Calendar today = Calendar.getInstance(mSweden);

        Calendar calKid = Calendar.getInstance(mSweden);
        calKid.clear();

        calKid.set(Calendar.YEAR, today.get(Calendar.YEAR));
        calKid.set(Calendar.WEEK_OF_YEAR, mData.get(position).getCalWeek());
        calKid.set(Calendar.DAY_OF_WEEK, mData.get(position).getCalDay());

        int checkedInCount = 0;

        // On a closed day the header count is zero whatever the kids' states.
        if (dayIsClosed[selectedDay]) {
            checkedInCount = 0;
        } else {
            // Scans every row, not just the visible ones, so the count covers the whole
            // department.
            for (int i = 0; i < mData.size(); i++) {

                if (mData.get(i).getDepartment().equals(departmentName)) {
                    boolean isFree = mData.get(i).getStart() != null && mData.get(i).getStart().equals("ledig");

                    boolean sickNow = mData.get(i).isSickToday() && mData.get(i).getBackFromSickness() != null;
                    boolean isSickToday = false;

                    if (sickNow){
                        Date backFromSickness = mData.get(i).getBackFromSickness();
                        int dayOfWeek = mData.get(i).getCalDay();
                        int weekOfYear = mData.get(i).getCalWeek();
                        String name = mData.get(i).getName();
                        int year = mData.get(i).getCalYear();

                        boolean childIsSickToday = Helper.checkIfChildIsSickNew(mSweden, name, dayOfWeek, weekOfYear, year, backFromSickness);
                        isSickToday = childIsSickToday;
                    }

                    // Free kids and kids confirmed sick today are left out; everyone else counts,
                    // including kids with no schedule.
                    if (isFree) {
                        //Do nothing
                    } else if (sickNow && isSickToday){
                        //Do nothing
                    } else {
                        checkedInCount++;
                    }
                }
            }
        }

        if (mDataSet.getCalDay() == today.get(Calendar.DAY_OF_WEEK) && mDataSet.getCalWeek() == today.get(Calendar.WEEK_OF_YEAR)) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).getDepartment().equals(departmentName)) {
                    mData.get(i).isCheckedIn();
                }
            }
        }


        // For example, a department of 5 kids with one "ledig" and one sick today reads "Name
        // (3)".
        view.setText(departmentName + " (" + String.valueOf(checkedInCount) + ")");
        view.setTypeface(mTf);
    }
    /*
            ... End of all the stickies
    ((((((((((((((((((((((((((((((
    */

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Kid removeItem(int position){
        // Notifying right after the list edit keeps RecyclerView's positions in step with mData.
        Kid model = mData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Kid model) {
        mData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Removal first means toPosition is read against the shortened list, which is the index
        // the item ends up at.
        final Kid model = mData.remove(fromPosition);
        mData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: removals first leave only kept items, additions then insert missing ones at
     * their target indices, and moves last fix the remaining order; all three rely on Kid equality
     * through contains and indexOf.
     */
    public void animateTo(List<Kid> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<Kid> newModels) {
        // Walking backwards keeps the lower indices still to be visited valid after each
        // removeItem.
        for (int i = mData.size() - 1; i >= 0; i--) {
            final Kid model = mData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Kid> newModels) {
        // Inserting at the new list's index works because earlier indices have already been filled
        // in this forward pass.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final Kid model = newModels.get(i);
            if (!mData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Kid> newModels) {
        // Walking from the end places items from the back, and fromPosition is looked up fresh
        // each time since earlier moves shift indices.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Kid model = newModels.get(toPosition);
            final int fromPosition = mData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private View.OnClickListener openKidListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the row's holder, whose current adapter position is read here.
            int position = ((ViewHolder) v.getTag()).getAdapterPosition();
            // NO_POSITION appears while the row is being removed or before layout settles; such
            // clicks and clicks with no listener set are ignored.
            if (position != RecyclerView.NO_POSITION && mActionListener != null) {
                mActionListener.kidClicked(position);
            }
        }
    };

    /**
     * Passing null turns row clicks off again.
     */
    void setActionListener(WeekOverViewActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Only stores the index; rows and headers show the new day on their next bind, so the caller
     * must trigger a refresh.
     */
    public void setSelectedDay(int selectedDay) {
        this.selectedDay = selectedDay;
    }

    /**
     * The position passed to kidClicked is the adapter position at click time, which indexes
     * mData.
     */
    interface WeekOverViewActionListener {
        void kidClicked(int position);
    }
}
