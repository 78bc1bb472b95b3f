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
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import check_in_out.CheckInOutFragment;
import com.parse.ParseObject;

import contact.Action;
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

import j$.util.Objects;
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
import model.Event;
import model.Parent;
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

import alvifen.ChildContactDetailsFragment;
import alvifen.ChildFragment;
import alvifen.DepartmentFragment;
import alvifen.Kid;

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
 * Single activity that hosts the app's screens in R.id.container. Each navigation callback below
 * follows the same order: hide the current top fragment, add the new one under a tag, record it on
 * the back stack, push the tag and title onto the two stacks, hand the transaction to the view
 * model, and set the title.
 */
public class FirstPageActivity extends AppCompatActivity implements
        SplashFragment.GoToModule,
        MenuFragment.GoToModule,
        ChildFragment.GoToModule,
        DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact,
        ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule,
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
        CameraResultTODOFragment.GoToModule ,
        EventsFragment.GoToModule,
        OpenFragmentFactory, NotificationsCenterModule.GoToModule,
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
        SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule,
        PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule,
        RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule,
        ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule ,
        NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule,
        ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch,
        OnItemClickListener,
        OnTouchListenerMulti,
        OnPinOk,  OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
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

    public FirstPageActivityViewModel mViewModel;
    private String MENU_TAG;
    private String ADD_EVENT_TAG;
    private String CONTACTS_ADD_EDIT_CONTACT_TAG;
    private String CHECK_IN_OUT_TAG;
    private String SETTINGS_TAG;
    private String ADD_EDIT_ALTERNATIVE_CONTACT_TAG;

    // mFragmentStack and mFragmentTitles are parallel stacks. Every push or pop on one must be
    // matched on the other, or the title restored on back will belong to a different screen.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;

    // One-shot flags. removeFragment reads and resets them the next time the menu comes back on
    // top.
    private boolean callShowViewAgainBool = false;
    private boolean mCheckChangedClass = false;

    // Goes back one screen. It pops both stacks and then re-shows whatever is now on top.
    private void removeFragment() {
        mFragmentStack.pop();
        mFragmentTitles.pop();
        // Precondition: the stack holds at least two entries. If the popped tag was the last one,
        // peek() throws EmptyStackException.
        if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment) {
            MenuFragment tog = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG);
            // If the menu fragment cannot be found by MENU_TAG, this branch does nothing. No
            // transaction is handed over and the title is left unchanged.
            if (tog != null){
                FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
                Fragment fooF = getSupportFragmentManager().findFragmentByTag(MENU_TAG);
                // Consumed once, so the profile dialog is reopened only on the first return after
                // the flag was set.
                if (callShowViewAgainBool) {
                    tog.setDialogVisibleFrProfile();
                    callShowViewAgainBool = false;
                }
                final SharedPreferences pref = getSharedPreferences("1002", Context.MODE_PRIVATE);
                if (RealmController.INSTANCE.getCurrentRealm().isStaff()) {
                    // Staff only: the department name is re-checked once after a change, and the
                    // children's status is refreshed on every return.
                    if (mCheckChangedClass){
                        tog.checkDepartmentName();
                        mCheckChangedClass = false;
                    }
                    Timber.v("89891133 ON BACK");
                    tog.updateChildrenInStatus();
                } else {
                    // Non-staff users get a transparent logo and refreshed badges instead.
                    getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    pref.getBoolean("check_on_back", false);
                    tog.updateBadges();
                }

                // Clears the "upd_mods" flag once the menu is visible again, so it is acted on at
                // most once per setting.
                if (pref.getBoolean("upd_mods", false)) {
                    pref.edit().putBoolean("upd_mods", false).apply();
                }

                if (fooF != null) {
                    foo.show(fooF);
                }
                // The transaction is handed to the view model rather than committed here. Nothing
                // is hidden or shown until it is committed.
                mViewModel.getMCommit().setValue(foo);
            }
        } else {
            FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
            Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fooF != null) {
                foo.show(fooF);
            }
            mViewModel.getMCommit().setValue(foo);
            // The title comes from the parallel stack, which is why the two stacks must stay in
            // step. The menu branch above does not set a title.
            setTitle(mFragmentTitles.peek());
        }
    }

    // Opens the settings screen on top of the current one. The bundle passed as arguments is
    // empty.
    public void onGoToMySettings(final ParseObject parseObject) {
        Fragment settingsModuleFragment = new SettingsModuleFragment();

        Bundle bundle = new Bundle();

        // Fragment.toString() includes the instance identity, so each opened screen gets its own
        // tag. The same string is used for the fragment tag, the back stack entry and
        // mFragmentStack.
        SETTINGS_TAG = settingsModuleFragment.toString();

        settingsModuleFragment.setArguments(bundle);

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        // The previous screen is hidden, not replaced. It stays added with its state, and
        // removeFragment can show it again by tag.
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, settingsModuleFragment, settingsModuleFragment.toString());
        foo.addToBackStack(SETTINGS_TAG);
        // Push order matches the pop order in removeFragment: tag here, then title below.
        mFragmentStack.add(SETTINGS_TAG);
        final String title = getString(R.string.firstpage_settings);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void OnGoToAddEvent(Event event) {
        // The true flag and the null third argument are passed through to AddEditEventFragment
        // unchanged.
        Fragment addEventFragment = AddEditEventFragment.newInstance(
                event, true, null);

        ADD_EVENT_TAG = addEventFragment.toString();

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, addEventFragment, addEventFragment.toString());
        foo.addToBackStack(ADD_EVENT_TAG);
        mFragmentStack.add(ADD_EVENT_TAG);
        final String title = getString(R.string.firstpage_add_event);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }
    @Override
    public void onGoToCheck(boolean out){

        String title;
        // The check-in or check-out choice decides both the title and the fragment mode.
        if (out)
            title = getString(R.string.firstpage_check_out);
        else title = getString(R.string.firstpage_check_in);
        //the boolean out tells us if check in or out
        Fragment checkInOutFragment = CheckInOutFragment.newInstance(out);

        CHECK_IN_OUT_TAG = checkInOutFragment.toString();

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, checkInOutFragment, checkInOutFragment.toString());
        foo.addToBackStack(CHECK_IN_OUT_TAG);
        mFragmentStack.add(CHECK_IN_OUT_TAG);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void onGoToChildContactDetailsFragment(Parent realmP, Relative realmR) {
        // Display option 10 is DISPLAY_SHOW_HOME (2) | DISPLAY_SHOW_TITLE (8). It leaves out
        // DISPLAY_SHOW_CUSTOM (16), so the title shows again once the custom view is cleared.
        // requireNonNull throws if the activity has no action bar.
        if (Objects.requireNonNull(getSupportActionBar()).getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            // show home and title
            getSupportActionBar().setDisplayOptions(10);
        }
        Fragment childContactDetailsFragment = ChildContactDetailsFragment.newInstance(realmP, realmR);

        // This tag lives only in a local, so no field keeps it. The screen is reached only through
        // mFragmentStack.
        String ContactDetailsTag = childContactDetailsFragment.toString();


        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, childContactDetailsFragment, childContactDetailsFragment.toString());
        foo.addToBackStack(ContactDetailsTag);
        mFragmentStack.add(ContactDetailsTag);
        final String title = getString(R.string.tyra_contact_module);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }
    // Shared by the alternative-contact add and edit paths. ADD_EDIT_ALTERNATIVE_CONTACT_TAG
    // always holds the tag of the most recently opened instance.
    private void goToAddEditAlternativeContact(
            Action action, Relative relative, String parentName,
            Boolean photoTaken) {
        Fragment fragment = AddEditAlternativeContactFragment.newInstance(
                action, relative, parentName, photoTaken);

        ADD_EDIT_ALTERNATIVE_CONTACT_TAG = fragment.toString();


        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, fragment, fragment.toString());
        foo.addToBackStack(ADD_EDIT_ALTERNATIVE_CONTACT_TAG);
        mFragmentStack.add(ADD_EDIT_ALTERNATIVE_CONTACT_TAG);
        final String title = getString(R.string.firstpage_add_alternative_contact);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void goToAddEditContactFragment(Action action, SchoolContact contact, Substitute substitute) {

        ContactsAddEditContactFragment fragment = ContactsAddEditContactFragment.newInstance(
                action, contact, substitute);

        // This tag is fixed, unlike the others. If two of these screens are on the stack at once,
        // findFragmentByTag resolves only one of them.
        CONTACTS_ADD_EDIT_CONTACT_TAG = "ContactsAddEditContactFragment.TAG";

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, fragment, CONTACTS_ADD_EDIT_CONTACT_TAG);
        foo.addToBackStack(CONTACTS_ADD_EDIT_CONTACT_TAG);
        mFragmentStack.add(CONTACTS_ADD_EDIT_CONTACT_TAG);
        String title;
        // Only the three ADD actions get the "add" title. Every other Action, including null, gets
        // the "edit" title.
        if (action == Action.ADD_PARENT ||
                action == Action.ADD_RELATIVE ||
                action == Action.ADD_SUBSTITUTE) {
            title = getString(R.string.firstpage_add_contact);
        } else {
            title = getString(R.string.firstpage_edit_contact);
        }
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void goBackToSubsAfterDeletingSubstitute(Substitute substitute, contact.Action action) {

        ContactsSubsFragment fragment =
                ContactsSubsFragment.newInstance();
        String CONTACTS_SUB_TAG = fragment.toString();

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }

        // Runs on the new fragment before it is added or committed, so at that point it has no
        // host or view.
        fragment.doEitherAddEditDeleteSub(substitute, action);

        foo.add(R.id.container, fragment, fragment.toString());
        foo.addToBackStack(CONTACTS_SUB_TAG);
        mFragmentStack.add(CONTACTS_SUB_TAG);
        final String title = getString(R.string.firstpage_sub_pool);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void OnGoToPortFrChild(Kid kid) {
        // Same action bar reset as in onGoToChildContactDetailsFragment, but without the null
        // check. A missing action bar would throw NullPointerException here.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            // show home and title
            getSupportActionBar().setDisplayOptions(10);
        }
        // A missing start date is passed as 0 epoch milliseconds rather than null.
        goToPort(kid.getId(), kid.getKidName(), kid.getImage(),
                (kid.getStartDate() == null) ? 0 : kid.getStartDate().getTime(), false,
                null, false, null);
    }
}
