package se.weltalor.android.tyra;

import absence.screens.child.AbsenceChildFragment;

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
import android.content.SharedPreferences;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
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
import java.util.Locale;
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
import model.UserRole;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.screens.history.ObsHistoryFragment;
import observations.screens.observationsmain.ObservationsMainFragment;
import observations.screens.selectkid.ObsSelectKidHistoryFragment;
import observations.screens.settings.ObsMassSetDialog;
import observations.screens.settings.ObsSettingsFragment;

import org.apache.commons.lang3.StringUtils;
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

import user_role.RealmController;
import util.OpenFragmentFactory;
import util.UIUtilsKotlinKt;

/**
 * Navigation state lives in mFragmentStack, whose top tag is the fragment currently shown, and in
 * mFragmentTitles; the two stacks must always be pushed and popped together.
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

    // Holds the tag of the most recently opened absence fragment; every call to
    // goToIsIllParentFragment overwrites it.
    private String IS_ILL_MODULE_FRAGMENT_TAG;
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;
    public FirstPageActivityViewModel mViewModel;

    // Opens the absence screen for one child on top of the current screen and records its tag and
    // title in the navigation stacks.
    private void goToIsIllParentFragment(Kid child) {
        Fragment fragment = AbsenceChildFragment.newInstance(child);
        // The fragment's toString serves as its tag, its back-stack name and its stack entry, so a
        // later findFragmentByTag(mFragmentStack.peek()) finds this instance.
        IS_ILL_MODULE_FRAGMENT_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // mFragmentStack must not be empty here, because Stack.peek throws EmptyStackException on
        // an empty stack. If no fragment carries the top tag, nothing is hidden and the new
        // fragment is simply added over whatever is showing.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // add rather than replace keeps the previous fragment in the manager, only hidden, so its
        // state survives until this one is popped.
        ft.add(R.id.container, fragment, fragment.toString());
        // The back-stack entry carries the same tag, so popping by that name reaches this
        // transaction.
        ft.addToBackStack(IS_ILL_MODULE_FRAGMENT_TAG);
        // Tag and title are pushed together so both stacks keep the same depth; index i in
        // mFragmentTitles is the title of the fragment tagged at index i in mFragmentStack.
        mFragmentStack.add(IS_ILL_MODULE_FRAGMENT_TAG);
        mFragmentTitles.add(getString(R.string.firstpage_sick_info));
        // This method never commits the transaction itself; it is handed to the view model's
        // MCommit value, and whatever observes that value decides when it runs.
        mViewModel.getMCommit().setValue(ft);

        setTitle(getString(R.string.firstpage_sick_info));
    }

    private String getContactsTitle() {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences preferences = getSharedPreferences("1002", 0);
        boolean isMultipleSchools = false;
        String schoolName = "";

        // The school name appears only when more than one school is stored; a missing key or a
        // count of 0 or 1 gives the plain module title.
        if (preferences.contains("schools_count") && preferences.getInt("schools_count", 0) > 1) {
            // Roles are matched by identity (==) against the current role. If none matches,
            // schoolName stays empty while the multi-school title format is still used.
            for ( UserRole role : RealmController.INSTANCE.getCurrentRealm().getActiveUserRoles()) {
                if (role == RealmController.INSTANCE.getMCurrentUserRole()) {
                    schoolName = UIUtilsKotlinKt.getSchoolName(this,  role.getSchool(), false);
                }
            }
            isMultipleSchools = true;
        }
        if (isMultipleSchools) {
            return getString(R.string.tyra_for_school_string, getString(R.string.tyra_contact_module), schoolName);
        } else {
            return getString(R.string.tyra_contact_module);
        }
    }

    // Builds a possessive title from the first word of firstName only, e.g. "Anna Maria" is cut to
    // "Anna" before the suffix check. When firstName is null, lastName is returned unchanged and
    // may itself be null.
    private String checkName(String firstName, String lastName, boolean isTeacher) {
        if (firstName != null) {
            String[] parts = firstName.split(" ");
            firstName = parts[0];

            String languageCode = Locale.getDefault().getLanguage();
            // Empty or space-led input fails here: "".split(" ") yields [""], and substring(-1)
            // throws StringIndexOutOfBoundsException. Only one character is compared, so this can
            // match only while the owning-suffix resource is exactly one character long.
            if (firstName.substring(firstName.length() - 1).equals(getString(R.string.tyra_owning_abr_swe_format))
                    || languageCode.equals("es")
                    || languageCode.equals("ca")) {
                // For Spanish and Catalan no suffix is added; lastName is capitalized and a null
                // lastName becomes "". In the other branch, where the name already ends in the
                // owning character, lastName reaches the format unchanged.
                if (languageCode.equals("es") || languageCode.equals("ca")) {
                    if (lastName != null) {
                        lastName = StringUtils.capitalize(lastName);
                    } else {
                        lastName = "";
                    }
                    return getString(R.string.firstpage_title_check_name_and_genetive, firstName, lastName);
                } else {
                    return getString(R.string.firstpage_title_check_name_and_genetive, firstName, lastName);
                }

            } else {
                // append the genitive suffix to the first name
                firstName = firstName + getString(R.string.tyra_owning_abr);
                return getString(R.string.firstpage_title_check_name_and_genetive, firstName, lastName);
            }
        } else {
            //otherwise return last name
            return lastName;
        }
    }
}
