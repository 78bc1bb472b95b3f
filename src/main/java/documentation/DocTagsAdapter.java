/*
 * Binds tags to list cells, setting the text colour from the territory and tinting each cell with
 * the tag's own background colour. animateTo turns the shown list into a new one through three
 * passes (removals, then additions, then moves), and each pass calls the matching notify method so
 * RecyclerView animates every change. A static ellipsize helper shortens text to an approximate
 * width, counting narrow characters as half width.
 */
package documentation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import enums.Territory;

import java.util.ArrayList;
import java.util.List;

import model.Tag;

import se.weltalor.android.tyra.R;

import util.ColorUtilKt;

public class DocTagsAdapter extends RecyclerView.Adapter<DocTagsAdapter.ViewHolder> {

    private List<Tag> mData;
    /**
     * Matches any character other than the narrow ones, so stripping these matches leaves only the
     * narrow characters.
     */
    private final static String NON_THIN = "[^iIl1\\.,']";
    private Territory mTerritory;

    public DocTagsAdapter(List<Tag> data, Territory territory) {
        mData = new ArrayList<>();
        // The caller's list is kept by reference, so removeItem, addItem and moveItem change that
        // same list.
        mData = data;
        mTerritory = territory;
    }

    @Override
    public DocTagsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        View view = mInflater.inflate(R.layout.tag_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DocTagsAdapter.ViewHolder holder, int position) {
        Tag tag = mData.get(position);
        holder.name.setText(tag.getName());
        // Territories not listed here leave the text colour unchanged.
        switch (mTerritory) {
            case SPAIN: {
                holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(), R.color.black));
                break;
            }
            case SWEDEN: {
                holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(), R.color.black));
                break;
            }
            case NORWAY: {
                holder.name.setTextColor(ContextCompat.getColor(holder.name.getContext(), R.color.white));
                break;
            }
        }
        ColorUtilKt.setTintColor(holder.base, tag.getBgColor());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public Tag removeItem(int position) {
        final Tag tag = mData.remove(position);
        notifyItemRemoved(position);
        return tag;
    }

    public void addItem(int position, Tag tag) {
        mData.add(position, tag);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final Tag tag = mData.remove(fromPosition);
        mData.add(toPosition, tag);
        notifyItemMoved(fromPosition, toPosition);
    }

    public void animateTo(List<Tag> categories) {
        // The order matters. Removals run first so that every remaining item exists in the new
        // list, additions then insert at their target index, and moves align the rest. For
        // example, with old [A,B,C] and new [C,A,D], removal gives [A,C], addition gives [A,C,D],
        // and moving A from 0 to 1 gives [C,A,D]. Membership and index lookups rely on Tag
        // equality.
        applyAndAnimateRemovals(categories);
        applyAndAnimateAdditions(categories);
        applyAndAnimateMovedItems(categories);
    }

    private void applyAndAnimateRemovals(List<Tag> newTags) {
        // Walking backwards means a removal never shifts an index that has not been visited yet.
        for (int i = mData.size() - 1; i >= 0; i--) {
            final Tag tag = mData.get(i);
            if (!newTags.contains(tag)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<Tag> newTags) {
        for (int i = 0, count = newTags.size(); i < count; i++) {
            final Tag tag = newTags.get(i);
            if (!mData.contains(tag)) {
                addItem(i, tag);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<Tag> newCategories) {
        // Every tag in the new list is placed at its target index, working from the end toward the
        // start.
        for (int toPosition = newCategories.size() - 1; toPosition >= 0; toPosition--) {
            final Tag tag = newCategories.get(toPosition);
            final int fromPosition = mData.indexOf(tag);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Narrow characters count as half width through integer division. For "Hill.", the length is 5
     * and the narrow characters i, l, l and . number 4, so the width is 5 - 4/2 = 3.
     */
    private static int textWidth(String str) {
        return (str.length() - str.replaceAll(NON_THIN, "").length() / 2);
    }

    /**
     * Three characters are reserved for "...". The do-while first accepts the space found below
     * max - 3, then advances space by space while the text up to the next space, plus "...", stays
     * narrower than max. With "aaa bbb ccc ddd" and max 10, end starts at 7, the text up to 11 has
     * width 14 and fails, so the result is "aaa bbb...".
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

    public static class ViewHolder extends RecyclerView.ViewHolder {

        View base;
        TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            base = itemView;
            name = (TextView) itemView.findViewById(R.id.tag_item_label);
        }

    }
}
