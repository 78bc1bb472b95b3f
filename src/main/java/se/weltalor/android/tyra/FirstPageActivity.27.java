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
import android.os.Bundle;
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

import dialogs.UpdateDialog;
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
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import login.model.LoginLogoutControllerKt;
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
import menu.drawer.screens.ChoseSingle.ChoseSingleFragment;
import menu.kids_settings.KidSettingsFragment;
import model.KidSubClassKotlin;
import model.ObservationType;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsHistoryData;
import observations.model.ObsMassSettingsGoToModule;
import observations.model.ObservationCategory;
import observations.model.ObservationSubSettingsType;
import observations.model.ObservationsSettingsPassData;
import observations.screens.advanced.bottle.ObsBottleFragment;
import observations.screens.advanced.meal.ObsMealFragment;
import observations.screens.advanced.poop.ObsPoopFragment;
import observations.screens.advanced.sleep.ObsSleepFragment;
import observations.screens.history.ObsHistoryFragment;
import observations.screens.observationsmain.ObservationsMainFragment;
import observations.screens.selectkid.ObsSelectKidHistoryFragment;
import observations.screens.settings.ObsMassSetDialog;
import observations.screens.settings.ObsSettingsFragment;
import observations.screens.settings.subsection.children.ObsChildrenSettingsFragment;
import observations.screens.settings.subsection.meal.ObsMealSettingsFragment;
import observations.screens.simple.history.ObsSimpleKidHistoryFragment;
import observations.screens.simple.log.ObsSimpleLogFragment;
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
import util.IntentUtilKt;
import util.KeyboardUtilKt;
import util.OpenFragmentFactory;

/**
 * Hosts the module screens in R.id.container and implements the navigation callbacks those screens
 * call. Each forward step hides the top fragment, adds a new one and pushes one entry onto the
 * FragmentManager back stack, mFragmentStack and mFragmentTitles together. Each backward step must
 * pop all three, or later peek() lookups and titles fall out of step.
 */
public class FirstPageActivity extends AppCompatActivity
        implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule,
        DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag,

        SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule,
        EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule,
        CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule,
        OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule,
        PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule,
        RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule,
        ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule,
        NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule,
        ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener,
        OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule,
        ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule,
        ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo,
        OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener,
        SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener,
        SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener,
        ObsEntryGoToModule, ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface,
        ChangePasswordMobileInterface, CurriculumGoTo,
        RequestNotificationPermissionLauncher
{

    // Holds only the most recent tag. goToObservationSubSettings and goToKidHistory both overwrite
    // it.
    private String OBSERVATIONS_TAG;

    private String OBSERVATIONS_TAG_CATEGORY;

    private String SETTINGS_TAG;

    // Top entry is the tag of the visible fragment. The navigation methods call peek() without a
    // size check, so an empty stack throws EmptyStackException.
    public Stack<String> mFragmentStack;
    // Parallel to mFragmentStack, one title per entry. Push and pop it in the same places.
    private Stack<String> mFragmentTitles;

    public FirstPageActivityViewModel mViewModel;
    private UpdateDialog mLogoutDialog;

    // Leaves the PIN screen and restores the title of the screen that opened it. If pinEnum
    // matches none of the cases, the title is set to an empty string.
    @Override
    public void goBackToPrevModuleFrChangePin(ChangePinEnum pinEnum) {
        FragmentManager manager = getSupportFragmentManager();
        // The local stacks are popped straight away. popBackStack() only enqueues the pop, so the
        // fragment itself goes away later.
        mFragmentStack.pop();
        mFragmentTitles.pop();

        manager.popBackStack();
        // Only clears the custom view if the PIN screen installed one, then resets the display
        // options.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(10);
        }

        String title = "";

        switch (pinEnum) {
            case SETTINGS:
                title = getString(R.string.firstpage_edit_user);
                break;
            case MY_USER_ROLES:
                title = getString(R.string.settings_my_user_roles);
                break;
            case ADMIN:
                title = getString(R.string.tyra_administration);
                break;
            default:
                break;
        }

        setTitle(title);
    }

    @Override
    public void doneWithChangeEmail(boolean is2faEnabled) {
        mViewModel.callAppStateDispatch(true, false);
    }

    @Override
    public void logout(boolean shouldDisplayDialog) {
        KeyboardUtilKt.hideKeyboard(this);
        if(getIntent() != null) {
            IntentUtilKt.clearIntentExtras(getIntent());
        }
        // The visibility check keeps a second logout call from asking for the dialog again while
        // it is still showing.
        if(shouldDisplayDialog && !mLogoutDialog.isVisible()) {
            mViewModel.getMLogout().setValue(true);
        }
        // The app state is dispatched only after the controller finishes logging out. Only then is
        // the dialog dismissed, and only if it is visible.
        LoginLogoutControllerKt.logoutUserAndEvaluate(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mViewModel.callAppStateDispatch(false, false);
                if(mLogoutDialog.isVisible()) {
                    mViewModel.getMLogout().setValue(false);
                }
                return null;
            }
        });
    }

    @Override
    public void deletedUserRole() {
        mViewModel.callAppStateDispatch(true, false);
    }

    @Override
    public void runValidatorNoFetch() {
        mViewModel.callAppStateDispatch(false, false);
    }

    @Override
    public void runValidatorNoPin() {
        mViewModel.callAppStateDispatch(true, false);
    }

    // Refreshes the user data in the drawer if it is attached under "single_drawer". Otherwise
    // nothing happens.
    public void updateUserDrawer() {
        FragmentManager manager = getSupportFragmentManager();
        ChoseSingleFragment drawer = (ChoseSingleFragment) manager.findFragmentByTag("single_drawer");
        if (drawer != null) {
            drawer.setUserData();
        }
    }

    // Called when the profile screen has saved. It refreshes the drawer, pops the profile screen
    // and returns to Settings. If no Settings fragment exists under SETTINGS_TAG, a new one is
    // created.
    @Override
    public void doneWithSavingUserProfile() {
        FragmentManager manager = getSupportFragmentManager();
        ChoseSingleFragment drawer = (ChoseSingleFragment) manager.findFragmentByTag("single_drawer");
        if (drawer != null) {
            drawer.setUserData();
        }

        // Pop before peek(), so the peek below returns the screen under the profile screen rather
        // than the profile screen itself.
        mFragmentStack.pop();
        manager.popBackStack();
        mFragmentTitles.pop();

        SettingsModuleFragment currentSettings =
                (SettingsModuleFragment) getSupportFragmentManager().findFragmentByTag(SETTINGS_TAG);
        String title;
        if (currentSettings != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // The existing Settings fragment is rebuilt in place, so the saved profile shows
            // without adding a new entry to the stacks.
            currentSettings.initUi();
            if (currentFragment != null) {
                transaction.show(currentFragment);
            }

            // Transactions are not committed in this class. They are handed to
            // mViewModel.getMCommit().
            mViewModel.getMCommit().setValue(transaction);

            title = getString(R.string.firstpage_settings);
            setTitle(title);
        } else {
            Fragment fragment = new SettingsModuleFragment();
            Bundle bundle = new Bundle();
            // Fragment tag, back-stack name and stack entry all use this same string. That lets
            // findFragmentByTag(mFragmentStack.peek()) find this fragment later.
            SETTINGS_TAG = fragment.toString();
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            if (currentFragment != null) {
                ft.hide(currentFragment);

            }

            ft.add(R.id.container, fragment, fragment.toString());
            ft.addToBackStack(SETTINGS_TAG);
            mFragmentStack.add(SETTINGS_TAG);

            title = getString(R.string.firstpage_settings);
            mFragmentTitles.add(title);

            mViewModel.getMCommit().setValue(ft);
            setTitle(title);
        }
    }

    // Opens one observation screen. Every category not matched above falls through to
    // ObservationsMainFragment with the module title. passData and historyData are passed on
    // unchanged, so they may be null only where the target screen accepts it.
    @Override
    public void goToObservationCategory(ObservationCategory category,
                                        ObservationsSettingsPassData passData,
                                        ObsHistoryData historyData) {
        Fragment frag;
        String title = "";

        switch (category) {
            case SETTINGS:
                title = getResources().getString(R.string.obs_setting_title);
                frag = ObsSettingsFragment.Companion.newInstance(passData);
                break;
            case LOG:
                title = getResources().getString(R.string.obs_log_title);
                frag = ObsSimpleLogFragment.Companion.newInstance();
                break;
            case HISTORY:
                // The history entry first asks which child to show, hence the choose-kid title.
                title = getResources().getString(R.string.invite_relative_choose_kid);
                frag = ObsSelectKidHistoryFragment.Companion.newInstance(passData);
                break;
            case POTTY:
                title = getResources().getString(R.string.obs_potty_title);
                frag = ObsPoopFragment.Companion.newInstance(ObservationType.POOP, passData, historyData);
                break;
            case FOOD:
                title = getResources().getString(R.string.obs_food_title);
                frag = ObsMealFragment.Companion.newInstance(ObservationType.EAT, passData, historyData);
                break;
            case BOTTLE:
                title = getResources().getString(R.string.obs_bottle_title);
                frag = ObsBottleFragment.Companion.newInstance(ObservationType.BOTTLE, passData, historyData);
                break;
            case SLEEP:
                title = getResources().getString(R.string.obs_sleep_title);
                frag = ObsSleepFragment.Companion.newInstance(ObservationType.SLEEP, passData, historyData);
                break;
            default:
                title = getResources().getString(R.string.tyra_obs_module);
                frag = ObservationsMainFragment.Companion.newInstance();
                break;
        }

        OBSERVATIONS_TAG_CATEGORY = frag.toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        // When the current screen is ObsHistoryFragment, the new fragment gets it as target
        // fragment, so it can report back to the history list.
        if(currentFragment != null){
            ft.hide(currentFragment);

            if(currentFragment instanceof ObsHistoryFragment){
                frag.setTargetFragment(currentFragment, 213);
            }
        }

        // This check sits outside the null test because instanceof is already false for null.
        if(currentFragment instanceof ObservationsMainFragment){
            frag.setTargetFragment(currentFragment, 12412);
        }

        // The tag is the new instance's toString(), used again as back-stack name and stack entry.
        // The entry pushed here is what a later pop removes.
        ft.add(R.id.container, frag, frag.toString());
        ft.addToBackStack(OBSERVATIONS_TAG_CATEGORY);
        mFragmentStack.add(OBSERVATIONS_TAG_CATEGORY);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }

    // FOOD opens the meal settings. Every other type opens the children settings, which reads
    // passData.getSetting(), so passData must not be null there.
    @Override
    public void goToObservationSubSettings(ObservationSubSettingsType type,
                                           ObservationsSettingsPassData passData) {
        Fragment frag;
        // The title comes from the type's own label resource, so a new type needs a label and no
        // change here.
        String title = getResources().getString(type.getLabelRes());

        if(type == ObservationSubSettingsType.FOOD) {
            frag = ObsMealSettingsFragment.Companion.newInstance(passData, false);
        } else {
            frag = ObsChildrenSettingsFragment.Companion.newInstance(passData.getSetting());
        }

        OBSERVATIONS_TAG = frag.toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if(currentFragment != null) {
            ft.hide(currentFragment);
        }

        // Links the sub-settings screen back to ObsSettingsFragment only when that is the screen
        // being hidden.
        if(currentFragment instanceof ObsSettingsFragment) {
            frag.setTargetFragment(currentFragment, 12498);
        }

        ft.add(R.id.container, frag, frag.toString());
        ft.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }

    // A null historyData opens the full ObsHistoryFragment for the kid. Otherwise the simple
    // history opens with the given historyData.
    @Override
    public void goToKidHistory(KidSubClassKotlin kid, ObservationsSettingsPassData settingsPassData,
                               ObsHistoryData historyData) {
        Fragment frag;

        if(historyData == null) {
            frag = ObsHistoryFragment.Companion.newInstance(kid, settingsPassData, true);
        } else {
            frag = ObsSimpleKidHistoryFragment.Companion.newInstance(kid, historyData);
        }

        OBSERVATIONS_TAG = frag.toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if(currentFragment != null) {
            ft.hide(currentFragment);

            // Only the simple history is linked to an ObsHistoryFragment underneath, using the
            // same request code as goToObservationCategory.
            if(historyData != null && currentFragment instanceof ObsHistoryFragment) {
                frag.setTargetFragment(currentFragment, 213);
            }
        }

        ft.add(R.id.container, frag, frag.toString());
        ft.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);

        // The kid's name becomes the screen title and is pushed with the tag, so going back
        // restores it in order.
        String title = kid.getKidName();
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }
}
