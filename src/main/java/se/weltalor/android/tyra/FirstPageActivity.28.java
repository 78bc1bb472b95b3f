package se.weltalor.android.tyra;

import admin.OnGoToSuperWhichFragment;
import admin.SuperAddContactFragment;
import admin.SuperAddDepartmentFragment;
import admin.SuperChangeDepsFragment;
import admin.SuperContactFragment;
import admin.SuperInChangeDepsFragment;
import admin.SuperInContactsFragment;
import admin.SuperUserFragment;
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

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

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

import enums.ChangePinEnum;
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
import menu.drawer.screens.pinCode.PinCodeFragment;
import menu.kids_settings.KidSettingsFragment;
import model.KidSubClassKotlin;
import model.User;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.screens.history.ObsHistoryFragment;
import observations.screens.observationsmain.ObservationsMainFragment;
import observations.screens.parent.ObsParentSettingsFragment;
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
import util.OpenFragmentFactory;

/**
 * Hosts the app's screens in R.id.container. Each forward step hides the visible fragment and adds
 * the new one on top. It pushes one tag onto mFragmentStack, one title onto mFragmentTitles and
 * one entry onto the FragmentManager back stack, so every backward step must pop all three
 * together to keep them in step.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag,
        SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag, SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule,
        CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin,
        ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums,
        CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule,
        ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener,
        SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener,
        SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener,
        ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule,
        ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface,
        CurriculumGoTo, RequestNotificationPermissionLauncher {

    private String MULTI_CREATE_USER;
    private String MULTI_EDIT_USER;
    private String OBSERVATIONS_TAG;
    private String TAG_SUPER_USER;
    private String USER_CHANGE_PIN_TAG;

    // Tags of the added fragments in push order; peek() is the fragment currently shown. peek()
    // and pop() throw EmptyStackException when it is empty, so every navigation method here
    // assumes at least one screen is already on it.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;
    private boolean mFrCamBool = false;
    private String mPicWhereFrom;
    public FirstPageActivityViewModel mViewModel;

    @Override
    public void goToDepartmentFilter() {

        Fragment fragment = SelectDepartmentsFragment.Companion.newInstance();
        // The same string serves as container tag, back-stack name and stack entry, so
        // findFragmentByTag(mFragmentStack.peek()) finds this fragment again later.
        // OBSERVATIONS_TAG is overwritten by each screen that sets it and only names the latest
        // one.
        OBSERVATIONS_TAG = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        // The top tag is looked up before anything changes, so this is the screen being covered.
        // It can be null when no fragment carries that tag.
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());

        // Links the new fragment to the one it covers so it can hand a result back. This runs
        // before the null check, so a missing fragment is passed as the target unchanged.
        fragment.setTargetFragment(from, 1231242);

        // Hiding instead of replacing keeps the covered fragment's view and state, so going back
        // shows it as it was.
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        String title = getString(R.string.fragment_department_filter_title);
        mFragmentTitles.add(title);
        // The transaction is not committed here. It is handed to the view model, and whatever
        // observes getMCommit() performs the commit.
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }

    @Override
    public void gotoObsParentSettings(KidSubClassKotlin k) {

        Fragment fragment = ObsParentSettingsFragment.Companion.newInstance(k);
        OBSERVATIONS_TAG = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        // The title is the child's name and is pushed with the tag, so the title stack can restore
        // it when this screen is popped.
        String mName = k.getKidName();
        mFragmentTitles.add(mName);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(mName);
    }


    public void showAddedSchoolAccountDialog() {

        final AlertDialog addedSchoolAccountDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).create();
        // The extra arguments are symbols filled into the format placeholders of the string
        // resources.
        String title = getString(R.string.admin_school_account_created_header, "\uD83D\uDC4D");
        String msg = getString(R.string.admin_school_account_created_msg, "⚙");
        addedSchoolAccountDialog.setTitle(title);
        addedSchoolAccountDialog.setMessage(msg);
        addedSchoolAccountDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.tyra_set_pin_code), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Navigation starts before the dialog closes. The isShowing() checks keep
                // dismiss() from running on a dialog that is already gone.
                goToChangePinFrAdmin();
                if (addedSchoolAccountDialog.isShowing()) {
                    addedSchoolAccountDialog.dismiss();
                }
            }
        });
        addedSchoolAccountDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.custom_footer_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (addedSchoolAccountDialog.isShowing()) {
                    addedSchoolAccountDialog.dismiss();
                }
            }
        });
        addedSchoolAccountDialog.setCancelable(true);
        if (!addedSchoolAccountDialog.isShowing()) {
            addedSchoolAccountDialog.show();
        }
    }

    private void goToChangePinFrAdmin() {
        // A custom toolbar view hides the plain title. It is removed and home plus title display
        // restored, so the setTitle() call below is visible.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        Fragment fragment = ChangePinFragment.Companion.newInstance(ChangePinEnum.ADMIN);
        USER_CHANGE_PIN_TAG = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(USER_CHANGE_PIN_TAG);
        mFragmentStack.add(USER_CHANGE_PIN_TAG);
        String title = getString(R.string.tyra_change_pin);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }


    @Override
    public void goToAddMultiUser(boolean isCreate, String entityName) {

        Timber.v("828282 EXISTS GO TO ADD EDIT MULTI USER FRAG");

        Fragment fragment = MultiCreateUserFragment.Companion.newInstance(isCreate, entityName);
        MULTI_CREATE_USER = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(MULTI_CREATE_USER);
        mFragmentStack.add(MULTI_CREATE_USER);
        String title;
        // The same fragment serves both creating and editing a school account. Only the title
        // differs.
        if (isCreate)
            title = getString(R.string.school_account_create);
        else
            title = getString(R.string.school_account_edit_user);

        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }

    @Override
    public void goToEditMultiUser(User multiUser, boolean canEdit) {

        Timber.v("92200211 GO TO EDIT MULTI USER VIEW: %s", canEdit);
        Fragment fragment = MultiEditUserFragment.Companion.newInstance(multiUser, canEdit);
        MULTI_EDIT_USER = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(MULTI_EDIT_USER);
        mFragmentStack.add(MULTI_EDIT_USER);
        String title = getString(R.string.tyra_choose_user);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }

    @Override
    public void goBackToSuperMainFragFromEditMultiUsers(boolean hasNewUser) {

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Three screens are popped when a user was created and one otherwise. If the stacks hold
        // fewer entries than this, pop() throws.
        int backStackSize = hasNewUser ? 3 : 1;

        for (int i = 0; i < backStackSize; i++) {

            mFragmentStack.pop();
            mFragmentTitles.pop();
            // popBackStack() is queued and runs later, while the two stacks change at once. Code
            // right after this still sees the fragment manager before the pops.
            fragmentManager.popBackStack();
        }

        // runOnUiThread runs the block immediately when already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(getString(R.string.tyra_administration));
            }
        });

        if (hasNewUser) {
            // The admin list is refreshed only if that fragment is still attached. The
            // confirmation dialog is shown in either case.
            SuperUserFragment fragment = (SuperUserFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUPER_USER);
            if (fragment != null)
                fragment.updateSuperListItems();

            showAddedSchoolAccountDialog();
        }
    }

    @Override
    public void goTakePicFrCreateMultiUser(String orientation) {
        // Remembers which picture flow started the camera so the result can be routed back. The
        // permission check decides whether the camera opens.
        mPicWhereFrom = orientation;
        checkCameraPermissions(false);
    }

    @Override
    public void goToLibFrCreateMultiUser(String orientation) {
        mPicWhereFrom = orientation;
        checkLibraryPermissions(false);
    }

    // Called when a picture comes back to the create-user screen. Exactly one entry, the picture
    // screen, is popped from all three stacks. mFrCamBool is reset before the result is handed
    // over.
    public void OnGoBackTCreateMultiUser(Bitmap bm) {

        FragmentManager fm = getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();
        mFrCamBool = false;

        MultiCreateUserFragment fragment = (MultiCreateUserFragment) getSupportFragmentManager().findFragmentByTag(MULTI_CREATE_USER);
        // If the create-user fragment no longer exists, the picture is dropped, and neither the
        // transaction nor the title is updated.
        if (fragment != null) {

            FragmentTransaction mCommit = fm.beginTransaction();
            // After the pop, the top tag is the screen under the picture screen, which the
            // transaction shows again.
            Fragment from = fm.findFragmentByTag(mFragmentStack.peek());

            fragment.updateWithNewPic(bm);

            if (from != null) {
                mCommit.show(from);
            }
            mViewModel.getMCommit().setValue(mCommit);
            final String title = getString(R.string.multi_user_create);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Always pops three screens, then refreshes the admin list and shows the confirmation dialog.
    // This is the same path as goBackToSuperMainFragFromEditMultiUsers(true) but without the
    // toolbar reset.
    private void goBackToAdminFromEditMultiUser() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        for (int i = 0; i < 3; i++) {

            mFragmentStack.pop();
            mFragmentTitles.pop();
            fragmentManager.popBackStack();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(getString(R.string.tyra_administration));
            }
        });

        SuperUserFragment fragment = (SuperUserFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUPER_USER);
        if (fragment != null)
            fragment.updateSuperListItems();

        showAddedSchoolAccountDialog();
    }

    @Override
    public void goToChangePasswordForMultiUser(String newPhone) {

        // Reuses the mobile password change screen with the new phone number.
        onGoToChangePwMobile(newPhone, false);
    }

    @Override
    public void pinOk() {

        // The PIN dialog may already be gone. The toolbar is shown again either way.
        PinCodeFragment dialog = getCurrentPinCodeDialog();
        if (dialog != null)
            dialog.dismiss();

        showToolbar(true);
    }
}
