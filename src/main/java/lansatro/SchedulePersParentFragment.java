/*
 * Shows one person's schedule as a scrollable list of Week rows with sticky headers, and lets
 * permitted users open single-week or multi-week editing in the host activity. Arguments packed by
 * newInstance are read in onCreate, which also asks Helper.Parent.overview for the rows and
 * settles pending schedule notices. The rows arrive later as a local broadcast; the receiver
 * registered in onAttach copies them into mData and notifies the adapter. Edit results come back
 * through the same receiver, which shows a snackbar, empties the list and requests the overview
 * again. The mInFragment flag is true from onAttach until onDetach and guards most UI work done on
 * these asynchronous paths.
 */
package lansatro;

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

import androidx.core.content.ContextCompat;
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import model.DestType;
import model.UserRole;

import milenex.NoticeController;
import milenex.SetNoticesReadTask;

import org.joda.time.LocalDate;

import se.weltalor.android.tyra.R;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

/**
 * The host context must implement GoToModule, because onAttach casts it and every edit path hands
 * off through it.
 */
public class SchedulePersParentFragment extends Fragment implements ParentOverviewAdapter.ActionListener {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * constant or the value silently falls back to its default.
     */
    private static final String PERS_SCHED_DEST_TYPE = "pers_sched_dest_type";
    private static final String KID_IMG = "kid_img";


    private static final String OBJ_ID_OF_KID = "kid_obj_id";
    private static final String NAME_OF_KID = "kid_name";
    private static final String KID_TITLE = "kid_title";
    private static final String DEP_OF_KID = "kid_dep";
    private static final String UR_ID_OF_TEACHER = "ur_id_of_teacher";
    private static final String IS_TEACHER = "is_teacher";
    private static final String FROM_NOTICE_BOOL = "from_notice_bool";
    /**
     * Action names matched by the receiver's switch and the extra keys read from those intents;
     * whoever broadcasts edit results must use these exact strings.
     */
    public static final String SAVED_WEEK = "schedule.pers.SAVED_WEEK";
    public static final String EDIT_WEEK_SAVED = "schedule.pers.EDIT_WEEK_SAVED";

    public static final String SAVED_WEEKS_START = "schedule.pers.SAVED_WEEKS_START";
    public static final String SAVED_WEEKS_END = "schedule.pers.SAVED_WEEKS_END";
    public static final String EDIT_WEEKS_SAVED = "schedule.pers.EDIT_WEEKS_SAVED";

    /**
     * DELETED_WEEK names the int extra holding the removed week number, read with a default of 1,
     * and EDIT_WEEK_DELETED is the action that carries it.
     */
    public static final String DELETED_WEEK = "schedule.DELETED_WEEK";
    public static final String EDIT_WEEK_DELETED = "schedule.EDIT_WEEK_DELETED";

    private String mKidObjId;
    private String mKidName;
    private String mKidNameTitle;
    private String mKidDep;
    private String mKidPic;
    private String mTeacherUrId;
    /**
     * Passed unchanged to SetNoticesReadTask when unread schedule notices are marked read.
     */
    private boolean mFromNotice;
    private Locale mSweden;
    private static final String THUMBS_UP = "\uD83D\uDC4D";

    /**
     * Null until the role lookup in initFab succeeds; weekClicked uses it when set and otherwise
     * looks the role up again.
     */
    private UserRole mCurrentUserRole;

    /**
     * ISO week and weekyear taken once in onCreate; every refetch and the past-week check in
     * weekClicked reuse them, so they are not refreshed while the fragment stays alive.
     */
    private int curWeek;
    private int curYear;
    /**
     * Starts true, is set true again in onAttach and false in onDetach; asynchronous callbacks
     * check it before touching the activity, resources or snackbars.
     */
    private boolean mInFragment = true;
    private boolean isTeacher = false;

    private BitmapDrawable mKidPicDrawable;

    private DestType mDestType;

    /**
     * Rows shown by the adapter; the receiver clears and refills this list, and each change is
     * followed by notifyDataSetChanged so the adapter's view of it stays in step.
     */
    private List<Week> mData = new ArrayList<Week>();

    private RecyclerView mRecycler;
    private ParentOverviewAdapter mAdapter;
    private ProgressWheel loader;
    private FloatingActionButton mAddWeeksFab;

    private GoToModule goToModule;

    /**
     * Packs every argument into a Bundle so the values survive fragment recreation; teacherUrId is
     * the id later passed to every overview request.
     */
    public static SchedulePersParentFragment newInstance(final String objIdOfKid,
                                                         final String nameOfKid,
                                                         final String titleOfname,
                                                         final String depOfKid,
                                                         final boolean isTeacher,
                                                         final String kidPic,
                                                         final boolean fromNoticeBool,
                                                         final DestType destType,
                                                         final String teacherUrId) {
        SchedulePersParentFragment fragment = new SchedulePersParentFragment();
        Bundle args = new Bundle();
        args.putString(OBJ_ID_OF_KID, objIdOfKid);
        args.putString(NAME_OF_KID, nameOfKid);
        args.putString(DEP_OF_KID, depOfKid);
        args.putBoolean(IS_TEACHER, isTeacher);
        args.putString(KID_IMG, kidPic);
        args.putString(KID_TITLE, titleOfname);
        args.putBoolean(FROM_NOTICE_BOOL, fromNoticeBool);
        args.putParcelable(PERS_SCHED_DEST_TYPE, destType);
        args.putString(UR_ID_OF_TEACHER, teacherUrId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getString with a default returns that default both when the key is absent and when
            // it maps to null, so a null id, name or department becomes the text "null"; the id is
            // later compared with equals, so it is never null here.
            mKidObjId = getArguments().getString(OBJ_ID_OF_KID, "null");
            mKidName = getArguments().getString(NAME_OF_KID, "null");
            mKidDep = getArguments().getString(DEP_OF_KID, "null");
            isTeacher = getArguments().getBoolean(IS_TEACHER);
            mKidPic = getArguments().getString(KID_IMG);
            mKidNameTitle = getArguments().getString(KID_TITLE);
            mFromNotice = getArguments().getBoolean(FROM_NOTICE_BOOL, false);
            mDestType = getArguments().getParcelable(PERS_SCHED_DEST_TYPE);
            mTeacherUrId = getArguments().getString(UR_ID_OF_TEACHER);



            // Set only when arguments exist; scrollToThisWeek hands it to Calendar.getInstance.
            mSweden = new Locale("sv", "SE");

            /* Calculate what week it is */
            final LocalDate now = LocalDate.now();
            // Joda's week-of-weekyear and weekyear form an ISO pair: a late-December day that
            // already belongs to week 1 yields week 1 with the next year, keeping week and year
            // consistent where the calendar year would not.
            final int curWeek = now.getWeekOfWeekyear();
            final int curYear = now.getWeekyear();

            this.curWeek = curWeek;
            this.curYear = curYear;

            /* Fetch the overview */
            try {
                // The last argument is true from week 27 onward and false for weeks 1 to 26, so
                // week 26 passes false and week 27 passes true. The receiver was registered in
                // onAttach, which runs before onCreate, so it is already listening when this
                // request goes out. Exceptions are only printed and nothing else here reacts to
                // them.
                Helper.Parent.overview(getActivity(),
                        mTeacherUrId,
                        curYear,
                        curWeek,
                        curWeek > 26);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If push is running, just set flag to remove the model when push is done
            // Otherwise remove instantly
            boolean pushRunning = NoticeController.getDefaultController(getActivity()).isFetchingPush();

            // While push notices are still being fetched, the person's schedule notices are only
            // flagged as unread-cached with the controller; otherwise unread schedule notice ids
            // are marked read at once when the count is above zero.
            if (pushRunning) {
                NoticeController.getDefaultController(getActivity()).setUnreadCached(enums.Module.SCHED, mKidObjId);
            } else {
                // Push done bring it on
                if (NoticeController.getDefaultController(getActivity()).getSchedCount(mKidObjId) > 0) {
                    ArrayList<String> unreadObjIds = NoticeController.getDefaultController(getActivity()).getSchedUnreadNotices(mKidObjId);
                    if (unreadObjIds != null) {
                        setNoticeRead(unreadObjIds);

                        // Cleared only after a non-null id list has been handed to the read task,
                        // so a null list leaves the controller's unread data in place.
                        NoticeController.getDefaultController(getActivity()).clearSchedUnreadData();
                    }
                }
            }
        }

    }

    /**
     * Runs SetNoticesReadTask asynchronously with the whole id list; mFromNotice is passed through
     * and the second flag is fixed at false.
     */
    private void setNoticeRead(final ArrayList<String> list) {
        new SetNoticesReadTask(getActivity(), this.mFromNotice, false).execute(list);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach so the receiver lives exactly as long as the
        // attachment; the filter lists four actions, and each one needs a case in the receiver's
        // switch.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(callback,
                Helper.getFilter("schedule_parent_pers_overview",
                        EDIT_WEEK_SAVED,
                        EDIT_WEEKS_SAVED,
                        EDIT_WEEK_DELETED));

        mInFragment = true;

        try {
            // A host without GoToModule fails at attach time with a ClassCastException naming the
            // context, rather than later at the first edit tap.
            goToModule = (GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() +
                    " must implement ScheduleParentFragment.GoToModule");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mInFragment = false;

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(callback);
    }

    private void setActionBarTitle() {
        // Uses the title argument rather than the name as the activity title.
        getActivity().setTitle(mKidNameTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedule_parent, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loader = (ProgressWheel) view.findViewById(R.id.schedule_parent_prog_bar);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        // The adapter is built over mData and reports taps back through this fragment's
        // weekClicked.
        mAdapter = new ParentOverviewAdapter(mData, getActivity());
        mAdapter.setActionListener(this);

        mRecycler = (RecyclerView) view.findViewById(R.id.list);
        mRecycler.setLayoutManager(llm);
        mRecycler.setAdapter(mAdapter);

        mAddWeeksFab = (FloatingActionButton) view.findViewById(R.id.schedule_parent_fab);
        mAddWeeksFab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.md_red_300)));
        mAddWeeksFab.setRippleColor(getResources().getColor(R.color.md_red_200));

        setActionBarTitle();

        initFab();


        // The sticky header decoration keeps header views, so the observer calls invalidateHeaders
        // on every onChanged, which the receiver's notifyDataSetChanged calls trigger; this
        // rebuilds headers after each full data change.
        final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecycler.addItemDecoration(headersDecor);

        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        // When the view is first created mData is usually still empty, so this scrolls to position
        // 0; the receiver calls scrollToThisWeek again once rows arrive.
        scrollToThisWeek();
    }

    /**
     * The FAB is shown only when the role lookup succeeds with a role whose user object id equals
     * the person id, or that is a super user or staff-schedule responsible; a lookup error, a null
     * role or any other role hides it. The scroll listener is added only in the shown case.
     */
    private void initFab() {
        if (mInFragment) {
            RealmController.INSTANCE.getCurrent(getContext(), mDestType, null, new UserRoleCallback() {
                @Override
                public void done(final UserRole userRole, final ParseException e) {
                    if (e == null) {
                        if (userRole != null) {
                            // Cached so weekClicked can check permissions without another lookup.
                            mCurrentUserRole = userRole;



                            if (!mKidObjId.equals(userRole.getUser().getObjectId())
                                    && !userRole.getIsSuperUser() && !userRole.getStaffScheduleResponsable()) {
                                mAddWeeksFab.hide();
                            } else {
                                initScrollListener();
                                mAddWeeksFab.show();
                                mAddWeeksFab.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        // The same rule is checked again at tap time against the
                                        // role captured by this callback, and a refusal shows a
                                        // red snackbar instead of opening the editor.
                                        if (!userRole.getUser().getObjectId().equals(mKidObjId)
                                                && !userRole.getIsSuperUser() && !userRole.getStaffScheduleResponsable()) {
                                            if (mInFragment) {
                                                showSnackBar(
                                                        getString(R.string.schedule_you_can_not_edit_other_personal_row),
                                                        getResources().getColor(R.color.red_check_out_picker_color)
                                                );
                                            }
                                            return;
                                        }


                                        if (goToModule != null) {
                                            // Only rows with getWeekLocked() equal to 1 are
                                            // collected, as week-number strings, and null rows are
                                            // skipped; rows for weeks 12, 13 and 14 with only 13
                                            // locked give the list containing "13".
                                            ArrayList<String> weeks = new ArrayList<String>();
                                            for (Week w : mData) {
                                                if (w != null && w.getWeekLocked() == 1) {
                                                    weeks.add(String.valueOf(w.getWeekNumber()));
                                                }
                                            }

                                            goToModule.EditPersWeeksSchedule(mKidObjId, mKidName, mKidDep, weeks, mTeacherUrId, mDestType);
                                        }

                                    }
                                });

                            }
                        } else {
                            mAddWeeksFab.hide();
                        }
                    } else {
                        mAddWeeksFab.hide();
                    }
                }
            });
        }

    }






    /**
     * Holds the listener added by initScrollListener, which runs only from the permitted branch of
     * initFab.
     */
    private RecyclerView.OnScrollListener mScrollListener;
    private void initScrollListener() {
        mScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A positive dy means the list moves on toward later rows, which hides the FAB; a
                // negative dy shows it again; a dy of 0 changes nothing. The visibility checks
                // keep hide and show from being called again on every scroll event.
                if (dy > 0) {
                    if (mAddWeeksFab.getVisibility() == View.VISIBLE) {
                        mAddWeeksFab.hide();
                    }
                } else if (dy < 0) {
                    if (mAddWeeksFab.getVisibility() != View.VISIBLE) {
                        mAddWeeksFab.show();
                    }
                }
            }
        };

        mRecycler.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items already in the menu are removed before inflating, so only the schedule_parent
        // entries remain.
        menu.clear();
        inflater.inflate(R.menu.schedule_parent, menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        // Unlike the FAB, this path checks only isTeacher and not the user role, then sends the
        // same list of locked week numbers.
        if (id == R.id.action_set_weeks_item) {
            if (goToModule != null && !isTeacher) {
                ArrayList<String> weeks = new ArrayList<String>();
                for (Week w : mData) {
                    if (w != null && w.getWeekLocked() == 1) {
                        weeks.add(String.valueOf(w.getWeekNumber()));
                    }
                }

                goToModule.EditPersWeeksSchedule(mKidObjId, mKidName, mKidDep, weeks, mTeacherUrId, mDestType);
            }
        }

        // The superclass result is returned even after the item was handled here, so this method
        // does not itself report the selection as consumed.
        return super.onOptionsItemSelected(item);
    }

    private void scrollToThisWeek() {
        // The Swedish locale gives Monday-first weeks as in the overview, and the week and year
        // taken here are the weekyear pair, as in onCreate. When no row matches, pos stays 0 and
        // the list shows its top.
        Calendar cal = Calendar.getInstance(mSweden);
        int wNum = LocalDate.now().getWeekOfWeekyear();
        int wYear = LocalDate.now().getWeekyear();
        int pos = 0;

        // The first row whose week number and year both match wins; matching the week number alone
        // could pick the same week of another year.
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).getWeekNumber() == wNum && mData.get(i).getYear() == wYear) {
                pos = i;
                break;
            }
        }

        mRecycler.scrollToPosition(pos);
        // The offset is getScrollY() minus a density-based amount; with getScrollY() at 0 on a
        // density 3.0 screen this scrolls by -96 pixels, moving the list back toward the top so
        // some content above the current week's row stays in view.
        mRecycler.scrollBy(0, mRecycler.getScrollY() - getScrollBy());
    }




    /**
     * Maps screen density to a pixel offset by descending thresholds: 3.5 and up gives 120, 3.0
     * gives 96, 2.0 gives 70, 1.5 gives 54, 1.0 gives 50; a density of 2.625 stops at the 2.0 step
     * and gives 70. Below 1.0, or once detached, 70 is returned without calling getActivity.
     */
    private int getScrollBy() {
        if (mInFragment) {
            double density = getActivity().getResources().getDisplayMetrics().density;

            if (density >= 3.5) {
                Timber.v("RETURN 3.5");
                return 120;
            }
            if (density >= 3.0) {
                Timber.v("RETURN 3.0");
                return 96;
            }
            if (density >= 2.0) {
                return 70;
            }
            if (density >= 1.5) {
                return 54;
            }
            if (density >= 1.0) {
                return 50;
            }
        }

        return 70;
    }

    /**
     * Receives the schedule overview and the results of week edits.
     */
    BroadcastReceiver callback = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            // Each case handles one of the four actions named in the filter registered in
            // onAttach.
            switch (intent.getAction()) {
                case "schedule_parent_pers_overview":
                    // The list is cleared before anything else, so each overview reply replaces
                    // the rows rather than appending to them.
                    mData.clear();
                    if (mInFragment) {
                        if (!intent.hasExtra("schedule_error_msg")) {
                            // Rows come from the "schedule.data.pers" parcelable list extra; if
                            // "schedule_error_msg" is present instead, the list stays empty, the
                            // loader is hidden and that message is shown on red.
                            final ArrayList<Week> response = intent.getParcelableArrayListExtra("schedule.data.pers");
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();

                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);
                            }

                            // Rows now exist, so the list jumps to the current week as in
                            // onViewCreated.
                            scrollToThisWeek();
                        } else {
                            mAdapter.notifyDataSetChanged();

                            if (mInFragment) {
                                loader.setVisibility(View.INVISIBLE);

                                String msg = intent.getStringExtra("schedule_error_msg");

                                int color = getResources().getColor(R.color.red_check_out_picker_color);

                                showSnackBar(
                                        msg,
                                        color
                                );
                            }
                        }
                    }
                    break;
                case EDIT_WEEK_SAVED:
                    // A missing extra shows week 1. The list is then emptied and the loader shown
                    // before the refetch, which reuses the week and year stored in onCreate.
                    int savedWeek = intent.getIntExtra(SAVED_WEEK, 1);
                    if (mInFragment) {
                        showSnackBar(
                                getString(R.string.schedule_sched_saved_week,
                                        THUMBS_UP, getString(R.string.tyra_week_abr_number, savedWeek)),
                                getResources().getColor(R.color.green_check_in_color)
                        );
                    }

                    mData.clear();
                    mAdapter.notifyDataSetChanged();

                    // The loader is assigned in onViewCreated, so it is null before the view
                    // exists and the check skips it then.
                    if (loader != null) {
                        loader.setVisibility(View.VISIBLE);
                    }

                    try {
                        Helper.Parent.overview(getActivity(),
                                mTeacherUrId,
                                curYear,
                                curWeek,
                                curWeek > 26);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case EDIT_WEEKS_SAVED:
                    int startWeek = intent.getIntExtra(SAVED_WEEKS_START, 1);
                    int stopWeek = intent.getIntExtra(SAVED_WEEKS_END, 1);

                    if (mInFragment) {
                        // Equal start and end show a single week number; otherwise the range text
                        // gets both, so 10 and 12 give the start-end form. Unlike the other edit
                        // cases, the clearing and refetch here happen only while attached.
                        if (startWeek == stopWeek) {
                            showSnackBar(
                                    getString(R.string.schedule_sched_saved_week,
                                            THUMBS_UP, getString(R.string.tyra_week_abr_number, startWeek)),
                                    getResources().getColor(R.color.green_check_in_color)
                            );
                        } else {
                            showSnackBar(
                                    getString(R.string.schedule_sched_saved_week,
                                            THUMBS_UP, getString(R.string.tyra_week_abr_start_end, startWeek, stopWeek)),
                                    getResources().getColor(R.color.green_check_in_color)
                            );
                        }

                        mData.clear();
                        mAdapter.notifyDataSetChanged();

                        if (loader != null) {
                            loader.setVisibility(View.VISIBLE);
                        }

                        try {
                            Helper.Parent.overview(getActivity(),
                                    mTeacherUrId,
                                    curYear,
                                    curWeek,
                                    curWeek > 26);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case EDIT_WEEK_DELETED:
                    // A missing extra shows week 1; the rest follows the same clear, loader and
                    // refetch steps as a saved week, and the list is cleared even when detached.
                    int deletedWeek = intent.getIntExtra(DELETED_WEEK, 1);
                    if (mInFragment) {
                        showSnackBar(
                                getString(R.string.schedule_sched_deleted_week,
                                        THUMBS_UP, getString(R.string.tyra_week_abr_number, deletedWeek)),
                                getResources().getColor(R.color.green_check_in_color)
                        );
                    }

                    mData.clear();
                    mAdapter.notifyDataSetChanged();

                    if (loader != null) {
                        loader.setVisibility(View.VISIBLE);
                    }

                    try {
                        // This refetch passes mTeacherUrId like the other overview calls.
                        Helper.Parent.overview(getActivity(),
                                mTeacherUrId,
                                curYear,
                                curWeek,
                                curWeek > 26);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };







    /**
     * Refuses weeks before the current one, then applies the same permission rule as the FAB and
     * opens the single-week editor with that week's number and year.
     */
    @Override
    public void weekClicked(final Week week) {

        final int weekNr = week.getWeekNumber();
        final int finalYear = week.getYear();

        // With current week 10 of year Y, week 9 of Y or any week of an earlier year is refused
        // with a yellow snackbar, while week 10 of Y and week 2 of the following year pass.
        if ((weekNr < curWeek && finalYear == curYear) || (finalYear < curYear)) {
            showSnackBar(getString(R.string.locked_schedule_cant_change_old_dates),
                    ContextCompat.getColor(getContext(), R.color.yellow_info_real_color));
            return;
        }

        if (goToModule != null) {
            // The role cached by initFab is used when present; otherwise the role is looked up
            // again. In that second path a lookup error or a null role does nothing, with neither
            // a snackbar nor navigation.
            if (mCurrentUserRole != null) {

                if (mCurrentUserRole.getUser().getObjectId().equals(mKidObjId)
                        || mCurrentUserRole.getIsSuperUser()
                        || mCurrentUserRole.getStaffScheduleResponsable()) {
                    if (goToModule != null) {
                        goToModule.EditPersWeekSchedule(mKidObjId, mKidName, mKidDep, weekNr, finalYear, mTeacherUrId, mDestType);
                    }
                } else {
                    if (mInFragment) {
                        showSnackBar(
                                getString(R.string.schedule_you_can_not_edit_other_personal_row),
                                getResources().getColor(R.color.red_check_out_picker_color)
                        );
                    }
                }
            } else {

                // The role found here is used only for this tap and is not stored in
                // mCurrentUserRole.
                RealmController.INSTANCE.getCurrent(getContext(), mDestType, null, new UserRoleCallback() {
                    @Override
                    public void done(final UserRole role, final ParseException e) {
                        if (e == null && role != null) {
                            if (!role.getUser().getObjectId().equals(mKidObjId)
                                    && !role.getIsSuperUser() && !role.getStaffScheduleResponsable()) {
                                if (mInFragment) {
                                    showSnackBar(
                                            getString(R.string.schedule_you_can_not_edit_other_personal_row),
                                            getResources().getColor(R.color.red_check_out_picker_color)
                                    );
                                }
                            } else {
                                if (goToModule != null) {
                                    goToModule.EditPersWeekSchedule(mKidObjId, mKidName, mKidDep, weekNr, finalYear, mTeacherUrId, mDestType);
                                }
                            }
                        }
                    }
                });
            }
        }
    }



    /**
     * Shown only while attached, as a multi-line snackbar with white text on the given background
     * color.
     */
    private void showSnackBar(final String msg, final int color) {
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(msg)
                            .textColor(Color.WHITE)
                            .color(color)
                            .type(SnackbarType.MULTI_LINE)
            );
        }
    }

    /**
     * Contract the host activity implements to open editing: the single-week call gets one week
     * number and its year, the multi-week call gets the locked week numbers as strings and no
     * year.
     */
    public interface GoToModule {
        void EditPersWeekSchedule(final String kidId, final String kidName, final String kidDep, final int week, int year, final String userRoleObjId, final DestType destType);

        void EditPersWeeksSchedule(final String kidId, final String kidName, final String kidDep, final ArrayList<String> weeks, final String urId, final DestType destType);
    }

}
