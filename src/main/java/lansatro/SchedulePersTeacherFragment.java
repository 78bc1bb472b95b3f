/*
 * Shows a teacher's schedule as a list of days for one school term, split at ISO week 26 into
 * spring (weeks 1–26) and autumn (week 27 to the year's last week). onCreate works out the current
 * term and calls Helper.Teacher.overview; callback later receives the days as a local broadcast
 * and copies them into the shared days list, which TeacherOverviewAdapter renders under sticky
 * week headers. The options-menu item toggles between this term and the adjacent one by rewriting
 * mSelectedYear, mFirstWeek and mLastWeek and requesting again. Tapping a day hands its week,
 * weekday and year to the host activity through GoToModule.
 */
package lansatro;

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
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

import se.weltalor.android.tyra.R;

import util.DateUtilKt;

public class SchedulePersTeacherFragment extends Fragment implements TeacherOverviewAdapter.TeacherActionListener {

    /**
     * Argument keys read in onCreate; a missing key leaves the field as the literal string "null",
     * not a Java null.
     */
    private static final String OBJ_ID_OF_KID = "kid_obj_id";
    private static final String NAME_OF_KID = "kid_name";
    private String mKidObjId, mKidName;
    private ProgressWheel loader;
    private RecyclerView list;
    private TeacherOverviewAdapter adapter;
    /**
     * True until the first successful load; while true, onCreateOptionsMenu hides the term toggle,
     * so the term cannot be switched before any data has arrived.
     */
    private boolean mInit = true;
    private MenuItem mNextTerm;
    /**
     * Inclusive ISO week range sent with each request; the term containing today starts at today's
     * week rather than at week 1 or 27.
     */
    private int mFirstWeek, mLastWeek;
    /**
     * True while the adjacent term is shown; it picks the branch of the next toggle tap and the
     * menu item's title.
     */
    private boolean mNextTermBool = false;
    private Locale mSweden;
    /**
     * Week of the day the fragment was created; returning from the adjacent term restarts the
     * original term at this week.
     */
    private int mThisWeek = 0;
    /**
     * The adapter holds this same list, so clearing or refilling it here changes what is drawn
     * once notifyDataSetChanged runs.
     */
    private List<Day> days = new ArrayList<>();
    /**
     * True only between onAttach and onDetach; broadcasts and snackbars are ignored outside that
     * window.
     */
    private boolean mInFragment;
    private GoToModule goToModule;
    /**
     * Title of the term on screen, reapplied in onCreateOptionsMenu because the activity title is
     * shared with other screens.
     */
    private String mTitleToSetInResume;
    /**
     * ISO week-based year, which can differ from the calendar year for days near the turn of the
     * year.
     */
    private int mSelectedYear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale whose week rules scrollToThisWeek uses to find today's week number.
        mSweden = DateUtilKt.getSwedishLocaleForCalendar();

        if (getArguments() != null) {
            mKidObjId = getArguments().getString(OBJ_ID_OF_KID, "null");
            mKidName = getArguments().getString(NAME_OF_KID, "null");
        }

        try {
            LocalDate today = LocalDate.now();
            java.time.LocalDate tempToday;

            mFirstWeek = today.getWeekOfWeekyear();
            // Taken from the same Joda date as the week so both agree; a day in early January can
            // belong to the last week of the previous week-year.
            mSelectedYear = today.getWeekyear();

            // Weeks 1..26 count as spring; e.g. created in week 10 the request covers weeks 10..26
            // of this week-year.
            if (mFirstWeek <= 26) { // it falls in spring semester
                mLastWeek = 26;
                mTitleToSetInResume = getString(R.string.schedule_spring_semester, today.getWeekyear());
                getActivity().setTitle(mTitleToSetInResume);

            } else {
                tempToday = java.time.LocalDate.now();
                // Number of ISO weeks in the week-based year containing today, so autumn ends at
                // week 52 or 53 depending on the year.
                mLastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(tempToday).getMaximum();
                mTitleToSetInResume = getString(R.string.schedule_autumn_semester, mSelectedYear);
                getActivity().setTitle(mTitleToSetInResume);
            }

            mThisWeek = mFirstWeek;

            // loader is set only in onViewCreated, which runs after onCreate, so this clearing
            // applies only when the views already exist.
            if (loader != null) {
                loader.setVisibility(View.VISIBLE);
                days.clear();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
            // Nothing is returned here; days is refilled only when callback receives the matching
            // broadcast.
            Helper.Teacher.overview(getActivity(), mSelectedYear, mFirstWeek, mLastWeek);
        } catch (Exception e) {
            // Any exception is only printed, so if it is thrown before the request the screen
            // simply stays empty.
            e.printStackTrace();
        }
    }

    /**
     * Handles "schedule_teacher_pers_overview" broadcasts: a "schedule_error_msg" extra marks
     * failure, otherwise the days come in "schedule.data.pers".
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "schedule_teacher_pers_overview":
                    if (!intent.hasExtra("schedule_error_msg")) { // success
                        // Results arriving after detach are dropped, since views and resources are
                        // no longer reachable.
                        if (mInFragment) {
                            if (mNextTerm != null) {
                                // The first success unlocks the term toggle; mInit stays false so
                                // later menu rebuilds keep the item visible.
                                mInit = false;
                                mNextTerm.setVisible(true);
                            }
                            ArrayList<Day> data = intent.getParcelableArrayListExtra("schedule.data.pers");
                            // Replace rather than append, so a term switch never mixes days of two
                            // terms.
                            days.clear();
                            days.addAll(data);
                            adapter.notifyDataSetChanged();
                            loader.setVisibility(View.INVISIBLE);
                            scrollToThisWeek();
                        }
                    } else {
                        if (mInFragment) {
                            loader.setVisibility(View.INVISIBLE);
                            String msg = intent.getStringExtra("schedule_error_msg");
                            // Errors are shown in a red multi-line snackbar with white text.
                            int colorCode = getResources().getColor(R.color.red_check_out_picker_color);
                            showSnackBar(msg, colorCode);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so results are received for the whole attached
        // lifetime, including before the views exist.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver((callback), Helper.getFilter("schedule_teacher_pers_overview"));
        mInFragment = true;
        try {
            // The host activity must implement GoToModule; otherwise attaching fails with a
            // ClassCastException naming the required interface.
            goToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement " + SchedulePersTeacherFragment.class.getSimpleName() + "." + GoToModule.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        goToModule = null;
        // Matches the registration in onAttach so the receiver does not outlive the attachment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown again, the item title is restored from mNextTermBool so it matches the term
        // currently on screen.
        if (!hidden) {
            if (mNextTermBool) {
                mNextTerm.setTitle(getString(R.string.schedule_previous_term));
                getActivity().invalidateOptionsMenu();
            } else {
                mNextTerm.setTitle(getString(R.string.schedule_next_term));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_teacher, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = (ProgressWheel) view.findViewById(R.id.loader);
        // The adapter is given the same days list that callback refills.
        adapter = new TeacherOverviewAdapter(days, getActivity());
        adapter.setActionListener(this);
        list = (RecyclerView) view.findViewById(R.id.fragment_schedule_list);
        list.setAdapter(adapter);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.addItemDecoration(new DividerItemDecoration(getActivity()));

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        list.addItemDecoration(headersDecor);
        // On every full data change the headers are invalidated so their week and month labels are
        // recomputed for the new days.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Required for this fragment's onCreateOptionsMenu and onOptionsItemSelected to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops items added by other screens so only the schedule menu is shown.
        menu.clear();
        inflater.inflate(R.menu.schedule_teacher, menu);
        mNextTerm = menu.findItem(R.id.action_next_term_item);
        if (mInit)
            mNextTerm.setVisible(false);
        if (mNextTermBool) {
            mNextTerm.setTitle(getString(R.string.schedule_previous_term));
        } else {
            mNextTerm.setTitle(getString(R.string.schedule_next_term));
        }

        // Restores this fragment's term title whenever the menu is rebuilt.
        getActivity().setTitle(mTitleToSetInResume);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next_term_item) {
            try {
                // Toggle: the first tap moves to the adjacent term, the next tap comes back.
                if (!mNextTermBool) { // Next term
                    mNextTermBool = true;

                    // Spring to autumn of the same week-year, e.g. weeks 10..26 become 27..52 or
                    // 27..53.
                    if (mFirstWeek <= 26) { // is spring and goes to autumn
                        mFirstWeek = 27;
                        // 52 or 53, the ISO week count of the selected year.
                        mLastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(java.time.LocalDate.of(mSelectedYear, 6, 1)).getMaximum();
                        mTitleToSetInResume = getString(R.string.schedule_autumn_semester, mSelectedYear);
                        getActivity().setTitle(mTitleToSetInResume);

                    } else { // is autumn and goes to spring
                        // Autumn to the following spring advances the week-year, e.g. autumn of
                        // year Y becomes weeks 1..26 of Y+1.
                        mSelectedYear++;
                        mFirstWeek = 1;
                        mLastWeek = 26;
                        mTitleToSetInResume = getString(R.string.schedule_spring_semester, mSelectedYear);
                        getActivity().setTitle(mTitleToSetInResume);

                    }
                } else { // previous term
                    // The adjacent term shown is spring only when it was reached from autumn, so
                    // the year steps back and autumn restarts at mThisWeek.
                    if (mFirstWeek <= 26) {  // is spring and goes to autumn
                        mSelectedYear--;
                        mFirstWeek = mThisWeek;
                        mLastWeek = (int) IsoFields.WEEK_OF_WEEK_BASED_YEAR.rangeRefinedBy(java.time.LocalDate.of(mSelectedYear, 6, 1)).getMaximum();
                        mTitleToSetInResume = getString(R.string.schedule_autumn_semester, mSelectedYear);
                        getActivity().setTitle(mTitleToSetInResume);
                    } else { // is autumn and goes to spring
                        // Otherwise the adjacent term is autumn, reached from spring in the same
                        // year, so spring restarts at mThisWeek with the year unchanged.
                        mFirstWeek = mThisWeek;
                        mLastWeek = 26;
                        mTitleToSetInResume = getString(R.string.schedule_spring_semester, mSelectedYear);
                        getActivity().setTitle(mTitleToSetInResume);
                    }
                    mNextTermBool = false;
                }


                // Clears the old rows and shows the loader until the broadcast for the new range
                // arrives.
                if (loader != null) {
                    loader.setVisibility(View.VISIBLE);
                    days.clear();
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                Helper.Teacher.overview(getActivity(), mSelectedYear, mFirstWeek, mLastWeek);

                // After the switch the title names the direction the next tap will take.
                if (mNextTermBool) {
                    mNextTerm.setTitle(getString(R.string.schedule_previous_term));
                } else {
                    mNextTerm.setTitle(getString(R.string.schedule_next_term));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    private void scrollToThisWeek() {
        // Only the week number is compared, not the year; if no day matches, index stays 0 and the
        // list shows its top.
        int weekOfToday = Calendar.getInstance(mSweden).get(Calendar.WEEK_OF_YEAR);
        int indexOfItem = 0;
        for (int i = 0; i < days.size(); i++) {
            if (days.get(i).getWeekOfYear() == weekOfToday) {
                indexOfItem = i;
                break;
            }
        }
        list.scrollToPosition(indexOfItem);
    }

    @Override
    public void weekClicked(int pos) {
        if (goToModule != null) {
            // pos is the row position stored in the tapped view's tag, and it indexes days because
            // the adapter draws that same list.
            goToModule.WeekPersOverviewFragment(days.get(pos).getWeekOfYear(), days.get(pos).getDayOfWeek(), mSelectedYear);
        }
    }

    private void showSnackBar(String message, int colorCode) {
        if (mInFragment)
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(message)
                            .textColor(Color.WHITE)
                            .color(colorCode)
                            .type(SnackbarType.MULTI_LINE)
            );
    }

    /**
     * Implemented by the host activity to open one week; day uses Calendar.DAY_OF_WEEK values,
     * e.g. 2 for Monday.
     */
    public interface GoToModule {
        void WeekPersOverviewFragment(int week, int day, int year);
    }
}
