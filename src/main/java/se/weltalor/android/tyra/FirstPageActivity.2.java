package se.weltalor.android.tyra;

import admin.OnGoToSuperWhichFragment;
import admin.SuperAddContactFragment;
import admin.SuperAddDepartmentFragment;
import admin.SuperChangeDepsFragment;
import admin.SuperContactFragment;
import admin.SuperInChangeDepsFragment;
import admin.SuperInContactsFragment;
import admin.admin.children.SuperChangeChildrenNameFragment;
import admin.admin.children.SuperCheckChildrenToDoFragment;
import admin.admin.children.edit.SuperEditChildFragment;
import admin.admin.contacts.SuperContactAddEditFragment;
import admin.admin.contacts.SuperContactsFragment;
import admin.admin.invoice_tracking.InvoiceTrackingAddEditRecipientListener;
import admin.admin.invoice_tracking.InvoiceTrackingBillOverViewListener;
import admin.admin.invoice_tracking.InvoiceTrackingChooseRecipientsListener;
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillListener;
import admin.admin.manage_users.screens.active.ActiveFragment;
import admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment;
import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoFragmentKotlin;
import admin.admin.multi_user.screens.MultiCreateUserFragment;
import admin.admin.multi_user.screens.MultiCreateUserInfoVerifyFragment;
import admin.admin.multi_user.screens.MultiEditUserFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app_controller.AppController;
import com.parse.ParseUser;

import connection.InternetSnackBars;

import contact.AddEditAlternativeContactFragment;
import contact.ContactColleaguesFragment;
import contact.ContactDetailsFragment;
import contact.ContactsAddEditContactFragment;
import contact.ContactsModuleFragment;
import contact.ContactsSubsFragment;

import custom.selectdepartments.SelectDepartmentsFragment;

import dialogs.UpdateDialog;
import documentation.StartImageActivity;
import documentation.comment.CommentsFragment;
import documentation.curriculums.model.OnGoBackFromCurriculums;
import documentation.models.CurriculumGoTo;
import event.screens.add.AddEditEventFragment;
import event.screens.date_select.EventSelectDateFragment;
import event.screens.filter.NewEventFilterFragment;
import event.screens.filter.NewEventSelectCategoriesFragment;
import event.screens.inevent.InEventsFragment;
import event.screens.list.EventsFragment;

import groups.EditGroupFragment;
import groups.GroupDetailFragment;
import groups.GroupsFragment;
import groups.NewGroupFragment;
import interfaces.OnRunValidatorNoFetch;
import interfaces.OnRunValidatorNoPin;
import interfaces.ToolBarVisibilityListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Stack;
import login.screens.myUserRoles.MyUserRolesFragmentKotlin;
import login.screens.register.RegisterUserFragmentKotlin;

import lost_and_found.dialog.LostAndFoundBottomSheetDialog;
import lost_and_found.screens.add.LostAndFoundAddFragment;
import lost_and_found.screens.lnf.LostAndFoundFragment;
import lost_and_found.screens.pickup.LostAndFoundPickUpFragment;
import menu.MenuFragment;
import menu.SplashFragment;
import menu.drawer.model.OnItemClickListener;
import menu.drawer.model.OnPinOk;
import menu.drawer.model.OnTouchListenerMulti;
import menu.kids_settings.KidSettingsFragment;
import model.DestType;
import model.User;
import milenex.NoticeController;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.screens.history.ObsHistoryFragment;
import observations.screens.observationsmain.ObservationsMainFragment;
import observations.screens.selectkid.ObsSelectKidHistoryFragment;
import observations.screens.settings.ObsMassSetDialog;
import observations.screens.settings.ObsSettingsFragment;
import org.json.JSONException;
import org.json.JSONObject;
import alvifen.ChildFragment;
import alvifen.DepartmentFragment;

import pdf.OpenPdfViewer;
import lansatro.ScheduleChooseWhichFragment;
import lansatro.SchedulePersParentFragment;
import lansatro.SchedulePersTeacherFragment;
import lansatro.WeekPersOverviewFragment;

import push.PushHelper;
import push.PushPermission;
import push.RequestNotificationPermissionLauncher;
import schedule.ScheduleParentFragment;
import schedule.ScheduleTeacherFragment;
import schedule.WeekOverviewFragment;

import settings.model.ChangePasswordMobileInterface;
import settings.model.ChangePhoneNumberInterface;
import settings.screens.agreements.MyAgreementsFragment;
import settings.screens.changeEmail.ChangeEmailFragment;
import settings.screens.changePassword.email.ChangePasswordEmailFragment;
import settings.screens.changePassword.mobile.ChangePasswordMobileFragment;
import settings.screens.changePin.ChangePinFragment;
import settings.screens.convert.ConvertToMobileFragment;
import settings.screens.push.PushSettingsFragment;
import settings.screens.settingsModule.SettingsModuleFragment;
import ska.model.ChooseBlogDocListener;
import ska.model.ChooseDocumentListener;
import ska.model.OnGoToSkaAddEditListener;
import ska.model.OnGoToSkaListener;
import ska.model.SkaAddCardDoneListener;
import ska.model.SkaAddEditDocumentListener;
import ska.model.SkaAddEditPdfListener;
import ska.model.SkaAddEditRelationsListener;
import ska.model.SkaChooseKidsListener;
import ska.model.SkaChooseTeachersListener;
import ska.model.SkaEditImageListener;
import ska.model.SkaPreviewDocumentListener;
import ska.model.SkaSaveSettingsListener;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;

import timber.log.Timber;

import user_role.RealmController;
import util.Analytics;
import util.CacheUtil;
import util.FirstPageActivityAlertUtilKt;
import util.OpenFragmentFactory;

/**
 * This activity hosts all module fragments and receives their navigation callbacks through the
 * interfaces listed here.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule,ChildFragment.GoToModule,
        DepartmentFragment.GoToModule,EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment,
        SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag, SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule,
        OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule, AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule,
        ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule,
        ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti,
        OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule,
        ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums,CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener,
        SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener,
        SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface,
        CurriculumGoTo, RequestNotificationPermissionLauncher {

    public FirstPageActivityViewModel mViewModel;
    private RelativeLayout mRelLay;
    private Handler mMultiPinHandler;
    private Runnable gotoPinCode;
    private Fragment mSplashFragment;
    private Bundle extras;
    private boolean mPushBool = false;
    private boolean mSavedInstanceBool = false;
    private String mJsonData;
    // This stack is read with peek by setDrawer and passed to analytics after each commit.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;
    private String MENU_TAG;

    private DrawerLayout mDrawerLayout;
    private boolean initOnResumeFetchBool = false;

    private UpdateDialog mLogoutDialog;

    private long mediumAnim;
    private Locale mSweden;

    private InternetSnackBars mInternetSnackBars;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Force overridePendingTransitions over standard animations
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_out);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // This must be set before checkIfFinish, which reads it. A launch counts as a push only
        // when the "com.parse.Data" extra holds a string.
        hasPush = getIntent().getExtras() != null && getIntent().getExtras().getString("com.parse.Data") != null;
        checkIfFinish();

        mMultiPinHandler = new Handler();
        // This is the platform's medium animation duration in milliseconds.
        mediumAnim = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        setContentView(R.layout.activity_first_page);
        mRelLay = findViewById(R.id.multi_pin_load_rel_lay);
        pushLoading = findViewById(R.id.push_load_rel_lay);

        mSweden = new Locale("sv", "SE");
        mLogoutDialog = UpdateDialog.newInstance(getString(R.string.tyra_loggin_out), "");
        mFragmentStack = new Stack<>();
        mFragmentTitles = new Stack<>();

        mViewModel = ViewModelProviders.of(this).get(FirstPageActivityViewModel.class);
        // Both flags default to true when the intent does not carry them.
        mViewModel.setMRunAppState(getIntent().getBooleanExtra("run_app_state", true));
        mViewModel.setMConfigChange(getIntent().getBooleanExtra("config_change", true));
        // Each transaction is committed once, then the LiveData is reset to null. Without the
        // reset, a re-subscribing observer would receive the last value again and commit it a
        // second time. The null check keeps that reset from looping back in here. The push overlay
        // is checked after every commit.
        mViewModel.getMCommit().observe(this, new Observer<FragmentTransaction>() {
            @Override
            public void onChanged(FragmentTransaction transaction) {
                if (transaction != null) {
                    transaction.commit();
                    // The current screen is logged from the fragment stack after the commit, so
                    // the new fragment must already be pushed onto the stack.
                    Analytics.INSTANCE.logCurrentScreen(FirstPageActivity.this, mFragmentStack);
                    mViewModel.getMCommit().setValue(null);
                    checkPushLoading();
                }
            }
        });
        // Init runs in two steps. When MConfigChange is set (it defaults to true from the intent),
        // the first active state only dispatches app state and clears the flag. invokeInit runs on
        // a later active emission while MInit is still set.
        mViewModel.getMActive().observe(this, new Observer<ActiveState>() {
            @Override
            public void onChanged(ActiveState activeState) {
                if (activeState != null) {
                    if (activeState.getActive()) {
                        if (mViewModel.getMInit()) {
                            if (mViewModel.getMConfigChange()) {
                                mViewModel.callAppStateDispatch(true, activeState.getShowPin());
                                mViewModel.setMConfigChange(false);
                            } else {
                                invokeInit(savedInstanceState);
                            }
                        }

                        if (activeState.getShowPin()) {
                            // Because invokeInit clears MInit, the pin can be posted in the same
                            // emission that ran init. It is held back while a push launch is
                            // pending or in progress.
                            if (!hasPush && !goingToPush && !mViewModel.getMInit()) {
                                mMultiPinHandler.post(gotoPinCode);
                            }
                        }

                        // The refresh runs only once init has finished, and only once per
                        // mOnResume, since the flag is cleared here.
                        if (mOnResume && !mViewModel.getMInit()) {
                            callNoticeController();
                            mViewModel.getImportantMsgsController().getImportantMessages(FirstPageActivity.this);
                            updateMenuFragment();
                            mOnResume = false;
                        }

                    } else {
                        // Any inactive state sends the user to login and closes this activity. A
                        // null state is ignored.
                        LoginActivity.Companion.goToLoginActivity(FirstPageActivity.this, false);
                        finish();
                    }
                }
            }
        });
        mViewModel.getMLogout().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean logoutActive) {
                // A null value is ignored. Only true or false show or dismiss the logout dialog.
                if (logoutActive != null) {
                    if (logoutActive) {
                        mLogoutDialog.show(getSupportFragmentManager(), "log.out.user.dialog");
                    } else {
                        mLogoutDialog.dismiss();
                    }
                }
            }
        });

        mInternetSnackBars = new InternetSnackBars(this);
        mInternetSnackBars.setUpConnection(mViewModel.getInternetLiveData(), null);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        CacheUtil.initPeriodicCacheCleaning(this);
    }



    private boolean mOnResume;
    private boolean hasPush;
    private boolean goingToPush;
    // A push launch is closed right away when the API is abandoned. Normal launches are not
    // affected.
    private void checkIfFinish() {
        AppController apc = AppController.INSTANCE;
        if (hasPush && apc.apiIsAbandoned()) {
            finish();
        }
    }

    private RelativeLayout pushLoading;
    // This runs after every committed transaction, but acts only while goingToPush is set. It
    // assumes a logged-in current user that is a User with a non-null multi-user flag. Multi-users
    // get the pin screen. The toolbar is restored only for other users, because the pin screen
    // follows for multi-users. Clearing both flags makes this run once per push.
    private void checkPushLoading() {
        if (goingToPush) {
            User user = (User) ParseUser.getCurrentUser();
            Boolean multi = user.isMultiUser();
            if (multi) {
                mMultiPinHandler.post(gotoPinCode);
            }

            showPushLoading(false, !multi);
            hasPush = false;
            goingToPush = false;
        }
    }
    // Posting defers the visibility change until the current main-thread work finishes. The
    // toolbar is toggled opposite to the overlay only when toolBar is true.
    private void showPushLoading(boolean show, boolean toolBar) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                pushLoading.setVisibility(show ? View.VISIBLE : View.GONE);
                if (toolBar) {
                    showToolbar(!show);
                }
            }
        });
    }

    // checkPushInit may add the splash and start push routing, so it runs before the drawer is set
    // up. MInit is cleared last so the rest of the active observer sees init as done.
    private void invokeInit(Bundle savedInstanceState) {
        checkCurrentRemoved();
        checkPushInit(savedInstanceState);
        initDrawer();
        mViewModel.setMInit(false);
    }

    private void checkCurrentRemoved() {
        if (RealmController.INSTANCE.getMCurrentRemoved()) {
            FirstPageActivityAlertUtilKt.showCurrentRemovedDialog(this);
            RealmController.INSTANCE.setMCurrentRemoved(false);
        }
    }

    // The drawer and up button are unlocked only while the top of the fragment stack is the menu.
    // Disabling always locks the drawer closed. peek throws on an empty stack, so this must not be
    // called before a fragment is pushed.
    public void setDrawer(boolean enable) {
        if (enable) {
            String currentStackTitle = mFragmentStack.peek();
            if (currentStackTitle.equals(MENU_TAG)) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void checkPushInit(Bundle savedInstanceState) {
        // Push data is read only on a fresh start. After a restore the intent is not parsed again,
        // so the same push is not routed twice.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            mSavedInstanceBool = false;
            if (extras == null) {
                mPushBool = false;
            } else if (extras.getString("com.parse.Data") != null) {
                mJsonData = extras.getString("com.parse.Data");
                mPushBool = true;
                try {
                    JSONObject mJsonObject = new JSONObject(mJsonData);

                    // stringFrom stays empty when "from" is absent, and such a push is still
                    // routed. Only "check" and "invite" cancel push handling.
                    String stringFrom = "";
                    if (mJsonObject.has("from")) {
                        if (mJsonObject.getString("from") != null) {
                            stringFrom = mJsonObject.getString("from");
                        } else {
                            stringFrom = "check";
                        }
                    }

                    if (!stringFrom.equals("check")) {

                        String pushId = null;
                        String pushTitle = "";
                        ArrayList<String> kidIdArray = null;
                        DestType dt = null;

                        if (mJsonObject.has("id")) {
                            if (mJsonObject.getString("id") != null) {
                                pushId = mJsonObject.getString("id");
                            }
                        }
                        if (mJsonObject.has("title")) {
                            if (mJsonObject.getString("title") != null) {
                                pushTitle = mJsonObject.getString("title");
                            } else {
                                pushTitle = null;
                            }
                        }

                        if (mJsonObject.has("kidIdArray")) {
                            if (mJsonObject.getString("kidIdArray") != null) {
                                kidIdArray = new ArrayList<>();
                                Timber.v("KID ID ARRAY IS: %s", mJsonObject.getString("kidIdArray"));
                                // kidIdArray arrives as one string. It is split on commas and
                                // every character outside A-Z, a-z and 0-9 is dropped. For
                                // example, ["a1","b2"] gives a1 and b2.
                                String[] mCurrentKidIdArrayStringArray = mJsonObject.getString("kidIdArray").split(",");
                                for (String s : mCurrentKidIdArrayStringArray) {
                                    Timber.v("String: %s", s);
                                    kidIdArray.add(s.replaceAll("[^A-Za-z0-9]", ""));
                                }
                            }
                        }

                        // dest is parsed in its own try, so a bad dest leaves dt null while the
                        // push is still routed. JSONObject.get throws when a key is absent, so
                        // missing any of the four keys drops the whole dest.
                        if (mJsonObject.has("dest")) {
                            JSONObject jDest;
                            try {
                                jDest = mJsonObject.getJSONObject("dest");
                                if (jDest != null) {
                                    if (jDest.length() > 0) {
                                        Timber.v("110033 SET NEW DEST TYPE ON CREATE");
                                        String mSchoolId = null;
                                        String mSchoolName = null;
                                        String mSchoolDisplayName = null;
                                        // This stays -1 only if dest_type is present but getInt is
                                        // never reached. On success, all four fields come from the
                                        // JSON.
                                        int mDestType = -1;
                                        boolean mIsFromPush = true;
                                        if (jDest.get("school_id") != null) {
                                            mSchoolId = jDest.getString("school_id");
                                        }
                                        if (jDest.get("school_name") != null) {
                                            mSchoolName = jDest.getString("school_name");
                                        }
                                        if (jDest.get("school_display_name") != null) {
                                            mSchoolDisplayName = jDest.getString("school_display_name");
                                        }
                                        if (jDest.get("dest_type") != null) {
                                            //noinspection MagicConstant
                                            mDestType = jDest.getInt("dest_type");
                                        }
                                        dt = new DestType(mSchoolId, mSchoolName, mSchoolDisplayName, mDestType, mIsFromPush);
                                    }
                                }
                            } catch (JSONException e) {
                                Timber.v("Error no splash 2");
                                e.printStackTrace();
                            }
                        }

                        initOnResumeFetchBool = true;

                        // Invite pushes skip routing and clear both push flags, so the splash
                        // below starts as on a normal launch. Every other push shows the loading
                        // overlay and marks the notice controller as fetching before routing.
                        if (!stringFrom.equals("invite")){
                            showPushLoading(true, true);
                            NoticeController.getDefaultController(this).setFetchingPush(true);
                            checkPushWhichObjToSendToSplash(stringFrom, pushId, pushTitle, kidIdArray, dt);
                        } else {
                            mPushBool = false;
                            hasPush = false;
                        }

                    } else {
                        // "check" pushes are dropped the same way, which falls through to the
                        // splash.
                        mPushBool = false;
                        hasPush = false;
                    }
                } catch (JSONException e1) {
                    Timber.v("Error no splash 1");
                }
            } else {
                Timber.v("Error no splash 18");
            }
        } else {
            // Both branches set mSavedInstanceBool. A restored activity therefore never adds a new
            // splash on top of its restored fragments.
            extras = getIntent().getExtras();
            if (extras == null) {
                mPushBool = false;
                mSavedInstanceBool = true;
            } else {
                mSavedInstanceBool = true;
            }
        }
        Timber.v("Error no splash 5");
        // Without push data or saved state, start from the splash fragment
        if (!mPushBool && !mSavedInstanceBool) {
            initOnResumeFetchBool = true;
            Timber.v("Error no splash 4");
            mSplashFragment = SplashFragment.newInstance();
            doTransaction();
        }

        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushHelper.createPushChannel("push_notification_channel", getString(R.string.app_name), this);
        }

        // The permission check runs on every init, whether or not the launch came from a push.
        PushPermission.checkPermissions(this);
    }



}
