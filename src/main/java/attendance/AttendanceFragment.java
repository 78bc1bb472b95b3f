package attendance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import attendance.dialog.AttendanceKidInfoDialog;
import attendance.dialog.OpenKidInfo;
import attendance.dialog.UpdateKidCallback;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;

import custom.ProgressWheel;
import custom.SpinnerAdapter;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import model.Department;
import model.Kid;

import se.weltalor.android.tyra.R;

import galrotro.SnackBarMessage;

import timber.log.Timber;

/**
 * Shows check-in, check-out and count views for one department or all children. Data arrives by
 * local broadcast after each request to Helper.
 */
public class AttendanceFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        AttendanceCountAdapter.AttendanceCountVisibility, OpenKidInfo {

    // Constants.
    private static final String THUMBS_UP = "\uD83D\uDC4D";
    /**
     * Name of the preferences file that holds the counted set under COUNT_KIDS_ARR.
     */
    private static final String PREFS_ID = "1002";

    // Boolean variables.
    private boolean mIsFetching = false;
    private boolean mAll = false;
    /**
     * Unlike mViewInit, this flag is only assigned here.
     */
    private boolean initState = true;
    private boolean mViewInit = true;
    /**
     * True in IN and OUT modes, false in COUNT mode.
     */
    private boolean mIsInfo = true;
    /**
     * Set only when the broadcast carries an error message, and cleared on any response without
     * one.
     */
    private boolean mHasError = false;
    /**
     * True from a swipe refresh until the next broadcast is handled.
     */
    private boolean mSwiped = false;

    // String variables.
    private static final String KEY_ALL_OR_NOT = "all_or_not";
    private static final String COUNT_KIDS_ARR = "count_kids_arr";
    private String mAnalyticsMsg = "";

    // Custom itemviews etc. etc.
    private TextView mAllPresentLabel;
    private RadioButton mInBtn, mOutBtn, mCountBtn;
    private RecyclerView mAttendanceInfoGrid;
    private ProgressWheel mAttendanceProgWheel;
    private RecyclerView mNoneCheckedInExpectedAttendingRecyclerView;
    private RelativeLayout mNoneCheckedInBaseRelLay, mNoneCheckInRecyclerViewLabelBaseRelLay;
    private TextView mNoneCheckedInFirstChildAttendingLabel, mNoneCheckedInExpectedAttendingLabel;
    private SwipeRefreshLayout mSwipeLayout;

    // Typefaces.
    private Typeface mTf;

    // Current mode: check in, check out or count.
    private Action mAction = Action.IN;

    // MenuItem to be able to dynamically set if
    // doing a count or not.
    private MenuItem mDoneCounting;

    // ViewModel.
    private AttendanceFragmentViewModel mViewModel;

    // Kids arrays.
    private ArrayList<Kid> mAllChildren = new ArrayList<>();
    /**
     * Derived from mAllChildren and cleared or replaced whenever mAllChildren is reloaded.
     */
    private ArrayList<Kid> mCountedChildren = new ArrayList<>();
    private ArrayList<Kid> mCheckedInChildren = new ArrayList<>();
    private ArrayList<Kid> mCheckedOutChildren = new ArrayList<>();

    // Expected kids per department when no one are still checked in.
    private ArrayList<AttendDep> mAttendingForDeps = new ArrayList<>();
    private ExpectedAttendanceAdapter mExpectedAttendanceAdapter;

    // Sweden locale.
    private Locale mSweden = new Locale(Locale.getDefault().getLanguage(), "SE");

    // Hour after which the "none checked in" view is no longer shown.
    private static final int ATTENDANCE_SWITCH_TIME = 11;
    /**
     * Placeholder until onCreate reads the current weekday.
     */
    private int mDayOfWeek = Calendar.SUNDAY;

    // Department sections for the sticky header grid.
    private ArrayList<ArrayList<Section>> mDeps = new ArrayList<>();

    // Check if this Fragment is in the Activity.
    private boolean mInFragment;

    /**
     * Broadcast to receive data from the Attendance model.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the overview action is registered, but the flags below are reset after any
            // broadcast that arrives, whatever its outcome.
            switch (intent.getAction()) {
                case "se.weltalor.android.tyra.attendance.overview":

                    // An error extra takes priority, and any data in the same intent is ignored.
                    if (!intent.hasExtra("se.weltalor.android.tyra.attendance.error.msg")) {
                        ArrayList<Kid> children = intent.getParcelableArrayListExtra("se.weltalor.android.tyra.attendance.data");
                        if (mInFragment) {

                            if (children != null) {

                                // All four lists are rebuilt from this response. The counted list
                                // comes from the full list and is sorted before any adapter reads
                                // it.
                                if (children.size() > 0) {
                                    mHasError = false;
                                    mAllChildren.clear();
                                    mCheckedInChildren.clear();
                                    mCheckedOutChildren.clear();
                                    mCountedChildren.clear();
                                    mAllChildren.addAll(children);
                                    mCountedChildren.addAll(Helper.getChildrenToShow(mAllChildren, Action.COUNT));
                                    sortCountedArray();

                                    // mIsInfo is true in IN and OUT modes. In COUNT mode the
                                    // status label and the "none checked in" panel are left
                                    // untouched.
                                    if (mIsInfo) {
                                        switch (mAction) {
                                            case IN:
                                                ArrayList<Kid> modifiedChildren = Helper.setKidsDepCount(getActivity(), mAllChildren, Action.IN);
                                                // The field is replaced with a new list, not
                                                // refilled. The adapter built in setAdapter receives
                                                // whichever list the field holds at that moment.
                                                mCheckedInChildren = Helper.getChildrenToShow(modifiedChildren, Action.IN);
                                                if (mCheckedInChildren.size() == 0) {
                                                    // With nobody checked in, the "all checked out" text
                                                    // is prepared. Up to hour 11, showNoKidsIn then
                                                    // hides it again and shows the expected-attendance
                                                    // panel instead.
                                                    setNoneLabel(true, false, true);
                                                    showNoKidsIn(true, true);
                                                } else {
                                                    setNoneLabel(false, true, true);
                                                }
                                                break;
                                            case OUT:
                                                mCheckedOutChildren = Helper.setKidsDepCount(getActivity(),
                                                        Helper.getChildrenToShow(mAllChildren, Action.OUT), Action.OUT);
                                                if (mCheckedOutChildren.size() == 0) {
                                                    Timber.v("DEBUG ALL CHILDREN CHECKED OUT");
                                                    // In OUT mode, when no child is checked out, the
                                                    // label gets the "all children present" text.
                                                    setNoneLabel(true, true, true);
                                                } else {
                                                    Timber.v("DEBUG ALL CHILDREN CHECKED OUT");
                                                    setNoneLabel(false, false, true);
                                                }
                                                break;
                                            case COUNT:
                                                setNoneLabel(false, true, true);
                                                break;
                                        }
                                    }

                                    // Set the attendance adapter according to the current selected mode.
                                    if (mInFragment) {
                                        if (mIsInfo) {
                                            setAdapter(mAction);
                                        } else {
                                            // Set the done counting MenuItem visibility according to if the
                                            // Kids arr just loaded has kids counted before.
                                            checkCountedChildren();

                                            // Set adapter.
                                            setAdapter(Action.COUNT);
                                        }
                                    }
                                } else {
                                    // Didn't send an error message back but still
                                    // didn't have any children from the callback.
                                    mHasError = false;
                                    if (mInFragment) {

                                        // Clear possible arrays.
                                        if (mAllChildren.size() > 0) {
                                            mAllChildren.clear();
                                        }

                                        if (mCheckedInChildren.size() > 0) {
                                            mCheckedInChildren.clear();
                                        }

                                        if (mCheckedOutChildren.size() > 0) {
                                            mCheckedOutChildren.clear();
                                        }

                                        if (mCountedChildren.size() > 0) {
                                            mCountedChildren.clear();
                                        }

                                        // Hide loading ProgWheel.
                                        if (mAttendanceProgWheel != null) {
                                            mAttendanceProgWheel.setVisibility(View.GONE);
                                        }

                                        // Hide the none checked in view and show the no children label.
                                        mIsFetching = false;
                                        showNoKidsIn(true, false);
                                        setNoneLabel(true, false, false);
                                    }
                                }
                            } else {
                                // Didn't send an error message back but still
                                // didn't have any children from the callback.
                                mHasError = false;
                                // A missing list counts as a failed fetch and only shows a
                                // snackbar. mHasError stays false, so the mode buttons still
                                // update the label.
                                if (mInFragment) {

                                    // Clear possible arrays.
                                    if (mAllChildren.size() > 0) {
                                        mAllChildren.clear();
                                    }

                                    if (mCheckedInChildren.size() > 0) {
                                        mCheckedInChildren.clear();
                                    }

                                    if (mCheckedOutChildren.size() > 0) {
                                        mCheckedOutChildren.clear();
                                    }

                                    if (mCountedChildren.size() > 0) {
                                        mCountedChildren.clear();
                                    }

                                    // Hide loading ProgWheel.
                                    if (mAttendanceProgWheel != null) {
                                        mAttendanceProgWheel.setVisibility(View.GONE);
                                    }

                                    // Show the error snackbar.
                                    String errMsg = getActivity().getResources().getString(R.string.tyra_failed_getting_objs);
                                    int color = getResources().getColor(R.color.red_check_out_picker_color);
                                    showSnack(errMsg, color);
                                }
                            }
                        }
                    } else {
                        // The error path keeps mAllChildren as it was and clears only the derived
                        // lists. mHasError then makes the button handlers leave the status label
                        // alone, so the error state stays on screen until a fetch succeeds.
                        if (mInFragment) {

                            // Clear possible arrays.
                            if (mCheckedInChildren.size() > 0) {
                                mCheckedInChildren.clear();
                            }

                            if (mCheckedOutChildren.size() > 0) {
                                mCheckedOutChildren.clear();
                            }

                            if (mCountedChildren.size() > 0) {
                                mCountedChildren.clear();
                            }

                            // Hide loading ProgWheel.
                            if (mAttendanceProgWheel != null) {
                                mAttendanceProgWheel.setVisibility(View.GONE);
                            }

                            // Set error msg.
                            mHasError = true;
                            String errMsg = intent.getStringExtra("se.weltalor.android.tyra.attendance.error.msg");
                            int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                            showSnack(errMsg, color);
                        }
                    }
                    break;
            }

            // Now we're done with the fetching.
            mIsFetching = false;

            // mSwiped is set only by the swipe handler, so the refresh indicator is stopped only
            // for fetches started by a swipe.
            if (mSwiped) {
                mSwiped = false;
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    /**
     * @param all If we want all children to go in
     *            this view or only those that belong to the selected department.
     * @return A new instance.
     */
    public static AttendanceFragment newInstance(boolean all) {
        AttendanceFragment info = new AttendanceFragment();
        Bundle args = new Bundle();
        // The flag travels in the arguments bundle so a recreated fragment keeps it.
        args.putBoolean(KEY_ALL_OR_NOT, all);
        info.setArguments(args);
        return info;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Register callback for attendance.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback,
                Helper.getFilter("se.weltalor.android.tyra.attendance.overview"));

        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // The flag is cleared before unregistering, so a broadcast handled in between changes no
        // UI.
        mInFragment = false;

        // Unregister the callback.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Typeface.
        String asset = "fonts/" + getString(R.string.tyra_font);
        // The typeface must exist before initViews and setTypefaces run in onViewCreated.
        mTf = Typeface.createFromAsset(getActivity().getAssets(), asset);

        if (getArguments() != null) {
            mAll = getArguments().getBoolean(KEY_ALL_OR_NOT);
        }

        // Init the day of the week.
        mDayOfWeek = Calendar.getInstance(mSweden).get(Calendar.DAY_OF_WEEK);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is cleared first so only this fragment's items are shown.
        menu.clear();
        inflater.inflate(R.menu.info_count_ab, menu);

        // Get the menu item responsible for the spinner.
        MenuItem mDepItem = menu.findItem(R.id.info_count_spinner_item);

        // Get the done counting MenuItem to be able to dynamically show or hide it.
        mDoneCounting = menu.findItem(R.id.action_conf_count);

        // Check if we're viewing all departments or not.
        Timber.v("M ALL IS: %s", mAll);
        // The department spinner exists only when a single department is shown; in all mode the
        // item is hidden.
        if (!mAll) {
            Spinner spinner = (Spinner) MenuItemCompat.getActionView(mDepItem);

            if (mViewModel.getMSelectedDepartment() != null && mViewModel.getMDepartments().getValue() != null) {
                SpinnerAdapter adapter = new SpinnerAdapter(getActivity(), R.layout.my_spinner_header,
                        mViewModel.getMDepartmentNames().getValue(), false);
                adapter.setDropDownViewResource(R.layout.spinner_item);

                spinner.setAdapter(adapter);

                // Set the spinner.
                spinner.setSelection(adapter.getPosition(mViewModel.getMSelectedDepartment().getDepName()), false);

                // Set the listener.
                spinner.setOnItemSelectedListener(this);
            } else {
                // Error, something went wrong.
                if (mInFragment) {
                    showSnack(getString(R.string.tyra_something_went_wrong_base_less),
                            ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
                }
            }
        } else {
            mDepItem.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_conf_count) {
            doneCounting();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mViewInit stays true until the first adapter has been drawn, so the first resume does
        // not fetch twice. Every later resume clears the lists and reloads.
        if (!mViewInit) {
            // Do the call here as well and when we get the response only update the arr and data set.
            Timber.v("ON RESUME ATTENDANCE DO CALL ON TABLE!!!");

            // Show ProgWheel and hide others.
            mAttendanceProgWheel.setVisibility(View.VISIBLE);
            mAttendanceInfoGrid.setVisibility(View.GONE);

            // Clear all arrs array.
            mAllChildren.clear();
            mCheckedInChildren.clear();
            mCheckedOutChildren.clear();
            mCountedChildren.clear();

            // Do the call.
            mIsFetching = true;
            setNoneLabel(false, false, mAllChildren.size() > 0);
            showNoKidsIn(false, mAllChildren.size() > 0);
            // In department mode the selected department must be set, because its id scopes the
            // request; in all mode null is passed.
            Helper.getAttendingChildrenWithSchedule(getActivity(), !mAll ? mViewModel.getMSelectedDepartment().getId() : null, mAll);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.attendance_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init the ViewModel.
        mViewModel = ViewModelProviders.of(this).get(AttendanceFragmentViewModel.class);

        // Load only if we need it.
        if (!mAll) {
            // In department mode the first fetch is triggered by the departments observer; in all
            // mode it starts in onActivityCreated.
            mViewModel.loadDepartments();
        }

        // Init the views.
        initViews(view);

        // Set the typefaces etc.
        setTypefaces(view);

        // Set the listeners.
        setupListeners();

        // Set the observers.
        if (!mAll) {
            setObservers();
        }
        // This comes last because onCreateOptionsMenu reads mViewModel, which is assigned at the
        // top of this method.
        setHasOptionsMenu(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mAll) {
            // Need to init this here already for All children.
            mIsFetching = true;
            Helper.getAttendingChildrenWithSchedule(getActivity(), null, mAll);
        }
    }

    /**
     * Set the observers for the ViewModel.
     */
    private void setObservers() {
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> mDepartments) {
                if (mDepartments != null) {
                    // Get the selected departments kids.
                    mIsFetching = true;
                    // This assumes a department is selected once the department list has been
                    // delivered.
                    Helper.getAttendingChildrenWithSchedule(getActivity(), mViewModel.getMSelectedDepartment().getId(), mAll);
                }
            }
        });

        // Setup snackbar messages.
        mViewModel.getMSnackBar().observe(getViewLifecycleOwner(), new SnackBarMessage.SnackbarObserver() {
            @Override
            public void onNewMessage(String msg, int backgroundColor) {
                showSnack(msg, backgroundColor);
            }
        });
    }

    /**
     * Init several UI views like RecyclerView etc.
     *
     * @param v Our root view to inflate with custom views from the XML.
     */
    private void initViews(View v) {
        // Attendance RecyclerView.
        mAttendanceInfoGrid = v.findViewById(R.id.attendance_info_child_grid_view);

        // Attendance status TextView.
        mAllPresentLabel = v.findViewById(R.id.attendance_info_all_children_present_label);
        String statusLabel = getString(R.string.attendance_all_children_present, THUMBS_UP);
        mAllPresentLabel.setText(statusLabel);
        mAllPresentLabel.setTypeface(mTf);

        SegmentedGroup mSegmentedGroup = v.findViewById(R.id.attendance_info_segment_ctrl);
        mSegmentedGroup.setTintColor(ContextCompat.getColor(getActivity(), R.color.ab_blue),
                ContextCompat.getColor(getActivity(), R.color.white));

        mInBtn = v.findViewById(R.id.attendance_info_segment_ctrl_in_button);

        // Set default checked to the in-button.
        mInBtn.setChecked(true);

        mOutBtn = v.findViewById(R.id.attendance_info_segment_ctrl_out_button);
        mCountBtn = v.findViewById(R.id.attendance_info_segment_ctrl_count_button);

        // The progress wheel that we have.
        mAttendanceProgWheel = v.findViewById(R.id.attendance_info_prog_wheel);

        // "None additional check in yet" View items.
        mNoneCheckedInBaseRelLay = v.findViewById(R.id.attendance_info_none_checked_in_base_rel_lay);

        // No Recycler view data yet.
        mNoneCheckInRecyclerViewLabelBaseRelLay = v.findViewById(R.id.attendance_info_none_checked_in_recycler_view_label_rel_lay);

        mNoneCheckedInFirstChildAttendingLabel = v.findViewById(R.id.attendance_info_none_checked_in_first_attending_value_label);
        mNoneCheckedInExpectedAttendingLabel = v.findViewById(R.id.attendance_info_none_checked_in_expected_attending_base_value_label);
        mNoneCheckedInExpectedAttendingRecyclerView = v.findViewById(R.id.attendance_info_none_checked_in_recycler_view);

        // Swipe refresh layout.
        mSwipeLayout = v.findViewById(R.id.activity_main_swipe_refresh_layout);
        mSwipeLayout.setColorSchemeResources(R.color.green_check_in_color, R.color.red_check_out_picker_color,
                R.color.ab_blue, R.color.yellow_info_color, R.color.md_deep_purple_200, R.color.md_pink_200);
    }

    /**
     * Set the custom typefaces to our UI elements.
     *
     * @param v Our inflated layout with views.
     */
    private void setTypefaces(View v) {
        mInBtn.setTypeface(mTf);
        mOutBtn.setTypeface(mTf);
        mCountBtn.setTypeface(mTf);

        // Set the typefaces for the "None additional check in yet" view.
        TextView mNoneCheckedInHeaderLabel = v.findViewById(R.id.attendance_info_none_checked_in_base_header_label);
        mNoneCheckedInHeaderLabel.setTypeface(mTf);

        TextView mNoneCheckedInFirstAttendValueLabel = v.findViewById(R.id.attendance_info_none_checked_in_first_attending_base_label);
        mNoneCheckedInFirstAttendValueLabel.setTypeface(mTf);
        mNoneCheckedInFirstChildAttendingLabel.setTypeface(mTf, Typeface.BOLD);

        TextView mNoneChildrenAttendingLabel = v.findViewById(R.id.attendance_info_none_checked_in_expected_attending_base_first_label);
        mNoneChildrenAttendingLabel.setTypeface(mTf);
        mNoneCheckedInExpectedAttendingLabel.setTypeface(mTf, Typeface.BOLD);

        TextView exAttLabel = v.findViewById(R.id.attendance_info_none_checked_in_expected_attending_base_sec_label);
        exAttLabel.setTypeface(mTf);
    }

    private void setupListeners() {
        mInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsInfo = true;
                mAction = Action.IN;
                mDoneCounting.setVisible(false);

                // While a fetch is running, only the mode is stored. The receiver then draws the
                // adapter for mAction when the data arrives.
                if (!mIsFetching) {
                    // Need to setup the data source here as some children might've
                    // been added etc etc.
                    if (mCheckedInChildren.size() == 0) {
                        ArrayList<Kid> modifiedChildren = Helper.setKidsDepCount(getActivity(), mAllChildren, Action.IN);

                        mCheckedInChildren = Helper.getChildrenToShow(modifiedChildren, Action.IN);

                        // After a failed fetch the status label is left alone, so it does not
                        // claim all children are present.
                        if (!mHasError) {
                            if (mCheckedInChildren.size() == 0) {
                                // Show that none has checked in yet in the UI etc etc etc.
                                showNoKidsIn(true, mAllChildren.size() > 0);

                                // Show the status label.
                                setNoneLabel(true, false, mAllChildren.size() > 0);
                            } else {
                                // Hide the status label as we've checked in
                                // one or more children.
                                setNoneLabel(false, true, mAllChildren.size() > 0);
                            }
                        }
                    } else {
                        if (!mHasError) {
                            setNoneLabel(false, true, mAllChildren.size() > 0);
                        }
                    }

                    setAdapter(Action.IN);
                }
            }
        });

        mOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsInfo = true;
                mAction = Action.OUT;
                mDoneCounting.setVisible(false);

                if (!mIsFetching) {
                    // Need to setup the data source here as some children might've
                    // been added etc etc.
                    if (mCheckedOutChildren.size() == 0) {
                        mCheckedOutChildren = Helper.setKidsDepCount(getActivity(),
                                Helper.getChildrenToShow(mAllChildren, Action.OUT), Action.OUT);

                        if (!mHasError) {
                            if (mCheckedOutChildren.size() == 0) {
                                // Show the status label.
                                setNoneLabel(true, true, mAllChildren.size() > 0);
                            } else {
                                // Hide the status label as one or more
                                // children are checked out.
                                setNoneLabel(false, false, mAllChildren.size() > 0);
                            }
                        }
                    } else {
                        if (!mHasError) {
                            setNoneLabel(false, false, mAllChildren.size() > 0);
                        }
                    }

                    setAdapter(Action.OUT);
                }

                // Also need to hide the "none checked in" view.
                if (!mHasError) {
                    showNoKidsIn(false, mAllChildren.size() > 0);
                }
            }
        });

        mCountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsInfo = false;
                mAction = Action.COUNT;

                if (!mIsFetching) {

                    // Check if any kids have been counted.
                    checkCountedChildren();

                    if (!mHasError) {
                        // Hide status TextView. In case it was visible.
                        setNoneLabel(false, false, mAllChildren.size() > 0);
                    }
                    setAdapter(Action.COUNT);
                    Timber.v("COUNT BTN PRESSED!");
                }
            }
        });

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe is ignored while any fetch is in progress or a swiped fetch is still
                // pending.
                if (!mIsFetching && !mSwiped) {
                    mAttendanceProgWheel.setVisibility(View.VISIBLE);
                    mAttendanceInfoGrid.setVisibility(View.GONE);

                    // Clear all arrs array.
                    mAllChildren.clear();
                    mCheckedInChildren.clear();
                    mCheckedOutChildren.clear();
                    mCountedChildren.clear();

                    // Do the call.
                    mIsFetching = true;
                    mSwiped = true;
                    setNoneLabel(false, false, mAllChildren.size() > 0);
                    showNoKidsIn(false, mAllChildren.size() > 0);
                    Helper.getAttendingChildrenWithSchedule(getActivity(), !mAll ? mViewModel.getMSelectedDepartment().getId() : null, mAll);
                }
            }
        });
    }

    /**
     * This TextView can be seen in three different ways.
     * <p>
     * 1) The all children in IN is present view. "All children present".
     * 2) The all children are checked out which is the OUT view. "All children checked out".
     * 3) We have no children at all.
     */
    private void setNoneLabel(boolean all, boolean in, boolean c) {
        // all asks for the status label to be shown, in picks the "all present" text over the "all
        // checked out" text, and c says the list has children. On Saturday and Sunday a weekend
        // text replaces both.
        if (mInFragment && mAllPresentLabel != null) {
            if (c) {
                // We HAVE children.
                if (all) {
                    // On Saturdays and Sundays a "Happy weekend" label is shown instead.
                    if (in) {
                        if (mDayOfWeek != Calendar.SATURDAY && mDayOfWeek != Calendar.SUNDAY) {
                            mAllPresentLabel.setText(getString(R.string.attendance_all_children_present, THUMBS_UP));
                            mAllPresentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.green_check_in_color));
                        } else {
                            mAllPresentLabel.setText(getString(R.string.attendance_happy_weekend));
                            mAllPresentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.ab_blue));
                        }
                    } else {
                        if (mDayOfWeek != Calendar.SATURDAY && mDayOfWeek != Calendar.SUNDAY) {
                            mAllPresentLabel.setText(getString(R.string.attendance_all_children_checked_out, THUMBS_UP));
                            mAllPresentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));

                            // Up to the switch time the visibility is left as it is.
                            if (Calendar.getInstance(mSweden).get(Calendar.HOUR_OF_DAY) <= ATTENDANCE_SWITCH_TIME) {
                                return;
                            }
                        } else {
                            mAllPresentLabel.setText(getString(R.string.attendance_happy_weekend));
                            mAllPresentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.ab_blue));
                        }
                    }
                    if (mAllPresentLabel.getVisibility() == View.GONE) {
                        mAllPresentLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mAllPresentLabel.getVisibility() == View.VISIBLE) {
                        mAllPresentLabel.setVisibility(View.GONE);
                    }
                }
            } else {
                // We DO NOT HAVE children.
                if (!mIsFetching) {
                    if (mAll) {
                        // "No children added yet".
                        mAllPresentLabel.setText(getString(R.string.tyra_no_children_added));
                    } else {
                        // "No children added for the department" string.
                        mAllPresentLabel.setText(getString(R.string.tyra_no_children_added_for_dep));
                    }

                    mAllPresentLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.ab_blue));
                    if (mAllPresentLabel.getVisibility() == View.GONE) {
                        mAllPresentLabel.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Not completed yet...
                    if (mAllPresentLabel.getVisibility() == View.VISIBLE) {
                        mAllPresentLabel.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Disable the showing ProgWheel we have.
     */
    private void hideProgWheel() {
        if (mAttendanceProgWheel != null) {
            if (mAttendanceProgWheel.getVisibility() == View.VISIBLE) {
                mAttendanceProgWheel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When no children are checked in we need to show the explanation for that.
     */
    private void showNoKidsIn(boolean mode, boolean notEmpty) {
        // mode means nobody is checked in and notEmpty means the department has children. The
        // "none checked in" panel shows only on weekdays up to and including hour 11. At 11:59 it
        // shows; from 12:00 it is hidden and the checked-out label is shown instead.
        if (mInFragment) {
            // We have children.
            if (notEmpty) {
                // Get the hour of the day.
                int time = Calendar.getInstance(mSweden).get(Calendar.HOUR_OF_DAY);
                if (mode) {
                    if (mDayOfWeek != Calendar.SATURDAY && mDayOfWeek != Calendar.SUNDAY) {
                        // We have children.
                        if (time > ATTENDANCE_SWITCH_TIME) {
                            // It's after the switch time and no child is checked in.
                            if (mNoneCheckedInBaseRelLay.getVisibility() == View.VISIBLE) {
                                mNoneCheckedInBaseRelLay.setVisibility(View.GONE);
                            }

                            if (mNoneCheckInRecyclerViewLabelBaseRelLay.getVisibility() == View.VISIBLE) {
                                // INVISIBLE, not GONE, keeps the label's space in the layout. The
                                // code that shows it again only checks for INVISIBLE, so a GONE
                                // here would keep it hidden for good.
                                mNoneCheckInRecyclerViewLabelBaseRelLay.setVisibility(View.INVISIBLE);
                            }

                            // Show that for ex. all kids are checked out.
                            setNoneLabel(true, false, mAllChildren.size() > 0);
                        } else {
                            // Viewing NONE checked in.
                            if (mNoneCheckedInBaseRelLay.getVisibility() == View.GONE) {
                                mNoneCheckedInBaseRelLay.setVisibility(View.VISIBLE);
                            }

                            setNoneLabel(false, false, mAllChildren.size() > 0);

                            // Show the user some information about whom is expected to check in.
                            String firstChildIn = " " + Helper.getFirstChildAttending(mAllChildren);
                            String expected = " " + Helper.getExpectedChildrenAttendanceStr(getActivity(), mAllChildren) + " ";

                            // Expected attendance per department.
                            mAttendingForDeps.clear();
                            mAttendingForDeps.addAll(Helper.getExpectedChildrenAttendance(getActivity(), mAllChildren, Action.NONEPRESENT));

                            mNoneCheckedInFirstChildAttendingLabel.setText(firstChildIn);
                            mNoneCheckedInExpectedAttendingLabel.setText(expected);

                            // The per-department list is shown only in all mode, since a single
                            // department has nothing to break down.
                            if (mAll) {
                                // Show the departments and their expected attendance.
                                if (mNoneCheckInRecyclerViewLabelBaseRelLay.getVisibility() == View.INVISIBLE) {
                                    mNoneCheckInRecyclerViewLabelBaseRelLay.setVisibility(View.VISIBLE);
                                }

                                // Show the recycler.
                                setAdapter(Action.NONEPRESENT);
                            } else {
                                // Hide the recycler.
                                if (mNoneCheckInRecyclerViewLabelBaseRelLay.getVisibility() == View.VISIBLE) {
                                    mNoneCheckInRecyclerViewLabelBaseRelLay.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    } else {
                        if (mNoneCheckedInBaseRelLay.getVisibility() == View.VISIBLE) {
                            mNoneCheckedInBaseRelLay.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (mNoneCheckedInBaseRelLay.getVisibility() == View.VISIBLE) {
                        mNoneCheckedInBaseRelLay.setVisibility(View.GONE);
                    }
                }
            } else {
                if (mNoneCheckedInBaseRelLay.getVisibility() == View.VISIBLE) {
                    mNoneCheckedInBaseRelLay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Set the adapter according to what we want to show to the user.
     *
     * @param action The action enum used for enabling a new adapter.
     */
    private void setAdapter(final Action action) {
        // Dropping every observer this view owner has on the flag pair before adding a new one
        // means only the mode passed by the latest call is ever drawn. LiveData hands a current
        // value to a new active observer at once, so the adapter is built now if the pair is
        // already known, or later when it arrives. In the receiver, showNoKidsIn may register
        // NONEPRESENT first, and setAdapter(mAction) then replaces it.
        if (getView() == null) {
            return;
        }
        mViewModel.getHideAllergiesIllnessAndOtherLive().removeObservers(getViewLifecycleOwner());
        mViewModel.getHideAllergiesIllnessAndOtherLive().observe(getViewLifecycleOwner(), new Observer<Pair<Boolean, Boolean>>() {
            @Override
            public void onChanged(Pair<Boolean, Boolean> pair) {
                switch (action) {
                    case IN:
                        StickyHeaderGridLayoutManager layoutManagerIn = new StickyHeaderGridLayoutManager(
                                getActivity().getResources().getInteger(R.integer.attendance_num_of_cols));

                        mAttendanceInfoGrid.setLayoutManager(layoutManagerIn);

                        mDeps = Helper.getDepartmentSectionsWithoutCounted(getActivity(), mCheckedInChildren);
                        mAttendanceInfoGrid.setAdapter(new AttendanceInfoAdapter(1, 1, mCheckedInChildren,
                                getActivity(), mAction, mDeps, mAllChildren, pair.getFirst(), pair.getSecond(), AttendanceFragment.this));
                        break;
                    case OUT:
                        StickyHeaderGridLayoutManager layoutManagerOut = new StickyHeaderGridLayoutManager(
                                getActivity().getResources().getInteger(R.integer.attendance_num_of_cols));

                        mAttendanceInfoGrid.setLayoutManager(layoutManagerOut);

                        mDeps = Helper.getDepartmentSectionsWithoutCounted(getActivity(), mCheckedOutChildren);
                        mAttendanceInfoGrid.setAdapter(new AttendanceInfoAdapter(1, 1, mCheckedOutChildren,
                                getActivity(), mAction, mDeps, mAllChildren, pair.getFirst(), pair.getSecond(), AttendanceFragment.this));
                        break;
                    case COUNT:
                        StickyHeaderGridLayoutManager layoutManagerCount = new StickyHeaderGridLayoutManager(
                                getActivity().getResources().getInteger(R.integer.attendance_num_of_cols));

                        mAttendanceInfoGrid.setLayoutManager(layoutManagerCount);

                        // COUNT uses the department sections of the counted list; IN and OUT use
                        // the variant without counted sections.
                        mDeps = Helper.getDepartmentSections(getActivity(), mCountedChildren);
                        AttendanceCountAdapter mCountAdapter = new AttendanceCountAdapter(mCountedChildren, mDeps, getActivity());

                        // Set the listener.
                        mCountAdapter.setAttendanceCountListener(AttendanceFragment.this);

                        mAttendanceInfoGrid.setAdapter(mCountAdapter);
                        break;
                    case NONEPRESENT:
                        // Check if the view should be initted.
                        if (mExpectedAttendanceAdapter != null) {
                            mExpectedAttendanceAdapter.notifyDataSetChanged();
                        } else {
                            mExpectedAttendanceAdapter = new ExpectedAttendanceAdapter(getActivity(), mAttendingForDeps, mTf);
                            mNoneCheckedInExpectedAttendingRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
                            mNoneCheckedInExpectedAttendingRecyclerView.setAdapter(mExpectedAttendanceAdapter);
                        }
                        break;
                }

                // Enable the RecyclerView and hide the progWheel.
                if (mAttendanceInfoGrid.getVisibility() == View.GONE) {
                    mAttendanceInfoGrid.setVisibility(View.VISIBLE);
                }
                hideProgWheel();
                // From now on onResume reloads the data.
                mViewInit = false;
            }
        });
    }

    /**
     * Sort the counted children.
     */
    private void sortCountedArray() {
        // Sort the array. Only needed in the Count view but we do it always.
        if (mCountedChildren != null) {
            if (mCountedChildren.size() > 0) {
                // The comparator order is what the count view shows; other modes ignore it.
                Collections.sort(mCountedChildren, new ChildrenCountedComparator());
            }
        }
    }

    /**
     * Department selected, set it on the ViewModel etc and get the kids again.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.info_count_spinner_item) {
            if (mInFragment) {
                if (!mAll) {
                    // The department is looked up by the name shown in the spinner. The stored
                    // counted set is dropped because it belongs to the previous department.
                    mViewModel.setSelectedDepartment(String.valueOf(parent.getItemAtPosition(position)));

                    // Here we remove the counted kids.
                    SharedPreferences mPrefs = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
                    if (mPrefs.getStringSet(COUNT_KIDS_ARR, null) != null) {
                        mPrefs.edit().remove(COUNT_KIDS_ARR).apply();
                    }

                    // Make sure it isn't the count icon that is displayed.
                    if (mDoneCounting != null) {
                        if (mDoneCounting.isVisible()) {
                            mDoneCounting.setVisible(false);
                        }
                    }

                    // Show the progWheel.
                    mAttendanceProgWheel.setVisibility(View.VISIBLE);
                    mAttendanceInfoGrid.setVisibility(View.GONE);

                    // Hide status TextView. In case it was visible.
                    setNoneLabel(false, false, mAllChildren.size() > 0);
                    // The lists are not cleared here, so these calls see the old department's
                    // size, and hideStatusLabel then hides the label in any case.
                    showNoKidsIn(false, mAllChildren.size() > 0);
                    hideStatusLabel();

                    Helper.getAttendingChildrenWithSchedule(getActivity(), mViewModel.getMSelectedDepartment().getId(), mAll);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Hide current status label. This used when the kids haven't yet been loaded.
     */
    private void hideStatusLabel() {
        if (mAllPresentLabel != null) {
            if (mAllPresentLabel.getVisibility() == View.VISIBLE) {
                mAllPresentLabel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show the done counting MenuItem if any kid has been counted.
     */
    private void checkCountedChildren() {
        if (mCountedChildren.size() > 0) {
            for (Kid c : mCountedChildren) {
                // A value of 1 marks a counted kid. This only ever shows the menu item; hiding is
                // left to hasCountedVisibillity and doneCounting.
                if (c.getIsCounted() == 1) {
                    mDoneCounting.setVisible(true);
                    break;
                }
            }
        }
    }

    /**
     * Do the final counting.
     */
    private void doneCounting() {
        // Reset the counted flag on all kids.
        for (Kid c : mCountedChildren) {
            // The flags are reset in memory, the stored set is removed, and a fresh list is
            // requested. The reload then starts with no kid counted.
            c.setIsCounted(0);
        }

        // Change the UI of the MenuItem.
        mDoneCounting.setVisible(false);

        // Clear the current Shared Prefs.
        removeCountSet();

        mAttendanceProgWheel.setVisibility(View.VISIBLE);
        mAttendanceInfoGrid.setVisibility(View.GONE);
        Helper.getAttendingChildrenWithSchedule(getActivity(), !mAll ? mViewModel.getMSelectedDepartment().getId() : null, mAll);
    }

    /**
     * Remove the SharedPrefs set storing the count values.
     */
    private void removeCountSet() {
        SharedPreferences mPrefs = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
        mPrefs.edit().remove(COUNT_KIDS_ARR).apply();
    }

    @Override
    public void hasCountedVisibillity(boolean mCanShow) {
        if (mCanShow) {
            if (!mDoneCounting.isVisible()) {
                mDoneCounting.setVisible(true);
            }
        } else {
            // Hiding the done item also deletes the stored counted set; showing it leaves the set
            // as it is.
            if (mDoneCounting.isVisible()) {
                mDoneCounting.setVisible(false);

                // This then removes the counted set.
                removeCountSet();
            }
        }
    }

    @Override
    public void openKid(Kid child) {
        // Show the kid's details.
        AttendanceKidInfoDialog.show(this, child, new UpdateKidCallback() {
            @Override
            public void updatedKid(Kid kid) {
                // Update the kid in the custom arrs and notify
                // adapter.
                for (int i = 0; i < mAllChildren.size(); i++) {
                    if (kid.getId().equals(mAllChildren.get(i).getId())) {
                        mAllChildren.set(i, kid);
                        break;
                    }
                }

                for (int i = 0; i < mCheckedInChildren.size(); i++) {
                    if (kid.getId().equals(mCheckedInChildren.get(i).getId())) {
                        mCheckedInChildren.set(i, kid);
                        break;
                    }
                }

                for (int i = 0; i < mCheckedOutChildren.size(); i++) {
                    if (kid.getId().equals(mCheckedOutChildren.get(i).getId())) {
                        mCheckedOutChildren.set(i, kid);
                        break;
                    }
                }

                RecyclerView.Adapter adapter = mAttendanceInfoGrid.getAdapter();
                if (adapter != null)
                    adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Snackbars use the app typeface and multi-line layout so long error texts fit.
     */
    private void showSnack(String msg, int color) {
        // Fire away.
        Snackbar snackbar = Snackbar.with(getActivity())
                .text(msg)
                .textColor(Color.WHITE)
                .color(color)
                .textTypeface(mTf).type(SnackbarType.MULTI_LINE);
        SnackbarManager.show(snackbar);
    }
}
