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
import admin.admin.children.add.SuperAddChildFragment;
import admin.admin.children.change.SuperChangeChildrenFragment;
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
import admin.admin.ss12k.screens.queue.Ss12kQueueListFragment;
import android.os.Bundle;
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

import event.models.Action;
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
import menu.kids_settings.KidSettingsFragment;
import model.Relative;
import model.SchoolContact;
import model.Substitute;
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
import util.OpenFragmentFactory;

/**
 * Single host activity for the app's screens. Fragments implement the navigation interfaces listed
 * here and call back into it to open or close screens in R.id.container. Each forward step hides
 * the current screen and adds the new one, and keeps three records in step: the FragmentManager
 * back stack, mFragmentStack and mFragmentTitles.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule,
        DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule,
        CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule, OpenFragmentFactory,
        NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule,
        ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener,
        OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin,
        ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule,
        ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule,
        ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener,
        SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener,
        ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo,
        RequestNotificationPermissionLauncher {

    // Holds the tag of every screen pushed onto the back stack, top last. peek() on this stack
    // throws EmptyStackException when it is empty, so every navigation method here needs at least
    // one entry, normally the first screen's tag.
    public Stack<String> mFragmentStack;
    // Holds the title of each screen in mFragmentStack. It is popped together with mFragmentStack
    // so the title of the screen underneath can be shown again on return.
    private Stack<String> mFragmentTitles;

    // Each field keeps the tag of the latest instance of its screen. Tags come from
    // fragment.toString(), which differs per instance, so the stored field is the only way to find
    // that fragment again. Opening the screen again overwrites it.
    private String SUPER_CHILD_CHANGE_TAG, SUPER_DEPS_CHANGE_TAG, SUPER_IN_CHANGE_DEP_TAG, CONTACT_SUBS_TAG,
            MULTI_CREATE_INFO;
    public FirstPageActivityViewModel mViewModel;

    // Opens the multi-user verify screen on top of the current one. The tag is kept in
    // MULTI_CREATE_INFO.
    private void goToCreateMultiUser() {

        Timber.v("7171722 GO TO CREATE");

        Fragment fragment;
        fragment = new MultiCreateUserInfoVerifyFragment();

        MULTI_CREATE_INFO = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The current screen is hidden rather than replaced, so its view and state survive and a
        // later show() or back press brings it back unchanged.
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        // The same tag is used for the back-stack entry and for mFragmentStack, so a back press
        // and a manual pop remove matching entries.
        fragmentTransaction.addToBackStack(MULTI_CREATE_INFO);
        mFragmentStack.add(MULTI_CREATE_INFO);
        String title = getString(R.string.multi_user_create);
        mFragmentTitles.add(title);
        // The transaction is handed to the view model instead of being committed here. It takes
        // effect only when the observer of getMCommit() commits it.
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void OnGoTSuperEditDepFragment(ParseObject dep) {
        Fragment fragment;
        fragment = new SuperInChangeDepsFragment(dep);

        SUPER_IN_CHANGE_DEP_TAG = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SUPER_IN_CHANGE_DEP_TAG);
        mFragmentStack.add(SUPER_IN_CHANGE_DEP_TAG);
        String title = getString(R.string.firstpage_edit_remove_dep);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void OnGoBackTSuperChangeDepsFragment(ParseObject dep, boolean updated) {
        // popBackStack() is queued, not immediate, so the show transaction built below runs after
        // the edit screen has been removed.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        SuperChangeDepsFragment superChangeDepsFragment = (SuperChangeDepsFragment) getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);

        // The edit screen may have put a custom view in the action bar. Clearing it and restoring
        // home and title display makes the title set below visible again.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        if (superChangeDepsFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);
            // The list is updated before it is shown again, so it never appears with stale data.
            superChangeDepsFragment.onBackUpdateFields(dep, updated);
            if (fragmentPeek != null) {
                fragmentTransaction.show(fragmentPeek);
            }
            mViewModel.getMCommit().setValue(fragmentTransaction);

            setTitle(getString(R.string.firstpage_change_deps));
        } else {
            // Fallback when the list was not found by its stored tag. The new instance is pushed
            // as a fresh screen and gets a new tag. The arguments bundle is empty.
            Fragment fragment = new SuperChangeDepsFragment();
            Bundle bundle = new Bundle();

            SUPER_DEPS_CHANGE_TAG = fragment.toString();

            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fragmentPeek != null) {
                fragmentTransaction.hide(fragmentPeek);
            }
            fragmentTransaction.add(R.id.container, fragment, fragment.toString());
            fragmentTransaction.addToBackStack(SUPER_DEPS_CHANGE_TAG);
            mFragmentStack.add(SUPER_DEPS_CHANGE_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_change_deps));
            mViewModel.getMCommit().setValue(fragmentTransaction);
            setTitle(getString(R.string.firstpage_change_deps));
        }
    }

    @Override
    public void OnGoTSuperChangeChildrenFragment(boolean check) {
        Fragment fragment;
        fragment = SuperChangeChildrenFragment.newInstance(check);

        SUPER_CHILD_CHANGE_TAG = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SUPER_CHILD_CHANGE_TAG);
        mFragmentStack.add(SUPER_CHILD_CHANGE_TAG);
        String title = getString(R.string.firstpage_change_kids);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void OnGoTChildQueueList() {
        // Opens the queue list through the shared factory path instead of building the transaction
        // here.
        openFragmentFactory(Ss12kQueueListFragment.getFragmentFactory());
    }

    @Override
    public void OnGoTAddChildrenFragment() {
        Fragment fragment;
        fragment = new SuperAddChildFragment();
        // This tag is local and not kept in a field, so the add-child fragment is reached only
        // through mFragmentStack and the back stack.
        String tag = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String title = getString(R.string.first_page_add_children);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void onGoInToSubs() {
        Fragment fragment;
        fragment = ContactsSubsFragment.newInstance();

        CONTACT_SUBS_TAG = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(CONTACT_SUBS_TAG);
        mFragmentStack.add(CONTACT_SUBS_TAG);
        String title = getString(R.string.firstpage_sub_pool);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void onGoToAddAlternativeContact(contact.Action action, Relative relative, String s, Boolean aBoolean) {
        // Delegates to the shared add/edit flow with all arguments passed through unchanged.
        goToAddEditAlternativeContact(action, relative, s, aBoolean);
    }

    @Override
    public void onGoToAddEditContact(contact.Action action, SchoolContact schoolContact, Substitute substitute) {
        Fragment fragment = ContactsAddEditContactFragment.newInstance(action, schoolContact, substitute);
        String title;

        String tag = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);

        // Only EDIT gets the edit title. ADD_PARENT, ADD_TEACHER, ADD_SUBSTITUTE and every other
        // action get the add title.
        if (action == contact.Action.ADD_PARENT || action == contact.Action.ADD_TEACHER || action == contact.Action.ADD_SUBSTITUTE) {
            title = getString(R.string.firstpage_add_contact);
        } else if (action == contact.Action.EDIT) {
            title = getString(R.string.firstpage_edit_contact);
        } else {
            title = getString(R.string.firstpage_add_contact);
        }

        mViewModel.getMCommit().setValue(fragmentTransaction);

        setTitle(title);
    }

    @Override
    public void onGoBackToSubstitutes(Substitute substitute, contact.Action action) {

        // Two levels are popped, so this expects exactly two screens above the substitute list.
        // mFragmentStack, the back stack and mFragmentTitles are each popped twice to keep them
        // aligned. With fewer entries, pop() throws EmptyStackException.
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        // Looked up by the tag stored when the list was opened. The queued pops above have not run
        // yet when this lookup happens.
        ContactsSubsFragment contactsSubsFragment = (ContactsSubsFragment) getSupportFragmentManager().findFragmentByTag(CONTACT_SUBS_TAG);

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        if (contactsSubsFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // After the two pops, the top of mFragmentStack should be the substitute list's tag,
            // so this is the screen to show again.
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // The result is applied to the list before it becomes visible.
            contactsSubsFragment.doEitherAddEditDeleteSub(substitute, action);
            if (fragmentPeek != null) {
                fragmentTransaction.show(fragmentPeek);
            }
            mViewModel.getMCommit().setValue(fragmentTransaction);

            // The title is posted through runOnUiThread, which is a no-op wrapper when already on
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(getString(R.string.firstpage_sub_pool));
                }
            });

        } else {
            // Fallback path: a fresh substitute list is pushed on top of whatever remains, and
            // CONTACT_SUBS_TAG now points to it.
            ContactsSubsFragment fragment = new ContactsSubsFragment();
            Bundle bundle = new Bundle();

            CONTACT_SUBS_TAG = fragment.toString();

            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            contactsSubsFragment.doEitherAddEditDeleteSub(substitute, action);
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fragmentPeek != null) {
                fragmentTransaction.hide(fragmentPeek);
            }
            fragmentTransaction.add(R.id.container, fragment, fragment.toString());
            fragmentTransaction.addToBackStack(CONTACT_SUBS_TAG);
            mFragmentStack.add(CONTACT_SUBS_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_sub_pool));
            mViewModel.getMCommit().setValue(fragmentTransaction);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(getString(R.string.firstpage_sub_pool));
                }
            });
        }
    }

}
