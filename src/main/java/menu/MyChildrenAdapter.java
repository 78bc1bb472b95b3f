/*
 * Shows a row of children, each with a round photo, a shortened name and a check-in circle, and
 * lets a tap on a photo choose the active child. onBindViewHolder styles each row from its Kid and
 * records the selected kid in mChosenKid. The photo click handler compares the tapped kid with
 * mChosenKid: a different kid is switched to through the listener, and the same kid asks the
 * listener for the parent dialog. ellipsize and textWidth fit names into a width of about twelve
 * characters, counting thin letters as half. animateTo reconciles the list with a new one through
 * removeItem, addItem and moveItem, so RecyclerView can animate each change.
 */
package menu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import custom.CircleTransform;
import custom.CircularProgressDrawable;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

class MyChildrenAdapter extends RecyclerView.Adapter<MyChildrenAdapter.ViewHolder> {
    /**
     * Callbacks for photo taps: switchKid for a newly chosen kid, showParentKidDialog when the
     * already chosen kid is tapped again.
     */
    interface OnItemClickListener{
        void switchKid(Kid kid);
        void showParentKidDialog(Kid kid);
    }

    /**
     * Regex class that matches every character except the thin ones: i, I, l, 1, period, comma and
     * apostrophe. textWidth deletes these matches to count the thin characters.
     */
    private static final String NON_THIN = "[^iIl1\\.,\']";

    private static final float ACTIVE = 1.0f;

    /**
     * Alpha for the photo, status circle and ring image of kids that are not selected.
     */
    private static final float INACTIVE = 0.4f;

    private final Activity mActivity;
    private ArrayList<Kid> mData;
    /**
     * Kid last bound as selected or last tapped; the click handler compares ids against it.
     */
    private Kid mChosenKid;
    /**
     * Width budget passed to ellipsize for names, in the units textWidth measures.
     */
    private static final int ELLIPSIZE_COUNT = 12;


    private OnItemClickListener listener;
    private CircularProgressDrawable drawable;


    /**
     * Recolours the progress ring, red for the check-out picker and green otherwise; does nothing
     * while drawable is null.
     */
    public void clearProgress(boolean isOutPicker){
        if(drawable != null) {
            if(isOutPicker){
                drawable.setRingColor(ContextCompat.getColor(mActivity, R.color.red_check_out_picker_color));
            }
            else{
                drawable.setRingColor(ContextCompat.getColor(mActivity, R.color.green_check_in_color));

            }
        }
    }

    // data is passed into the constructor
    MyChildrenAdapter(Activity activity, ArrayList<Kid> data) {
        this.mData = data;
        this.mActivity = activity;
    }

    /**
     * Returns the kid at pos from the backing list, which throws for a position outside it.
     */
    public Kid getItemPos(int pos){
        return mData.get(pos);
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ux_menu_kid_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {

        final Kid kid = mData.get(holder.getAdapterPosition());
        String timeStr;
        // A missing pickup time shows as a dash.
        if(kid.getTimeToPickup() != null){
            timeStr = kid.getTimeToPickup();
        }
        else{
            timeStr = "-";
        }

        // Only a kid with isSelected 1 is drawn at full alpha, and binding it also records it as
        // mChosenKid for the click handler.
        if(kid.getIsSelected() == 1){
            holder.image.setAlpha(ACTIVE);
            holder.checkInOutCircle.setAlpha(ACTIVE);
            holder.imgDrawable.setAlpha(ACTIVE);
            mChosenKid = kid;
        }
        else{
            holder.image.setAlpha(INACTIVE);
            holder.checkInOutCircle.setAlpha(INACTIVE);
            holder.imgDrawable.setAlpha(INACTIVE);
        }

        String name;
        if(kid.getKidName() != null){
            name = kid.getKidName();
        }
        else{
            // A null name falls back to two question marks before shortening.
            name = "??";
        }

        holder.name.setText(ellipsize(name, ELLIPSIZE_COUNT));
        // Not checked in gives a red circle, and the half moon and time show only for an ill kid.
        // Checked in gives a green circle, with both always shown.
        if(kid.getIsCheckedIn() == 0) {
            holder.checkInOutCircle.setBackgroundResource(R.drawable.red_check_out_circle);
            if(kid.getIsIll() == 1) {
                holder.halfMoon.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
            }
            else{
                holder.halfMoon.setVisibility(View.INVISIBLE);
                holder.time.setVisibility(View.INVISIBLE);
            }
        }
        else{
            holder.checkInOutCircle.setBackgroundResource(R.drawable.green_check_in_circle);
            holder.halfMoon.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
        }
        // The ill text replaces the pickup time whenever the kid is ill, whether or not it is
        // checked in.
        if(kid.getIsIll() == 1){
            holder.time.setText(mActivity.getString(R.string.tyra_ill));

        }
        else {
            holder.time.setText(timeStr);
        }

        // Thumbnails are cropped round and resized to menu_kids_image_size on both sides; kids
        // without one get the blank round avatar.
        if (kid.getThumbImage() != null) {
            Picasso.get()
                    .load(kid.getThumbImage())
                    .transform(new CircleTransform())
                    .resize(mActivity.getResources().getInteger(R.integer.menu_kids_image_size), mActivity.getResources().getInteger(R.integer.menu_kids_image_size))
                    .placeholder(R.drawable.temp_placeholder_round)
                    .into(holder.image);
        } else {
            Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .placeholder(R.drawable.temp_placeholder_round)
                    .transform(new CircleTransform())
                    .into(holder.image);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // getBindingAdapterPosition returns -1 (NO_POSITION) when the row was removed or
                // is not yet laid out, and such taps are ignored.
                int changeClickedElementAdapterPosition =  holder.getBindingAdapterPosition();
                if(changeClickedElementAdapterPosition > -1) {
                    // mChosenKid is only assigned while binding a selected kid or on a tap, so it
                    // may still be null here, and then the tapped kid counts as a different kid.
                    if(mChosenKid == null || !kid.getId().equals(mChosenKid.getId())){
                        // Every kid is cleared and only the tapped position is set to 1.
                        // notifyDataSetChanged then rebinds all rows, so the alphas update and
                        // binding records the selection again.
                        mChosenKid = kid;
                        for(Kid kid : mData) {
                            kid.setIsSelected(0);
                        }
                        mData.get(changeClickedElementAdapterPosition).setIsSelected(1);

                        if (listener != null) {
                            listener.switchKid(kid);
                        }
                        notifyDataSetChanged();
                    }
                    else{
                        // Tapping the already chosen kid opens the parent dialog instead of
                        // switching.
                        if(listener != null){
                            listener.showParentKidDialog(kid);
                        }
                    }
                }
            }
        });

    }



    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder{
        private final TextView name;
        private final ImageView image;
        private final View checkInOutCircle;
        private final ImageView imgDrawable;
        private final TextView time;
        private final View halfMoon;

        public ViewHolder(final View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.menu_kid_item_kid_name_label);
            image = itemView.findViewById(R.id.menu_kid_item_kid_image_view);
            checkInOutCircle = itemView.findViewById(R.id.menu_kid_item_circle_view);
            imgDrawable = itemView.findViewById(R.id.menu_kid_item_circle_anim_image_view);
            time = itemView.findViewById(R.id.menu_kid_item_half_moon_time_label);
            halfMoon = itemView.findViewById(R.id.menu_kid_item_half_moon_view);
        }

    }

    /**
     * removeItem, addItem and moveItem each change the list and send the matching single-row
     * notification, so RecyclerView animates only that row.
     */
    public Kid removeItem(int position) {
        final Kid model = mData.remove(position);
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
     * Order matters: removals first, then additions, then moves, which leaves mData in the order
     * of models. Membership uses contains and indexOf, so it depends on Kid.equals.
     */
    public void animateTo(List<Kid> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<Kid> newModels) {
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = mData.size() - 1; i >= 0; i--) {
            final Kid model = mData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Kid> newModels) {
        // Missing kids are inserted at their index in the new list, in ascending order.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final Kid model = newModels.get(i);
            if (!mData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Kid> newModels) {
        // Walks from the end, moving each kid from its current index to its index in the new list.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final Kid model = newModels.get(toPosition);
            final int fromPosition = mData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }


    // thin characters count as half width
    private static int textWidth( String str ) {
        // Counts the thin characters by deleting all others, then subtracts half of that count,
        // rounded down. Example: "Lilli" has 5 characters, of which i, l, l and i are thin, so its
        // width is 5 − 2 = 3.
        return str.length() - (str.replaceAll( NON_THIN, "" ).length() / 2);
    }

    public static String ellipsize(String input, int maxWidth) {
        int width = textWidth(input);
        if (width <= maxWidth) {
            return input;
        }

        // Room left for text once the three dots are added; with the default of 12 this is 9.
        int maxWidthWithoutEllipsis = maxWidth - 3;

        String ellipsis = "...";
        String shorter = input;
        int spaceIndex = shorter.lastIndexOf(' ', maxWidthWithoutEllipsis);
        // When there is no space within the first maxWidthWithoutEllipsis characters, the name is
        // cut at that character count. Example with 12: "Alexandrina Svensson" has width 19 and
        // its first space at index 11, so it becomes "Alexandri...".
        if (spaceIndex == -1) {
            return input.substring(0, maxWidthWithoutEllipsis) + ellipsis;
        } else {
            int lastSpaceIndex = spaceIndex;
            // Otherwise whole words are added one at a time until the prefix plus the dots reaches
            // maxWidth, and the text up to the previous space is kept. Example: "Anna Maria
            // Karlsson" (width 18) starts from the space at 4. "Anna Maria..." measures 11 and the
            // full name with dots measures 20, so the result is "Anna Maria...". The loop always
            // ends, because the whole input plus dots is wider than maxWidth.
            for (;;) {
                spaceIndex = shorter.indexOf(' ', lastSpaceIndex + 1);
                if (spaceIndex == -1) {
                    spaceIndex = shorter.length();
                }
                int newWidth = textWidth(shorter.substring(0, spaceIndex) + ellipsis);
                if (newWidth >= maxWidth) {
                    return shorter.substring(0, lastSpaceIndex) + ellipsis;
                }
                lastSpaceIndex = spaceIndex;
            }
        }
    }

    // allows clicks events to be caught
     void setOnClickInterfaceListener(OnItemClickListener onClickInterfaceListener) {
        this.listener = onClickInterfaceListener;
    }
}
