/*
 * Shows which kids are scheduled on each weekday, Monday to Friday, for one school week, with a
 * day picker and a department filter. A request through Helper.Teacher.weekview is made when the
 * department list arrives and again whenever the fragment is shown. A local broadcast answers it,
 * and its five per-day lists are stored in mMon to mFri. switchToDay then copies the chosen day
 * into mData, which the adapter shares, sorts it, and narrows it to the spinner's department
 * unless the all-departments entry is chosen. The receiver is registered in onAttach and removed
 * in onDetach, and mInFragment gates UI work between those calls.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import custom.ProgressWheel;
import custom.SpinnerAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import model.Department;

import se.weltalor.android.tyra.R;
import se.weltalor.android.tyra.TyraApplication;

import galrotro.SnackBarMessage;

import timber.log.Timber;

/**
 * The host activity must implement GoToModule; the fragment listens both to the department spinner
 * and to kid taps from the adapter.
 */
public class WeekOverviewFragment extends Fragment implements AdapterView.OnItemSelectedListener, WeekOverviewAdapter.WeekOverViewActionListener {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String SELECTED_WEEK = "selected_week";
    private static final String SELECTED_DAY = "selected_day";
    private static final String SELECTED_YEAR = "selected_year";
    private static final String SELECTED_CLOSED = "slected_closed";
    /**
     * The adapter is built over mData itself, so clearing or refilling mData and then notifying
     * changes what the list shows.
     */
    private WeekOverviewAdapter mAdapter;
    /**
     * Rows of the currently selected day, refilled by loadDayData on every day or department
     * change.
     */
    private ArrayList<Kid> mData;
    /**
     * True between onAttach and onDetach; the receiver, switchToDay and showSnackBar skip their UI
     * work when it is false.
     */
    private boolean mInFragment;
    private int mSelectedWeek;
    /**
     * Holds a Calendar day constant (MONDAY to FRIDAY), not a 0-based index; loadDayData maps it
     * to 0-4 for the adapter.
     */
    private int mSelectedDay;

    /**
     * Full kid lists per weekday from the last successful broadcast; they are cleared and refilled
     * in place, never reassigned.
     */
    private ArrayList<Kid> mMon;
    private ArrayList<Kid> mTue;
    private ArrayList<Kid> mWed;
    private ArrayList<Kid> mThu;
    private ArrayList<Kid> mFri;
    private TextView btnMon;
    private TextView btnTue;
    private TextView btnWed;
    private TextView btnThu;
    private TextView btnFri;
    /**
     * True until the spinner's first selection event, which onItemSelected swallows so that
     * setting up the spinner does not trigger a reload.
     */
    private boolean mInitState;
    private int mSelectedYear;
    /**
     * One closed flag per weekday, Monday at index 0; replaced wholesale by the argument array in
     * onCreate and handed to the adapter.
     */
    private boolean[] mDayClosed;
    private WeekOverviewFragmentViewModel mViewModel;
    private ProgressWheel loader;
    /**
     * Set at the end of onViewCreated so that onHiddenChanged only requests data once the views
     * and the view model exist.
     */
    private boolean mViewCreated;

    /**
     * Unselected day buttons are half transparent at normal size; the selected one is opaque and
     * scaled up by ten percent.
     */
    private static final float NORMAL_ALPHA = 0.5f;
    private static final float MARKED_ALPHA = 1.0f;
    private static final float UPSCALE = 1.1f;
    private static final float NORMALSCALE = 1.0f;
    private GoToModule goToModule;

    /**
     * Defaults apply when no arguments are given: Monday selected, year 0, all five days open.
     */
    public WeekOverviewFragment() {
        mData = new ArrayList<>();
        mMon = new ArrayList<>();
        mTue = new ArrayList<>();
        mWed = new ArrayList<>();
        mThu = new ArrayList<>();
        mFri = new ArrayList<>();
        mViewCreated = false;
        mInitState = true;
        mSelectedYear = 0;
        mDayClosed = new boolean[5];
        mSelectedDay = Calendar.MONDAY;
    }

    /**
     * day should be a Calendar weekday constant, since switchToDay compares against those; closed
     * should hold five entries, one per weekday, to match the adapter's 0-4 day index.
     */
    public static WeekOverviewFragment newInstance(int week, int day, int year, boolean[] closed) {
        WeekOverviewFragment fragment = new WeekOverviewFragment();
        Bundle args = new Bundle();
        args.putInt(SELECTED_WEEK, week);
        args.putInt(SELECTED_DAY, day);
        args.putInt(SELECTED_YEAR, year);
        args.putBooleanArray(SELECTED_CLOSED, closed);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TyraApplication app = (TyraApplication) getActivity().getApplication();
        if (getArguments() != null) {
            mSelectedWeek = getArguments().getInt(SELECTED_WEEK);
            mSelectedDay = getArguments().getInt(SELECTED_DAY);
            mSelectedYear = getArguments().getInt(SELECTED_YEAR);
            // Replaces the default five-element array, so the array's length comes from the
            // caller.
            mDayClosed = getArguments().getBooleanArray(SELECTED_CLOSED);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver is registered for the whole attached period and removed in onDetach,
        // pairing with the mInFragment flag set next.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback, Helper.getFilter("schedule_school_week"));
        mInFragment = true;
        try {
            // kidClicked forwards taps to the host through this reference; a host that does not
            // implement the interface fails here with a message naming it.
            goToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement WeekOverviewFragment.GoToModule");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared before unregistering so any work still gated on mInFragment stops.
        mInFragment = false;
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_weekoverview, container, false);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to this fragment, and the observers are bound to the view
        // lifecycle, so they stop with the view.
        mViewModel = ViewModelProviders.of(this).get(WeekOverviewFragmentViewModel.class);
        setObservers();

        loader = (ProgressWheel) view.findViewById(R.id.loader);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter keeps mData and mDayClosed; later changes reach it through these shared
        // objects plus notifyDataSetChanged or animateTo.
        mAdapter = new WeekOverviewAdapter(mData, getActivity(), mDayClosed);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.list);

        list.setAdapter(mAdapter);
        mAdapter.setActionListener(this);
        list.setLayoutManager(mLayoutManager);
        list.addItemDecoration(new DividerItemDecoration(getActivity()));

        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        list.addItemDecoration(headersDecor);
        // Sticky headers are cached, so they are invalidated whenever the whole data set changes,
        // which loadDayData triggers on every load.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // All five day buttons share one listener that maps the view id to a Calendar day.
        btnMon = (TextView) view.findViewById(R.id.btn_mon);
        btnMon.setOnClickListener(btnClickListener);
        btnTue = (TextView) view.findViewById(R.id.btn_tue);
        btnTue.setOnClickListener(btnClickListener);
        btnWed = (TextView) view.findViewById(R.id.btn_wed);
        btnWed.setOnClickListener(btnClickListener);
        btnThu = (TextView) view.findViewById(R.id.btn_thu);
        btnThu.setOnClickListener(btnClickListener);
        btnFri = (TextView) view.findViewById(R.id.btn_fri);
        btnFri.setOnClickListener(btnClickListener);

        // Makes onCreateOptionsMenu run, which builds the department spinner.
        setHasOptionsMenu(true);

        mViewCreated = true;
    }

    private void setObservers() {
        // Each non-null department list triggers a fresh week request; the loader shows and the
        // current list is emptied until the broadcast answers.
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> departments) {
                if (departments != null) {
                    try {
                        if (loader != null) {
                            loader.setVisibility(View.VISIBLE);
                            mData.clear();
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        }
                        // No result is read here; the list is refilled only when callback receives
                        // the schedule_school_week broadcast.
                        Helper.Teacher.weekview(getActivity(), mSelectedYear, mSelectedWeek);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Messages pushed by the view model use the same snackbar helper as broadcast errors.
        mViewModel.getMSnackBar().observe(getViewLifecycleOwner(), new SnackBarMessage.SnackbarObserver() {
            @Override
            public void onNewMessage(String message, int color) {
                showSnackBar(message, color);
            }
        });
    }

    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Ids other than the five buttons are ignored.
            int id = view.getId();
            if (id == R.id.btn_mon) {
                switchToDay(Calendar.MONDAY);
            } else if (id == R.id.btn_tue) {
                switchToDay(Calendar.TUESDAY);
            } else if (id == R.id.btn_wed) {
                switchToDay(Calendar.WEDNESDAY);
            } else if (id == R.id.btn_thu) {
                switchToDay(Calendar.THURSDAY);
            } else if (id == R.id.btn_fri) {
                switchToDay(Calendar.FRIDAY);
            }
        }
    };

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the department spinner from the options menu is handled.
        if (adapterView.getId() == R.id.dep_spinner_item) {
            if (mInFragment) {
                // The first event after creation is skipped, because Spinner reports its initial
                // selection once the adapter and selection are set in onCreateOptionsMenu.
                if (!mInitState) {
                    // The day's full list is reloaded first, so filtering starts from all of that
                    // day's kids and not from the previous department's subset.
                    loadDayData(mSelectedDay);
                    mViewModel.setSelectedDepartment(String.valueOf(adapterView.getItemAtPosition(position)));
                    // Any name except the localized all-departments abbreviation filters to kids
                    // whose department contains it. The all entry instead runs switchToDay, which
                    // shows the unfiltered day and updates the button highlight.
                    if (!mViewModel.getMSelectedDepartment().getDepName().equals(getString(R.string.tyra_all_deps_abr))) {
                        final List<Kid> filteredKidList = filter(mData, mViewModel.getMSelectedDepartment().getDepName());
                        mAdapter.animateTo(filteredKidList);
                    } else {
                        switchToDay(mSelectedDay);
                    }
                } else {
                    mInitState = false;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void kidClicked(int position) {
        // position is looked up in mData; the four kid fields go to the host, with true marking
        // the week overview as the caller.
        final String kidId = mData.get(position).getKidId();
        final String kidName = mData.get(position).getName();
        final String department = mData.get(position).getDepartment();
        final String departmentId = mData.get(position).getDepartmentId();

        goToModule.ScheduleParentFragment(kidId, kidName, department, departmentId, true);
    }

    /**
     * Each weekday list is copied into the existing per-day list, so the fragment's references
     * stay valid. The error extra decides between refreshing the week and showing the message in
     * red.
     */
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "schedule_school_week":
                    if (mInFragment) {

                        // Success means schedule_error_msg is absent; the five day lists are then
                        // read from their schedule.* extras.
                        if (!intent.hasExtra("schedule_error_msg")) {
                            ArrayList<Kid> mon = intent.getParcelableArrayListExtra("schedule.mon");
                            mMon.clear();
                            mMon.addAll(mon);
                            ArrayList<Kid> tue = intent.getParcelableArrayListExtra("schedule.tue");
                            mTue.clear();
                            mTue.addAll(tue);
                            ArrayList<Kid> wed = intent.getParcelableArrayListExtra("schedule.wed");
                            mWed.clear();
                            mWed.addAll(wed);
                            ArrayList<Kid> thu = intent.getParcelableArrayListExtra("schedule.thu");
                            mThu.clear();
                            mThu.addAll(thu);
                            ArrayList<Kid> fri = intent.getParcelableArrayListExtra("schedule.fri");
                            mFri.clear();
                            mFri.addAll(fri);
                            // Redraws the remembered day with the new data, applying the
                            // department filter and the button highlight.
                            switchToDay(mSelectedDay, true);
                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                                String msg = intent.getStringExtra("schedule_error_msg");
                                int color = getResources().getColor(R.color.red_check_out_picker_color);
                                showSnackBar(msg, color);
                            }
                        }
                    }
                    break;
            }
            // Runs after the switch for every received intent, whichever branch ran above, so on
            // success the day is drawn a second time.
            switchToDay(mSelectedDay, true);
            loader.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Showing a hidden fragment again re-requests the same year and week; before onViewCreated
        // nothing is requested.
        if (!hidden) {
            if (mViewCreated) {
                Timber.v("727272 ON HIDDEN CHANGED CALLED");
                Helper.Teacher.weekview(getActivity(), mSelectedYear, mSelectedWeek);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so only this fragment's department spinner appears.
        menu.clear();
        inflater.inflate(R.menu.dep_list, menu);
        Spinner departmentSpinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.dep_spinner_item));
        // The spinner is filled only when a selected department and the department list are both
        // available; otherwise an error snackbar shows while attached.
        if (mViewModel.getMSelectedDepartment() != null && mViewModel.getMDepartments().getValue() != null) {
            SpinnerAdapter spinnerArrayAdapter = new SpinnerAdapter(getActivity(), R.layout.my_spinner_header, mViewModel.getMDepartmentNames().getValue(), false);
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item);
            departmentSpinner.setAdapter(spinnerArrayAdapter);
            // Preselects the current department by name; the resulting first selection event is
            // the one skipped through mInitState.
            departmentSpinner.setSelection(spinnerArrayAdapter.getPosition(mViewModel.getMSelectedDepartment().getDepName()));
            departmentSpinner.setOnItemSelectedListener(this);
        } else if (mInFragment) {
            //Showing error here if no department data is available
            showSnackBar(getActivity().getString(R.string.tyra_something_went_wrong_base_less), ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Case-insensitive substring match on each kid's department that keeps the input order. For
     * example, the query "Red" matches a kid in "red room". Returns a new list and leaves models
     * unchanged.
     */
    private List<Kid> filter(List<Kid> models, String query) {
        final String lowerCaseQuery = query.toLowerCase();

        final List<Kid> filteredModelList = new ArrayList<>();
        for (Kid model : models) {
            final String text = model.getDepartment().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

    /**
     * Day buttons and the all-departments choice always update the highlight through this
     * overload.
     */
    private void switchToDay(int dayOfWeek) {
        switchToDay(dayOfWeek, true);
    }

    /**
     * Calendar.MONDAY to FRIDAY map to adapter day indexes 0 to 4; for example, WEDNESDAY becomes
     * 2, the same index used in mDayClosed. Any other value leaves mData empty, yet the adapter is
     * still notified.
     */
    private void loadDayData(int dayOfWeek) {
        mData.clear();
        switch (dayOfWeek) {
            case Calendar.MONDAY:
                mData.addAll(mMon);
                mAdapter.setSelectedDay(0);
                // Each day's rows are sorted on every load, since the stored lists keep the order
                // in which the broadcast delivered them.
                Collections.sort(mData, new DepartmentSorter());
                break;
            case Calendar.TUESDAY:
                mData.addAll(mTue);
                mAdapter.setSelectedDay(1);
                Collections.sort(mData, new DepartmentSorter());
                break;
            case Calendar.WEDNESDAY:
                mData.addAll(mWed);
                mAdapter.setSelectedDay(2);
                Collections.sort(mData, new DepartmentSorter());
                break;
            case Calendar.THURSDAY:
                mData.addAll(mThu);
                mAdapter.setSelectedDay(3);
                Collections.sort(mData, new DepartmentSorter());
                break;
            case Calendar.FRIDAY:
                mData.addAll(mFri);
                mAdapter.setSelectedDay(4);
                Collections.sort(mData, new DepartmentSorter());
                break;
            default:
                break;
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Does nothing while detached. Otherwise it remembers the day, reloads it, filters for a
     * specific department, and then marks only the chosen day's button.
     */
    private void switchToDay(int dayOfWeek, boolean updateUiButtons) {
        if (mInFragment) {
            mSelectedDay = dayOfWeek;
            loadDayData(dayOfWeek);

            // A specific department is applied through animateTo on the freshly loaded list; with
            // the all-departments entry, the unfiltered list from loadDayData stays.
            if (!mViewModel.getMSelectedDepartment().getDepName().equals(getString(R.string.tyra_all_deps_abr))) {
                final List<Kid> filteredKidList = filter(mData, mViewModel.getMSelectedDepartment().getDepName());
                mAdapter.animateTo(filteredKidList);
            }

            if (updateUiButtons) {
                // Each case gives the chosen button UPSCALE and MARKED_ALPHA and the other four
                // NORMALSCALE and NORMAL_ALPHA; the separate animate() calls on one view share
                // that view's ViewPropertyAnimator.
                switch (mSelectedDay) {
                    case Calendar.MONDAY:
                        btnMon.animate().scaleX(UPSCALE).start();
                        btnMon.animate().scaleY(UPSCALE).start();
                        btnMon.animate().alpha(MARKED_ALPHA).start();
                        btnTue.animate().scaleX(NORMALSCALE).start();
                        btnTue.animate().scaleY(NORMALSCALE).start();
                        btnTue.animate().alpha(NORMAL_ALPHA).start();
                        btnWed.animate().scaleX(NORMALSCALE).start();
                        btnWed.animate().scaleY(NORMALSCALE).start();
                        btnWed.animate().alpha(NORMAL_ALPHA).start();
                        btnThu.animate().scaleX(NORMALSCALE).start();
                        btnThu.animate().scaleY(NORMALSCALE).start();
                        btnThu.animate().alpha(NORMAL_ALPHA).start();
                        btnFri.animate().scaleX(NORMALSCALE).start();
                        btnFri.animate().scaleY(NORMALSCALE).start();
                        btnFri.animate().alpha(NORMAL_ALPHA).start();
                        break;
                    case Calendar.TUESDAY:
                        btnMon.animate().scaleX(NORMALSCALE).start();
                        btnMon.animate().scaleY(NORMALSCALE).start();
                        btnMon.animate().alpha(NORMAL_ALPHA).start();
                        btnTue.animate().scaleX(UPSCALE).start();
                        btnTue.animate().scaleY(UPSCALE).start();
                        btnTue.animate().alpha(MARKED_ALPHA).start();
                        btnWed.animate().scaleX(NORMALSCALE).start();
                        btnWed.animate().scaleY(NORMALSCALE).start();
                        btnWed.animate().alpha(NORMAL_ALPHA).start();
                        btnThu.animate().scaleX(NORMALSCALE).start();
                        btnThu.animate().scaleY(NORMALSCALE).start();
                        btnThu.animate().alpha(NORMAL_ALPHA).start();
                        btnFri.animate().scaleX(NORMALSCALE).start();
                        btnFri.animate().scaleY(NORMALSCALE).start();
                        btnFri.animate().alpha(NORMAL_ALPHA).start();
                        break;
                    case Calendar.WEDNESDAY:
                        btnMon.animate().scaleX(NORMALSCALE).start();
                        btnMon.animate().scaleY(NORMALSCALE).start();
                        btnMon.animate().alpha(NORMAL_ALPHA).start();
                        btnTue.animate().scaleX(NORMALSCALE).start();
                        btnTue.animate().scaleY(NORMALSCALE).start();
                        btnTue.animate().alpha(NORMAL_ALPHA).start();
                        btnWed.animate().scaleX(UPSCALE).start();
                        btnWed.animate().scaleY(UPSCALE).start();
                        btnWed.animate().alpha(MARKED_ALPHA).start();
                        btnThu.animate().scaleX(NORMALSCALE).start();
                        btnThu.animate().scaleY(NORMALSCALE).start();
                        btnThu.animate().alpha(NORMAL_ALPHA).start();
                        btnFri.animate().scaleX(NORMALSCALE).start();
                        btnFri.animate().scaleY(NORMALSCALE).start();
                        btnFri.animate().alpha(NORMAL_ALPHA).start();
                        break;
                    case Calendar.THURSDAY:
                        btnMon.animate().scaleX(NORMALSCALE).start();
                        btnMon.animate().scaleY(NORMALSCALE).start();
                        btnMon.animate().alpha(NORMAL_ALPHA).start();
                        btnTue.animate().scaleX(NORMALSCALE).start();
                        btnTue.animate().scaleY(NORMALSCALE).start();
                        btnTue.animate().alpha(NORMAL_ALPHA).start();
                        btnWed.animate().scaleX(NORMALSCALE).start();
                        btnWed.animate().scaleY(NORMALSCALE).start();
                        btnWed.animate().alpha(NORMAL_ALPHA).start();
                        btnThu.animate().scaleX(UPSCALE).start();
                        btnThu.animate().scaleY(UPSCALE).start();
                        btnThu.animate().alpha(MARKED_ALPHA).start();
                        btnFri.animate().scaleX(NORMALSCALE).start();
                        btnFri.animate().scaleY(NORMALSCALE).start();
                        btnFri.animate().alpha(NORMAL_ALPHA).start();
                        break;
                    case Calendar.FRIDAY:
                        btnMon.animate().scaleX(NORMALSCALE).start();
                        btnMon.animate().scaleY(NORMALSCALE).start();
                        btnMon.animate().alpha(NORMAL_ALPHA).start();
                        btnTue.animate().scaleX(NORMALSCALE).start();
                        btnTue.animate().scaleY(NORMALSCALE).start();
                        btnTue.animate().alpha(NORMAL_ALPHA).start();
                        btnWed.animate().scaleX(NORMALSCALE).start();
                        btnWed.animate().scaleY(NORMALSCALE).start();
                        btnWed.animate().alpha(NORMAL_ALPHA).start();
                        btnThu.animate().scaleX(NORMALSCALE).start();
                        btnThu.animate().scaleY(NORMALSCALE).start();
                        btnThu.animate().alpha(NORMAL_ALPHA).start();
                        btnFri.animate().scaleX(UPSCALE).start();
                        btnFri.animate().scaleY(UPSCALE).start();
                        btnFri.animate().alpha(MARKED_ALPHA).start();
                        break;
                }
            }
        }
    }


    /**
     * Implemented by the host activity; kidClicked calls it to open one kid's schedule, with
     * fromWeekOverview set to true.
     */
    public interface GoToModule {
        void ScheduleParentFragment(String kidId, String kidName, String kidDepartment, String depId, boolean fromWeekOverview);
    }

    /**
     * Shows a multi-line snackbar with white text in the given color, only while attached so that
     * getActivity is available.
     */
    private void showSnackBar(String message, int color) {
        if (mInFragment) {
            final Snackbar snackbar = com.nispok.snackbar.Snackbar.with(getActivity()).
                    text(message).
                    textColor(Color.WHITE).
                    color(color).
                    type(SnackbarType.MULTI_LINE);

            SnackbarManager.show(snackbar);
        }
    }
}
