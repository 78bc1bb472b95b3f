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
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import com.parse.ParseUser;

import connection.InternetSnackBars;

import contact.AddEditAlternativeContactFragment;
import contact.ContactColleaguesFragment;
import contact.ContactDetailsFragment;
import contact.ContactsAddEditContactFragment;
import contact.ContactsModuleFragment;
import contact.ContactsSubsFragment;

import custom.selectdepartments.SelectDepartmentsFragment;

import dialogs.UpdateDialog;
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
import java.util.Locale;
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
import menu.drawer.screens.pinCode.PinCodeFragment;
import menu.kids_settings.KidSettingsFragment;
import model.SkaCardsModel;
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
import push.PushPermission;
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
import util.KeyboardUtilKt;
import util.OpenFragmentFactory;

/**
 * Hosts the app's screens. Each interface listed here is a callback that a fragment or dialog
 * shown in this activity can call to ask it to navigate or act, so the activity must keep
 * implementing every one of them.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule,
        ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule,
        SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule,
        EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule,
        SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment,
        MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule,
        ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch,
        OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule,
        ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer,
        LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener,
        SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener,
        ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {
    // Only silences the lint hint that this constant could be local. Removing the annotation
    // changes no behaviour.
    @SuppressWarnings("FieldCanBeLocal")
    private final String backPressConvert = "backPressConvert";
    // Request codes must all differ so results and permission callbacks can be told apart.
    // FragmentActivity also only accepts codes in the lower 16 bits, so every value must stay
    // below 65536. All values here, from 354 to 25232, fit.
    private static final int CAMERA_RESULT = 12131;
    //General request codes for requesting access to gallery or/and camera
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_MEMORY = 20313;
    private static final int MY_PERMISSIONS_REQUEST_MEMORY = 21812;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA_MEMORY_MICROPHONE = 25232;
    private String mJsonData, mPicWhereFrom;
    private static final String INTENT_PUSH_EVENT = "push_event";
    private boolean mSavedInstanceBool = false;
    private DrawerLayout mDrawerLayout;
    private Bundle extras;
    //Personal preferences with ID 1002
    private static final String PREFS_ID = "1002";
    // Extra keys written by goToFirstPageActivity. Renaming a value changes the key, so any code
    // reading these extras must use the new string.
    private static final String SET_INSTALLATION = "set_installation";
    private static final String EMAIL_SAVED_STRING = "email_saved";
    private static final String UPD_MODS = "upd_mods";
    private static final String SINGLE_DRAWER_TAG = "single_drawer";
    private static final String MULTI_DRAWER_TAG = "multi_drawer";
    private static final String APP_STATE = "app_state";
    private static final String RUN_APP_STATE = "run_app_state";
    private static final String CONFIG_CHANGE = "config_change";

    private boolean callShowViewAgainBool = false, initOnResumeFetchBool = false, mCheckChangedClass = false;
    // Starts true, so notifications are fetched unless this is cleared first.
    private boolean mFetchNotifications = true;

    // These tags are not final and are null until assigned. Any lookup that depends on one must
    // happen after it has a value.
    private String SPLASH_TAG;
    private String MENU_TAG;
    private String DEPARTMENT_TAG;

    // Fixed key strings. Any code that reads or writes with them must use the same text.
    private static final String CHECK_IN_OUT_ON_BACK = "check_on_back";
    private String CHECK_IN_OUT_TAG;
    private String SCHEDULE_P_TAG;
    private String CONTACT_TAG;
    private String CONTACT_SUBS_TAG;
    private String CONTACTS_ADD_EDIT_CONTACT_TAG;
    private static final String DOC_TAG = "document_fragment";
    private String SCHEDULE_T_TAG;
    private String WEEK_OVERVIEW_TAG;
    private String GROUPS_NEW_TAG;
    private String GROUPS_EDIT_TAG;
    private String GROUPS_SHARE_TAG;
    private String GROUPS_SHARE_T_TAG;
    private String GROUPS_T_TAG;
    private String GROUPS_DETAIL_TAG;
    private String CAMERA_RESULT_TAG;
    private String EVENTS_TAG;
    private String INVOICE_PARENT_TAG;
    private String EVENTS_REPORT_TAG;
    private String TAG_FILTER_EVENTS;
    private String EVENT_TAG_SEL_CAT;
    private String IN_NOTE_TAG;
    private String NOTES_P_TAG;
    private String NOTES_ADD_NEW_NOTE_TAG;
    private String NEW_CHILD_TAG;
    private String TAG_IN_EVENTS;
    private String ADD_EVENT_TAG;
    private String TAG_SUPER_USER;
    private String CHANGE_TAG_TAG;
    private String INVITE__TAG;
    private String SUPER_CONTACT_TAG;
    private String SUPER_IN_CONTACT_TAG;
    private String SUPER_IN_CHILD_CHANGE_NAME_TAG;
    // Shares the same rules as the other request codes: unique, and below 65536.
    private static final int PICK_IMAGE = 15161;
    private String ACTIVE_TAG;
    private String EVENT_SELECT_DATE;
    // Shares the same rules as the other request codes: unique, and below 65536.
    private static final int REQUEST_VIDEO_TRIMMER = 354;
    private String SUPER_INVOICE_TAG;
    private String IN_SUPER_INVOICE;
    private String SUPER_INVOICE_SPAIN_TAG;
    private String SUPER_IN_CHANGE_DEP_TAG;
    private String SUPER_DEPS_CHANGE_TAG;
    private static final String ON_PAUSE_PUSH = "on_push_pause";
    private UpdateDialog mLogoutDialog;
    // mNotDismissCheckInOut starts true. The other three flags start false.
    private boolean mFrCamBool = false, mFrCrop = false, mNotDismissCheckInOut = true, mPushBool = false;
    private static final String CHECK_PIN = "check_pin";
    private String SUPER_CHILD_CHANGE_TAG;
    private String SUPER_CHILD_CHANGE_NAME_TAG;
    private String NOTIFICATIONS_TAG;
    private String SCHEDULE_CHOOSE_TAG;
    private String WEEK_PERS_OVERVIEW_TAG;
    private String COPY_SCHEDULE_TAG;
    private String SCHEDULE_T_PERS_TAG;
    private String EDIT_WEEK_PERS_TAG;
    private String EDIT_PERS_WEEKS_PERS_TAG;
    private String SCHEDULE_P_PERS_TAG;
    private String ADD_EDIT_ALTERNATIVE_CONTACT_TAG;
    private String SUPER_APP_SETTINGS_TAG;
    private String SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG;
    private String UPLOAD_TAG;
    private String PDF_VIEWER_TAG;
    private String SUPER_CONTACT_ADD_EDIT_TAG;
    private String SUPER_ADD_CONTACT_TAG;
    private String SUPER_ADD_DEP_TAG;
    private String OBSERVATIONS_TAG;
    private String OBSERVATIONS_TAG_CATEGORY;
    private String KID_SETTINGS_TAG;
    private String IS_ILL_MODULE_FRAGMENT_TAG;
    private String ILL_MODULE_FRAGMENT_TAG;
    private String MANAGE_STAFF_TAG;
    private String MY_USER_ROLES_TAG;
    private String USER_VISIBILITY_TAG;
    private String USER_SETTINGS_TAG;
    private String USER_CHANGE_PIN_TAG;
    private String USER_CHANGE_NIN_TAG;
    private String USER_CHANGE_EMAIL_TAG;
    private String SETTINGS_TAG;
    private String MULTI_CREATE_USER;
    private String MULTI_CREATE_INFO;
    private String MULTI_EDIT_USER;
    private String PIN_CODE_TAG;
    private String TAG_BOX;
    private String TAG_PORT;
    private String BLOGG_TAG;
    private String BLOGG_FILTER_TAG;
    private String OBS_BOTTLE_MASS_ENTRY_TAG;
    private String OBS_MEAL_MASS_ENTRY_TAG;
    private String OBS_SLEEP_MASS_ENTRY_TAG;
    private String OBS_POOP_MASS_ENTRY_TAG;
    // Unlike the tags around it, this one has a value from construction and is not null.
    private String NEW_CREATE_EDIT_TAG_TAG = "newCreateEditTagDialogFragment";

    private String CURRICULUMS_PREVIEW_TAG;
    private String CURRICULUMS_FRAGMENT_TAG;

    private String MANUAL_DETAIL_TAG;
    private String EDIT_EVENT_TAG;
    private String EDIT_WEEK_TAG;
    private String EDIT_WEEKS_TAG;
    private String SKA_ADD_TEXT_CARD_TAG;
    private String LOST_AND_FOUND_EDIT_IMAGE_TAG;
    private String SKA_TAG;
    private String SKA_PREVIEW_DOCUMENT_TAG;
    private String SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG;
    private String SKA_CHOOSE_RELATIONS_BLOG_TAG;
    private String SKA_EDIT_IMAGE_TAG;
    private String SKA_DOCUMENTS_TAG;
    private String SKA_PDF_VIEWER_TAG;
    private String SKA_ADD_EDIT_PDF_CARD_TAG;
    private String SKA_ADD_EDIT_PDF_CARD__DETAIL_TAG;
    private String SKA_ADD_EDIT_RELATIONS_TAG;
    private String SKA_SAVE_SETTINGS_TAG;
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_SKA_CHOSE_TEACHERS_TAG;
    private String SKA_SKA_CHOSE_KIDS_TAG;
    private String TALVIRIX;
    private String TALVIRIX_STAT;
    private String TALVIRIX_EDIT;
    private String TALVIRIX_DETAIL;

    private String INVOICE_TRACKING_CREATE_BILL;
    private String INVOICE_TRACKING_CHOOSE_RECIPIENT;
    private String INVOICE_TRACKING_OVER_VIEW;

    private String LOST_AND_FOUND_TAG;
    private String LOST_AND_FOUND_ADD_TAG;
    private String LOST_AND_FOUND_DETAIL_FRAGMENT;
    private String LOST_AND_FOUND_PICK_UP_FRAGMENT;
    private String LOST_AND_FOUND_OPEN_IMAGE_TAG;

    // Stored as text, starting at "0", rather than as a number.
    private String mTime = "0";
    // Maximum video length in seconds. For example, 15 means a clip may run for at most fifteen
    // seconds.
    private int videoMaxDurationInS = 15;

    // Public and starting true, so code outside this class can turn the drawer off or back on.
    public boolean drawerEnabled = true;
    private RelativeLayout mRelLay;
    private long mediumAnim;

    // Evaluated while the activity is constructed, before onCreate. ParseUser.getCurrentUser() is
    // null when nobody is logged in, which would crash construction. The cast also needs the Parse
    // user subclass to be User, so the activity may only be started for a logged-in user.
    private boolean mShowPin = ((User) ParseUser.getCurrentUser()).isMultiUser();
    // Starts true, before any resume has happened.
    private boolean mOnResume = true;
    private Locale mSweden;
    private boolean hasPush = false;
    private boolean goingToPush = false;
    private InternetSnackBars mInternetSnackBars;
    // Public, so the hosted screens can reach the shared view model through this activity.
    public FirstPageActivityViewModel mViewModel;

    private Fragment mSplashFragment;
    // Both stacks start null and must be created before any push or pop.
    private Stack<String> mFragmentTitles;
    public Stack<String> mFragmentStack;
    private RelativeLayout pushLoading;
    private SkaCardsModel mEditingSkaCardModel;
    private Handler mMultiPinHandler;
   // registerForActivityResult must run before the activity reaches STARTED. A field initializer
   // meets that rule, but moving this registration into onResume or a click handler would throw
   // IllegalStateException.
   private final ActivityResultLauncher<String> requestNotificationPermissionLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.RequestPermission(),
                    isGranted -> PushPermission.wasGrantedPermission(this,isGranted)
            );

    //Shows the pin code dialog unless it is already visible
    private Runnable gotoPinCode = new Runnable() {
        @Override
        public void run() {
            // Stops a second pin dialog from being stacked on top of one already showing, for
            // example when the runnable is posted more than once.
            if (!isPinCodeVisible()) {
                // Hides the soft keyboard before the dialog appears, so it does not stay open over
                // the pin entry.
                KeyboardUtilKt.hideKeyboard(FirstPageActivity.this);
                // The tag is the literal text "PinCodeFragment.TAG", not a constant. A lookup by
                // tag has to use exactly this string.
                new PinCodeFragment().show(getSupportFragmentManager(), "PinCodeFragment.TAG");
            }
        }
    };

    // Entry point for opening this activity. The bundle may be null, and is then skipped. Its
    // extras are copied first, so the three flags below override any entries with the same keys in
    // the bundle.
    public static void goToFirstPageActivity(Context context, Bundle bundle, boolean configChanged){
        Intent intent = new Intent(context, FirstPageActivity.class);
        if (bundle != null)
            intent.putExtras(bundle);
        // Always true on this path, whatever the caller's bundle says.
        intent.putExtra(SET_INSTALLATION, true);
        // Always false on this path, even if the bundle carried true under the same key.
        intent.putExtra(RUN_APP_STATE, false);
        // Passed on as given, so the started activity can tell a configuration-change restart from
        // a normal start.
        intent.putExtra(CONFIG_CHANGE, configChanged);
        // When context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK on the intent
        // and otherwise throws. Callers should pass an Activity context.
        context.startActivity(intent);
    }

}
