package se.weltalor.android.tyra;
import absence.screens.overview.AbsenceOverviewFragment;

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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import box.BoxFragment;

import com.parse.GetCallback;
import com.parse.ParseException;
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
import documentation.blog.BlogPortFragment;
import documentation.comment.CommentsFragment;
import documentation.curriculums.model.OnGoBackFromCurriculums;
import documentation.models.CurriculumGoTo;

import event.models.Action;
import event.screens.add.AddEditEventFragment;
import event.screens.date_select.EventSelectDateFragment;
import event.screens.filter.NewEventFilterFragment;
import event.screens.filter.NewEventSelectCategoriesFragment;
import event.screens.inevent.InEventsFragment;
import event.screens.list.EventsFragment;

import events.models.EventListItemData;
import events.screens.bookings.dialogs.EventBookingsOverviewDialog;
import events.screens.calendar_list_view.EventsCalendarListFragment;
import events.shared.EventsDetailDialogFragment;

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
import model.User;
import model.UserRole;
import notes.screens.view.NoteViewFragment;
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
import settings.screens.downloadcenter.DownloadCenterPush;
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
 * This single activity hosts every module screen as a fragment and implements each module's
 * navigation callback. Screens are tracked by tag in mFragmentStack.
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

    // MARK: Push Actions

    private boolean goingToPush;
    // Holds the tags of the open screens in back stack order, with the current screen on top. Each
    // tag must be the one the fragment was added under.
    public Stack<String> mFragmentStack;
    // Holds one title per entry in mFragmentStack, pushed in the same order.
    private Stack<String> mFragmentTitles;

    private String EVENTS_TAG; // tag of the events fragment, used when pushes open events
    private String SCHEDULE_P_TAG; // tag of the kids schedule fragment opened from a push
    // Tag under which the box fragment was added. A box push uses it to reload the open box.
    private String TAG_BOX;

    // Fragment transactions are committed through this view model's commit holder.
    public FirstPageActivityViewModel mViewModel;

    /**
     * Checks which fragment should be opened from the push notification.
     */
    public void checkPushWhichFragmentToOpen(String action, String actionId, String type, List<String> actionKidIds, DestType orgType) {
        // Find the fragment currently on top
        final Fragment fragment;
        // The top screen is the tag on top of mFragmentStack. If that stack is null or empty, the
        // last fragment known to the FragmentManager is used instead, or null when there is none.
        // A null fragment fails every instanceof check below, so each branch then navigates.
        if (mFragmentStack != null && !mFragmentStack.isEmpty()) {
            FragmentManager fm = getSupportFragmentManager();
            fragment = fm.findFragmentByTag(mFragmentStack.peek());
        } else {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.isEmpty()) {
                fragment = null;
            } else {
                fragment = fragments.get(fragments.size() - 1);
            }

        }
        // set while a push is being handled
        goingToPush = true;

        // A multi-user account with the PIN screen showing gets pinOk() before routing. Without
        // it, the screen the push opens would sit under the PIN prompt. This assumes a logged-in
        // current user whose object is a User; a null current user throws here.
        if (((User) ParseUser.getCurrentUser()).isMultiUser() && isPinCodeVisible()) {
            pinOk();
        }


        // These verbose logs trace push routing only and do not affect which screen opens.
        Timber.v("7373 BF DEST TYPE CHECK PUSH TO OPEN");

        if (orgType == null) {
            Timber.v("7373 CHECK DEST DEST TYPE NULL");
        } else {
            Timber.v("7373 CHECK DEST DEST TYPE EXISTS");
        }

        // Actions are matched by exact string, and action must be non-null because equals is
        // called on it.
        if (action.equals("blogg")) {

            // Already in the blog: only refresh it
            if (fragment instanceof BlogPortFragment){

                goingToPush = false;

                // The blog is found by the literal "BlogFragment.TAG" and not by the top-of-stack
                // tag. The result is null-checked because that lookup can miss.
                BlogPortFragment mFragmentBlog = (BlogPortFragment) getSupportFragmentManager().findFragmentByTag("BlogFragment.TAG");
                if (mFragmentBlog != null){
                    mFragmentBlog.invalidate(null);
                }
            }
            else {
                goToBlogg(false, actionId, orgType);
            }
        } else if (action.equals("blog_comment")) {
            // A blog comment arriving while the blog is on top does not refresh it, unlike the
            // "blogg" branch.
            if (( fragment instanceof BlogPortFragment)){

                // already in the blog, nothing to open

            } else {
                goToBlogg(false, actionId, orgType);
            }

        }
        else if (action.equals("check")) {

            // A check push needs no screen, so handling ends here.
            goingToPush = false;

        } else if (action.equals("event")) {

            if (fragment instanceof EventsFragment) {

                goingToPush = false;

                // EVENTS_TAG must be the tag the events fragment was added under. The result is
                // used without a null check.
                EventsFragment eventsFragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAG);
                // The progress bar is switched on before the list reload that the push triggers.
                setProgressBarIndeterminate(true);
                eventsFragment.updateList(Action.PUSH);
            } else {
                goToEvent(actionId, orgType, true);
            }

        } else if (action.equals("event3")) {

            // Only the first kid id is passed on. A null list gives null, but a non-null list must
            // hold at least one id or get(0) throws.
            openFragmentFactory(EventsCalendarListFragment.getFragmentFactory(actionId, orgType, actionKidIds != null ? actionKidIds.get(0) : null));

        } else if (action.equals("event3_booking") || action.equals("event3_booking_cancel")) {

            // The booking dialog is shown whatever screen is on top. The flag is cleared only when
            // the calendar list is already the current screen behind it.
            if (fragment instanceof EventsCalendarListFragment) {
                goingToPush = false;
            }

            // The first kid id rule is the same as for "event3": a non-null list must not be
            // empty.
            EventBookingsOverviewDialog.show(this, actionId, orgType, actionKidIds != null ? actionKidIds.get(0) : null);

        } else if (action.equals("event3_comment") || action.equals("event3_reminder") || action.equals("event3_update") || action.equals("event3_booking_accept")) {

            if (fragment instanceof EventsCalendarListFragment) {
                goingToPush = false;
            }

            // The detail item is built from the pushed id alone, and its second field is passed as
            // null.
            EventsDetailDialogFragment.show(this, EventListItemData.newInstance(actionId, null), orgType, actionKidIds != null ? actionKidIds.get(0) : null, null);

        } else if (action.equals("event3_reminder_booking")) {

            if (fragment instanceof EventsCalendarListFragment) {
                goingToPush = false;
            }

            EventBookingsOverviewDialog.show(this, actionId, orgType, actionKidIds != null ? actionKidIds.get(0) : null);

        } else if (action.equals("event_reminder")) {

            if (fragment instanceof EventsFragment) {

                goingToPush = false;

                EventsFragment eventsFragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAG);
                setProgressBarIndeterminate(true);
                eventsFragment.updateList(Action.PUSH);
            } else {
                goToEvent(actionId, orgType, true);
            }

        } else if (action.equals("sick") || action.equals("absence_confirmation")) {

            // The role lookup is asynchronous and only staff roles are routed. A non-staff role, a
            // null role or an error ends the push without navigating.
            RealmController.INSTANCE.getCurrent(getApplicationContext(), orgType, null, new UserRoleCallback() {
                @Override
                public void done(UserRole role, ParseException e) {
                    if (e == null) {
                        if (role != null) {
                            if (role.getIsStaff()) {
                                if (fragment instanceof AbsenceOverviewFragment) {
                                    goingToPush = false;
                                    // The absence screen is already on top, so it is refreshed in
                                    // place using the top-of-stack tag.
                                    AbsenceOverviewFragment mAbsenceFrag = (AbsenceOverviewFragment) getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                                    mAbsenceFrag.refresh();
                                } else {
                                    // When the push names kids, only the first kid id is used to
                                    // open the illness screen.
                                    if (actionKidIds != null && !actionKidIds.isEmpty()) {
                                        goToSetIllness(actionKidIds.get(0), "", false, orgType);
                                    } else {
                                        if (!role.getIsStaff()) {
                                            Timber.e(new IllegalArgumentException(action + " " + actionId));
                                            goToSetIllness(role.getKidObjId(), "", false, orgType);
                                        } else if (role.getIsStaff()) {
                                            Timber.e(new IllegalArgumentException(action + " " + actionId));
                                            goToSick(false, orgType);
                                        }
                                    }
                                }
                            } else {
                                goingToPush = false;
                            }
                        } else {
                            goingToPush = false;
                        }
                    } else {
                        goingToPush = false;
                    }
                }
            });



        } else if (action.equals("box")) {

            if (fragment instanceof BoxFragment) {

                goingToPush = false;

                // TAG_BOX must match the tag the box fragment was added under, since the result is
                // used directly.
                BoxFragment boxFragment = (BoxFragment) getSupportFragmentManager().findFragmentByTag(TAG_BOX);
                boxFragment.getItems();
            } else {
                // createWithoutData makes a "kids" object holding only the id. The fetch fills in
                // kidName and kidImage before goToBox reads them. A kid without kidImage passes a
                // null image URL.
                final ParseObject pChildBoxObj = ParseObject.createWithoutData("kids", actionId);
                pChildBoxObj.fetchInBackground(new GetCallback<ParseObject>() {
                    @Override
                    public void done(ParseObject object, ParseException e) {
                        goToBox(pChildBoxObj.getObjectId(), pChildBoxObj.getString("kidName"), pChildBoxObj.get("kidImage") != null ? pChildBoxObj.getParseFile("kidImage").getUrl() : null, true, false, orgType);
                    }
                });

            }
        } else if (action.equals("kids_schedule")) {

            Timber.v("7373 PUSH KIDS SCHEDULE OPEN KIDS SCHEDULE");

            if (fragment instanceof ScheduleParentFragment) {
                goingToPush = false;
                Timber.v("7373 PUSH KIDS SCHEDULE DO NOTHING");
            } else {
                Timber.v("7373 PUSH KIDS SCHEDULE OPEN KIDS SCHEDULE");

                RealmController.INSTANCE.getCurrent(getApplicationContext(), orgType, actionId, new UserRoleCallback() {
                    @Override
                    public void done(UserRole userRole, ParseException e) {
                        if (e == null) {
                            if (userRole != null) {

                                // fetchIfNeededInBackground only goes to the server when the kid
                                // object has no data loaded yet.
                                ParseObject.createWithoutData("kids", actionId).fetchIfNeededInBackground(new GetCallback<ParseObject>() {
                                    @Override
                                    public void done(ParseObject pChildObj, ParseException e) {
                                        // The failure is logged whenever the kid is missing or the
                                        // fetch reports an error. Only a missing kid stops the
                                        // navigation.
                                        if (pChildObj == null || e != null) {
                                            Timber.e(e, "checkPushWhichFragmentToOpen: Missing Kid with id: %s", actionId != null ? actionId : "null");
                                        }
                                        // without the kid there is nothing to open
                                        if (pChildObj == null) {
                                            goingToPush = false;
                                            return;
                                        }

                                        // The last argument is true for non-staff roles. It is the
                                        // same role that decides the staff flag passed to the
                                        // schedule fragment.
                                        String userTitle = checkName(pChildObj.getString("kidName"), getString(R.string.firstpage_times), !userRole.getIsStaff());

                                        Fragment scheduleFrag = ScheduleParentFragment.newInstance(pChildObj.getObjectId(), pChildObj.getString("kidName"),
                                                pChildObj.get("department") != null ? pChildObj.getString("department") : null,
                                                pChildObj.get("departmentPointer") != null ? pChildObj.getParseObject("departmentPointer").getObjectId() : null,
                                                userTitle, userRole.getIsStaff(), false, true, orgType);

                                        // mFragmentTitles is pushed together with mFragmentStack
                                        // so the two stacks stay the same depth. For example,
                                        // three screens open means three tags and three titles.
                                        mFragmentTitles.add(userTitle);
                                        SCHEDULE_P_TAG = scheduleFrag.toString();
                                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                        // Stack.peek throws EmptyStackException on an empty stack,
                                        // so mFragmentStack must hold at least one tag by the time
                                        // the kid fetch returns. The same holds for the absence
                                        // refresh.
                                        Fragment currFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                                        if (currFrag != null) {
                                            transaction.hide(currFrag);
                                        }
                                        // The tag, the back stack entry name and the
                                        // mFragmentStack entry must all be the same string. Later
                                        // lookups use findFragmentByTag(mFragmentStack.peek()),
                                        // which finds nothing if they differ. The current screen
                                        // is hidden rather than replaced, so it keeps its state
                                        // for the back step.
                                        transaction.add(R.id.container, scheduleFrag, scheduleFrag.toString());
                                        transaction.addToBackStack(SCHEDULE_P_TAG);
                                        mFragmentStack.add(SCHEDULE_P_TAG);
                                        // The transaction is handed to the view model's commit
                                        // holder instead of being committed here. The title and
                                        // tag stacks are already updated at this point, before the
                                        // commit runs.
                                        mViewModel.getMCommit().setValue(transaction);
                                    }
                                });
                            } else {
                                goingToPush = false;
                                Timber.v("Error no splash 16");
                                Timber.v("7373 PUSH KIDS SCHEDULE USER ROLE NULL");
                            }
                        } else {
                            goingToPush = false;
                            Timber.v("Error no splash 17");
                            Timber.v("7373 ERROR: %s %s", e.getCode(), e.getMessage());
                        }
                    }
                });

            }
        } else if (action.equals("lansatro")) {

            if (fragment instanceof SchedulePersParentFragment) {
                goingToPush = false;
                Timber.v("DO NOTHING");
            } else {

                // The role is looked up with actionId as its third argument. The teacher schedule
                // then opens for the role's own user.
                RealmController.INSTANCE.getCurrent(FirstPageActivity.this, orgType, actionId, new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException e) {
                        if (e == null) {
                            if (role != null) {
                                // A null first name falls back to the R.string.tyra_my text as the
                                // schedule owner's label.
                                goToInTeachersSchedule(role.getUser().getObjectId(), role.getUser().getFirstName() != null ? role.getUser().getFirstName() : getString(R.string.tyra_my), null, null, role.getObjectId(), role.getUser().getObjectId());
                            } else {
                                goingToPush = false;
                            }
                        } else {
                            goingToPush = false;
                        }
                    }
                });

            }
        } else if (action.equals("port")) {

            Timber.v("7373 PORT OPEN PUSH");
            if (fragment instanceof BlogPortFragment) {
                goingToPush = false;
                BlogPortFragment blogFragment = (BlogPortFragment) getSupportFragmentManager().findFragmentByTag("BlogFragment.TAG");
                if (blogFragment != null) {
                    blogFragment.invalidate(null);
                }
            } else {
                Timber.v("737333 PORT OPEN PUSH NOT IN PORT");

                // The role is resolved from the pushed kid ids, and the kid id used below comes
                // from that role, not from actionId.
                RealmController.INSTANCE.getUserRoleForKid(getApplicationContext(), actionKidIds, new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException e) {
                        if (e == null) {
                            if (role != null) {
                                final ParseObject pChildObj = ParseObject.createWithoutData("kids", role.getKidObjId());
                                final String finalKidId = role.getKidObjId();
                                pChildObj.fetchInBackground(new GetCallback<ParseObject>() {
                                    @Override
                                    public void done(ParseObject kid, ParseException e) {
                                        if (e == null) {
                                            if (kid != null) {
                                                // A missing kid name shows as "??". The creation
                                                // date is passed as epoch milliseconds; for example,
                                                // a kid created at 1,000 seconds after the epoch
                                                // gives 1000000.
                                                goToPort(finalKidId, kid.get("kidName") != null ? kid.getString("kidName") : "??",
                                                        kid.get("kidImage") != null ? kid.getParseFile("kidImage").getUrl() : null,
                                                        kid.getCreatedAt().getTime(), false, actionId, false, orgType);
                                            } else {
                                                // If the kid fetch returns null or fails, the
                                                // portfolio still opens for the kid id. It opens
                                                // without name, image, creation time or the pushed
                                                // item id.
                                                goToPort(finalKidId, null, null, 0, false, null, false, orgType);
                                            }
                                        } else {
                                            goToPort(finalKidId, null, null, 0, false, null, false, orgType);
                                        }
                                    }
                                });
                            } else {
                                goingToPush = false;
                            }
                        } else {
                            goingToPush = false;

                        }

                    }
                });
            }
        } else if (action.equals("port_comment")){

            Timber.v("7373 PORT OPEN PUSH");
            // A portfolio comment arriving while the portfolio is on top opens nothing.
            if ((fragment instanceof BlogPortFragment)){

                // already in the portfolio, nothing to open

            } else {

                RealmController.INSTANCE.getUserRoleForKid(getApplicationContext(), actionKidIds, new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException e) {
                        if (e == null) {
                            if (role != null) {
                                final ParseObject pChildObj = ParseObject.createWithoutData("kids", role.getKidObjId());
                                final String finalKidId = role.getKidObjId();
                                pChildObj.fetchInBackground(new GetCallback<ParseObject>() {
                                    @Override
                                    public void done(ParseObject kid, ParseException e) {
                                        if (e == null) {
                                            if (kid != null) {
                                                goToPort(finalKidId, kid.get("kidName") != null ? kid.getString("kidName") : "??",
                                                        kid.get("kidImage") != null ? kid.getParseFile("kidImage").getUrl() : null,
                                                        kid.getCreatedAt().getTime(), false, actionId, false, orgType);
                                            } else {
                                                goToPort(finalKidId, null, null, 0, false, null, false, orgType);
                                            }
                                        } else {
                                            goToPort(finalKidId, null, null, 0, false, null, false, orgType);
                                        }
                                    }
                                });
                            } else {
                                goingToPush = false;
                            }
                        } else {
                            goingToPush = false;

                        }

                    }
                });
            }

        } else if ( action.equals("documents") ){

            // A "documents" push and a "document_reminder" push open the same document screen.
            goToDoc(actionId, false, orgType);

        } else if ( action.equals("document_reminder") ){

            goToDoc(actionId, false, orgType);

        } else if ( action.equals("note") ) {
            // Unlike the event3 branches, this checks the list size, so a null or empty kid list
            // both give a null kid id.
            openFragmentFactory(
                    NoteViewFragment.newFragmentFactory(null,
                            actionKidIds != null && actionKidIds.size() > 0 ? actionKidIds.get(0) : null,
                            orgType,
                            actionId));

        } else if (action.equals("file_export")) {
            // The export push is handed to the download center together with this activity.
            DownloadCenterPush.doPushAction(this);

        } else if (action.equals("invite")){
            // An invite push opens nothing and only ends the push handling.
            goingToPush = false;

        }else if ( action.equals("staff_check") ) {
            // The staff check pushes differ only in the boolean: false here, and true for
            // "staff_check_edit".
            onGoToStaffLogOverview(orgType, false);
        }else if ( action.equals("staff_check_edit") ) {
            onGoToStaffLogOverview(orgType, true);
        }else if ( action.equals("absence_reminder") ) {
            // The kid is fetched by the pushed id. The illness screen is then opened with a null
            // orgType, unlike the "sick" branch.
            ParseObject.createWithoutData("kids", actionId).fetchInBackground(new GetCallback<ParseObject>() {
                @Override
                public void done(ParseObject object, ParseException e) {
                    goToSetIllness(object.getObjectId(), object.getString("kidName"), false, null);
                }
            });
        }

    }
}
