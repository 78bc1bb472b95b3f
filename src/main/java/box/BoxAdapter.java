/*
 * Shows box items in a RecyclerView, each row with a translated name, a formatted date, and either
 * quantity chips or a trash button, depending on the Action passed in. Chip changes and trash taps
 * are not applied here; they are reported to the ItemClick listener with the holder's current
 * position. Stable ids come from the hash of each item's id string. animateTo reconciles the list
 * with a new one through removeItem, addItem and moveItem. It matches items by BoxItem equality,
 * which compares ids only.
 */
package box;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class BoxAdapter extends RecyclerView.Adapter<BoxAdapter.ViewHolder> {
    private static final String NON_THIN = "[^iIl1\\.,']";
    private List<BoxItem> mData = new ArrayList<>();
    private final Activity mActivity;
    private final Action mAction;
    private ItemClick mItemClickListener;
    /**
     * Raised while onBindViewHolder checks the stored status, so the chip listener can tell
     * programmatic checks from user taps.
     */
    private Boolean checkingChanging = false;
    /**
     * Day, abbreviated month and four-digit year, with month names in the device language and the
     * country set to SE.
     */
    private SimpleDateFormat contentDate = new SimpleDateFormat("dd MMM yyyy", new Locale(Locale.getDefault().getLanguage(), "SE"));
    
    BoxAdapter(Activity activity, ArrayList<BoxItem> list, Action action) {
        // Stable ids require getItemId to return the same value for the same item across updates.
        setHasStableIds(true);
        mData = list;
        mActivity = activity;
        mAction = action;
    }
    
    @Override
    public long getItemId(int position) {
        // A null id throws here.
        String id = mData.get(position).getId();
        return id.hashCode();
    }
    
    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.child_box_item_ux, parent, false);
        
        return new ViewHolder(rootView);
    }
    
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BoxItem boxItem = mData.get(holder.getAdapterPosition());
        
        String id = boxItem.getId();
        // The stored name is passed through Helper.translateItemName only for display; the BoxItem
        // keeps the raw name.
        String nameActual = Helper.translateItemName(mActivity, boxItem.getItemName());
        String updatedDateActual = contentDate.format(boxItem.getDate());
        
        final int status = boxItem.getStatus();
        
        holder.itemName.setText(nameActual);
        holder.date.setText(updatedDateActual);
        
        // DONE removes the chips from the layout and shows the trash area; any other action shows
        // the chips, and the invisible trash area still takes its space.
        if (mAction == Action.DONE) {
            holder.chipGroup.setVisibility(View.GONE);
            holder.trashRelLay.setVisibility(View.VISIBLE);
        
        } else {
            holder.chipGroup.setVisibility(View.VISIBLE);
            holder.trashRelLay.setVisibility(View.INVISIBLE);
        }
        
        // Ignore chip changes while the current status is being checked
        checkingChanging = true;
        // Statuses 0, 1 and 2 check None, Few and Many; any other value checks nothing, so a
        // recycled row keeps its earlier chip state.
        switch (status) {
            case 0:
                holder.chipGroup.check(R.id.child_box_chip_None);
                break;
            case 1:
                holder.chipGroup.check(R.id.child_box_chip_Few);
                break;
            case 2:
                holder.chipGroup.check(R.id.child_box_chip_Many);
                break;
            
        }
        checkingChanging = false;
        
        // The listener is replaced on each bind, after the check calls. During those calls a
        // recycled holder still carries the previous bind's listener, and checkingChanging is what
        // silences it.
        holder.chipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                
                // getBindingAdapterPosition is read at tap time, so the reported position stays
                // right after rows above are inserted or removed.
                if (!checkingChanging) {
        
                    if (checkedId == R.id.child_box_chip_None) {
            
                        mItemClickListener.updateItem(holder.getBindingAdapterPosition(), 0);
            
                    } else if (checkedId == R.id.child_box_chip_Few) {
            
                        mItemClickListener.updateItem(holder.getBindingAdapterPosition(), 1);
            
                    } else if (checkedId == R.id.child_box_chip_Many) {
            
                        mItemClickListener.updateItem(holder.getBindingAdapterPosition(), 2);
                    }
        
                }
            }
        });
        
        holder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO_POSITION means the row has been removed or its update is pending, so the tap
                // is ignored.
                if (holder.getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                    if (mItemClickListener != null) {
                        mItemClickListener.deleteItem(holder.getBindingAdapterPosition());
                    }
                }
            }
        });
    
    }
    
    // Return the size of the content set (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return mData.size();
    }
    
    // Custom ViewHolder provides the layout for each item
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemName;
        private TextView date;
        private ChipGroup chipGroup;
        private Chip noneChip;
        private Chip fewChip;
        private Chip manyChip;
        private RelativeLayout trashRelLay;
        private RelativeLayout container;
        private ImageView delImage;
        
        public ViewHolder(View itemView) {
            super(itemView);
            itemName = (TextView) itemView.findViewById(R.id.child_box_item_label2);
            date = (TextView) itemView.findViewById(R.id.child_box_updated_item_label2);
            chipGroup = (ChipGroup) itemView.findViewById(R.id.child_box_chip_Group);
            noneChip = (Chip) itemView.findViewById(R.id.child_box_chip_None);
            fewChip = (Chip) itemView.findViewById(R.id.child_box_chip_Few);
            manyChip = (Chip) itemView.findViewById(R.id.child_box_chip_Many);
            trashRelLay = (RelativeLayout) itemView.findViewById(R.id.child_box_trash_rel_lay);
            delImage = (ImageView) itemView.findViewById(R.id.child_box_item_change_label);
        }
    }
    
    // helpers to simulate adding / removing and moving items
    public BoxItem removeItem(int position) {
        final BoxItem boxItem = mData.remove(position);
        notifyItemRemoved(position);
        return boxItem;
    }
    
    public void addItem(int position, BoxItem item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }
    
    public void moveItem(int fromPosition, int toPosition) {
        final BoxItem item = mData.remove(fromPosition);
        
        mData.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }
    
    /**
     * Removals, then additions, then moves; after the first two passes mData holds the new items,
     * and the last pass only reorders them.
     */
    public void animateTo(List<BoxItem> items) {
        applyAndAnimateRemovals(items);
        applyAndAnimateAdditions(items);
        applyAndAnimateMovedItems(items);
    }
    
    /**
     * Runs backwards so a removal never shifts an index still to be checked; contains uses equals,
     * which matches ids only.
     */
    private void applyAndAnimateRemovals(List<BoxItem> newModels) {
        for (int i = mData.size() - 1; i >= 0; i--) {
            final BoxItem model = mData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }
    
    /**
     * Inserting at i fits because every earlier item of the new list is already in mData by then,
     * so mData has at least i entries.
     */
    private void applyAndAnimateAdditions(List<BoxItem> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final BoxItem model = newModels.get(i);
            if (!mData.contains(model)) {
                addItem(i, model);
            }
        }
    }
    
    /**
     * Slots are filled from the end. With distinct items, the model for toPosition always sits at
     * or before that slot, so each move leaves the slots already filled untouched.
     */
    private void applyAndAnimateMovedItems(List<BoxItem> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final BoxItem model = newModels.get(toPosition);
            final int fromPosition = mData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }
    
    /**
     * Thin characters count as half: "little" has length 6 and thin count 3 (l, i, l), so its
     * width is 6 - 3/2 = 5.
     */
    private static int textWidth(String str) {
        return (int) (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
    }
    
    /**
     * For "go to the park" with max 8, the width is 14 and the last space at or before index 5 is
     * at 5. "go to the..." has width 11, which is not below 8, so the result is "go to...". max
     * must be at least 3.
     */
    public static String ellipsize(String text, int max) {
        
        if (textWidth(text) <= max)
            return text;
        
        // Start by chopping off at the word before max
        // This is an over-approximation due to thin-characters...
        int end = text.lastIndexOf(' ', max - 3);
        
        // Just one long word. Chop it off.
        if (end == -1)
            return text.substring(0, max - 3) + "...";
        
        // Step forward as long as textWidth allows.
        int newEnd = end;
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
     * Sets the listener for the {@link ItemClick} callbacks.
     */
    public void setItemClickListener(ItemClick itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }
    
    /**
     * Declaring an interface that contains clicking functions.
     */
    interface ItemClick {
        void deleteItem(int pos);
        void updateItem(int pos, int status);
    }
}
