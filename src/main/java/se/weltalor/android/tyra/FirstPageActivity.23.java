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
import java.util.ArrayList;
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
import model.DestType;
import model.Parent;
import model.Relative;
import model.SchoolContact;
import model.Substitute;
import model.Teacher;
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

import lansatro.EditWeekPersScheduleKotlin;
import lansatro.EditWeeksPersScheduleKotlin;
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
 * Hosts the app's screens as fragments in R.id.container and implements each screen's navigation
 * callback. Every forward step hides the current top fragment and adds the new one rather than
 * replacing it, so screens underneath keep their state and can be shown again.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule,
        DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, // Super users
        ContactsSubsFragment.OnGoToAddEditContact, // Contacts
        ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag,
        SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule,
        CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule,
        OpenFragmentFactory,
        NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule,
        PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule,
        RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule,
        ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener,
        OnTouchListenerMulti, OnPinOk,
        OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule,
        ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener,
        SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener,
        ChooseBlogDocListener, ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener,
        ObsEntryGoToModule, ObsMassSettingsGoToModule, CurriculumGoTo,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface,
        RequestNotificationPermissionLauncher {

    // Must mirror the FragmentManager back stack one entry per level. Each push adds here and to
    // mFragmentTitles; each popBackStack pops both. peek() and pop() throw EmptyStackException
    // when empty, so every navigation method assumes at least one screen is already recorded.
    public Stack<String> mFragmentStack;
    // Parallel to mFragmentStack: the title at each depth is the one shown when that screen is on
    // top.
    private Stack<String> mFragmentTitles;
    // Each field holds the tag of the latest instance opened for that screen; opening it again
    // overwrites the field.
    private String SCHEDULE_P_PERS_TAG, MENU_TAG, CONTACT_TAG, NEW_CHILD_TAG, EDIT_WEEK_PERS_TAG, EDIT_PERS_WEEKS_PERS_TAG;
    public FirstPageActivityViewModel mViewModel;
    // Remembers which screen asked for a picture. The next camera or library request overwrites
    // it.
    private String mPicWhereFrom;

    // Pushes a personal schedule screen for the given person. The title is pushed first because it
    // is also passed into the fragment.
    private void goToInTeachersSchedule(String id, String name, String department, DestType destType, String objId,
                                        String userId) {

        // The user's own schedule gets its own title
        String title;
        // A null id never matches, so it falls through to the name-based title.
        if (id != null && id.equals(userId)) {
            title = getString(R.string.schedule_my_hours);
        } else {
            title = checkName(name, getString(R.string.firstpage_times), false);
        }
        mFragmentTitles.add(title);

        Fragment fragment = SchedulePersParentFragment.newInstance(id, name, department, title, true, null, false, destType, objId);
        // toString() includes the instance's identity hash, so the tag is unique per instance. It
        // serves as both the fragment tag and the back-stack entry name.
        SCHEDULE_P_PERS_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Relies on mFragmentStack holding the tag of the fragment currently on top.
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(SCHEDULE_P_PERS_TAG);
        mFragmentStack.add(SCHEDULE_P_PERS_TAG);

        // The transaction is never committed in this method; it is handed to the view model, which
        // commits it.
        mViewModel.getMCommit().setValue(ft);
    }

    @Override
    public void EditPersWeekSchedule(String id, String name, String depName, int year, int month,
                                     String depId, DestType destType) {

        // Same hide-and-add pattern as the other screens; the back-stack name equals the fragment
        // tag.
        Fragment fragment = EditWeekPersScheduleKotlin.Companion.newInstance(id, name, depName, year, month, depId, destType);
        EDIT_WEEK_PERS_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(EDIT_WEEK_PERS_TAG);
        mFragmentStack.add(EDIT_WEEK_PERS_TAG);

        // The title is pushed in the same step as the tag so both stacks stay the same depth.
        mFragmentTitles.add(getString(R.string.firstpage_add_times));

        mViewModel.getMCommit().setValue(ft);

        setTitle(getString(R.string.firstpage_add_times));
    }

    @Override
    public void EditPersWeeksSchedule(String id, String name, String depName, ArrayList<String> weeks, String depId,
                                      DestType destType) {

        // Opens the multi-week editor for the weeks listed in weeks.
        Fragment fragment = EditWeeksPersScheduleKotlin.StaticObjects.newInstance(id, name, depName, weeks, depId, destType);
        EDIT_PERS_WEEKS_PERS_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(EDIT_PERS_WEEKS_PERS_TAG);
        mFragmentStack.add(EDIT_PERS_WEEKS_PERS_TAG);

        mFragmentTitles.add(getString(R.string.firstpage_add_times));

        mViewModel.getMCommit().setValue(ft);

        setTitle(getString(R.string.firstpage_add_times));
    }

    @Override
    public void OnGoToSchedFrChild(alvifen.Kid kid) {

        // A screen may have put a custom view in the action bar. Clearing it and restoring home
        // plus title lets the schedule screen's plain title appear.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        goToSched(kid.getId(), kid.getKidName(), kid.getDepartment(), kid.getDepartmentId(), kid.getImage(), false, null);
    }

    // Leaves the current screen and asks the menu screen, if it still exists, to open the selected
    // kid's profile.
    @Override
    public void onGoBackToMenuFragmentAndOpenParentProfile(contact.Action action, Relative relative) {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack runs asynchronously, while the local stacks change at once. Both must be
        // popped together to stay in step.
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // MENU_TAG may be unset or the fragment gone, so a null lookup just skips opening the
        // profile.
        MenuFragment fragment = (MenuFragment) fm.findFragmentByTag(MENU_TAG);
        if (fragment != null) {
            fragment.openProfileForSelectedKid();
        }
    }

    // Returns to the contacts screen after adding or editing an alternative contact and passes the
    // change to it.
    @Override
    public void onGoBackToContactFragment(contact.Action action, Relative relative) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // After an edit, one more entry sits above the contacts screen. Popping it too lands back
        // on contacts, e.g. three levels, contacts then two screens, drop to one.
        if (action == contact.Action.EDIT) {
            fm.popBackStack();
            mFragmentStack.pop();
            mFragmentTitles.pop();
        }

        // The contacts screen was only hidden, so it is still found by tag even before the pops
        // finish.
        ContactsModuleFragment fragment = (ContactsModuleFragment) getSupportFragmentManager().findFragmentByTag(CONTACT_TAG);

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(CONTACT_TAG);
            // The list is updated before the screen is shown again.
            fragment.addedAlternativeContact(action, relative);
            if (fragmentToShow != null) {
                ft.show(fragmentToShow);
            }
            // Show commits through the view model like every other transaction here.
            mViewModel.getMCommit().setValue(ft);
            // The title is set after the show, going back to the contacts title instead of the
            // popped screen's.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTitle(getContactsTitle());
                }
            });

        }
    }

    @Override
    public void openCameraFrAddAlternativeContact(String from) {
        // Records the origin before the permission check, which continues the picture flow.
        mPicWhereFrom = from;
        checkCameraPermissions(false);
    }

    @Override
    public void openLibraryFrAddAlternativeContact(String from) {
        mPicWhereFrom = from;
        checkLibraryPermissions(false);
    }

    @Override
    public void openCameraFrContactsAddEditContact(String add_kontakt_tag) {
        mPicWhereFrom = add_kontakt_tag;
        checkCameraPermissions(false);
    }

    @Override
    public void openLibraryFrContactsAddEditContact(String add_kontakt_tag) {
        mPicWhereFrom = add_kontakt_tag;
        checkLibraryPermissions(false);
    }

    @Override
    public void onGoToEditAlternativeContact(contact.Action action, Relative relative,
                                             String fragmentRemove, boolean isEdit) {
        goToAddEditAlternativeContact(action, relative, fragmentRemove, isEdit);

    }

    @Override
    public void goBackToContactsAfDeletingAlternativeContact(Relative relative) {
        // A delete from outside edit mode needs only a single pop.
        removeDeletedAlternativeContact(relative, false);
    }

    // Pops the delete screen, and in edit mode one more level. The contacts screen then drops the
    // deleted relative and is shown with its title.
    private void removeDeletedAlternativeContact(Relative relative, boolean isEdit) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        // The custom action bar view is only reset on the edit path. The single-pop path leaves
        // the action bar as it is.
        if (isEdit) {
            if (getSupportActionBar().getCustomView() != null) {
                getSupportActionBar().setCustomView(null);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            } else {
                Timber.v("EDIT REMOVE DO NOT REMOVE CUSTOM VIEW");
            }
            fm.popBackStack();
            mFragmentStack.pop();
            mFragmentTitles.pop();
        } else {
            Timber.v("EDIT REMOVE IS NOT EDIT");
        }

        // A null result means the contacts screen is gone. The stacks are still popped, but
        // nothing is shown or retitled.
        ContactsModuleFragment fragment = (ContactsModuleFragment) getSupportFragmentManager().findFragmentByTag(
                CONTACT_TAG);

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(CONTACT_TAG);
            fragment.removeAlternativeContact(relative);
            if (fragmentToShow != null) {
                ft.show(fragmentToShow);
            }
            mViewModel.getMCommit().setValue(ft);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTitle(getContactsTitle());
                }
            });

        }
    }

    // Any of the contact types may be passed. Which ones are set is left to
    // ContactDetailsFragment.
    @Override
    public void onGoToCollContactInfo(SchoolContact schoolContact, Relative relative, Teacher teacher,
                                      Parent parent, Substitute substitute) {
        Fragment fragment = ContactDetailsFragment.newInstance(schoolContact, teacher, relative, parent,
                substitute);
        String tag = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(tag);
        mFragmentStack.add(tag);
        // Pushed title and setTitle use the same string, so going back restores the right title
        // from mFragmentTitles.
        String title = getString(R.string.firstpage_contact);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Opens a kid's profile on top of the department screen that asked for it.
    @Override
    public void goToKid(alvifen.Kid kid, DepartmentFragment departmentFragment) {

        Fragment fragment = ChildFragment.newInstance(kid);
        // Makes the department screen the target of the child screen. The request code is passed
        // as given.
        fragment.setTargetFragment(departmentFragment, 11415737);
        NEW_CHILD_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(NEW_CHILD_TAG);
        mFragmentStack.add(NEW_CHILD_TAG);
        String title = getString(R.string.firstpage_profile);
        mFragmentTitles.add(title);

        // setTitle runs right away although the transaction is committed later through the view
        // model.
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }
}
