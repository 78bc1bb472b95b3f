package se.weltalor.android.tyra;

import admin.OnGoToSuperWhichFragment;
import admin.SuperAddContactFragment;
import admin.SuperAddDepartmentFragment;
import admin.SuperChangeDepsFragment;
import admin.SuperContactFragment;
import admin.SuperInChangeDepsFragment;
import admin.SuperInContactsFragment;
import admin.SuperUserFragment;
import admin.admin.children.SuperChangeChildrenNameFragment;
import admin.admin.children.SuperCheckChildrenToDoFragment;
import admin.admin.children.edit.SuperEditChildFragment;
import admin.admin.contacts.SuperContactAddEditFragment;
import admin.admin.contacts.SuperContactsFragment;
import admin.admin.invoice_tracking.InvoiceTrackingAddEditRecipientListener;
import admin.admin.invoice_tracking.InvoiceTrackingBillOverViewListener;
import admin.admin.invoice_tracking.InvoiceTrackingChooseRecipientsListener;
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillListener;
import admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment;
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
import com.parse.ParseUser;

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
import model.User;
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

import statistics.screens.charts.StatisticsBlogChartsFragment;

import timber.log.Timber;

import user_role.RealmController;
import util.OpenFragmentFactory;

/**
 * Host activity for the app's screens. Each module fragment is added to R.id.container on top of
 * the one before it, which is hidden rather than removed. Navigation state lives in two places
 * that must stay in step: the FragmentManager back stack and mFragmentStack/mFragmentTitles.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule,
        ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact,
        ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag,
        SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule,
        OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule,
        WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule,
        PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule,
        NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin,
        ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums,
        CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule,
        ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener,
        SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener,
        SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener,
        ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule,
        ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface,
        ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {
    // Opens the module whose localized name equals filterName. Matching is on display text, so a
    // renamed string resource changes which branch runs. filterPosition is not read. systemName is
    // used only by the documentation branch. A name that matches no branch does nothing.
    @Override
    public void onGoToSelectSchoolClass(int filterPosition, String filterName, String systemName) {
                // Every branch that calls mFragmentStack.peek() needs a non-empty stack;
                // java.util.Stack throws EmptyStackException when it is empty.
                if(filterName.equals(getString(R.string.tyra_contact_module))){

            Fragment myFragment = new ContactsModuleFragment();
            Bundle args = new Bundle();
            // Fragment.toString() differs per instance, so the tag names this one fragment. The
            // same string is used for the container tag, the back-stack entry and mFragmentStack,
            // so a later peek() can find the fragment again by tag.
            CONTACT_TAG = myFragment.toString();
            myFragment.setArguments(args);
            // Hide, add and addToBackStack go into one transaction, so popping that back-stack
            // entry both removes the new fragment and shows the hidden one again.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            // findFragmentByTag returns null when no fragment carries the top tag. Hiding is then
            // skipped and the new fragment is added anyway.
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(CONTACT_TAG);
            // Push the tag and title together: mFragmentStack and mFragmentTitles are parallel
            // stacks, and a push to only one would pair later titles with the wrong screens.
            mFragmentStack.add(CONTACT_TAG);
            mFragmentTitles.add(filterName);
            // The transaction is not committed here. It is handed to the view model's MCommit
            // value, and whatever observes that value applies it.
            mViewModel.getMCommit().setValue(ft);
            // setTitle runs immediately, even though the fragment is only added once the posted
            // transaction is applied.
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_food_module))){

            Fragment myFragment = new FoodModuleFragment();
            Bundle args = new Bundle();
            String FOOD_TAG = myFragment.toString();
            myFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(FOOD_TAG);
            mFragmentStack.add(FOOD_TAG);
            mFragmentTitles.add(filterName);
            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_blogg_module))){

            // Blog, upload and statistics go through openFragmentFactory, so their stack
            // bookkeeping is not done in this method.
            openFragmentFactory(BlogPortFragment.getFactory(null, true));

        } else if(filterName.equals(getString(R.string.tyra_schedule_module))){

            // Unlike most branches, this one calls no setArguments. The fragment keeps whatever
            // newInstance() gave it.
            Fragment myFragment = ScheduleChooseWhichFragment.Companion.newInstance();
            SCHEDULE_CHOOSE_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            // The tag is passed from the stored field rather than from a second toString() call.
            // It is the same value either way.
            ft.add(R.id.container, myFragment, SCHEDULE_CHOOSE_TAG);
            ft.addToBackStack(SCHEDULE_CHOOSE_TAG);
            mFragmentStack.add(SCHEDULE_CHOOSE_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_groups_module))){

            Fragment myFragment = new GroupsFragment();
            GROUPS_T_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(GROUPS_T_TAG);
            mFragmentStack.add(GROUPS_T_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_doc_module))){
            // Documentation is the only branch that passes systemName on.
            goToDocs(systemName, null);

        } else if(filterName.equals(getString(R.string.tyra_alvifen))){

            Fragment myFragment = new DepartmentFragment();
            Bundle args = new Bundle();
            DEPARTMENT_TAG = myFragment.toString();
            myFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(DEPARTMENT_TAG);
            mFragmentStack.add(DEPARTMENT_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_upload_module ))){
            openFragmentFactory(UploadFragment.Companion);

        } else if(filterName.equals(getString(R.string.tyra_calendar_module ))){
            Timber.v("NOT USED" );

        } else if(filterName.equals(getString(R.string.tyra_events_module))){

            // Event3 decides which events screen opens. This chain needs a current realm with an
            // active entry and a school subclass; none of these is checked for null here.
            boolean module = RealmController.INSTANCE.getCurrentRealm()
                    .getFirstActive()
                    .getSchoolSubClass().isModuleActive(admin.admin.invoice.Module.Event3);

            // With Event3 active, the calendar list opens through the factory path. Otherwise the
            // older EventsFragment is stacked by hand below.
            if (module) {
               openFragmentFactory(EventsCalendarListFragment.getFragmentFactory());
            } else {
                Fragment myFragment = EventsFragment.newInstance();
                EVENTS_TAG = myFragment.toString();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }

                ft.add(R.id.container, myFragment, myFragment.toString());
                ft.addToBackStack(EVENTS_TAG);
                mFragmentStack.add(EVENTS_TAG);
                mFragmentTitles.add(filterName);

                mViewModel.getMCommit().setValue(ft);
                setTitle(filterName);
            }
        } else if(filterName.equals(getString(R.string.tyra_parent_sick_module))){
            // The sick module opens through goToSick, called with false and no extra data.
            goToSick(false, null);
        } else if(filterName.equals(getString( R.string.tyra_obs_module ))){
            Fragment myFragment = ObservationsMainFragment.Companion.newInstance();
            OBSERVATIONS_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, OBSERVATIONS_TAG);
            ft.addToBackStack(OBSERVATIONS_TAG);

            mFragmentStack.add(OBSERVATIONS_TAG);
            // The title pushed here comes from the resource, not from filterName. The two are
            // equal, because the branch is only reached when they match.
            mFragmentTitles.add(getString(R.string.tyra_obs_module));

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.tyra_obs_module));

        } else if(filterName.equals(getString( R.string.tyra_ska_module ))){

            // Below API 23 (M) only a toast is shown. The return comes before any transaction or
            // stack change, so the stacks stay unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                Toast.makeText(this, getString(R.string.ska_android_five_temp_text), Toast
                        .LENGTH_SHORT).show();

                return;
            }


            Fragment myFragment = SkaFragment.Companion.newInstance();
            SKA_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, SKA_TAG);
            ft.addToBackStack(SKA_TAG);
            mFragmentStack.add(SKA_TAG);
            mFragmentTitles.add(getString(R.string.tyra_ska_module));

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.tyra_ska_module));
        } else if(filterName.equals(getString( R.string.tyra_lost_and_found_module ))){

            // This fragment is built with newInstance(null), and then setArguments is given a new,
            // empty Bundle.
            Fragment myFragment = LostAndFoundFragment.Companion.newInstance(null);
            Bundle args = new Bundle();
            LOST_AND_FOUND_TAG = myFragment.toString();
            myFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            ft.hide(currentFragment);

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(LOST_AND_FOUND_TAG);
            mFragmentStack.add(LOST_AND_FOUND_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.tyra_lost_and_found_module));

        } else if(filterName.equals(getString( R.string.main_invoice_spain ))){
            // Invoice tracking follows the same hide, add and push pattern as observations, with
            // its tag kept in INVOICE_TRACKING_OVER_VIEW.
            Fragment myFragment = InvoiceTrackingOverviewFragment.Companion.newInstance();
            INVOICE_TRACKING_OVER_VIEW = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, INVOICE_TRACKING_OVER_VIEW);
            ft.addToBackStack(INVOICE_TRACKING_OVER_VIEW);

            mFragmentStack.add(INVOICE_TRACKING_OVER_VIEW);
            mFragmentTitles.add(getString(R.string.main_invoice_spain));

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.main_invoice_spain));

        } else if(filterName.equals(getString( R.string.tyra_stats_module ))){

            // The arguments are an empty string, true and false, in the factory's order.
            openFragmentFactory(StatisticsBlogChartsFragment.getFragmentFactory("", true, false));


        } else if(filterName.equals(getString(R.string.tyra_admin_module))){


            // The cast assumes the Parse user subclass is User. A null current user means no user
            // is signed in, and the branch then does nothing, with no toast.
            User users = (User) ParseUser.getCurrentUser();
            if(users!=null) {
                // Demo accounts cannot open administration. Only a toast is shown, and the stacks
                // stay unchanged.
                if (!users.getDemo()) {
                    Fragment myFragment = new SuperUserFragment();
                    Bundle args = new Bundle();
                    TAG_SUPER_USER = myFragment.toString();
                    myFragment.setArguments(args);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


                    //must hide current fragment
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


                    if (currentFragment != null) {
                        ft.hide(currentFragment);
                    }

                    ft.add(R.id.container, myFragment, myFragment.toString());
                    ft.addToBackStack(TAG_SUPER_USER);

                    mFragmentStack.add(TAG_SUPER_USER);
                    // The pushed title is "administration" text, not filterName, so the title
                    // stack can differ from the menu label that opened this screen.
                    mFragmentTitles.add(getString(R.string.tyra_administration));

                    mViewModel.getMCommit().setValue(ft);
                    setTitle(getString(R.string.tyra_administration));

                } else {
                    Toast.makeText(this, getString(R.string.settings_demo_account), Toast
                            .LENGTH_SHORT).show();
                }
            }

        }

    }

    // Tags of the fragments added through this activity, newest on top. peek() names the fragment
    // to hide before the next one is added. It is public, so other classes can change it too.
    public Stack<String> mFragmentStack;
    // Title for each entry in mFragmentStack, at the same depth. Push and pop it together with
    // mFragmentStack.
    private Stack<String> mFragmentTitles;

    // Holds MCommit, which receives each built FragmentTransaction.
    public FirstPageActivityViewModel mViewModel;

    // Each tag field holds the toString() of the latest fragment opened for its module. It is
    // overwritten each time that module is opened again, and stays null until then.
    private String DEPARTMENT_TAG;

    private String CONTACT_TAG;
    private String TAG_SUPER_USER;
    private String SCHEDULE_CHOOSE_TAG;
    private String EVENTS_TAG;
    private String OBSERVATIONS_TAG;
    private String GROUPS_T_TAG;
    private String SKA_TAG;
    private String LOST_AND_FOUND_TAG;
    // Tag of the latest invoice tracking overview fragment.
    private String INVOICE_TRACKING_OVER_VIEW;

}
