/*
 * Runs the main menu screen inside a host activity that must implement GoToModule, showing a
 * module icon grid, rotating banners, and either a horizontal list of the parent's kids or staff
 * check-in/out controls with attendance counts. Data arrives in two ways: LiveData from
 * MenuFragmentViewModel, wired in initObservers, and local broadcasts that the callback receiver
 * gets between onAttach and onDetach. When base data is collected, switchRealm resolves the
 * current user role, sets staff/school/name state and lays out parent or teacher views, and staff
 * also request child counts. A loading overlay stays up until checkRemoveLoadingScreen sees the
 * required results. Navigation is handed to the host, and push arguments lead to a single forward
 * once modules arrive.
 */
package menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import base_data.BannerItem;
import base_data.BaseDataFactory;
import base_data.BaseDataWrapper;

import check_in_out.Action;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.SnackbarManager;
import com.nispok.snackbar.enums.SnackbarType;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import custom.MyCustomEditText;
import custom.adapter.BannerAdapter;
import custom.adapter.CirclePagerIndicatorDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import menu.dialog.kid_profile.ParentKidProfileDialog;
import menu.dialog.parent_checking.ParentKidCheckingDialog;

import model.Department;
import model.DestType;
import model.Event;
import model.Realm;
import model.SchoolSubClass;
import model.User;
import model.UserRole;

import modules.com.dd.CircularProgressButton.CircularProgressButton;
import modules.dialogplus.DialogPlus;

import milenex.NoticeController;

import se.weltalor.android.tyra.FirstPageActivity;
import se.weltalor.android.tyra.R;

import galrotro.SnackBarMessage;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;

import util.ErrorUtils;
import util.TextUtilKt;
import util.UIUtilsKotlinKt;

/**
 * Serves as the click and touch listener for the check-in/out images, the listener for kid rows,
 * and the handler for banner actions. onAttach throws if the host context does not implement
 * GoToModule.
 */
public class MenuFragment extends Fragment implements
        View.OnClickListener, View.OnTouchListener, MyChildrenAdapter.OnItemClickListener, BannerAdapter.BannerItemActions {
    /**
     * Scoped to this fragment and created in onCreate before the arguments are read. It supplies
     * realms, kids, schools, banners, departments, base-data status and snackbar messages.
     */
    public MenuFragmentViewModel mViewModel;
    /**
     * Bundle keys for the push variant of newInstance. MENU_PUSH tells onCreate whether the push
     * object id should be kept.
     */
    private static final String MENU_PUSH_OBJ_ID = "menu_push_obj_id";
    private static final String MENU_PUSH_FROM = "menu_push_from";
    private static final String MENU_PUSH_TITLE = "menu_push_title";
    private static final String MENU_PUSH_KID_OBJS_IDS = "menu_push_kid_objs_ids";
    private static final String MENU_PUSH = "menu_push";
    private static final String MENU_PUSH_DEST_OBJECT = "menu_push_dest_obj";
    /**
     * Stays null unless the arguments carry MENU_PUSH set to true. It is handed to onGoTPush as
     * the item id.
     */
    private String mPushGoToParseObjId = null;
    private String mPushFrom;
    private String mPushTitle;
    /**
     * True until the pending push target has been forwarded. callbackModules and
     * gotModulesCheckStatusOfView both clear it, so the forward happens at most once per fragment
     * instance.
     */
    private boolean mPushFrInit = true;
    private List<String> mPushKidsObjsIds;
    private DestType mPushDestObject;
    /**
     * The host activity cast in onAttach and cleared in onDetach. Every navigation call goes
     * through it, so those calls assume the fragment is attached.
     */
    public MenuFragment.GoToModule mGoToModule;
    private String mChosenName;
    private boolean mIsStaff;
    private static final String MENU_STR = "menu";
    private static final String MENU_CHOSEN_NAME = "menu_chosen_name";
    private static final String MENU_SCHOOL_NAME = "menu_school_name";
    private static final String MENU_IS_STAFF = "menu_is_staff";
    private String mSchoolName;
    private boolean mParentModules;
    private boolean mIsTablet;
    /**
     * Compared exactly against each kid's department klassName in updateChildrenInStatus. It
     * becomes the literal string "null" when the ViewModel has no selected department.
     */
    private String mSelectedDepartmentName = "";
    private TextView mAllKidsCountLabel;
    private TextView mDepKidsCountLabel;
    private ImageView mCheckInImageView;
    private ImageView mCheckOutImageView;
    private ImageView mCheckingStaffImageView;
    private TextView mDepNameLabel;
    private RecyclerView mMyKidsRecyclerView;
    private RecyclerView mBannerRecycleView;
    /**
     * Set by move and cancel touch events so that lifting a finger after a drag does not open
     * check-in/out. Cleared by the next down event.
     */
    private boolean mDoNotGoToCheckInOutBool;
    private RelativeLayout mBannerRelLay;
    private RecyclerView mMenuRecyclerView;
    private LinearLayout mDepKidsCountRelLay;
    private LinearLayout mAllKidsCountRelLay;
    private TextView mHowManyInAllHeaderLabel;
    private TextView mHowManyInDepartmentHeaderLabel;
    private View mDividerRecyclerView;
    private TextView mLatestHeaderLabel;
    private TextView mHowManyInAllBottomLabel;
    /**
     * When true, the next kids callback hides the activity's indeterminate progress.
     * callbackMyChildren and setKidsAdapter reset it to false.
     */
    private boolean mKidUpdate;
    /**
     * While this dialog is showing, onCreateOptionsMenu turns the settings item into an edit icon
     * and hides notifications, and onOptionsItemSelected routes settings to the kid profile.
     */
    DialogPlus mDialogPlus;
    private boolean mUpdateKidDialogBool;
    private MyCustomEditText mInfoCheckOutET;
    /**
     * Set when returning from a profile with the dialog re-shown. It is consumed and cleared by
     * the next onCreateOptionsMenu, which then shows the kid name and the edit icon.
     */
    private boolean mFrProfileBool;
    /**
     * Becomes true after the first icons adapter is built in parent mode. updateBadges does
     * nothing until it is set.
     */
    private boolean mIconsSet;
    private NestedScrollView mIconKidScrollView;
    /**
     * Records that notices were still being fetched when the menu was built with zero unread. The
     * first setIconsAdapter then refreshes badges or the options menu once more.
     */
    private boolean mWasNotDoneFetching;
    private boolean mInfoDialogBool = true;
    private CircularProgressButton mInfoCheckOutProgressButton;
    /**
     * True until the first kids or modules callback. It picks the "fetching" or "updating" error
     * text and blocks updateChildrenInStatus until the initial load is done.
     */
    private boolean mInitBool = true;
    private boolean initFromSplash = true;
    /**
     * Preference keys, all stored in the PREFS_ID preferences file opened in private mode.
     */
    private static final String KIDS_IDS = "kids_id";
    private static final String PREFS_ID = "1002";
    private static final String UPD_NEWS_FILTER = "upd_news";
    private static final String EVENTS_READ = "events_read_arr";
    private static final String CHANGED_KID_PIC = "changed_kid_pic";
    private static final String CHECK_IN_OUT_ON_BACK = "check_on_back";
    private static final String THUMBS_UP = new String(Character.toChars(0x1F44D));
    public static final long ONE_SEC = 1000L;
    private final long TWO_SEC = 3 * ONE_SEC + 400L;

    /**
     * Created once by createKidsAdapter over mMyChildren. Later refreshes only notify it.
     */
    private MyChildrenAdapter mKidsAdapter;
    private String mMsg;
    /**
     * Index of the sick module inside mTyraModules as computed in switchKid. It becomes -1 when
     * the name is not found in a non-empty list.
     */
    private int mSickPos = 0;
    private boolean mHasMsg;
    IconsRecyclerAdapter mIconsAdapter;
    private Handler mDialogHandler;
    private int mGetDisplayedMin = 6;
    private int mWidth;
    /**
     * True between onAttach and onDetach. Broadcast and Parse callbacks check it before touching
     * views, the activity or resources.
     */
    private boolean mInFragment = true;
    /**
     * The currently selected kid in parent mode. It is passed to module fetches, the icons
     * adapter, icon clicks and the profile dialog.
     */
    private Kid mChosenKid;
    /**
     * Cleared and refilled in place by callbackModules rather than replaced. Icon click positions
     * index directly into it.
     */
    private ArrayList<model.Module> mTyraModules = new ArrayList<>();
    private BannerAdapter mBannerAdapter;
    private int mLatestPosition = 0;
    private ProgressBar mPushProgWheel;
    private String mSickModuleName;
    private Activity mActivity;
    /**
     * Counts last received from the all-kids broadcast or from the Parse query in
     * updateChildrenInStatus.
     */
    private int kidsCounter = 0;
    private int departmentKidsCounter = 0;
    /**
     * Completion flags read by checkRemoveLoadingScreen. Both are reset together once the overlay
     * is hidden.
     */
    private boolean modulesCollected = false;
    private boolean allChildrenCollected = false;
    /**
     * True when more than one realm exists. It is re-applied to the drawer each time the fragment
     * becomes visible again.
     */
    private boolean showDrawer = false;

    /**
     * Non-push factory. MENU_PUSH is false and no push keys are written, so onCreate leaves every
     * push field null.
     */
    public static MenuFragment newInstance(String chosenName, String schoolName, boolean isStaff) {

        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putBoolean(MENU_PUSH, false);
        args.putString(MENU_CHOSEN_NAME, chosenName);
        args.putString(MENU_SCHOOL_NAME, schoolName);
        args.putBoolean(MENU_IS_STAFF, isStaff);
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Push factory. It stores the target id, source, title, kid ids and destination, and sets
     * MENU_PUSH to true so that onCreate keeps the object id for a one-time forward after modules
     * load.
     */
    public static MenuFragment newInstance(String objId, String from, String title, ArrayList<String> kidsObjIds, String chosenName, String schoolName, boolean isStaff, DestType mDestObject) {

        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(MENU_PUSH_OBJ_ID, objId);
        args.putString(MENU_PUSH_FROM, from);
        args.putString(MENU_PUSH_TITLE, title);
        args.putStringArrayList(MENU_PUSH_KID_OBJS_IDS, kidsObjIds);
        args.putBoolean(MENU_PUSH, true);
        args.putString(MENU_CHOSEN_NAME, chosenName);
        args.putString(MENU_SCHOOL_NAME, schoolName);
        args.putBoolean(MENU_IS_STAFF, isStaff);
        args.putParcelable(MENU_PUSH_DEST_OBJECT, mDestObject);
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Timber.v("67890 ON ATTACHED MENU CALLED");
        // Registers one receiver for five menu actions. The same receiver is unregistered in
        // onDetach, so each attach is paired with one detach.
        LocalBroadcastManager.getInstance(context).registerReceiver(this.callback, Helper.getFilter(
                "se.weltalor.android.tyra.menu.my.kids",
                "se.weltalor.android.tyra.menu.all.kids",
                "se.weltalor.android.tyra.menu.get.modules",
                "se.weltalor.android.tyra.menu.get.events",
                "se.weltalor.android.tyra.menu.get.all.departments"));

        // Fails fast with a clearer message when the host does not implement GoToModule.
        try {
            mGoToModule = (MenuFragment.GoToModule) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement MenuFragment.GoToModule");
        }
        // Kept as a fallback context for onDetach and getAllChildren, for moments when getActivity
        // already returns null.
        mActivity = (Activity) context;

        Timber.v("ON ATTACH TO CONTEXT CALLED");
        mInFragment = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mGoToModule = null;
        mInFragment = false;
        // Uses the stored mActivity, because the fragment may no longer report an activity by this
        // point.
        LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(this.callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The ViewModel is obtained before anything reads the arguments, so observers set up later
        // can rely on it.
        mViewModel = new ViewModelProvider(this).get(MenuFragmentViewModel.class);

        if (getArguments() != null) {
            mChosenName = getArguments().getString(MENU_CHOSEN_NAME, "");
            // Defaults to the literal string "null", which isSchoolName also treats as a school
            // title.
            mSchoolName = getArguments().getString(MENU_SCHOOL_NAME, "null");
            mIsStaff = getArguments().getBoolean(MENU_IS_STAFF, false);
            // Reads a boolean resource to detect tablet layouts. This needs a context, which is
            // available from onCreate onward.
            mIsTablet = getContext().getResources().getBoolean(R.bool.isTablet);

            if (getArguments().containsKey(MENU_PUSH_OBJ_ID)) {
                mPushGoToParseObjId = getArguments().getString(MENU_PUSH_OBJ_ID);
            }
            if (getArguments().containsKey(MENU_PUSH_FROM)) {
                mPushFrom = getArguments().getString(MENU_PUSH_FROM);
            }
            if (getArguments().containsKey(MENU_PUSH_TITLE)) {
                mPushTitle = getArguments().getString(MENU_PUSH_TITLE);
            }
            if (getArguments().containsKey(MENU_PUSH_KID_OBJS_IDS)) {
                mPushKidsObjsIds = getArguments().getStringArrayList(MENU_PUSH_KID_OBJS_IDS);
            }
            if (getArguments().containsKey(MENU_PUSH_DEST_OBJECT)) {
                mPushDestObject = getArguments().getParcelable(MENU_PUSH_DEST_OBJECT);
            }
            // Only the object id is cleared for non-push instances. The push flow itself is keyed
            // on mPushFrom, which stays null when the non-push factory built the bundle.
            if (getArguments().getBoolean(MENU_PUSH)) {
                Timber.v("DO NOTHING");
            } else {
                mPushGoToParseObjId = null;
            }
        }

    }

    /**
     * Hiding always disables the drawer. Showing again restores the title and the drawer state
     * from the last realms update.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            setDrawer(false);
        }
        else{
            setTitle();
            setDrawer(showDrawer);
        }
    }

    /**
     * While true, the settings action is ignored.
     */
    private boolean mLockMenuIcon = false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears any previous items before inflating, so that repeated invalidations do not
        // duplicate entries.
        menu.clear();
        inflater.inflate(R.menu.first_page, menu);
        mOptionsMenu = menu;
        Timber.v("8822 SET CREATE OPTIONS MENU");
        // A positive unread count picks a numbered badge. Zero resets to the plain notice icon.
        int countUnread = NoticeController.getDefaultController(getActivity()).getAllCountUnread();
        if (countUnread > 0) {
            setRightBadgeIcon(countUnread);
        } else {
            mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice);
            // If the icons are not yet built and notices are still loading, this is remembered so
            // that setIconsAdapter can refresh the badge once more.
            if (!mIconsSet) {
                if (NoticeController.getDefaultController(getActivity()).isFetching()) {
                    Timber.v("DEBUG NOT DONE FETCHIN!!");
                    mWasNotDoneFetching = true;
                }
            }
        }
        boolean isDialogShowInFr = false;
        if (mDialogPlus != null) {
            if (mDialogPlus.isShowing()) {
                isDialogShowInFr = true;
            }
        }
        Timber.v("IS THIS FIRED??");
        // In kid-dialog or profile-return state, the title becomes the kid name ("??" when the
        // name is null), settings shows an edit icon and notifications are hidden.
        if (mFrProfileBool || isDialogShowInFr) {
            if (mChosenKid != null) {

                getActivity().setTitle(mChosenKid.getKidName() != null ? mChosenKid.getKidName() : "??");
            }
            mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ic_edit_white_twentyfour);
            mOptionsMenu.findItem(R.id.action_notifications).setVisible(false);
            mFrProfileBool = false;
        }
    }

    /**
     * Maps an unread count to a badge drawable. Counts 1 to 9 each have their own icon, and any
     * count above 9 uses the nine-plus icon; for example, 12 falls to default and picks nine-plus.
     * Zero or a negative count leaves the icon unchanged.
     */
    private void setRightBadgeIcon(int amount) {
        switch (amount) {
            case 1:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_one);
                break;
            case 2:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_two);
                break;
            case 3:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_three);
                break;
            case 4:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_four);
                break;
            case 5:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_five);
                break;
            case 6:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_six);
                break;
            case 7:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_seven);
                break;
            case 8:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_eight);
                break;
            case 9:
                mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_nine);
                break;
            default:
                if (amount > 9) {
                    mOptionsMenu.findItem(R.id.action_notifications).setIcon(R.drawable.ab_icon_notice_nine_plus);
                }
                break;
        }

    }

    /**
     * Settings routes staff straight to settings. Parents go to settings when the kid dialog is
     * not showing; when it is showing, they go to the chosen kid's profile and the dialog is
     * hidden. With no dialog at all, the activity title decides the route.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            if (!mLockMenuIcon) {
                if (!mIsStaff) {
                    mInFragBool = false;
                }
                if (mIsStaff) {
                    mGoToModule.onGoToSettings(ParseUser.getCurrentUser());
                } else {
                    if (mDialogPlus != null) {
                        if (!mDialogPlus.isShowing()) {
                            mGoToModule.onGoToSettings(ParseUser.getCurrentUser());
                        } else {
                            mGoToModule.onGoToChildrenProfiles(mChosenKid);
                            if (mDialogPlus.isShowing()) {
                                mDialogPlus.hide();
                            }
                        }
                    } else {
                        // A school-style title means no kid context is shown, so settings opens.
                        // Any other title, such as a kid name, opens that kid's profile.
                        if (isSchoolName()) {
                            mGoToModule.onGoToSettings(ParseUser.getCurrentUser());
                        } else {
                            mGoToModule.onGoToChildrenProfiles(mChosenKid);
                        }
                    }
                }
            }
        } else if (id == R.id.action_notifications) {
            if (!mIsStaff) {
                mInFragBool = false;
            }
            mGoToModule.onGoToNotifications();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Compares the activity title against four candidates: the raw school name, the formatted
     * school name, the generic school string, and "null". setTitle and onCreateOptionsMenu are the
     * code here that set these titles.
     */
    private boolean isSchoolName() {
        CharSequence charSequence = getActivity().getTitle();
        return charSequence.equals(mSchoolName) || charSequence.equals(UIUtilsKotlinKt.getSchoolName(getActivity(), mSchoolName, false)) || charSequence.equals(getString(R.string.firstpage_school)) || charSequence.equals("null");
    }


    /**
     * Only inflates the layout. All view lookup and wiring happens in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.ux_menu_fragment, container, false);

        return view;
    }

    private ConstraintLayout mCheckInOutRel;
    private ConstraintLayout mTopBanner;
    private RelativeLayout mMenuSwitchRelLay;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the same private preferences file as every other preference access in this
        // fragment.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);

        mSickModuleName = getString(R.string.tyra_parent_sick_module);

        setTitle();

        // initViews must run first, because the banner and recycler setup dereference the fields
        // it fills. Observers come last, since their callbacks touch those adapters and views.
        initViews(view);
        setBannerAdapter();
        initDisplayWidth();
        initRecyclerViews();
        initObservers();

        // Resets the news-update flag each time the menu view is created.
        sharedPreferences.edit().putBoolean(UPD_NEWS_FILTER, false).apply();

        setHasOptionsMenu(true);
    }

    /**
     * Multi-user accounts see the chosen name; other accounts see the formatted school name. It
     * does nothing while detached. The cast assumes the current Parse user is the app's User
     * subclass.
     */
    private void setTitle() {
        if (mInFragment) {
            Timber.v("225522 SET TITLE IN MENU FRAG: %s", mSchoolName);
            User user = (User) ParseUser.getCurrentUser();
            if(!user.isMultiUser()) {
                getActivity().setTitle(UIUtilsKotlinKt.getSchoolName(getActivity(), mSchoolName, false));
            }else{
                getActivity().setTitle(mChosenName);
            }
        }
    }

    /**
     * Horizontal banner list. The snap helper settles scrolling on one item, and the decoration
     * draws circle page indicators.
     */
    private void setBannerAdapter() {
        /** Banner recycler view setup*/
        mBannerAdapter = new BannerAdapter(this);
        mBannerRecycleView.setAdapter(mBannerAdapter);
        mBannerRecycleView.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false));

        mBannerRecycleView.addItemDecoration(new CirclePagerIndicatorDecoration());

        LinearSnapHelper mBannerSnapHelper = new LinearSnapHelper();
        mBannerSnapHelper.attachToRecyclerView(mBannerRecycleView);
    }

    /**
     * Every observer is bound to the view lifecycle owner, so callbacks stop when the view is
     * destroyed and start again with a new view.
     */
    private void initObservers() {
        mViewModel.getMRealms().observe(getViewLifecycleOwner(), new Observer<List<Realm>>() {
            @Override
            public void onChanged(List<Realm> realms) {
                if(realms != null){
                    // The drawer is shown only for multiple realms: one realm gives false, two
                    // give true.
                    showDrawer =  realms.size() > 1;
                    setDrawer(showDrawer);
                }
            }
        });
        mViewModel.getMKids().observe(getViewLifecycleOwner(), new Observer<List<Kid>>() {
            @Override
            public void onChanged(List<Kid> kids) {
                if (kids != null) {
                    callbackMyChildren(kids);
                }

            }
        });
        mViewModel.getMSchools().observe(getViewLifecycleOwner(), new Observer<List<SchoolSubClass>>() {
            @Override
            public void onChanged(List<SchoolSubClass> schoolSubClasses) {
                if(schoolSubClasses != null) {
                    // The module request is answered asynchronously by the get.modules broadcast,
                    // which callbackModules handles.
                    getModules();
                }
            }
        });
        mViewModel.getMBannerItems().observe(getViewLifecycleOwner(), bannerItems -> {
            mBannerAdapter.submitList(bannerItems);

            // A null or empty list hides both the banner container and its list. Any items show
            // them.
            if(bannerItems == null || bannerItems.isEmpty()){
                mBannerRelLay.setVisibility(View.GONE);
                mBannerRecycleView.setVisibility(View.GONE);
            }
            else{
                mBannerRelLay.setVisibility(View.VISIBLE);
                mBannerRecycleView.setVisibility(View.VISIBLE);
            }
        });

        // The department label is refreshed only in a staff realm. The name falls back to "null"
        // and is shortened to the length given by an integer resource.
        mViewModel.getMDepartments().observe(getViewLifecycleOwner(), new Observer<List<Department>>() {
            @Override
            public void onChanged(List<Department> departments) {
                if (departments != null) {
                    Realm currentRealm = RealmController.INSTANCE.getCurrentRealm();

                    if (currentRealm != null && currentRealm.isStaff()) {
                        mSelectedDepartmentName = mViewModel.getMSelectedDepartment() != null ? mViewModel.getMSelectedDepartment().getDepName() : "null";
                        Timber.v("66777 TRIGGER DEP NAME IS: %s", mSelectedDepartmentName);
                        if(mDepNameLabel != null) {
                            mDepNameLabel.setText(TextUtilKt.ellipsize(mSelectedDepartmentName, getResources().getInteger(R.integer.menu_selected_department_length)));
                        }
                    }
                }
            }
        });
        // An error shows a blocking retry dialog. A collected result starts switchRealm. A
        // not-yet-collected result shows the loading overlay and disables the menu and the drawer.
        mViewModel.getMBaseDataCollected().observe(getViewLifecycleOwner(), new Observer<BaseDataWrapper>() {
            @Override
            public void onChanged(BaseDataWrapper collected) {
                if(collected != null) {
                    if (collected.getError() == null) {
                        if (collected.getCollected()) {
                            switchRealm();
                        } else {
                            setVisibilityOnSwitchRelLay(true);
                        }
                    } else {
                        showCollectedErrorDialog(collected.getError());
                    }
                }
            }
        });
        // Messages posted by the ViewModel appear as multi-line snackbars with white text and the
        // colour supplied with each message.
        mViewModel.getMSnackBar().observe(getViewLifecycleOwner(), new SnackBarMessage.SnackbarObserver() {
            @Override
            public void onNewMessage(String message, int colorId) {
                SnackbarManager.show(
                        Snackbar.with(getActivity())
                                .text(message)
                                .textColor(Color.WHITE)
                                .color(colorId)
                                .type(SnackbarType.MULTI_LINE));
            }
        });

    }

    /**
     * Looks up every view used elsewhere. Many other methods dereference these fields without null
     * checks, so this must run before them.
     */
    private void initViews(View view) {
        mMenuRecyclerView = (RecyclerView) view.findViewById(R.id.menu_icons_recycler_view);
        mAllKidsCountLabel = (TextView) view.findViewById(R.id.menu_how_many_in_school_label);
        mDepKidsCountLabel = (TextView) view.findViewById(R.id.menu_how_many_child_in_school_label);
        mDepKidsCountRelLay = (LinearLayout) view.findViewById(R.id.menu_how_many_child_in_school_header_lin_lay);
        mAllKidsCountRelLay = (LinearLayout) view.findViewById(R.id.menu_how_many_in_school_lin_lay);
        mHowManyInAllHeaderLabel = (TextView) view.findViewById(R.id.menu_how_many_in_school_header_label);
        mHowManyInAllBottomLabel = (TextView) view.findViewById(R.id.menu_how_many_in_school_bottom_label);
        mHowManyInDepartmentHeaderLabel = (TextView) view.findViewById(R.id.menu_how_many_child_in_school_header_label);
        mDepNameLabel = (TextView) view.findViewById(R.id.menu_how_many_child_in_school_bottom_label);
        mCheckInImageView = (ImageView) view.findViewById(R.id.menu_check_in_image_view);
        mCheckOutImageView = (ImageView) view.findViewById(R.id.menu_check_out_image_view);
        mCheckingStaffImageView = (ImageView) view.findViewById(R.id.menu_checking_staff);
        mMyKidsRecyclerView = (RecyclerView) view.findViewById(R.id.ux_menu_kids_recycler_view);
        mDividerRecyclerView = view.findViewById(R.id.ux_menu_news_rv_border_bottom);
        mIconKidScrollView = (NestedScrollView) view.findViewById(R.id.menu_kid_icon_scrollview);
        mPushProgWheel = (ProgressBar) view.findViewById(R.id.menu_push_prog_wheel);
        mCheckInOutRel = (ConstraintLayout) view.findViewById(R.id.ux_menu_check_inout_cons_lay);
        mTopBanner = (ConstraintLayout) view.findViewById(R.id.ux_latest_news_cons_layout);
        mMenuSwitchRelLay = (RelativeLayout) view.findViewById(R.id.ux_menu_switch_rel_lay);
        mBannerRecycleView = (RecyclerView) view.findViewById(R.id.ux_recycler_view);
        mLatestHeaderLabel = (TextView) view.findViewById(R.id.ux_menu_latest_events_header_label);
        mBannerRelLay = (RelativeLayout) view.findViewById(R.id.ux_menu_top_parchment_rel_lay);
    }

    /**
     * Stores the default display width in pixels via the older Display.getSize API.
     */
    private void initDisplayWidth() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        mWidth = size.x;
    }

    private void initRecyclerViews() {
        // The column count of the module grid comes from an integer resource, so it can differ per
        // screen configuration.
        mMenuRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.ux_menu_cols_size)));

        mMyKidsRecyclerView.setHasFixedSize(false);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMyKidsRecyclerView.setLayoutManager(mLayoutManager);
    }

    /**
     * Kid ids read from preferences for parents in setLayout. The value is null when the key is
     * absent.
     */
    private Set<String> mMyKidsSet;
    private Menu mOptionsMenu;

    /**
     * Picks parent or teacher visibility from mIsStaff, which switchRealm sets first, and then
     * scrolls the icon area back to the top.
     */
    private void setLayout(boolean afterSwitch, SharedPreferences pref) {
        Timber.v("4332 SET LAYOUT CALLED");
        if (!mIsStaff) {
            mParentModules = true;
            mMyKidsSet = pref.getStringSet(KIDS_IDS, null);

            Timber.v("MY KIDS SET: %s", mMyKidsSet);

            setParentViews(afterSwitch);
        } else {
            mParentModules = false;
            setTeacherViews(afterSwitch);
        }
        if (mIconKidScrollView != null) {
            mIconKidScrollView.smoothScrollTo(0, 0);
        }

    }

    /**
     * Empties the banner list and hides its container. It does not touch the banner RecyclerView's
     * own visibility.
     */
    public void prepForChange(){
        List<BannerItem> list = Collections.emptyList();
        mBannerAdapter.submitList(list);
        mBannerRelLay.setVisibility(View.GONE);
    }

    /**
     * With afterSwitch set and a pending push, the lists are hidden and the push spinner is shown
     * until callbackModules forwards. Without a push, the kids list is shown. Both paths hide the
     * staff check area and the top banner.
     */
    private void setParentViews(boolean afterSwitch) {
        if (afterSwitch) {
            if (mPushFrom != null) {
                mMenuRecyclerView.setVisibility(View.INVISIBLE);
                mMyKidsRecyclerView.setVisibility(View.INVISIBLE);
                Timber.v("555 SET NEWS RECYCLER VIEW INVISIBLE");
                mDividerRecyclerView.setVisibility(View.INVISIBLE);
                mPushProgWheel.setVisibility(View.VISIBLE);
            } else {
                mMyKidsRecyclerView.setVisibility(View.VISIBLE);
                mDividerRecyclerView.setVisibility(View.INVISIBLE);
            }
        }
        mCheckInOutRel.setVisibility(View.GONE);
        mTopBanner.setVisibility(View.GONE);
        mLatestHeaderLabel.setVisibility(View.VISIBLE);

        // switchRealm calls this with afterSwitch false, so that path always shows the kids list
        // and removes the divider.
        if (!afterSwitch) {
            mMyKidsRecyclerView.setVisibility(View.VISIBLE);
            mDividerRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the staff check-in/out area and department label, and wires the three image clicks.
     * Check-in passes false and check-out passes true to onGoToCheck; the staff image opens the
     * staff log with no destination.
     */
    private void setTeacherViews(boolean afterSwitch) {
        Timber.v("4332 SET TEACHER VIEW");
        mCheckInOutRel.setVisibility(View.VISIBLE);
        mTopBanner.setVisibility(View.VISIBLE);
        mLatestHeaderLabel.setVisibility(View.GONE);
        mDepNameLabel.setText(TextUtilKt.ellipsize(mSelectedDepartmentName, getResources().getInteger(R.integer.menu_selected_department_length)));

        mCheckInImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToModule.onGoToCheck(false);
            }
        });
        mCheckOutImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToModule.onGoToCheck(true);
            }
        });
        mCheckingStaffImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToModule.onGoToStaffLogOverview(null, false);
            }
        });
        mMyKidsRecyclerView.setVisibility(View.GONE);
        // A pending push on first init hides the grid and the check area behind the spinner.
        // callbackModules or updateChildrenInStatus later reveals them again.
        if (mPushFrom != null && mPushFrInit) {
            mMenuRecyclerView.setVisibility(View.INVISIBLE);
            mCheckInOutRel.setVisibility(View.GONE);
            mTopBanner.setVisibility(View.GONE);
            mPushProgWheel.setVisibility(View.VISIBLE);
        }
        if (mIsTablet) {
            mDividerRecyclerView.setVisibility(View.GONE);
        } else {
            mDividerRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The request is answered by the all.kids broadcast, which callbackAllChildren handles.
     * mActivity serves as the context when getActivity is null.
     */
    private void getAllChildren() {

        Timber.v("89891133 GET ALL CHILDREN");

        Helper.getAllChildren(getActivity() != null ? getActivity() : mActivity, mSelectedDepartmentName);
    }

    /**
     * Requests modules for the chosen kid, which may be null for staff. It is skipped while
     * detached, so no get.modules broadcast is expected then.
     */
    public void getModules() {
        if (mInFragment) {
            Helper.getModules(getActivity(), mChosenKid);
        }
    }

    /**
     * Both counters default to 0 when the broadcast lacks them. Labels are updated on the UI
     * thread, and the children flag is marked so the overlay can close. Click listeners and the
     * department label are refreshed on every call.
     */
    private void callbackAllChildren(Intent intent) {

        Timber.v("3333 CALLBACK ALL CHILDREN");
        kidsCounter = intent.getIntExtra("se.weltalor.android.tyra.menu.all.kids.all.kids.counter", 0);
        departmentKidsCounter = intent.getIntExtra("se.weltalor.android.tyra.menu.all.kids.dep.kids.counter", 0);


        if (mInFragment) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Timber.v("KIDS COUNTER IS: %d", kidsCounter);
                    mAllKidsCountLabel.setText(String.valueOf(kidsCounter));
                    mDepKidsCountLabel.setText(String.valueOf(departmentKidsCounter));

                    if (mInitBool) {
                        Timber.v("4545 DO NOT SET INIT ANIM");
                    } else {
                        Timber.v("4545 SET INIT ANIM");
                    }

                    allChildrenCollected = true;
                    checkRemoveLoadingScreen();
                }
            });
        }

        // The department count opens attendance info with allKids false; the whole-school count
        // passes true.
        mDepKidsCountRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToModule.onGoTAttendanceInfo(false);
            }
        });
        mAllKidsCountRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGoToModule.onGoTAttendanceInfo(true);
            }
        });
        mSelectedDepartmentName = mViewModel.getMSelectedDepartment() != null ? mViewModel.getMSelectedDepartment().getDepName() : "null";
        mDepNameLabel.setText(TextUtilKt.ellipsize(mSelectedDepartmentName, getResources().getInteger(R.integer.menu_selected_department_length)));
        // An error extra only adds a snackbar. The labels still show the counters, which are 0 if
        // missing.
        if (intent.hasExtra("se.weltalor.android.tyra.menu.error.msg") && mInFragment) {
            showSnack(getString(R.string.menu_something_went_wrong_fetching_kid_count), ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
        }
    }

    /**
     * The same list instance is always cleared and refilled in place. createKidsAdapter passes
     * this instance to the adapter, and later refreshes only call notify.
     */
    private ArrayList<Kid> mMyChildren = new ArrayList<>();
    /**
     * Three cases. A non-empty list picks the chosen kid, refills the list, resets the
     * check-on-back preference and refreshes the adapter. An empty list clears it and shows an
     * error only in a non-staff realm. A null list clears it and always shows an error while
     * attached.
     */
    private void callbackMyChildren(List<Kid> kids) {
        Timber.v("553311 HEYYY CALLBACK MY CHILDREN");
        if(kids != null) {
            if (kids.size() > 0) {
                mChosenKid = Helper.getAndSetChosenKid(kids);
                Timber.v("553311 MMY CHILDREN SIZE IS: %s", kids.size());
                mMyChildren.clear();
                mMyChildren.addAll(kids);
                if (mInFragment) {
                    if (mKidUpdate) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                }
                if (mInFragment) {
                    SharedPreferences pref = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
                    pref.edit().putBoolean(CHECK_IN_OUT_ON_BACK, false).apply();
                }
                setKidsAdapter();
            } else {
                Timber.v("553311 CALLBACK MY CHILDREN SIZE 0");
                if (mInFragment) {
                    if (mMyChildren.size() > 0) {
                        mMyChildren.clear();
                    }
                    Realm realm = RealmController.INSTANCE.getCurrentRealm();
                    boolean realmIsStaff = false;
                    if(realm != null) {
                        realmIsStaff = realm.isStaff();
                    }

                    // Staff realms have no own kids, so an empty result is not reported as an
                    // error there.
                    if (realm != null && !realmIsStaff && mInFragment) {
                        int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                        String msg;
                        if (mInitBool) {
                            msg = getString(R.string.menu_something_went_wrong_fetching_my_kids);
                        } else {
                            msg = getString(R.string.menu_something_went_wrong_updating_my_kids);
                        }
                        showSnack(msg, color);
                    }

                    if (mInFragment) {
                        if (mKidUpdate) {
                            getActivity().setProgressBarIndeterminateVisibility(false);
                        }
                    }
                }
            }
        }else{
            Timber.v("553311 CALLBACK MY CHILDREN DATA NULL");
            if (mInFragment) {
                if (mMyChildren.size() > 0) {
                    mMyChildren.clear();
                }
                if (mInFragment) {
                    int color = ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color);
                    String msg;
                    if (mInitBool) {
                        msg = getString(R.string.menu_something_went_wrong_fetching_my_kids);
                    } else {
                        msg = getString(R.string.menu_something_went_wrong_updating_my_kids);
                    }

                    showSnack(msg, color);

                }

                if (mInFragment) {
                    if (mKidUpdate) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                }
            }
        }
        // After the first callback, later failures use the "updating" message, and
        // updateChildrenInStatus is allowed to run.
        mInitBool = false;
        mKidUpdate = false;
    }

    /**
     * An error extra shows a snackbar but still performs any pending push forward. A non-empty
     * list replaces the modules, rebuilds the icons, sets the staff-checking header, forwards a
     * pending push once and marks modules as collected. An empty or missing list changes nothing,
     * so the overlay stays up.
     */
    private void callbackModules(Intent intent){
        Timber.v("4345 CALLBACK MODULES");
        Timber.v("PAR HALLA callback modules");
        List<Parcelable> mData = intent.getParcelableArrayListExtra("se.weltalor.android.tyra.menu.data");
        if (intent.hasExtra("se.weltalor.android.tyra.menu.error.msg")) {
            if (mInFragment) {
                showSnack(getString(R.string.menu_something_went_wrong_getting_modules),ContextCompat.getColor(getActivity(), R.color.red_check_out_picker_color));
            }
            gotModulesCheckStatusOfView();
        } else {
            if (mData != null) {
                if (mData.size() > 0) {

                    if (mTyraModules != null) {
                        mTyraModules.clear();
                        // The cast is unchecked: the broadcast list is assumed to hold only
                        // model.Module items.
                        mTyraModules.addAll((ArrayList<model.Module>) (ArrayList<?>) mData);
                    }

                    Timber.v("PAR HALLA set icon adapter");
                    setIconsAdapter();

                    // Defaults to false when the extra is absent, which hides the staff checking
                    // icon for staff.
                    boolean mIsStaffOnCheckingActive = false;
                    if (intent.hasExtra("se.weltalor.android.tyra.menu.staffChecking")) {
                        mIsStaffOnCheckingActive = intent.getBooleanExtra("se.weltalor.android.tyra.menu.staffChecking", false);
                    }

                    // Passing explicit staff and checking values means setHeaderStaffChecking
                    // never needs a user role on this path.
                    setHeaderStaffChecking(null, mIsStaff, mIsStaffOnCheckingActive);
                    boolean modulesButtonVisibility = intent.hasExtra("se.weltalor.android.tyra.menu.switch.layout")
                            && intent.getBooleanExtra("se.weltalor.android.tyra.menu.switch.layout", true);
                    if (mInFragment) {
                        getActivity().setProgressBarIndeterminateVisibility(false);
                    }
                    if (modulesButtonVisibility) {
                        Timber.v("4332 SET LAYOUT FROM MODULES CALLBACK");
                    }
                    if (mInFragment) {
                        // Forwards the push target only once, after modules exist, and hides the
                        // spinner shown by the layout setup.
                        if (mPushFrom != null && mPushFrInit) {
                            mPushProgWheel.setVisibility(View.GONE);
                            mGoToModule.onGoTPush(mPushGoToParseObjId, mPushFrom, mPushTitle, mPushKidsObjsIds, mPushDestObject);
                            mPushFrInit = false;
                        }
                    }
                    modulesCollected = true;
                    checkRemoveLoadingScreen();
                } else {
                    Timber.v("PAR HALLA modules is empty");
                }
            }

        }
        // Runs on every path, including the empty-list path that sets no collection flag.
        mInitBool = false;
    }

    /**
     * The error-path twin of the push forward in callbackModules, so a pending push still opens
     * when module loading fails.
     */
    private void gotModulesCheckStatusOfView(){
        if (mInFragment) {
            if (mPushFrom != null && mPushFrInit) {
                mPushProgWheel.setVisibility(View.GONE);
                mGoToModule.onGoTPush(mPushGoToParseObjId, mPushFrom, mPushTitle, mPushKidsObjsIds, mPushDestObject);
                mPushFrInit = false;
            }
        }
    }

    /**
     * Reuses the existing adapter with a full refresh, or creates one the first time.
     */
    private void setKidsAdapter() {
        Timber.v("UPDATE MY KIDS SET ADAPTER!!! 1");
        mKidUpdate = false;
        Timber.v("UPDATE MY KIDS SET ADAPTER!!! 2");

        if (mMyKidsRecyclerView.getAdapter() != null) {
            mMyKidsRecyclerView.getAdapter().notifyDataSetChanged();
        } else {
            createKidsAdapter();
        }
    }


    /**
     * Parent mode needs a kid id. With no chosen kid, it falls back to the first kid in the
     * base-data controller's kids LiveData, which assumes that value and list are non-empty. Staff
     * passes a null id. A new adapter is built on every call, which is how updateBadges refreshes
     * the icons.
     */
    private void setIconsAdapter() {
        String mSetCurrKidObjId = null;
        Timber.v("SET ICONS ADAPTER!!!!");
        if (!mIsStaff) {
            if(mChosenKid == null){
                mChosenKid = BaseDataFactory.getBaseDataController(requireContext()).getKids().getValue().getData().get(0);
            }
            mSetCurrKidObjId = mChosenKid.getId();
        }

        mIconsAdapter = new IconsRecyclerAdapter(getActivity(), mTyraModules, mSetCurrKidObjId, mIsStaff);

        mMenuRecyclerView.setAdapter(mIconsAdapter);

        mIconsAdapter.setMyOnItemClickListener(new IconsRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Staff clicks open class selection with the module name. Parent clicks first
                // select the kid's department and then open the parent module for that kid.
                if (!mParentModules) {
                    mInFragBool = false;

                    mGoToModule.onGoToSelectSchoolClass(position, mTyraModules.get(position).getName(), mSchoolName);
                } else {
                    mInFragBool = false;
                    mViewModel.setSelectedDepartment(mChosenKid.getDepartmentId());
                    mGoToModule.onGoToPModules(position, mTyraModules.get(position).getName(), mChosenKid.getId(), mChosenKid.getKidName(), mChosenKid, mSchoolName);
                }
            }
        });

        // On the first build, parents mark the icons as set and refresh badges if notices were
        // still loading. Staff never set mIconsSet, so their menu is invalidated on every rebuild
        // while the fetch flag is true.
        if (!mIconsSet){
            if(!mIsStaff){
                mIconsSet = true;
                if(mWasNotDoneFetching){
                    Timber.v("DEBUG NOT DONE FETCHING ON INIT GET BADGES AGAIN AND UPDATE ADAPTER");
                    updateBadges();
                }
            }
            else{
                if(mWasNotDoneFetching) {
                    Timber.v("DEBUG NOT DONE FETCHING ON INIT OPTIONS MENU AGAIN");
                    getActivity().invalidateOptionsMenu();
                }
            }
        }
    }

    /**
     * Opens the checking dialog for the tapped kid. The callback replaces the matching kid in the
     * list, switches to it, refreshes the list, and shows a snackbar coloured by the action.
     */
    @Override
    public void showParentKidDialog(Kid kid) {
        mChosenKid = kid;
        ParentKidCheckingDialog.show(MenuFragment.this, kid, new ParentKidCheckingDialog.UpdateParentKidCallback() {
            @Override
            public void updatedKid(Kid updatedKid, Action checkingAction) {
                String message = null;
                int color = 0;
                // Matches by kid id and stops at the first match. An unknown id leaves the list
                // and the selection unchanged.
                for (int i = 0; i < mMyChildren.size(); i++) {
                    if (updatedKid.getId().equals(mMyChildren.get(i).getId())) {
                        mMyChildren.set(i, updatedKid);
                        updatedKid.setIsSelected(1);
                        switchKid(updatedKid);
                        mKidsAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                switch (checkingAction) {
                    case LOG_IN:
                        message = getString(R.string.menu_was_checked_in, updatedKid.getKidName());
                        color = ContextCompat.getColor(requireContext(), R.color.green_check_in_color);
                        break;
                    case LOG_OUT:
                        message = getString(R.string.menu_was_checked_out, updatedKid.getKidName());
                        color = ContextCompat.getColor(requireContext(), R.color.red_check_out_color);
                        break;
                    case UPDATE:
                        message = getString(R.string.tyra_change_saved);
                        color = ContextCompat.getColor(requireContext(), R.color.yellow_info_real_color);
                        break;
                    default:
                        message = null;
                        color = 0;
                        break;

                }
                // The default branch leaves the message null, so unrecognised actions show
                // nothing.
                if (message != null && color != 0) {
                    showSnack(message, color);
                }
            }
        });
    }

    /**
     * Makes the given kid current. It selects that kid's parent role, adopts the kid's school,
     * retitles the screen and requests modules. It also re-applies the sick module name and
     * department, and updates the kid id in the icons adapter. The kid must be non-null, since its
     * school is read unconditionally.
     */
    @Override
    public void switchKid(Kid kid) {

        Kid previousKid = mChosenKid;

        mChosenKid = kid;

        if (mChosenKid != null){
            Timber.v("3455 CHOSEN KID IS NOT NULL");
        }else{
            Timber.v("3455 CHOSEN KID IS NULL");
        }

        setCurrentParentUserRole(mChosenKid);

        mSchoolName = kid.getSchool();

        setTitle();

        Helper.getModules(getContext(), kid);

        ArrayList<String> string = new ArrayList<String>();
        string.addAll(Helper.getModuleNames(mTyraModules));

        // Uses the module list already loaded, because the request above answers asynchronously.
        // For example, if the sick module name is the third name, the index is 2; if it is absent,
        // the index is -1 and no rename happens.
        int sickIndex = -1;
        if(mTyraModules != null && mTyraModules.size() > 0) {
            sickIndex = string.indexOf(mSickModuleName);
            mSickPos = sickIndex;
        }

        if(mTyraModules != null && mTyraModules.size() > 0) {
            if (sickIndex != -1) {
                mTyraModules.get(mSickPos).setName(mSickModuleName);
            }
            if(mChosenKid.getDepartmentId() != null) {
                mViewModel.setSelectedDepartment(mChosenKid.getDepartmentId());
            }
            // The icons adapter exists here because a non-empty module list always passes through
            // setIconsAdapter.
            mIconsAdapter.setCurrKidObjId(mChosenKid.getId());
        }

        // The new department is saved under "setClass" only when both kids have a department and
        // the two differ.
        if (previousKid != null && previousKid.getDepartment() != null && kid.getDepartment() != null) {
            if (!previousKid.getDepartment().equals(kid.getDepartment())) {
                SharedPreferences pref = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
                pref.edit().putString("setClass", kid.getDepartment()).apply();
                Timber.v("MMY KID SWTICH KID UPDATE SET CLASS FOR CLASS LIST");
            }
        }

        mChosenKid = kid;

    }

    /**
     * Scans the realm's active roles for the first non-staff role whose kid object id equals the
     * kid's id, makes it current and returns. With no match, the Crashlytics user id and school
     * key are set for later reports. Without a current realm, nothing happens.
     */
    private void setCurrentParentUserRole(Kid kid) {
        Realm currentRealm = RealmController.INSTANCE.getCurrentRealm();

        if(currentRealm != null) {
            List<UserRole> userRoles = currentRealm.getActiveUserRoles();

            for (UserRole role : userRoles) {
                if (!role.getIsStaff() && role.getKid() != null) {
                    Timber.v("3455 BF CHECK UR KID");
                    Timber.v("3455 UR KID OBJ ID IS: %s", role.getKid().getObjectId());
                    Timber.v("3455 KID OBJ ID IS: %s", kid.getId());

                    if (role.getKidObjId().equals(kid.getId())) {
                        RealmController.INSTANCE.setCurrent(getContext(), role);
                        return;
                    }
                }
            }
            // No matching role found; tag Crashlytics with user and school
            FirebaseCrashlytics instance = FirebaseCrashlytics.getInstance();
            instance.setUserId(ParseUser.getCurrentUser().getObjectId());
            instance.setCustomKey("school", mSchoolName);
        }
    }

    /**
     * Does nothing when no kid has been chosen yet.
     */
    public void openProfileForSelectedKid() {
        if(mChosenKid != null) {
            ParentKidProfileDialog.show(MenuFragment.this, mChosenKid.getId());
        }
    }

    /**
     * Runs only after the initial load. It reveals views hidden for a push, then queries up to
     * 1000 checked-in kids of the school that have a department, including that department. The
     * total is the result size. The department count is the number whose department klassName
     * equals the selected name; for example, 3 checked in with 2 in the selected department shows
     * 3 and 2.
     */
    public void updateChildrenInStatus() {

        if(!mInitBool) {

            Timber.v("7272712 BF CHECK UPDATE CHILDREN");
            if (mPushFrom != null) {
                mCheckInOutRel.setVisibility(View.VISIBLE);
                mTopBanner.setVisibility(View.VISIBLE);
                mMenuRecyclerView.setVisibility(View.VISIBLE);
            }
            ParseQuery query = ParseQuery.getQuery("kids");
            query.whereEqualTo("school", mSchoolName);
            query.whereEqualTo("kidCheckIn", true);
            query.whereExists("departmentPointer");
            query.include("departmentPointer");
            query.setLimit(1000);
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> list, ParseException e) {
                    // Results are applied only while attached and without error. On failure, the
                    // labels keep their previous values.
                    if (mInFragment) {
                        if (e == null) {
                            kidsCounter = list.size();
                            departmentKidsCounter = 0;

                            for (int i = 0; i < list.size(); i++) {
                                String className = list.get(i).getParseObject("departmentPointer").getString("klassName");
                                if (mSelectedDepartmentName.equals(className)) {
                                    departmentKidsCounter++;
                                }
                            }
                            mAllKidsCountLabel.setText(String.valueOf(kidsCounter));
                            mDepKidsCountLabel.setText(String.valueOf(departmentKidsCounter));
                            mDepNameLabel.setText(TextUtilKt.ellipsize(mSelectedDepartmentName, getResources().getInteger(R.integer.menu_selected_department_length)));
                        }
                    }
                }
            });
        }

    }

    /**
     * Re-shows the kid dialog and flags a profile return, so the next options menu shows the kid
     * title. The kid row is reloaded only when the changed-picture flag is stored as true, or
     * always when there is no dialog. The flag is reset to false afterwards in every attached
     * case.
     */
    public void setDialogVisibleFrProfile() {
        if (mInFragment) {
            SharedPreferences pref = getActivity().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE);
            if (mDialogPlus != null) {
                Timber.v("IS THIS FIRED FROM PROFILE!");
                mDialogPlus.showAgain();
                mFrProfileBool = true;
                if (pref.contains(CHANGED_KID_PIC)) {
                    if (pref.getBoolean(CHANGED_KID_PIC, false)) {
                        Timber.v("KID PIC CHANGED!!!");
                        setAdapterFrProfile();
                    } else {
                        Timber.v("KID PIC NOT CHANGED. BOOL IS PRESENT!!");
                    }
                } else {
                    Timber.v("KID PIC NOT CHANGED. BOOL IS NOT PRESENT!!");
                }
            } else {
                setAdapterFrProfile();
                Timber.v("DIALOG PLUS IS NULL WHEN GOING BACK!");
            }
            pref.edit().putBoolean(CHANGED_KID_PIC, false).apply();
        }

    }

    /**
     * With a chosen kid, only that kid's row is refreshed, at the position Helper finds in
     * mMyChildren. Otherwise the whole list is refreshed, or the adapter is created if it does not
     * exist yet.
     */
    private void setAdapterFrProfile() {
        if (mMyKidsRecyclerView.getAdapter() != null) {
            Timber.v("RELOAD TABLE NOT NULL!");
            if (mChosenKid != null) {
                int position = Helper.getChildPosition(mChosenKid, mMyChildren);
                mMyKidsRecyclerView.getAdapter().notifyItemChanged(position);
            } else {
                mMyKidsRecyclerView.getAdapter().notifyDataSetChanged();
            }
        } else {
            Timber.v("RELOAD TABLE NULL!");
            createKidsAdapter();
        }
    }

    /**
     * Registers this fragment as the row listener, so that row interactions reach
     * showParentKidDialog and switchKid.
     */
    private void createKidsAdapter() {
        mKidsAdapter = new MyChildrenAdapter(getActivity(), mMyChildren);
        mKidsAdapter.setOnClickInterfaceListener(this);
        mMyKidsRecyclerView.setAdapter(mKidsAdapter);
    }

    private boolean mInFragBool = true;

    /**
     * Dismisses the kid dialog if it is showing.
     *
     * @return false if the dialog was dismissed, true otherwise
     */

    public boolean checkIfDialogAttached() {

        // When it dismisses the dialog, it also restores the settings icon and notification
        // visibility, undoing the dialog state applied in onCreateOptionsMenu.
        if (mDialogPlus == null) {
            return true;
        } else {
            if (mDialogPlus.isShowing()) {
                mDialogPlus.dismiss();
                mOptionsMenu.findItem(R.id.action_settings).setIcon(R.drawable.ux_ic_settings);
                mOptionsMenu.findItem(R.id.action_notifications).setVisible(true);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * Only acts after the icons exist. Invalidating the menu makes onCreateOptionsMenu recompute
     * the unread badge, and the adapter rebuild refreshes the per-module icons.
     */
    public void updateBadges() {
        Timber.v("UPDATE BADGES ON ADAPTER!!!");
        if (mIconsSet) {
            Timber.v("DEBUG UPDATE NOTICIATION BADGE AND ICONS");
            getActivity().invalidateOptionsMenu();
            setIconsAdapter();
        }

    }


    /**
     * Asks the ViewModel to pick the selected department from the loaded list. It is skipped until
     * departments are loaded.
     */
    public void checkDepartmentName() {
        if(mViewModel.getMDepartments().getValue() != null) {
            mSelectedDepartmentName = mViewModel.getSelectedDepartment(mViewModel.getMDepartments().getValue()).getDepName();
        }
    }

    /**
     * Shows a green single-line snackbar. The colour lookup falls back to mActivity when
     * getActivity is null.
     */
    public void showSnackUploadedBlogPort(String message) {
        if (mInFragment) {
            int color = ContextCompat.getColor(getActivity() != null ? getActivity() : mActivity, R.color.green_check_in_color);
            SnackbarManager.show(Snackbar.with(getActivity()).text(message).textColor(Color.WHITE).color(color));
        }
    }

    /**
     * Only proceeds when the current realm has active roles. On a successful role lookup, it
     * adopts the role's staff flag, school and user name, then rebuilds the title, header and
     * layout. Multi-user accounts get their count labels blanked, and staff realms request the
     * child counts. An error or null role changes nothing, so the overlay stays up.
     */
    private void switchRealm() {
        Realm currentRealm = RealmController.INSTANCE.getCurrentRealm();
        if (currentRealm != null) {
            if (currentRealm.getActiveUserRoles().size() > 0) {
                RealmController.INSTANCE.getCurrent(getContext(), null, null, new UserRoleCallback() {
                    @Override
                    public void done(UserRole userRole, ParseException e) {
                        if (e == null && userRole != null) {

                            mIsStaff = userRole.getIsStaff();
                            mSchoolName = userRole.getSchool();
                            mChosenName = userRole.getUser().getFullName();

                            setTitle();

                            // Passing the role with a null checking flag makes the header read the
                            // setting from the role's school subclass.
                            setHeaderStaffChecking(userRole, mIsStaff, null);

                            setLayout(false, getContext().getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE));

                            User isMultiUser = (User) ParseUser.getCurrentUser();
                            if(isMultiUser.isMultiUser()) {
                                mAllKidsCountLabel.setText("");
                                mDepKidsCountLabel.setText("");
                            }

                            RealmController controller = RealmController.INSTANCE;
                            Realm simpleRealm = controller.getCurrentRealm();
                            if (simpleRealm != null && simpleRealm.isStaff()) {
                                getAllChildren();
                            }

                        }
                    }
                });
            }
        }
    }

    /**
     * Staff need both modules and child counts before the overlay is hidden; parents only need
     * modules. For example, for staff, modules arriving first does nothing, and the children
     * broadcast then hides the overlay. Clearing both flags makes the next realm switch gather
     * everything again.
     */
    private void checkRemoveLoadingScreen() {
        if (mIsStaff) {
            if (modulesCollected && allChildrenCollected) {
                setVisibilityOnSwitchRelLay(false);
                modulesCollected = false;
                allChildrenCollected = false;
            }
        } else {
            if (modulesCollected) {
                setVisibilityOnSwitchRelLay(false);
                modulesCollected = false;
                allChildrenCollected = false;
            }
        }

    }

    /**
     * Despite the parameter name, true makes the loading overlay visible and disables the options
     * menu and drawer, while false hides it and enables them again. It does nothing before the
     * views are bound.
     */
    private void setVisibilityOnSwitchRelLay(boolean gone) {
        Timber.v("4345 CHECK VISIBILITY ON SWITCH REL");
        if (mMenuSwitchRelLay != null) {
            Timber.v("4345 SET VISIBILITY ON SWITCH REL CHECK IF MENU SWITCH NOT NULL");
            if (gone) {
                setMenuVisibility(false);
                setDrawerState(false);
                Timber.v("4345 SET VISIBILITY ON SWITCH REL CHECK IF GONE");
                if (mMenuSwitchRelLay.getVisibility() == View.GONE) {
                    mMenuSwitchRelLay.setVisibility(View.VISIBLE);
                }
            } else {
                setMenuVisibility(true);
                setDrawerState(true);
                Timber.v("4345 SET VISIBILITY ON SWITCH REL CHECK IF VISIBLE");
                if (mMenuSwitchRelLay.getVisibility() == View.VISIBLE) {
                    Timber.v("4345 SET VISIBILITY ON SWITCH REL GONE");
                    mMenuSwitchRelLay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * A null argument falls back to the role. So either isStaff or userRole must be non-null, and
     * staff with a null staffChecking need a role with a school subclass. For example, isStaff
     * true with staffChecking false hides the icon.
     */
    private void setHeaderStaffChecking(UserRole userRole, Boolean isStaff, Boolean staffChecking) {
        // Shows the staff checking icon for staff when staff checking is enabled
        boolean staff;
        if (isStaff == null) {
            staff = userRole.getIsStaff();
        } else {
            staff = isStaff;
        }
        Boolean check;
        if (staff) {
            if (staffChecking == null) {
                // The Boolean from the school subclass is unboxed by the condition below, so it
                // must not be null.
                check = userRole.getSchoolSubClass().getStaffChecking();
            } else {
                check = staffChecking;
            }
            if (check) {
                mCheckingStaffImageView.setVisibility(View.VISIBLE);
            } else {
                mCheckingStaffImageView.setVisibility(View.GONE);
            }
        } else {
            mCheckingStaffImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Checks with this method if the button on check in / out has
     * been pressed or not.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {


        // For the check-in and check-out images, a down event dims the image to 0.8 and arms
        // navigation. A move or cancel restores full opacity and disarms it. An up event navigates
        // only if nothing disarmed it since the down. Events for these images are always consumed;
        // other views return false.
        int viewId = v.getId();

        if (viewId == R.id.menu_check_in_image_view) {
            switch (event.getAction()) {


                case MotionEvent.ACTION_DOWN:

                    mDoNotGoToCheckInOutBool = false;
                    mCheckInImageView.setAlpha(0.8f);

                    Timber.v("ACTION DOWN");

                    return true;


                case MotionEvent.ACTION_UP:

                    Timber.v("ACTION UP!!!!!!!!!!!!!!!");

                    // A disarmed up only re-arms the flag, because the earlier move or cancel has
                    // already restored the image's alpha.
                    if (mDoNotGoToCheckInOutBool) {
                        mDoNotGoToCheckInOutBool = false;
                    } else {
                        mCheckInImageView.setAlpha(1.0f);
                        mGoToModule.onGoToCheck(false);
                    }
                    return true;


                case MotionEvent.ACTION_MOVE:

                    Timber.v("ACTION MOVE");
                    mDoNotGoToCheckInOutBool = true;
                    mCheckInImageView.setAlpha(1.0f);
                    return true;


                case MotionEvent.ACTION_CANCEL:

                    Timber.v("ACTION CANCEL");
                    mDoNotGoToCheckInOutBool = true;
                    mCheckInImageView.setAlpha(1.0f);
                    return true;


                // Outside touches only restore opacity and leave the navigation flag as it is.
                case MotionEvent.ACTION_OUTSIDE:

                    Timber.v("ACTION OUTSIDE");
                    mCheckInImageView.setAlpha(1.0f);
                    return true;


                default:

                    Timber.v("ACTION DEFAULT");
                    return true;


            }

        } else if (viewId == R.id.menu_check_out_image_view) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    mDoNotGoToCheckInOutBool = false;
                    mCheckOutImageView.setAlpha(0.8f);

                    Timber.v("ACTION DOWN");

                    return true;


                case MotionEvent.ACTION_UP:

                    Timber.v("ACTION UP!!!!!!!!!!!!!!!");

                    if (mDoNotGoToCheckInOutBool) {
                        mDoNotGoToCheckInOutBool = false;
                    } else {
                        mCheckOutImageView.setAlpha(1.0f);
                        mGoToModule.onGoToCheck(true);
                    }

                    return true;


                case MotionEvent.ACTION_MOVE:

                    Timber.v("ACTION MOVE");
                    mDoNotGoToCheckInOutBool = true;
                    mCheckOutImageView.setAlpha(1.0f);
                    return true;


                case MotionEvent.ACTION_CANCEL:

                    Timber.v("ACTION CANCEL");
                    mDoNotGoToCheckInOutBool = true;
                    mCheckOutImageView.setAlpha(1.0f);
                    return true;


                case MotionEvent.ACTION_OUTSIDE:

                    Timber.v("ACTION OUTSIDE");
                    mCheckOutImageView.setAlpha(1.0f);
                    return true;


                default:

                    Timber.v("ACTION DEFAULT");
                    return true;


            }
        }

        return false;

    }

    @Override
    public void action(BannerItem item, boolean isDismiss) {
        // Items without a wrapped action are ignored. Otherwise, the dismiss flag selects dismiss
        // or action, and this fragment is passed in.
        if (item.getItem() == null) return;
        if (isDismiss) {
            item.getItem().dismiss(this);
        } else {
            item.getItem().action(this);
        }

    }

    @Override
    public void onClick(View v) {
        // Check-in passes false and check-out passes true. Clicks on any other view are ignored.
        int viewId = v.getId();
        if (viewId == R.id.menu_check_in_image_view) {
            mGoToModule.onGoToCheck(false);
        } else if (viewId == R.id.menu_check_out_image_view) {
            mGoToModule.onGoToCheck(true);
        }

    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus.
     */
    private void hideKeyboard(Activity context) {
        InputMethodManager manager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Only hide when a view has focus
        if (context.getCurrentFocus() != null) {
            Timber.v("CURRENT FOCUS IS NOT NULL");
            manager.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * Shows a non-cancelable dialog with an error text built from the exception. Retry reopens the
     * realm the controller expected. With no previous realm, or for multi-user accounts, the
     * second button logs out; otherwise it returns to the previous realm. The host must be a
     * FirstPageActivity for these casts.
     */
    private void showCollectedErrorDialog(ParseException e) {

        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.MyDialogTheme).create();
        String msg = ErrorUtils.Companion.getErrorMsg(getContext(), e, e.getMessage());

        dialog.setMessage(msg);
        dialog.setCancelable(false);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.try_again), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Realm expectedRealm = RealmController.INSTANCE.getMExpectedRealm();
                ((FirstPageActivity)getActivity()).onDrawerItemClicked(expectedRealm, false, true);
            }
        });
        Realm previous = RealmController.INSTANCE.getMPreviousRealm();
        User isMultiUser = (User) ParseUser.getCurrentUser();
        if (previous == null || isMultiUser.isMultiUser()) {
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.settings_log_ut), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((FirstPageActivity)getActivity()).logout(true);
                }
            });
        }
        else{
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.tyra_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    ((FirstPageActivity)getActivity()).onDrawerItemClicked(previous, true, false);
                }
            });
        }
        dialog.show();
    }

    /**
     * Reports false when there is no current realm.
     */
    private boolean realmIsStaff(){
        if(RealmController.INSTANCE.getCurrentRealm() != null){
            return RealmController.INSTANCE.getCurrentRealm().isStaff();
        }
        return false;
    }

    /**
     * Skipped while detached. Otherwise, the host is cast to FirstPageActivity and told whether to
     * show the drawer.
     */
    private void setDrawer(boolean mode) {
        if(getActivity() != null) {
            FirstPageActivity activity = (FirstPageActivity) getActivity();
            activity.setDrawer(mode);
        }
    }

    /**
     * Writes the host's drawerEnabled field directly, and is skipped while detached.
     */
    private void setDrawerState(boolean enabled) {
        if(getActivity() != null) {
            FirstPageActivity activity = (FirstPageActivity) getActivity();
            activity.drawerEnabled = enabled;
        }
    }

    /**
     * The shared error and info snackbar: multi-line with white text. It does nothing while
     * detached.
     */
    private void showSnack(String message, int color){
        if (mInFragment) {
            SnackbarManager.show(
                    Snackbar.with(getActivity())
                            .text(message)
                            .textColor(Color.WHITE)
                            .color(color)
                            .type(SnackbarType.MULTI_LINE));
        }
    }
    /**
     * Receives the menu broadcasts for kids, modules and departments.
     */
    private BroadcastReceiver callback = new BroadcastReceiver() {

        @Override
        public void onReceive(Context mContext, Intent intent) {
            // Only the all-kids and modules actions do work here. The department and my-kids
            // broadcasts are just logged, since those results reach this fragment through the
            // ViewModel's LiveData instead.
            String action = intent.getAction();
            Timber.v("77778 ON RECEIVE CALLBACK ACTION IS %s", action);
            switch (action) {
                case "se.weltalor.android.tyra.menu.get.all.departments":
                    Timber.v("9233 AF GET ALL DEPARTMENTS CALLBACKKKKK");
                    break;
                case "se.weltalor.android.tyra.menu.all.kids":
                    callbackAllChildren(intent);

                    break;
                case "se.weltalor.android.tyra.menu.my.kids":
                    Timber.v("553311 CALLBACK MY KIDS");
                    break;
                case "se.weltalor.android.tyra.menu.get.modules":
                    callbackModules(intent);

                    break;
                default:

                    break;
            }

        }

    };

    /**
     * Navigation callbacks the host activity implements. This fragment never navigates by itself.
     */
    public interface GoToModule {
        /**
         * True for check-out and false for check-in, as the image handlers use it.
         */
        void onGoToCheck(boolean isCheckOut);

        void onGoTPush(String itemId, String how, String title, List<String> kidObjsIds, DestType mDestObject);

        /**
         * Icon clicks call this with the module position, the module name, the kid id, the kid
         * name, the kid, and mSchoolName, in that order.
         */
        void onGoToPModules(int pos, String schoolName, String kidObjId, String kidFullName, Kid mChosenKid, String schoolSubClass);

        void onGoToSelectSchoolClass(int pos, String moduleName, String schoolName);

        void onGoToChildrenProfiles(Kid kid);

        void onGoToSettings(ParseObject user);

        void onGoToNotifications();

        void OnGoToLatestEvents(Event event);

        /**
         * Called from the staff checking image with a null destination and false.
         */
        void onGoToStaffLogOverview(DestType destObj, Boolean checkIn);

        /**
         * True for the whole-school count and false for the selected department's count.
         */
        void onGoTAttendanceInfo(boolean allKids);
    }
}
