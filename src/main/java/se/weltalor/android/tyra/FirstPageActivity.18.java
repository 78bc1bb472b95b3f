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
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import attendance.AttendanceFragment;
import com.parse.ParseException;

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
import enums.WeekTitle;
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
import model.DestType;
import model.StateWeek;
import model.StateWeeks;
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

import schedule.EditWeekScheduleKotlin;
import schedule.EditWeeksScheduleKotlin;
import schedule.Helper;
import schedule.ScheduleCopyFragment;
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

import user_role.RealmController;
import user_role.UserRoleCallback;
import util.OpenFragmentFactory;

/**
 * Single host activity for the fragment screens: each implemented interface is a callback through
 * which a fragment asks this activity to open or return to another screen inside R.id.container.
 * Every opener follows one pattern: hide the fragment whose tag is on top of mFragmentStack, add
 * the new one, record it on the back stack and on both local stacks, then hand the transaction on.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule,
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

    // Receives every built transaction through getMCommit(); none of the methods here commit a
    // transaction themselves.
    public FirstPageActivityViewModel mViewModel;
    // Tags of the fragments added to the container, newest on top; the top entry is the one
    // treated as visible and gets hidden when the next screen opens. peek() on an empty Stack
    // throws EmptyStackException, so every opener below needs at least one entry here.
    public Stack<String> mFragmentStack;
    // Titles kept in step with mFragmentStack, one entry per push; a push or pop on one stack must
    // be matched on the other or the titles drift off their screens.
    private Stack<String> mFragmentTitles;

    //***********Fragment Tags********************
    private String WEEK_OVERVIEW_TAG;
    // Each tag field holds the toString() of the latest instance opened for that screen and stays
    // null until that screen is first opened.
    private String SCHEDULE_P_TAG;
    private String EDIT_WEEK_TAG;
    private String EDIT_WEEKS_TAG;
    private String COPY_SCHEDULE_TAG;
    // Read in the back handler to find a name-list screen that is still added but hidden.
    private String SUPER_CHILD_CHANGE_NAME_TAG;

    // Returns from the child editor to the name list: reuses the hidden list if it still exists,
    // otherwise builds a new one and pushes it.
    @Override
    public void OnGoBackTSuperChangeChildrenNamesFragment(model.Kid kid) {
        // popBackStack is queued by the FragmentManager and not run at once, while the two local
        // pops below take effect immediately.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        SuperChangeChildrenNameFragment superChangeChildrenNameFragment = (SuperChangeChildrenNameFragment)
                getSupportFragmentManager().findFragmentByTag(SUPER_CHILD_CHANGE_NAME_TAG);
        // Removes a custom action bar view and restores the plain home-and-title display so the
        // list's title shows.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // The list is already on both local stacks from when it was first opened, so this branch
        // only shows it again and pushes nothing.
        if (superChangeChildrenNameFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment f4 = getSupportFragmentManager().findFragmentByTag(SUPER_CHILD_CHANGE_NAME_TAG);
            if (f4 != null) {
                fragmentTransaction.show(f4);
            }
            mViewModel.getMCommit().setValue(fragmentTransaction);
            setTitle(getString(R.string.firstpage_change_kids_name));
        } else {
            SuperChangeChildrenNameFragment fragment = new SuperChangeChildrenNameFragment();
            Bundle bundle = new Bundle();
            // The tag is set before the add so the same string serves as the fragment tag, the
            // back stack name and the stack entry.
            SUPER_CHILD_CHANGE_NAME_TAG = fragment.toString();
            // Arguments are an empty Bundle.
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Hides whatever is now on top after the pops above.
            Fragment f4 = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (f4 != null) {
                fragmentTransaction.hide(f4);
            }
            fragmentTransaction.add(R.id.container, fragment, fragment.toString());
            fragmentTransaction.addToBackStack(SUPER_CHILD_CHANGE_NAME_TAG);
            mFragmentStack.add(SUPER_CHILD_CHANGE_NAME_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_change_kids_name));
            mViewModel.getMCommit().setValue(fragmentTransaction);
            setTitle(getString(R.string.firstpage_change_kids_name));
        }
    }

    // Opens the attendance day view as a new screen; showHourlyView is passed straight to the
    // fragment.
    @Override
    public void onGoTAttendanceInfo(boolean showHourlyView) {
        Fragment attendanceInfoFragment = AttendanceFragment.newInstance(showHourlyView);
        String fragmentString = attendanceInfoFragment.toString();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, attendanceInfoFragment, attendanceInfoFragment.toString());
        fragmentTransaction.addToBackStack(fragmentString);
        mFragmentStack.add(fragmentString);
        String titleFragment = getString(R.string.menu_day_view);
        mFragmentTitles.add(titleFragment);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(titleFragment);
    }

    // The title is not set here: checkSetWeeksTitle sets it once the user role lookup answers,
    // while mFragmentTitles gets the plain text without a prefix.
    @Override
    public void EditWeekSchedule(String schoolId, String departmentId, String kidTimescheduleId,
                                 String kidId, int numberOfWeek, int number_of_year, DestType role, StateWeek currentSchedule) {
        Fragment fragment = EditWeekScheduleKotlin.Companion.newInstance(
            schoolId, departmentId, kidTimescheduleId, kidId, numberOfWeek, number_of_year, currentSchedule, role
        );
        EDIT_WEEK_TAG = fragment.toString();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(EDIT_WEEK_TAG);
        mFragmentStack.add(EDIT_WEEK_TAG);
        mFragmentTitles.add(getString(R.string.firstpage_add_times));
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the stack entries
        // above can exist before the transaction is handed over.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewModel.getMCommit().setValue(fragmentTransaction);
            }
        });

        checkSetWeeksTitle(WeekTitle.EDIT_WEEK, schoolId, role);
    }

    // Same pattern as EditWeekSchedule for several weeks, but the transaction is handed over
    // directly on the calling thread.
    @Override
    public void EditWeeksSchedule(String schoolId, String departmentId, String kidTimescheduleId,
                                  String kidId, StateWeeks statesWeeks, DestType where) {
        Fragment fragment = EditWeeksScheduleKotlin.StaticObjects.newInstance(
            schoolId, departmentId, kidTimescheduleId, kidId, statesWeeks, where
        );
        EDIT_WEEKS_TAG = fragment.toString();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(EDIT_WEEKS_TAG);
        mFragmentStack.add(EDIT_WEEKS_TAG);
        mFragmentTitles.add(getString(R.string.firstpage_add_times));
        mViewModel.getMCommit().setValue(fragmentTransaction);
        checkSetWeeksTitle(WeekTitle.EDIT_WEEK, schoolId, where);
    }

    // Picks the title form from the current role: only a role found without error and not staff
    // gets the prefixed form; staff, a null role or any ParseException get the plain form.
    private void checkSetWeeksTitle(final WeekTitle weekTitle, String school, DestType where) {
        RealmController.INSTANCE.getCurrent(getApplicationContext(), where,
                school,
                new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException ex) {
                        if (ex == null) {
                            if (role != null) {
                                if (role.getIsStaff()) {
                                    setWeekTitle(weekTitle, false);

                                } else {
                                    setWeekTitle(weekTitle, true);
                                }
                            } else {
                                setWeekTitle(weekTitle, false);
                            }
                        } else {
                            setWeekTitle(weekTitle, false);
                        }
                    }
                });

    }

    // Runs on the UI thread because the role callback may arrive on another thread. With
    // conjunction true the title is " " followed by the string, so "X" becomes " X"; with false it
    // is "X" unchanged.
    private void setWeekTitle(final WeekTitle weekTitle, final boolean conjunction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // (conjunction ? and : "") always equals and, since and is already empty when
                // conjunction is false.
                String and = conjunction ? " " : "";
                String string = "";
                // Any WeekTitle other than the two cases leaves the title empty.
                switch (weekTitle) {
                    case EDIT_WEEK:
                        string = (conjunction ? and : "") + getString(R.string.firstpage_add_times);
                        break;
                    case COPY_WEEK:
                        string = (conjunction ? and : "") + getString(R.string.schedule_copy_times);
                        break;
                }
                setTitle(string);
            }
        });
    }

    // Opens the schedule copy screen; as with the edit screens, the final title comes from the
    // role lookup.
    @Override
    public void copyKidsSchedule(String schoolId, String departmentId, DestType where) {
        Fragment fragment = ScheduleCopyFragment.newInstance(schoolId, departmentId, where);
        COPY_SCHEDULE_TAG = fragment.toString();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(COPY_SCHEDULE_TAG);
        mFragmentStack.add(COPY_SCHEDULE_TAG);
        String titleFragment = getString(R.string.schedule_copy_times);
        mFragmentTitles.add(titleFragment);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        checkSetWeeksTitle(WeekTitle.COPY_WEEK, schoolId, where);

    }

    // Goes to the WeekOverviewFragment
    @Override
    public void WeekOverviewFragment(int numberOfWeek, int intEmoticon, int numberOfYear, boolean[]
            thisFragmentCanBeEdited) {
        // The week number, emoticon value, year and the edit flags array are passed on unchanged.
        Fragment fragment = WeekOverviewFragment.newInstance(numberOfWeek, intEmoticon, numberOfYear, thisFragmentCanBeEdited);
        // The result must hold at least two entries; the first two fill the title format after the
        // week number.
        String[] dates = Helper.getWeekDates(numberOfWeek, numberOfYear);
        WEEK_OVERVIEW_TAG = fragment.toString();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(WEEK_OVERVIEW_TAG);
        mFragmentStack.add(WEEK_OVERVIEW_TAG);
        String titleFragment = getString(R.string.firstpage_week_abr_caps_dates, numberOfWeek, dates[0], dates[1]);
        mFragmentTitles.add(titleFragment);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(titleFragment);
    }

    // Delegates so the same opener can be reached from other callbacks.
    @Override
    public void ScheduleParentFragment(String schoolId, String departmentId, String kidTimescheduleId, String kidsId, boolean month) {
        openScheduleParentFragment(schoolId, departmentId, kidTimescheduleId, kidsId, month);
    }


    // Unlike the other openers, setTitle is never called here; the computed title is only pushed
    // onto mFragmentTitles and passed into the fragment.
    private void openScheduleParentFragment(String schoolId, String departmentId, String kidTimescheduleId, String kidsId, boolean month) {
        String title = checkName(departmentId, getString(R.string.firstpage_times), false);
        // The title is pushed before the tag, but both pushes happen in this method, so the two
        // stacks stay the same length.
        mFragmentTitles.add(title);
        Fragment fragment;
        // The three trailing arguments are fixed at false, false and null for this route.
        fragment = ScheduleParentFragment.newInstance(schoolId, departmentId, kidTimescheduleId, kidsId, title, month, false, false, null);
        SCHEDULE_P_TAG = fragment.toString();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SCHEDULE_P_TAG);
        mFragmentStack.add(SCHEDULE_P_TAG);
        mViewModel.getMCommit().setValue(fragmentTransaction);

    }
}
