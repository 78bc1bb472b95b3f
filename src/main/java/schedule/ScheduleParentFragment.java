/*
 * Shows one child's weekly schedule overview and hands edits and copies to the hosting activity.
 * Arguments from newInstance are read in onCreate, onActivityCreated asks Helper.Parent.overview
 * for data, and the result comes back as a local broadcast to callback, which refills the shared
 * mData list shown by ParentOverviewAdapter. The same receiver handles save and delete broadcasts
 * by clearing the list and asking for the overview again. The current UserRole, fetched through
 * RealmController callbacks, decides whether the add-weeks button and week taps open the editors.
 * The copy menu item is judged once, on the first successful result; the receiver lives from
 * onAttach to onDetach, and mInFragment gates UI work in between.
 */
package schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.ParseException;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import custom.ProgressWheel;

import enums.LockedState;
import enums.Module;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import model.DestType;
import model.StateWeek;
import model.StateWeeks;
import model.UserRole;

import milenex.NoticeController;
import milenex.SetNoticesReadTask;

import org.joda.time.LocalDate;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

/**
 * Implements ParentOverviewAdapter.ActionListener so that taps on a week row arrive in
 * weekClicked.
 */
public class ScheduleParentFragment extends Fragment implements ParentOverviewAdapter.ActionListener {

    private static final String PREFS_ID = "1002";

    /**
     * Actions callback listens for besides the overview result; the SAVED_ and DELETED_ keys below
     * name the int extras that carry week numbers in those intents.
     */
    public static final String EDIT_WEEK_SAVED = "schedule.EDIT_WEEK_SAVED";
    public static final String EDIT_WEEKS_SAVED = "schedule.EDIT_WEEKS_SAVED";
    public static final String EDIT_WEEK_DELETED = "schedule.EDIT_WEEK_DELETED";
    public static final String SAVED_WEEK = "schedule.SAVED_WEEK";
    public static final String SAVED_WEEKS_START = "schedule.SAVED_WEEKS_START";
    public static final String SAVED_WEEKS_END = "schedule.SAVED_WEEKS_END";
    public static final String DELETED_WEEK = "schedule.DELETED_WEEK";
    /**
     * Inserted as format arguments into the locked-week and the saved or deleted snackbar texts.
     */
    private static final String LOCK_EMOJI = "\uD83D\uDD12";
    private static final String THUMBS_UP = "\uD83D\uDC4D";

    private ParentOverviewAdapter mAdapter;
    private RecyclerView mRecycler;
    /**
     * Week and week-based year of today, set once in onCreate and reused by every overview
     * request, including the reloads after an edit.
     */
    private int curWeek;
    private int curYear;
    private Locale mSweden;
    private FloatingActionButton mAddWeeksFab;
    private GoToModule goToModule;
    private RecyclerView.OnScrollListener mScrollListener;
    private UserRole mCurrentUseRole;
    private DestType mDestType;
    private ProgressWheel loader;
    /**
     * True between onAttach and onDetach; the receiver and showSnackBar check it before touching
     * views, resources or the activity.
     */
    private boolean mInFragment = true;

    private static final String IS_TEACHER = "is_teacher";
    private boolean isTeacher = false;
    /**
     * True until the first overview result is handled while attached; while true the copy item
     * stays hidden, and the first successful result runs checkCopyVisible.
     */
    private boolean mInit = true;
    private MenuItem mCopyBtn;
    /**
     * Set true by a result without the no_rows extra and false by an error result;
     * onOptionsItemSelected only copies when it is true.
     */
    private boolean mCopy = false;
    /**
     * Set true only by checkCopyVisible and false only by an error result; read when the options
     * menu is rebuilt.
     */
    private boolean mHasManyKids = false;
    private boolean mFromNotice;
    private boolean mFromMenu = false;
    /**
     * The same list instance is given to the adapter, so clear or addAll followed by
     * notifyDataSetChanged updates the screen without a new adapter.
     */
    private List<Week> mData = new ArrayList<>();
    private String mKidObjId;
    private String mKidName;
    private String mKidDep;
    private String mKidDepObjId;
    private String mKidNameTitle;
    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String OBJ_ID_OF_KID = "kid_obj_id";
    private static final String NAME_OF_KID = "kid_name";
    private static final String DEP_OF_KID = "kid_dep";
    private static final String DEP_OBJ_ID_OF_KID = "dep_obj_id_of_kid";
    private static final String KID_TITLE = "kid_title";
    private static final String FROM_NOTICE_BOOL = "from_notice_bool";
    private static final String SCHED_DEST_TYPE = "sched_dest_type";
    private static final String FROM_MENU_BOOL = "from_menu_bool";
    private static final String KIDS_IDS = "kids_id";

    private BitmapDrawable mKidPicDrawable;

    public ScheduleParentFragment() {
    }

    /**
     * Puts every argument into the fragment's Bundle, which the framework keeps if the fragment is
     * recreated, so onCreate reads them from there and not from fields.
     */
    public static ScheduleParentFragment newInstance(String objIdKid, String nameOfKid, String depOfKid,
                                                     String depObjIdOfKid, String kidTitle, boolean isTeacher,
                                                     boolean fromNotice, boolean fromMenu, DestType destType) {
        ScheduleParentFragment fragment = new ScheduleParentFragment();
        Bundle args = new Bundle();
        args.putString(OBJ_ID_OF_KID, objIdKid);
        args.putString(NAME_OF_KID, nameOfKid);
        args.putString(DEP_OF_KID, depOfKid);
        args.putString(DEP_OBJ_ID_OF_KID, depObjIdOfKid);
        args.putBoolean(IS_TEACHER, isTeacher);
        args.putString(KID_TITLE, kidTitle);
        args.putBoolean(FROM_NOTICE_BOOL, fromNotice);
        args.putBoolean(FROM_MENU_BOOL, fromMenu);
        args.putParcelable(SCHED_DEST_TYPE, destType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing string arguments fall back to the literal text "null", not a null reference;
            // KID_TITLE has no default and can be null. Everything in this block, curWeek, curYear
            // and mSweden included, is set only when arguments exist.
            mKidObjId = getArguments().getString(OBJ_ID_OF_KID, "null");
            mKidName = getArguments().getString(NAME_OF_KID, "null");
            mKidDep = getArguments().getString(DEP_OF_KID, "null");
            mKidDepObjId = getArguments().getString(DEP_OBJ_ID_OF_KID, "null");
            isTeacher = getArguments().getBoolean(IS_TEACHER);
            mKidNameTitle = getArguments().getString(KID_TITLE);
            mFromNotice = getArguments().getBoolean(FROM_NOTICE_BOOL, false);
            mFromMenu = getArguments().getBoolean(FROM_MENU_BOOL, false);
            mDestType = getArguments().getParcelable(SCHED_DEST_TYPE);
            // CONFIG FOR THE WEEK NUMBER + LOCALE FOR THE CALENDAR
            mSweden = new Locale("sv","SE");

            // Joda's week of weekyear follows ISO-8601 (Monday start, week 1 holds the first
            // Thursday), so the last days of December can be week 1 of the next weekyear; pairing
            // it with getWeekyear rather than the calendar year keeps week and year consistent.
            LocalDate current = LocalDate.now();
            int cW = current.getWeekOfWeekyear();
            int cY = current.getWeekyear();
            curWeek = cW;
            curYear = cY;

            // While the controller reports it is still fetching push notices, only setUnreadCached
            // is called for this module and child; otherwise, when the child has stored unread
            // schedule notices, their ids go to setNoticeRead and clearSchedUnreadData runs. A
            // null id list skips both.
            if(NoticeController.getDefaultController(getActivity()).isFetchingPush()){
                // CACHE ANY UNREAD NOTICES WE GET WHILE FETCHING...
                NoticeController.getDefaultController(getActivity()).setUnreadCached(Module.SCHED, mKidObjId);
            }else if(NoticeController.getDefaultController(getActivity()).getSchedCount(mKidObjId) > 0){
                // WE GOT THE PUSH NOTICES LOCALLY SAVED
                ArrayList<String> objIds = NoticeController.getDefaultController(getActivity()).getSchedUnreadNotices(mKidObjId);
                if(objIds != null){
                    setNoticeRead(objIds);
                    // UPDATE CACHE
                    NoticeController.getDefaultController(getActivity()).clearSchedUnreadData();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Starts the first load; the answer arrives as a schedule_parent_overview broadcast.
            // The boolean is true from week 27 on, e.g. week 30 gives true and week 26 gives
            // false. Exceptions are printed and not rethrown.
            Helper.Parent.overview(getActivity(), mKidObjId, curYear, curWeek, curWeek > 26, mDestType);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    private void setNoticeRead(ArrayList<String> objIds){
        // Gives the task mFromNotice and a fixed false, then passes it the ids to mark as read.
        SetNoticesReadTask task = new SetNoticesReadTask(getActivity(), mFromNotice, false);
        task.execute(objIds);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The receiver stays registered until onDetach, so broadcasts can arrive whether or not
        // the view currently exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback,
                Helper.getFilter("schedule_parent_overview", EDIT_WEEK_SAVED, EDIT_WEEKS_SAVED,
                        EDIT_WEEK_DELETED));
        mInFragment = true;
        try {
            // The host must implement GoToModule; otherwise attaching fails with a
            // ClassCastException that names the context.
            goToModule = (GoToModule) context;
        } catch (ClassCastException ce) {
            throw new ClassCastException(context.toString() + " must implement ScheduleParentFragment.GoToModule");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mInFragment = false;
        // mInFragment is cleared before unregistering, so UI branches in the receiver are skipped
        // from here on.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    private void setActionBarTitle() {
        // Uses the KID_TITLE argument, which may be null.
        getActivity().setTitle(mKidNameTitle);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_parent, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loader = (ProgressWheel) view.findViewById(R.id.schedule_parent_prog_bar);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // The adapter reads mData directly, so the receiver never passes it new lists.
        mAdapter = new ParentOverviewAdapter(mData, getActivity());
        mAdapter.setActionListener(this);
        mRecycler = (RecyclerView) view.findViewById(R.id.list);
        mRecycler.setLayoutManager(linearLayoutManager);
        mRecycler.setAdapter(mAdapter);

        mAddWeeksFab = (FloatingActionButton) view.findViewById(R.id.schedule_parent_fab);
        mAddWeeksFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_red_300)));
        mAddWeeksFab.setRippleColor(getResources().getColor(R.color.md_red_200));
        setActionBarTitle();
        // Until the role callback in initFab runs, the FAB has neither a click listener nor a
        // scroll listener.
        initFab();

        // The sticky header decoration caches header views, so the observer below invalidates them
        // on every notifyDataSetChanged; without it, headers could show labels from before a
        // reload.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecycler.addItemDecoration(headersDecor);

        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });
        // Scrolls to the row of the current week in mData, or to position 0 if no row matches.
        scrollToThisWeek();

        // Teachers get no options menu, so the copy item and its handler only exist for
        // non-teachers.
        if (!isTeacher)
            setHasOptionsMenu(true);
    }

    /**
     * The FAB becomes usable for non-teachers, super users and staff marked schedule responsible,
     * and is hidden for anyone else, for a null role and on a lookup error. A non-null role is
     * stored in mCurrentUseRole, which weekClicked and the receiver reuse instead of fetching
     * again.
     */
    private void initFab(){
        RealmController.INSTANCE.getCurrent(getContext(), mDestType, mKidObjId, new UserRoleCallback() {
            @Override
            public void done(UserRole role, ParseException e) {
                if(e == null){
                    if(role != null){
                        mCurrentUseRole = role;
                        if (!isTeacher || mCurrentUseRole.getIsSuperUser() || mCurrentUseRole.getStaffScheduleResponsable()) {
                            initScrollListener();
                            mAddWeeksFab.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (goToModule != null) {
                                        // The StateWeeks is built from whatever mData holds at tap
                                        // time; during a reload, after the receiver cleared it,
                                        // that is an empty list.
                                        goToModule.EditWeeksSchedule(mKidObjId, mKidName, mKidDep, mKidDepObjId,
                                                StateWeeks.Builder.createFilteredStateWeeks(mData), mDestType);
                                    }
                                }
                            });
                        } else {
                            mAddWeeksFab.hide();
                        }
                    }else{
                        mAddWeeksFab.hide();

                    }
                }else{
                    mAddWeeksFab.hide();

                }
            }
        });

    }

    /**
     * Only installed for users allowed to use the FAB, so a hidden FAB is never shown again by
     * scrolling. Positive dy, scrolling down the list, hides the button; negative dy brings it
     * back.
     */
    private void initScrollListener() {
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && mAddWeeksFab.getVisibility() == View.VISIBLE) {
                    mAddWeeksFab.hide();
                } else if (dy < 0 && mAddWeeksFab.getVisibility() != View.VISIBLE) {
                    mAddWeeksFab.show();
                }
            }
        };
        mRecycler.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu, including ones the activity added, before
        // inflating; the copy item is taken by position, so it must stay the first item in
        // R.menu.schedule_parent.
        menu.clear();
        inflater.inflate(R.menu.schedule_parent, menu);
        mCopyBtn = menu.getItem(0);
        // Before the first overview result the item is always hidden; on later rebuilds it is
        // hidden unless mHasManyKids is true, and otherwise keeps the visibility the inflated menu
        // gives it.
        if (mInit) {
            mCopyBtn.setVisible(false);
        } else {
            if(!mHasManyKids)
                mCopyBtn.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Copying needs a host, a non-teacher and a loaded schedule with rows (mCopy); without
        // rows a red snackbar says there is nothing to copy. The item is always passed on to
        // super, which supplies the return value.
        if (item.getItemId() == R.id.action_set_weeks_item) {
            if (goToModule != null && !isTeacher) {
                if (mCopy) {
                    goToModule.copyKidsSchedule(mKidObjId, mKidName, mDestType);
                } else {
                    if (mInFragment) {
                        showSnackBar(getString(R.string.schedule_no_rows_to_copy),
                                getResources().getColor(R.color.red_check_out_picker_color));
                    }
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One receiver for all four actions: the overview case fills the list, and the three edit
     * cases show a confirmation and start a new overview request whose result comes back through
     * the first case.
     */
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "schedule_parent_overview":
                    // The list is emptied before the mInFragment check, so a result arriving after
                    // detach leaves mData empty with no adapter notification.
                    mData.clear();

                    if (mInFragment) {
                        // An error result carries schedule_error_msg instead of data.
                        if (!intent.hasExtra("schedule_error_msg")) {
                            ArrayList<Week> data =
                                    intent.getParcelableArrayListExtra("schedule.data");

                            // A result flagged no_rows still has its list added but does not set
                            // mCopy, which then keeps its previous value.
                            if (!intent.hasExtra("no_rows")) {
                                // DATA IS NOT ALL EMPTY
                                mCopy = true;
                            }
                            mData.addAll(data);
                            mAdapter.notifyDataSetChanged();

                            // The FAB is shown again only if it is INVISIBLE and the user may
                            // edit; the cached role is used when present, otherwise the role is
                            // fetched again, and that role is not stored in mCurrentUseRole.
                            if (mCurrentUseRole != null) {
                                if (!isTeacher || mCurrentUseRole.getIsSuperUser() ||
                                        mCurrentUseRole.getStaffScheduleResponsable()) {
                                    if (mAddWeeksFab.getVisibility() == View.INVISIBLE)
                                        mAddWeeksFab.show();
                                }
                            }else{
                                RealmController.INSTANCE.getCurrent(getContext(), mDestType, mKidObjId, new UserRoleCallback() {
                                    @Override
                                    public void done(UserRole role, ParseException e) {
                                        if(e == null && role != null){
                                            if (!isTeacher || role.getIsSuperUser() ||
                                                    role.getStaffScheduleResponsable()) {
                                                if (mAddWeeksFab.getVisibility() == View.INVISIBLE)
                                                    mAddWeeksFab.show();
                                            }
                                        }
                                    }
                                });
                            }
                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                            }
                            // Copy visibility is judged only on the first successful result; later
                            // reloads leave mHasManyKids and the menu item as they are.
                            if (mInit) {
                                checkCopyVisible();
                            }
                        } else {
                            // An error resets both copy flags, so the copy action shows the
                            // no-rows message until a later result without no_rows sets mCopy
                            // again; checkCopyVisible does not run again because mInit is cleared
                            // below.
                            mCopy = false;
                            mHasManyKids = false;
                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                                // The error text nolock is swapped for a generic localized
                                // message; any other value is shown as received.
                                String errorMsg = intent.getStringExtra("schedule_error_msg")
                                        .equals("nolock") ?
                                        getActivity().getString(R.string.schedule_something_went_wrong_getting_schedule) :
                                        intent.getStringExtra("schedule_error_msg");

                                int color = getResources().getColor(R.color.red_check_out_picker_color);
                                showSnackBar(errorMsg, color);
                            }
                        }
                        // Cleared only when the result was handled while attached.
                        mInit = false;
                    }
                    break;
                case EDIT_WEEK_SAVED:
                    // The week extra defaults to 1 when absent.
                    int week = intent.getIntExtra(SAVED_WEEK, 1);

                    if (mInFragment) {
                        showSnackBar(getString(R.string.schedule_sched_saved_week, THUMBS_UP,
                                getString(R.string.tyra_week_abr_number, week)),
                                getResources().getColor(R.color.green_check_in_color));
                    }

                    // The list is emptied and the loader shown before the request; the reload uses
                    // the same curYear and curWeek as the first request, not the saved week.
                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    if (loader != null)
                        loader.setVisibility(View.VISIBLE);
                    try {
                        Helper.Parent.overview(getActivity(), mKidObjId, curYear, curWeek, curWeek > 26, mDestType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case EDIT_WEEKS_SAVED:
                    int weekStart = intent.getIntExtra(SAVED_WEEKS_START, 1);
                    int weekEnd = intent.getIntExtra(SAVED_WEEKS_END, 1);

                    if (mInFragment) {
                        // Equal start and end, e.g. 12 and 12, use the single-week text; 12 and 15
                        // use the start-end text.
                        if(weekStart == weekEnd) {
                            showSnackBar(getString(R.string.schedule_sched_saved_week, THUMBS_UP,
                                    getString(R.string.tyra_week_abr_number, weekStart)),
                                    getResources().getColor(R.color.green_check_in_color));
                        } else {
                            showSnackBar(getString(R.string.schedule_sched_saved_week, THUMBS_UP,
                                    getString(R.string.tyra_week_abr_start_end, weekStart, weekEnd)),
                                    getResources().getColor(R.color.green_check_in_color));
                        }

                        // Unlike the other two edit cases, this reload only happens while
                        // attached.
                        mData.clear();
                        mAdapter.notifyDataSetChanged();
                        if (loader != null)
                            loader.setVisibility(View.VISIBLE);
                        try {
                            Helper.Parent.overview(getActivity(), mKidObjId, curYear, curWeek, curWeek > 26, mDestType);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case EDIT_WEEK_DELETED:
                    // The deleted week defaults to 1 when absent.
                    int delWeek = intent.getIntExtra(DELETED_WEEK, 1);

                    if (mInFragment) {
                        showSnackBar(getString(R.string.schedule_sched_deleted_week, THUMBS_UP,
                                getString(R.string.tyra_week_abr_number, delWeek)),
                                getResources().getColor(R.color.green_check_in_color));
                    }

                    mData.clear();
                    mAdapter.notifyDataSetChanged();
                    if (loader != null)
                        loader.setVisibility(View.VISIBLE);
                    try {
                        Helper.Parent.overview(getActivity(), mKidObjId, curYear, curWeek, curWeek > 26, mDestType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    /**
     * Week numbers come from a Calendar with the Swedish locale, whose rules (Monday start, at
     * least four days in week 1) match the ISO numbers used in onCreate. The year of each Week is
     * not compared, so the first row with the same number wins.
     */
    private void scrollToThisWeek() {
        Calendar cal = Calendar.getInstance(mSweden);
        int currentWeek = cal.get(Calendar.WEEK_OF_YEAR);

        int indexToMove = 0;

        // Falls back to position 0 when nothing matches, including when mData is still empty.
        for (int index = 0; index < mData.size(); index++) {
            if (mData.get(index).getWeekNumber() == currentWeek) {
                indexToMove = index;
                break;
            }
        }
        mRecycler.scrollToPosition(indexToMove);
    }

    /**
     * Only CLOSED counts as closed here; any other state, LOCKED included, opens the editor for
     * users allowed to edit and passes the week's own lock value along. For a closed week, users
     * without super-user or schedule-responsible rights get a message unless they are staff, and
     * privileged users get the closed message.
     */
    @Override
    public void weekClicked(Week week) {
        int weekNr = week.getWeekNumber();
        final int year = week.getYear();
        boolean weekClosed = week.getWeekState() == LockedState.CLOSED ? true : false;

        if (goToModule != null) {
            // The cached role is used once initFab's lookup has stored it; otherwise the role is
            // fetched again and the same rules run in the callback, without caching it.
            if (mCurrentUseRole != null) {
                if (!weekClosed) {
                    if (!isTeacher || mCurrentUseRole.getIsSuperUser() || mCurrentUseRole.getStaffScheduleResponsable()) {
                        goToModule.EditWeekSchedule(mKidObjId, mKidName, mKidDep, mKidDepObjId, weekNr, year, mDestType, week.getWeekLocked());
                    }

                } else {
                    if (!mCurrentUseRole.getIsSuperUser() && !mCurrentUseRole.getStaffScheduleResponsable()) {
                        // Staff without those rights get neither a message nor navigation.
                        if (!mCurrentUseRole.getIsStaff()) {
                            String msg = week.getWeekState() == LockedState.LOCKED ?
                                    getString(R.string.schedule_week_locked, LOCK_EMOJI) :
                                    getString(R.string.schedule_week_closed);
                            int color = getResources().getColor(R.color.red_check_out_picker_color);
                            showSnackBar(msg, color);
                        }
                    } else {
                        if (week.getWeekState() == LockedState.CLOSED) {
                            showSnackBar(getString(R.string.schedule_week_closed), getResources().getColor(R.color.red_check_out_picker_color));
                        } else {
                            goToModule.EditWeekSchedule(mKidObjId, mKidName, mKidDep, mKidDepObjId, weekNr, year, mDestType, week.getWeekLocked());
                        }
                    }
                }
            }else{
                // Copied into a final local so the anonymous callback can read it; weekNr, year
                // and week are captured directly as effectively final values.
                final boolean finalWeekLocked = weekClosed;
                RealmController.INSTANCE.getCurrent(getContext(), mDestType, mKidObjId, new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException e) {
                        if(e == null){
                            if(role != null){
                                if (!finalWeekLocked) {
                                    if (!isTeacher || role.getIsSuperUser() || role.getStaffScheduleResponsable()) {
                                        goToModule.EditWeekSchedule(mKidObjId, mKidName, mKidDep, mKidDepObjId, weekNr, year,
                                                mDestType, week.getWeekLocked());
                                    }
                                } else {
                                    if (!role.getIsSuperUser() && !role.getStaffScheduleResponsable()) {
                                        if (!role.getIsStaff()) {
                                            String msg = week.getWeekState() == LockedState.LOCKED ?
                                                    getString(R.string.schedule_week_locked, LOCK_EMOJI) :
                                                    getString(R.string.schedule_week_closed);
                                            int color = getResources().getColor(R.color.red_check_out_picker_color);
                                            showSnackBar(msg, color);
                                        }
                                    } else if (week.getWeekState() == LockedState.CLOSED) {
                                        showSnackBar(getString(R.string.schedule_week_closed), getResources().getColor(R.color.red_check_out_picker_color));
                                    } else {
                                        goToModule.EditWeekSchedule(mKidObjId, mKidName, mKidDep, mKidDepObjId, weekNr, year,
                                                mDestType, week.getWeekLocked());
                                    }
                                }
                            }
                        }else{
                            // A lookup error is only logged with its Parse error code and message;
                            // the user sees nothing.
                            Timber.v("USER ROLE ERROR: %s %s", e.getCode(), e.getMessage());
                        }
                    }
                });
            }
        }
    }

    /**
     * Sets the copy item's visibility directly, because the menu may already be on screen when the
     * first result arrives; it only ever sets mHasManyKids to true, never back to false.
     */
    private void checkCopyVisible() {
        if (mInFragment) {
            String kidSchoolId = null;

            // Number of children per school
            Map<String, Integer> childrenPerSchool = new HashMap<>();
            // Counts active user roles per school object id. Roles whose child or school is
            // missing are skipped, so they neither count nor can set kidSchoolId.
            for (UserRole nUserRole : RealmController.INSTANCE.getCurrentRealm().getActiveUserRoles()) {
                // SOME CHILDREN DON'T HAVE A SCHOOL
                if(nUserRole.getChild() != null && nUserRole.getChild().getSchool() != null) {
                    // If the child appears in several roles, the school of the last matching role
                    // is kept.
                    if (nUserRole.getChild().getObjectId().equals(mKidObjId))
                        kidSchoolId = nUserRole.getChild().getSchool().getObjectId();

                    // The first role for a school stores 1 and each further one adds 1, so three
                    // roles at one school give 3.
                    Integer tmp = childrenPerSchool.get(nUserRole.getChild().getSchool().getObjectId());
                    childrenPerSchool.put(nUserRole.getChild().getSchool().getObjectId(), (tmp == null) ? 1 : tmp + 1);
                }
            }

            // Copy is offered only when the kid's school has more than one child among the active
            // roles. Two children at the same school give a count of 2 and show the button. A kid
            // without a school leaves kidSchoolId null, HashMap returns null for it, and the button
            // stays hidden.
            if (childrenPerSchool.get(kidSchoolId) != null && childrenPerSchool.get(kidSchoolId) > 1) {
                mHasManyKids = true;
                setCopyVisibillity(true);
            } else {
                setCopyVisibillity(false);
            }
        }
    }

    /**
     * mCopyBtn is null until onCreateOptionsMenu has run, which never happens for teachers; the
     * call then does nothing, and the next menu build decides visibility from mHasManyKids.
     */
    private void setCopyVisibillity(boolean visible) {
        if (mCopyBtn != null) {
            mCopyBtn.setVisible(visible);
        }
    }

    /**
     * Every snackbar goes through here, so none is shown after detach; MULTI_LINE lets long error
     * texts wrap.
     */
    private void showSnackBar(String msg, int color) {
        if (mInFragment) {
            SnackbarManager.show(Snackbar.with(getActivity())
                    .text(msg)
                    .textColor(Color.WHITE)
                    .color(color)
                    .type(SnackbarType.MULTI_LINE));
        }
    }

    /**
     * Contract the host activity must fulfil, checked in onAttach; the fragment never edits or
     * copies itself, it only passes the child's ids, name, department and destination type to
     * these methods.
     */
    public interface GoToModule {
        void EditWeeksSchedule(String objIdKid, String nameOfKid, String depOfKid,
                               String depObjIdOfKid, StateWeeks stateWeeks, DestType destType);
        void EditWeekSchedule(String objIdKid, String nameOfKid, String depOfKid, String depObjIdOfKid,
                              int week, int year, DestType destType, StateWeek weekLocked);
        void copyKidsSchedule(String objIdKid, String title, DestType destType);
    }
}
