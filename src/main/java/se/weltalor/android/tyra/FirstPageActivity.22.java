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
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import box.BoxFragment;
import com.parse.ParseException;

import contact.AddEditAlternativeContactFragment;
import contact.ContactColleaguesFragment;
import contact.ContactDetailsFragment;
import contact.ContactsAddEditContactFragment;
import contact.ContactsModuleFragment;
import contact.ContactsSubsFragment;

import custom.selectdepartments.SelectDepartmentsFragment;

import documentation.MediaDisplayItem;
import documentation.StartImageActivity;
import documentation.comment.CommentsFragment;
import documentation.curriculums.model.OnGoBackFromCurriculums;
import documentation.curriculums.model.WhereFrom;
import documentation.curriculums.screens.curriculums.CurriculumsFragment;
import documentation.models.CurriculumGoTo;

import event.models.Action;
import event.models.Filter;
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
import java.util.ArrayList;
import java.util.List;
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
import model.Curriculum;
import model.DestType;
import model.Event;
import model.SkaCardsModel;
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
import schedule.Helper;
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
 * Single activity that hosts the app's screens as fragments in R.id.container and acts as the
 * navigation callback for all of them. Each forward step hides the current top fragment, adds the
 * new one, and pushes one entry onto the FragmentManager back stack, mFragmentStack and
 * mFragmentTitles.
 */
public class FirstPageActivity extends AppCompatActivity
        implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule,
        DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment,
        SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact,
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
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule,
        NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule,
        WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers,
        InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule,
        OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti,
        OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo,
        OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule,
        LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener,
        SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener,
        SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener,
        ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule,
        StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface,
        ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

    // Each field holds the tag of the most recently created fragment of that kind. Opening the
    // same screen again overwrites it. EVENTS_TAG is read back in goBackToEventsFrAddEdit to find
    // the existing list.
    private String TAG_BOX;
    private String WEEK_PERS_OVERVIEW_TAG;
    private String EDIT_EVENT_TAG;
    private String TAG_IN_EVENTS;
    private String EVENTS_TAG;
    private String EVENT_TAG_SEL_CAT;
    private String TAG_FILTER_EVENTS;
    private String CURRICULUMS_FRAGMENT_TAG;

    // Records which screen asked for a picture, set by goToCam, goToFetchPic and openCamera.
    private String mPicWhereFrom;

    // Card being edited through the curriculums picker. It is null when a new card is being added.
    private SkaCardsModel mEditingSkaCardModel;

    // Tags of the fragments opened here, with the visible one on top. It must stay the same length
    // as mFragmentTitles and in step with the FragmentManager back stack. Every push and pop below
    // touches all three together.
    public Stack<String> mFragmentStack;
    private Stack<String> mFragmentTitles;

    public FirstPageActivityViewModel mViewModel;

    // Pushes the box screen. Unlike the other navigation methods, it does not call setTitle(); the
    // title is only pushed onto mFragmentTitles.
    private void goToBox(String id, String parentName, String parentEmail, boolean groupChat, boolean connectToGroup, DestType aTab) {

        Fragment boxFragment = BoxFragment.newInstance(id, parentName, parentEmail, groupChat, connectToGroup, aTab);

        // The fragment's toString() is used as its tag. The same string goes to add(),
        // addToBackStack() and mFragmentStack, which lets later peek() lookups find the fragment.
        TAG_BOX = boxFragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // peek() throws EmptyStackException on an empty stack. So at least one tag, normally the
        // first screen's, must already be on mFragmentStack before any forward navigation.
        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        // add() rather than replace() keeps the previous fragment alive and only hidden. Popping
        // back then shows it with its state intact.
        transaction.add(R.id.container, boxFragment, boxFragment.toString());
        transaction.addToBackStack(TAG_BOX);

        mFragmentStack.add(TAG_BOX);

        String title = getString(R.string.box_fragment_title_str);
        mFragmentTitles.add(title);

        // The commit is handed to the view model on the UI thread, so goToBox may be called from
        // any thread. The other navigation methods set it on the calling thread.
        final FragmentTransaction finalTransaction = transaction;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewModel.getMCommit().setValue(finalTransaction);
            }
        });
    }

    @Override
    public void startImageActivity(int pos, ArrayList<MediaDisplayItem> images, boolean viewOnly) {
        // The public entry point always uses the BLOG action and no title.
        startImageActivity(pos, images, viewOnly, documentation.Action.BLOG, null);
    }

    private void startImageActivity(int pos, ArrayList<MediaDisplayItem> images, boolean viewOnly, documentation.Action action, String titleString) {

        Intent intent = ImageActivity.createLaunchIntent(this, images, pos, viewOnly, action,titleString);
        // SINGLE_TOP avoids stacking a second image viewer on one already on top. NEW_TASK lets
        // the viewer start as its own task when launched this way.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void openInEventFragment(Event event) {

        Fragment fragment = InEventsFragment.newInstance(event);
        TAG_IN_EVENTS = fragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(TAG_IN_EVENTS);

        String title = getString(R.string.tyra_events_module);
        mFragmentStack.add(TAG_IN_EVENTS);
        mFragmentTitles.add(title);

        // The transaction is not committed here. It is passed to the view model through
        // getMCommit(), which does the commit.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToCreateNewEvent() {
        Fragment createNewEventFragment = new NewEventSelectCategoriesFragment();
        EVENT_TAG_SEL_CAT = createNewEventFragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        transaction.add(R.id.container, createNewEventFragment, createNewEventFragment.toString());

        transaction.addToBackStack(EVENT_TAG_SEL_CAT);

        String title = getString(R.string.firstpage_add_new_event);

        // The title is pushed alongside the tag so that going back can restore the previous
        // screen's title from mFragmentTitles.
        mFragmentTitles.add(title);

        mFragmentStack.add(EVENT_TAG_SEL_CAT);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToFilter(List<Filter> allFilters) {

        Fragment filterEventsFragment = new NewEventFilterFragment();
        TAG_FILTER_EVENTS = filterEventsFragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        transaction.add(R.id.container, filterEventsFragment, filterEventsFragment.toString());

        transaction.addToBackStack(TAG_FILTER_EVENTS);

        String title = getString(R.string.firstpage_filter);
        mFragmentStack.add(TAG_FILTER_EVENTS);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void OnGoToEditEvent(Event mEvent, DestType destination) {
        Fragment editEventFragment = AddEditEventFragment.newInstance(mEvent, false, destination);
        EDIT_EVENT_TAG = editEventFragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        transaction.add(R.id.container, editEventFragment, editEventFragment.toString());

        transaction.addToBackStack(EDIT_EVENT_TAG);

        String title = getString(R.string.firstpage_tyra_edit_remove_event);
        mFragmentStack.add(EDIT_EVENT_TAG);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goBackToEventsFrAddEdit(Action action) {

        // Steps to unwind. An edit pops exactly 2 entries. A creation pops everything above the
        // bottom 3 entries. For example, a stack of 6 loses 3 and keeps 3. A stack of 3 or fewer
        // gives zero or a negative count, so nothing is popped. In the edit case, a stack holding
        // fewer than 2 tags makes pop() throw EmptyStackException.
        int stepsBackInStack = 2;
        if (action == Action.CREATED) {
            stepsBackInStack = mFragmentStack.size() - 3;
        }

        FragmentManager manager = getSupportFragmentManager();

        // The three stacks are popped together to keep their depths equal. popBackStack() is
        // queued, not run immediately, so the transaction below is committed after these pops are
        // queued.
        for (int i = 0; i < stepsBackInStack; i++) {
            mFragmentTitles.pop();
            mFragmentStack.pop();
            manager.popBackStack();
        }

        // If the events list fragment created earlier still exists, it is refreshed and shown.
        // Otherwise a new list is pushed on top of whatever is left.
        EventsFragment eventsFragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAG);
        if (eventsFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Show the top fragment.
            Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // The list is refreshed with the action before the show is committed, so it reflects
            // the created or edited event once visible.
            eventsFragment.updateList(action);

            if (topFragment != null) {

                transaction.show(topFragment);
            }

            mViewModel.getMCommit().setValue(transaction);

            setTitle(getString(R.string.tyra_events_module));

        } else {
            // No list found by EVENTS_TAG. A fresh list goes on top of the remaining entries, and
            // EVENTS_TAG now names it for the next return.
            Fragment fragment = EventsFragment.newInstance();
            EVENTS_TAG = fragment.toString();

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (topFragment != null) {
                transaction.hide(topFragment);
            }

            transaction.add(R.id.container, fragment, fragment.toString());
            transaction.addToBackStack(EVENTS_TAG);

            mFragmentStack.add(EVENTS_TAG);
            mFragmentTitles.add(getString(R.string.tyra_events_module));

            mViewModel.getMCommit().setValue(transaction);

            setTitle(getString(R.string.tyra_events_module));
        }
    }

    @Override
    public void goToCam(String where) {
        // The requester is stored before the permission check, so it is already in place whatever
        // that check goes on to do.
        mPicWhereFrom = where;
        checkCameraPermissions(false);
    }

    @Override
    public void goToFetchPic(String where) {
        mPicWhereFrom = where;
        checkLibraryPermissions(false);
    }

    @Override
    public void WeekPersOverviewFragment(int weekNumber, int position, int year) {
        Fragment fragment = WeekPersOverviewFragment.newInstance(weekNumber, position, year);
        // getWeekDates must return at least two entries. week[0] and week[1] go into the title
        // below.
        String[] week = Helper.getWeekDates(weekNumber, year);

        WEEK_PERS_OVERVIEW_TAG = fragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        transaction.add(R.id.container, fragment, fragment.toString());

        transaction.addToBackStack(WEEK_PERS_OVERVIEW_TAG);
        mFragmentStack.add(WEEK_PERS_OVERVIEW_TAG);

        // The title is formatted from the week number and the two dates from getWeekDates.
        String title = getString(R.string.firstpage_week_abr_caps_dates, weekNumber, week[0], week[1]);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);

        setTitle(title);
    }

    public void openCamera(String where) {
        mPicWhereFrom = where;
        checkCameraPermissions(false);
    }

    @Override
    public void goToAddEditSkaCurriculumsCard(WhereFrom from, SkaCardsModel editingSkaCardModel) {
        mEditingSkaCardModel = editingSkaCardModel;
        // A null card means a new one, so the picker opens with no curriculums preselected.
        goToChooseCurriculums(from, editingSkaCardModel != null ? editingSkaCardModel.getCurriculums() : null);
    }

    @Override
    public void goToChooseCurriculums(WhereFrom from, ArrayList<Curriculum> curriculums) {
        Fragment fragment = CurriculumsFragment.Companion.newInstance(curriculums, from);
        CURRICULUMS_FRAGMENT_TAG = fragment.toString();

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (topFragment != null) {
            transaction.hide(topFragment);
        }

        transaction.add(R.id.container, fragment, fragment.toString());

        transaction.addToBackStack(CURRICULUMS_FRAGMENT_TAG);
        String title = getString(R.string.upload_lpfo_header);
        mFragmentStack.add(CURRICULUMS_FRAGMENT_TAG);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void SchedulePersParentFragment(String teacherId, String teacherName, String teacherDep, boolean isManagement, String teacherUrId) {
        // The teacher schedule opens only after the current user role is loaded, because the
        // user's object id is passed on. On an error or a null role, nothing is opened.
        RealmController.INSTANCE.getCurrent(this, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                if (null == e && userRole != null)
                    goToInTeachersSchedule(teacherId,
                            teacherName,
                            teacherDep,
                            null, teacherUrId, userRole.getUser().getObjectId());
            }
        });
    }
}
