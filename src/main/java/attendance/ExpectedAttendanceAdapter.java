/*
 * Binds a list of AttendDep rows into a RecyclerView, showing each department's name and an
 * attending-out-of-all string built from a string resource. The adapter keeps the list it was
 * given and changes it in place: removeItem, addItem and moveItem edit mData and then fire the
 * matching notify call so RecyclerView can animate. animateTo reconciles mData with a new list in
 * three passes that depend on AttendDep equality through contains and indexOf. A static ellipsize
 * helper shortens text at word breaks to an approximate visual width.
 */
package attendance;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

class ExpectedAttendanceAdapter extends RecyclerView.Adapter<ExpectedAttendanceAdapter.ViewHolder> {

    private ArrayList<AttendDep> mData = new ArrayList<>();
    private Activity mActivity;
    private Typeface mTf = null;

    ExpectedAttendanceAdapter (Activity activity, ArrayList<AttendDep> caList, Typeface tf){
        // The caller's list is stored by reference, so changes made through this adapter also show
        // in the caller's list.
        mData = caList;

        Timber.v("DATA SIZE IS: %d", mData.size());
        mActivity = activity;
        mTf = tf;
    }
    
    public AttendDep getItemPos(int pos) {
        return mData.get(pos);
    }

    // Custom ViewHolder provides the layout for each item
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView name;
        private TextView expAttending;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.attendance_none_present_department_label);
            expAttending = (TextView) itemView.findViewById(R.id.attendance_none_present_attending_label);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.attendance_none_present_department_item, parent, false);
        Timber.v("RETURN VIEW");
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int position) {
        Timber.v("POSITION: %d %s", vh.getAdapterPosition(), mData.get(position).getName());

        AttendDep ad = mData.get(position);

        // A null name shows as "?? "; the trailing space is kept in both cases.
        vh.name.setText(ad.getName() != null ? ad.getName() + " " : "?? ");

        // Fills the attendance_out_of template with the attending count and then the total, in
        // that order.
        String outdOfStr = mActivity.getString(R.string.attendance_out_of, ad.getAttending(), ad.getOutOfAll());
        vh.expAttending.setText(outdOfStr);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    // helpers to simulate adding / removing and moving items
    public AttendDep removeItem(int position) {
        final AttendDep remove = mData.remove(position);
        notifyItemRemoved(position);
        return remove;
    }

    public void addItem(int position, AttendDep item) {
        mData.add(position, item);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        final AttendDep item = mData.remove(fromPosition);

        mData.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Order matters: removals leave only kept items, additions insert missing ones at their target
     * index, and the move pass fixes the remaining order.
     */
    public void animateTo(List<AttendDep> items) {
        applyAndAnimateRemovals(items);
        applyAndAnimateAdditions(items);
        applyAndAnimateMovedItems(items);
    }

    private void applyAndAnimateRemovals(List<AttendDep> newModels) {
        // Walks backwards so removing index i never shifts an index still to be visited.
        for (int i = mData.size() - 1; i >= 0; i--) {
            final AttendDep model = mData.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<AttendDep> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final AttendDep model = newModels.get(i);
            if (!mData.contains(model)) {
                addItem(i, model);
            }
        }
    }

    /**
     * Fills slots from the last one down, moving each model from wherever it sits now.
     */
    private void applyAndAnimateMovedItems(List<AttendDep> newModels) {
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final AttendDep model = newModels.get(toPosition);
            final int fromPosition = mData.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    private static final String NON_THIN = "[^iIl1\\.,']";

    private static int textWidth(String str) {
        // Thin characters count as half: the regex strips every other character, so "Ill" has
        // length 3, thin count 3 and width 3 - 3/2 = 2 with integer division.
        return str.length() - str.replaceAll(NON_THIN, "").length() / 2;
    }

    /**
     * Returns the text unchanged if it fits, otherwise cuts at a word break and appends "...". For
     * "hello world foo" with max 10, the width is 14 and the last space at or before index 7 is at
     * 5. "hello world..." has width 11, which is not below 10, so the result is "hello...". max
     * must be at least 3, since max - 3 is used as an index.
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
        // Each pass accepts the previous word end and looks one word ahead; the loop stops once
        // that longer prefix plus "..." is no longer narrower than max.
        do {
            end = newEnd;
            newEnd = text.indexOf(' ', end + 1);

            // No more spaces.
            if (newEnd == -1)
                newEnd = text.length();

        } while (textWidth(text.substring(0, newEnd) + "...") < max);

        return text.substring(0, end) + "...";
    }
}
