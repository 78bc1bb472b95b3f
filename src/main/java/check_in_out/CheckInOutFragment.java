/*
 * Shows the children of the selected department in a sticky-header grid, grouped into department
 * sections, and lets staff check a child in or out, edit the pickup details, or open a mass
 * check-in/out screen. The IN_BOOL argument sets mIsCheckIn, which picks colours, labels and where
 * a changed child is re-inserted. Helper.getChildren starts each load, and the result comes back
 * as a local broadcast to callback, which refills mChildren and rebuilds the grid through
 * setAdapter. mCalled allows only one load at a time: it is set before a load starts and cleared
 * when a result or failure has been applied. The adapter's per-child actions lead to a dialog or
 * to Helper save calls, whose callbacks patch mChildren, refresh the row and show a snackbar, but
 * only while mInFragment is true.
 */
package check_in_out;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import check_in_out.checking_dialog.KidCheckInOutDialog;
import check_in_out.checking_dialog.UpdatedKidCallback;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.facebook.rebound.BaseSpringSystem;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.parse.ParseImageView;
import com.squareup.picasso.Picasso;

import custom.MyCustomEditText;
import custom.ProgressWheel;
import custom.SpinnerAdapter;
import custom.adapter.LastItemMarginItemDecoration;

import dialogs.DisplayImageDialog;

import java.util.Objects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import model.Department;

import modules.dialogplus.DialogPlus;
import modules.dialogplus.MyViewHolder;

import se.weltalor.android.tyra.R;

import galrotro.SnackBarMessage;

import timber.log.Timber;

import user_role.RealmController;

import util.AnalyticsKt;
import util.DateUtilKt;
import util.ErrorUtils;

/**
 * Acts as the department spinner's listener, the parent list's click listener and the grid
 * adapter's action listener, so every user action in this screen comes back through methods of
 * this fragment.
 */
public class CheckInOutFragment extends Fragment implements
        AdapterView.OnItemSelectedListener, ParentsAdapter.OnItemClickListener, CheckInOutAdapter.CheckInOutListener {
    private static final String PREFS_ID = "1002";
    /**
     * Argument key for the mode flag; newInstance writes it and onCreate reads it into mIsCheckIn.
     */
    private static final String IN_BOOL = "in_bool";
    private static final String SCHOOL_CLASSES_ID = "school_classes";
    /**
     * Passed as the format argument of both empty-state strings in callback.
     */
    private static final String THUMBS_UP = "\uD83D\uDC4D";
    private static final long ONE_SEC = 1000L;

    /**
     * True from onAttach to onDetach, and also set by checkIfDialogAttached; asynchronous
     * callbacks check it before they touch views or resources, and showSnack does nothing while it
     * is false.
     */
    private boolean mInFragment;
    private boolean mInitLayout = true;
    /**
     * Absorbs the first onItemSelected call that follows the spinner's initial setSelection, so
     * building the menu does not start a second load.
     */
    private boolean initState = true;
    /**
     * Tells the touch listeners from setupUI which text field to unfocus: false means the check-in
     * dialog's mOtherInfoET, true means mInfoCheckOutET.
     */
    private boolean mInfoDialogBool = true;
    /**
     * True when the DialogPlus was opened to edit an existing entry; the save button then sends
     * Action.UPDATE instead of Action.LOG_IN and handles the result as an in-place update.
     */
    private boolean mUpdateKidDialogBool = false;
    private RecyclerView mStickyGrid;
    private StickyHeaderGridLayoutManager mNewLayoutManager;
    private CheckInOutAdapter mStickyAdapter;
    private Menu mOptionsMenu;
    private Spinner mClassSpinner;
    private ProgressWheel mCheckInOutProgWheel;
    /**
     * The mode taken from the arguments; it chooses the FAB tint, the empty-state text, the dialog
     * button label, and whether a changed child goes into department order or to the top of the
     * list.
     */
    private boolean mIsCheckIn;
    /**
     * Busy flag for loading children. It starts true, so onResume and swipe refresh do nothing
     * until the first result (started by the departments observer) has been handled. Every fetch
     * sets it true, and setAdapter, the empty path and the failure path in callback set it false
     * again.
     */
    private boolean mCalled = true;
    /**
     * True when the current load came from pull-to-refresh, so setProgress leaves the centre wheel
     * hidden and only the refresh indicator spins.
     */
    private boolean mSwipe = false;
    /**
     * The child the open dialog or running save belongs to; after a successful save it is replaced
     * by the returned object so that later list lookups find the new instance.
     */
    private Kid mChosenKid;
    /**
     * Set when a finger lifts off a spring-animated image; onSpringAtRest opens the full image
     * only when this is true, and then clears it.
     */
    private boolean mOpen = false;
    private RelativeLayout mInfoParentPickUpImageRelLay;
    private RelativeLayout mInfoParentCheckInImageRelLay;

    // MASS FAB
    private FloatingActionButton mMassCheckInOutFab;

    private NumberPicker mPickerHours;
    private NumberPicker mPickerMins;
    private TimePicker mTimePicker;
    /**
     * Pickup hours and minutes as strings, sent by the save button as the time list; the picker
     * listeners and setTime keep them in step with the TimePicker.
     */
    private String mHoursVal;
    private String mMinsVal;
    /**
     * Index into mStringArray, from 0 to 11, where each step is five minutes; 6 stands for "30".
     */
    private int mGetDisplayedMin = 6;
    private Handler mCircleProgHandler;
    /**
     * Labels for the hour wheel ("00" to "23") and the minute wheel ("00" to "55" in fives);
     * setUpCheckInDialog fills them.
     */
    private String[] mHoursArray;
    private String[] mStringArray;
    private RecyclerView mParentRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ParentsAdapter mAdapter;
    private MyCustomEditText mOtherInfoET;

    /**
     * Parent picked for pickup in the check-in dialog; the save button uses it first, then falls
     * back to any entry marked selected, and it is cleared after every save.
     */
    private UserInterface mCurrentSelectedParent;

    private DialogPlus mDialogPlus;
    private Button mProgButton;
    private ProgressWheel mDialogProgressWheel;
    private Handler mDialogHandler;
    /**
     * Schedule label shown when no schedule data came back or the schedule flag says there is
     * none.
     */
    private String mLabelToSetIfNoValues;
    private TextView mCheckInHeaderLabel;
    private TextView mCheckInScheduleLabel;
    private View mCheckInContentView;
    private ViewGroup mCheckInViewGroupContainer;
    private RelativeLayout mBaseRelLay;

    // VARS FOR CHECK OUT
    private MyCustomEditText mInfoCheckOutET;
    private ConstraintLayout emptyResultView;
    private TextView emptyResultTextView;

    private int mWidth;

    private Typeface mTf;
    private String mAnalyticsMsg = "";

    // LISTENING FOR INTERACTIONS WITH IMAGES IN INFO DIALOG:
    private final BaseSpringSystem mSpringSystem = SpringSystem.create();
    private final PickupSpringListener mPickupListener = new PickupSpringListener();
    private boolean mHasMsg;
    private String mMsg;
    private ArrayList<Spring> mPicSprings;
    private int mSpringPos = 0;

    private ParseImageView mInfoParentCheckInImage;
    private ParseImageView mInfoParentPickUpImage;
    private UserInterface mPickupParent;
    private TextView mInfoWhoDate;
    private TextView mInfoDateLabel;
    private TextView mInfoWho;
    private TextView mInfoOutStatusHeaderLabel;
    private TextView mInfoOtherInfoLabel;
    private TextView mInfoWhoPickUp;
    private TextView mInfoWhoPickUpDateLabel;
    private TextView mInfoWhoPickUpStatusLabel;
    private TextView mCheckOutOtherInfoLabel;
    private Button mInfoCheckOutProgressButton;
    private TextView mInfoEditButton;

    private TextView mKeepMsgButtonLabel;
    private TextView mChangeMsgButtonLabel;
    private TextView mDeleteMsgButtonLabel;

    // SWIPE REFRESHING:
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private CheckInOutFragmentViewModel mViewModel;

    /**
     * Time zone used by every date formatter in setUpInfoDialog, so check times are shown in this
     * zone and not the device's default zone.
     */
    private final TimeZone currentTimeZone = DateUtilKt.toTimeZone(RealmController.INSTANCE.getCurrentTimeZone());

    /**
     * Department sections built from mChildren by Helper.getDepartmentSections; they are rebuilt
     * on every setAdapter call and handed to the grid adapter.
     */
    private ArrayList<ArrayList<Section>> mDeps = new ArrayList<>();
    /**
     * The children currently shown. The broadcast result refills it, and the save callbacks
     * replace, remove or re-insert single entries in it; it is the list passed to
     * CheckInOutAdapter.
     */
    private ArrayList<Kid> mChildren = new ArrayList<>();

    /**
     * Stores the mode in the arguments bundle, so onCreate can read it back when the system
     * recreates the fragment.
     */
    public static CheckInOutFragment newInstance(boolean in) {
        CheckInOutFragment frag = new CheckInOutFragment();
        Bundle args = new Bundle();
        args.putBoolean(IN_BOOL, in);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The receiver is registered here and removed only in onDestroy, so a broadcast can arrive
     * after onDetach; that is why callback checks mInFragment before it updates the UI.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mInFragment = true;
        LocalBroadcastManager.getInstance(context)
                .registerReceiver(callback, Helper.getFilter("se.weltalor.android.tyra.check_in_out.overview"));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onAttach, so the receiver does not outlive the fragment.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsKt.logCurrentScreen(this);
        // Reloads on return to the screen only if no load is running; the first resume still has
        // mCalled at its initial true value, so the first load is left to the departments
        // observer.
        if (!mCalled) {
            mCalled = true;
            mSwipe = false;
            setProgress();
            // The third argument is true when the selected department's display name equals the
            // "all departments" abbreviation string; the comparison is by name, not by id.
            Helper.getChildren(getContext() != null ? getContext() : getActivity(),
                    mViewModel.getMSelectedDepartment().getId(),
                    mViewModel.getMSelectedDepartment().getDepName()
                            .equals(getString(R.string.tyra_all_deps_abr)), mIsCheckIn);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears any items already in the menu before inflating, so the department spinner item is
        // not added twice.
        menu.clear();

        inflater.inflate(R.menu.dep_list, menu);
        mOptionsMenu = menu;

        MenuItem depSpinnerItem = menu.findItem(R.id.dep_spinner_item);
        mClassSpinner = (Spinner) MenuItemCompat.getActionView(depSpinnerItem);

        // The spinner is filled only when the view model has both a selected department and a
        // department list; otherwise a red snackbar is shown and the spinner stays empty.
        if ((mViewModel.getMSelectedDepartment() != null &&
                mViewModel.getMDepartments().getValue() != null)) {

            SpinnerAdapter adapter = new SpinnerAdapter(getActivity(),
                    R.layout.my_spinner_header, mViewModel.getMDepartmentNames().getValue(), false);

            adapter.setDropDownViewResource(R.layout.spinner_item);
            mClassSpinner.setAdapter(adapter);

            // Selects the entry whose name matches the current department. The onItemSelected call
            // this causes is the one that initState absorbs.
            int spinnerPos = adapter.getPosition(mViewModel.getMSelectedDepartment().getDepName());
            mClassSpinner.setSelection(spinnerPos);

            mClassSpinner.setOnItemSelectedListener(this);

        } else {
            if (mInFragment) {
                showSnack(getActivity().getString(R.string.tyra_something_went_wrong_base_less),
                        ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
            }
        }
    }

    /**
     * Receives the child list from Helper.getChildren. A non-empty list replaces mChildren and
     * rebuilds the grid; an empty list shows the empty-state view with a mode-specific message; a
     * missing extra (null) is treated as a failed load and shows an error snackbar.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "se.weltalor.android.tyra.check_in_out.overview": {
                    ArrayList<Kid> children = intent.getParcelableArrayListExtra("se.weltalor.android.tyra.check_in_out.data");
                    if (children != null) {
                        if (children.size() > 0) {

                            emptyResultView.setVisibility(View.GONE);

                            // Objects.requireNonNull throws if the LiveData exists but has no
                            // value yet, so the view model must publish this flag before the first
                            // non-empty list arrives.
                            if (mViewModel != null && mViewModel.isMassCheckInOutAllowed() != null
                                    && Objects.requireNonNull(mViewModel.isMassCheckInOutAllowed().getValue())
                                    ) {
                                mMassCheckInOutFab.setVisibility(View.VISIBLE);
                            }

                            // Clears and refills the existing list object instead of assigning a
                            // new one, so references to mChildren held elsewhere see the new
                            // content.
                            mChildren.clear();
                            mChildren.addAll(children);

                            // Gives the last grid item a bottom margin of twice the FAB's height,
                            // so it can scroll clear of the button; for example, a 56 px FAB gives
                            // a 112 px margin, and a FAB not yet measured gives 0.
                            int fabHeight = mMassCheckInOutFab.getMeasuredHeight();
                            setAdapter(fabHeight * 2);

                        } else {
                            if (mInFragment) {
                                if (mChildren.size() > 0) {
                                    mChildren.clear();
                                }


                                // Hide swipe refreshing:
                                checkProgWheel(false);
                                checkSwipeRefreshing();
                                // Clears the busy flag so that a refresh, a spinner change or
                                // onResume can start a new load.
                                mCalled = false;

                                emptyResultView.setVisibility(View.VISIBLE);
                                mMassCheckInOutFab.setVisibility(View.GONE);

                                // The text depends on the mode: outside check-in mode the empty
                                // list uses the all-present message, and in check-in mode it uses
                                // the all-checked-out message.
                                if (!mIsCheckIn) {
                                    emptyResultTextView.setText(getString(R.string.attendance_all_children_present, THUMBS_UP));
                                } else {

                                    emptyResultTextView.setText(getString(R.string.attendance_all_children_checked_out, THUMBS_UP));
                                }
                            }

                        }
                    } else {
                        // A null list means the load failed; the old entries are cleared, both
                        // progress indicators are stopped and the busy flag is reset before the
                        // error is shown.
                        if (mInFragment) {
                            if (mChildren.size() > 0) {
                                mChildren.clear();
                            }

                            // Hide progwheel:
                            checkProgWheel(false);

                            // Hide swipe refreshing:
                            checkSwipeRefreshing();
                            mCalled = false;

                            String msg = getActivity().getResources()
                                    .getString(R.string.tyra_failed_getting_objs);
                            int bg = ContextCompat.getColor(getActivity(),
                                    R.color.red_check_out_picker_color);

                            showSnack(msg, bg);
                        }
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            mIsCheckIn = getArguments().getBoolean(IN_BOOL);
        }

        // Loads the custom font from assets once; it is reused for dialog labels, info views and
        // every snackbar.
        String font = "fonts/" + getString(R.string.tyra_font);
        mTf = Typeface.createFromAsset(getActivity().getAssets(), font);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.check_in_out_fragment_module,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The view model is scoped to this fragment, so its departments and flags survive
        // configuration changes along with the fragment.
        mViewModel = new ViewModelProvider(this).get(CheckInOutFragmentViewModel.class);

        mCheckInOutProgWheel = view.findViewById(R.id.in_sticky_check_prog_wheel);

        // Screen width in pixels, saved for the full-size image dialog opened from the spring
        // listener.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mWidth = size.x;

        mDialogHandler = new Handler();
        initViews(view);

        setupSwipe();

        setObservers();

        setHasOptionsMenu(true);

        mInitLayout = false;
    }

    private void initViews(View view) {

        mCheckInOutProgWheel = view.findViewById(R.id.in_sticky_check_prog_wheel);
        mStickyGrid = view.findViewById(R.id.in_sticky_check_child_grid_view);
        mSwipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);

        mMassCheckInOutFab = view.findViewById(R.id.mass_check_in_out_fab);
        // Tints the mass FAB by mode: the check-out colour in check-in mode and the check-in
        // colour otherwise.
        if (mIsCheckIn) {
            mMassCheckInOutFab.setBackgroundTintList(
                    AppCompatResources.getColorStateList(requireContext(),
                            R.color.ux_kidchecking_out_main));
        } else {
            mMassCheckInOutFab.setBackgroundTintList(
                    AppCompatResources.getColorStateList(requireContext(),
                            R.color.ux_kidchecking_in_main));
        }

        mMassCheckInOutFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the mass check-in/out screen for the current department; requireNonNull
                // throws here if no department is selected.
                CheckInOutMassFragment.open(CheckInOutFragment.this, mIsCheckIn,
                        Objects.requireNonNull(mViewModel.getMSelectedDepartment()));
            }
        });

        emptyResultView = view.findViewById(R.id.empty_result_view);
        emptyResultTextView = view.findViewById(R.id.empty_result_text_view);
    }

    private void setupSwipe() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull while a load is running starts nothing; the spinning indicator is then
                // stopped by checkSwipeRefreshing when the running load finishes.
                if (!mCalled) {

                    mCalled = true;
                    mSwipe = true;
                    setProgress();
                    // mSwipe is set before setProgress, so only the grid is hidden and the centre
                    // wheel stays off while the refresh indicator shows progress.
                    Helper.getChildren(getContext() != null ? getContext() :
                            getActivity(), mViewModel.getMSelectedDepartment().getId(),
                            mViewModel.getMSelectedDepartment().getDepName()
                                    .equals(getString(R.string.tyra_all_deps_abr)), mIsCheckIn);
                }
            }
        });

        // Set the colors used in the RefreshLayout's progress:
        mSwipeRefreshLayout.setColorSchemeResources(
                R.color.green_check_in_color,
                R.color.red_check_out_picker_color,
                R.color.ab_blue,
                R.color.yellow_info_color,
                R.color.md_deep_purple_200,
                R.color.md_pink_200
        );
    }

    private void setObservers() {

        // Each non-null department list starts a load of children for the selected department;
        // this is the screen's first load. It does not call setProgress, so the grid is not hidden
        // while it runs.
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> departments) {
                if (departments != null) {
                    mCalled = true;
                    mSwipe = false;
                    Helper.getChildren(getContext(), mViewModel.getMSelectedDepartment().getId(),
                            mViewModel.getMSelectedDepartment().getDepName().equals(getString(R.string.tyra_all_deps_abr)), mIsCheckIn);
                }
            }
        });

        // Forwards view-model messages to showSnack, which ignores them while the fragment is
        // detached.
        mViewModel.getMSnackBar().observe(getViewLifecycleOwner(), new SnackBarMessage.SnackbarObserver() {
            @Override
            public void onNewMessage(String message, int bgColor) {
                showSnack(message, bgColor);
            }
        });


        // The mass FAB is shown only when mass check-in/out is allowed and at least one child is
        // listed; callback also makes it visible when a non-empty list arrives.
        mViewModel.isMassCheckInOutAllowed().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isAllowed) {

                if (isAllowed && !mChildren.isEmpty()) {
                    mMassCheckInOutFab.show();
                } else {
                    mMassCheckInOutFab.hide();
                }
            }
        });
    }


    /**
     * Rebuilds the grid from scratch on every load: a new sticky-header layout manager with the
     * column count from resources, new department sections and a new adapter over mChildren. The
     * busy flag is cleared even when the fragment is detached, so a later load is not blocked.
     */
    private void setAdapter(Integer fabHeight) {
        if (mInFragment) {
            if (mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                mCheckInOutProgWheel.setVisibility(View.GONE);
            }

            checkProgWheel(true);
            checkSwipeRefreshing();

            if (mStickyGrid.getVisibility() == View.GONE) {
                mStickyGrid.setVisibility(View.VISIBLE);
            }

            mNewLayoutManager = new StickyHeaderGridLayoutManager(requireActivity().getResources()
                    .getInteger(R.integer.check_in_out_num_of_cols));

            mDeps = Helper.getDepartmentSections(getActivity(), mChildren);

            mStickyAdapter = new CheckInOutAdapter(mChildren, mDeps, getActivity(), mIsCheckIn);
            mStickyAdapter.setCheckInOutListener(this);

            mStickyGrid.setLayoutManager(mNewLayoutManager);
            mStickyGrid.setAdapter(mStickyAdapter);
            // Removes every existing decoration before adding the new one; otherwise each reload
            // would add another bottom margin and the margins would add up.
            while (mStickyGrid.getItemDecorationCount() > 0) {
                mStickyGrid.removeItemDecorationAt(0);
            }
            mStickyGrid.addItemDecoration(new LastItemMarginItemDecoration(fabHeight));

        }
        mCalled = false;
    }

    /**
     * Reacts only to the department spinner, only while attached, only after the initial selection
     * was absorbed, and only when no load is running. A selection made during a load is still
     * shown by the spinner but is not loaded.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Set the department based on the spinner selection and fetch children:
        if (parent.getId() == R.id.dep_spinner_item) {
            if (mInFragment) {
                if (!initState) {
                    if (!mCalled) {

                        // The department is chosen by its display text, so entry names must match
                        // the department names the view model knows.
                        mViewModel.setSelectedDepartment(String.valueOf(parent.getItemAtPosition(position)));

                        mSwipe = false;
                        mCalled = true;
                        setProgress();
                        Helper.getChildren(getActivity(), mViewModel.getMSelectedDepartment().getId(),
                                mViewModel.getMSelectedDepartment().getDepName().equals(getString(R.string.tyra_all_deps_abr)), mIsCheckIn);
                    }
                } else {
                    // mClassSpinner goes into onItemSelected on init, we don't want this:
                    this.initState = false;
                }
            }
        }
    }

    /**
     * Hides the grid while a load runs, and shows the centre wheel only for loads that did not
     * come from pull-to-refresh.
     */
    private void setProgress() {
        if (!mSwipe) {
            if (mCheckInOutProgWheel != null && mCheckInOutProgWheel.getVisibility() == View.GONE) {
                mCheckInOutProgWheel.setVisibility(View.VISIBLE);
            }
        }

        if (mStickyGrid != null && mStickyGrid.getVisibility() == View.VISIBLE) {
            mStickyGrid.setVisibility(View.GONE);
        }
    }


    @Override
    public void setupDialog(Kid kid, int position) {
        this.mChosenKid = kid;

        String title;
        if (kid.getKidName() != null) {
            title = kid.getKidName();
        }
        // The spinner is hidden while the dialog is open; the lifecycle callback below shows it
        // again.
        mClassSpinner.setVisibility(View.INVISIBLE);
        // The dialog reports no plain close, so the spinner is shown again once its view is gone.
        getParentFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            // The callback removes itself at the first KidCheckInOutDialog view destruction, so
            // each dialog opening registers exactly one callback and it fires once.
            @Override
            public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
                if (f instanceof KidCheckInOutDialog) {
                    fm.unregisterFragmentLifecycleCallbacks(this);
                    mClassSpinner.setVisibility(View.VISIBLE);
                }
            }
        }, false);

        setUpDialog(kid);
    }

    /**
     * Handles the dialog's result. On success it first replaces the child with the same id in
     * mChildren and refreshes its row for the action. LOG_IN and LOG_OUT then move the child to a
     * new position; UPDATE keeps it in place where possible. Failure, or a null child, shows an
     * error snackbar instead.
     */
    private void setUpDialog(Kid kid) {
        KidCheckInOutDialog.show(this, kid, new UpdatedKidCallback() {
            @Override
            public void updated(Kid kid2, Action action, ParseException e) {
                if (kid2 != null && e == null) {
                    String msg = null;
                    Integer bg = null;

                    // Replacing by id means the list now holds kid2 itself, so the later
                    // remove(mChosenKid) and indexOf(mChosenKid), after mChosenKid is set to kid2,
                    // find this entry.
                    for (int i = 0; i < mChildren.size(); i++) {
                        if (mChildren.get(i).getId().equals(kid2.getId())) {
                            mChildren.set(i, kid2);
                            break;
                        }
                    }

                    mChosenKid = kid2;

                    switch (action) {
                        case LOG_IN:
                            mStickyAdapter.checkInUi(kid2);
                            break;
                        case LOG_OUT:
                            mStickyAdapter.checkOutUi(kid2);
                            break;
                        case UPDATE:
                            mStickyAdapter.changeKidUi(kid2);
                            break;
                    }

                    if (action != Action.UPDATE) {

                        // Takes the child out so it can be re-inserted at the position its new
                        // state calls for.
                        mChildren.remove(mChosenKid);

                        int newPos = 0;
                        boolean insert = false;

                        // In check-in mode a child with a department goes to the index from
                        // Helper.getNewPositionForKid, and one without a department goes to the
                        // end. In the other mode the child is flagged as updated and, since newPos
                        // stays 0, is put first. For example, with 5 entries left after the
                        // removal, a returned index of 5 appends the child and 2 puts it before
                        // the current third entry.
                        if (mIsCheckIn) {
                            if (kid2.getDepartment() == null) {
                                mChildren.add(kid2);
                            } else {
                                insert = true;
                                newPos = Helper.getNewPositionForKid(mChildren,
                                        kid2.getDepartment() != null ? kid2.getDepartment() : null);
                            }
                        } else {
                            kid2.setUpdated(1);
                            insert = true;
                        }
                        if (insert) {
                            // An index equal to the size means "after the last entry", so the
                            // child is appended instead of inserted.
                            if (newPos == mChildren.size()) {
                                mChildren.add(kid2);
                            } else {
                                mChildren.add(newPos, kid2);
                            }

                        }

                        // Make sure progress bar is hidden:
                        if (mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                            mCheckInOutProgWheel.setVisibility(View.GONE);
                        }

                        // Display checkin out item:
                        checkProgWheel(true);
                        checkSwipeRefreshing();
                        if (mStickyGrid.getVisibility() == View.GONE) {
                            mStickyGrid.setVisibility(View.VISIBLE);
                        }

                        if (mInFragment) {
                            // The message follows the child's new state: 1 means checked in (green
                            // message), any other value means checked out (red message).
                            int isCheckedIn = kid2.getIsCheckedIn();
                            if (isCheckedIn == 1) {
                                msg = getString(R.string.menu_was_checked_in, mChosenKid.getKidName() != null ?
                                        mChosenKid.getKidName() : "??");
                                bg = getResources().getColor(R.color.green_check_in_color);
                            } else {
                                msg = getString(R.string.menu_was_checked_out, mChosenKid.getKidName() != null ?
                                        mChosenKid.getKidName() : "??");
                                bg = getResources().getColor(R.color.red_check_out_color);
                            }
                        }

                    } else {

                        // For an update the child normally stays where it is. If it cannot be
                        // found, check-in mode re-inserts it in department order (or at the end
                        // without a department), while the other mode does not add it back.
                        int alphaPos = mChildren.indexOf(mChosenKid);
                        if (!mIsCheckIn) kid2.setUpdated(1);

                        if (alphaPos == -1) {
                            mChildren.remove(mChosenKid);

                            int newPos = 0;
                            if (mIsCheckIn) {
                                if (kid2.getDepartment() != null) {
                                    newPos = Helper.getNewPositionForKid(mChildren,
                                            kid2.getDepartment() != null ? kid2.getDepartment() : null);
                                    if (newPos == mChildren.size()) {
                                        mChildren.add(kid2);
                                    } else {
                                        mChildren.add(newPos, kid2);
                                    }
                                } else {
                                    mChildren.add(kid2);
                                }
                            }

                        } else {
                            mChildren.set(alphaPos, kid2);
                        }

                        // Make sure progress bar is hidden:
                        if (mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                            mCheckInOutProgWheel.setVisibility(View.GONE);
                        }

                        // Show check in out item:
                        checkProgWheel(true);
                        checkSwipeRefreshing();
                        if (mStickyGrid.getVisibility() == View.GONE) {
                            mStickyGrid.setVisibility(View.VISIBLE);
                        }

                        if (mInFragment) {
                            msg = getString(R.string.tyra_change_saved_name, mChosenKid.getKidName() != null ?
                                    mChosenKid.getKidName() : "??");
                            bg = getResources().getColor(R.color.attendance_upd_color);
                        }
                    }
                    // Both values are set only while attached, so nothing is shown for a result
                    // that arrives after detaching.
                    if (msg != null && bg != null) {
                        showSnack(msg, bg);
                    }
                } else {
                    // Reached when the save failed or returned no child; ErrorUtils turns the
                    // exception, which may be null here, into the message text.
                    showSnack(ErrorUtils.Companion.getErrorMsg(requireContext(),
                            e, null), ContextCompat.getColor(requireContext(), R.color.red_check_out_color));
                }
            }
        });
    }

    // SET INFO DIALOG PLUS
    private void setUpInfoDialog(Kid mChosenKid, boolean isCheckIn) {
        Timber.v("CURR CHILD NAME: %s", mChosenKid.getKidName());

        mPickupParent = null;
        // Track who last checked in and out
        String nameText = "-";
        String nameDepAndTime;
        String dateForWhoText;
        String dateText = null;

        if (mChosenKid.getCheckInOutDate() != null) {
            nameText = "";
        }
        if (mChosenKid.getWhoCheckedInOut() != null) {
            if (mChosenKid.getWhoCheckedInOut().get(0) != null) {
                nameText = mChosenKid.getWhoCheckedInOut().get(0).getFirstName();

                String userRole = mChosenKid.getWhoCheckedInOut().get(0).getRelation();
                // The header text is changed only when the checker's relation is null or
                // "Personal"; for other relations the layout's own header text stays.
                if (userRole == null || userRole.equals("Personal")) {
                    if (isCheckIn) {
                        mInfoOutStatusHeaderLabel.setText(getString(R.string.menu_check_in_by));
                    } else {
                        mInfoOutStatusHeaderLabel.setText(getString(R.string.menu_check_out_by));
                    }
                }

                if (mChosenKid.getWhoCheckedInOut().get(0).getThumbImage() != null) {
                    Picasso.get().load(mChosenKid.getWhoCheckedInOut().get(0).getThumbImage())
                            .placeholder(R.drawable.temp_placeholder)
                            .into(mInfoParentCheckInImage);
                }
            }
        }

        mInfoWhoDate.setTypeface(mTf);
        mInfoDateLabel.setTypeface(mTf);
        mInfoWho.setTypeface(mTf);
        mInfoOutStatusHeaderLabel.setTypeface(mTf, Typeface.BOLD);

        if (mChosenKid.getCheckInOutDate() != null) {
            String timeText;

            Date date = mChosenKid.getCheckInOutDate();

            // Combines the device language with the "SE" region, so month abbreviations follow the
            // device language.
            Locale locale = new Locale(Locale.getDefault().getLanguage(), "SE");

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", locale);
            simpleDateFormat.setTimeZone(currentTimeZone);
            SimpleDateFormat dotFormat = new SimpleDateFormat("dd MMM", locale);
            dotFormat.setTimeZone(currentTimeZone);

            timeText = simpleDateFormat.format(date);
            dateText = dotFormat.format(date);

            // The label shows today's date, while the date in brackets next to the name is the
            // check date. For example, a check at 14:05 on 03 Mar viewed the next day shows "X
            // 14:05" and "(03 Mar)", with "04 Mar" as the label.
            Date currentDate = Calendar.getInstance(locale).getTime();

            SimpleDateFormat currentFormat = new SimpleDateFormat("dd MMM", locale);
            currentFormat.setTimeZone(currentTimeZone);
            String currentDateString = currentFormat.format(currentDate);

            mInfoDateLabel.setText(currentDateString);

            nameDepAndTime = nameText + " " + timeText;
            mInfoWho.setText(nameDepAndTime);

            dateForWhoText = "(" + dateText + ")";
            mInfoWhoDate.setText(dateForWhoText);
        } else {
            nameDepAndTime = nameText + "";
            mInfoDateLabel.setText("");
            mInfoWho.setText(nameDepAndTime);
            mInfoWhoDate.setText("");
        }

        if (isCheckIn) {
            mInfoWhoPickUpStatusLabel.setTypeface(mTf, Typeface.BOLD);
            mInfoWhoPickUp.setTypeface(mTf);
            mInfoWhoPickUpDateLabel.setTypeface(mTf);
            mInfoCheckOutET.setTypeface(mTf);


            String whoPickingUpText = null;
            String pickUpTimeText = null;
            // Only the first pickup entry is used, both for the image and the name, and it is kept
            // in mPickupParent for the image dialog.
            if (mChosenKid.getPickupWho() != null) {
                mPickupParent = mChosenKid.getPickupWho().get(0);

                if (mChosenKid.getPickupWho().get(0).getThumbImage() != null) {
                    Picasso.get().load(mChosenKid.getPickupWho().get(0).getThumbImage())
                            .placeholder(R.drawable.temp_placeholder)
                            .into(mInfoParentPickUpImage);
                }
                whoPickingUpText = mChosenKid.getPickupWho().get(0).getFirstName();
            }
            if (mChosenKid.getTimeToPickup() != null) {
                pickUpTimeText = mChosenKid.getTimeToPickup();
            }
            // With a pickup person the text is "name time"; without one the "no one chosen" string
            // is formatted with the pickup time, which may itself be null.
            if (whoPickingUpText != null) {
                String whoAndTimeText = whoPickingUpText + " " + pickUpTimeText;
                mInfoWhoPickUp.setText(whoAndTimeText);
            } else {
                whoPickingUpText = getString(R.string.tyra_no_one_chosen, pickUpTimeText);
                mInfoWhoPickUp.setText(whoPickingUpText);
            }

            String whenText = "(" + dateText + ")";
            mInfoWhoPickUpDateLabel.setText(whenText);
        }

        // Other info
        String otherInfo = null;
        // A message that is only whitespace is shown as empty text. With no message at all, mMsg
        // is null and the "no message" string appears as the label text and as the edit field's
        // hint.
        if (mChosenKid.getPickupInfo() != null) {
            otherInfo = mChosenKid.getPickupInfo().trim().length() > 0 ?
                    mChosenKid.getPickupInfo() : "";
            mMsg = otherInfo;
            mInfoOtherInfoLabel.setText(otherInfo);

            if (isCheckIn) {
                mInfoCheckOutET.setText(mMsg);
                if (mHasMsg) {
                    mCheckOutOtherInfoLabel.setText(mMsg);
                }
            }
        } else {
            mMsg = null;
            otherInfo = getString(R.string.tyra_there_is_no_msg);
            mInfoOtherInfoLabel.setText(otherInfo);

            if (isCheckIn) {
                mInfoCheckOutET.setText("");
                mInfoCheckOutET.setHint(getString(R.string.tyra_there_is_no_msg));
            }
        }
        mInfoOtherInfoLabel.setTypeface(mTf);
    }

    /**
     * Adapter entry point for the check-in dialog; it records the child, and the position argument
     * plays no part in what happens next.
     */
    @Override
    public void displayCheckInDialog(Kid kid, boolean isChecking, int trueAlphaPos) {
        this.mChosenKid = kid;
        displayCheckInDialogPlus(kid, isChecking);
    }

    private void displayCheckInDialogPlus(Kid kid, boolean isChecking) {

        String title;
        if (kid.getKidName() != null) {
            title = kid.getKidName();
        } else {
            title = "??";
        }
        // The activity title shows the child's name, or "??" when it has none, while the dialog is
        // open.
        requireActivity().setTitle(title);
        mClassSpinner.setVisibility(View.INVISIBLE);

        MyViewHolder myViewHolder = new MyViewHolder(R.layout.check_in_kid_dialog,
                false, true, false,
                true, false);

        mDialogPlus = new DialogPlus.Builder(getActivity(), mOptionsMenu,
                getString(mIsCheckIn ? R.string.menu_check_out : R.string.menu_check_in),
                mClassSpinner)
                .setContentHolder(myViewHolder)
                .setCancelable(true)
                .setGravity(DialogPlus.Gravity.TOP)
                .create();

        mDialogPlus.show();

        mCheckInHeaderLabel = myViewHolder.getCheckInHeaderView();
        mCheckInHeaderLabel.setTypeface(mTf);
        mCheckInScheduleLabel = myViewHolder.getmScheduleLabel();
        mCheckInScheduleLabel.setTypeface(mTf);
        mTimePicker = myViewHolder.getTimePicker();
        mParentRecyclerView = myViewHolder.getParentsRecyclerView();
        mParentRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        mParentRecyclerView.setLayoutManager(mLayoutManager);
        mOtherInfoET = myViewHolder.getOtherInfoET();
        mOtherInfoET.setTypeface(mTf);
        mDialogProgressWheel = myViewHolder.getDialogProgWheel();

        // isChecking true opens a new check-in; false opens an edit of the existing entry, which
        // makes the save send Action.UPDATE.
        if (isChecking) {
            mProgButton = myViewHolder.getProgressButton(true);
            mUpdateKidDialogBool = false;
        } else {
            mUpdateKidDialogBool = true;
            mProgButton = myViewHolder.getProgressButton(false);
        }
        // The save button stays disabled until fetchScheduleAndParents reports no exception; if
        // that fetch fails, the button stays disabled for this dialog.
        mProgButton.setEnabled(false);

        mCheckInContentView = myViewHolder.getContentView();
        mCheckInViewGroupContainer = myViewHolder.getViewGroupContainer();
        mBaseRelLay = myViewHolder.getParentRelLayout();
        mProgButton.setTypeface(mTf);

        // Switches the touch listeners from setupUI to clearing focus on this dialog's message
        // field.
        mInfoDialogBool = false;

        // Adds the hide-keyboard touch handling to every view in the dialog, and must run after
        // the content views are bound.
        setupUI(mBaseRelLay);

        setUpCheckInDialog(kid, isChecking);

    }

    /**
     * Sets up the time picker with 24 hour labels and 12 five-minute labels, takes the start time
     * from a default or from the child's saved pickup time, then loads the schedule and parents,
     * which may move the picker again through setTime.
     */
    private void setUpCheckInDialog(Kid mChosenKid, boolean isCheckIn) {
        this.mChosenKid = mChosenKid;
        mHoursArray = new String[24];
        mStringArray = new String[12];
        Timber.v("NAME OF CURR CHILD: %s", mChosenKid.getKidName());

        // The system resources look up the framework ids of the TimePicker's internal hour and
        // minute NumberPickers, which are then relabelled below.
        Resources res = Resources.getSystem();

        mTimePicker.setIs24HourView(true);
        if (isCheckIn) {
            // The minute argument is an index into the five-minute values set below, so 6 shows
            // "30" and agrees with mMinsVal. mGetDisplayedMin starts at the same index.
            mTimePicker.setCurrentHour(16);
            mTimePicker.setCurrentMinute(6);
            mHoursVal = "16";
            mMinsVal = "30";
            mGetDisplayedMin = 6;

        } else {
            Timber.v("SET IDLE TEXT ON UPDATE!");
            // A saved time "HH:mm" is split and the minutes are rounded down to a five-minute
            // slot. For example, "17:45" selects hour 17 and slot 9 ("45"). "17:47" also shows
            // slot 9, but mMinsVal stays "47" until the minute wheel is moved.
            if (mChosenKid.getTimeToPickup() != null) {
                String time = mChosenKid.getTimeToPickup();
                String[] split = time.split(":");
                mHoursVal = split[0];
                mMinsVal = split[1];
                int minsInt = Integer.parseInt(mMinsVal);
                mTimePicker.setCurrentHour(Integer.parseInt(split[0]));
                int setToMin = minsInt / 5;
                mTimePicker.setCurrentMinute(setToMin);
                mGetDisplayedMin = setToMin;
            } else {
                mTimePicker.setCurrentHour(16);
                mTimePicker.setCurrentMinute(6);
                mHoursVal = "16";
                mMinsVal = "30";
                mGetDisplayedMin = 6;
            }
            if (mChosenKid.getPickupInfo() != null) {
                mOtherInfoET.setText(mChosenKid.getPickupInfo());
            }
        }

        int hourId = res.getIdentifier("hour", "id", "android");
        int minId = res.getIdentifier("minute", "id", "android");

        mPickerHours = mTimePicker.findViewById(hourId);
        mPickerMins = mTimePicker.findViewById(minId);
        mPickerMins.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // Disabling keyboard
        mPickerHours.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // Two-digit hour labels, so index 7 shows "07" and each index equals its hour.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                mHoursArray[i] = "0" + Integer.toString(i);
            } else {
                mHoursArray[i] = Integer.toString(i);
            }
        }
        int mins = 0;
        // Builds "0", "5", …, "55"; only the first two need a leading zero, so they are
        // overwritten with "00" and "05".
        for (int j = 0; j < 12; j++) {
            mStringArray[j] = Integer.toString(mins);
            mins = mins + 5;
        }
        mStringArray[0] = "00";
        mStringArray[1] = "05";

        // The maximum is set before the labels because NumberPicker rejects a displayed-values
        // array shorter than its value range; the minute wheel's range must first shrink to the 12
        // labels.
        mPickerHours.setMaxValue(mHoursArray.length - 1);
        mPickerHours.setDisplayedValues(mHoursArray);

        mPickerMins.setMaxValue(mStringArray.length - 1);
        mPickerMins.setDisplayedValues(mStringArray);

        mCircleProgHandler = new Handler();

        String titleText = getString(R.string.menu_checkin_out_pick_up_q, mChosenKid.getKidName() != null ?
                mChosenKid.getKidName() : "??");
        mCheckInHeaderLabel.setText(titleText);

        setPickerHoursListener();
        setPickerMinsListener();
        setProgButtonListener();

        // Started last, because its callback writes to the schedule label, the parent list and the
        // save button, all bound above.
        fetchScheduleAndParents(mChosenKid, isCheckIn);
    }

    // SET PROG BUTTON PLUS:
    private void setProgButtonListener() {
        // Saves the dialog. Blank message text becomes null. The parent is the one the user
        // picked, or else the first entry of the child's parentsAndRelatives marked selected. The
        // time goes as [hours, minutes], and the grid is hidden behind the wheel until the
        // callback runs.
        mProgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String otherInfo = mOtherInfoET.getText().toString().trim().length() > 0 ?
                        mOtherInfoET.getText().toString().trim() : null;
                UserInterface parentChosen = null;

                if (mCurrentSelectedParent != null) {
                    parentChosen = mCurrentSelectedParent;
                } else {
                    if (mChosenKid.getParentsAndRelatives() != null) {
                        for (UserInterface item : mChosenKid.getParentsAndRelatives()) {
                            if (item.getIsSelected() == 1) {
                                parentChosen = item;
                                break;
                            }
                        }
                    }
                }

                ArrayList<String> mCurrTime = new ArrayList<>();
                mCurrTime.add(mHoursVal);
                mCurrTime.add(mMinsVal);

                if (mCheckInOutProgWheel != null && mCheckInOutProgWheel.getVisibility() == View.GONE)
                    mCheckInOutProgWheel.setVisibility(View.VISIBLE);

                if (mStickyGrid != null && mStickyGrid.getVisibility() == View.VISIBLE) {
                    mStickyGrid.setVisibility(View.GONE);
                }
                int posOfOldKid = mChildren.indexOf(mChosenKid);

                // Action.UPDATE is used when the dialog was opened for editing; otherwise
                // Action.LOG_IN.
                Helper.logInChild(getContext(), mChosenKid, otherInfo, parentChosen, mCurrTime,
                        new Date(), mUpdateKidDialogBool ? Action.UPDATE : Action.LOG_IN, new Helper.UpdateCallback() {
                            @Override
                            public void saved(Kid kid, boolean saved, ParseException e) {
                                String msg = null;
                                int bg = 0;
                                if (e == null) {
                                    if (saved) {

                                        // The row is refreshed with checkInUi for both new
                                        // check-ins and edits, before the list itself is
                                        // rearranged.
                                        mStickyAdapter.checkInUi(kid);

                                        int newPos;
                                        boolean insert;
                                        // A new check-in moves the child with the same rules as
                                        // the LOG_IN/LOG_OUT path in setUpDialog: department order
                                        // in check-in mode, otherwise flagged as updated and put
                                        // first.
                                        if (!mUpdateKidDialogBool) {

                                            mChildren.remove(mChosenKid);

                                            newPos = 0;
                                            insert = false;

                                            if (mIsCheckIn) {
                                                if (kid.getDepartment() == null) {
                                                    mChildren.add(kid);
                                                } else {
                                                    insert = true;
                                                    newPos = Helper.getNewPositionForKid(mChildren,
                                                            kid.getDepartment() != null ? kid.getDepartment() : null);
                                                }
                                            } else {
                                                kid.setUpdated(1);
                                                insert = true;
                                            }
                                            if (insert) {
                                                if (newPos == mChildren.size()) {
                                                    mChildren.add(kid);
                                                } else {
                                                    mChildren.add(newPos, kid);
                                                }

                                            }

                                            // Make sure progress bar is hidden:
                                            if (mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                                                mCheckInOutProgWheel.setVisibility(View.GONE);
                                            }

                                            // Display checkin out item:
                                            checkProgWheel(true);
                                            checkSwipeRefreshing();
                                            if (mStickyGrid.getVisibility() == View.GONE) {
                                                mStickyGrid.setVisibility(View.VISIBLE);
                                            }

                                            if (mInFragment) {
                                                msg = getString(R.string.menu_was_checked_in, mChosenKid.getKidName() != null ?
                                                        mChosenKid.getKidName() : "??");
                                                bg = getResources().getColor(R.color.green_check_in_color);
                                            }

                                        } else {

                                            // An edit keeps the list position of the old object
                                            // when it is found. Because the returned object may be
                                            // a different instance from mChosenKid, a miss leads
                                            // to re-insertion in check-in mode only.
                                            int alphaPos = mChildren.indexOf(mChosenKid);
                                            if (!mIsCheckIn) kid.setUpdated(1);

                                            if (alphaPos == -1) {
                                                mChildren.remove(mChosenKid);

                                                newPos = 0;
                                                if (mIsCheckIn) {
                                                    if (kid.getDepartment() != null) {
                                                        newPos = Helper.getNewPositionForKid(mChildren,
                                                                kid.getDepartment() != null ? kid.getDepartment() : null);
                                                        if (newPos == mChildren.size()) {
                                                            mChildren.add(kid);
                                                        } else {
                                                            mChildren.add(newPos, kid);
                                                        }
                                                    } else {
                                                        mChildren.add(kid);
                                                    }
                                                }

                                            } else {
                                                mChildren.set(alphaPos, kid);
                                            }

                                            // Make sure progress bar is hidden:
                                            if (mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                                                mCheckInOutProgWheel.setVisibility(View.GONE);
                                            }

                                            // Show check in out item:
                                            checkProgWheel(true);
                                            checkSwipeRefreshing();
                                            if (mStickyGrid.getVisibility() == View.GONE) {
                                                mStickyGrid.setVisibility(View.VISIBLE);
                                            }

                                            if (mInFragment) {
                                                msg = getString(R.string.tyra_change_saved_name, mChosenKid.getKidName() != null ?
                                                        mChosenKid.getKidName() : "??");
                                                bg = getResources().getColor(R.color.attendance_upd_color);
                                            }
                                        }
                                    } else {
                                        if (mInFragment) {
                                            msg = getString(R.string.tyra_something_went_wrong_base);
                                            bg = getResources().getColor(R.color.red_check_out_picker_color);
                                        }
                                    }

                                } else {
                                    Timber.v("LOGIN ERROR: %s: %s: %s", e.getCode(), e.getMessage(), e.toString());
                                    if (mInFragment) {
                                        msg = Helper.getErrorMsg(getContext() != null ?
                                                getContext() : getActivity(), e);
                                        bg = getResources().getColor(R.color.red_check_out_picker_color);
                                    }
                                }

                                // Every outcome ends the same way: the dialog closes, the picked
                                // parent is cleared, the wheel is hidden, the grid is shown, and
                                // the snackbar appears. msg is null only when detached, and
                                // showSnack then does nothing.
                                if (mDialogPlus != null && mDialogPlus.isShowing()) {
                                    mDialogPlus.dismiss();
                                }

                                mCurrentSelectedParent = null;
                                checkProgWheel(false);
                                if (mStickyGrid.getVisibility() == View.GONE) {
                                    mStickyGrid.setVisibility(View.VISIBLE);
                                }
                                showSnack(msg, bg);
                            }
                        });
            }
        });
    }

    /**
     * The wheel index equals the hour, so only padding is needed: 7 becomes "07" and 16 stays
     * "16".
     */
    private void setPickerHoursListener() {
        mPickerHours.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal < 10) {
                    mHoursVal = "0" + String.valueOf(newVal);
                } else {
                    mHoursVal = String.valueOf(newVal);
                }
            }
        });
    }

    /**
     * The minute index is the wheel's slot, newVal.
     */
    private void setPickerMinsListener() {
        mPickerMins.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                mGetDisplayedMin = newVal;
                Timber.v("GE DISPLAY MIN IS: %s", mGetDisplayedMin);
                mMinsVal = mStringArray[mGetDisplayedMin];
            }
        });
    }

    /**
     * Loads the schedule list js and the child's parents. As the callback reads it, js[0] and
     * js[1] are the schedule's start and end times, js[2] is an id of a user to preselect, and
     * js[3] is a flag where "1" means no schedule and "2" means free. It then picks the
     * preselected parent, fills the parent list and sets the schedule label and picker time.
     */
    private void fetchScheduleAndParents(Kid mChosenKid, boolean isCheckIn) {

        mLabelToSetIfNoValues = getString(R.string.menu_checkin_out_no_schedule);

        Helper.getScheduleAndParents(getActivity(), mChosenKid,
                new Helper.FetchCallback() {

                    @Override
                    public void fetched(boolean success, List<String> js, List<UserInterface> uis, ParseException e) {

                        if (e == null) {
                            if (success) {
                                String objId = null;

                                // With no cached parents, the fetched list is used. A match with
                                // the first pickup person's urId selects that parent and stops the
                                // loop. In check-in mode, entries matching js[2] by id or urId are
                                // also selected while the loop keeps going, so the last such match
                                // becomes mCurrentSelectedParent. The fetched list is then cached
                                // on the child.
                                if (mChosenKid.getParentsAndRelatives() == null) {
                                    if (uis != null && uis.size() > 0) {

                                        if (mChosenKid.getPickupWho() != null) {
                                            for (UserInterface ui : uis) {
                                                if (mChosenKid.getPickupWho().get(0).getUrId().equals(ui.getUrId())) {
                                                    ui.setIsSelected(1);
                                                    objId = ui.getId();
                                                    mCurrentSelectedParent = ui;
                                                    break;
                                                } else {
                                                    if (isCheckIn) {
                                                        if (js != null && js.size() >= 3) {
                                                            if (js.get(2).equals(ui.getId()) || js.get(2).equals(ui.getUrId())) {
                                                                ui.setIsSelected(1);
                                                                objId = ui.getId();
                                                                mCurrentSelectedParent = ui;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            // With no pickup person, a js[2] match in check-in
                                            // mode is selected and also stored as the child's
                                            // pickup person.
                                            for (UserInterface ui : uis) {
                                                if (isCheckIn) {
                                                    if (js != null && js.size() >= 3) {
                                                        if (js.get(2).equals(ui.getId()) || js.get(2).equals(ui.getUrId())) {

                                                            List<UserInterface> list = new ArrayList<>();
                                                            ui.setIsSelected(1);
                                                            list.add(ui);
                                                            mChosenKid.setPickupWho(list);
                                                            objId = ui.getId();
                                                            mCurrentSelectedParent = ui;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        mChosenKid.setParentsAndRelatives(uis);
                                    }
                                } else {
                                    // With cached parents, the same matching runs over the cached
                                    // list, or over the fetched list when there is no pickup
                                    // person; the adapter below is always given the fetched list.
                                    Timber.v("PICKUP KID HAS PARENS");
                                    if (mChosenKid.getPickupWho() != null) {
                                        for (UserInterface ui : mChosenKid.getParentsAndRelatives()) {
                                            if (mChosenKid.getPickupWho().get(0).getUrId().equals(ui.getUrId())) {
                                                ui.setIsSelected(1);
                                                objId = ui.getId();
                                                mCurrentSelectedParent = ui;
                                                break;
                                            } else {
                                                if (isCheckIn) {
                                                    if (js != null && js.size() >= 3) {
                                                        if (js.get(2).equals(ui.getId()) || js.get(2).equals(ui.getUrId())) {
                                                            ui.setIsSelected(1);
                                                            objId = ui.getId();
                                                            mCurrentSelectedParent = ui;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        if (js != null && js.size() >= 3) {
                                            for (UserInterface ui : uis) {
                                                if (isCheckIn) {
                                                    if (js.get(2).equals(ui.getId()) || js.get(2).equals(ui.getUrId())) {

                                                        List<UserInterface> list = new ArrayList<>();
                                                        ui.setIsSelected(1);
                                                        list.add(ui);
                                                        mChosenKid.setPickupWho(list);
                                                        objId = ui.getId();
                                                        mCurrentSelectedParent = ui;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // objId is the id of the preselected parent, or null when none
                                // matched, which also clears mCurrentSelectedParent inside
                                // setParentsAdapter.
                                setParentsAdapter(uis, objId);

                                // With schedule data, check-in mode moves the picker to the
                                // schedule's end time; otherwise only the schedule label is set.
                                if (js != null) {
                                    setTime(isCheckIn, js);
                                } else {
                                    setTime(false, null);
                                }

                            } else {
                                // A fetch that reports no success clears the parent wheel and
                                // shows the no-schedule label, but still enables saving.
                                setParentsAdapter(null, null);
                                setTime(false, null);
                            }


                            mProgButton.setEnabled(true);

                        } else {
                            if (mInFragment) {
                                Toast.makeText(getActivity(), getString(R.string.tyra_checkin_something_went_wrong_fetching_schedule_and_parents),
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the parent adapter with objId marked, and attaches it to the dialog's list 200 ms
     * later through mDialogHandler. A null list only hides the dialog's progress wheel.
     */
    private void setParentsAdapter(List<UserInterface> uis, String objId) {
        if (uis != null) {
            hideParentProgWheel();
            if (objId == null) {
                mCurrentSelectedParent = null;
            }
            mAdapter = new ParentsAdapter(getActivity(), uis, objId);
            mAdapter.setParentClickListener(this);

            mDialogHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mParentRecyclerView.setAdapter(mAdapter);
                }
            }, 200);
        } else {
            hideParentProgWheel();
        }
    }

    private void hideParentProgWheel() {
        if (mDialogProgressWheel != null && mDialogProgressWheel.getVisibility() == View.VISIBLE) {
            mDialogProgressWheel.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter reports the clicked parent after toggling its flag; a deselected parent clears
     * the choice, so the save button falls back to any entry still marked selected.
     */
    @Override
    public void clickedParent(UserInterface mCurrentParent) {
        if (mCurrentParent.getIsSelected() == 1) {
            mCurrentSelectedParent = mCurrentParent;
        } else {
            mCurrentSelectedParent = null;
        }
    }

    /**
     * When asked, copies js[1] into the picker the same way as a saved pickup time, then writes
     * the schedule label. For example, ["08:00","16:15",id,"0"] sets hour 16 and slot 3 ("15") and
     * shows "08:00-16:15"; with js[3] = "1" it shows the no-schedule label instead, and with "2"
     * the free label.
     */
    private void setTime(boolean useCurrentTime, List<String> js) {
        if (useCurrentTime) {
            String which = js.get(1);
            String[] split = which.split(":");
            mHoursVal = split[0];
            mMinsVal = split[1];
            int minsInt = Integer.parseInt(mMinsVal);
            mTimePicker.setCurrentHour(Integer.parseInt(split[0]));
            int setToMin = minsInt / 5;
            mTimePicker.setCurrentMinute(setToMin);
            mGetDisplayedMin = setToMin;
        }
        if (mInFragment) {
            boolean noSchedule = false;
            boolean free = false;
            if (js != null) {
                // Only lists longer than three entries carry the flag; shorter lists always show
                // the start-end range.
                if (js.size() > 3) {
                    if (js.get(3) != null) {
                        if (js.get(3).equals("1")) {
                            noSchedule = true;
                        } else if (js.get(3).equals("2")) {
                            free = true;
                        }
                    }
                }
                if (noSchedule) {
                    mCheckInScheduleLabel.setText(mLabelToSetIfNoValues);
                } else {
                    if (free) {
                        mCheckInScheduleLabel.setText(getString(R.string.tyra_free));
                    } else {
                        String timeText = js.get(0) + "-" + js.get(1);
                        mCheckInScheduleLabel.setText(timeText);
                    }
                }
            } else {
                mCheckInScheduleLabel.setText(mLabelToSetIfNoValues);
            }
            mCheckInScheduleLabel.setTextColor(getResources().getColor(android.R.color.darker_gray));
        }
    }

    /**
     * Adapter entry point for checking a child out; the parent name and idle flag are passed on to
     * Helper.logOutChild, and the position argument is not needed for the save.
     */
    @Override
    public void logOutKid(Kid kid2, String nameOfParent, boolean idle, int position) {
        this.mChosenKid = kid2;
        logOut(kid2, nameOfParent, idle);
    }

    // LOG A KID OUT
    private void logOut(Kid kid, String name, boolean isIdle) {

        if (mCheckInOutProgWheel != null && mCheckInOutProgWheel.getVisibility() == View.GONE)
            mCheckInOutProgWheel.setVisibility(View.VISIBLE);


        if (mStickyGrid != null && mStickyGrid.getVisibility() == View.VISIBLE) {
            mStickyGrid.setVisibility(View.GONE);
        }

        // Hides the grid behind the wheel while the check-out is saved; the callback always shows
        // the grid again.
        Helper.logOutChild(getContext(), kid, isIdle, name, null, new Helper.UpdateCallback() {
            @Override
            public void saved(Kid kid2, boolean saved, ParseException e) {
                String msg = null;
                int bg = 0;
                if (e == null) {
                    if (saved) {
                        mCurrentSelectedParent = null;

                        // The old object is removed and the returned one is placed with the mode
                        // rules reversed from check-in: outside check-in mode it goes into
                        // department order (or to the end without a department), and in check-in
                        // mode it is flagged as updated and put first.
                        mChildren.remove(kid);
                        int newPos = 0;
                        boolean insert = false;

                        if (!mIsCheckIn) {
                            if (kid2.getDepartment() == null) {
                                mChildren.add(kid2);
                            } else {
                                insert = true;
                                newPos = Helper.getNewPositionForKid(mChildren,
                                        kid2.getDepartment() != null ? kid2.getDepartment() : null);
                            }
                        } else {
                            kid2.setUpdated(1);
                            insert = true;
                        }
                        if (insert) {
                            if (newPos == mChildren.size()) {
                                mChildren.add(kid2);
                            } else {
                                mChildren.add(newPos, kid2);
                            }

                        }
                        // The row is refreshed after the list has been rearranged, using the
                        // returned child.
                        mStickyAdapter.checkOutUi(kid2);

                        // Make sure progress bar is hidden:
                        if (mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                            mCheckInOutProgWheel.setVisibility(View.GONE);
                        }

                        // Display checkin out item:
                        checkProgWheel(true);
                        checkSwipeRefreshing();
                        if (mStickyGrid.getVisibility() == View.GONE) {
                            mStickyGrid.setVisibility(View.VISIBLE);
                        }

                        if (mInFragment) {
                            msg = getString(R.string.menu_was_checked_out, kid.getKidName() != null ?
                                    kid.getKidName() : "??");
                            bg = getResources().getColor(R.color.red_check_out_picker_color);
                        }
                    } else {
                        if (mInFragment) {
                            msg = getString(R.string.tyra_something_went_wrong_base);
                            bg = getResources().getColor(R.color.red_check_out_picker_color);
                        }
                    }
                } else {
                    if (mInFragment) {
                        msg = Helper.getErrorMsg(getContext() != null ?
                                getContext() : getActivity(), e);
                        bg = getResources().getColor(R.color.red_check_out_picker_color);

                    }
                }
                if (mDialogPlus != null && mDialogPlus.isShowing()) {
                    mDialogPlus.dismiss();
                }
                checkProgWheel(false);
                if (mStickyGrid.getVisibility() == View.GONE) {
                    mStickyGrid.setVisibility(View.VISIBLE);
                }
                showSnack(msg, bg);
            }
        });
    }

    /**
     * Walks the view tree recursively and puts a touch listener on every view that is not a
     * MyCustomEditText. The listener clears focus from the active message field, restores its hint
     * when empty, and hides the keyboard. It returns false, so the touch still goes on to normal
     * handling, but it replaces any touch listener those views already had.
     */
    public void setupUI(View view) {
        //Set up touch listener for non-text box views to hide keyboard.
        if (!(view instanceof MyCustomEditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (!mInfoDialogBool) {
                        if (mOtherInfoET.hasFocus()) {
                            // An empty field is reset to empty text with the "no message" hint
                            // before it loses focus.
                            if (mOtherInfoET.getText().toString().length() < 1) {
                                mOtherInfoET.setText("");
                                mOtherInfoET.setHint(getString(R.string.tyra_there_is_no_msg));
                            }
                            mOtherInfoET.clearFocus();
                        }
                    } else {
                        if (mInfoCheckOutET != null && mInfoCheckOutET.hasFocus()) {
                            if (mInfoCheckOutET.getText().toString().length() < 1) {
                                mInfoCheckOutET.setText("");
                                mInfoCheckOutET.setHint(getString(R.string.tyra_there_is_no_msg));
                            }
                            mInfoCheckOutET.clearFocus();
                        } else if (mInfoCheckOutET == null) {
                            Timber.w("mInfoCheckOutET is null");
                        }
                    }
                    hideKeyboard(getActivity());
                    return false;
                }

            });
        }
        //If a layout container, iterate over children and seed recursion.
        if (view instanceof ViewGroup) {

            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                View innerView = ((ViewGroup) view).getChildAt(i);

                setupUI(innerView);
            }
        }
    }

    // SWIPE REFRESH STUFF:
    private void checkSwipeRefreshing() {
        if (mInFragment) {
            if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    // HIDES THE PROG WHEEL; WHEN b IS TRUE ONLY IF IT IS VISIBLE
    private void checkProgWheel(boolean b) {
        // Both branches leave the wheel hidden; the flag only decides whether visibility is
        // checked first. Nothing happens while detached.
        if (mInFragment) {
            if (b) {
                if (mCheckInOutProgWheel != null && mCheckInOutProgWheel.getVisibility() == View.VISIBLE) {
                    mCheckInOutProgWheel.setVisibility(View.GONE);
                }
            } else {
                if (mCheckInOutProgWheel != null) {
                    mCheckInOutProgWheel.setVisibility(View.GONE);
                }

            }
        }
    }

    // CHECK IF MY DIALOG IS ATTACHED FOR THE CURRENT ACTIVITY
    public boolean checkIfDialogAttached() {
        if (mDialogPlus == null) {
            mInFragment = false;
            return true;
        }
        if (mDialogPlus.isShowing()) {
            mDialogPlus.dismiss();
            mInFragment = true;
            return false;
        }
        mInFragment = false;
        return true;
    }

    /**
     * Creates one spring for the checked-in image, or two when the pickup image is shown too, and
     * ties each image's touches to its index. The springs are appended to mPicSprings, so indexes
     * 0 and 1 match the images only if the list starts empty.
     */
    private void createSprings(boolean showingPickup) {
        int num = 1;
        if (showingPickup) {
            num = 2;
            mInfoParentPickUpImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return onSpringTouch(1, event);
                }
            });
        }
        for (int i = 0; i < num; i++) {
            Spring spring = mSpringSystem.createSpring();
            spring.addListener(mPickupListener);
            mPicSprings.add(spring);
        }
        mInfoParentCheckInImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onSpringTouch(0, event);
            }
        });
    }

    /**
     * Shared by every image spring; mSpringPos decides which image container is scaled. The scale
     * is 1 − 0.5 × value, so value 0 gives full size and value 1 gives half size.
     */
    class PickupSpringListener extends SimpleSpringListener {
        @Override
        public void onSpringUpdate(Spring spring) {
            float value = (float) spring.getCurrentValue();
            float scale = 1 - (value * 0.5f);
            if (mSpringPos == 0) {
                mInfoParentCheckInImageRelLay.setScaleX(scale);
                mInfoParentCheckInImageRelLay.setScaleY(scale);
            } else {
                mInfoParentPickUpImageRelLay.setScaleX(scale);
                mInfoParentPickUpImageRelLay.setScaleY(scale);
            }
        }

        @Override
        public void onSpringAtRest(Spring spring) {
            // Opens the full image only after a release (mOpen) and once the spring has settled,
            // so the dialog appears after the image is back to full size. It uses the full image
            // of the first checker or of the first pickup person, and passes null when there is
            // none.
            super.onSpringAtRest(spring);
            if (mOpen) {
                mOpen = false;
                if (mSpringPos == 0) {
                    String thumbImage = null;
                    if (mChosenKid.getWhoCheckedInOut() != null) {
                        if (mChosenKid.getWhoCheckedInOut().get(0).getImage() != null) {
                            thumbImage = mChosenKid.getWhoCheckedInOut().get(0).getImage();
                        }
                    }

                    DisplayImageDialog displayImageDialog = DisplayImageDialog.newInstance(mWidth, thumbImage);
                    displayImageDialog.show(getFragmentManager().beginTransaction(), "display_image_dialog_who_checked_in_out");
                } else {
                    String thumbImage = null;
                    if (mChosenKid.getPickupWho() != null) {
                        if (mChosenKid.getPickupWho().get(0).getImage() != null) {
                            thumbImage = mChosenKid.getPickupWho().get(0).getImage();
                        }
                    }

                    DisplayImageDialog displayImageDialog = DisplayImageDialog.newInstance(mWidth, thumbImage);
                    displayImageDialog.show(getFragmentManager().beginTransaction(), "display_image_dialog_who_pickup");

                }
            }
        }

        @Override
        public void onSpringEndStateChange(Spring spring) {
            super.onSpringEndStateChange(spring);
            Timber.v("ON SPRING END!");
        }
    }

    /**
     * Pressing drives the touched image's spring from 0 toward 1, shrinking the image; lifting
     * sends it back to 0 and marks it for opening; move keeps the press; cancel, outside and any
     * other action send it back without opening. Every event is consumed by returning true.
     */
    private boolean onSpringTouch(int pos, MotionEvent event) {
        mSpringPos = pos;
        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                mPicSprings.get(pos).setCurrentValue(0);
                mPicSprings.get(pos).setEndValue(1.0f);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                return true;
            case MotionEvent.ACTION_UP:
                mPicSprings.get(pos).setEndValue(0);
                mOpen = true;
                return true;
            case MotionEvent.ACTION_OUTSIDE:
                mPicSprings.get(pos).setEndValue(0);
                mOpen = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPicSprings.get(pos).setEndValue(0);
                mOpen = false;
                return true;
            default:
                mPicSprings.get(pos).setEndValue(0);
                mOpen = false;
                return true;

        }
    }

    /**
     * The keyboard can only be hidden through the focused view's window token, so nothing happens
     * when no view has focus.
     */
    private void hideKeyboard(Activity act) {
        // Hide Virtual Keyboard when clicked outside
        InputMethodManager inputManager = (InputMethodManager)
                act.getSystemService(Activity.INPUT_METHOD_SERVICE);

        if (act.getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Adapter errors are shown in red with the text from ErrorUtils, but only while attached.
     */
    @Override
    public void showErrorSnack(ParseException parseException) {
        if (mInFragment) {
            String errorMsg = ErrorUtils.Companion.getErrorMsg(requireContext(),
                    parseException, null);
            showSnack(errorMsg, ContextCompat.getColor(requireContext(), R.color.red_check_out_color));
        }
    }

    /**
     * Every snackbar in this screen goes through here, so the mInFragment check is what keeps
     * messages from being shown after the fragment has detached.
     */
    private void showSnack(String msg, int bg) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(msg)
                            .textColor(Color.WHITE)
                            .color(bg)
                            .textTypeface(mTf)
                            .type(SnackbarType.MULTI_LINE)
            );
        }
    }

    /**
     * No department selected needs no action; the current list stays as it is.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
