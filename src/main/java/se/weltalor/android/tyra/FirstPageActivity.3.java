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
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app_controller.AppController;

import base_data.BaseDataFactory;
import com.parse.ParseUser;

import connection.InternetSnackBars;

import contact.AddEditAlternativeContactFragment;
import contact.ContactColleaguesFragment;
import contact.ContactDetailsFragment;
import contact.ContactsAddEditContactFragment;
import contact.ContactsModuleFragment;
import contact.ContactsSubsFragment;

import custom.selectdepartments.SelectDepartmentsFragment;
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
import java.util.Calendar;
import java.util.EmptyStackException;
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
import menu.drawer.screens.ChoseMulti.ChoseMultiFragment;
import menu.drawer.screens.ChoseSingle.ChoseSingleFragment;
import menu.kids_settings.KidSettingsFragment;
import model.DestType;
import model.Realm;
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
import alvifen.ChildFragment;
import alvifen.DepartmentFragment;

import pdf.OpenPdfViewer;
import lansatro.ScheduleChooseWhichFragment;
import lansatro.SchedulePersParentFragment;
import lansatro.SchedulePersTeacherFragment;
import lansatro.WeekPersOverviewFragment;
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
import util.OpenFragmentFactory;

/**
 * Hosts the app's fragments and implements their navigation callbacks. mFragmentStack holds
 * fragment tags in the order they were opened. Transactions are handed to mViewModel's commit
 * value instead of being committed directly.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule,
        MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact,
        SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment,
        SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity, ScheduleParentFragment.GoToModule,
        ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule,
        NewGroupFragment.GoToModule, EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule, OpenFragmentFactory,
        NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule,
        WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule,
        RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule,
        NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk,
        OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule,
        ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule,
        ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums,
        CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule,
        LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule,
        ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener,
        SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener,
        SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo,
        RequestNotificationPermissionLauncher {
    private boolean mSavedInstanceBool = false;
    // This holds as many entries as mFragmentStack, and entry i is the title for tag i.
    private Stack<String> mFragmentTitles;
    public Stack<String> mFragmentStack;
    // Reassigned each time a menu fragment is created, so it names only the newest one.
    private String MENU_TAG;
    private String SPLASH_TAG;
    private InternetSnackBars mInternetSnackBars;
    private RelativeLayout mRelLay;
    public boolean drawerEnabled;
    private DrawerLayout mDrawerLayout;
    private Handler mMultiPinHandler;
    private boolean mShowPin;
    private boolean mOnResume;
    private boolean hasPush;
    private boolean goingToPush;

    private Fragment mSplashFragment;
    public FirstPageActivityViewModel mViewModel;
    private long mediumAnim;

    // Needs a logged-in current user and a support action bar. Multi users get ChoseMultiFragment
    // tagged "multi_drawer", and others get ChoseSingleFragment tagged "single_drawer".
    private void initDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        setActionBarFont(findViewById(R.id.action_bar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Only multi users have the current role data refreshed when the drawer closes.
                if (((User) ParseUser.getCurrentUser()).isMultiUser()) {
                    RealmController.INSTANCE.getMCurrentUserRoleLiveData().refresh();
                }
            }
        };
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        Fragment fragment;
        if ((((User) ParseUser.getCurrentUser()).isMultiUser())) {
            fragment = ChoseMultiFragment.Companion.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container_drawer, fragment, "multi_drawer").commit();
        } else {
            fragment = new ChoseSingleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container_drawer, fragment, "single_drawer").commit();
        }

    }

    // Assumes the toolbar's first child is its title TextView. Also assumes the font file exists
    // under assets/fonts/ with the name given in R.string.tyra_font.
    private void setActionBarFont(Toolbar toolbar) {
        TextView mTitle = (TextView) toolbar.getChildAt(0);
        String fontName = "fonts/" + getString(R.string.tyra_font);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), fontName);
        mTitle.setTypeface(myTypeface);
    }

    // Saves an empty bundle so no fragment state is restored
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    // Restarts the activity instead of restoring its state
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The saved state is always empty, so the activity is started again with the same intent
        // extras and this instance finishes. The base restore is never called.
        goToFirstPageActivity(FirstPageActivity.this, getIntent().getExtras(), true);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed even when the drawer is disabled, so it never reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            if (drawerEnabled) {
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Builds the splash from the push payload and queues it through doTransaction.
    private void checkPushWhichObjToSendToSplash(String lastString, String extraData, String extraData2, ArrayList<String> lastMessageArgs, DestType destType) {
        Timber.v("Error no splash 18");
        mSplashFragment = SplashFragment.newInstance(extraData, lastString, extraData2, lastMessageArgs, destType);
        doTransaction();
        mSavedInstanceBool = false;
    }

    // Requires mSplashFragment to be set. The splash is added, not replaced, as the first
    // fragment. The transaction is handed to the view model's commit value rather than committed
    // here.
    private void doTransaction() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment's toString() is used as both its tag and its back-stack name, so it can
        // later be found from the entry in mFragmentStack.
        SPLASH_TAG = mSplashFragment.toString();
        // A tag and its title are pushed together so both stacks stay at the same depth.
        mFragmentStack.add(SPLASH_TAG);
        mFragmentTitles.add(getString(R.string.tyra_splash));
        transaction.add(R.id.container, mSplashFragment, SPLASH_TAG);
        transaction.addToBackStack(SPLASH_TAG);
        mViewModel.getMCommit().setValue(transaction);
        mViewModel.setMSplashInitialized(true);
    }

    @Override
    public void OnGoToMenuFrSplash(String lastNotice, String extraData, boolean isFileShare) {
        Fragment fragment = MenuFragment.newInstance(lastNotice, extraData, isFileShare);
        MENU_TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the splash from the container, and addToBackStack records the change so
        // popping this entry brings the previous fragment back. The splash tag stays below the
        // menu tag in mFragmentStack.
        transaction.replace(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(MENU_TAG);
        mFragmentStack.add(MENU_TAG);
        mFragmentTitles.add(getString(R.string.tyra_menu_first_page));
        mViewModel.getMCommit().setValue(transaction);
    }

    // Same as OnGoToMenuFrSplash, but the menu also receives the push payload and the last child's
    // class and id.
    @Override
    public void OnGoToMenuFrSplashPush(String lastString, String extraData,
                                       String extraData2, ArrayList<String> lastMessageArgs,
                                       String lastKidClass, String lastKidId,
                                       boolean isFileShare, DestType destType) {
        Fragment fragment = MenuFragment.newInstance(lastString, extraData, extraData2, lastMessageArgs, lastKidClass, lastKidId, isFileShare, destType);
        MENU_TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(MENU_TAG);
        mFragmentStack.add(MENU_TAG);
        mFragmentTitles.add(getString(R.string.tyra_menu_first_page));
        mViewModel.getMCommit().setValue(transaction);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getTimeInMillis returns epoch milliseconds, so the Swedish locale does not change the
        // stored value.
        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putLong("check_pin", Calendar.getInstance(new Locale("sv", "SE")).getTimeInMillis()).apply();
        // This stays true while paused, and onResume sets it back to false.
        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putBoolean("on_push_pause", true).apply();
        // Realm state is saved only when a user is logged in and a realm is selected.
        if (RealmController.INSTANCE != null && ParseUser.getCurrentUser() != null) {
            if (RealmController.INSTANCE.getCurrentRealm() != null) {
                Timber.v("7171717 ON PAUSE SAVE TO REALM PERSISTANCE");
                RealmController.INSTANCE.realmPersistence(FirstPageActivity.this).save(FirstPageActivity.this);
            }
        }
        try {
            // User roles are cleared on every pause. A failure is only logged, so onPause still
            // finishes.
            BaseDataFactory.getBaseDataController(FirstPageActivity.this).clearUserRoles();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.w("onPause: ERROR SETTING USERROLES ARRAYS TO NULL");
        }
    }


    // There are three paths. If the app controller is not running, it is only started. On the
    // first run after mRunAppState was false, the flag is set and an ActiveState is published.
    // Only on later resumes can the pin overlay be shown. The prefs reset and the connection check
    // run on every path.
    @Override
    protected void onResume() {
        super.onResume();
        if (AppController.INSTANCE.isRunning()) {
            mOnResume = true;
            if (mViewModel.getMRunAppState()) {
                User user = ((User) ParseUser.getCurrentUser());

                if (user.isMultiUser()) {
                    if (mShowPin) {
                        // The pin is not shown while hasPush or goingToPush is set.
                        if (!hasPush && !goingToPush) {
                            showMultiPinRelLay(true);
                        }
                    }
                }
                // The dispatch receives mShowPin as it was before this resume. The next line then
                // sets it from isMultiUser(), so a multi user is asked for the pin starting with
                // the following resume, not this one.
                mViewModel.callAppStateDispatch(true, mShowPin);
                mShowPin = user.isMultiUser();
            } else {
                mViewModel.setMRunAppState(true);
                // The pin is flagged only when init has completed and mShowPin is set.
                mViewModel.getMActive().setValue(new ActiveState(true, mViewModel.getMInit() && mShowPin));
            }
        } else {
            AppController.INSTANCE.startRunning();
        }

        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putBoolean("on_push_pause", false).apply();

        mViewModel.getInternetLiveData().checkConnection(mInternetSnackBars);
    }

    public void showMultiPinRelLay(final boolean show) {
        // Showing waits 500 ms, while hiding runs at once. The user and mShowPin are read when the
        // runnable runs, not when it is posted. A hide request for a single user, or with mShowPin
        // false, does nothing, so the overlay keeps its current state.
        mMultiPinHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((User) ParseUser.getCurrentUser()).isMultiUser()) {
                    if (mShowPin) {
                        // Skip if the pin view is already visible; close the drawer before showing it
                        if (show) {
                            if (isPinCodeVisible()) {
                                return;
                            }
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(GravityCompat.START);
                            }
                            // The view starts fully transparent before it is made visible, so it
                            // fades in over mediumAnim instead of appearing at full opacity.
                            mRelLay.setAlpha(0f);
                            mRelLay.setVisibility(View.VISIBLE);

                            // The null listener clears one left from an earlier animation, because
                            // a view reuses a single ViewPropertyAnimator.
                            mRelLay.animate()
                                    .alpha(1f)
                                    .setDuration(mediumAnim)
                                    .setListener(null);

                            // The toolbar is hidden together with the overlay. The hide branch
                            // below does not make it visible again.
                            showToolbar(false);
                        } else {
                            mRelLay.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, show ? 500 : 0);
    }

    private void showToolbar(boolean show) {
        Toolbar toolbar = findViewById(R.id.action_bar);
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    // peek() throws EmptyStackException on an empty stack, which is caught below. The top tag must
    // belong to a MenuFragment, and only staff realms refresh the children status.
    private void updateMenuFragment() {
        try {
            if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment) {
                MenuFragment fragment = ((MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG));
                if (fragment != null) {
                    if (RealmController.INSTANCE.getCurrentRealm() != null) {
                        if (RealmController.INSTANCE.getCurrentRealm().isStaff()) {
                            fragment.updateChildrenInStatus();
                        }
                    }
                }
            }
        } catch (EmptyStackException e) {
            Timber.e(e);
        }
    }

    public void callNoticeController() {
        Timber.v("CALL FETCH NOTIFICATIONS");
        NoticeController.getDefaultController(FirstPageActivity.this).checkActiveRealmFetchNotices(FirstPageActivity.this, false, new NoticeController.FetchedCallback() {
            @Override
            public void allFetched() {
                Timber.v("ALL FETCHED CALLED!");
                // The stack is checked here instead of catching EmptyStackException, because
                // peek() on an empty stack would throw inside the callback.
                if (mFragmentStack != null && !mFragmentStack.isEmpty()) {
                    if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment) {
                        MenuFragment fragment = ((MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG));
                        if (fragment != null) {
                            Realm realm = RealmController.INSTANCE.getCurrentRealm();
                            if (realm != null) {
                                // Non-staff users get their menu badges updated. For staff, the
                                // options menu is rebuilt instead.
                                if (!realm.isStaff()) {
                                    fragment.updateBadges();
                                } else {
                                    invalidateOptionsMenu();
                                }
                            }
                        }
                    }
                }
            }
        });
    }




}
