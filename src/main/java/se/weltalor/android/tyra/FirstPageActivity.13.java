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
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.parse.ParseObject;
import com.parse.ParseUser;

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

import java.io.File;
import java.io.IOException;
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
import menu.kids_settings.KidSettingsFragment;
import model.Event;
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
import settings.screens.about.AboutSettingsFragment;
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
import util.OpenFragmentFactory;

/**
 * Single host activity for the app's screens: each fragment reaches it through one of these
 * callback interfaces, and navigation is done here by hiding the current fragment and adding the
 * next one on top in R.id.container.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule,
        MenuFragment.GoToModule,
        ChildFragment.GoToModule,
        DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperContactFragment.OnGoToAddContactFragment,
        SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperContactFragment.OnGoToSuperChangeContact,
        SuperInContactsFragment.OnGoBackToSuperContactFrag,
        KidSettingsFragment.GoToModule,
        ContactsAddEditContactFragment.GoToModule,
        ContactsSubsFragment.OnGoToAddEditContact,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        OnGoToSuperWhichFragment,
        StartImageActivity,
        ScheduleParentFragment.GoToModule,
        ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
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
        RequestNotificationPermissionLauncher{

    // Transactions built here are handed to this view model through getMCommit() instead of being
    // committed directly.
    public FirstPageActivityViewModel mViewModel;

    /**
     * Removes the file with fileName if it exists.
     * @param fileName the file name
     * @return true if the delete command could be started, else false
     */
    @Override
    public boolean deleteFile(String fileName) {
        // The name is used as a path as given, and "rm -r" also removes a directory together with
        // its contents.
        File file = new File(fileName);
        if(file.exists()) {
            String[] deleteCmd = {"rm", "-r", fileName};
            Runtime runtime = Runtime.getRuntime();
            try {
                // The process is only started, never waited for, so true means the command was
                // launched, not that the file is gone.
                runtime.exec(deleteCmd);
            } catch (IOException e) {
                // The process could not be started; the file is left in place.
                return false;
            }
            return true;
        }
        else
            return false;
    }

    // Parallel to the FragmentManager back stack: each push adds the same string that serves as
    // fragment tag and back stack name, so peek() gives the tag of the fragment now shown.
    public Stack<String> mFragmentStack;
    // Kept at the same depth as mFragmentStack; every push and pop of one does the same to the
    // other, even when a blank title is pushed.
    private Stack<String> mFragmentTitles;
    // Cleared when returning from the camera screen with a new picture.
    private boolean mFrCamBool = false;
    // Holds the field or origin passed in by the caller before the camera or library permission
    // check starts.
    private String mPicWhereFrom;

    // Tag of the last SuperContactAddEditFragment added here; stays null until the else branch
    // below has run once.
    private String SUPER_CONTACT_ADD_EDIT_TAG;

    /**
     * Takes the user back to the super add/edit contact page
     *
     * @param bmp the new pic
     */
    private void OnGoBackToSuperAddEditContact(Bitmap bmp) {
        // The two custom stacks and the FragmentManager back stack are popped together so they
        // keep the same depth.
        FragmentManager fm = getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();
        mFrCamBool = false;

        // Looks for an existing add/edit screen to give the picture to before creating a new one.
        SuperContactAddEditFragment frag =
                (SuperContactAddEditFragment) getSupportFragmentManager().findFragmentByTag(SUPER_CONTACT_ADD_EDIT_TAG);
        if (frag != null) {
            FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            // After the pops, peek() gives the tag of the screen that was under the camera screen.
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            frag.updateWithNewPic(bmp);
            if (lastFrag != null) {
                // That screen was hidden when the next one was added on top, so it has to be shown
                // again.
                fragTrans.show(lastFrag);
            }
            mViewModel.getMCommit().setValue(fragTrans);
            String title = getString(R.string.admin_add_contact_title);
            // runOnUiThread runs the call at once on the main thread and posts it otherwise, so
            // the title can be set from any thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        } else {
            // No add/edit screen to return to, so a fresh one is pushed with empty arguments and
            // the picture is not passed to it.
            SuperContactAddEditFragment frag2 = new SuperContactAddEditFragment();
            Bundle b = new Bundle();
            // The tag is remembered so a later return from the camera finds this instance.
            SUPER_CONTACT_ADD_EDIT_TAG = frag2.toString();
            frag2.setArguments(b);
            FragmentTransaction addTrans = getSupportFragmentManager().beginTransaction();
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (lastFrag != null) {
                // Hidden, not removed, so its state survives and the back stack can show it again.
                addTrans.hide(lastFrag);
            }
            addTrans.add(R.id.container, frag2, frag2.toString());
            addTrans.addToBackStack(SUPER_CONTACT_ADD_EDIT_TAG);
            mFragmentStack.add(SUPER_CONTACT_ADD_EDIT_TAG);
            // Blank entry keeps the titles stack as deep as the fragment stack; the visible title
            // is set separately below.
            mFragmentTitles.add("");
            mViewModel.getMCommit().setValue(addTrans);
            String title = getString(R.string.admin_add_contact_title);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    @Override
    public void onGoInToColleagues() {
        Fragment frag = ContactColleaguesFragment.newInstance();
        // The fragment's own toString() is used as tag, back stack name and stack entry, so all
        // three stay equal.
        String tag = frag.toString();
        FragmentTransaction colleagues = getSupportFragmentManager().beginTransaction();
        Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        // Null when the stack's top tag has no fragment, for example on the first screen; then
        // nothing is hidden.
        if (lastFrag != null){
            colleagues.hide(lastFrag);
        }
        colleagues.add(R.id.container, frag, frag.toString());
        colleagues.addToBackStack(tag);
        mFragmentStack.add(tag);
        String titleColleagues = getString(R.string.tyra_teacher);
        mFragmentTitles.add(titleColleagues);
        mViewModel.getMCommit().setValue(colleagues);
        setTitle(titleColleagues);
    }

    @Override
    public void onGoToSettings(ParseObject o) {
        // Both settings entry points lead to the same screen.
        onGoToMySettings(o);
    }

    // Latest Events
    private String TAG_IN_EVENTS;

    @Override
    public void OnGoToLatestEvents(Event event) {
        Fragment frag = InEventsFragment.newInstance(event);
        TAG_IN_EVENTS = frag.toString();
        FragmentTransaction latestEvents = getSupportFragmentManager().beginTransaction();
        Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (lastFrag != null){
            latestEvents.hide(lastFrag);
        }
        latestEvents.add(R.id.container, frag, frag.toString());
        latestEvents.addToBackStack(TAG_IN_EVENTS);
        String titleEvents = getString(R.string.tyra_events_module);
        mFragmentStack.add(TAG_IN_EVENTS);
        mFragmentTitles.add(titleEvents);
        mViewModel.getMCommit().setValue(latestEvents);
        setTitle(titleEvents);
    }

    // User Settings
    private String USER_SETTINGS_TAG;

    @Override
    public void onGoTUserSettings(ParseObject o) {
        // Assumes a logged-in user whose ParseUser subclass is User.
        User user = (User) ParseUser.getCurrentUser();
        // Multi users are sent to goToAddMultiUser with their username instead of the single-user
        // edit screen.
        if (!user.isMultiUser()) {
            EditUserFragment frag = EditUserFragment.newInstance();
            // A fixed tag is used here instead of toString(), so
            // findFragmentByTag(USER_SETTINGS_TAG) finds this screen and a second push would reuse
            // the same tag.
            USER_SETTINGS_TAG = "EditUserFragment.TAG";
            FragmentTransaction userSettings = getSupportFragmentManager().beginTransaction();
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (lastFrag != null) {
                userSettings.hide(lastFrag);
            }
            userSettings.add(R.id.container, frag, "EditUserFragment.TAG");
            userSettings.addToBackStack(USER_SETTINGS_TAG);
            mFragmentStack.add(USER_SETTINGS_TAG);

            String titleUserSettings = getString(R.string.settings_my_profile);
            mFragmentTitles.add(titleUserSettings);
            mViewModel.getMCommit().setValue(userSettings);
            setTitle(titleUserSettings);
        }else{
            goToAddMultiUser(false, user.getUsername());
        }
    }

    @Override
    public void OnGoTakePicFrUserSettings(String field) {
        // Stored before the permission check so the origin is known when the picture comes back.
        mPicWhereFrom = field;
        checkCameraPermissions(false);
    }

    @Override
    public void OnGoToLibFrUserSetting(String where) {
        // Stored before the permission check so the origin is known when the picture comes back.
        mPicWhereFrom = where;
        checkLibraryPermissions(false);
    }

    /**
     * Takes the user back to the edit page for User info
     *
     * @param bmp the new pic
     */
    public void OnGoBackTEditUser(Bitmap bmp) {
        FragmentManager fm = getSupportFragmentManager();
        // The camera screen is popped from all three stacks before the edit screen is looked up.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();
        mFrCamBool = false;

        // Looks up whatever fragment currently holds USER_SETTINGS_TAG and treats it as
        // RegisterUserFragmentKotlin.
        RegisterUserFragmentKotlin frag =
                (RegisterUserFragmentKotlin) getSupportFragmentManager().findFragmentByTag(USER_SETTINGS_TAG);
        if (frag != null) {
            FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            frag.updateWithNewPic(bmp);
            if (lastFrag != null) {
                fragTrans.show(lastFrag);
            }
            mViewModel.getMCommit().setValue(fragTrans);
            String title = getString(R.string.firstpage_edit_user);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        } else {
            // No edit screen to return to, so a new one is pushed; the picture is not passed to
            // it.
            RegisterUserFragmentKotlin frag2 = RegisterUserFragmentKotlin.Companion.newInstance(false);
            Bundle b = new Bundle();
            // Replaces the tag so later returns find this new instance.
            USER_SETTINGS_TAG = frag2.toString();
            frag2.setArguments(b);
            FragmentTransaction removeTrans = getSupportFragmentManager().beginTransaction();
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (lastFrag != null) {
                removeTrans.hide(lastFrag);
            }
            removeTrans.add(R.id.container, frag2, frag2.toString());
            removeTrans.addToBackStack(USER_SETTINGS_TAG);
            mFragmentStack.add(USER_SETTINGS_TAG);
            // Blank entry keeps the titles stack as deep as the fragment stack.
            mFragmentTitles.add("");
            mViewModel.getMCommit().setValue(removeTrans);
            String title = getString(R.string.firstpage_edit_user);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Tag of the kid settings screen to return a new picture to; the picture is dropped when no
    // fragment has this tag.
    private String KID_SETTINGS_TAG;

    // Returns from the camera to the kid settings screen with the new picture. Unlike the other
    // return paths, this one does not clear mFrCamBool.
    public void OnGoBackTEditChildren(Bitmap bmp) {
        FragmentManager fm = getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        KidSettingsFragment frag = (KidSettingsFragment)
                getSupportFragmentManager().findFragmentByTag(KID_SETTINGS_TAG);
        if (frag != null) {
            FragmentTransaction fragTrans = getSupportFragmentManager().beginTransaction();
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // Only the existing kid settings screen receives the picture.
            frag.updateKidWithNewPic(bmp);
            if (lastFrag != null) {
                fragTrans.show(lastFrag);
            }
            mViewModel.getMCommit().setValue(fragTrans);
        } else {
            FragmentTransaction removeTrans = getSupportFragmentManager().beginTransaction();
            Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (lastFrag != null) {
                // With no kid settings screen found, the screen underneath is shown again without
                // a picture.
                removeTrans.show(lastFrag);
            }
            mViewModel.getMCommit().setValue(removeTrans);
        }
    }

    public void onGoTAboutSettings() {
        Fragment aboutFrag = new AboutSettingsFragment();
        // The fragment's own toString() is used as tag, back stack name and stack entry, so all
        // three stay equal.
        String aboutFragTag = aboutFrag.toString();
        FragmentTransaction aboutFragTrans =
                getSupportFragmentManager().beginTransaction();
        Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (lastFrag != null) {
            aboutFragTrans.hide(lastFrag);
        }
        aboutFragTrans.add(R.id.container, aboutFrag, aboutFrag.toString());
        aboutFragTrans.addToBackStack(aboutFragTag);
        mFragmentStack.add(aboutFragTag);
        String title = getString(R.string.firstpage_about_app);
        // Pushed together with the fragment tag so a back step can pop both and restore the
        // previous title.
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(aboutFragTrans);
        setTitle(title);
    }

    public void onGoTPushSettings() {
        Fragment pushFrag = new PushSettingsFragment();
        // The fragment's own toString() is used as tag, back stack name and stack entry, so all
        // three stay equal.
        String pushFragTag = pushFrag.toString();
        FragmentTransaction pushFragTrans =
                getSupportFragmentManager().beginTransaction();
        Fragment lastFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (lastFrag != null) {
            pushFragTrans.hide(lastFrag);
        }
        pushFragTrans.add(R.id.container, pushFrag, pushFrag.toString());
        pushFragTrans.addToBackStack(pushFragTag);
        mFragmentStack.add(pushFragTag);
        String title = getString(R.string.settings_push_and_notice_settings);
        // Pushed together with the fragment tag so a back step can pop both and restore the
        // previous title.
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(pushFragTrans);
        setTitle(title);
    }

}
