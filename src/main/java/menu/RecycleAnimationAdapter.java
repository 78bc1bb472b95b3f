/*
 * Binds a list of news and events to fixed-width cards. Each card shows a topic, a shortened
 * content line, a month and day badge coloured by event type, the author on tablets, and an unread
 * marker. The constructor reads the stored density name and flags the list as empty.
 * onBindViewHolder then either fills a card from its Event or draws a single "no news"
 * placeholder. Read state comes from a string set in shared preferences. Card taps go to the
 * registered OnItemClickListener, after which every row is rebound.
 */
package menu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import custom.CircleTransform;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import model.Author;
import model.Event;

import org.apache.commons.lang3.StringUtils;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class RecycleAnimationAdapter extends RecyclerView.Adapter<RecycleAnimationAdapter.ViewHolder>  {

    /**
     * Receives card taps; this adapter always passes false for isBottomShowing.
     */
    public interface OnItemClickListener {
        void onItemClick(View caller, int position, boolean isBottomShowing);
    }

    // creates a view holder to show the data at each position
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private final ImageView mReadImage;
        private final TextView mTopic;
        private final TextView mContent;
        private final ConstraintLayout mCircle;
        /**
         * Background the layout gave the circle. It is kept so that rows of an unrecognised type
         * can be reset after a recycled holder showed a coloured circle.
         */
        private final Drawable mCircleBackground;
        private final TextView mMonthStr;
        private final TextView mDayStr;
        private final ConstraintLayout mBaseRel ;
        private final ImageView mAuthorImage;
        private final TextView mAuthorName;

        public ViewHolder(View itemView) {
            super(itemView);
            mTopic = itemView.findViewById(R.id.menu_event_news_item_topic_label);
            mContent = itemView.findViewById(R.id.menu_event_news_item_content_label);
            mCircle = itemView.findViewById(R.id.menu_event_news_item_ball_rel_lay);
            mCircleBackground = mCircle.getBackground();
            mMonthStr = itemView.findViewById(R.id.menu_event_news_item_month_label);
            mDayStr = itemView.findViewById(R.id.menu_event_news_item_day_label);
            mBaseRel = itemView.findViewById(R.id.menu_event_news_item_base_rel_lay);
            mReadImage = itemView.findViewById(R.id.menu_event_news_item_unread_image_view);
            mAuthorImage = itemView.findViewById(R.id.menu_event_news_item_author_image);
            mAuthorName = itemView.findViewById(R.id.menu_event_news_item_author_name);

            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Taps are dropped when no listener is set or the holder has no adapter position, for
            // example during removal. After the listener runs, notifyDataSetChanged rebinds every
            // row, so any row state it changed is redrawn.
            if (mItemClickListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                mItemClickListener.onItemClick(view, getAdapterPosition(), false);
                notifyDataSetChanged();
            }
        }

        public ConstraintLayout getmBaseRelLay() {
            return mBaseRel;
        }

        public TextView getmContent() {
            return mContent;
        }

        public TextView getmDayStr() {
            return mDayStr;
        }

        public TextView getmMonthStr() {
            return mMonthStr;
        }

        public ImageView getmReadImage() {
            return mReadImage;
        }

        public TextView getmTopic() {
            return mTopic;
        }
    }
    /**
     * The month abbreviation and the two-digit day use the device language with the country set to
     * SE.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM", new Locale(Locale.getDefault().getLanguage(), "SE"));
    private SimpleDateFormat dayFormat = new SimpleDateFormat("dd", new Locale(Locale.getDefault().getLanguage(), "SE"));

    private ArrayList<Event> mEvents;
    /**
     * Width in pixels forced onto every card in onCreateViewHolder.
     */
    private int mWidth;
    /**
     * Set only in the constructor, so an adapter instance stays in either event mode or
     * placeholder mode for its whole life.
     */
    private boolean mNoEvents = false;
    private Activity mActivity;
    /**
     * Density bucket name read from preferences, defaulting to xxhdpi; only hdpi changes the
     * content cut length.
     */
    private String mDeviceDensityName;

    /**
     * Shared preferences file holding both the density name and the read-event set stored under
     * EVENTS_READ.
     */
    private static final String PREFS_ID = "1002";
    private static final String EVENTS_READ = "events_read_arr";

    // data is passed into the constructor
    public RecycleAnimationAdapter(Activity activity, ArrayList<Event> events, int itemWidth) {
        this.mEvents = events;
        this.mWidth = itemWidth;
        this.mActivity = activity;

        mDeviceDensityName = mActivity.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).getString("density", "xxhdpi");

        // getItemCount returns 0 for a null or empty list. So the placeholder branch in
        // onBindViewHolder is reached only when the list is non-empty but its first item is null.
        if(mEvents == null) {
            mNoEvents = true;
            Timber.v("56789 EVENTS NULL IN ADAPTER");
        }
        else if(mEvents.size() == 0){
            mNoEvents = true;
            Timber.v("56789 EVENTS SIZE IS 0");
        }
        else{
            if(mEvents.get(0) == null){
                mNoEvents = true;
            }

            Timber.v("56789 EVENTS SIZE IS > 0");
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflatr = LayoutInflater.from(parent.getContext());
        View view =  layoutInflatr.inflate(R.layout.ux_menu_event_news_item, parent, false);
        // Replaces the inflated width with mWidth and lets the height wrap content, so every card
        // gets the same width whatever the parent measures.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = mWidth;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        Timber.d("Element " + position + " set.");
        Timber.v("56789 ON BIND VIEW HOLDER EVENT");

        if(!mNoEvents) {

            String topic = null;
            String author_string = "";
            String content;
            String day_str = "";
            String month_str = "";
            String typeStr = null;
            String authorImageThumbUrlStr = null;

            topic = mEvents.get(position).getTopic();
            typeStr = mEvents.get(position).getType();
            mEvents.get(position).getSchoolDisplayName();
            Author author = mEvents.get(position).getAuthor();

            // Without an author the name stays empty and no thumbnail URL is set, so tablets show
            // the placeholder image.
            if (author != null) {
                author_string = author.getName();
                authorImageThumbUrlStr = author.getThumbImage();
            }

            holder.getmTopic().setText(topic);

            content = null;
            if (mEvents.get(position).getContent() != null) {
                content = mEvents.get(position).getContent();
            }

            // Content is cut to 34 characters on hdpi and to 42 otherwise, then gets three dots.
            // Example: on xxhdpi a 50-character text becomes its first 42 characters plus "...".
            final int SPLIT_LENGTH;
            if (mDeviceDensityName.equals("hdpi")) {
                SPLIT_LENGTH = 34;
            } else {
                SPLIT_LENGTH = 42;
            }
            // Content that is null or a single space hides the line entirely (GONE), instead of
            // leaving an empty gap.
            if (content != null && !content.equalsIgnoreCase(" ")) {
                if (content.length() > SPLIT_LENGTH) {
                    content = content.substring(0, SPLIT_LENGTH) + "...";
                }
                holder.getmContent().setText(content);
                holder.getmContent().setVisibility(View.VISIBLE);
            } else {
                holder.getmContent().setVisibility(View.GONE);
            }

            Date date = mEvents.get(position).getDate();
            // A null date leaves both badge labels empty. StringUtils.capitalize upper-cases the
            // first letter, so a month abbreviation the locale writes in lower case still starts
            // with a capital.
            if (date != null) {
                month_str = StringUtils.capitalize(monthFormat.format(date));
                day_str = dayFormat.format(date);
            }

            holder.getmMonthStr().setText(month_str);
            holder.getmDayStr().setText(day_str);

            // Type names are compared exactly and case-sensitively. A null or unknown type gets
            // the circle's original layout background.
            if (Objects.equals(typeStr, "Nyheter")) {
                holder.mCircle.setBackgroundResource(R.drawable.ux_blue_circle);
            } else if (Objects.equals(typeStr, "Personal")) {
                holder.mCircle.setBackgroundResource(R.drawable.ux_e_green_circle);
            } else if (Objects.equals(typeStr, "Övrigt")) {
                holder.mCircle.setBackgroundResource(R.drawable.ux_purple_circle);
            } else if (Objects.equals(typeStr, "Studiedagar")) {
                holder.mCircle.setBackgroundResource(R.drawable.ux_red_circle);
            } else if (Objects.equals(typeStr, "Föräldramöte")) {
                holder.mCircle.setBackgroundResource(R.drawable.ux_orange_circle);
            } else if (Objects.equals(typeStr, "Föräldraförening")) {
                holder.mCircle.setBackgroundResource(R.drawable.ux_pink_circle);
            } else {
                holder.mCircle.setBackground(holder.mCircleBackground);
            }


            // Author details appear only on tablets. Without a thumbnail URL the image view shows
            // the placeholder.
            if (holder.itemView.getContext().getResources().getBoolean(R.bool.isTablet)) {
                if (author_string != null) {
                    holder.mAuthorName.setText(author_string);
                }
                if (authorImageThumbUrlStr != null) {
                    Picasso.get()
                            .load(authorImageThumbUrlStr)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(new CircleTransform())
                            .into(holder.mAuthorImage);
                } else {
                    // Cancelling any earlier Picasso request for this recycled view stops a late
                    // load from replacing the placeholder with another author's image.
                    Picasso.get().cancelRequest(holder.mAuthorImage);
                    holder.mAuthorImage.setImageResource(R.drawable.temp_placeholder_round);
                }
            } else {
                // On phones both author views are hidden.
                holder.mAuthorName.setVisibility(View.GONE);
                holder.mAuthorImage.setVisibility(View.GONE);
            }

            // Reads the read set again for every bound row, defaulting to an empty set, so an item
            // counts as unread until its key is stored.
            Set<String> alreadyReadArr = mActivity.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE).getStringSet(EVENTS_READ, new HashSet<>());

            // The key is the event id followed by its getUpdatedAt(true) value. The marker shows
            // again whenever that value differs from the one stored when the item was read.
            if (!alreadyReadArr.contains(mEvents.get(position).getId() + mEvents.get(position).getUpdatedAt(true))) {
                holder.getmReadImage().setVisibility(View.VISIBLE);
            } else {
                holder.getmReadImage().setVisibility(View.INVISIBLE);

            }
        }
        else{
            Timber.v("56789 FIX SET NO EVENTS IN ADAPTER");
            // Placeholder card: grey "no active news" text on white, with the badge, content,
            // marker and author views hidden.
            holder.getmTopic().setTextColor(Color.LTGRAY);
            holder.getmTopic().setText(mActivity.getString(R.string.menu_no_active_news_to_show));
            holder.mCircle.setVisibility(View.INVISIBLE);
            holder.getmContent().setVisibility(View.GONE);
            holder.getmReadImage().setVisibility(View.INVISIBLE);
            holder.getmBaseRelLay().setBackgroundColor(Color.WHITE);
            holder.getmMonthStr().setVisibility(View.INVISIBLE);
            holder.getmDayStr().setVisibility(View.INVISIBLE);
            holder.mAuthorName.setVisibility(View.INVISIBLE);
            holder.mAuthorImage.setVisibility(View.INVISIBLE);
        }
     
    }

    // total number of rows
    @Override
    public int getItemCount() {
        // A null list yields no rows rather than throwing.
        if(mEvents != null){
            return mEvents.size();
        }
        else{
            return 0;
        }
    }

    // allows clicks events to be caught
    private OnItemClickListener mItemClickListener;

    /**
     * Replaces any earlier listener; with null, taps are ignored.
     */
    public void setMyOnItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

}
