/*
 * Binds the shared list of days to rows, one per day, and adds a sticky header for each week
 * number. Each row rebuilds its date from the day's year, week and weekday with a Swedish-locale
 * Calendar. It shows the weekday, date and a count of children plus unset, then one of three
 * states: a closed marker, a first-to-last time span with a progress bar, or nothing more. Headers
 * show the week number and the month or months covering that week's Monday to Friday. Taps on rows
 * go through one shared listener that reads the position from the view tag and calls
 * TeacherActionListener.
 */
package schedule;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import se.weltalor.android.tyra.R;

class TeacherOverviewAdapter extends RecyclerView.Adapter<TeacherOverviewAdapter.ViewHolder>
		implements StickyRecyclerHeadersAdapter<TeacherOverviewAdapter.ViewHeaderItemHolder> {

	/**
	 * The list passed in by the fragment, used directly and not copied, so the caller's changes
	 * show after a notify.
	 */
	private List<Day> mData;
	private TeacherActionListener mActionListener;

	private final Typeface mTf;
	private Resources res;

	/**
	 * These formatters use the device locale for text, while dates are built with the
	 * Swedish-locale calendar below.
	 */
	private SimpleDateFormat sdfDate = new SimpleDateFormat("d", Locale.getDefault());
	private SimpleDateFormat sdfDay = new SimpleDateFormat("EEE", Locale.getDefault());
	private SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm", Locale.getDefault());

	private final Locale mSweden;

	/**
	 * One listener serves all rows; the row position comes from the tag set in onBindViewHolder.
	 */
	private View.OnClickListener openWeekListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int pos = (int) view.getTag();
			if(mActionListener != null)
				mActionListener.weekClicked(pos);
		}
	};

	TeacherOverviewAdapter(List<Day> data, Activity activity){

		mData = data;
		String fontPath = "fonts/"+ activity.getString(R.string.tyra_font);
		mTf = Typeface.createFromAsset(activity.getAssets(), fontPath);

		// The Swedish locale gives weeks starting on Monday, which sets how week numbers resolve
		// to dates.
		mSweden = new Locale("sv", "SE");
		res = activity.getResources();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.schedule_teacher_overview_item, parent, false);
		return new ViewHolder(v);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {

		Day day = mData.get(position);

		Calendar cal = Calendar.getInstance(mSweden);
		// Clearing first lets the date be resolved only from the year, week and weekday set next.
		cal.clear();
		cal.set(Calendar.YEAR, day.getYear());
		cal.set(Calendar.WEEK_OF_YEAR, day.getWeekOfYear());
		cal.set(Calendar.DAY_OF_WEEK, day.getDayOfWeek());

		// Both children and unset entries count toward the number shown.
		int total = day.getChildren().size() + day.getUnset().size();
		holder.count.setText(String.valueOf(total));

		holder.day.setText(sdfDay.format(cal.getTime()));
		holder.date.setText(sdfDate.format(cal.getTime()));

		Calendar today = Calendar.getInstance(mSweden);
		// Comparing year and day of year picks out today's row only.
		if(cal.get(Calendar.YEAR) == today.get(Calendar.YEAR)
				&& cal.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
			//current day is today
			holder.background.setBackgroundResource(R.drawable.current_day_indicator_overview);
			holder.progress.setProgressTintList(ContextCompat
					.getColorStateList(holder.itemView.getContext(), R.color.current_day_indicator));
		}else {
			holder.background.setBackgroundResource(R.drawable.item_selector);
			holder.progress.setProgressTintList(null);
		}
		// The listener and tag are set again on every bind because row views are recycled for
		// other positions.
		holder.background.setOnClickListener(openWeekListener);
		holder.background.setTag(position);

		holder.day.setTypeface(mTf);
		holder.date.setTypeface(mTf, Typeface.BOLD);
		holder.count.setTypeface(mTf);
		holder.span.setTypeface(mTf);

		// Closed takes priority over children: count, span and progress are all blanked.
		if(day.isClosed()){
			holder.closedLabel.setVisibility(View.VISIBLE);
			holder.closedIcon.setVisibility(View.VISIBLE);
			holder.count.setText("");
			holder.span.setText("");
			holder.progress.setVisibility(View.INVISIBLE);
		}else if(day.getChildren().size() > 0) {

			// getFirst and getLast are used as epoch milliseconds.
			String first = sdfTime.format(new Date(day.getFirst()));
			String last  = sdfTime.format(new Date(day.getLast()));

			holder.closedLabel.setVisibility(View.GONE);
			holder.closedIcon.setVisibility(View.GONE);
			String time = first + " - " + last;
			holder.span.setText(time);

			// Primary progress marks the first time and secondary progress the last, so the bar
			// shows the span between them.
			int firstProgress = getProgressFromTime(first);
			int lastProgress = getProgressFromTime(last);

			holder.progress.setProgress(firstProgress);
			holder.progress.setSecondaryProgress(lastProgress);
			holder.progress.setVisibility(View.VISIBLE);

		}else{
			holder.closedLabel.setVisibility(View.GONE);
			holder.closedIcon.setVisibility(View.GONE);
			holder.span.setText("");
			holder.progress.setVisibility(View.INVISIBLE);
		}


		// The circle and text colours depend on the weekday; Wednesday uses black text on a white
		// circle, and weekend days fall through to the default.
		switch (day.getDayOfWeek()){
			case Calendar.MONDAY:
				holder.circle.setBackgroundResource(R.drawable.week_mon_ball);
				holder.date.setTextColor(Color.WHITE);
				holder.day.setTextColor(Color.WHITE);
				break;
			case Calendar.TUESDAY:
				holder.circle.setBackgroundResource(R.drawable.week_tue_ball);
				holder.date.setTextColor(Color.WHITE);
				holder.day.setTextColor(Color.WHITE);
				break;
			case Calendar.WEDNESDAY:
				holder.circle.setBackgroundResource(R.drawable.white_circle_w_border);
				holder.date.setTextColor(Color.BLACK);
				holder.day.setTextColor(Color.BLACK);
				break;
			case Calendar.THURSDAY:
				holder.circle.setBackgroundResource(R.drawable.week_thu_ball);
				holder.date.setTextColor(Color.WHITE);
				holder.day.setTextColor(Color.WHITE);
				break;
			case Calendar.FRIDAY:
				holder.circle.setBackgroundResource(R.drawable.week_fri_ball);
				holder.date.setTextColor(Color.WHITE);
				holder.day.setTextColor(Color.WHITE);
				break;
			default:
				holder.circle.setBackgroundResource(R.drawable.yellow_circle);
				holder.date.setTextColor(Color.WHITE);
				holder.day.setTextColor(Color.WHITE);
				break;
		}
	}

	/**
	 * Turns an "HH:mm" string into half-hour steps from 06:00. Example: "08:45" gives (8-6)/0.5 =
	 * 4, plus 1 for minutes of 30 or more, so 5. Any hour before 6 gives 0 and any hour after 18
	 * gives 24. Input without a colon and numbers makes the parse throw.
	 */
	private int getProgressFromTime(String raw){

		String[] parts;

		parts = raw.split(":");
		int hour = Integer.parseInt(parts[0]);
		int minute = Integer.parseInt(raw.split(":")[1]);

		int time = 0;
		// Progress counts half hours from 06:00, clamped to the 06-18 range.
		if(hour < 6)
			time = 0;
		else if(hour > 18)
			time = 24;
		else{
			int progressFrom6 = (int) ((hour - 6)/0.5);
			int minuteDiff = minute >= 30 ? 1 : 0;
			time = progressFrom6 + minuteDiff;
		}

		return time;
	}

	@Override
	public long getHeaderId(int position) {
		return mData.get(position).getWeekOfYear();
	}

	@Override
	public ViewHeaderItemHolder onCreateHeaderViewHolder(ViewGroup parent) {
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.schedule_teacher_header_item, parent, false);
		return new ViewHeaderItemHolder(v);
	}

	@Override
	public void onBindHeaderViewHolder(ViewHeaderItemHolder holder, int position) {

		int weekOfYear = mData.get(position).getWeekOfYear();
		int year = mData.get(position).getYear();

		Calendar cal = Calendar.getInstance(mSweden);
		cal.clear();
		cal.set(Calendar.WEEK_OF_YEAR, weekOfYear);
		cal.set(Calendar.YEAR, year);
		// Formats the week's Monday and then its Friday to see whether the working week spans two
		// months.
		cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

		//Collect dates
		SimpleDateFormat s = new SimpleDateFormat("MMM", mSweden);
		String startMonthTmp = s.format(cal.getTime()).toLowerCase();
		cal.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);

		String endMonthTmp = new SimpleDateFormat("MMM", mSweden)
				.format(cal.getTime()).toLowerCase();

		// Removes any periods in the month abbreviation before it is passed to Helper.translate.
		String startMonth = startMonthTmp.replaceAll("\\.", "");
		String endMonth = endMonthTmp.replaceAll("\\.", "");

		// One month gives a single label; a week crossing a month end gives "start-end".
		if(startMonth.equals(endMonth)){
			String translatedMonth = Helper.translate(res, startMonth);
			holder.monthHLabel.setText(translatedMonth);
		}else{
			String translatedStartMonth = Helper.translate(res, startMonth);
			String translatedEndMonth   = Helper.translate(res, endMonth);
			String translatedMonth = translatedStartMonth +"-"+ translatedEndMonth;
			holder.monthHLabel.setText(translatedMonth);
		}

		holder.weekHLabel.setText(res.getString(R.string.schedule_week, mData.get(position).getWeekOfYear()));
		holder.weekHLabel.setTypeface(mTf);
		holder.monthHLabel.setTypeface(mTf);

	}

	void setActionListener(TeacherActionListener actionListener){
		mActionListener = actionListener;
	}

	@Override
	public int getItemCount() {
		return mData.size();
	}

	static class ViewHeaderItemHolder extends RecyclerView.ViewHolder {

		TextView weekHLabel;
		TextView monthHLabel;

		ViewHeaderItemHolder(View itemView) {
			super(itemView);
			weekHLabel = (TextView) itemView
					.findViewById(R.id.schedule_teacher_header_item_week_label);
			monthHLabel = (TextView) itemView
					.findViewById(R.id.schedule_teacher_header_item_month_label);
		}
	}

	public static class ViewHolder extends RecyclerView.ViewHolder{

		RelativeLayout circle;
		TextView date;
		TextView day;
		TextView span;
		ProgressBar progress;
		TextView count;
		RelativeLayout background;
		ImageView closedIcon;
		TextView closedLabel;

		public ViewHolder(View itemView) {
			super(itemView);

			circle = (RelativeLayout) itemView.findViewById(R.id.circle_bg);
			date = (TextView) itemView.findViewById(R.id.schedule_teacher_overview_date);
			day = (TextView) itemView.findViewById(R.id.schedule_teacher_overview_day);
			span = (TextView) itemView.findViewById(R.id.schedule_teacher_overview_span);

			progress = (ProgressBar) itemView.findViewById(R.id.schedule_teacher_overview_progress);
			count = (TextView) itemView.findViewById(R.id.schedule_teacher_overview_count);
			background = (RelativeLayout) itemView.findViewById(R.id.teacher_overview_item_background);

			closedIcon = itemView.findViewById(R.id.school_closed_icon);
			closedLabel = itemView.findViewById(R.id.school_closed_label);
        }
    }

	interface TeacherActionListener{
		void weekClicked(int i);
	}
}
