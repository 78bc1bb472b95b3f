/*
 * Shows a list of kids, each row with a round avatar, a name, a check mark for today's check-in
 * and one of five states: paused, sick with a return date, free, no schedule, or a time span drawn
 * on a progress bar. Rows are grouped under sticky headers keyed by department. animateTo brings
 * the shown list in line with a new one through remove, add and move steps, in that order, so each
 * change gets its own animation. A single click listener, shared by all rows, reads the holder tag
 * and reports the row's adapter position to the action listener. Calendars use the sv-SE locale,
 * so week numbers and day-of-week values follow its week rules.
 */
package lansatro;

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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import custom.CircleTransform;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class WeekOverviewAdapter extends RecyclerView.Adapter<WeekOverviewAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter {

    /**
     * The constructor replaces this with the caller's own list object, so removeItem, addItem and
     * moveItem change that list too.
     */
    private List<Kid> mData = new ArrayList<>();
    private final Typeface mTf;
    private final Activity mActivity;
    private final Locale mSweden;
    /**
     * Day and month without padding; 5 March becomes "5/3".
     */
    SimpleDateFormat sdfSick = new SimpleDateFormat("d/M");
    private WeekOverViewActionListener mActionListener;


    /**
     * The argument is the row's current adapter position at click time, not an id of the kid.
     */
    interface WeekOverViewActionListener {
        void kidClicked(int kidOfSchool);
    }

    /**
     * The typeface comes from the assets folder, named by a string resource, and is created once
     * here so each bind can reuse it.
     */
    WeekOverviewAdapter(List<Kid> data, Activity activity) {
        mData = data;
        String fontPath = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), fontPath);
        mActivity = activity;
        mSweden = new Locale("sv", "SE");
    }


    /**
     * Looks up each child view once per inflated row. The four containers share the row, and
     * onBindViewHolder shows one or two of them at a time.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        View normalContainer;
        View noScheduleContainer;
        View freeContainer;
        View sickContainer;

        RelativeLayout background;


        TextView freeLabel;
        TextView noScheduleLabel;
        ImageView img;
        TextView name;
        TextView span;
        ProgressBar progress;
        TextView sickHeaderLabel;
        TextView sickDate;
        ImageView check;


        public ViewHolder(View itemView) {
            super(itemView);
            normalContainer = itemView.findViewById(R.id.normal);
            noScheduleContainer = itemView.findViewById(R.id.no_schedule);
            freeContainer = itemView.findViewById(R.id.free);
            sickContainer = itemView.findViewById(R.id.sick);


            background = itemView.findViewById(R.id.schedule_week_overview_bg);


            freeLabel = itemView.findViewById(R.id.free_label);
            noScheduleLabel = itemView.findViewById(R.id.no_schedule_label);

            img = itemView.findViewById(R.id.image);
            name = itemView.findViewById(R.id.name);
            span = itemView.findViewById(R.id.span);
            progress = itemView.findViewById(R.id.progress);

            sickDate = itemView.findViewById(R.id.sick_date);
            sickHeaderLabel = itemView.findViewById(R.id.sick_kid_header);
            check = itemView.findViewById(R.id.checkmark);

        }
    }

    @Override
    public WeekOverviewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_week_overview_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Kid kid = mData.get(position);
        // With a thumbnail URL, Picasso loads it, scales it to 300x300, crops it to a circle and
        // shows a placeholder until then.
        if (kid.getThumbImage() != null) {
            Picasso.get().
                    load(Uri.parse(kid.getThumbImage())).
                    placeholder(R.drawable.temp_placeholder_round)
                    .resize(300, 300)
                    .transform(new CircleTransform())
                    .into(holder.img);
        } else {
            // A recycled holder may still have a load running for an earlier kid; cancelling it
            // keeps that image from replacing the blank avatar.
            Picasso.get().cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.blank_user_small_round);
        }

        holder.name.setText(kid.getName());
        holder.name.setTypeface(mTf);
        // The listener is shared by all rows, so it cannot hold a position. The tag lets it find
        // this row's holder at click time.
        holder.background.setOnClickListener(openKidListener);
        // The tag is the holder. openKidListener reads its current adapter position and passes
        // it to kidClicked.
        holder.background.setTag(holder);
        Calendar now = Calendar.getInstance(mSweden);

        // The check shows only when the kid is checked in and the row's day and week number both
        // equal today's under sv-SE week rules; the year is not compared.
        if (kid.isCheckedIn() && kid.getCalDay() == now.get(Calendar.DAY_OF_WEEK) && kid.getCalWeek() == now.get(Calendar.WEEK_OF_YEAR)) {
            holder.check.setVisibility(View.VISIBLE);
        } else {
            holder.check.setVisibility(View.INVISIBLE);
        }

        Calendar week = Calendar.getInstance(mSweden);
        week.clear();
        week.set(Calendar.YEAR, now.get(Calendar.YEAR));
        week.set(Calendar.WEEK_OF_YEAR, kid.getCalWeek());
        week.set(Calendar.DAY_OF_WEEK, kid.getCalDay());

        // getIsPaused is an int flag where 1 means paused. A start of "ledig" marks a free day,
        // and a start of null or the literal text "null" means no schedule.
        boolean isPaused = (kid.getIsPaused() == 1);
        boolean hasComingBackDate = kid.isSickToday() && kid.getBackFromSickness() != null;
        boolean isFree = (kid.getStart() != null && kid.getStart().equals("ledig"));
        boolean noScheduleInIt = (kid.getStart() == null || kid.getStart().equals("null"));


        // Branch order sets priority: paused beats everything, the sick row appears only when the
        // row is today's, free comes before no schedule, and a parsable span comes last. Every
        // branch sets every container's visibility because holders are reused and would otherwise
        // keep an earlier row's state.
        if (isPaused) {
            holder.normalContainer.setVisibility(View.VISIBLE);

            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);

            holder.noScheduleContainer.setVisibility(View.VISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            // The paused state reuses the no-schedule label in grey. The no-schedule branch sets
            // orange, so each branch must set the colour itself.
            holder.noScheduleLabel.setText(mActivity.getString(R.string.tyra_paused));
            holder.noScheduleLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.grey_label_color));
            holder.noScheduleLabel.setTypeface(mTf);
        } else if (hasComingBackDate && kid.getCalDay() == now.get(Calendar.DAY_OF_WEEK) && kid.getCalWeek() == now.get(Calendar.WEEK_OF_YEAR)) {
            holder.normalContainer.setVisibility(View.INVISIBLE);

            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);

            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.VISIBLE);
            // A return date of 5 March is formatted as "5/3" and passed into the string resource.
            String text = mActivity.getString(R.string.schedule_scheduled_back, sdfSick.format(kid.getBackFromSickness()));
            holder.sickDate.setText(text);
            holder.sickDate.setTypeface(mTf);
            holder.sickHeaderLabel.setTypeface(mTf);
        } else if (isFree) {
            holder.normalContainer.setVisibility(View.INVISIBLE);

            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);

            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.VISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            holder.freeLabel.setTypeface(mTf);
            holder.freeLabel.setText(mActivity.getString(R.string.tyra_absent));
        } else if (noScheduleInIt) {
            holder.normalContainer.setVisibility(View.VISIBLE);

            holder.progress.setVisibility(View.INVISIBLE);
            holder.span.setVisibility(View.INVISIBLE);

            holder.noScheduleContainer.setVisibility(View.VISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            holder.noScheduleLabel.setTextColor(ContextCompat.getColor(mActivity, R.color.md_orange_300));
            holder.noScheduleLabel.setText(mActivity.getString(R.string.schedule_no_sched));
            holder.noScheduleLabel.setTypeface(mTf);
        } else {
            holder.normalContainer.setVisibility(View.VISIBLE);

            holder.progress.setVisibility(View.VISIBLE);
            holder.span.setVisibility(View.VISIBLE);

            holder.noScheduleContainer.setVisibility(View.INVISIBLE);
            holder.freeContainer.setVisibility(View.INVISIBLE);
            holder.sickContainer.setVisibility(View.INVISIBLE);

            holder.span.setText(kid.getStart() + " - " + kid.getEnd());
            holder.span.setTypeface(mTf);
            // The start slot becomes the primary progress and the end slot the secondary, so the
            // bar shows the span between them. If either time cannot be parsed, the fallback
            // covers slots 0 to 24.
            try {
                int progressStart = getProgressFromTime(kid.getStart());
                int progressEnd = getProgressFromTime(kid.getEnd());

                holder.progress.setProgress(progressStart);
                holder.progress.setSecondaryProgress(progressEnd);
            } catch (Exception e) {
                e.printStackTrace();
                holder.progress.setProgress(0);
                holder.progress.setSecondaryProgress(24);
            }
        }
    }

    /**
     * Turns an "HH:mm" time into a count of half-hour slots from 06:00. For example, "08:45" gives
     * (8 - 6) / 0.5 = 4, plus 1 because 45 >= 30, so 5. Hours below 6 give 0, and hours above 18
     * give 24. null, "ledig" and "null" throw. A time without a colon or with non-digits throws
     * from the split or the parse, and onBindViewHolder catches both.
     */
    private int getProgressFromTime(String time) throws Exception {
        //08:00..
        //TODO: Check the real length and start to get exact positions.
        //TODO: Batch nulls

        if (time == null) {
            throw new Exception("Time string is null");
        }

        if (time.equals("ledig")) {
            throw new Exception("Time string is ledig, can't parse");
        }

        if (time.equals("null")) {
            throw new Exception("Time string is \"null\", can't parse");
        }

        // Only the first two pieces are read, so "08:00:00" gives 8 and 0.
        String hrs = time.split(":")[0];
        String mins = time.split(":")[1];

        int hours = Integer.parseInt(hrs);
        int minutes = Integer.parseInt(mins);

        //if before 06:00, return 0

        if (hours < 6) {
            return 0;
        }

        //if after 18:00, return 24
        if (hours > 18) {
            return 24;
        }

        // Dividing by 0.5 doubles the whole hours past six, one slot per half hour.
        int base = (int) ((double) (hours - 6) / 0.5);
        int addOn = (minutes >= 30) ? 1 : 0;
        return base + addOn;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same department name get the same id and so share a header. abs keeps most
        // ids non-negative.
        return Math.abs(mData.get(position).getDepartment().hashCode());
    }

    //STICKY HEADS
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.week_header, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to wrap
        // the header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast expects the root of week_header to be a TextView.
        TextView textView = (TextView) holder.itemView;
        String department = mData.get(position).getDepartment();

        Calendar now = Calendar.getInstance(mSweden);
        Calendar week = Calendar.getInstance(mSweden);
        week.clear();
        week.set(Calendar.YEAR, now.get(Calendar.YEAR));
        week.set(Calendar.WEEK_OF_YEAR, mData.get(position).getCalWeek());
        week.set(Calendar.DAY_OF_WEEK, mData.get(position).getCalDay());

        textView.setText(department);
        textView.setTypeface(mTf);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * removeItem, addItem and moveItem each change mData and then send the matching notification,
     * keeping the list and the RecyclerView's view of it in step.
     */
    public Kid removeItem(int position) {
        Kid model = mData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, Kid model) {
        mData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final Kid model = mData.remove(fromPosition);
        mData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removals come first, so additions insert into a list holding only kids that stay. Moves then
     * put those kids at their new indices. Matching uses contains and indexOf, so it depends on
     * Kid equality.
     */
    public void animateTo(List<Kid> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<Kid> newModels) {
        // Going from the end means a removal shifts only indices that have already been checked.
        for (int i = mData.size() - 1; i >= 0; i--) {
            final Kid model = mData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Kid> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final Kid model = newModels.get(i);
            // A new kid is inserted at its index in newModels. Earlier indices have already been
            // filled, so the position is valid.
            if (!mData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Kid> newModels) {
        // Walks the target order backwards and moves each kid found at a different index to its
        // target index. Kids missing from mData give -1 and are skipped.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Kid model = newModels.get(toPosition);
            final int fromPosition = mData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    void setActionListener(WeekOverViewActionListener actionListener) {
        mActionListener = actionListener;
    }

    /**
     * getAdapterPosition returns NO_POSITION while a row is being removed or the layout is
     * pending, so those clicks are dropped. Clicks before setActionListener is called are dropped
     * too.
     */
    private View.OnClickListener openKidListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ((ViewHolder) v.getTag()).getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            if (mActionListener != null) mActionListener.kidClicked(position);
        }
    };

}
