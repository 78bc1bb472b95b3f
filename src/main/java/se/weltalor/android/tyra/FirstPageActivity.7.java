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
import admin.admin.invoice.Module;
import admin.admin.invoice_tracking.InvoiceTrackingAddEditRecipientListener;
import admin.admin.invoice_tracking.InvoiceTrackingBillOverViewListener;
import admin.admin.invoice_tracking.InvoiceTrackingChooseRecipientsListener;
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillListener;
import admin.admin.invoice_tracking.screens.parent.InvoiceTrackingParentFragment;
import admin.admin.manage_users.screens.active.ActiveFragment;
import admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment;
import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoFragmentKotlin;
import admin.admin.multi_user.screens.MultiCreateUserFragment;
import admin.admin.multi_user.screens.MultiCreateUserInfoVerifyFragment;
import admin.admin.multi_user.screens.MultiEditUserFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;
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
import documentation.blog.BlogPortFragment;
import documentation.comment.CommentsFragment;
import documentation.curriculums.model.OnGoBackFromCurriculums;
import documentation.models.CurriculumGoTo;
import documentation.upload.UploadFragment;
import event.screens.add.AddEditEventFragment;
import event.screens.date_select.EventSelectDateFragment;
import event.screens.filter.NewEventFilterFragment;
import event.screens.filter.NewEventSelectCategoriesFragment;
import event.screens.inevent.InEventsFragment;
import event.screens.list.EventsFragment;
import events.screens.calendar_list_view.EventsCalendarListFragment;

import food.FoodModuleFragment;

import groups.EditGroupFragment;
import groups.GroupDetailFragment;
import groups.GroupsFragment;
import groups.NewGroupFragment;
import interfaces.OnRunValidatorNoFetch;
import interfaces.OnRunValidatorNoPin;
import interfaces.ToolBarVisibilityListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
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
import model.Realm;
import model.UserRole;

import notes.screens.overview.NotesOverviewFragment;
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
import ska.screens.ska.SkaFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;

import user_role.RealmController;
import util.OpenFragmentFactory;
import util.UIUtilsKotlinKt;

/**
 * Single host activity for the module screens. Every screen is added into R.id.container on top of
 * the previous one, and each fragment reports navigation back through the callback interfaces
 * listed here.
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

    // Each of these remembers the tag of the most recently opened instance of its module. A new
    // open overwrites it, so it never refers to an older instance still lower in the stack.
    private String CONTACT_TAG;
    private String EVENTS_TAG;
    private String DEPARTMENT_TAG;
    private String OBSERVATIONS_TAG;
    private String SKA_TAG;
    private String LOST_AND_FOUND_TAG;
    private String INVOICE_PARENT_TAG;
    private String SCHEDULE_P_TAG;

    // Holds the tag of every screen pushed into the container, newest on top, so peek() names the
    // fragment currently shown. mFragmentTitles is pushed alongside it by the branches below so
    // that each screen has a matching title entry.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;

    public FirstPageActivityViewModel mViewModel;


    // Opens the parent module matching the given module name for the selected kid.
    @Override
    public void onGoToPModules(int portModuleId,
                               String portModuleName,
                               String currentStaffUid,
                               String schoolName,
                               Kid selectedChild,
                               String schoolId) {
        // Dispatch is by display string: portModuleName is compared with localized resource
        // strings. It must be non-null, and a name that matches no branch opens nothing and leaves
        // both stacks untouched.
        if (portModuleName.equals(
                getString(R.string.tyra_box_module))) {
            String imgSrc = null;
            // imgSrc stays null when the kid has no image, and goToBox receives that null.
            if (selectedChild.getImage() != null) {
                imgSrc = selectedChild.getImage();
            }

            // The box opens with the kid's id, name and image, followed by the flags true and
            // false and a null last argument.
            goToBox(selectedChild.getId(),
                    selectedChild.getKidName(),
                    imgSrc,
                    true,
                    false,
                    null);
        } else {
            if (portModuleName.equals(
                    getString(R.string.tyra_port_module))) {
                // If the kid has no name, "??" is shown instead. selectedChild.getStartDate() must
                // be non-null here because getTime() is called on it.
                String kidName = selectedChild.getKidName() != null ?
                        selectedChild.getKidName() : "??";
                String portImg = null;
                if (selectedChild.getImage() != null) {
                    portImg = selectedChild.getImage();
                }

                // The port also passes the start date in milliseconds since the epoch.
                goToPort(selectedChild.getId(),
                        kidName,
                        portImg,
                        selectedChild.getStartDate().getTime(),
                        false,
                        null,
                        false,
                        null);
            } else {
                if (portModuleName.equals(
                        getString(R.string.tyra_notes_module))) {
                    // Notes opens through its factory with the kid's id and name. The two trailing
                    // flags are both false.
                    openFragmentFactory(NotesOverviewFragment.getFragmentFactory(selectedChild.getId(),
                            selectedChild.getKidName(),
                            false,
                            false));
                } else if (portModuleName.equals(
                        getString(R.string.tyra_schedule_module))) {
                    String kidName = "";
                    if (selectedChild.getKidName() != null) {
                        kidName = selectedChild.getKidName();
                    } else {
                        kidName = "??";
                    }
                    String title = checkName(kidName,
                            getString(R.string.firstpage_times),
                            true);
                    // This branch pushes the title before the fragment exists and passes the same
                    // title into the fragment. It does not call setTitle itself.
                    mFragmentTitles.add(title);
                    Fragment fragment = null;
                    // The name falls back to "??" as above. A missing department or department id
                    // is passed on as null.
                    fragment = ScheduleParentFragment.newInstance(selectedChild.getId(),
                            (selectedChild.getKidName() != null) ? selectedChild.getKidName() : "??",
                            (selectedChild.getDepartment() != null) ? selectedChild.getDepartment() : null,
                            (selectedChild.getDepartmentId() != null) ? selectedChild.getDepartmentId() : null,
                            title,
                            false, false,
                            true,
                            null
                    );

                    // The fragment's own toString() is its tag, so every opened instance gets a
                    // distinct tag even when the same module is opened twice. The same string is
                    // used for the fragment tag, the back stack entry name and the mFragmentStack
                    // entry, so all three stay in step.
                    SCHEDULE_P_TAG = fragment.toString();

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // peek() must run before the new tag is pushed, because the screen being
                    // covered is the one to hide. It also needs a non-empty stack, since
                    // Stack.peek() throws EmptyStackException otherwise.
                    Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    // The covered screen is hidden rather than replaced. It keeps its state and
                    // view and is shown again when this entry is popped.
                    if (topFragment != null) fragmentTransaction.hide(topFragment);
                    fragmentTransaction.add(R.id.container, fragment, fragment.toString());
                    fragmentTransaction.addToBackStack(SCHEDULE_P_TAG);
                    mFragmentStack.add(SCHEDULE_P_TAG);
                    // The transaction goes to the view model's commit holder instead of being
                    // committed here.
                    mViewModel.getMCommit().setValue(fragmentTransaction);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_forum_module))) {
                    // Forum and statistics only show a short "not made" toast. No fragment is
                    // added and neither stack changes.
                    Toast.makeText(this,
                            getString(R.string.tyra_module_not_made),
                            Toast.LENGTH_SHORT).show();
                } else if (portModuleName.equals(
                        getString(R.string.tyra_contact_module))) {
                    // The arguments Bundle is empty. CONTACT_TAG is taken before the transaction
                    // so addToBackStack and mFragmentStack use the same value.
                    ContactsModuleFragment contactsModule = new ContactsModuleFragment();
                    Bundle args = new Bundle();
                    CONTACT_TAG = contactsModule.toString();

                    contactsModule.setArguments(args);

                    FragmentTransaction contactTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) contactTransaction.hide(oldFragment);
                    contactTransaction.add(R.id.container, contactsModule, contactsModule.toString());
                    contactTransaction.addToBackStack(CONTACT_TAG);
                    mFragmentStack.add(CONTACT_TAG);
                    // The contacts title comes from getContactsTitle() rather than the module
                    // name, and it is the value both pushed and shown.
                    String mTitle = getContactsTitle();
                    mFragmentTitles.add(mTitle);
                    mViewModel.getMCommit().setValue(contactTransaction);
                    setTitle(mTitle);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_food_module))) {
                    // Food keeps its tag in a local rather than a field, so nothing outside this
                    // branch can refer to the opened instance afterwards.
                    FoodModuleFragment foodModule = new FoodModuleFragment();
                    Bundle args = new Bundle();
                    String foodTag = foodModule.toString();

                    foodModule.setArguments(args);

                    FragmentTransaction foodTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) foodTransaction.hide(oldFragment);
                    foodTransaction.add(R.id.container, foodModule, foodModule.toString());
                    foodTransaction.addToBackStack(foodTag);
                    mFragmentStack.add(foodTag);
                    // Food, class list, old-style events and lost and found push portModuleName
                    // itself as the title, so the title stack holds the localized string that
                    // selected the branch.
                    mFragmentTitles.add(portModuleName);
                    mViewModel.getMCommit().setValue(foodTransaction);
                    setTitle(portModuleName);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_blogg_module))) {

                    // The blog factory is given null and true. It does not use the selected kid.
                    openFragmentFactory(BlogPortFragment.getFactory(null, true));
                } else if (portModuleName.equals(
                        getString(R.string.tyra_doc_module))) {
                    // Documents are keyed by school and staff uid only.
                    goToDocs(schoolId, currentStaffUid);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_class_list))) {

                    // The class list is a DepartmentFragment with an empty Bundle, tracked through
                    // DEPARTMENT_TAG.
                    Fragment departmentModule = new DepartmentFragment();
                    Bundle args = new Bundle();
                    DEPARTMENT_TAG = departmentModule.toString();

                    departmentModule.setArguments(args);

                    FragmentTransaction departmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) departmentTransaction.hide(oldFragment);
                    departmentTransaction.add(R.id.container,
                            departmentModule,
                            departmentModule.toString());
                    departmentTransaction.addToBackStack(DEPARTMENT_TAG);
                    mFragmentStack.add(DEPARTMENT_TAG);
                    mFragmentTitles.add(portModuleName);
                    mViewModel.getMCommit().setValue(departmentTransaction);
                    setTitle(portModuleName);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_stats_module))) {
                    Toast.makeText(this,
                            getString(R.string.tyra_module_not_made),
                            Toast.LENGTH_SHORT).show();
                } else if (portModuleName.equals(
                        getString(R.string.tyra_upload_module))) {
                    // Upload passes its Companion directly as the factory.
                    openFragmentFactory(UploadFragment.Companion);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_events_module))) {
                    // Event3 is looked up on the first active school of the current realm, so the
                    // realm and that chain must all be non-null here. With Event3 active, the
                    // calendar list opens through the factory. Otherwise the older events list is
                    // pushed by hand below.
                    boolean event3 = RealmController.INSTANCE
                            .getCurrentRealm().getFirstActive()
                            .getSchoolSubClass()
                            .isModuleActive(Module.Event3);
                    if (event3) {
                        openFragmentFactory(EventsCalendarListFragment.getFragmentFactory());
                    } else {
                        Fragment eventsModule = EventsFragment.newInstance();
                        EVENTS_TAG = eventsModule.toString();

                        FragmentTransaction eventTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                        if (oldFragment != null) eventTransaction.hide(oldFragment);
                        eventTransaction.add(R.id.container,
                                eventsModule,
                                eventsModule.toString());
                        eventTransaction.addToBackStack(EVENTS_TAG);
                        mFragmentStack.add(EVENTS_TAG);
                        mFragmentTitles.add(portModuleName);
                        mViewModel.getMCommit().setValue(eventTransaction);
                        setTitle(portModuleName);
                    }
                } else if (portModuleName.equals(
                        getString(R.string.tyra_parent_sick_module))) {
                    // Registering illness passes the kid's id and name, true and null. The no-sick
                    // module hands goToIsIllParentFragment the whole Kid.
                    goToSetIllness(selectedChild.getId(),
                            selectedChild.getKidName(),
                            true,
                            null);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_no_sick_module))) {
                    goToIsIllParentFragment(selectedChild);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_obs_module))) {

                    // The observations history is tagged and titled as the observations module,
                    // but the toolbar shows the selected kid's name instead. That is why the
                    // pushed title and setTitle differ here.
                    Fragment observationsModule = ObsHistoryFragment.Companion.newInstance(currentStaffUid);

                    OBSERVATIONS_TAG = observationsModule.toString();

                    FragmentTransaction departmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) departmentTransaction.hide(oldFragment);
                    departmentTransaction.add(R.id.container,
                            observationsModule,
                            OBSERVATIONS_TAG);
                    departmentTransaction.addToBackStack(OBSERVATIONS_TAG);
                    mFragmentStack.add(OBSERVATIONS_TAG);
                    mFragmentTitles.add(getString(R.string.tyra_obs_module));
                    mViewModel.getMCommit().setValue(departmentTransaction);
                    setTitle(selectedChild.getKidName());
                } else if (portModuleName.equals(
                        getString(R.string.tyra_ska_module))) {
                    // SKA opens only on API 23 (Android M) and later. Older devices get a toast,
                    // and nothing is pushed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Fragment skaFragment = SkaFragment.Companion.newInstance();

                        SKA_TAG = skaFragment.toString();

                        FragmentTransaction skaTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                        if (oldFragment != null) skaTransaction.hide(oldFragment);
                        skaTransaction.add(R.id.container,
                                skaFragment,
                                SKA_TAG);
                        skaTransaction.addToBackStack(SKA_TAG);
                        mFragmentStack.add(SKA_TAG);
                        mFragmentTitles.add(getString(R.string.tyra_ska_module));
                        mViewModel.getMCommit().setValue(skaTransaction);
                        setTitle(getString(R.string.tyra_ska_module));
                    } else {
                        Toast.makeText(this,
                                getString(R.string.ska_android_five_temp_text),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (portModuleName.equals(
                        getString(R.string.tyra_lost_and_found_module))) {
                    // newInstance receives null, and its arguments are then replaced with an empty
                    // Bundle before the transaction is built.
                    Fragment lostAndFoundModule = LostAndFoundFragment.Companion.newInstance(null);
                    Bundle args = new Bundle();
                    LOST_AND_FOUND_TAG = lostAndFoundModule.toString();

                    lostAndFoundModule.setArguments(args);

                    FragmentTransaction departmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    // This branch hides the result of peek() without the null check the other
                    // branches use.
                    departmentTransaction.hide(oldFragment);
                    departmentTransaction.add(R.id.container,
                            lostAndFoundModule,
                            lostAndFoundModule.toString());
                    departmentTransaction.addToBackStack(LOST_AND_FOUND_TAG);
                    mFragmentStack.add(LOST_AND_FOUND_TAG);
                    mFragmentTitles.add(portModuleName);
                    mViewModel.getMCommit().setValue(departmentTransaction);

                    // Only the toolbar gets the extended title. mFragmentTitles above received the
                    // plain module name.
                    String act_title = getString(R.string.tyra_lost_and_found_module);
                    Realm mRealm = RealmController.INSTANCE.getCurrentRealm();
                    if (mRealm != null) {
                        // Append the school name when the user's active roles span several schools
                        if (!mRealm.isStaff() && mRealm.getActiveUserRoles().size() > 1) {
                            List<String> schools = new ArrayList();
                            for (UserRole role : mRealm.getActiveUserRoles()) {
                                schools.add(role.getSchool());
                            }
                            // The HashSet collapses repeated schools, so several roles at one
                            // school count once.
                            Set<String> set = new HashSet<>(schools);
                            if (set.size() > 1) {
                                act_title += ": " + UIUtilsKotlinKt.getSchoolName(this, schoolId, false);
                            }
                        }
                    }

                    setTitle(act_title);
                } else if (portModuleName.equals(
                        getString(R.string.main_invoice_spain))) {
                    // The invoice screen takes currentStaffUid, and the resource string
                    // main_invoice_spain serves as module key, stack title and toolbar title
                    // alike.
                    InvoiceTrackingParentFragment invoiceModule = InvoiceTrackingParentFragment.Companion.newInstance(currentStaffUid);
                    INVOICE_PARENT_TAG = invoiceModule.toString();

                    FragmentTransaction invoiceTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager()
                            .findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) invoiceTransaction.hide(oldFragment);
                    invoiceTransaction.add(R.id.container,
                            invoiceModule,
                            INVOICE_PARENT_TAG);
                    invoiceTransaction.addToBackStack(INVOICE_PARENT_TAG);
                    mFragmentStack.add(INVOICE_PARENT_TAG);
                    mFragmentTitles.add(getString(R.string.main_invoice_spain));
                    mViewModel.getMCommit().setValue(invoiceTransaction);
                    setTitle(getString(R.string.main_invoice_spain));
                }
            }
        }
    }
}
