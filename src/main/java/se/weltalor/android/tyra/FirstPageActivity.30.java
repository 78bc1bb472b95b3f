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
import admin.admin.invoice_tracking.screens.admin.InvoiceTrackingAdminFragment;
import admin.admin.manage_users.screens.active.ActiveFragment;
import admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment;
import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoFragmentKotlin;
import admin.admin.multi_user.screens.MultiCreateUserFragment;
import admin.admin.multi_user.screens.MultiCreateUserInfoVerifyFragment;
import admin.admin.multi_user.screens.MultiEditUserFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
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
import java.util.List;
import java.util.Stack;
import kotlin.Unit;
import kotlin.jvm.functions.Function5;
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
import model.Department;
import model.KidSubClassKotlin;
import model.ObservationsSettings;
import model.UserRole;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.screens.advanced.bottle.ObsBottleEntryDialogFragment;
import observations.screens.advanced.meal.ObsMealEntryFragment;
import observations.screens.advanced.poop.ObsPoopEntryFragment;
import observations.screens.advanced.sleep.ObsSleepEntryFragment;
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
import ska.model.WhereFromKids;
import ska.screens.choose_addressable.SkaChooseKidsFragment;
import ska.screens.save_settings.SkaSaveSettingsFragment;
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import ska.screens.ska_documents.SkaDocumentsFragment;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;
import util.OpenFragmentFactory;

/**
 * Hosts each module screen as a fragment in R.id.container and receives their navigation
 * callbacks. Opening a screen pushes one entry onto each of three stacks: the fragment manager
 * back stack, mFragmentStack and mFragmentTitles. Closing a screen pops all three. The stacks must
 * stay the same depth, or peek() returns the wrong tag or title.
 */
public class FirstPageActivity extends AppCompatActivity
        implements SplashFragment.GoToModule,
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

    // Parallel to mFragmentStack, entry for entry. The top is the title to restore after a pop.
    private Stack<String> mFragmentTitles;
    // Tags of the opened fragments, with the visible one on top. peek() throws EmptyStackException
    // when the stack is empty, so every method here needs at least one entry.
    public Stack<String> mFragmentStack;
    public FirstPageActivityViewModel mViewModel;
    // Tag of the last opened fragment of each kind, kept so a done callback can find that fragment
    // again after the picker on top of it closes. Where set in this class, the value is the new
    // instance's toString(), overwritten on each open.
    private String OBSERVATIONS_TAG;
    private String OBS_BOTTLE_MASS_ENTRY_TAG;
    private String OBS_MEAL_MASS_ENTRY_TAG;
    private String OBS_POOP_MASS_ENTRY_TAG;
    private String OBS_SLEEP_MASS_ENTRY_TAG;
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_SAVE_SETTINGS_TAG;
    private String SKA_DOCUMENTS_TAG;
    private String SKA_SKA_CHOSE_KIDS_TAG;
    private String SUPER_INVOICE_SPAIN_TAG;

    // Opens the multi-select kid picker over the current screen. The current screen is hidden, not
    // removed, so it keeps its state and is shown again from doneAddingKids.
    @Override
    public void goToChooseKids(ArrayList<KidSubClassKotlin> associatedKidsList,
                               ArrayList<KidSubClassKotlin> selectedKidsList,
                               WhereFromKids whereFromKids, int chooseType) {
        Fragment skaChooseKidsFragment = SkaChooseKidsFragment.Companion.newInstance(false, associatedKidsList, selectedKidsList, whereFromKids, chooseType);

        // The instance's toString() serves as the fragment tag and as the back-stack entry name.
        // This lets findFragmentByTag(mFragmentStack.peek()) resolve back to this instance.
        SKA_SKA_CHOSE_KIDS_TAG = skaChooseKidsFragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This must be read before the new tag is pushed. After the push, peek() would return the
        // picker itself.
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentVisibleFragment != null) {
            transaction.hide(currentVisibleFragment);
        }
        // add() instead of replace() keeps the hidden screen attached underneath the picker.
        transaction.add(R.id.container, skaChooseKidsFragment, skaChooseKidsFragment.toString());
        transaction.addToBackStack(SKA_SKA_CHOSE_KIDS_TAG);
        mFragmentStack.add(SKA_SKA_CHOSE_KIDS_TAG);
        String title = getString(R.string.invite_relative_choose_kid);
        mFragmentTitles.add(title);
        // This method does not commit the transaction; it hands it to the view model.
        // mFragmentStack and mFragmentTitles are already updated at this point.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToChooseKid(KidSubClassKotlin associatedKid, WhereFromKids whereFromKids) {
        ArrayList<KidSubClassKotlin> associatedKidsList = new ArrayList<>();
        associatedKidsList.add(associatedKid);
        Fragment skaChooseKidsFragment = SkaChooseKidsFragment.Companion.newInstance(true, associatedKidsList, null, whereFromKids, 1);

        SKA_SKA_CHOSE_KIDS_TAG = skaChooseKidsFragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentVisibleFragment != null) {
            transaction.hide(currentVisibleFragment);
        }
        transaction.add(R.id.container, skaChooseKidsFragment, skaChooseKidsFragment.toString());
        transaction.addToBackStack(SKA_SKA_CHOSE_KIDS_TAG);
        mFragmentStack.add(SKA_SKA_CHOSE_KIDS_TAG);
        String title = getString(R.string.invite_relative_choose_kid);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }


    // Adds the mass-settings dialog into the container like any other screen. It therefore takes
    // part in the same tag, title and back-stack bookkeeping.
    @Override
    public void openObsMassSet(List<? extends Department> departments,
                               List<KidSubClassKotlin> kids,
                               ObservationsSettings settings,
                               Function5<? super List<KidSubClassKotlin>,
                                       ? super Boolean, ? super Boolean, ? super Boolean, ? super Boolean,
                                       Unit> setValues) {

        ObsMassSetDialog obsMassSetDialog = ObsMassSetDialog.newInstance(departments, kids, settings);
        // setValues is the done listener. It takes the kid list and four boolean flags.
        obsMassSetDialog.setOnDoneListener(setValues);
        OBSERVATIONS_TAG = obsMassSetDialog.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        // The target is set to the screen underneath before that screen is hidden. It is null when
        // no fragment carries the top tag.
        obsMassSetDialog.setTargetFragment(currentVisibleFragment, 1231242);
        if (currentVisibleFragment != null) {
            transaction.hide(currentVisibleFragment);
        }
        transaction.add(R.id.container, obsMassSetDialog, obsMassSetDialog.toString());
        transaction.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        String title = getString(R.string.obs_mass_set_button_text);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void doneAddingTeachers(ArrayList<UserRole> listToAdd) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        // popBackStack() only queues the pop and does not run it immediately. The lookups below
        // therefore run against fragments still held by the manager.
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        // If the save-settings screen is not found, the stacks stay popped, nothing is shown and
        // the title is left unchanged.
        SkaSaveSettingsFragment newFragment = (SkaSaveSettingsFragment) getSupportFragmentManager().findFragmentByTag(SKA_SAVE_SETTINGS_TAG);
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The screen shown again is whatever tag is now on top of mFragmentStack. This is not
            // necessarily newFragment.
            Fragment visible = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            newFragment.addTeachers(listToAdd);
            transaction.show(visible);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
            // otherwise. The title is copied into a final local first so the Runnable can read it.
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        setTitle(title);
                    }
                });
        }
    }

    @Override
    public void doneAddingKids(ArrayList<KidSubClassKotlin> listToAdd, WhereFromKids whereFromKids) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(SKA_SAVE_SETTINGS_TAG);
        // This lookup and the casts below must agree on the source. Each tag has to belong to the
        // fragment type it is cast to, or a ClassCastException follows.
        if (whereFromKids != null) {
            switch (whereFromKids) {
                case Bottle:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_BOTTLE_MASS_ENTRY_TAG);
                    break;
                case Meal:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_MEAL_MASS_ENTRY_TAG);
                    break;
                case Poop:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_POOP_MASS_ENTRY_TAG);
                    break;
                case Sleep:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_SLEEP_MASS_ENTRY_TAG);
                    break;
            }
        }
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (whereFromKids != null) {
                switch (whereFromKids) {
                    case Bottle:
                        ((ObsBottleEntryDialogFragment) newFragment).addKids(listToAdd);
                        break;
                    case Meal:
                        ((ObsMealEntryFragment) newFragment).addKids(listToAdd);
                        break;
                    case Poop:
                        ((ObsPoopEntryFragment) newFragment).addKids(listToAdd);
                        break;
                    case Sleep:
                        ((ObsSleepEntryFragment) newFragment).addKids(listToAdd);
                        break;
                }
            } else {
                ((SkaSaveSettingsFragment) newFragment).addKids(listToAdd);
            }
            // Unlike the other done callbacks, this shows the fragment that received the kids, not
            // the new top of mFragmentStack.
            transaction.show(newFragment);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
        }
    }

    @Override
    public void doneAddingKid(KidSubClassKotlin associatedKid, WhereFromKids whereFromKids) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(SKA_DOCUMENTS_TAG);
        if (whereFromKids != null) {
            switch (whereFromKids) {
                case Invoice:
                    newFragment = getSupportFragmentManager().findFragmentByTag(SUPER_INVOICE_SPAIN_TAG);
                    break;

            }
        }

        // When the target screen is not found, the stacks are still popped and nothing is shown.
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment visible = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // Shows the new top of mFragmentStack. The kid is delivered after the transaction is
            // handed over and before the title update.
            transaction.show(visible);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            if (whereFromKids != null) {
                switch (whereFromKids) {
                    case Invoice:
                        ((InvoiceTrackingAdminFragment) newFragment).addKidInfo(associatedKid);
                        break;
                }
            } else {
                ((SkaDocumentsFragment) newFragment).setFilterKid(associatedKid);
            }

            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
        }
    }

    @Override
    public void doneSaving(boolean goBackToSkaMain) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        SkaAddEditDocumentFragment newFragment = (SkaAddEditDocumentFragment) getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment visible = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (goBackToSkaMain) {
                newFragment.setSaveSettings();
            }
            transaction.show(visible);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
        }
    }

}
