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
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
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
import event.screens.report.EventReportFragment;

import groups.EditGroupFragment;
import groups.GroupDetailFragment;
import groups.GroupsFragment;
import groups.NewGroupFragment;
import interfaces.OnRunValidatorNoFetch;
import interfaces.OnRunValidatorNoPin;
import interfaces.ToolBarVisibilityListener;
import java.util.List;
import java.util.Stack;
import login.screens.edit_user.EditUserFragment;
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
import model.DestType;
import model.Event;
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
import settings.screens.changeNumber.ChangeNumberFragment;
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
import util.FragmentFactory;
import util.OpenFragmentFactory;

/**
 * Single activity that hosts the module screens in R.id.container. Each forward navigation hides
 * the current top fragment, adds the new one with its own back-stack entry, and pushes a tag and a
 * title. Going back must pop the FragmentManager back stack, mFragmentStack and mFragmentTitles
 * together, one entry each.
 */
public class FirstPageActivity extends AppCompatActivity
        implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule,
        DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag,
        SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.
        OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule,
        EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch,
        OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule,
        ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule,
        ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule,
        LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener,
        SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener,
        SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

    // tag for the back stack
    private String EVENTS_REPORT_TAG;
    // Tag used to find the RegisterUserFragmentKotlin when coming back from the change-password
    // screen. If no fragment has that tag, the return path shows a toast instead.
    private String USER_SETTINGS_TAG;

    // Tags of the fragments added to the container, with the visible one on top. mFragmentTitles
    // always has the same depth, and its top is the title currently shown. Anything that pushes or
    // pops one of these stacks must do the same to the other and to the back stack. Navigation
    // methods peek() this stack, so it must not be empty: java.util.Stack throws
    // EmptyStackException on an empty peek or pop.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;

    public FirstPageActivityViewModel mViewModel;

    // Handed out through RequestNotificationPermissionLauncher, so fragments ask for the
    // notification permission through this activity's launcher.
    private final ActivityResultLauncher<String> requestNotificationPermissionLauncher;

    @Override
    public void OnGoToEventReport(Event event, DestType destType) {
        Fragment fragment = EventReportFragment.newInstance(event, destType);
        // Overwritten on every call, so only the latest report's tag is kept.
        EVENTS_REPORT_TAG = fragment.toString();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The previous top is hidden, not removed, so it keeps its state. Popping this entry later
        // reverses the hide and shows it again.
        String peekedTag = mFragmentStack.peek();
        Fragment fragmentToHide = fragmentManager.findFragmentByTag(peekedTag);
        if (fragmentToHide != null)
            fragmentTransaction.hide(fragmentToHide);
        // The same string serves as fragment tag, back-stack name and mFragmentStack entry, so
        // findFragmentByTag(mFragmentStack.peek()) finds this fragment later.
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(EVENTS_REPORT_TAG);
        mFragmentStack.add(EVENTS_REPORT_TAG);
        String title = getString(R.string.document_report_button);
        mFragmentTitles.add(title);
        // The transaction is not committed here. It is passed on through mViewModel, and the
        // stacks above are already updated by then.
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public Fragment openFragmentFactory(FragmentFactory factory) {
        // The factory gets the application context, not this activity.
        Fragment fragment = factory.createFragment(getApplicationContext());
        String tag = factory.getTag();
        // Factories that supply no tag get the fragment's toString() as tag.
        if (tag == null)
            tag = fragment.toString();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String peekedTag = mFragmentStack.peek();
        Fragment fragmentToHide = fragmentManager.findFragmentByTag(peekedTag);
        if (fragmentToHide != null)
            fragmentTransaction.hide(fragmentToHide);
        fragmentTransaction.add(R.id.container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String title = factory.getTitle(getApplicationContext());
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
        return fragment;
    }

    // Pops back to the most recent entry with this tag and returns that fragment. Returns null,
    // with nothing popped, when the tag is not on mFragmentStack.
    @Override
    public Fragment returnToFragment(String tag) {
        Fragment fragment;
        // index from the bottom of the stack, so the entries above it can be popped
        int index = mFragmentStack.lastIndexOf(tag);
        if (index >= 0) {
            // Number of entries above the match. For example, with stack [A, B, C, D] and tag B,
            // the index is 1 and steps = 4 - 1 - 1 = 2, so D and C are popped. If the tag is
            // already on top, steps is 0 and only the title is reset.
            int steps = mFragmentStack.size() - 1 - index;
            for (int i = 0; i < steps; i++) {
                getSupportFragmentManager().popBackStack();
                mFragmentStack.pop();
                mFragmentTitles.pop();
            }
            setTitle(mFragmentTitles.peek());
            // The target was only hidden, so it is still registered with the FragmentManager and
            // can be looked up by tag right after the pops.
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
        } else {
            fragment = null;
        }
        return fragment;
    }

    // Pops back to the last fragment whose class equals klass, or whose class directly implements
    // klass when it is an interface. Returns null, with nothing popped, if no fragment matches.
    @Override
    public Fragment returnToFragment(Class<?> klass) {
        Fragment fragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int classCount = -1;
        // check if we are looking for interface or class
        if (klass.isInterface()) {
            // look for the interface from the back
            for (int i = fragments.size() - 1; i >= 0; i--) {

                //get interfaces implemented by the fragment's class
                Class<?>[] interfaces = fragments.get(i).getClass().getInterfaces();
                boolean found = false;
                for (Class<?> anInterface : interfaces) {
                    if (klass == anInterface) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    fragment = fragments.get(i);
                    // Number of fragments up to and including the match.
                    classCount = i + 1;
                    break;
                }
            }
        } else {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                // Exact class comparison, so subclasses of klass do not match.
                if (klass == fragments.get(i).getClass()) {
                    fragment = fragments.get(i);
                    classCount = i + 1;
                    break;
                }

            }
        }

        if (fragment != null) {
            // Fragments listed above the match. For example, with 5 fragments and a match at index
            // 2, classCount is 3 and times is 2. One entry is popped from each stack per fragment,
            // so each of those fragments must have been added with its own back-stack entry.
            int times = fragments.size() - classCount;
            for (int i = 0; i < times; i++) {
                getSupportFragmentManager().popBackStack();
                mFragmentStack.pop();
                mFragmentTitles.pop();
            }
            setTitle(mFragmentTitles.peek());
            return fragment;
        }

        return null;
    }

    @Override
    public void onGoToChangeNumber(boolean isMobile, String number) {
        // The action bar is reset only when a custom view is currently set.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(10);
        }
        Fragment fragment = ChangeNumberFragment.Companion.newInstance(isMobile, number);
        String tag = fragment.toString();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String peekedTag = mFragmentStack.peek();
        Fragment fragmentToHide = fragmentManager.findFragmentByTag(peekedTag);
        if (fragmentToHide != null)
            fragmentTransaction.hide(fragmentToHide);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String title = getString(R.string.firstpage_change_number);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void onGoBackFromChangeNumber() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The stacks are popped before the lookup below, so mFragmentStack.peek() names the
        // fragment now on top. They are popped even when the EditUserFragment is not found.
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        // Looked up by the literal tag "EditUserFragment.TAG", so that fragment must have been
        // added under exactly that tag.
        EditUserFragment mEditUserFragment = (EditUserFragment) getSupportFragmentManager().findFragmentByTag("EditUserFragment.TAG");
        if (mEditUserFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // The edit-user screen is refreshed before the top fragment is shown again, so it
            // reflects the changed number.
            mEditUserFragment.refresh();
            if (fragmentToShow != null)
                fragmentTransaction.show(fragmentToShow);
            mViewModel.getMCommit().setValue(fragmentTransaction);
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGoBackFromChangePassword() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        // The pops above happen whether or not this fragment is found. Only the re-show of the new
        // top depends on it.
        RegisterUserFragmentKotlin mUserSettingsFragment = (RegisterUserFragmentKotlin) getSupportFragmentManager().findFragmentByTag(USER_SETTINGS_TAG);
        if (mUserSettingsFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fragmentToShow != null)
                fragmentTransaction.show(fragmentToShow);
            mViewModel.getMCommit().setValue(fragmentTransaction);
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void goToManageStaffUserRole(UserRole userRole) {

    }

    // Returns null when no fragment is registered under "PinCodeFragment.TAG".
    private PinCodeFragment getCurrentPinCodeDialog(){
        return (PinCodeFragment) getSupportFragmentManager().findFragmentByTag("PinCodeFragment.TAG");
    }

    // Also false when the pin-code fragment exists but is hidden or not yet added.
    private boolean isPinCodeVisible(){
        PinCodeFragment fragment = getCurrentPinCodeDialog();
        if (fragment == null)
            return false;
        return fragment.isVisible();
    }

    @Override
    public void goToSettings() {
    }

    public void onGoToNoticeSettings() {
    }

    @Override
    public ActivityResultLauncher<String> getRequestNotificationPermissionLauncher() {
        return requestNotificationPermissionLauncher;
    }

}
