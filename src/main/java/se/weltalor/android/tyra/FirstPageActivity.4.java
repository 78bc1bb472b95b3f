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
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import box.BoxFragment;

import contact.AddEditAlternativeContactFragment;
import contact.ContactColleaguesFragment;
import contact.ContactDetailsFragment;
import contact.ContactsAddEditContactFragment;
import contact.ContactsModuleFragment;
import contact.ContactsSubsFragment;

import custom.selectdepartments.SelectDepartmentsFragment;

import document.screens.overview.DocumentsOverviewFragment;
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
import events.shared.EventsDetailDialogFragment;

import groups.EditGroupFragment;
import groups.GroupDetailFragment;
import groups.GroupsFragment;
import groups.NewGroupFragment;
import interfaces.OnRunValidatorNoFetch;
import interfaces.OnRunValidatorNoPin;
import interfaces.ToolBarVisibilityListener;
import java.util.ArrayList;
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

import notes.screens.overview.NotesOverviewFragment;
import notes.screens.view.NoteViewFragment;
import milenex.NoticeController;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.screens.history.ObsHistoryFragment;
import observations.screens.observationsmain.ObservationsMainFragment;
import observations.screens.selectkid.ObsSelectKidHistoryFragment;
import observations.screens.settings.ObsMassSetDialog;
import observations.screens.settings.ObsSettingsFragment;
import org.json.JSONException;
import org.json.JSONObject;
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
import settings.screens.downloadcenter.DownloadCenterFragment;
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
import util.OpenFragmentFactory;

public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule,
        ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment,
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
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule,
        SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule,

        PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener,
        OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings,
        OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule,
        LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener, OnGoToSkaListener,
        OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener,
        SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener, SkaPreviewDocumentListener,
        SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule,
        StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface,
        CurriculumGoTo, RequestNotificationPermissionLauncher {
    // Starts false, so pushes are handled in place until something sets it.
    private boolean mSavedInstanceBool = false;
    private boolean mShowPin;

    // These tags must match the ones the fragments were added under. Otherwise the lookups return
    // null and the refresh is silently skipped.
    private String ILL_MODULE_FRAGMENT_TAG;
    private String NOTIFICATIONS_TAG;
    private String TAG_BOX;
    private String EVENTS_TAG;

    // The top entry is treated as the tag of the visible fragment when a push arrives. A null or
    // empty stack disables in-fragment refreshing.
    public Stack<String> mFragmentStack;

    public FirstPageActivityViewModel mViewModel;

    // Handles incoming push notification intents: refreshes the visible fragment
    // and routes the JSON payload either to a fragment or to the splash handling.
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Timber.v("912233 ON NEW INTENT");
        Bundle extras = intent.getExtras();

        if (extras != null) {
            // The in-fragment refresh is skipped when mSavedInstanceBool is set. The payload is
            // still parsed below.
            if (!mSavedInstanceBool) {
                String pushEvent = extras.getString("push_event");
                if (pushEvent != null) {
                    // invite, silent_push and check only clear mShowPin. Any other non-null
                    // push_event instead clears the view model's run-app state.
                    if (extras.getString("push_event").equals("invite") ||
                            extras.getString("push_event").equals("silent_push") || extras.getString("push_event").equals("check")) {
                        mShowPin = false;
                    } else {
                        mViewModel.setMRunAppState(false);
                    }
                }


                //kolla om i nån fragment, pusha till fragment
                checkIfInFragmentUpdateView(extras);
            }

            if (extras.getString("com.parse.Data") != null) {
                String pushData = extras.getString("com.parse.Data");
                if (pushData != null) {
                    try {
                        JSONObject mJSONObject = new JSONObject(pushData);

                        String mNavId;
                        // A payload without from yields an empty nav id. The check fallback
                        // applies only when getString itself gives null.
                        if (mJSONObject.has("from")) {
                            if (mJSONObject.getString("from") != null) {
                                mNavId = mJSONObject.getString("from");
                            } else {
                                mNavId = "check";
                            }
                        } else {
                            mNavId = "";
                        }

                        // id, title and kidIdArray stay null when absent. The routing methods
                        // receive them as null.
                        String mNavIdOfObj = null;
                        if (mJSONObject.has("id") && mJSONObject.getString("id") != null) {
                            mNavIdOfObj = mJSONObject.getString("id");
                        }
                        String mTitle = null;
                        if (mJSONObject.has("title") && mJSONObject.getString("title") != null) {
                            mTitle = mJSONObject.getString("title");
                        }
                        ArrayList<String> mKidIdArray = null;

                        // mKidIdArray is only created when the key exists, so a missing key gives
                        // null rather than an empty list.
                        if (mJSONObject.has("kidIdArray") && mJSONObject.getString("kidIdArray") != null) {
                            mKidIdArray = new ArrayList<>();

                            Timber.v("KID ID ARRAY IS: %s", mJSONObject.getString("kidIdArray"));
                            // Each comma-separated piece is stripped of everything but ASCII
                            // letters and digits, so brackets, quotes and spaces vanish. For
                            // example, ["a1","b2"] splits into ["a1" and "b2"], which become a1
                            // and b2. A piece made only of such characters is still added, as an
                            // empty string.
                            for (String str : mJSONObject.getString("kidIdArray").split(",")) {
                                Timber.v("String: %s", str);
                                mKidIdArray.add(str.replaceAll("[^A-Za-z0-9]", ""));
                            }
                        }

                        DestType destType = null;

                        if (mJSONObject.has("dest")) {
                            try {
                                // org.json get throws JSONException when a key is absent. So a
                                // dest object missing any of the four keys skips the DestType
                                // entirely. destType then stays null, and routing below still goes
                                // ahead with it.
                                JSONObject j = mJSONObject.getJSONObject("dest");
                                if (j != null && j.length() > 0) {
                                    Timber.v("7373 SET NEW DEST TYPE ON NEW INTENT");

                                    destType = new DestType(
                                            j.get("school_id") != null ? j.getString("school_id") : null,
                                            j.get("school_name") != null ? j.getString("school_name") : null,
                                            j.get("school_display_name") != null ? j.getString("school_display_name") : null,
                                            j.get("dest_type") != null ? j.getInt("dest_type") : -1, true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        Timber.v("Error no splash 7");

                        // The same mSavedInstanceBool flag that gates the in-fragment refresh
                        // above picks the route here. When false, the fetching-push flag is set
                        // before navigating directly. When true, the parsed values go to the
                        // splash handling instead and the flag is left untouched.
                        if (!mSavedInstanceBool) {
                            NoticeController.getDefaultController(this).setFetchingPush(true);
                            Timber.v("Error no splash 6");
                            Timber.v("912233 ON NEW INTENT CHECK WHICH PUSH");
                            checkPushWhichFragmentToOpen(mNavId, mNavIdOfObj, mTitle, mKidIdArray, destType);
                        } else {
                            Timber.v("912233 DO NOT SET FETCHING PUSH TRUE");
                            checkPushWhichObjToSendToSplash(mNavId, mNavIdOfObj, mTitle, mKidIdArray, destType);
                        }


                    } catch (JSONException e) {
                        Timber.v("Error no splash 8");
                        Timber.e("Error parsing json data", e);
                    }
                } else {
                    Timber.v("Error no splash 9");
                    Timber.w("cannot find notification data");
                }
                Timber.v("Error no splash 10");
                Timber.v("JSON DATA AS STR: %s", pushData);
            } else {
                Timber.v("Error no splash 11");
                Timber.v("COM PARSE DATA IS NULL");
            }
            Timber.v("Error no splash 12");
        } else {
            Timber.v("Error no splash 13");
            Timber.v("EXTRAS FROM NOTIFICATION INTENT IS NULL");
        }
        Timber.v("Error no splash 14");

    }

    // Pushes a refresh into the visible fragment when the push type matches it. Nothing is opened
    // or navigated here.
    private void checkIfInFragmentUpdateView(Bundle extras) {
        if (mFragmentStack != null && !mFragmentStack.empty()) {
            // Only the fragment whose tag is on top of mFragmentStack counts as visible. Each
            // branch below checks its type and then looks the fragment up again by its own tag
            // before calling it.
            Fragment f = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            boolean mAppIsOpen = extras.getBoolean("app_state", true);
            // Refreshing only happens for pushes without a com.parse.Data payload, and only when
            // app_state is explicitly false. A missing app_state key defaults to true, so nothing
            // is refreshed.
            if (extras.getString("com.parse.Data") == null && !mAppIsOpen) {

                // The notifications center is checked first and refreshes for any push_event. The
                // push_event comparisons below are reached only when it is not on top.
                if (f instanceof NotificationsCenterModule) {
                    NotificationsCenterModule mNotificationsFragment = (NotificationsCenterModule) getSupportFragmentManager().findFragmentByTag(NOTIFICATIONS_TAG);

                    if (mNotificationsFragment != null) {
                        mNotificationsFragment.pushUpd();
                    }
                } else if (extras.getString("push_event").equals("event")) {

                    // event and event_reminder trigger the same list update, and only when
                    // EventsFragment is on top.
                    if (f instanceof EventsFragment) {
                        EventsFragment importantFragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAG);

                        if (importantFragment != null) {
                            importantFragment.updateList(Action.PUSH);
                        }
                    }
                } else if (extras.getString("push_event").equals("event_reminder")) {

                    if (f instanceof EventsFragment) {
                        EventsFragment importantFragment = (EventsFragment) getSupportFragmentManager().findFragmentByTag(EVENTS_TAG);

                        if (importantFragment != null) {
                            importantFragment.updateList(Action.PUSH);
                        }
                    }
                } else if (extras.getString("push_event").equals("event3_comment") || extras.getString("push_event").equals("event3_update")) {

                    // This branch has no check on the top fragment. The detail dialog is refreshed
                    // whenever one is found under its tag, whatever screen is on top. The second
                    // argument is true only for event3_comment.
                    EventsDetailDialogFragment mDialogFragment = (EventsDetailDialogFragment) getSupportFragmentManager().findFragmentByTag("EventsDetailDialogFragment.TAG");

                    if (mDialogFragment != null) {
                        mDialogFragment.updateIfAccurate(extras.getString("PUSH_EVENT3_EVENT_ID"), extras.getString("push_event").equals("event3_comment"));
                    }
                } else if (extras.getString("push_event").equals("box")) {
                    // The box list is reloaded only while BoxFragment is on top.
                    if (f instanceof BoxFragment) {
                        BoxFragment mAddCorrectFragment = (BoxFragment) getSupportFragmentManager().findFragmentByTag(TAG_BOX);

                        if (mAddCorrectFragment != null) {
                            mAddCorrectFragment.getItems();
                        }
                    }
                } else if (extras.getString("push_event").equals("port")) {

                    if (f instanceof BlogPortFragment) {
                        BlogPortFragment mAddCorrectFragment = (BlogPortFragment) getSupportFragmentManager().findFragmentByTag("BlogFragment.TAG");

                        if (mAddCorrectFragment != null) {
                            mAddCorrectFragment.invalidate(null);
                        }
                    }

                } else if (extras.getString("push_event").equals("blogg")) {

                    if (f instanceof BlogPortFragment) {
                        BlogPortFragment mAddCorrectFragment = (BlogPortFragment) getSupportFragmentManager().findFragmentByTag("BlogFragment.TAG");

                        if (mAddCorrectFragment != null) {
                            mAddCorrectFragment.invalidate(null);
                        }
                    }

                } else if (extras.getString("push_event").equals("sick")) {

                    // The absence overview is refreshed for sick pushes, looked up under
                    // ILL_MODULE_FRAGMENT_TAG.
                    if (f instanceof AbsenceOverviewFragment) {
                        AbsenceOverviewFragment mIllResponseModule = (AbsenceOverviewFragment) getSupportFragmentManager().findFragmentByTag(ILL_MODULE_FRAGMENT_TAG);
                        if (mIllResponseModule != null) {
                            mIllResponseModule.refresh();
                        }
                    }

                } else if (extras.getString("push_event").equals("note")) {

                    if (f instanceof NotesOverviewFragment) {
                        NotesOverviewFragment mNotesModule = (NotesOverviewFragment) getSupportFragmentManager().findFragmentByTag("NotesOverviewFragment.TAG");
                        if (mNotesModule != null) {
                            // The notes overview is only updated when the push carries kid_obj_id.
                            // The note view further down needs id_of_note instead.
                            String mKidIdObj = extras.getString("kid_obj_id");
                            if (mKidIdObj != null) {
                                mNotesModule.updateIfKid(mKidIdObj);
                            }
                        }
                    } else if (f instanceof NoteViewFragment) {
                        NoteViewFragment mNoteViewFragment = (NoteViewFragment) getSupportFragmentManager().findFragmentByTag("NoteViewFragment.tag");
                        if (mNoteViewFragment != null) {
                            String mIdOfNote = extras.getString("id_of_note");
                            if (mIdOfNote != null) {
                                mNoteViewFragment.updateIfNote(mIdOfNote);
                            }
                        }
                    }

                } else if (extras.getString("push_event").equals("documents")) {

                    if (f instanceof DocumentsOverviewFragment) {
                        DocumentsOverviewFragment documentsOverviewFragment = (DocumentsOverviewFragment) getSupportFragmentManager().findFragmentByTag("DocumentsOverviewFragment.TAG");
                        if (documentsOverviewFragment != null) {
                            documentsOverviewFragment.updateDocuments();
                        }
                    }

                } else if (extras.getString("push_event").equals("file_export")) {

                    // The download center tag comes from its own factory rather than a string
                    // literal.
                    if (f instanceof DownloadCenterFragment) {
                        DownloadCenterFragment downloadCenterFragment = (DownloadCenterFragment) getSupportFragmentManager().findFragmentByTag(DownloadCenterFragment.Factory.getTag());
                        if (downloadCenterFragment != null) {
                            downloadCenterFragment.refresh();
                        }
                    }
                }

            } else {
                Timber.v("Error no splash 15");
                Timber.v("7272 OUTSIDE APP");
            }
        }

    }

}
