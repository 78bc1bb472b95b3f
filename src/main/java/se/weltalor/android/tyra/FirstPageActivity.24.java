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
import admin.admin.manage_users.model.RoleStatus;
import admin.admin.manage_users.screens.active.ActiveFragment;
import admin.admin.manage_users.screens.inviteRelatives.InviteRelativesFragment;
import admin.admin.manage_users.screens.inviteRelativesList.InviteRelativesListFragment;
import admin.admin.manage_users.screens.inviteStaff.InviteStaffFragment;
import admin.admin.manage_users.screens.manageUserList.ManageUsersListFragment;
import admin.admin.manage_users.screens.usersTodo.ManageUsersTodoFragmentKotlin;
import admin.admin.multi_user.screens.MultiCreateUserFragment;
import admin.admin.multi_user.screens.MultiCreateUserInfoVerifyFragment;
import admin.admin.multi_user.screens.MultiEditUserFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
import admin.admin.ss12k.screens.queue.Ss12kQueueListFragment;
import androidx.appcompat.app.ActionBar;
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
import java.util.Stack;

import kotlin.Pair;
import login.screens.agreement.AgreementFragment;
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
import model.KidSubClassKotlin;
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
import settings.screens.agreements.MyOneAgreementFragment;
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
import util.FragmentFactory;
import util.OpenFragmentFactory;

/**
 * Single activity that stacks its screens in R.id.container and implements the navigation
 * callbacks of the screens it hosts. Each callback pushes or pops a screen while keeping
 * mFragmentStack, mFragmentTitles and the back stack in step.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag, SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule, AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener,ChooseDocumentListener,SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener,ChangePhoneNumberInterface,ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

    private String ACTIVE_TAG;
    private String SETTINGS_TAG;
    // Parallel to mFragmentTitles and to the FragmentManager back stack. Every screen push adds
    // one tag here, one title there and one back-stack entry named with the same tag, and every
    // pop removes one of each. peek() throws EmptyStackException on an empty stack, so at least
    // one screen must already be pushed before any navigation method runs.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;
    public FirstPageActivityViewModel mViewModel;

    // Opens the agreements list on top of the current screen. It follows the same push sequence as
    // the other navigation callbacks.
    public void onGoTAgreementSettings() {
        Fragment fr = new MyAgreementsFragment();
        // The same string serves as the fragment tag, the back-stack name and the mFragmentStack
        // entry. Later findFragmentByTag(mFragmentStack.peek()) calls depend on all three
        // matching.
        String fragmentId = fr.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        // The current screen is hidden, not replaced or removed, so it keeps its state. Popping
        // this back-stack entry reverses both the add and the hide and shows it again.
        if (present!=null)
            transaction.hide(present);
        transaction.add(R.id.container,fr,fr.toString());
        transaction.addToBackStack(fragmentId);
        mFragmentStack.add(fragmentId);
        String title = getString(R.string.tyra_my_agreements);
        mFragmentTitles.add(title);
        // The transaction is not committed here. It is handed to the view model's commit value, so
        // the add, the hide and the back-stack entry only take effect once that value is consumed,
        // while mFragmentStack and the title already include the new screen.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToAnAgreement(Pair<String, String> title, int code) {
        // code 0 opens AgreementFragment, and any other value opens the single agreement
        // identified by title.getSecond(). Both use title.getFirst() as the action bar title.
        if (code == 0){
            Fragment fr = AgreementFragment.newInstance(false);
            String fragmentId = fr.toString();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (present!=null)
                transaction.hide(present);
            transaction.add(R.id.container,fr,fr.toString());
            transaction.addToBackStack(fragmentId);
            mFragmentStack.add(fragmentId);
            String nTitle = title.getFirst();
            mFragmentTitles.add(nTitle);
            mViewModel.getMCommit().setValue(transaction);
            setTitle(nTitle);
        }else {
            Fragment fr = MyOneAgreementFragment.Companion.newInstance(title.getSecond());
            String fragmentId = fr.toString();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (present!=null)
                transaction.hide(present);
            transaction.add(R.id.container,fr,fr.toString());
            transaction.addToBackStack(fragmentId);
            mFragmentStack.add(fragmentId);
            String nTitle = title.getFirst();
            mFragmentTitles.add(nTitle);
            mViewModel.getMCommit().setValue(transaction);
            setTitle(nTitle);
        }
    }

    @Override
    public void goToInviteRelatives(KidSubClassKotlin kid) {
        Fragment fr = InviteRelativesFragment.Companion.newInstance(kid);
        String fragmentId = fr.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (present!=null)
            transaction.hide(present);
        transaction.add(R.id.container,fr,fr.toString());
        transaction.addToBackStack(fragmentId);
        mFragmentStack.add(fragmentId);
        String title = getString(R.string.invite_relatives_title);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToManageUsers(admin.admin.manage_users.model.Action action) {
        // One of the cases below must assign fr, because it is dereferenced right after the
        // switch. Each case also overwrites the placeholder title.
        Fragment fr = null;
        String title = getString(R.string.settings_nada_placeholder);
        switch (action){
            case INVITER:
                title = getString(R.string.invite_relative_choose_kid);
                fr = new InviteRelativesListFragment();
                break;

            case INVITES:
                title = getString(R.string.invite_staff_invite);
                fr = new InviteStaffFragment();
                break;

            case INVITED:
                fr = ManageUsersListFragment.getFragmentFactory(RoleStatus.INVITED).createFragment(this);
                title = getString(R.string.manage_users_invited_read);
                break;

            case INVITER_QUEUE:
                // The queue list's factory supplies its own title, unlike the other cases, which
                // read fixed string resources.
                FragmentFactory factory = Ss12kQueueListFragment.getFragmentFactory(true);
                title = factory.getTitle(this);
                fr = factory.createFragment(this);
                break;

            case WAITING:
                fr = ManageUsersListFragment.getFragmentFactory(RoleStatus.AWAITING).createFragment(this);
                title = getString(R.string.manage_users_waiting_on_approval);
                break;

            case ACTIVE:
                fr = ManageUsersListFragment.getFragmentFactory(RoleStatus.ACTIVE).createFragment(this);
                title = getString(R.string.manage_users_active_read);
                // Keeps the active-users list's tag so that exact instance can be found later by
                // tag. Other manage-users lists are not recorded.
                this.ACTIVE_TAG = fr.toString();
                break;

            case DEACTIVE:
                fr = ManageUsersListFragment.getFragmentFactory(RoleStatus.PAUSED).createFragment(this);
                title = getString(R.string.manage_users_paused_read);
                break;
        }

        String fragmentId = fr.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (present!=null)
            transaction.hide(present);
        transaction.add(R.id.container,fr,fr.toString());
        transaction.addToBackStack(fragmentId);
        mFragmentStack.add(fragmentId);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void onGoToConvertFragment() {
        // Removing the custom view alone would leave the title hidden. setDisplayOptions(int)
        // replaces every display flag, so this keeps only home and title, and the setTitle call
        // below becomes visible.
        if (getSupportActionBar().getCustomView()!=null) {
            Timber.v("REMOVE CUSTOM VIEW!!!");
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_HOME |
                            ActionBar.DISPLAY_SHOW_TITLE);
        }

        Fragment fr = ConvertToMobileFragment.Companion.newInstance(false);
        String fragmentId = fr.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (present!=null)
            transaction.hide(present);
        transaction.add(R.id.container,fr,fr.toString());
        transaction.addToBackStack(fragmentId);
        mFragmentStack.add(fragmentId);
        String title = getString(R.string.convert_to_mobile_title);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goBackFromConvertFragment() {
        FragmentManager manager = getSupportFragmentManager();

        // Pop the two topmost screens.
        mFragmentStack.pop();
        manager.popBackStack();
        mFragmentTitles.pop();

        mFragmentStack.pop();
        manager.popBackStack();
        mFragmentTitles.pop();

        // The screens just popped may have left a custom action bar view. Clear it the same way as
        // on entry so the settings title is shown.
        if(getSupportActionBar().getCustomView()!=null) {
            Timber.v("REMOVE CUSTOM VIEW!!!");
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(
                    ActionBar.DISPLAY_SHOW_HOME |
                            ActionBar.DISPLAY_SHOW_TITLE);
        }

        Timber.v("SIZE OF FRAGMENT STACK AFTER DONE IS: %d",mFragmentStack.size());

        // SETTINGS_TAG is set only when this method creates the settings screen. If no fragment
        // with that tag is found, a new settings screen is pushed instead of the existing one
        // being shown.
        SettingsModuleFragment settFrag = (SettingsModuleFragment) getSupportFragmentManager().findFragmentByTag(SETTINGS_TAG);
        if(settFrag != null) {
            setProgressBarIndeterminate(true);
            Timber.v("FRAGMENT DOES EXSIST ON GO BACK UPD!");
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // After the two pops the top tag should be the settings screen's. It is shown in a new
            // transaction because the back-stack pops above are still pending.
            Fragment top = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            Timber.v("FRAGMENT TO SHOW AFTER REMOVE / UPD: %s", top.getTag());
            transaction.show(top);
            mViewModel.getMCommit().setValue(transaction);
            // runOnUiThread runs the Runnable at once when already on the main thread and posts it
            // otherwise, so the title is set whichever thread calls back.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(getString(R.string.firstpage_settings));
                }
            });
        }else{
            Timber.v("FRAGMENT DOES NOT EXSIST ON GO BACK UPD!");
            settFrag = new SettingsModuleFragment();
            // SETTINGS_TAG is assigned inside the log call's argument list. Java evaluates
            // arguments before the call, so the assignment happens even when no Timber tree is
            // planted. Moving it into a separate statement is fine, but deleting the log line
            // would leave SETTINGS_TAG stale.
            Timber.v("SETTINGS TAG ID: %s", SETTINGS_TAG = settFrag.toString());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment present = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (present!=null)
                transaction.hide(present);
            transaction.add(R.id.container,settFrag,settFrag.toString());
            transaction.addToBackStack(SETTINGS_TAG);
            mFragmentStack.add(SETTINGS_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_settings));
            mViewModel.getMCommit().setValue(transaction);
            Timber.v("OPEN SETTINGS FRAGMENT!");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(getString(R.string.firstpage_settings));
                }
            });
        }
    }


    // When add is true the title is pushed without a matching tag in mFragmentStack. Use add only
    // where the caller pushes the tag itself, or the two stacks drift apart and back navigation
    // shows wrong titles.
    private void setTitle(final String school, boolean add){
        Timber.v("225522 SET TITLE FIRST PAGE SCHOOL IS: %s",school);
        if (add) {
            mFragmentTitles.add(school);
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Calls the framework setTitle(CharSequence), not this overload, so the title
                // stack is not touched a second time.
                FirstPageActivity.this.setTitle(school);
            }
        });
    }
}
