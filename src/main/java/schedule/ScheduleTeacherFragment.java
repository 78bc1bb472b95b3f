/*
 * Shows a teacher's term schedule as a list of days grouped under sticky week headers. It requests
 * a week range from Helper.Teacher.overview and gets the result back as a local broadcast.
 * onCreate works out the current half-year (week 26 or earlier is spring, later is autumn) and
 * sends the first request. The receiver registered in onAttach fills the shared days list,
 * refreshes the adapter and scrolls to the current week. A menu item switches between the current
 * and the following term, recomputing year and week range and requesting again, while tapping a
 * day passes its week data to the host through GoToModule.
 */
package schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import custom.ProgressWheel;

import java.time.temporal.IsoFields;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

import se.weltalor.android.tyra.R;

import util.DateUtilKt;

public class ScheduleTeacherFragment extends Fragment
implements TeacherOverviewAdapter.TeacherActionListener{

	private RecyclerView list;
	private TeacherOverviewAdapter adapter;
	/**
	 * The adapter is given this same list object, so every clear or addAll here must be followed
	 * by notifyDataSetChanged before the list is redrawn.
	 */
	private List<Day> days = new ArrayList<Day>();

	private String mKidName;
	private String mKidObjId;

	/**
	 * True while the following term is shown; it decides both the direction of the next toggle and
	 * the menu item title.
	 */
	private boolean mNextTermBool = false;
	/**
	 * Keeps the term toggle hidden in onCreateOptionsMenu until the first successful load has
	 * arrived.
	 */
	private boolean mInit = true;
	/**
	 * True only between onAttach and onDetach; the receiver and the snack bar do nothing while it
	 * is false.
	 */
	private boolean mInFragment;
	private int mLastWeek;
	private int mFirstWeek;
	/**
	 * Week number at creation time; toggling back to the current term starts the range here again.
	 */
	private int mThisWeek = 0;
	private MenuItem mNextTerm;
	private int mSelectedYear;
	private ProgressWheel loader;
	private Locale mSweden;

	private GoToModule goToModule;
	/**
	 * Kept so onCreateOptionsMenu can set the same title again when the menu is rebuilt.
	 */
	private String mTitleToSetInResume;

	private static final String OBJ_ID_OF_KID = "kid_obj_id";
	private static final String NAME_OF_KID = "kid_name";

	public ScheduleTeacherFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSweden = DateUtilKt.getSwedishLocaleForCalendar();

		if (getArguments() != null) {
			mKidObjId = getArguments().getString(OBJ_ID_OF_KID, "null");
			mKidName = getArguments().getString(NAME_OF_KID, "null");
		}

		try {
			//Firstly we check what weeks we ask for.
			LocalDate localDate = LocalDate.now();
			// Joda ISO weeks: a date in late December can be week 1 of the next week-based year,
			// which is why the year comes from getWeekyear.
			mFirstWeek = localDate.getWeekOfWeekyear();
			mSelectedYear = localDate.getWeekyear();
			// Example: week 10 gives weeks 10 to 26 with the spring title; week 40 gives weeks 40
			// to the year's last ISO week with the autumn title.
			if(mFirstWeek <= 26) {
				mLastWeek = 26;
				mTitleToSetInResume = getString(R.string.schedule_spring_semester, mSelectedYear);
				getActivity().setTitle(mTitleToSetInResume);
			}else{
				// ISO week count of the current week-based year, 52 or 53.
				mLastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR
						.rangeRefinedBy(java.time.LocalDate.now())
						.getMaximum();
				mTitleToSetInResume = getString(R.string.schedule_autumn_semester, mSelectedYear);
				getActivity().setTitle(mTitleToSetInResume);
			}

			mThisWeek = mFirstWeek;
			// loader is assigned in onViewCreated, which runs after onCreate, so on a new instance
			// this block is skipped and only the request below is sent.
			if(loader != null) {
				loader.setVisibility(View.VISIBLE);
				days.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();
			}
			// The reply arrives asynchronously through callback as a schedule_teacher_overview
			// broadcast.
			Helper.Teacher.overview(getActivity(), mSelectedYear, mFirstWeek, mLastWeek);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private BroadcastReceiver callback = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getAction()){

				case "schedule_teacher_overview":
					// A failed load is marked by the presence of the error extra, not by a
					// separate action.
					if(!intent.hasExtra("schedule_error_msg")){
						if(mInFragment) {
							// The first successful load shows the toggle and clears mInit so later
							// menu rebuilds keep it visible.
							if(mNextTerm != null){
								mInit = false;
								mNextTerm.setVisible(true);
							}
							ArrayList<Day> temp = intent.getParcelableArrayListExtra("schedule.data");
							// Fills the list in place rather than replacing it, because the
							// adapter holds this same list object.
							days.clear();
							days.addAll(temp);

							adapter.notifyDataSetChanged();
							loader.setVisibility(View.INVISIBLE);
							scrollToThisWeek();
						}
					}else{
						if(mInFragment) {
							loader.setVisibility(View.INVISIBLE);
							String msg = intent.getStringExtra("schedule_error_msg");
							int red = getResources().getColor(R.color.red_check_out_picker_color);
							showSnackBar(msg, red);
						}
					}
					break;

			}
		}
	};

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Registered here and removed in onDetach, so broadcasts are handled only while the
		// fragment is attached.
		LocalBroadcastManager.getInstance(getActivity())
				.registerReceiver(callback, Helper.getFilter("schedule_teacher_overview"));
		mInFragment = true;

		try{
			// A host that does not implement GoToModule makes attaching fail with a
			// ClassCastException naming the required interface.
			goToModule = (GoToModule) context;
		} catch (ClassCastException e){
			throw new ClassCastException(context.toString() +
					" must implement ScheduleTeacherFragment.GoToModule");
		}

	}

	@Override
	public void onDetach() {
		super.onDetach();

		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(callback);

		goToModule = null;
		mInFragment = false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Brings the toggle title back in line with mNextTermBool when the fragment is shown
		// again.
		if(!hidden){
			if(mNextTermBool){
				mNextTerm.setTitle(getString(R.string.schedule_previous_term));
				getActivity().invalidateOptionsMenu();
			}else
				mNextTerm.setTitle(getString(R.string.schedule_next_term));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_schedule_teacher, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loader = (ProgressWheel) view.findViewById(R.id.loader);
		adapter = new TeacherOverviewAdapter(days, getActivity());
		adapter.setActionListener(this);
		list = (RecyclerView) view.findViewById(R.id.fragment_schedule_list);
		list.setAdapter(adapter);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		list.addItemDecoration(new DividerItemDecoration(getActivity()));
		// Headers come from the adapter's getHeaderId, which groups consecutive rows by week
		// number.
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
		list.addItemDecoration(headersDecor);

		// Cached headers are dropped on every full data change so week labels match the new list.
		adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});
		setHasOptionsMenu(true);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		// Removes items already in the menu so that only this fragment's items are shown.
		menu.clear();
		inflater.inflate(R.menu.schedule_teacher, menu);
		mNextTerm = menu.findItem(R.id.action_next_term_item);
		if(mInit)
			mNextTerm.setVisible(false);

		if(mNextTermBool)
			mNextTerm.setTitle(getString(R.string.schedule_previous_term));
		else
			mNextTerm.setTitle(getString(R.string.schedule_next_term));

		getActivity().setTitle(mTitleToSetInResume);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == R.id.action_next_term_item) {

			try {
				// Example, created in week 40 of 2024: forward gives 2025 weeks 1 to 26 (spring);
				// back, since mFirstWeek is 1, returns to 2024 weeks 40 to the last week (autumn).
				// Created in week 10: forward gives weeks 27 to the last week of the same year;
				// back gives weeks 10 to 26.
				if (!mNextTermBool) {
					mNextTermBool = true;

					if (mFirstWeek <= 26) {
						mFirstWeek = 27;
						// Highest week number of the current calendar year under the Swedish
						// locale's week rules.
						mLastWeek = Calendar.getInstance(mSweden).getActualMaximum(Calendar.WEEK_OF_YEAR);
						mTitleToSetInResume = getString(R.string.schedule_autumn_semester, mSelectedYear);
						getActivity().setTitle(mTitleToSetInResume);
					} else {
						//the new year will be next.
						mSelectedYear++;
						mFirstWeek = 1;
						mLastWeek = 26;
						mTitleToSetInResume = getString(R.string.schedule_spring_semester, mSelectedYear);
						getActivity().setTitle(mTitleToSetInResume);
					}
				} else {
					if(mFirstWeek <= 26) {
						mSelectedYear--;
						mFirstWeek = mThisWeek;
						mLastWeek = Calendar.getInstance(mSweden).getActualMaximum(Calendar.WEEK_OF_YEAR);
						mTitleToSetInResume = getString(R.string.schedule_autumn_semester, mSelectedYear);
						getActivity().setTitle(mTitleToSetInResume);
					}else{
						mFirstWeek = mThisWeek;
						mLastWeek = 26;
						mTitleToSetInResume = getString(R.string.schedule_spring_semester, mSelectedYear);
						getActivity().setTitle(mTitleToSetInResume);
					}
					mNextTermBool = false;
				}

				// Shows the loader and an empty list until the new range arrives through callback.
				if(loader != null) {
					loader.setVisibility(View.VISIBLE);
					days.clear();
					if (adapter != null)
						adapter.notifyDataSetChanged();
				}
				Helper.Teacher.overview(getActivity(), mSelectedYear, mFirstWeek, mLastWeek);

				if(mNextTermBool)
					mNextTerm.setTitle(getString(R.string.schedule_previous_term));
				else
					mNextTerm.setTitle(getString(R.string.schedule_next_term));

            } catch (Exception e) {e.printStackTrace();}
		}

		// Returns the superclass result even when this item was handled.
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Scrolls to the first row whose week number equals the current week; if no row matches, it
	 * scrolls to position 0.
	 */
	private void scrollToThisWeek(){

		int data = 0;
		Calendar calendar = Calendar.getInstance(mSweden);
		int thisWeek = calendar.get(Calendar.WEEK_OF_YEAR);
		for(int i = 0 ; i < days.size() ; i++){
			if(days.get(i).getWeekOfYear() == thisWeek){
				data = i;
				break;
			}
		}
		list.scrollToPosition(data);
	}

	@Override
	public void weekClicked(int i) {
		if(goToModule != null) {

			int weekOfYear = days.get(i).getWeekOfYear();
			int pos = days.get(i).getDayOfWeek();
			int year = mSelectedYear;
			boolean[] closedDays = getClosedDays(days.get(i));

			goToModule.WeekOverviewFragment(weekOfYear, pos, year, closedDays);
		}
	}

	/**
	 * Gathers every day sharing the tapped day's week number, sorts them by weekday and copies up
	 * to five closed flags in that order. Flags with no day stay false; for example, Monday to
	 * Friday with only Wednesday closed gives false, false, true, false, false.
	 */
	private boolean[] getClosedDays(Day selectedDay){

		final int weekOfYear = selectedDay.getWeekOfYear();
		List<Day> allSelectedDays = new ArrayList<>();

		for (Day day : days)
			if(day.getWeekOfYear() == weekOfYear)
				allSelectedDays.add(day);

		Collections.sort(allSelectedDays, new Comparator<Day>() {
			@Override
			public int compare(Day a, Day b) {
				return a.getDayOfWeek() - b.getDayOfWeek();
			}
		});

		final boolean[] closedHours = new boolean[5];
		for(int i = 0 ; i < 5 ; i++)
			if(allSelectedDays.size() > i)
				closedHours[i] = allSelectedDays.get(i).isClosed();

		return closedHours;
	}

	private void showSnackBar(final String msg, final int color){

		if(mInFragment) {
			Snackbar snackbar = Snackbar.with(getActivity())
					.text(msg)
					.textColor(Color.WHITE)
					.color(color)
					.type(SnackbarType.MULTI_LINE);

			SnackbarManager.show(snackbar);
		}
	}

	/**
	 * Implemented by the host activity, which receives the week number, weekday, year and the five
	 * closed-day flags.
	 */
	public interface GoToModule{
		void WeekOverviewFragment(int i, int j, int year, boolean[] closedDays);
	}

}
