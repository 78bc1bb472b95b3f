/*
 * Binds a list of Kid records to rows showing a round thumbnail, the full name and a check box,
 * and groups the rows under sticky department headers. Each check box shows the kid's isCounted
 * flag, where 1 is checked. A click flips that flag in the backing list, passes the kid, its
 * earlier state and its position to the registered ItemClickListener, and then redraws every row.
 * The backing list is held by reference, so the caller that passed it in sees each flip and can
 * change the list and then notify. The static textWidth and ellipsize shorten text by width,
 * counting narrow characters as half width.
 */
package admin.admin.children.privacy_blog;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseImageView;
import com.squareup.picasso.Picasso;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import model.Kid;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

public class SuperChildrenMayNotAppearInBlogAdapter extends RecyclerView.Adapter<SuperChildrenMayNotAppearInBlogAdapter.ViewHolder> implements StickyRecyclerHeadersAdapter {

    private final Typeface mTf;
    /**
     * Held by reference: the constructor and setList store the caller's list object itself, so
     * changes made on either side are shared.
     */
    private List<Kid> mData = new ArrayList<>();
    private final Activity mActivity;
    /**
     * Regex that matches any character outside the narrow set; removing these leaves only the
     * narrow characters for textWidth to count.
     */
    private static final String NON_THIN = "[^iIl1\\.,']";

    /**
     * Every kid needs a non-null id, because the id's hash is used as the stable id that the
     * constructor enables.
     */
    @Override
    public long getItemId(int position) {
        return mData.get(position).getId().hashCode();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final ParseImageView image;
        private final TextView name;
        private final TextView role;
        private final CheckBox check;


        public ViewHolder(View itemView) {
            super(itemView);
            image = (ParseImageView) itemView.findViewById(R.id.super_inactivate_prof_image_view);
            name = (TextView) itemView.findViewById(R.id.super_inactivate_name_label);
            role = (TextView) itemView.findViewById(R.id.super_inactivate_role_label);
            check = (CheckBox) itemView.findViewById(R.id.super_inactivate_check_box);
        }
    }

    public SuperChildrenMayNotAppearInBlogAdapter(Activity activity, ArrayList<Kid> kids) {

        // Must be called before the adapter is attached to a RecyclerView, which is why it happens
        // in the constructor.
        setHasStableIds(true);
        // The font file name comes from a string resource. The typeface is loaded from the assets
        // fonts folder once per adapter and reused for both names and headers.
        String path = "fonts/" + activity.getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(activity.getAssets(), path);
        mData = kids;
        mActivity = activity;
    }

    @Override
    public SuperChildrenMayNotAppearInBlogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.inactivate_switch_item, parent, false);
        return new SuperChildrenMayNotAppearInBlogAdapter.ViewHolder(v);
    }

    /**
     * Looks the row up by the holder's adapter position; the click handler reads that position
     * again later, because rows may have moved by then.
     */
    @Override
    public void onBindViewHolder(final SuperChildrenMayNotAppearInBlogAdapter.ViewHolder holder, int position) {

        final int pos = holder.getAdapterPosition();

        final Kid kid = mData.get(pos);

        String name = kid.getFirstName() + " " + kid.getLastName();
        holder.name.setText(name);
        holder.name.setTypeface(mTf);
        // The role label in the shared row layout is not used for children.
        holder.role.setVisibility(View.GONE);
        // Kids without a thumbnail get the blank round avatar; both paths show the round
        // placeholder while the image loads.
        if (kid.getThumbImage() != null) {
            Picasso.get().load(kid.getThumbImage())
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(holder.image);
        } else {
            Picasso.get().load(R.drawable.blank_user_small_round)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(holder.image);
        }


        // Only the value 1 counts as checked; any other value shows the box unchecked.
        final boolean isCounted = kid.getIsCounted() == 1;
        holder.check.setChecked(isCounted);

        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    Timber.v("ITEM CLICKED");
                    // This is the position at click time. A value of -1 means the holder is no
                    // longer tied to an adapter position, so the click is ignored.
                    int pis = holder.getAdapterPosition();
                    if (pis != -1) {
                        Timber.v("ITEM CLICKED PIS != -1");
                        boolean checked = kid.getIsCounted() == 1;
                        // Flips the flag in place: 1 becomes 0, and any other value becomes 1.
                        mData.get(pis).setIsCounted(checked ? 0 : 1);
                        // The listener receives the state from before the toggle
                        mItemClickListener.itemClicked(kid, checked, pis);
                        // A full refresh also fires the adapter data observers, which lets a
                        // sticky header decoration rebuild its headers.
                        SuperChildrenMayNotAppearInBlogAdapter.this.notifyDataSetChanged();
                    }
                } else {
                    Timber.v("ITEM CLICK LISTENER NULL");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setList(List<Kid> data) {
        // Swaps the list reference, so later changes to the list passed in earlier no longer reach
        // this adapter.
        mData = data;
        notifyDataSetChanged();
    }

    /*
         * HEADERS FOR DEPARTMENTS
         */

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_list_view_header, parent, false);
        return new SuperChildrenMayNotAppearInBlogAdapter.ViewHeaderHolder(view);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        SuperChildrenMayNotAppearInBlogAdapter.ViewHeaderHolder holder = (SuperChildrenMayNotAppearInBlogAdapter.ViewHeaderHolder)viewholder;
        holder.topic.setTypeface(mTf);
        // The header text is the department of the row at the given position; getHeaderId decides
        // which rows share a header.
        holder.topic.setText(mData.get(position).getDepartment());
    }

    /**
     * Rows with equal department strings get equal ids, so the sticky header decoration places
     * them under one header. A null department and an empty list both map to 0.
     */
    @Override
    public long getHeaderId(int position) {

        if (mData.isEmpty()) {
            return 0;
        } else {
            if (mData.get(position).getDepartment() == null) {
                return 0;
            }
            return Math.abs(mData.get(position).getDepartment().hashCode());
        }
    }


    /**
     * Each narrow character counts as half, with integer division over the total. For example,
     * "Hello" has two narrow l's, so its width is 5 - 2/2 = 4.
     */
    private static int textWidth(String str) {
        return str.length() - str.replaceAll(NON_THIN, "").length() / 2;
    }

    public static String ellipsize(String text, int max) {

        // Text that already fits within max is returned unchanged.
        if (textWidth(text) <= max)
            return text;

        // Looks for the last space at or before max-3, which leaves room for the three dots. If
        // there is no such space, the text is cut at exactly max-3 characters.
        int end = text.lastIndexOf(' ', max - 3);

        if (end == -1)
            return text.substring(0, max-3) + "...";

        int newEnd = end;

        // Moves forward one space at a time while the prefix plus dots stays narrower than max,
        // and keeps the last cut that fit. For example, "aa bb cc dd" with max 8: the first cut is
        // at 5, the next space is at 8, and "aa bb cc..." has width 11, so the result is "aa
        // bb...".
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);

            if (newEnd == -1)
                newEnd = text.length();

        } while (textWidth(text.substring(0, newEnd) + "...") < max);

        return text.substring(0, end) + "...";
    }

    public static class ViewHeaderHolder extends RecyclerView.ViewHolder {
        private final TextView topic;

        public ViewHeaderHolder(View itemView) {
            super(itemView);
            topic = (TextView) itemView.findViewById(R.id.events_header_label);
        }
    }

    /**
     * Null until setItemClickListener is called; while it is null, clicks are only logged and the
     * flag is not flipped.
     */
    private ItemClickListener mItemClickListener;

    public interface ItemClickListener {
        /**
         * The position is the adapter position read at the moment of the click.
         */
        void itemClicked(Kid kid, boolean isCounted, int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

}
