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
import java.util.Date;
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

import milenex.Notice;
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
import settings.model.SettingsType;
import settings.screens.agreements.MyAgreementsFragment;
import settings.screens.changeEmail.ChangeEmailFragment;
import settings.screens.changePassword.email.ChangePasswordEmailFragment;
import settings.screens.changePassword.mobile.ChangePasswordMobileFragment;
import settings.screens.changePassword.mobile.NewChangePasswordMobileFragment;
import settings.screens.changePin.ChangePinFragment;
import settings.screens.convert.ConvertToMobileFragment;
import settings.screens.downloadcenter.DownloadCenterFragment;
import settings.screens.nin.UserNinFragment;
import settings.screens.push.PushSettingsFragment;
import settings.screens.settingsModule.SettingsModuleFragment;
import settings.screens.translation.TranslationSettingFragment;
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
 * Single activity that hosts screens in R.id.container. Each implemented callback lets a fragment
 * or dialog ask this activity to navigate. That way every push goes through the same hide, add,
 * back stack and title steps.
 */
@SuppressWarnings("ALL")
public class FirstPageActivity extends AppCompatActivity implements
        // Module Interfaces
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
        CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule,
        OpenFragmentFactory,
        NotificationsCenterModule.GoToModule,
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
        OnGoToSkaListener, OnGoToSkaAddEditListener,
        SkaAddEditDocumentListener, SkaAddCardDoneListener,
        SkaSaveSettingsListener, SkaChooseTeachersListener,
        SkaEditImageListener, SkaAddEditPdfListener,
        SkaAddEditPdfDetailListener, SkaAddEditRelationsListener,
        ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener,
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
        RequestNotificationPermissionLauncher
         {


    // Each tag field holds only the tag of the most recently created fragment of its kind. It is
    // overwritten on every navigation to that screen.
    private String MY_USER_ROLES_TAG;

    private String USER_CHANGE_PIN_TAG;
    private String USER_CHANGE_NIN_TAG;
    private String USER_CHANGE_EMAIL_TAG;

    private String ADD_EVENT_TAG;
    private String EVENT_SELECT_DATE;
    // Tags of the fragments added to R.id.container, oldest at the bottom. Each entry pairs with a
    // back stack entry of the same name.
    public Stack<String> mFragmentStack;
    // Titles paired with mFragmentStack entry for entry. The top is the title of the screen on
    // top.
    private Stack<String> mFragmentTitles;
    public FirstPageActivityViewModel mViewModel;
    // Starts false and is set true only by onGoToChangePwEmail.
    private boolean mFrCamBool = false;


    /**
     * Takes in the new Event Object and the Event type to display corresponding fragments.
     * uses [newInstance] to create Fragments with bundled arguments.
     *
     * @param event The Event to toggle a view from
     */
    @Override
    public void goFromEventSelectCategoriesFragment(Event event) {
        // Every event type except the news module goes to date selection first. News events skip
        // it and open the add screen directly.
        if (!event.getType().equals(getString(R.string.tyra_news_module))) {
            EventSelectDateFragment newFragment = EventSelectDateFragment.newInstance(event);
            // The fragment's toString() serves as its tag, its back stack name and its
            // mFragmentStack entry. Because the three match, a later
            // findFragmentByTag(mFragmentStack.peek()) finds this instance.
            EVENT_SELECT_DATE = newFragment.toString();
            FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
            // Precondition: mFragmentStack must not be empty, because Stack.peek throws
            // EmptyStackException on an empty stack. The top tag names the fragment now on screen.
            // It is hidden rather than removed, so popping this back stack entry reverses the hide
            // and shows it again with its state kept.
            Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (null != frame) xaction.hide(frame);
            xaction.add(R.id.container, newFragment, newFragment.toString());
            xaction.addToBackStack(EVENT_SELECT_DATE);
            // mFragmentStack, mFragmentTitles and the FragmentManager back stack move together.
            // Each navigation pushes one entry onto all three, and each back step must pop one
            // from all three. Otherwise peek() names a fragment that is no longer on top, and the
            // wrong one gets hidden.
            mFragmentStack.add(EVENT_SELECT_DATE);
            String titleString = getString(R.string.tyra_choose_date);
            mFragmentTitles.add(titleString);
            // The transaction is not committed here. It is handed to the view model through
            // getMCommit(), and whatever reads that value decides when it runs. Every navigation
            // method in this class ends the same way.
            mViewModel.getMCommit().setValue(xaction);
            setTitle(titleString);
        } else {
            // No date is picked for news events, so the event's date is set to the current time
            // before the add screen is built.
            event.setDate(new Date());
            AddEditEventFragment newFragment = AddEditEventFragment.newInstance(event, true, null);
            ADD_EVENT_TAG = newFragment.toString();
            FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
            Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (null != frame) xaction.hide(frame);
            xaction.add(R.id.container, newFragment, newFragment.toString());
            xaction.addToBackStack(ADD_EVENT_TAG);
            mFragmentStack.add(ADD_EVENT_TAG);
            String titleString = getString(R.string.tyra_add);
            mFragmentTitles.add(titleString);
            mViewModel.getMCommit().setValue(xaction);
            setTitle(titleString);
        }
    }

    @Override
    public void goToSettingsCategory(SettingsType route) {
        // A null route throws NullPointerException at the switch. SettingsType values not listed
        // here fall through and do nothing.
        switch (route) {
            case Manuals:
                onGoToManuals();
                break;
            case Push:
                onGoTPushSettings();
                break;
            case Notice:
                onGoToNoticeSettings();
                break;
            case MyAccounts:
                onGoToMyUserRoles(false);
                break;
            case DownloadCenter:
                openFragmentFactory(DownloadCenterFragment.Factory);
                break;
            case TranslationSettings:
                openFragmentFactory(TranslationSettingFragment.Factory);
                break;
            case Agreements:
                onGoTAgreementSettings();
                break;
            case About:
                onGoTAboutSettings();
                break;
            case Logout:
                logout(false);
                break;
        }
    }

    /**
     * Sends user to MyUserRole.
     *
     * @param isTeacher passed on as the second argument of the fragment.
     */
    private void onGoToMyUserRoles(boolean isTeacher) {
        // The first argument is always false from this path; only isTeacher varies.
        MyUserRolesFragmentKotlin newFragment = MyUserRolesFragmentKotlin.Companion.newInstance(false, isTeacher);
        MY_USER_ROLES_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(MY_USER_ROLES_TAG);
        mFragmentStack.add(MY_USER_ROLES_TAG);
        String titleString = getString(R.string.settings_my_user_roles);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }

    /**
     * Clears custom view and creates and adds ChangePinFragment.
     */
    @Override
    public void goToChangePin() {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            // getSupportActionBar() is dereferenced without a null check, so this needs an
            // activity with a support action bar.
            getSupportActionBar().setCustomView(null);
            // setDisplayOptions replaces all flags, so home and title are turned back on after the
            // custom view is cleared. The title set at the end of this method then shows.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // add ChangePinFragment
        ChangePinFragment newFragment = ChangePinFragment.Companion.newInstance(ChangePinEnum.MY_USER_ROLES);
        // This entry passes MY_USER_ROLES, while onGoToChangePin passes OVERVIEW_USER. Both write
        // USER_CHANGE_PIN_TAG, so that field holds whichever ran last.
        USER_CHANGE_PIN_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(USER_CHANGE_PIN_TAG);
        mFragmentStack.add(USER_CHANGE_PIN_TAG);
        String titleString = getString(R.string.tyra_change_pin);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }


    @Override
    public void onGoToChangePwMobile(String userId, boolean mobile) {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // add NewChangePasswordMobileFragment
        NewChangePasswordMobileFragment newFragment = NewChangePasswordMobileFragment.Companion.newInstance(userId, mobile);
        // The tag lives only in mFragmentStack and the back stack, not in a field. It is found
        // later only through peek().
        String tag = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String titleString = getString(R.string.firstpage_change_pass);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }

    @Override
    public void onGoToChangePwEmail(boolean needsLogout) {
        // Among these navigation methods, only the email password path sets mFrCamBool. The mobile
        // path leaves it unchanged.
        mFrCamBool = true;
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // add ChangePasswordEmailFragment
        ChangePasswordEmailFragment newFragment = ChangePasswordEmailFragment.Companion.newInstance(needsLogout);
        String tag = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String titleString = getString(R.string.firstpage_change_pass);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }

    /**
     * Go back from a ChangePasswordFragment.
     */
    @Override
    public void onGoBackFromChangePw() {
        // Back step for both password screens. It must match exactly one earlier push, so calling
        // it with nothing pushed throws EmptyStackException from mFragmentStack.pop().
        FragmentManager fm = getSupportFragmentManager();
        // Pops one entry from each of the three stacks to keep them aligned. popBackStack is
        // asynchronous, so the back stack entry leaves only when the FragmentManager runs it.
        // mFragmentStack and mFragmentTitles change at once.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    /**
     * Clears custom view and creates and adds ChangeEmailFragment.
     */
    @Override
    public void goToChangeEmailFromRegister() {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        ChangeEmailFragment newFragment = ChangeEmailFragment.Companion.newInstance(false);
        USER_CHANGE_EMAIL_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(USER_CHANGE_EMAIL_TAG);
        mFragmentStack.add(USER_CHANGE_EMAIL_TAG);
        String titleString = getString(R.string.firstpage_change_email);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }


    /**
     * Clears custom view and creates and adds ChangePinFragment.
     */
    @Override
    public void onGoToChangePin(boolean isOverview) {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // isOverview does not change what is built; OVERVIEW_USER is always passed.
        ChangePinFragment newFragment = ChangePinFragment.Companion.newInstance(ChangePinEnum.OVERVIEW_USER);
        USER_CHANGE_PIN_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(USER_CHANGE_PIN_TAG);
        mFragmentStack.add(USER_CHANGE_PIN_TAG);
        String titleString = getString(R.string.tyra_change_pin);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }


    @Override
    public void onGoToChangeNin(String title) {
        // Unlike the other screens, this title comes from the caller rather than a string
        // resource. The same value is pushed onto mFragmentTitles and shown.
        UserNinFragment userNinFragment = UserNinFragment.newInstance();
        USER_CHANGE_NIN_TAG = userNinFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, userNinFragment, userNinFragment.toString());
        xaction.addToBackStack(USER_CHANGE_NIN_TAG);
        mFragmentStack.add(USER_CHANGE_NIN_TAG);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(title);
    }
}
