/*
 * Shows a list of time strings and lets the user mark one of them. A tap on a row reports its
 * string to the TimeActionListener, stores its position as the single selection and rebinds every
 * row, so only the selected row shows a check icon and larger text.
 */
package lansatro;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import se.weltalor.android.tyra.R;

class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.ViewHolder> {

    /**
     * getTimes returns this same list, so a caller that changes it must then call
     * notifyDataSetChanged.
     */
    private List<String> times = new ArrayList<>();
    private TimeActionListener mActionListener;
    /**
     * -1 means nothing is selected; getSelectedWeek returns this index.
     */
    private int selectedPosition = -1;


    private View.OnClickListener weekListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Position stored in the tag during onBindViewHolder.
            int position = (int) v.getTag();
            if (mActionListener != null) {
                // The listener gets the time text, not the index; without a listener the selection
                // still changes.
                mActionListener.timeSelected(times.get(position));
            }
            selectedPosition = position;
            // Full refresh so the previously selected row loses its check icon.
            notifyDataSetChanged();
        }
    };

    public TimeAdapter(Context context) {
        Resources res = context.getResources();
        String[] timeArr = res.getStringArray(R.array.schedule_time_picker);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.time_picker_week, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String time = times.get(position);

        // Also kept on the holder alongside the tags.
        holder.position = position;
        holder.title.setText(time);
        holder.title.setTag(position);
        holder.background.setTag(position);

        // The selected row shows a check icon at 18sp; every other row is plain at 14sp.
        if (selectedPosition == position) {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_checked, 0);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        } else {
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        holder.background.setOnClickListener(weekListener);
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public int getSelectedWeek() {
        return selectedPosition;
    }

    public List<String> getTimes() {
        return times;
    }

    public void setTimeActionListener(TimeActionListener listener) {
        // Set the mActionListener
        this.mActionListener = listener;
    }

    /**
     * Interface that defines the listeners that will respond to any action done
     * to the times displayed by this adapter.
     */
    interface TimeActionListener {

        /**
         * Notifies the TimeActionListener that the user has chosen a time.
         *
         * @param week The time the user has tapped on.
         */
        void timeSelected(String week);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        View background;
        TextView title;
        int position;

        public ViewHolder(View v) {
            super(v);
            // The whole row view is the click target.
            background = v;
            title = v.findViewById(com.hbb20.R.id.title);
        }
    }
}
