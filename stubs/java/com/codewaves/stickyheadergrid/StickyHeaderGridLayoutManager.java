// Stand-in for com.codewaves.stickyheadergrid (not served by any registry here): only what the app calls.
package com.codewaves.stickyheadergrid;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical grid for a StickyHeaderGridAdapter: items fill the columns, each section header takes
 * a whole row.
 */
public class StickyHeaderGridLayoutManager extends GridLayoutManager {

    private StickyHeaderGridAdapter sectionAdapter;

    public StickyHeaderGridLayoutManager(int spanCount) {
        super(null, spanCount);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                StickyHeaderGridAdapter adapter = sectionAdapter;
                if (adapter != null && adapter.isHeaderPosition(position)) {
                    return getSpanCount();
                }
                return 1;
            }
        });
    }

    @Override
    public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
        super.onAdapterChanged(oldAdapter, newAdapter);
        sectionAdapter = newAdapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) newAdapter : null;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        RecyclerView.Adapter adapter = view.getAdapter();
        sectionAdapter = adapter instanceof StickyHeaderGridAdapter ? (StickyHeaderGridAdapter) adapter : null;
    }
}
