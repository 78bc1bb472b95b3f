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
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import document.util.OpenDocument;
import documentation.StartImageActivity;
import documentation.blog.BlogPortFragment;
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
import model.DestType;
import model.UserRole;
import notes.screens.view.NoteViewFragment;

import milenex.Notice;
import milenex.NotificationsCenterModule;
import milenex.origins.Events3Origin;
import milenex.origins.UnknownOrigin;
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
 * Hosts the module screens as fragments in R.id.container and handles every navigation callback
 * that those screens and dialogs raise. mFragmentStack mirrors the fragment back stack by tag, and
 * mFragmentTitles holds the matching titles.
 */
public class FirstPageActivity extends AppCompatActivity
        implements SplashFragment.GoToModule,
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


    // Overwritten on every schedule navigation, so it only names the most recently opened schedule
    // fragment.
    private String SCHEDULE_P_TAG;
    // Pushed in step with mFragmentStack, so the title at each depth belongs to the fragment tag
    // at the same depth.
    private Stack<String> mFragmentTitles;
    // Each navigation peeks this stack before pushing, and Stack.peek() throws EmptyStackException
    // when the stack is empty. So it must already hold at least one tag before any goTo method
    // runs.
    public Stack<String> mFragmentStack;

    private String TAG_IN_EVENTS;
    private String ILL_MODULE_FRAGMENT_TAG;
    public FirstPageActivityViewModel mViewModel;


        // Routes a notification to its module by the number from getModule(). Several numbers
        // share a target: 9/10, 11/16, 17/18, 3/53, 4/54 and 7/14/40. Numbers not listed are only
        // logged.
        @Override
        public void goToModule(Notice message) {

            switch (message.getModule()) {

                case 1:
                    goToBox(message.getKid().getId(), message.getKid().getName(), message.getKid().getImage(), true, true, message.getDestType());
                    break;
                case 2:
                    goToEvent(message.getOrigin().getObjectId(), message.getDestType(), false);
                    break;
                case 3:
                    goToBlogg(true, message.getOrigin().getObjectId(), message.getDestType());
                    break;
                case 4:
                    goToPort(message.getKid().getId(),
                            message.getKid().getName(),
                            message.getKid().getImage(),
                            message.getKid().getStartDate() != null ? message.getKid().getStartDate().getTime() : 0,
                            true,
                            message.getOrigin().getObjectId(),
                            false,
                            message.getDestType()
                    );

                    break;
                case 7: //Rapportera sjukdom
                    goToSetIllness(message.getKid().getId(), message.getKid().getName(), false, message.getDestType());
                    break;
                case 9:
                    openFragmentFactory(NoteViewFragment.newFragmentFactory(message.getKid().getFirstName(), message.getKid().getId(), message.getDestType(), message.getOrigin().getObjectId()));
                    break;
                case 10:
                    openFragmentFactory(NoteViewFragment.newFragmentFactory(message.getKid().getFirstName(), message.getKid().getId(), message.getDestType(), message.getOrigin().getObjectId()));
                    break;
                case 11: //Schedule
                    goToSched(message.getKid().getId(), message.getKid().getName(), message.getKid().getDepartment(), message.getKid().getDepartmentId(), message.getKid().getImage(), true, message.getDestType());
                    break;
                case 14:
                    goToSetIllness(message.getKid().getId(), message.getKid().getName(), false, message.getDestType());
                    break;
                case 15: {// teacher schedule of the current user role
                    // The current role is looked up asynchronously. If the lookup fails or returns
                    // no role, nothing is opened and nothing is logged.
                    RealmController.INSTANCE.getCurrent(FirstPageActivity.this, message.getDestType(), null, new UserRoleCallback() {
                        @Override
                        public void done(UserRole userRole, ParseException e) {
                            if (e == null) {

                                if (userRole != null) {
                                    // The user's object id fills both the first and the last
                                    // argument.
                                    goToInTeachersSchedule(userRole.getUser().getObjectId(), userRole.getUser().getFirstName(), null, message.getDestType(), userRole.getObjectId(), userRole.getUser().getObjectId());
                                }
                            }
                        }
                    });

                    break;
                }
                case 16:
                    goToSched(message.getKid().getId(), message.getKid().getName(), message.getKid().getDepartment(), message.getKid().getDepartmentId(), message.getKid().getImage(), true, message.getDestType());
                    break;
                case 17:
                    goToDoc(message.getOrigin().getObjectId(), true, message.getDestType());
                    break;
                case 18: //document
                    goToDoc(message.getOrigin().getObjectId(), true, message.getDestType());
                    break;
                case 20:
                case 21:
                case 22:
                    // Only an Events3Origin knows how to open these events. Any other origin with
                    // module 20–22 falls through and does nothing.
                    if(message.getOrigin() instanceof Events3Origin){
                        ((Events3Origin)message.getOrigin()).openEvent(this,message);
                    }

                    break;
                case 31: //logs
                    onGoToStaffLogOverview(message.getDestType(), false);
                    break;
                //statistics
                case 32:
                    onGoToStaffLogOverview(message.getDestType(), true);
                    break;
                case 40: //sjuk anmälan
                    goToSetIllness(message.getKid().getId(), message.getKid().getName(), false, message.getDestType());
                    break;
                case 53: //blogg
                    goToBlogg(true, message.getOrigin().getObjectId(), message.getDestType());
                    break;
                case 54: //curriculums
                    goToPort(message.getKid().getId(), message.getKid().getName(), message.getKid().getImage(), message.getKid().getStartDate() != null ? message.getKid().getStartDate().getTime() : 0, true, message.getOrigin().getObjectId(), false, message.getDestType());
                    break;
                case 98: //UserRole
                    onGoToMyUserRoles(true);
                    break;
                case 800: //Download center
                    DownloadCenterPush.doPushAction(this);
                    break;
                default:
                    Timber.v("THE MODULE CANNOT BE OPENED FROM NOTIFICATIONS");
                    break;
            }
            // This check runs after the switch for every module number, including the default
            // case. A notice with an UnknownOrigin therefore also opens the store page, on top of
            // whatever the switch opened.
            if(message.getOrigin() instanceof UnknownOrigin){
                try {
                    String appPackageName = getApplicationContext().getPackageName();
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
                    // Restricts the intent to the Play Store app. If that app is missing,
                    // startActivity throws ActivityNotFoundException, which is only logged; there
                    // is no fallback to a browser.
                    marketIntent.setPackage("com.android.vending");
                    startActivity(marketIntent);
                } catch(ActivityNotFoundException e){
                    Timber.e(e);
                }
            }
        }

        // Document opening is delegated entirely; no fragment or title is pushed onto the stacks
        // here.
        private void goToDoc(final String docId, boolean fromNotice, DestType destType) {
        OpenDocument.documentFromId(this,docId,destType,fromNotice);

    }

    // Opens the schedule of one kid once the current user role for that kid is known. If the
    // lookup errors or returns no role, no screen opens.
    private void goToSched(final String kidId, final String kidName, final String kidDep,
                           final String kidDepID, final String kidImgUrl, final boolean
                                   fromNotice, final DestType destType) {


        RealmController.INSTANCE.getCurrent(getApplicationContext(), destType, kidId, new UserRoleCallback() {
            @Override
            public void done(UserRole userRole, ParseException e) {
                if (e == null) {

                    if (userRole != null) {
                        String title;
                        boolean addM;
                        // Staff get the plain title and addM false. Other roles get the same title
                        // with a leading space and addM true.
                        if (userRole.getIsStaff()) {
                            addM = false;
                            title = checkName(kidName, getString(R.string.firstpage_times), false);
                        } else {
                            addM = true;
                            title = " " + checkName(kidName, getString(R.string.firstpage_times), false);
                        }
                        final Fragment setSchedule = ScheduleParentFragment.newInstance(kidId,
                                kidName,
                                kidDep,
                                kidDepID, title,
                                userRole.getIsStaff(),
                                fromNotice, addM, destType);
                        mFragmentTitles.add(title);
                        // The fragment's toString() is used as its fragment tag, its back stack
                        // entry name and its mFragmentStack entry. These three must stay
                        // identical, or a later findFragmentByTag(peek()) will not find the
                        // fragment.
                        SCHEDULE_P_TAG = setSchedule.toString();

                        final FragmentTransaction setScheduleTransaction = getSupportFragmentManager().beginTransaction();


                        // The peek must happen before the new tag is pushed on the stack further
                        // down. Otherwise it would look up the fragment being added, which is not
                        // in the manager yet.
                        Fragment existingFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()); //hopefully all frags has uid
                        if (existingFrag != null) {
                            // Hiding instead of replacing keeps the previous fragment and its
                            // state alive, so it shows again when this transaction is popped from
                            // the back stack.
                            setScheduleTransaction.hide(existingFrag); //note this wont work if the existing fragment is removed
                        }
                        setScheduleTransaction.add(R.id.container, setSchedule, setSchedule.toString());
                        setScheduleTransaction.addToBackStack(SCHEDULE_P_TAG);
                        // The stack is updated immediately, but the transaction is only committed
                        // later through the view model. Until then, mFragmentStack is one entry
                        // ahead of the fragment manager.
                        mFragmentStack.add(SCHEDULE_P_TAG);


                        // The callback may arrive off the main thread, so the transaction is
                        // handed to the view model on the UI thread. It is not committed here.
                        runOnUiThread(() -> {
                            mViewModel.getMCommit().setValue(setScheduleTransaction);
                        });


                    }
                }
            }
        });
    }

    // Builds the absence overview synchronously. If no fragment matches the current top tag,
    // nothing is hidden and only an error is logged, but the new fragment is still added.
    private void goToSick(boolean isStaff, DestType destType) {

        final Fragment setNote = AbsenceOverviewFragment.newInstance(isStaff, destType);
        ILL_MODULE_FRAGMENT_TAG = setNote.toString();
        final FragmentTransaction setNoteTransaction = getSupportFragmentManager().beginTransaction();

        Fragment existingFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()); //hopefully all frags has uid
        if (existingFrag != null) {
            setNoteTransaction.hide(existingFrag); //note this wont work if the existing fragment is removed
        } else {
            Timber.e("Sick Transaction hide: Null");
        }
        setNoteTransaction.add(R.id.container, setNote, setNote.toString());
        setNoteTransaction.addToBackStack(ILL_MODULE_FRAGMENT_TAG);
        mFragmentStack.add(ILL_MODULE_FRAGMENT_TAG);
        // The same string is pushed as the stack title and set as the activity title when the
        // commit is posted.
        mFragmentTitles.add(this.getString(R.string.tyra_teacher_sick_module));

        runOnUiThread(() -> {

            mViewModel.getMCommit().setValue(setNoteTransaction);
            setTitle(this.getString(R.string.tyra_teacher_sick_module));

        });
    }

    // Opens one event. This is public because other classes navigate here as well.
    public void goToEvent(String eventId, DestType destType, boolean fromNotice) {
        // destType only changes what is logged; it is passed on to the fragment as it is, null or
        // not.
        if(destType != null){
            Timber.v("7373 EVENT GO TO EVENT DEST TYPE EXISTS");
        } else {
            Timber.v("7373 EVENT GO TO EVENT DEST TYPE DOES NOT EXIST");
        }
        final Fragment setEvent = InEventsFragment.newInstance(eventId,
                destType, fromNotice);
        TAG_IN_EVENTS = setEvent.toString();
        final FragmentTransaction setEventTransaction = getSupportFragmentManager().beginTransaction();

        Fragment existingFrag = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()); //hopefully all frags has uid
        if (existingFrag != null) {
            setEventTransaction.hide(existingFrag); //note this wont work if the existing fragment is removed
        } else {
            Timber.e("Event Transaction hide: Null");
        }

        setEventTransaction.add(R.id.container, setEvent, setEvent.toString());
        setEventTransaction.addToBackStack(TAG_IN_EVENTS);
        mFragmentStack.add(TAG_IN_EVENTS);
        String modText = FirstPageActivity.this.getString(R.string.tyra_events_module);
        mFragmentTitles.add(modText);
        // Unlike goToSched and goToSick, this sets the commit value directly and not inside
        // runOnUiThread, so it runs on the caller's thread.
        mViewModel.getMCommit().setValue(setEventTransaction);
        setTitle(modText);
    }

    // Always opens the post through the notice-push factory with no kid id.
    private void goToBlogg(boolean fromNotice, String docObjectId, DestType destType) {
        openFragmentFactory(BlogPortFragment.getFactoryForNoticePush(docObjectId, null, destType, true));
    }

    private void goToPort(final String kidId, final String kidName, final String kidImgUrl,
                          final long birth, boolean fromNotice, final String docId, boolean fromCurriculums, final DestType destType) {

        // With a document id, the specific post is opened through the notice-push factory. Without
        // one, the kid's own feed is opened instead.
        if(docId != null){
            openFragmentFactory(BlogPortFragment.getFactoryForNoticePush(docId, kidId, destType, false));
        } else {
            openFragmentFactory(BlogPortFragment.getFactoryForKid(kidId, destType, false));
        }


    }

}
