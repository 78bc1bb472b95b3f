// Stand-in for com.codewaves.stickyheadergrid (not served by any registry here): only what the app calls.
package com.codewaves.stickyheadergrid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter made of sections. Each section is one header followed by its items, so the
 * header of section s sits at adapter position s + (item counts of the sections before it).
 * Subclasses describe the sections; this class maps them to flat adapter positions.
 */
public abstract class StickyHeaderGridAdapter extends RecyclerView.Adapter<StickyHeaderGridAdapter.ViewHolder> {

    private static final int KIND_HEADER = 0;
    private static final int KIND_ITEM = 1;

    /** Item counts per section as last reported to the RecyclerView, used for ranged notifications. */
    private int[] lastCounts = new int[0];

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public boolean isHeader() {
            return false;
        }
    }

    public static class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean isHeader() {
            return true;
        }
    }

    public static class ItemViewHolder extends ViewHolder {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }
    }

    public abstract int getSectionCount();

    public abstract int getSectionItemCount(int section);

    public int getSectionHeaderViewType(int section) {
        return 0;
    }

    public int getSectionItemViewType(int section, int offset) {
        return 0;
    }

    public abstract HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType);

    public abstract ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType);

    public abstract void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section);

    public abstract void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset);

    /** Adapter position of the header of the given section. */
    public int getSectionHeaderPosition(int section) {
        int position = 0;
        for (int s = 0; s < section; s++) {
            position += 1 + getSectionItemCount(s);
        }
        return position;
    }

    /** Adapter position of the item at offset within the given section. */
    public int getSectionItemPosition(int section, int offset) {
        return getSectionHeaderPosition(section) + 1 + offset;
    }

    /** Section that holds the given adapter position, or -1 if the position is past the end. */
    public int getAdapterPositionSection(int position) {
        int start = 0;
        int sections = getSectionCount();
        for (int s = 0; s < sections; s++) {
            int size = 1 + getSectionItemCount(s);
            if (position < start + size) {
                return s;
            }
            start += size;
        }
        return -1;
    }

    /** Offset of the adapter position within its section: -1 for the header, 0.. for the items. */
    public int getItemSectionOffset(int section, int position) {
        return position - getSectionHeaderPosition(section) - 1;
    }

    boolean isHeaderPosition(int position) {
        int section = getAdapterPositionSection(position);
        return section >= 0 && getItemSectionOffset(section, position) < 0;
    }

    @Override
    public int getItemCount() {
        int sections = getSectionCount();
        int[] counts = new int[sections];
        int total = 0;
        for (int s = 0; s < sections; s++) {
            counts[s] = getSectionItemCount(s);
            total += 1 + counts[s];
        }
        lastCounts = counts;
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int section = getAdapterPositionSection(position);
        if (section < 0) {
            throw new IndexOutOfBoundsException("No section holds position " + position);
        }
        int offset = getItemSectionOffset(section, position);
        if (offset < 0) {
            return (getSectionHeaderViewType(section) << 1) | KIND_HEADER;
        }
        return (getSectionItemViewType(section, offset) << 1) | KIND_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int type = viewType >> 1;
        if ((viewType & 1) == KIND_HEADER) {
            return onCreateHeaderViewHolder(parent, type);
        }
        return onCreateItemViewHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        int section = getAdapterPositionSection(position);
        int offset = getItemSectionOffset(section, position);
        if (offset < 0) {
            onBindHeaderViewHolder((HeaderViewHolder) holder, section);
        } else {
            onBindItemViewHolder((ItemViewHolder) holder, section, offset);
        }
    }

    public void notifyAllSectionsDataSetChanged() {
        notifyDataSetChanged();
    }

    public void notifySectionItemChanged(int section, int offset) {
        notifyItemChanged(getSectionItemPosition(section, offset));
    }

    /**
     * Reports that a section was removed. The section's size is taken from the counts last given
     * to the RecyclerView, because the data may already be gone when this is called.
     */
    public void notifySectionRemoved(int section) {
        int[] counts = lastCounts;
        if (section < 0 || section >= counts.length) {
            notifyDataSetChanged();
            return;
        }
        int start = 0;
        for (int s = 0; s < section; s++) {
            start += 1 + counts[s];
        }
        int size = 1 + counts[section];
        int[] rest = new int[counts.length - 1];
        System.arraycopy(counts, 0, rest, 0, section);
        System.arraycopy(counts, section + 1, rest, section, counts.length - section - 1);
        lastCounts = rest;
        notifyItemRangeRemoved(start, size);
    }
}
