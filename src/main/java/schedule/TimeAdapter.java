/*
 * Lists time strings with a single selection. Tapping a row reports its string to
 * TimeActionListener, stores the position and rebinds every row. The selected row then shows a
 * check icon and 18sp text, and the others show 14sp text with no icon.
 */
package schedule;

import android.content.Context;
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

	private List<String> times = new ArrayList<>();
	/**
	 * -1 means no row is selected yet.
	 */
	private int selectedPosition = -1;

	private TimeActionListener mActionListener;
	private View.OnClickListener weekListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The position comes from the tag set in onBindViewHolder; the listener is called
			// before the new selection is redrawn.
			int position = (int) view.getTag();
			if(mActionListener != null)
				mActionListener.timeSelected(times.get(position));

			selectedPosition = position;
			notifyDataSetChanged();
		}
	};

	public TimeAdapter(Context context) {
		context.getResources().getStringArray(R.array.schedule_time_picker);
	}

	@Override
	public TimeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.time_picker_week, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		String time = times.get(position);

		// Stored on the holder as well as on the title and background tags.
		holder.position = position;
		holder.title.setText(time);
		holder.title.setTag(position);
		holder.background.setTag(position);

		if(selectedPosition == position){
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_checked,0);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		}else{
			holder.title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
		}

		holder.background.setOnClickListener(weekListener);
	}

	@Override
	public int getItemCount() {
		return times.size();
	}

	/**
	 * Returns the adapter's own list, not a copy; a caller that changes it must notify the
	 * adapter.
	 */
	public List<String> getTimes(){
		return times;
	}

	interface TimeActionListener {
		void timeSelected(String time);
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		TextView title;
		int position;
		View background;

		public ViewHolder(View background) {
			super(background);
			this.background = background;
			title = (TextView) background.findViewById(com.hbb20.R.id.title);
		}
	}
}
