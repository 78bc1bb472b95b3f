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
import android.widget.Toast;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import model.Parent;
import model.Relative;
import model.SchoolContact;
import model.Substitute;
import model.Teacher;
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
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;

import timber.log.Timber;

import user_role.RealmController;
import user_role.UserRoleCallback;
import util.OpenFragmentFactory;

/**
 * Single activity hosting the module screens. Each fragment asks to navigate through one of these
 * callback interfaces, and the activity adds, hides, shows and pops fragments in R.id.container.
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
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener,
        SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener,
        SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener,
        ObsEntryGoToModule,
        ObsMassSettingsGoToModule,
        //my logs
        StaffLogsStatisticsFragment.GoToModule,
        StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule,
        //Invoice tracking
        InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface,
        ChangePasswordMobileInterface,
        CurriculumGoTo,
        RequestNotificationPermissionLauncher
{

    private String ADD_EDIT_ALTERNATIVE_CONTACT_TAG;
    private String GROUPS_NEW_TAG;
    private String GROUPS_EDIT_TAG;
    private String ADD_EVENT_TAG;
    private String EDIT_EVENT_TAG;
    private String CONTACTS_ADD_EDIT_CONTACT_TAG;
    // Transactions built in this class are never committed here. They are handed over through
    // mViewModel.getMCommit() and committed wherever that value is observed.
    public FirstPageActivityViewModel mViewModel;
    // Tags of the fragments added to R.id.container, with the top one on screen. This stack must
    // stay in step with mFragmentTitles and the FragmentManager back stack. Every forward step
    // pushes one tag, one title and one back-stack entry, and every return pops all three.
    public Stack<String> mFragmentStack;
    // Titles for the screens in mFragmentStack, one per tag, pushed and popped together with it.
    private Stack<String> mFragmentTitles;
    // Cleared whenever a group or alternative contact camera return runs.
    private boolean mFrCamBool = false;

    @Override
    public void OnGoToBoxFrChild(final alvifen.Kid kid) {
        final alvifen.Kid fKid = kid;
        // A custom action bar view replaces the normal title. It is removed, and home plus title
        // display are restored, before the next screen sets its title.
        if (getSupportActionBar().getCustomView() != null) {
            Timber.v("REMOVE CUSTOM VIEW!!!");
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // The role is fetched asynchronously, and goToBox runs in every branch, so the box opens
        // even if the lookup fails. The fourth argument is true only when a role is found and it
        // is not staff; a missing role or an error falls back to false.
        RealmController.INSTANCE.getCurrent(getApplicationContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(final UserRole role, ParseException e) {
                if (e == null) {
                    if (role != null) {
                        goToBox(fKid.getId(), fKid.getKidName(), fKid.getImage(), !role.getIsStaff(), false, null);
                    } else {
                        //default if no role was found
                       goToBox(fKid.getId(), fKid.getKidName(), fKid.getImage(), false, false, null);
                    }
                } else {
                    //default if fetching the role failed
                    goToBox(fKid.getId(), fKid.getKidName(), fKid.getImage(), false, false, null);
                    Timber.v("ERROR: %s %s", e.getCode(), e.getMessage());
                }

            }
        });
    }

    @Override
    public void OnGoToNotesFrChild(final alvifen.Kid kid) {
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // Unlike OnGoToBoxFrChild, there is no fallback here. If the role lookup fails or returns
        // null, nothing opens and no message is shown.
        RealmController.INSTANCE.getCurrent(getApplicationContext(), null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole role, ParseException e) {
                if (e == null && role != null) {
                    openFragmentFactory(NotesOverviewFragment.getFragmentFactory(kid.getId(), kid.getKidName(), role.getIsStaff(), role.getIsSuperUser()));
                }

            }
        });
    }

    @Override
    public void onGoToContactDetails(SchoolContact mSchoolContact, Relative mRelative, Teacher mTeacher, Parent mParent, Substitute mSubstitute) {
        // newInstance takes the teacher before the relative, which is the reverse of this method's
        // parameter order.
        Fragment fragment = ContactDetailsFragment.newInstance(mSchoolContact, mTeacher, mRelative, mParent, mSubstitute);
        // The tag comes from this instance's toString, so each opened screen gets its own tag. The
        // same string serves as the FragmentManager tag, the back-stack name and the
        // mFragmentStack entry, which is what lets peek find the fragment later.
        String tag = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        //Add fragment to backstack
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(tag);

        // Tag and title are pushed together; the return paths pop both.
        mFragmentStack.add(tag);
        final String contactTitle = getString(R.string.firstpage_contact);
        mFragmentTitles.add(contactTitle);

        mViewModel.getMCommit().setValue(ft);
        setTitle(contactTitle);
    }


    public void OnGoBackTAddEditEvent(Bitmap picture, boolean isAdd) {
        FragmentManager fm = getSupportFragmentManager();
        //remove the top fragment from the stacks
        mFragmentStack.pop();
        // popBackStack only enqueues the pop. It runs after this method returns, so the
        // transaction built below is queued behind it.
        fm.popBackStack();
        mFragmentTitles.pop();

        //Get the fragment to update
        String tag = isAdd ? ADD_EVENT_TAG : EDIT_EVENT_TAG;
        AddEditEventFragment fr = (AddEditEventFragment) getSupportFragmentManager()
                .findFragmentByTag(tag);
        if (fr != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // After the pop, peek gives the tag of the screen that was under the camera, which is
            // the one to show again.
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            //upDate imagePicture
            fr.updateWithPic(picture);
            if (currentFragment != null) {
                ft.show(currentFragment);
            }
            mViewModel.getMCommit().setValue(ft);
            final String title = isAdd ? getString(R.string.firstpage_add_event) : getString(R.string.firstpage_tyra_edit_remove_event);
            // runOnUiThread runs the block at once when already on the UI thread and posts it
            // otherwise, so the title is always set on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else { //The fragment was not found, open a new one.
            // The earlier screen is gone, so a fresh AddEditEventFragment with empty arguments is
            // opened in its place. It uses the same hide, add and push steps as forward
            // navigation.
            AddEditEventFragment newFr = new AddEditEventFragment();
            Bundle bundle = new Bundle();
            String frTag;
            if (isAdd) {
                frTag = newFr.toString();
            } else {
                frTag = newFr.toString();
            }
            newFr.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }
            ft.add(R.id.container, newFr, newFr.toString());
            ft.addToBackStack(frTag);

            mFragmentStack.add(frTag);
            mFragmentTitles.add(getString(R.string.firstpage_tyra_edit_remove_event));

            mViewModel.getMCommit().setValue(ft);
            final String title = isAdd ? getString(R.string.firstpage_add_event) : getString(R.string.firstpage_tyra_edit_remove_event);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        }
    }

    /*
     *********************************************** OnGoBack From camera fragments
     */

    private void OnGoBackTEditGroupFragment(Bitmap picture) {
        // Return from the camera to the edit-group screen. This drops the camera entry, passes the
        // picture to the fragment under GROUPS_EDIT_TAG and shows the screen underneath.
        mFrCamBool = false;
        FragmentManager fm = getSupportFragmentManager();
        //remove the top fragment from stacks and from screen
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        //Get the fragment to update
        EditGroupFragment fr = (EditGroupFragment) getSupportFragmentManager()
                .findFragmentByTag(GROUPS_EDIT_TAG);
        // If no fragment is registered under that tag, the picture is dropped with a toast. The
        // camera screen has already been popped either way.
        if (fr != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            //upDate imagePicture
            fr.updateWithNewPic(picture);
            if (currentFragment != null) {
                ft.show(currentFragment);
            }
            mViewModel.getMCommit().setValue(ft);
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    private void OnGoBackTNewGroupFragment(Bitmap picture) {
        // Same steps as the edit-group return, but targeting GROUPS_NEW_TAG; this path also
        // restores the new-group title.
        mFrCamBool = false;
        FragmentManager fm = getSupportFragmentManager();
        //remove the top fragment from stacks and from screen
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        //Get the fragment to update
        NewGroupFragment fr = (NewGroupFragment) getSupportFragmentManager()
                .findFragmentByTag(GROUPS_NEW_TAG);
        if (fr != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            //upDate imagePicture
            fr.updateWithNewPic(picture);
            if (currentFragment != null) {
                ft.show(currentFragment);
            }
            mViewModel.getMCommit().setValue(ft);
            final String title = getString(R.string.firstpage_new_list_list);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }


    //ContactsAddEditContactFragment Fragment
    private void OnGoBackToContactsAddEditContactFrTakenPic(Bitmap picture, Boolean isNewContact) {
        // Return from the camera to the add/edit contact screen. Unlike the group and alternative
        // contact returns, this path leaves mFrCamBool as it is.
        FragmentManager fm = getSupportFragmentManager();
        //remove the top fragment from stack and from screen
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        //Get the fragment to update
        String keyToUse = isNewContact ? mFragmentStack.peek() : CONTACTS_ADD_EDIT_CONTACT_TAG;
        ContactsAddEditContactFragment fr = (ContactsAddEditContactFragment) getSupportFragmentManager()
                .findFragmentByTag(keyToUse);

        if (fr != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            //update imagePicture
            fr.updateWithNewPic(picture);
            if (currentFragment != null) {
                ft.show(currentFragment);
            }
            mViewModel.getMCommit().setValue(ft);
            // The title is chosen from isNewContact, matching the screen that was under the
            // camera.
            final String title = isNewContact ? getString(R.string.firstpage_add_contact) : getString(R.string.firstpage_edit_contact);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });

        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    // Same steps for the alternative contact screen, found under ADD_EDIT_ALTERNATIVE_CONTACT_TAG.
    private void OnGoBackToAddEditAlternativeContactFragment(Bitmap picture) {
        mFrCamBool = false;
        FragmentManager fm = getSupportFragmentManager();
        //remove the top fragment from stacks and from screen
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        //Get the fragment to update
        AddEditAlternativeContactFragment fr = (AddEditAlternativeContactFragment) getSupportFragmentManager()
                .findFragmentByTag(ADD_EDIT_ALTERNATIVE_CONTACT_TAG);
        if (fr != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            //upDate imagePicture
            fr.updateWithNewPic(picture);
            if (currentFragment != null) {
                ft.show(currentFragment);
            }
            mViewModel.getMCommit().setValue(ft);
            final String title = getString(R.string.firstpage_add_alternative_contact);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

}
