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
import admin.admin.children.privacy_blog.SuperChildrenMayNotAppearInBlogFragment;
import admin.admin.children.privacy_class_list.SuperChildrenMayNotAppearInClassListFragment;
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
import android.Manifest;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import event.screens.add.AddEditEventFragment;
import event.screens.date_select.EventSelectDateFragment;
import event.screens.filter.NewEventFilterFragment;
import event.screens.filter.NewEventSelectCategoriesFragment;
import event.screens.inevent.InEventsFragment;
import event.screens.list.EventsFragment;

import groups.EditGroupFragment;
import groups.Group;
import groups.GroupDetailFragment;
import groups.GroupsFragment;
import groups.NewGroupFragment;
import groups.ShareGroupFragment;
import groups.ShareTeacherFragment;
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
import util.PermissionHelper;

/**
 * Single host activity that stacks screens in R.id.container. Each navigation callback hides the
 * current fragment, adds the new one and records it both in the FragmentManager back stack and in
 * this class's own tag and title stacks.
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
        RequestNotificationPermissionLauncher
{

    // Holds the tag of the most recently opened group detail fragment. It is overwritten each time
    // that screen opens, so it names only the latest instance.
    private String GROUPS_DETAIL_TAG;
    private String GROUPS_EDIT_TAG;
    private String GROUPS_NEW_TAG;
    private String GROUPS_SHARE_TAG;
    private String GROUPS_SHARE_T_TAG;
    private String SCHEDULE_T_PERS_TAG;
    private String SCHEDULE_T_TAG;
    private String SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG;
    // The top entry is the tag of the fragment currently shown. Navigation methods look that
    // fragment up by this tag to hide it, so the stack must never be empty when they run, because
    // Stack.peek throws EmptyStackException.
    public Stack<String> mFragmentStack;
    // Kept parallel to mFragmentStack: every navigation pushes exactly one tag and one title, so
    // both stacks must be pushed and popped together.
    private Stack<String> mFragmentTitles;
    private String mPicWhereFrom;
    public FirstPageActivityViewModel mViewModel;

    // Opens the children's schedule on top of the current screen.
    @Override
    public void goToKidsSchedule() {
        // Fragment.toString() is taken as the tag, so the tag belongs to this instance rather than
        // being a fixed name for the screen.
        ScheduleTeacherFragment fr = new ScheduleTeacherFragment();

        SCHEDULE_T_TAG = fr.toString();


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The previous fragment is hidden rather than removed, so its view and state stay alive.
        // Popping the back stack reverses both the add and the hide. If no fragment carries the
        // top tag, nothing is hidden and the new one is drawn over the old.
        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        // The back-stack name, the fragment tag and the pushed stack entry must be the same
        // string, since later lookups by peek depend on it.
        transaction.addToBackStack(SCHEDULE_T_TAG);
        mFragmentStack.add(SCHEDULE_T_TAG);
        // The suffix tells the two schedule screens apart in the title stack. A module string
        // "Schedule" gives "Schedule1" here and "Schedule2" for the teacher schedule. This entry
        // is not passed to setTitle.
        String putToAddIDs = getString(R.string.tyra_schedule_module) + "" + 1;
        mFragmentTitles.add(putToAddIDs);
        // The transaction is handed to the view model instead of being committed here.
        mViewModel.getMCommit().setValue(transaction);

    }

    @Override

    public void goToTeacherSchedule() {
        // Opens the personal teacher schedule. It follows the same steps as goToKidsSchedule but
        // pushes the title suffix 2.
        SchedulePersTeacherFragment fr = new SchedulePersTeacherFragment();

        SCHEDULE_T_PERS_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(SCHEDULE_T_PERS_TAG);
        mFragmentStack.add(SCHEDULE_T_PERS_TAG);
        String putToAddIDs = getString(R.string.tyra_schedule_module) + "" + 2;
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);

    }

    @Override
    public void goToMySchedule() {

        // The role is fetched asynchronously, and navigation happens later inside the callback.
        RealmController.INSTANCE.getCurrent(FirstPageActivity.this, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole role, ParseException e) {
                // On an error or a missing role nothing opens and nothing is reported. The first
                // name falls back to the tyra_my string when it is null.
                if (e == null && role != null) {
                    goToInTeachersSchedule(role.getUser().getObjectId(), role.getUser().getFirstName() != null ? role.getUser().getFirstName() : getString(R.string.tyra_my), null, null, role.getObjectId(), role.getUser().getObjectId());
                }
            }
        });

    }



    @Override
    public void OnGoTSuperKidMayNotAppearInBlogFragment() {

        // Opens the list of children whose blog appearance is restricted.
        Fragment fr = new SuperChildrenMayNotAppearInBlogFragment();

        // The fragment is given an empty Bundle, so its arguments are non-null but hold no
        // entries.
        Bundle args = new Bundle();

        SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG = fr.toString();

        fr.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG);
        mFragmentStack.add(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG);
        String putToAddIDs = getString(R.string.admin_check_children_set_blog_status);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);
    }

    @Override
    public void OnGoTSuperKidMayNotAppearInClassListFragment() {
        // This screen uses a local tag variable instead of a field. The same tag still goes to
        // add, addToBackStack and mFragmentStack.
        Fragment fr = SuperChildrenMayNotAppearInClassListFragment.Companion.newInstance();
        String tag = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, tag);
        transaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String putToAddIDs = getString(R.string.not_allowed_in_class_list);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);

    }


    @Override
    public void GroupDetailFragment(Group group) {
        Fragment fr = GroupDetailFragment.newInstance(group);

        GROUPS_DETAIL_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_DETAIL_TAG);
        mFragmentStack.add(GROUPS_DETAIL_TAG);
        mFragmentTitles.add(group.getName());
        mViewModel.getMCommit().setValue(transaction);
        setTitle(group.getName());
    }

    @Override
    public void NewGroupFragment() {
        Fragment fr = NewGroupFragment.newInstance();

        GROUPS_NEW_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_NEW_TAG);
        mFragmentStack.add(GROUPS_NEW_TAG);
        String putToAddIDs = getString(R.string.firstpage_new_list);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);

    }

    @Override
    public void EditGroupFragment(Group group) {
        Fragment fr = EditGroupFragment.newInstance(group);

        GROUPS_EDIT_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_EDIT_TAG);
        mFragmentStack.add(GROUPS_EDIT_TAG);
        mFragmentTitles.add(group.getName());
        mViewModel.getMCommit().setValue(transaction);
        setTitle(group.getName());

    }

    @Override
    public void AddMemberFragment(String[] members) {

        // Only needed when a custom view is installed, so that the plain title set below becomes
        // visible.
        if (this.getSupportActionBar().getCustomView() != null){

            // Remove custom view and logo
            this.getSupportActionBar().setCustomView(null);
            // The logo is replaced by a transparent drawable so the logo slot shows nothing.
            this.getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            // DISPLAY_SHOW_CUSTOM is left out, so any custom view stays hidden even if one is set
            // again later.
            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);

        }

        Fragment fr = ShareGroupFragment.newInstance(members);

        GROUPS_SHARE_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_SHARE_TAG);
        mFragmentStack.add(GROUPS_SHARE_TAG);
        String putToAddIDs = getString(R.string.action_add);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);

    }

    @Override
    public void ShareFragment(String[] members, boolean isTeacher) {
        // Same action-bar reset as in AddMemberFragment, applied before the share screen sets its
        // title.
        if (this.getSupportActionBar().getCustomView() != null){

            // Remove custom view and logo
            this.getSupportActionBar().setCustomView(null);
            this.getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);

        }

        Fragment fr = ShareTeacherFragment.newInstance(members, isTeacher);

        GROUPS_SHARE_T_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_SHARE_T_TAG);
        mFragmentStack.add(GROUPS_SHARE_T_TAG);
        String putToAddIDs = getString(R.string.firstpage_shared_with_str);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);
    }


    @Override
    public void OnOpenCamFrEditGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkCameraPermissions(false);
    }

    @Override
    public void OnOpenLibFrEditGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkLibraryPermissions(false);
    }

    @Override
    public void OpenCameraFrNewGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkCameraPermissions(false);
    }

    @Override
    public void OpenLibFrNewGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkLibraryPermissions(false);
    }

    // Opens the camera right away when the permission is already held. Otherwise it only starts a
    // permission request and returns without opening anything.
    private void checkCameraPermissions(boolean mFrCrop){
        // Below API 23 there are no runtime permissions, so the camera opens without asking.
        if (Build.VERSION.SDK_INT < 23) {
            openCameraApplicationForResult(mFrCrop);
        } else {
            PermissionHelper permission = new PermissionHelper();
            // 20313 is the request code of the CAMERA request. Whatever handles the permission
            // result has to match this value. The camera opens here only when the helper reports
            // that the permission is already granted.
            if (permission.checkAllPermissionsAndRequest(FirstPageActivity.this, new String[]{Manifest.permission.CAMERA}, 20313)) {
                openCameraApplicationForResult(mFrCrop);
            }
        }
    }


}
