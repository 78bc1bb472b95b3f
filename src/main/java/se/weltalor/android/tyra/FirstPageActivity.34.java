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
import admin.admin.events.tags.AdminEventsCreateEditTagDialogFragment;
import admin.admin.invoice_tracking.InvoiceTrackingAddEditRecipientListener;
import admin.admin.invoice_tracking.InvoiceTrackingBillOverViewListener;
import admin.admin.invoice_tracking.InvoiceTrackingChooseRecipientsListener;
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillListener;
import admin.admin.invoice_tracking.screens.choose_recipient.InvoiceTrackingCreateBillChooseRecipientFragment;
import admin.admin.invoice_tracking.screens.create_bill.InvoiceTrackingCreateBillFragment;
import admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment;
import admin.admin.manage_users.screens.active.ActiveFragment;
import admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment;
import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoFragmentKotlin;
import admin.admin.multi_user.screens.MultiCreateUserFragment;
import admin.admin.multi_user.screens.MultiCreateUserInfoVerifyFragment;
import admin.admin.multi_user.screens.MultiEditUserFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
import admin.admin.tags_new.NewCreateEditTagDialogFragment;
import android.view.View;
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
import model.ItInvoice;
import model.ItRecipientModel;
import model.KidSubClassKotlin;
import milenex.NotificationsCenterModule;

import observations.model.MealTab;
import observations.model.ObsBottleData;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.model.ObsMealDataTemp;
import observations.model.ObsPoopData;
import observations.model.ObsSleepData;
import observations.screens.advanced.bottle.ObsBottleFragment;
import observations.screens.advanced.meal.ObsMealEntryFragment;
import observations.screens.advanced.meal.ObsMealFragment;
import observations.screens.advanced.poop.ObsPoopEntryFragment;
import observations.screens.advanced.poop.ObsPoopFragment;
import observations.screens.advanced.sleep.ObsSleepEntryFragment;
import observations.screens.advanced.sleep.ObsSleepFragment;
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
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;
import util.OpenFragmentFactory;

/**
 * Single activity that shows every module screen as a fragment in R.id.container. Navigation keeps
 * three stacks in step: the FragmentManager back stack, mFragmentStack of tags and mFragmentTitles
 * of titles. Every forward step pushes one entry onto each, and every return pops one from each,
 * so the tops of both lists always describe the visible screen.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule,
        MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule,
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
        StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule,
        EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule,
        CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory,
        NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk,
        OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule,
        ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums,
        CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule,
        LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule,
        ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener,
        SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener,
        SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener,
        SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener,
        ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener,
        ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule,
        StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface,
        ChangePasswordMobileInterface, CurriculumGoTo,
        RequestNotificationPermissionLauncher {

    private String NEW_CREATE_EDIT_TAG_TAG = "newCreateEditTagDialogFragment";// new dialog screen for creating and editing tags
    /**
     * observations
     */
    private String OBS_MEAL_MASS_ENTRY_TAG;
    // Each tag holds the toString of the latest instance opened and is overwritten on every open.
    // The same string serves as fragment tag, back-stack name and stack entry.
    private String OBS_SLEEP_MASS_ENTRY_TAG;
    private String OBS_POOP_MASS_ENTRY_TAG;
    private String OBSERVATIONS_TAG_CATEGORY;
    // Runs parallel to mFragmentStack at the same depth. Titles are restored by reading its top
    // after a pop.
    private Stack<String> mFragmentTitles;
    /**
     * invoice tracking
     */
    private String INVOICE_TRACKING_CREATE_BILL;
    // Set when the matching screen opens. Lookups with it find only the most recent instance.
    private String INVOICE_TRACKING_CHOOSE_RECIPIENT;
    private String INVOICE_TRACKING_OVER_VIEW;
    // Transactions are handed to getMCommit instead of being committed here, so the commit happens
    // wherever that value is observed.
    public FirstPageActivityViewModel mViewModel;
    // The top entry is the tag of the visible fragment. peek and pop on an empty stack throw
    // EmptyStackException.
    public Stack<String> mFragmentStack;


    // Opens the meal mass-entry screen above the current one. The current screen is hidden, not
    // removed, so its state survives and done can show it again. The top tag must resolve to an
    // added fragment, because this method has no null check before hide.
    @Override
    public void goToMealMassEntry(ArrayList<KidSubClassKotlin> kidList,
                                  ArrayList<MealTab> mealTabList, Integer selectedIndex) {

        Fragment newFragment = ObsMealEntryFragment.
                Companion.newInstance(kidList, mealTabList, selectedIndex);
        OBS_MEAL_MASS_ENTRY_TAG = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hide instead of replace keeps the underlying screen added and findable by tag.
        ft.hide(fm.findFragmentByTag(mFragmentStack.peek()));

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(OBS_MEAL_MASS_ENTRY_TAG);

        mFragmentStack.add(OBS_MEAL_MASS_ENTRY_TAG);
        String title = getString(R.string.obs_food_title);
        mFragmentTitles.add(title);

        // The title changes at once, even though the transaction is only handed on at this point.
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Same pattern as the meal entry, for the potty screen.
    @Override
    public void goToPoopMassEntry(ArrayList<KidSubClassKotlin> kidList) {

        Fragment newFragment = ObsPoopEntryFragment.Companion.newInstance(kidList);
        OBS_POOP_MASS_ENTRY_TAG = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(fm.findFragmentByTag(mFragmentStack.peek()));

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(OBS_POOP_MASS_ENTRY_TAG);

        mFragmentStack.add(OBS_POOP_MASS_ENTRY_TAG);
        String title = getString(R.string.obs_potty_title);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Same pattern as the meal entry, for the sleep screen.
    @Override
    public void goToSleepMassEntry(ArrayList<KidSubClassKotlin> kidList) {
        Fragment newFragment = ObsSleepEntryFragment.Companion.newInstance(kidList);
        OBS_SLEEP_MASS_ENTRY_TAG = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(fm.findFragmentByTag(mFragmentStack.peek()));

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(OBS_SLEEP_MASS_ENTRY_TAG);

        mFragmentStack.add(OBS_SLEEP_MASS_ENTRY_TAG);
        String title = getString(R.string.obs_sleep_title);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);

    }

    // Returns from a mass-entry screen by one level, then passes the results to the category
    // fragment under OBSERVATIONS_TAG_CATEGORY if it exists. A null kidList saves nothing and only
    // shows the screen again. whereFromKids decides the cast, so the fragment under that tag must
    // be of the matching type or a ClassCastException follows. With a non-null kidList, a null
    // whereFromKids throws NullPointerException in the switch. Only the data argument for the
    // chosen case is read, so the others may be null.
    @Override
    public void done(ArrayList<KidSubClassKotlin> kidList, WhereFromKids whereFromKids,
                     ObsBottleData bottleData, ObsPoopData poopData, ObsSleepData sleepData,
                     ObsMealDataTemp mealData, Integer selectedIndex) {
        // popBackStack is queued, not immediate. The category fragment was only hidden, so it is
        // still found by tag afterwards.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        Fragment fragmentObs = getSupportFragmentManager().findFragmentByTag(OBSERVATIONS_TAG_CATEGORY);
        if (fragmentObs != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (kidList != null) {
                switch (whereFromKids) {
                    case Bottle:
                        ((ObsBottleFragment) fragmentObs).massSave(kidList, bottleData);
                        break;
                    case Meal:
                        ((ObsMealFragment) fragmentObs).massSave(kidList, mealData, selectedIndex);
                        break;
                    case Poop:
                        ((ObsPoopFragment) fragmentObs).massSave(kidList, poopData);
                        break;
                    case Sleep:
                        ((ObsSleepFragment) fragmentObs).massSave(kidList, sleepData);
                        break;

                }
            }

            // Undoes the hide done when the entry screen was opened.
            ft.show(fragmentObs);
            mViewModel.getMCommit().setValue(ft);
            // Read after the pop, so this is the title of the screen now on top. It is captured in
            // a final local for the Runnable.
            final String title = mFragmentTitles.peek();
            // runOnUiThread runs at once when already on the main thread and posts otherwise.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });

        }
    }

    // whereFrom is the number of levels to unwind. With 2, two screens are popped and the title
    // becomes that of the third from the old top. With 0, nothing is popped and the current title
    // is set again. A value larger than the stack depth throws EmptyStackException from pop.
    @Override
    public void cancelAddingKids(int whereFrom) {
        for (int i = 0; i < whereFrom; i++) {
            // Popping a back-stack entry reverses its hide, so the screen below reappears without
            // an explicit show.
            getSupportFragmentManager().popBackStack();
            mFragmentStack.pop();
            mFragmentTitles.pop();
        }
        setTitle(mFragmentTitles.peek());
    }

    // Public with a single View parameter, the form a layout onClick attribute calls on an
    // activity. The click is forwarded only while the dialog is found under
    // NEW_CREATE_EDIT_TAG_TAG and is ignored otherwise.
    public void clickedColor(View view) {
        NewCreateEditTagDialogFragment fragment = (NewCreateEditTagDialogFragment) getSupportFragmentManager().
                findFragmentByTag(NEW_CREATE_EDIT_TAG_TAG);
        if (fragment != null) {
            fragment.clickedColor(view, null);
        }
    }

    public void clickedTagColor(View view) {
        // This literal must equal the tag the dialog was shown with, or the lookup returns null
        // and the click is dropped.
        final AdminEventsCreateEditTagDialogFragment fragment = (AdminEventsCreateEditTagDialogFragment)
                getSupportFragmentManager().findFragmentByTag("AdminEventsCreateEditTagDialogFragment.TAG");
        if (fragment != null) {
            fragment.clickedTagColor(view, null);
        }
    }

    // Returns from the recipient chooser to the create-bill screen and hands it the chosen
    // recipients.
    @Override
    public void doneAddingRecipients(ArrayList<ItRecipientModel> list,
                                     ArrayList<ItRecipientModel> allList) {

        FragmentManager fm = getSupportFragmentManager();

        // Popped before the peek below, so that peek yields the screen underneath the chooser.
        mFragmentStack.pop();

        fm.popBackStack();

        mFragmentTitles.pop();

        final InvoiceTrackingCreateBillFragment fragment = (InvoiceTrackingCreateBillFragment)
                getSupportFragmentManager().findFragmentByTag(INVOICE_TRACKING_CREATE_BILL);
        // If the create-bill fragment is not found, nothing is shown and the title is not
        // restored, although all three stacks were already popped.
        if (fragment != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            fragment.addRecipients(list, allList);

            ft.show(fragmentFromStack);

            mViewModel.getMCommit().setValue(ft);
            final String title = mFragmentTitles.peek();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Opens the create-bill screen above the current one. The null check lets it open even when
    // the top tag has no fragment, and the stacks are pushed either way.
    @Override
    public void goToCreateBill() {
        Fragment newFragment =
                InvoiceTrackingCreateBillFragment.Companion.newInstance();
        INVOICE_TRACKING_CREATE_BILL = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (fragmentFromStack != null) {
            ft.hide(fragmentFromStack);
        }

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(INVOICE_TRACKING_CREATE_BILL);

        mFragmentStack.add(INVOICE_TRACKING_CREATE_BILL);
        String title = getString(R.string.invoice_tracking_create_bill);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Opens the recipient chooser above the create-bill screen. Both lists go to the new fragment,
    // and its result comes back through doneAddingRecipients.
    @Override
    public void goToChooseRecipient(ArrayList<ItRecipientModel> chosenTeachers,
                                    ArrayList<ItRecipientModel> listToDisplayInAutoComplete) {
        Fragment newFragment = InvoiceTrackingCreateBillChooseRecipientFragment
                .Companion.newInstance(chosenTeachers, listToDisplayInAutoComplete);
        INVOICE_TRACKING_CHOOSE_RECIPIENT = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (fragmentFromStack != null) {
            ft.hide(fragmentFromStack);
        }

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(INVOICE_TRACKING_CHOOSE_RECIPIENT);

        mFragmentStack.add(INVOICE_TRACKING_CHOOSE_RECIPIENT);
        String title = getString(R.string.invoice_tracking_create_bill_choose_reciever);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);
        setTitle(title);

    }

    // Returns from the create-bill screen by one level and hands the saved invoices to the
    // overview found under INVOICE_TRACKING_OVER_VIEW. If the overview is not found, nothing is
    // shown and the title is not restored.
    @Override
    public void doneSaving(List<ItInvoice> list) {

        FragmentManager fm = getSupportFragmentManager();

        mFragmentStack.pop();

        fm.popBackStack();

        mFragmentTitles.pop();

        final InvoiceTrackingOverviewFragment fragment = (InvoiceTrackingOverviewFragment)
                getSupportFragmentManager().findFragmentByTag(INVOICE_TRACKING_OVER_VIEW);
        if (fragment != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Looked up after the pop, so this is the screen now on top, hidden when create-bill
            // opened.
            final Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            fragment.addInvoices(list);

            ft.show(fragmentFromStack);

            mViewModel.getMCommit().setValue(ft);
            final String title = mFragmentTitles.peek();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }
}
