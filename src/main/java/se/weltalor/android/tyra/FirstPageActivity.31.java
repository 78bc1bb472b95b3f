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
import android.net.Uri;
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
import java.util.List;
import java.util.Stack;
import login.screens.myUserRoles.MyUserRolesFragmentKotlin;
import login.screens.register.RegisterUserFragmentKotlin;

import lost_and_found.dialog.LostAndFoundBottomSheetDialog;
import lost_and_found.models.EnumLostAndFoundMode;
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
import model.LostAndFoundSubClass;
import model.SkaCardsModel;
import model.SkaFileModel;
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
import ska.model.SkaEditImageFragment;
import ska.model.SkaEditImageListener;
import ska.model.SkaPreviewDocumentListener;
import ska.model.SkaSaveSettingsListener;
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;

import talvirix.model.StaffLogOwnWeek;
import talvirix.model.StaffLogStatDay;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs.StaffLogMyLogsFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.overview.StaffLogsOverviewFragment;
import talvirix.screens.page.StaffLogPagingFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;
import util.OpenFragmentFactory;

/**
 *  mFragmentStack keeps the tags of the fragments added to the FragmentManager and
 *  mFragmentTitles the title shown for each of them.
 */
public class FirstPageActivity extends AppCompatActivity implements
        SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact,
        SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment,
        SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment,
        SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep,
        SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule,
        GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule,
        OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule,
        AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule,
        ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule,
        NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule,
        MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule,
        ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener,
        OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule,
        LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener,
        SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener,
        SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener,
        ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule,
        ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

    // Each tag is the toString() of the fragment instance it names and is set when that screen
    // opens. A field therefore holds the tag of the latest instance only, and a lookup with it
    // finds just that one.
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_EDIT_IMAGE_TAG;
    private String LOST_AND_FOUND_TAG;
    private String LOST_AND_FOUND_ADD_TAG;
    private String TALVIRIX;
    private String TALVIRIX_STAT;
    private String TALVIRIX_EDIT;
    private String TALVIRIX_DETAIL;
    // mFragmentStack and mFragmentTitles move in lockstep. Each screen opened here pushes one
    // entry onto each, and each go-back pops one from each, so the top title belongs to the top
    // tag. Pushing or popping only one of them misaligns every title after it.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;
    public FirstPageActivityViewModel mViewModel;
    // Cleared when the lost-and-found add screen receives an image Uri.
    private boolean mFrCamBool = false;

    // Opens the image editor over the current screen and records it on both stacks under the
    // upload/delete title.
    @Override
    public void editImage(SkaCardsModel cardsModel, SkaFileModel fileModel) {
        Fragment fragment = SkaEditImageFragment.Companion.newInstance(fileModel, true, cardsModel);
        SKA_EDIT_IMAGE_TAG = fragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Stack.peek() throws EmptyStackException on an empty stack, so opening a screen needs at
        // least one tag already on mFragmentStack. If no fragment matches that tag, nothing is
        // hidden and the new screen is still added.
        Fragment hideFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(hideFragment != null){
            transaction.hide(hideFragment);
        }
        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(SKA_EDIT_IMAGE_TAG);
        mFragmentStack.add(SKA_EDIT_IMAGE_TAG);
        String title = getString(R.string.upload_delete_image);
        mFragmentTitles.add(title);
        // The transaction is not committed here; it is handed to the view model through
        // getMCommit(). The stacks and the title are updated right away, whatever then happens to
        // the transaction.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    // Returns from the image editor to the document screen and tells that screen to remove the
    // image described by fileModel and cardsModel.
    @Override
    public void goBackToDocument(SkaFileModel fileModel, SkaCardsModel cardsModel) {
        getSupportFragmentManager().popBackStack();
        // popBackStack() only enqueues the pop, but these two stacks are popped at once. Both
        // therefore already describe the screen underneath before the fragment manager catches up.
        // They are popped even when the document fragment below is not found.
        mFragmentStack.pop();
        mFragmentTitles.pop();
        SkaAddEditDocumentFragment skaAddEditDocumentFragment = (SkaAddEditDocumentFragment)getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
        if(skaAddEditDocumentFragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            skaAddEditDocumentFragment.removeImage(fileModel, cardsModel);
            transaction.show(skaAddEditDocumentFragment);
            mViewModel.getMCommit().setValue(transaction);
            // After the pop, the top of mFragmentTitles holds the document screen's title, so the
            // title is read from there instead of from resources.
            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });

        }
    }

    // Opens one of three staff-log screens over the current one. A null type gives the paging
    // screen without a type. Otherwise myLogs chooses between the user's own logs and the
    // overview. All three use the same title.
    @Override
    public void onGoToStaffLogOverview(DestType type, Boolean myLogs) {
        Fragment fragment;
        if(type != null){
            // myLogs is a boxed Boolean that gets unboxed here, so callers must pass a non-null
            // value whenever type is non-null. A null type skips this check and opens the paging
            // screen.
            if(myLogs){
                // should go to my logs
                fragment = StaffLogMyLogsFragment.newInstance(type,true);
            } else {
                fragment = StaffLogsOverviewFragment.newInstance(type, true);
            }

        } else {
            fragment = StaffLogPagingFragment.newInstance(null,false);
        }

        TALVIRIX = fragment.toString();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(hideMe != null){
            transaction.hide(hideMe);
        }
        transaction.add(R.id.container,fragment,fragment.toString());
        transaction.addToBackStack(TALVIRIX);
        final String title = getString(R.string.staff_log_stat_title);
        mFragmentStack.add(TALVIRIX);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);

    }

    // Opens the statistics screen over the current one, with the same title as the staff-log
    // overview.
    @Override
    public void onGoToStaffLogsStatistics() {

        Fragment fragment = StaffLogsStatisticsFragment.newInstance();
        TALVIRIX_STAT = fragment.toString();

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(hideMe != null){
            transaction.hide(hideMe);
        }
        transaction.add(R.id.container,fragment,fragment.toString());
        transaction.addToBackStack(TALVIRIX_STAT);
        final String title = getString(R.string.staff_log_stat_title);
        mFragmentStack.add(TALVIRIX_STAT);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);

    }

    // The title supplied by the caller is shown and pushed onto mFragmentTitles unchanged.
    @Override
    public void openEditStaffLogs(String title, List<StaffLogStatDay> items) {

        Fragment fragment = StaffLogEditFragment.newInstance(items);
        TALVIRIX_EDIT = fragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(hideMe != null){
            transaction.hide(hideMe);
        }
        transaction.add(R.id.container,fragment,fragment.toString());
        transaction.addToBackStack(TALVIRIX_EDIT);
        mFragmentStack.add(TALVIRIX_EDIT);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);

    }

    // Opens the detail of one week of the user's own staff logs, titled with that week's number.
    @Override
    public void openStaffLogDetailView(DestType destType, StaffLogOwnWeek item) {

        Fragment fragment = StaffLogMyLogsDetailFragment.newInstance(destType,item);
        TALVIRIX_DETAIL = fragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(hideMe != null){
            transaction.hide(hideMe);
        }
        transaction.add(R.id.container,fragment,fragment.toString());
        transaction.addToBackStack(TALVIRIX_DETAIL);
        // The title is the week string formatted with the item's week number, so item must be
        // non-null.
        final String title = getString(R.string.schedule_week, item.getWeekNr());
        mFragmentStack.add(TALVIRIX_DETAIL);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);

    }

    // The lock flag only selects the title; the same settings fragment opens either way.
    @Override
    public void goToSuperChildLockedScheduleSettings(boolean lock) {
        Fragment fragment = SuperChildLockedScheduleSettingsFragment.newInstance();
        String TAG = fragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(hideMe != null){
            transaction.hide(hideMe);
        }
        transaction.add(R.id.container,fragment,fragment.toString());
        transaction.addToBackStack(TAG);
        mFragmentStack.add(TAG);
        String title;
        if(lock){
            title = getString(R.string.super_schedule_chooser_locking_child);
        } else {
            title = getString(R.string.admin_attendance_schedule);
        }
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    // Called with an image Uri when returning to the lost-and-found add screen. It neither pushes
    // nor pops the stacks. It only passes the image to the add/edit fragment and restores that
    // screen's title. If the fragment is not found, the only effect is clearing mFrCamBool.
    public void OnGoBackLostAndFoundAdd(Uri uri) {
        mFrCamBool = false;
        LostAndFoundAddFragment fragment = (LostAndFoundAddFragment)getSupportFragmentManager().findFragmentByTag(LOST_AND_FOUND_ADD_TAG);
        if(fragment != null){
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            fragment.loadPictures(uri);
            EnumLostAndFoundMode mode = fragment.getMode();
            String title = getString(R.string.action_add);
            // The edit title with the item's content is used only in EDIT mode with a non-null
            // edit item; every other case keeps the add title. mFragmentTitles is not touched, so
            // its top keeps the title pushed when the screen was opened.
            if(mode != null && mode == EnumLostAndFoundMode.EDIT){
                if(fragment.getEditItem() != null){
                    title = getString(R.string.portfolio_edit, fragment.getEditItem().getContent());
                }
            }
            setTitle(title);
        }

    }

    @Override
    public void goToLostAndFoundAddEditFragment(LostAndFoundSubClass item) {
        String title = getString(R.string.action_add);
        Fragment fragment;
        // A non-null item opens the screen in EDIT mode, titled with the item's content. A null
        // item opens it in ADD mode with the plain add title.
        if(item != null){
            fragment = LostAndFoundAddFragment.Companion.newInstance(item,EnumLostAndFoundMode.EDIT);
            title = getString(R.string.portfolio_edit, item.getContent());
        } else {
            fragment = LostAndFoundAddFragment.Companion.newInstance(null, EnumLostAndFoundMode.ADD);
        }
        LOST_AND_FOUND_ADD_TAG = fragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment hideMe = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        transaction.hide(hideMe);
        transaction.add(R.id.container, fragment,fragment.toString());
        transaction.addToBackStack(LOST_AND_FOUND_ADD_TAG);
        mFragmentStack.add(LOST_AND_FOUND_ADD_TAG);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goBackAfterUploadKotlin(LostAndFoundSubClass item, EnumLostAndFoundMode mode) {
        // This follows the same order as goBackToDocument: request the back-stack pop first, then
        // pop both stacks so they match the list screen below.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        LostAndFoundFragment lostAndFoundFragment = (LostAndFoundFragment)getSupportFragmentManager().findFragmentByTag(LOST_AND_FOUND_TAG);
        if(lostAndFoundFragment != null) {

            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(LOST_AND_FOUND_TAG);
            // A null item leaves the list unchanged. ADD inserts the item and EDIT replaces it.
            // FOUND calls retrieveItem() without passing the item, and any other mode changes
            // nothing.
            if(item != null){
                if(mode == EnumLostAndFoundMode.ADD) {
                    lostAndFoundFragment.addItem(item);
                } else if(mode == EnumLostAndFoundMode.EDIT){
                    lostAndFoundFragment.updateItem(item);
                } else if(mode == EnumLostAndFoundMode.FOUND){

                    lostAndFoundFragment.retrieveItem();
                }

            }

            if(fragment != null) {
                transaction.show(fragment);
            }
            mViewModel.getMCommit().setValue(transaction);
            // The title comes from resources instead of the top of mFragmentTitles, and it is set
            // only when the list fragment is found.
            setTitle(getString(R.string.tyra_lost_and_found_module));
        }
    }

}
