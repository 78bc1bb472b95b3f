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
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.parse.ParseObject;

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
import java.util.Stack;
import login.screens.myUserRoles.MyUserRolesFragmentKotlin;
import login.screens.register.RegisterUserFragmentKotlin;

import lost_and_found.dialog.LostAndFoundBottomSheetDialog;
import lost_and_found.screens.add.LostAndFoundAddFragment;
import lost_and_found.screens.lnf.LostAndFoundFragment;
import lost_and_found.screens.pickup.LostAndFoundPickUpFragment;

import menu.Kid;
import menu.MenuFragment;
import menu.SplashFragment;
import menu.drawer.model.OnItemClickListener;
import menu.drawer.model.OnPinOk;
import menu.drawer.model.OnTouchListenerMulti;
import menu.kids_settings.KidSettingsFragment;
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
import util.OpenFragmentFactory;

/**
 * Hosts every screen in the single R.id.container and receives the navigation callbacks of the
 * screens it shows. A screen is pushed by hiding the current fragment and adding the new one,
 * never by replacing, so fragments underneath keep their state. Each push adds one entry to the
 * FragmentManager back stack, to mFragmentStack and to mFragmentTitles. Each return removes one
 * from all three, so the three stay the same depth.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule,
        ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact,
        ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag,
        SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule,
        OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule,
        WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule,
        PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule,
        NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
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
        InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface,
        ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

    // Cleared on each return from the camera, before the back stack is unwound.
    private boolean mFrCamBool;

    /**
     * Main viewmodel for the app
     */
    public FirstPageActivityViewModel mViewModel;

    /**
     * Where the picture is from
     */
    private String mPicWhereFrom;

    ////////FRAGMENT TAGS
    private String KID_SETTINGS_TAG;
    // Each of these holds the tag of the most recently created fragment of its kind and is
    // overwritten on the next push of that kind. A lookup by it therefore finds only the latest
    // instance, and it is null until that screen has been opened once.
    private String SUPER_IN_CHILD_CHANGE_NAME_TAG;
    private String SUPER_CHILD_CHANGE_NAME_TAG;
    private String SUPER_ADD_DEP_TAG;
    private String SUPER_IN_CHANGE_DEP_TAG;
    private String SUPER_DEPS_CHANGE_TAG;
    private String NEW_CHILD_TAG;
    ////////

    /**
     * Stack holding the fragments to go back to
     */
    public Stack<String> mFragmentStack;

    /**
     * Stack holding da titles of the fragments the user navigated to
     */
    private Stack<String> mFragmentTitles;


    /**
     * Goes back from camera
     */
    public void OnGoBackTSuperChangeDepFrPic(final Bitmap photo) {
        // The camera screen is the top entry, so it is popped from all three stacks before the
        // screen below it is looked up.
        this.mFrCamBool = false;
        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        // Popping mFragmentStack first makes the peek below return the screen under the camera.
        // Stack.pop and peek throw EmptyStackException on an empty stack, so this must only run
        // with the camera screen pushed.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        // The department editor is found by its stored tag, not by the stack top, so the photo
        // reaches it even if another screen lies between.
        SuperInChangeDepsFragment superInChangeDepsFragment = (SuperInChangeDepsFragment)
                FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_IN_CHANGE_DEP_TAG);
        if (superInChangeDepsFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            // popBackStack only enqueues the pop, so the outgoing fragment may still exist here.
            // The screen to show is chosen from mFragmentStack, which already reflects the pop.
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            superInChangeDepsFragment.updateWithNewPic(photo);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            // The transaction is handed to the view model instead of being committed here. Every
            // navigation step in this class goes through the same channel.
            mViewModel.getMCommit().setValue(transaction);
            final String title = getString(R.string.firstpage_edit_dep);
            // runOnUiThread runs the title change at once when already on the main thread and
            // posts it otherwise.
            FirstPageActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else {
            // The camera entry is already gone at this point, so the user lands on the previous
            // screen without the picture.
            Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Children settings
     */
    @Override
    public void onGoToChildrenProfiles(Kid kid) {
        // The tag comes from the fragment's toString, which differs per instance. The same string
        // serves as the fragment tag, the back stack name and the mFragmentStack entry, so later
        // lookups by it find this fragment.
        Fragment newfragment = KidSettingsFragment.newInstance(kid);
        KID_SETTINGS_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            // Hidden, not removed, so the screen below keeps its view and input when the user
            // comes back. Nothing is hidden when the stack top has no matching fragment.
            transaction.hide(currentlyDisplayedFragment);
        }
        transaction.add(R.id.container, newfragment, newfragment.toString());
        // The back stack name matches the mFragmentStack entry, so both describe the same screen.
        transaction.addToBackStack(KID_SETTINGS_TAG);
        mFragmentStack.add(KID_SETTINGS_TAG);
        String title = getString(R.string.tyra_my_kids);
        // The title is pushed alongside the tag so that going back can restore the title of the
        // screen underneath.
        mFragmentTitles.add(title);
        // The title is set directly here because this runs on the caller's thread, unlike the
        // camera returns, which go through runOnUiThread.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    /**
     * Adds a department
     */
    @Override
    public void OnGoTAddDepartmentFragment() {
        Fragment newfragment = new SuperAddDepartmentFragment();

        SUPER_ADD_DEP_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            transaction.hide(currentlyDisplayedFragment);
        }
        transaction.add(R.id.container, newfragment, newfragment.toString());
        transaction.addToBackStack(SUPER_ADD_DEP_TAG);
        mFragmentStack.add(SUPER_ADD_DEP_TAG);
        String title = getString(R.string.firstpage_add_dep_action_bar_label);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    /**
     * Takes pic for add dep
     */
    @Override
    public void OnGoTTakePicFrSuperAddDep(String callingMethod) {
        // Stored before the permission check so the picture can later be routed to the screen that
        // asked for it.
        this.mPicWhereFrom = callingMethod;
        checkCameraPermissions(false);
    }

    /**
     * Goes to library to select picture for add dep
     */
    @Override
    public void OnGoToLibFrSuperAddDep(String callingMethod) {
        this.mPicWhereFrom = callingMethod;
        checkLibraryPermissions(false);
    }

    /**
     * Goes back from cam to add dep screen
     */
    public void OnGoBackTSuperAddDepFrPic(Bitmap photo) {
        this.mFrCamBool = false;

        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        SuperAddDepartmentFragment superAddDepartmentFragment = (SuperAddDepartmentFragment)
                FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_ADD_DEP_TAG);
        if (superAddDepartmentFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            superAddDepartmentFragment.updateWithNewPic(photo);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            mViewModel.getMCommit().setValue(transaction);
        } else {
            Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes back from add dep to change deps
     */
    @Override
    public void OnGoBackTSuperChangeDepsDepAdded(ParseObject department) {
        // Here the FragmentManager pop comes before the stack pops. Either order works, since
        // popBackStack is only enqueued.
        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        SuperChangeDepsFragment superChangeDepsFragment = (SuperChangeDepsFragment)
                FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);
        // The add screen may have left a custom action bar view. It is removed and title display
        // restored, so the title set below is visible.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        if (superChangeDepsFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            // The change-departments screen is shown by its own tag, not by the stack top, because
            // after the pop it is expected to be the screen underneath.
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);
            // Hands the new department to the existing list before it is shown again.
            superChangeDepsFragment.onBackAddedDep(department);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            mViewModel.getMCommit().setValue(transaction);
            setTitle(getString(R.string.firstpage_change_deps));
        } else {
            // If the list screen is gone, for example because it was never opened in this session,
            // a fresh one is pushed as a new screen. Its tag replaces SUPER_DEPS_CHANGE_TAG.
            Fragment newfragment = new SuperChangeDepsFragment();
            // The arguments bundle is empty; the fragment is given one so getArguments does not
            // return null.
            Bundle args = new Bundle();
            SUPER_DEPS_CHANGE_TAG = newfragment.toString();

            newfragment.setArguments(args);
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (currentlyDisplayedFragment != null) {
                transaction.hide(currentlyDisplayedFragment);
            }
            transaction.add(R.id.container, newfragment, newfragment.toString());
            transaction.addToBackStack(SUPER_DEPS_CHANGE_TAG);
            mFragmentStack.add(SUPER_DEPS_CHANGE_TAG);
            String title = getString(R.string.firstpage_change_deps);
            mFragmentTitles.add(title);
            mViewModel.getMCommit().setValue(transaction);
            setTitle(title);
        }
    }

    /**
     * Goes to camera to add pic for child
     */
    @Override
    public void OnGoToCamFrChild(String callingMethod) {
        this.mPicWhereFrom = callingMethod;
        checkCameraPermissions(false);
    }

    /**
     * Goes to library to select pic for child
     */
    @Override
    public void OnGoToFetchPicFrChild(String callingMethod) {
        this.mPicWhereFrom = callingMethod;
        checkLibraryPermissions(false);
    }


    /**
     * Goes back to child profiles from camera
     */
    public void OnGoBackTChildProf(Bitmap photo) {
        this.mFrCamBool = false;

        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        // NEW_CHILD_TAG is never assigned in this class. The lookup only succeeds if it is set
        // elsewhere before the camera returns; otherwise the toast below is shown.
        ChildFragment childFragment = (ChildFragment) FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(NEW_CHILD_TAG);
        if (childFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            childFragment.updateWithPic(photo);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            mViewModel.getMCommit().setValue(transaction);
            final String title = getString(R.string.firstpage_profile);
            FirstPageActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else {
            Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Child change name
     */
    @Override
    public void OnGoTSuperChangeKidsNameFragment() {
        Fragment newfragment = new SuperChangeChildrenNameFragment();

        SUPER_CHILD_CHANGE_NAME_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            transaction.hide(currentlyDisplayedFragment);
        }

        transaction.add(R.id.container, newfragment, newfragment.toString());
        transaction.addToBackStack(SUPER_CHILD_CHANGE_NAME_TAG);
        mFragmentStack.add(SUPER_CHILD_CHANGE_NAME_TAG);
        String title = getString(R.string.admin_check_children_todo_change_name);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    /**
     * Changes child name
     */
    @Override
    public void onGoTNewSuperInChangeChildrenNamesFragment(model.Kid kid) {
        Fragment newfragment = SuperEditChildFragment.newInstance(kid);
        SUPER_IN_CHILD_CHANGE_NAME_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            transaction.hide(currentlyDisplayedFragment);
        }

        transaction.add(R.id.container, newfragment, newfragment.toString());
        transaction.addToBackStack(SUPER_IN_CHILD_CHANGE_NAME_TAG);
        mFragmentStack.add(SUPER_IN_CHILD_CHANGE_NAME_TAG);
        // The screen title is the child's name, so kid must not be null here or a
        // NullPointerException follows. An empty name gives an empty title.
        String title = kid.getKidName();
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

}
