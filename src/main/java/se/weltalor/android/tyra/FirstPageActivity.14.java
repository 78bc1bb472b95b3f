package se.weltalor.android.tyra;

import absence.screens.child.AbsenceChildFragment;

import admin.OnGoToSuperWhichFragment;
import admin.SuperAddContactFragment;
import admin.SuperAddDepartmentFragment;
import admin.SuperChangeDepsFragment;
import admin.SuperContactFragment;
import admin.SuperInChangeDepsFragment;
import admin.SuperInContactsFragment;
import admin.SuperUserMenuOption;
import admin.admin.absence.AdminAbsenceFragment;
import admin.admin.blog_port.SuperBlogPortFragment;
import admin.admin.children.SuperChangeChildrenNameFragment;
import admin.admin.children.SuperCheckChildrenToDoFragment;
import admin.admin.children.edit.SuperEditChildFragment;
import admin.admin.contacts.SuperContactAddEditFragment;
import admin.admin.contacts.SuperContactsFragment;
import admin.admin.document.DocumentSettingsFragment;
import admin.admin.events.AdminEventsFragment;
import admin.admin.invoice.ManageInvoicesFragment;
import admin.admin.invoice_tracking.InvoiceTrackingAddEditRecipientListener;
import admin.admin.invoice_tracking.InvoiceTrackingBillOverViewListener;
import admin.admin.invoice_tracking.InvoiceTrackingChooseRecipientsListener;
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillListener;
import admin.admin.invoice_tracking.screens.admin.InvoiceTrackingAdminFragment;
import admin.admin.manage_users.screens.active.ActiveFragment;
import admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment;
import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoFragmentKotlin;
import admin.admin.multi_user.screens.MultiCreateUserFragment;
import admin.admin.multi_user.screens.MultiCreateUserInfoVerifyFragment;
import admin.admin.multi_user.screens.MultiEditUserFragment;
import admin.admin.schedule.AdminLockedScheduleFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
import admin.admin.schedule.SuperScheduleChooserFragment;
import admin.admin.stat.StatisticsSettingsFragment;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.parse.ParseException;
import com.parse.ParseUser;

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
import java.util.List;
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
import model.UserRole;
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
import user_role.UserRoleCallback;
import util.OpenFragmentFactory;

/**
 * Hosts the screens as fragments in R.id.container and receives the navigation callbacks for all
 * the interfaces listed below. Each push must keep three things in step: the FragmentManager back
 * stack, mFragmentStack and mFragmentTitles.
 */
public class FirstPageActivity
        extends AppCompatActivity
        implements
        SplashFragment.GoToModule,
        MenuFragment.GoToModule,
        ChildFragment.GoToModule,
        DepartmentFragment.GoToModule,
        ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact,
        SuperInContactsFragment.OnGoBackToSuperContactFrag,
        SuperContactFragment.OnGoToAddContactFragment,
        SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity,
        ScheduleParentFragment.GoToModule,
        ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule,
        NewGroupFragment.GoToModule,
        EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule,
        CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule,
        OpenFragmentFactory,
        NotificationsCenterModule.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet,
        InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule,
        WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule,
        OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperContactsFragment.OnGoToSuperContactAddEdit,
        ContactsSubsFragment.OnGoToAddEditContact,
        ContactsAddEditContactFragment.GoToModule,
        SuperContactAddEditFragment.GoToModule,
        KidSettingsFragment.GoToModule,
        PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule,
        RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule,
        ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule,
        NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule,
        ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch,
        OnItemClickListener,
        OnTouchListenerMulti,
        OnPinOk,
        OnRunValidatorNoPin,
        ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule,
        ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule,
        ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums,
        CommentsFragment.GoToModule,
        ObsMassSetDialog.GoTo,
        OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule,
        LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule,
        ToolBarVisibilityListener,
        OnGoToSkaListener,
        OnGoToSkaAddEditListener,
        SkaAddEditDocumentListener,
        SkaAddCardDoneListener,
        SkaSaveSettingsListener,
        SkaChooseTeachersListener,
        SkaEditImageListener,
        SkaAddEditPdfListener,
        SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener,
        ChooseBlogDocListener,
        ChooseDocumentListener,
        SkaPreviewDocumentListener,
        SkaChooseKidsListener,
        ObsEntryGoToModule,
        ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule,
        StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface,
        ChangePasswordMobileInterface,
        CurriculumGoTo,
        RequestNotificationPermissionLauncher {

    // Opening code never commits a transaction itself. It hands the transaction to this view model
    // through getMCommit(), and whatever observes that performs the commit.
    public FirstPageActivityViewModel mViewModel;

    // Each of these holds the tag of the latest instance of one admin screen, set when that screen
    // is opened from OnGoTSuperWhichFragment. Opening the screen again overwrites it, so only the
    // newest instance can be referred to by it.
    private String SUPER_DEPS_CHANGE_TAG;
    private String CHANGE_TAG_TAG;
    private String INVITE__TAG;
    private String SUPER_INVOICE_SPAIN_TAG;
    private String SUPER_CONTACT_TAG;

    // Tags of the pushed fragments, with the top one current. The stack must never be empty when a
    // screen is pushed, because peek() on an empty java.util.Stack throws EmptyStackException.
    public Stack<String> mFragmentStack;
    // Titles in parallel with mFragmentStack: one entry is pushed with every tag. If one stack is
    // pushed without the other, the title restored for a screen belongs to a different screen.
    private Stack<String> mFragmentTitles;

    // Opens the absence screen for one child. childsName is used only in the title; childObjId,
    // admin and destType go to the fragment.
    private void goToSetIllness(String childObjId, String childsName, boolean admin, DestType destType) {
        Fragment fragment = AbsenceChildFragment.newInstance(childObjId, admin, destType);
        // One string serves as the fragment tag, the back-stack entry name and the mFragmentStack
        // entry. The next push can find this fragment only through
        // findFragmentByTag(mFragmentStack.peek()).
        String TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If no fragment matches the top tag, nothing is hidden and the new fragment is layered
        // over the current one. This can happen when the top entry's transaction has not been
        // committed yet.
        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if ( previous != null ) {
            transaction.hide(previous);
        }
        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(TAG);
        // The tag is pushed before the transaction is committed, so mFragmentStack already names
        // this fragment while the commit is still pending.
        mFragmentStack.add(TAG);
        String mTitle = getString(R.string.firstpage_set_sick, childsName);

        // When the current realm is not staff, the title gets a leading space. The same padded
        // string goes into mFragmentTitles, so a title restored from the stack matches the one
        // shown now.
        if (!RealmController.INSTANCE.getCurrentRealm().isStaff()) {
            mTitle = " " + mTitle;
        }
        mFragmentTitles.add(mTitle);
        // The transaction is passed on uncommitted. Everything it needs, including the hide, the
        // add and the back-stack name, must be set before this line.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(mTitle);
    }

    // This only forwards to checkPushWhichFragmentToOpen. Note that the target takes where first
    // and objId second, the reverse of this callback's parameters.
    @Override
    public void onGoTPush(String objId, String where, String objIdDep, List<String> kidObjIds, DestType destType) {
        Timber.v("10012 GO TO PUSH CHECK WHICH PUSH");
        checkPushWhichFragmentToOpen(where, objId, objIdDep, kidObjIds, destType);
    }

    // Routes an admin menu choice to its screen. Some cases build the fragment push inline, some
    // go through openFragmentFactory, and some wait for the current user role before anything is
    // shown.
    @Override
    public void OnGoTSuperWhichFragment(SuperUserMenuOption admOption) {
        switch (admOption) {
            case Schedule: {
                // The role is fetched asynchronously, so the push below happens only when done()
                // runs. The screen appears later than the menu tap, and if done() never runs,
                // nothing opens.
                RealmController.INSTANCE.getCurrent(FirstPageActivity.this, null, null, new UserRoleCallback() {
                    @Override
                    public void done(UserRole userRole, ParseException e) {
                        // The fragment receives the school's staff-checking setting from the
                        // role's school subclass.
                        Fragment fragment = SuperScheduleChooserFragment.newInstance(userRole.getSchoolSubClass().getStaffChecking());
                        String TAG = fragment.toString();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                        if ( previous != null ) {
                            transaction.hide(previous);
                        }
                        transaction.add(R.id.container, fragment, fragment.toString());
                        transaction.addToBackStack(TAG);
                        mFragmentStack.add(TAG);
                        String mTitle = getString(R.string.admin_attendance_schedule);
                        mFragmentTitles.add(mTitle);
                        mViewModel.getMCommit().setValue(transaction);
                        setTitle(mTitle);
                    }
                });
                break;
            }
            // Both menu options lead to the same multi-user flow.
            case CreateSchoolAccount:
            case ManageSchoolAccount: {
                User user = (User) ParseUser.getCurrentUser();
                // A demo user gets only a toast, and no screen is opened.
                if (!user.getDemo()) {
                    RealmController.INSTANCE.getCurrent(FirstPageActivity.this, null, null, new UserRoleCallback() {
                        @Override
                        public void done(UserRole userRole, ParseException e) {
                            // If there is an error or no role, the tap has no visible effect.
                            if (e == null && userRole != null) {
                                Timber.v("82828233 BF HAS MULTI USER");
                                // has() tests whether the multi_user key is present on the school,
                                // not what its value is. A school with the key set to any value
                                // goes to editing; otherwise a new multi user is created.
                                if (userRole.getSchoolPointer().has("multi_user")) {
                                    Timber.v("82828233 HAS MULTI USER");
                                    Timber.v("82828233 HAS MULTI USER TRUE");
                                    // null and false are passed as the edit arguments when no
                                    // particular user is preselected.
                                    goToEditMultiUser(null, false);
                                } else {
                                    Timber.v("82828233 GO TO CREATE MULTI");
                                    goToCreateMultiUser();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(FirstPageActivity.this, getString(R.string.settings_demo_account), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case BlogAndPort: {
                Fragment fragment = SuperBlogPortFragment.newInstance();
                String TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                // The tag here is the same fragment.toString() value that the other cases pass
                // directly.
                transaction.add(R.id.container, fragment, TAG);
                transaction.addToBackStack(TAG);
                mFragmentStack.add(TAG);
                String mTitle = getString(R.string.admin_blogg_port);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            // These screens are opened through openFragmentFactory instead of the inline push used
            // by the other cases.
            case Absence: {
                openFragmentFactory(AdminAbsenceFragment.Factory);
                break;
            }
            case Statistics: {
                openFragmentFactory(StatisticsSettingsFragment.Factory);
                break;
            }
            case SuperInvoiceModules: {
                openFragmentFactory(ManageInvoicesFragment.Factory);
                break;
            }
            case Document: {
                openFragmentFactory(DocumentSettingsFragment.Factory);
                break;
            }
            case Contacts: {
                Fragment fragment = new SuperContactsFragment();
                // The tag is kept in SUPER_CONTACT_TAG so that later contact callbacks can refer
                // to this screen's back-stack entry.
                SUPER_CONTACT_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(SUPER_CONTACT_TAG);
                mFragmentStack.add(SUPER_CONTACT_TAG);
                String mTitle = getString(R.string.firstpage_contacts);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case PaymentInvoices: {
                Fragment fragment = InvoiceTrackingAdminFragment.Companion.newInstance();
                // The tag is kept in SUPER_INVOICE_SPAIN_TAG, and it is overwritten each time this
                // option is chosen.
                SUPER_INVOICE_SPAIN_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(SUPER_INVOICE_SPAIN_TAG);
                mFragmentStack.add(SUPER_INVOICE_SPAIN_TAG);
                String mTitle = getString(R.string.main_invoice_spain);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case Events: {
                openFragmentFactory(AdminEventsFragment.getFragmentFactory());
                break;
            }
            case Classrooms: {
                Fragment fragment = new SuperChangeDepsFragment();
                // The tag is kept in SUPER_DEPS_CHANGE_TAG for the department callbacks that
                // return to this screen.
                SUPER_DEPS_CHANGE_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(SUPER_DEPS_CHANGE_TAG);
                mFragmentStack.add(SUPER_DEPS_CHANGE_TAG);
                String mTitle = getString(R.string.firstpage_change_deps);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case ManageUsers: {
                Fragment fragment = new ManageUsersTodoFragmentKotlin();
                // The tag is kept in INVITE__TAG for the manage-users flow that returns to this
                // screen.
                INVITE__TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(INVITE__TAG);
                mFragmentStack.add(INVITE__TAG);
                String mTitle = getString(R.string.admin_invite_read);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case Children: {
                Fragment fragment = new SuperCheckChildrenToDoFragment();
                // The tag is kept in CHANGE_TAG_TAG for the child-editing screens that return
                // here.
                CHANGE_TAG_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(CHANGE_TAG_TAG);
                mFragmentStack.add(CHANGE_TAG_TAG);
                String mTitle = getString(R.string.firstpage_choose);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
        }
    }

    // Pushes the locked-schedule admin screen with the same hide, add and record sequence, so the
    // back stack and both tag and title stacks stay aligned.
    @Override
    public void goToAdminLockedSchedule() {
        Fragment fragment = AdminLockedScheduleFragment.Companion.newInstance();
        String TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If the top tag matches no fragment, nothing is hidden and the new screen is added over
        // the current one.
        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (previous != null) {
            transaction.hide(previous);
        }
        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(TAG);
        mFragmentStack.add(TAG);
        String mTitle = getString(R.string.admin_lock_schedule);
        mFragmentTitles.add(mTitle);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(mTitle);
    }
}
