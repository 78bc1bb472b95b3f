/*
 * Shows people from a list of UserInterface entries in a RecyclerView and lets the user pick one;
 * each row has a first name, a relation text from Helper.translate and a thumbnail. The chosen
 * entry is remembered by id in mIsSelected, where "init" stands for no choice. Binding colours and
 * fades each row from that id, and a click toggles it, updates the entries' isSelected flags,
 * tells the listener and rebinds every row. animateTo brings the held list in line with a new one
 * by removals, then additions, then moves, each with its own item notification. The static
 * ellipsize helper does not touch the adapter's state.
 */
package check_in_out;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import model.Parent;

import se.weltalor.android.tyra.R;

public class ParentsAdapter extends RecyclerView.Adapter<ParentsAdapter.ViewHolder> {

    /**
     * This is the list object the caller passed in, so removeItem, addItem, moveItem and animateTo
     * change the caller's list too.
     */
    private List<UserInterface> mData;
    private final Activity mActivity;

    /**
     * Matches any character other than i, I, l, 1, period, comma and apostrophe. textWidth deletes
     * these matches, which leaves only the thin characters to count.
     */
    private static final String NON_THIN = "[^iIl1\\.,']";

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, relation;
        ImageView image;
        View selectedCircle;
        View base;

        public ViewHolder(View v) {
            super(v);

            base = v;
            name = (TextView) v.findViewById(R.id.parent_rel_item_label);
            relation = (TextView) v.findViewById(R.id.parent_rel_item_role_label);
            image = (ParseImageView) v.findViewById(R.id.parent_rel_item_image_circle);
            selectedCircle = v.findViewById(R.id.parent_rel_item_blue_circle);
        }
    }

    private String mIsSelected = "init";

    public interface OnItemClickListener {
        void clickedParent(UserInterface parent);
    }

    private OnItemClickListener onItemClickListener;

    public ParentsAdapter(Activity ctx, List<UserInterface> dataSet, String id) {
        mData = new ArrayList<>();
        mData = dataSet;
        if (id != null) {
            // With a null id the state stays "init", so no row starts selected.
            mIsSelected = id;
        }
        mActivity = ctx;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.parent_item_small_rel, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final UserInterface parentRelative = mData.get(position);


        String parentname = parentRelative.getFirstName();
        String parentrelation = Helper.translate(mActivity,parentRelative.getRelation());
        holder.name.setText(parentname);
        holder.relation.setText(parentrelation);

        // Rows are recycled, so each branch sets the image itself; leaving one out would let a
        // reused row keep another person's picture.
        if(parentRelative.getThumbImage() != null){
            Picasso.get().load(parentRelative.getThumbImage())
                    .placeholder(R.drawable.temp_placeholder).into(holder.image);
        }
        else {
            holder.image.setImageResource(R.drawable.blank_user_small);

        }

        // Colours, circle and alpha are set in both branches for the same recycling reason. A
        // selected row shows the circle and a full-opacity photo, while other rows hide the circle
        // and fade the photo to 0.4. In both states, entries of class Parent get a different
        // relation colour from other entries.
        if(mIsSelected.equals(parentRelative.getId())){
            if(parentRelative instanceof Parent) {
                holder.name.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
                holder.relation.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
            } else {
                holder.name.setTextColor(ContextCompat.getColor(mActivity,R.color.black));
                holder.relation.setTextColor(ContextCompat.getColor(mActivity,R.color.orange_pick_up_by_color));
            }
            holder.selectedCircle.setBackgroundResource(R.drawable.n_blue_circle_sel);
            holder.selectedCircle.setAlpha(1f);
            holder.image.setAlpha(1f);
        } else {
            if(parentRelative instanceof Parent) {
                holder.name.setTextColor(Color.rgb(180,180,180));
                holder.relation.setTextColor(ContextCompat.getColor(mActivity,R.color.relation_grey_color));
            } else {
                holder.name.setTextColor(Color.rgb(180,180,180));
                holder.relation.setTextColor(ContextCompat.getColor(mActivity,R.color.orange_schedule_color_pressed));
            }
            holder.selectedCircle.setAlpha(0f);
            holder.image.setAlpha(0.4f);
        }

        holder.base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taken before the loop below can clear any flag, so it is the inverse of the
                // clicked entry's old flag, and it sets the new flag whichever branch runs.
                int isSelected = (parentRelative.getIsSelected() == 0)? 1 : 0;


                // Clicking the selected row again returns to "init". Clicking another row selects
                // it and clears the flag on the first entry found with 1, which may be the clicked
                // entry itself before its flag is set below.
                if(mIsSelected.equals(parentRelative.getId())){
                    mIsSelected = "init";
                } else {
                    mIsSelected = parentRelative.getId();
                    for(UserInterface ui : mData){
                        if(ui.getIsSelected() == 1){
                            ui.setIsSelected(0);
                            break;
                        }
                    }

                }
                parentRelative.setIsSelected(isSelected);

                if(onItemClickListener != null){
                    onItemClickListener.clickedParent(parentRelative);
                }

                // Every row is rebound because the previously selected row changes its look too,
                // and its position is not tracked.
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Each edit notifies its exact position so RecyclerView can animate it; a position outside the
     * list throws from the List call before any notification.
     */
    public UserInterface removeItem(int position) {
        final UserInterface model = mData.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, UserInterface model) {
        mData.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final UserInterface model = mData.remove(fromPosition);
        mData.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Removals come first so that additions insert at indices of the new list, then the moves fix
     * the order of entries that stayed; membership and positions rely on the entries' equals.
     * Example: held [A, B, C] and new [C, A, D]. B is removed, giving [A, C]; D is added at index
     * 2, giving [A, C, D]; the move pass, working from the end, moves A from 0 to 1, giving [C, A,
     * D].
     */
    public void animateTo(List<UserInterface> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<UserInterface> newModels) {
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        for (int i = mData.size() - 1; i >= 0; i--) {
            final UserInterface model = mData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<UserInterface> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final UserInterface model = newModels.get(i);
            if (!mData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<UserInterface> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final UserInterface model = newModels.get(toPosition);
            final int fromPosition = mData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private static int textWidth(String str) {
        // Each thin character counts as half: the length minus half the thin count, rounded down.
        // For "Lili", three of the four characters are thin, so the width is 4 - 3/2 = 3.
        return str.length() - str.replaceAll(NON_THIN, "").length() / 2;
    }

    /**
     * Returns text unchanged when its estimated width fits max. Otherwise it cuts at a space and
     * appends "...", whose dots count as thin. Example with max 12: "one two three four" has width
     * 18, and the last space at or before index 9 is at 7. "one two three..." scores 16 - 1 = 15,
     * which is not under 12, so the result is "one two...".
     */
    public static String ellipsize(String text, int max) {

        if (textWidth(text) <= max)
            return text;

        // Start by chopping off at the word before max
        // This is an over-approximation due to thin-characters...
        int end = text.lastIndexOf(' ', max - 3);

        // Just one long word. Chop it off.
        if (end == -1)
            return text.substring(0, max-3) + "...";

        // Step forward as long as we're suitably short
        int newEnd = end;
        // The first pass only sets end to itself again, so the result never ends before the space
        // found above.
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);

            // No more spaces.
            if (newEnd == -1)
                newEnd = text.length();

        } while (textWidth(text.substring(0, newEnd) + "...") < max);

        return text.substring(0, end) + "...";
    }

    /**
     * Optional: without a listener, clicks still change the selection.
     */
    public void setParentClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


}
