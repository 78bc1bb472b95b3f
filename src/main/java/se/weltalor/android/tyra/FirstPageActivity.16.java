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
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.parse.ParseObject;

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
import util.OpenFragmentFactory;

/**
 * Single host for the app's screens, implementing the navigation callbacks each screen calls.
 * Screens are added into R.id.container on top of the current one, which is hidden rather than
 * replaced, so the screen below keeps its state and can be shown again on the way back.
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

    // Set each time the matching screen is created, from that instance's toString(). A lookup only
    // finds the most recently opened instance of that screen.
    private String SUPER_ADD_CONTACT_TAG;
    private String SUPER_CONTACT_TAG;
    private String SUPER_IN_CONTACT_TAG;

    // Tags of the screens added here, topmost last. Each push goes with an addToBackStack and a
    // title push, and each pop with a popBackStack and a title pop. If the three drift apart,
    // peek() names the wrong screen to hide or show. peek() throws EmptyStackException when the
    // stack is empty, so a screen must already be on it before these methods run.
    public Stack<String> mFragmentStack;

    // Runs parallel to mFragmentStack: one title per tag, in the same order.
    private Stack<String> mFragmentTitles;


    public FirstPageActivityViewModel mViewModel;


    // Id of the contact, child or department that the next camera or library picture belongs to.
    // It is overwritten by every picture request, so only the latest request is remembered.
    private String mPicWhereFrom;


    // Cleared when a picture result is delivered back to a contact screen.
    private boolean mFrCamBool = false;
    private boolean mFrCrop = false;


    // Remembers whom the photo is for before the permission check. The picture result arrives
    // later and needs this id to know where it belongs.
    @Override
    public void goToCamFrKidSettings(String forContactId) {

        mPicWhereFrom = forContactId;

        checkCameraPermissions(false);
    }

    @Override
    public void goToFetchPicFrKidSettings(String forContactId) {

        mPicWhereFrom = forContactId;

        // Only this library path clears the crop flag. The other library paths leave it as it was.
        mFrCrop = false;

        checkLibraryPermissions(false);

    }

    // Opens the edit screen for one contact over the current screen.
    @Override
    public void OnGoToSupChangeContact(ParseObject po) {

        Fragment fragment = new SuperInContactsFragment(po);
        // The same string serves as the fragment tag, the back stack name and the mFragmentStack
        // entry. Later lookups by SUPER_IN_CONTACT_TAG depend on that.
        SUPER_IN_CONTACT_TAG = fragment.toString();


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        // The stack may name a screen that is no longer in the manager. Hiding is then skipped and
        // the new screen is still added.
        if(hideFragment != null){
            fragmentTransaction.hide(hideFragment);
        }


        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SUPER_IN_CONTACT_TAG);

        // Pushed before the transaction is committed, so peek() already returns the new screen
        // while the change is still pending.
        mFragmentStack.add(SUPER_IN_CONTACT_TAG);

        String title = getString(R.string.firstpage_edit_contact);
        mFragmentTitles.add(title);


        // The transaction is handed to the view model instead of being committed here. Nothing on
        // screen changes until that value is consumed.
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }


    // Leaves the contact edit screen. If the contact list is still present, it gets the edited or
    // deleted contact and is shown again. Otherwise a fresh list screen is opened.
    @Override
    public void onGoBackTSuperContactFrag(ParseObject po, boolean delete) {

        FragmentManager fm = getSupportFragmentManager();
        // The local stacks are popped first, so the peek below returns the screen that was under
        // the edit screen. popBackStack() is only queued by the FragmentManager and runs later.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();


        // A screen may have replaced the action bar with a custom view. Removing it brings back
        // the plain home-and-title bar.
        if(getSupportActionBar().getCustomView() != null){
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        SuperContactFragment fragment = (SuperContactFragment) getSupportFragmentManager().findFragmentByTag(SUPER_CONTACT_TAG);

        if(fragment != null){

            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            final Fragment baseFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // The list is updated before the transaction is handed over, so it already holds the
            // change when it is shown.
            fragment.updateList(po,delete);


            if(baseFragment != null){
                // Undoes the hide done when the edit screen was pushed.
                fragmentTransaction.show(baseFragment);
            }


            final String title = getString(R.string.firstpage_contacts);


            mViewModel.getMCommit().setValue(fragmentTransaction);
            // runOnUiThread runs at once when already on the main thread, and is queued otherwise.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);

                }
            });

        }else{

            //Create a new Superadmin Fragment
            SuperContactsFragment contactsFragment = new SuperContactsFragment();
            Bundle bundle = new Bundle();
            SUPER_CONTACT_TAG = contactsFragment.toString();
            // Empty arguments: the new list screen is opened without preselected data.
            contactsFragment.setArguments(bundle);


            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            if(hideFragment != null){
                fragmentTransaction.hide(hideFragment);
            }


            fragmentTransaction.add(R.id.container, contactsFragment, contactsFragment.toString());
            fragmentTransaction.addToBackStack(SUPER_CONTACT_TAG);

            mFragmentStack.add(SUPER_CONTACT_TAG);
            String contactsFragStr = getString(R.string.firstpage_contacts);
            mFragmentTitles.add(contactsFragStr);

            mViewModel.getMCommit().setValue(fragmentTransaction);

            final String title = getString(R.string.firstpage_contacts);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);

                }
            });

        }
    }


    // Opens the add-contact screen over the current screen, with the same push steps as the edit
    // screen.
    @Override
    public void OnGoToSupAddContact() {

        Fragment fragment = new SuperAddContactFragment();
        SUPER_ADD_CONTACT_TAG = fragment.toString();


        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if(hideFragment != null){
            fragmentTransaction.hide(hideFragment);
        }


        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SUPER_ADD_CONTACT_TAG);
        mFragmentStack.add(SUPER_ADD_CONTACT_TAG);

        String title = getString(R.string.firstpage_add_contact);
        mFragmentTitles.add(title);


        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    // Leaves the add-contact screen. The new contact is passed to the list if the list still
    // exists; otherwise a fresh list screen is opened.
    @Override
    public void onGoBackTSuperContactFrAddFrag(ParseObject po) {
        FragmentManager fm = getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();


        if(getSupportActionBar().getCustomView() != null){
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        SuperContactFragment fragment = (SuperContactFragment) getSupportFragmentManager().findFragmentByTag(SUPER_CONTACT_TAG);

        if(fragment != null){

            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            final Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // Only an added contact is reported here. There is no delete flag, unlike the return
            // from the edit screen.
            fragment.updateListContactAdded(po);


            if(hideFragment != null){
                fragmentTransaction.show(hideFragment);
            }


            final String title = getString(R.string.firstpage_contacts);


            mViewModel.getMCommit().setValue(fragmentTransaction);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);

                }
            });

        }else{

            //Create a new Superadmin Fragment
            SuperContactsFragment contactsFragment = new SuperContactsFragment();
            Bundle bundle = new Bundle();
            SUPER_CONTACT_TAG = contactsFragment.toString();
            contactsFragment.setArguments(bundle);


            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            fragmentTransaction.hide(getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()));


            fragmentTransaction.add(R.id.container, contactsFragment, contactsFragment.toString());
            fragmentTransaction.addToBackStack(SUPER_CONTACT_TAG);

            mFragmentStack.add(SUPER_CONTACT_TAG);
            String contactsFragStr = getString(R.string.firstpage_contacts);
            mFragmentTitles.add(contactsFragStr);

            mViewModel.getMCommit().setValue(fragmentTransaction);

            final String title = getString(R.string.firstpage_contacts);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);

                }
            });

        }
    }

    @Override
    public void onGoTakePickFrSupInContactFrag(String forContactId) {
        mPicWhereFrom = forContactId;

        checkCameraPermissions(false);

    }

    @Override
    public void OnGoToLibFrSupInContactFrag(String forContactId) {
        mPicWhereFrom = forContactId;

        checkLibraryPermissions(false);

    }

    // Returns from the picture screen to the contact edit screen and hands it the new picture.
    public void OnGoBackTSuperInContact(Bitmap bmp) {

        mFrCamBool = false;


        FragmentManager fm = getSupportFragmentManager();
        // Removes the picture screen from all three stacks before looking up the edit screen
        // beneath it.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();


        final SuperInContactsFragment fragment = (SuperInContactsFragment) getSupportFragmentManager().findFragmentByTag(SUPER_IN_CONTACT_TAG);

        // If the edit screen is gone, the picture is dropped and only a message is shown. The
        // stacks have already been popped at this point.
        if (fragment != null) {

            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            final Fragment baseFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            fragment.updateWithNewPic(bmp);


            if (baseFragment != null) {
                fragmentTransaction.show(baseFragment);
            }

            final String title = getString(R.string.firstpage_edit_contact);


            mViewModel.getMCommit().setValue(fragmentTransaction);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });

        } else {


            Toast t = Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT);
            t.show();


        }
    }

    @Override
    public void onGoTakePickFrSupAddContactFrag(String forContactId) {
        mPicWhereFrom = forContactId;

        checkCameraPermissions(false);

    }

    @Override
    public void OnGoToLibFrSupAddContactFrag(String forContactId) {
        mPicWhereFrom = forContactId;

        checkLibraryPermissions(false);

    }

    // Same return as from the edit screen, but the picture goes to the add-contact screen found by
    // SUPER_ADD_CONTACT_TAG.
    public void OnGoBackTSuperAddContact(Bitmap bmp) {

        mFrCamBool = false;


        FragmentManager fm = getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();


        // Found only if SUPER_ADD_CONTACT_TAG still names a live screen. A newer add-contact
        // screen overwrites the tag.
        final SuperAddContactFragment fragment = (SuperAddContactFragment) getSupportFragmentManager().findFragmentByTag(SUPER_ADD_CONTACT_TAG);

        if (fragment != null) {

            final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

            final Fragment baseFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            fragment.updateWithNewPic(bmp);


            if (baseFragment != null) {
                fragmentTransaction.show(baseFragment);
            }

            final String title = getString(R.string.firstpage_add_contact);


            mViewModel.getMCommit().setValue(fragmentTransaction);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });

        } else {

            Toast t = Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT);
            t.show();

        }
    }

    @Override
    public void onGoTakePickFrSupInChangeDepFrag(String forDepId) {
        mPicWhereFrom = forDepId;

        checkCameraPermissions(false);

    }

    @Override
    public void OnGoToLibFrSupInChangeDepFrag(String forDepId) {
        mPicWhereFrom = forDepId;

        checkLibraryPermissions(false);

    }

    // Drops a custom action bar view and restores logo, home and title display. The transparent
    // logo keeps the logo slot in use without drawing an icon.
    private void removeCustomActionBarIfSet() {
        // Nothing changes when no custom view is set, so calling this more than once is harmless.
        if(getSupportActionBar().getCustomView() != null){
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }
}
