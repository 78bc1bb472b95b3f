/*
 * Shows a week of staff schedule entries one weekday at a time, with day buttons and a department
 * spinner for filtering. When the view model publishes departments, the fragment shows its loader
 * and calls Helper.Teacher.weekview for the selected year and week. A local broadcast then fills
 * the five per-day lists, and switchToDay copies the chosen day into mData, which backs the
 * RecyclerView adapter. The spinner and the day buttons rebuild mData from those cached lists
 * without a new request. Tapping a row hands that entry's details to the host activity through
 * GoToModule.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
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
import custom.comparator.DepartmentNameComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import se.weltalor.android.tyra.R;

import galrotro.SnackBarMessage;

/*--------------------------------------------------------------------------------------------
|  				 		TEACHER WEEK PERSONNEL SCHEDULE VIEW FRAGMENT 					      |
 --------------------------------------------------------------------------------------------*/

public class WeekPersOverviewFragment extends Fragment implements AdapterView.OnItemSelectedListener, WeekOverviewAdapter.WeekOverViewActionListener {

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String SELECTED_WEEK = "selected_week";
    private static final String SELECTED_DAY = "selected_day";
    private static final String SELECTED_YEAR = "selected_year";
    private static final String SCHOOL_CLASSES_ID = "school_classes";
    private static final String PREFS_ID = "1002";
    /**
     * Set at the end of onViewCreated; onHiddenChanged only re-requests data once this is true.
     */
    private boolean mViewCreated = false;
    /**
     * The selected day button is scaled to 1.1 and drawn fully opaque, while the other four return
     * to scale 1 and alpha 0.5.
     */
    private static final float NORMALSCALE = 1f;
    private static final float UPSCALE = 1.1f;
    private static final float NORMAL_ALPHA = 0.5f;
    private static final float MARKED_ALPHA = 1f;
    /**
     * Week and year passed to Helper.Teacher.weekview; if the fragment has no arguments, both stay
     * 0.
     */
    private int mSelectedWeek;
    private int mSelectedYear = 0;
    /**
     * Day code 2 to 6 stands for Monday to Friday, matching the button ids in btnClickListener; 2
     * is the default when no arguments are supplied.
     */
    private int mSelectedDay = 2;
    private ProgressWheel loader;
    /**
     * Starts true so the first onItemSelected callback after the spinner is set up is skipped;
     * every later selection applies the filter.
     */
    private boolean mInitState = true;
    /**
     * True only between onAttach and onDetach; the broadcast receiver, switchToDay and
     * showSnackBar check it so they do no work while detached.
     */
    private boolean mInFragment;
    private GoToModule goToModule;
    /**
     * Rows for the current day, passed to the adapter's constructor; loadDayData clears and
     * refills this list in place.
     */
    private ArrayList<Kid> mData = new ArrayList<>();
    private WeekOverviewAdapter mAdapter;
    private WeekPersOverviewFragmentViewModel mViewModel;


    private TextView btnMon, btnTue, btnWed, btnThu, btnFri;
    /**
     * Per-day caches, replaced by each successful "schedule_school_pers_week" broadcast and copied
     * into mData on every day switch or filter change.
     */
    private ArrayList<Kid> mMon = new ArrayList<>();
    private ArrayList<Kid> mTue = new ArrayList<>();
    private ArrayList<Kid> mWed = new ArrayList<>();
    private ArrayList<Kid> mThu = new ArrayList<>();
    private ArrayList<Kid> mFri = new ArrayList<>();

    /**
     * The host activity must implement this; onAttach casts the context to it and fails if the
     * cast is impossible.
     */
    public interface GoToModule {
        public void SchedulePersParentFragment(String date, String kidIds, String kidName, boolean isTeacher,
                                               String teacherId);
    }


    /**
     * Packs week, day and year into the arguments Bundle so they survive fragment recreation and
     * are read back in onCreate.
     */
    public static WeekPersOverviewFragment newInstance(int week, int day, int year) {
        WeekPersOverviewFragment fragment = new WeekPersOverviewFragment();
        Bundle args = new Bundle();
        args.putInt(SELECTED_WEEK, week);
        args.putInt(SELECTED_DAY, day);
        args.putInt(SELECTED_YEAR, year);
        fragment.setArguments(args);
        return fragment;
    }

    public WeekPersOverviewFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay: day 2, week 0 and year 0.
        if (getArguments() != null) {
            mSelectedWeek = getArguments().getInt(SELECTED_WEEK);
            mSelectedDay = getArguments().getInt(SELECTED_DAY);
            mSelectedYear = getArguments().getInt(SELECTED_YEAR);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and unregistered in onDetach, so the receiver can only fire while the
        // fragment is attached.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback,
                Helper.getFilter("schedule_school_pers_week"));
        mInFragment = true;
        try {
            // A host without GoToModule throws at attach time rather than on the first row click.
            goToModule = (GoToModule) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement WeekPersOverviewFragment.GoToModule");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
        mInFragment = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_weekoverview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model is scoped to this fragment, so its department LiveData survives
        // configuration changes.
        mViewModel = ViewModelProviders.of(this).get(WeekPersOverviewFragmentViewModel.class);
        // Observers are registered before loader and mAdapter are assigned; this is why the
        // department observer null-checks both.
        setObservers();

        loader = view.findViewById(R.id.loader);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mAdapter = new WeekOverviewAdapter(mData, getActivity());
        RecyclerView listview = view.findViewById(R.id.list);
        listview.setAdapter(mAdapter);
        mAdapter.setActionListener(this);
        listview.setLayoutManager(mLayoutManager);
        listview.addItemDecoration(new DividerItemDecoration(getActivity()));
        final StickyRecyclerHeadersDecoration headersDecor =
                new StickyRecyclerHeadersDecoration(mAdapter);
        listview.addItemDecoration(headersDecor);
        // The sticky header positions are cached by the decoration, so they are recomputed
        // whenever the adapter reports a full data change, such as from loadDayData.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        btnMon = view.findViewById(R.id.btn_mon);
        btnMon.setOnClickListener(btnClickListener);
        btnTue = view.findViewById(R.id.btn_tue);
        btnTue.setOnClickListener(btnClickListener);
        btnWed = view.findViewById(R.id.btn_wed);
        btnWed.setOnClickListener(btnClickListener);
        btnThu = view.findViewById(R.id.btn_thu);
        btnThu.setOnClickListener(btnClickListener);
        btnFri = view.findViewById(R.id.btn_fri);
        btnFri.setOnClickListener(btnClickListener);

        // Enables onCreateOptionsMenu, which builds the department spinner.
        setHasOptionsMenu(true);
        mViewCreated = true;
    }

    /**
     * Observers are bound to the view lifecycle, so they stop with the view and are re-added each
     * time onViewCreated runs.
     */
    private void setObservers() {
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), departments -> {
            if (departments != null) {
                try {
                    if (loader != null) {
                        loader.setVisibility(View.VISIBLE);
                        // The old week's rows are cleared while the loader shows; the new rows
                        // arrive later through the broadcast receiver.
                        mData.clear();
                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                    // Each non-null department emission requests the week view again; the result
                    // comes back as a "schedule_school_pers_week" broadcast.
                    Helper.Teacher.weekview(getActivity(), mSelectedYear, mSelectedWeek);
                } catch (Exception e) {
                    // Any failure while requesting data is only printed, so the loader stays
                    // visible until a broadcast arrives.
                    e.printStackTrace();
                }
            }
        });

        // Messages the view model posts are shown with the same snackbar style used for broadcast
        // errors.
        mViewModel.getMSnackBar().observe(getViewLifecycleOwner(), new SnackBarMessage.SnackbarObserver() {
            @Override
            public void onNewMessage(String text, int color) {
                showSnackBar(text, color);
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // Only the department spinner from the options menu is handled; other adapter views are
        // ignored.
        if (adapterView.getId() == R.id.dep_spinner_item) {
            if (mInFragment) {
                if (!mInitState) {
                    // The day is reloaded first, so the filter always runs on the full day list
                    // rather than on an earlier filtered result.
                    loadDayData(mSelectedDay);
                    // The selected item's text becomes the view model's selected department; the
                    // comparison below reads its name back from the view model.
                    mViewModel.setSelectedDepartment(String.valueOf(
                            adapterView.getItemAtPosition(i)));
                    // Any department other than the "all" abbreviation narrows the list through
                    // filter and animateTo. For "all", switchToDay reloads the day and re-animates
                    // the buttons.
                    if (!mViewModel.getMSelectedDepartment().getDepName().equals(getString(R.string.tyra_all_deps_abr))) {
                        final List<Kid> filteredModelList = filter(mData,
                                mViewModel.getMSelectedDepartment().getDepName());
                        mAdapter.animateTo(filteredModelList);
                    } else {
                        switchToDay(mSelectedDay);
                    }
                } else {
                    // The first callback, fired when the spinner is set up, only clears the flag
                    // and does not touch the data.
                    mInitState = false;
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves dep_list as the only menu content each time the menu is rebuilt.
        menu.clear();
        inflater.inflate(R.menu.dep_list, menu);
        Spinner spinner = (Spinner) MenuItemCompat.getActionView(menu.findItem(R.id.dep_spinner_item));

        // The spinner is filled only when both the selected department and the department list
        // exist; otherwise an error snackbar is shown and the spinner stays empty.
        if (mViewModel.getMSelectedDepartment() != null && mViewModel.getMDepartments().getValue() != null) {
            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.my_spinner_header,
                    mViewModel.getMDepartmentNames().getValue(), false);
            adapter.setDropDownViewResource(R.layout.spinner_item);
            spinner.setAdapter(adapter);
            // Pre-selects the current department by its name, so a rebuilt menu keeps the earlier
            // choice.
            spinner.setSelection(adapter.getPosition(mViewModel.getMSelectedDepartment().getDepName()));
            spinner.setOnItemSelectedListener(this);
        } else {
            if (mInFragment) {
                showSnackBar(getString(R.string.tyra_something_went_wrong_base_less),
                        ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Keeps the entries whose department contains the query, ignoring case, and preserves their
     * order. Matching is by substring: query "Red" keeps departments "red a" and "Bored" because
     * both contain "red" after lowercasing. An empty list returns an empty list.
     */
    private List<Kid> filter(List<Kid> models, String query) {
        query = query.toLowerCase();
        final List<Kid> filteredModelList = new ArrayList<>();
        for (Kid model : models) {
            final String text = model.getDepartment().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }


    /**
     * Switching days through the buttons always animates them.
     */
    private void switchToDay(int day) {
        switchToDay(day, true);
    }

    /**
     * Replaces mData with a sorted copy of one day's cached list. A code outside 2 to 6 leaves
     * mData empty, but the adapter is still notified.
     */
    private void loadDayData(int day) {
        mData.clear();
        switch (day) {
            case 2:
                mData.addAll(mMon);
                Collections.sort(mData, new DepartmentNameComparator());
                break;
            case 3:
                mData.addAll(mTue);
                Collections.sort(mData, new DepartmentNameComparator());
                break;
            case 4:
                mData.addAll(mWed);
                Collections.sort(mData, new DepartmentNameComparator());
                break;
            case 5:
                mData.addAll(mThu);
                Collections.sort(mData, new DepartmentNameComparator());
                break;
            case 6:
                mData.addAll(mFri);
                Collections.sort(mData, new DepartmentNameComparator());
                break;
        }
        // Notifying the adapter also triggers the observer in onViewCreated, which invalidates the
        // sticky headers.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Records the day, reloads it, and reapplies the current department filter unless "all" is
     * selected. If anim is true, it highlights that day's button.
     */
    private void switchToDay(int day, boolean anim) {
        if (mInFragment) {
            mSelectedDay = day;
            loadDayData(day);

            // Assumes the view model already has a selected department; getDepName is called on it
            // without a null check.
            if (!mViewModel.getMSelectedDepartment().getDepName().equals(getString(R.string.tyra_all_deps_abr))) {
                final List<Kid> filteredModelList = filter(mData,
                        mViewModel.getMSelectedDepartment().getDepName());
                mAdapter.animateTo(filteredModelList);
            }

            // The same three animations run for each of the five buttons: the chosen one gets
            // UPSCALE and MARKED_ALPHA, and the rest get NORMALSCALE and NORMAL_ALPHA. A day
            // outside 2 to 6 leaves every button as it was.
            if (anim) {
                switch (mSelectedDay) {
                    case 2:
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
                    case 3:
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
                    case 4:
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
                    case 5:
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
                    case 6:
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
     * Maps each weekday button id to its day code, Monday 2 through Friday 6.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_mon) {
                switchToDay(2);
            } else if (id == R.id.btn_tue) {
                switchToDay(3);
            } else if (id == R.id.btn_wed) {
                switchToDay(4);
            } else if (id == R.id.btn_thu) {
                switchToDay(5);
            } else if (id == R.id.btn_fri) {
                switchToDay(6);
            }
        }
    };

    /**
     * Uses the adapter position as an index into mData and reads the kid id, name, department and
     * UrId of that entry. It calls the host in that argument order, with true as the teacher flag.
     */
    @Override
    public void kidClicked(int position) {
        String kidIds = mData.get(position).getKidId();
        String teacherId = mData.get(position).getUrId();
        String kidName = mData.get(position).getName();
        String date = mData.get(position).getDepartment();
        goToModule.SchedulePersParentFragment(kidIds, kidName, date, true, teacherId);
    }


    /**
     * Handles the week-view result. On success, it replaces the five day caches and redraws the
     * selected day; on an error extra, it hides the loader and shows the message in red.
     */
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "schedule_school_pers_week":
                    if (mInFragment) {
                        // The presence of "schedule_error_msg" alone marks a failed load, whatever
                        // other extras the intent carries.
                        if (!intent.hasExtra("schedule_error_msg")) {
                            // Each day list is cleared and refilled from its extra, so each
                            // broadcast fully replaces the previous week's data.
                            ArrayList<Kid> mProvidedMon = intent.getParcelableArrayListExtra("schedule.mon");
                            mMon.clear();
                            mMon.addAll(mProvidedMon);
                            ArrayList<Kid> mProvidedTue = intent.getParcelableArrayListExtra("schedule.tue");
                            mTue.clear();
                            mTue.addAll(mProvidedTue);
                            ArrayList<Kid> mProvidedWed = intent.getParcelableArrayListExtra("schedule.wed");
                            mWed.clear();
                            mWed.addAll(mProvidedWed);
                            ArrayList<Kid> mProvidedThu = intent.getParcelableArrayListExtra("schedule.thu");
                            mThu.clear();
                            mThu.addAll(mProvidedThu);
                            ArrayList<Kid> mProvidedFri = intent.getParcelableArrayListExtra("schedule.fri");
                            mFri.clear();
                            mFri.addAll(mProvidedFri);
                            // The selected day is redrawn from the new caches with the current
                            // department filter applied, and the buttons are animated to match.
                            switchToDay(mSelectedDay, true);
                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                                String text = intent.getStringExtra("schedule_error_msg");
                                int color = getResources().getColor(R.color.red_check_out_picker_color);
                                showSnackBar(text, color);
                            }
                        }
                    }
                    break;

                // Any other action redraws the current day from the cached lists and hides the
                // loader, without checking mInFragment.
                default:
                    switchToDay(mSelectedDay, true);
                    loader.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

    /**
     * Each time the fragment is shown again after its view exists, the current week is requested
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            if (mViewCreated) {
                Helper.Teacher.weekview(getActivity(), mSelectedYear, mSelectedWeek);
            }
        }
    }

    /**
     * Nothing is shown once the fragment is detached. The text is white on the given background
     * color, and multi-line layout allows long server messages.
     */
    private void showSnackBar(String Text, int color) {
        if (mInFragment) {
            Snackbar snackbar = Snackbar
                    .with(getActivity()).text(Text).textColor(
                            Color.WHITE).color(color)
                    .type(SnackbarType.MULTI_LINE);
            SnackbarManager.show(snackbar);
        }
    }
}
