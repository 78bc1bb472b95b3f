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
import android.os.Build;
import android.view.View;
import android.view.Window;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import app_controller.AppController;
import java.util.ArrayList;
import model.DestType;
import milenex.NoticeController;
import org.json.JSONException;
import org.json.JSONObject;
import push.PushHelper;
import timber.log.Timber;
import user_role.RealmController;
import util.Analytics;
import util.CacheUtil;
import util.FirstPageActivityAlertUtilKt;
import android.graphics.Typeface;
import android.view.MenuItem;
import android.widget.TextView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import base_data.BaseDataFactory;
import java.util.Calendar;
import java.util.EmptyStackException;
import menu.drawer.screens.ChoseMulti.ChoseMultiFragment;
import menu.drawer.screens.ChoseSingle.ChoseSingleFragment;
import model.Realm;
import absence.screens.overview.AbsenceOverviewFragment;
import box.BoxFragment;
import document.screens.overview.DocumentsOverviewFragment;
import documentation.blog.BlogPortFragment;
import event.models.Action;
import events.shared.EventsDetailDialogFragment;
import notes.screens.overview.NotesOverviewFragment;
import notes.screens.view.NoteViewFragment;
import settings.screens.downloadcenter.DownloadCenterFragment;
import androidx.fragment.app.FragmentManager;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import events.models.EventListItemData;
import events.screens.bookings.dialogs.EventBookingsOverviewDialog;
import events.screens.calendar_list_view.EventsCalendarListFragment;
import java.util.List;
import model.UserRole;
import settings.screens.downloadcenter.DownloadCenterPush;
import user_role.UserRoleCallback;
import menu.Kid;
import admin.admin.invoice.Module;
import admin.admin.invoice_tracking.screens.parent.InvoiceTrackingParentFragment;
import android.widget.Toast;
import documentation.upload.UploadFragment;
import food.FoodModuleFragment;
import java.util.HashSet;
import java.util.Set;
import ska.screens.ska.SkaFragment;
import util.UIUtilsKotlinKt;
import absence.screens.child.AbsenceChildFragment;
import android.content.SharedPreferences;
import org.apache.commons.lang3.StringUtils;
import admin.SuperUserFragment;
import admin.admin.invoice_tracking.screens.overview.InvoiceTrackingOverviewFragment;
import statistics.screens.charts.StatisticsBlogChartsFragment;
import admin.admin.schedule.AdminLockedScheduleFragment;
import android.graphics.drawable.ColorDrawable;
import attendance.AttendanceFragment;
import check_in_out.CheckInOutFragment;
import interfaces.CustomOnBackPressHandling;
import lansatro.EditWeekPersScheduleKotlin;
import lansatro.EditWeeksPersScheduleKotlin;
import schedule.EditWeekScheduleKotlin;
import schedule.EditWeeksScheduleKotlin;
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_text_card.SkaAddTextCardFragment;
import java.util.Objects;
import static contact.Action.ADD_PARENT;
import static contact.Action.ADD_RELATIVE;
import static contact.Action.ADD_SUBSTITUTE;
import model.Event;
import model.Parent;
import model.Relative;
import model.SchoolContact;
import model.Substitute;
import alvifen.ChildContactDetailsFragment;
import android.graphics.Bitmap;
import model.Teacher;
import java.io.File;
import java.io.IOException;
import login.screens.edit_user.EditUserFragment;
import settings.screens.about.AboutSettingsFragment;
import admin.SuperUserMenuOption;
import admin.admin.absence.AdminAbsenceFragment;
import admin.admin.blog_port.SuperBlogPortFragment;
import admin.admin.document.DocumentSettingsFragment;
import admin.admin.events.AdminEventsFragment;
import admin.admin.invoice.ManageInvoicesFragment;
import admin.admin.invoice_tracking.screens.admin.InvoiceTrackingAdminFragment;
import admin.admin.schedule.SuperScheduleChooserFragment;
import admin.admin.stat.StatisticsSettingsFragment;
import admin.admin.children.add.SuperAddChildFragment;
import admin.admin.children.change.SuperChangeChildrenFragment;
import admin.admin.ss12k.screens.queue.Ss12kQueueListFragment;
import enums.WeekTitle;
import model.StateWeek;
import model.StateWeeks;
import schedule.Helper;
import schedule.ScheduleCopyFragment;
import admin.admin.children.privacy_blog.SuperChildrenMayNotAppearInBlogFragment;
import admin.admin.children.privacy_class_list.SuperChildrenMayNotAppearInClassListFragment;
import android.Manifest;
import groups.Group;
import groups.ShareGroupFragment;
import groups.ShareTeacherFragment;
import util.PermissionHelper;
import android.net.Uri;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import util.ActivityUtilKt;
import util.ImageUtilKt;
import util.IntentUtilKt;
import util.Seconds;
import android.content.ActivityNotFoundException;
import document.util.OpenDocument;
import milenex.Notice;
import milenex.origins.Events3Origin;
import milenex.origins.UnknownOrigin;
import documentation.MediaDisplayItem;
import documentation.curriculums.model.WhereFrom;
import documentation.curriculums.screens.curriculums.CurriculumsFragment;
import event.models.Filter;
import model.Curriculum;
import admin.admin.manage_users.model.RoleStatus;
import admin.admin.manage_users.screens.inviteRelatives.InviteRelativesFragment;
import admin.admin.manage_users.screens.inviteStaff.InviteStaffFragment;
import admin.admin.manage_users.screens.manageUserList.ManageUsersListFragment;
import kotlin.Pair;
import login.screens.agreement.AgreementFragment;
import model.KidSubClassKotlin;
import settings.screens.agreements.MyOneAgreementFragment;
import util.FragmentFactory;
import android.view.MotionEvent;
import model.DocumentItem;
import pdf.PdfViewerFragment;
import settings.screens.manuals.ManualsFragment;
import settings.screens.push_settings.PushSettingsSettingsFragment;
import enums.ChangePinEnum;
import java.util.Date;
import settings.model.SettingsType;
import settings.screens.changePassword.mobile.NewChangePasswordMobileFragment;
import settings.screens.nin.UserNinFragment;
import settings.screens.translation.TranslationSettingFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import login.model.LoginLogoutControllerKt;
import model.ObservationType;
import observations.model.ObsHistoryData;
import observations.model.ObservationCategory;
import observations.model.ObservationSubSettingsType;
import observations.model.ObservationsSettingsPassData;
import observations.screens.advanced.bottle.ObsBottleFragment;
import observations.screens.advanced.meal.ObsMealFragment;
import observations.screens.advanced.poop.ObsPoopFragment;
import observations.screens.advanced.sleep.ObsSleepFragment;
import observations.screens.settings.subsection.children.ObsChildrenSettingsFragment;
import observations.screens.settings.subsection.meal.ObsMealSettingsFragment;
import observations.screens.simple.history.ObsSimpleKidHistoryFragment;
import observations.screens.simple.log.ObsSimpleLogFragment;
import android.app.AlertDialog;
import android.content.DialogInterface;
import observations.screens.parent.ObsParentSettingsFragment;
import ska.model.SkaDocumentInterface;
import ska.model.SkaDocumentWrapper;
import ska.model.SkaSaveType;
import ska.model.SkaType;
import ska.model.SkaUtilKt;
import ska.screens.choose_addressable.SkaChooseTeachersFragment;
import ska.screens.save_settings.SkaSaveSettingsFragment;
import ska.screens.ska_documents.SkaDocumentsFragment;
import kotlin.jvm.functions.Function5;
import model.Department;
import model.ObservationsSettings;
import observations.screens.advanced.bottle.ObsBottleEntryDialogFragment;
import observations.screens.advanced.meal.ObsMealEntryFragment;
import observations.screens.advanced.poop.ObsPoopEntryFragment;
import observations.screens.advanced.sleep.ObsSleepEntryFragment;
import ska.model.WhereFromKids;
import ska.screens.choose_addressable.SkaChooseKidsFragment;
import lost_and_found.models.EnumLostAndFoundMode;
import model.LostAndFoundSubClass;
import model.SkaFileModel;
import ska.model.SkaEditImageFragment;
import talvirix.model.StaffLogOwnWeek;
import talvirix.model.StaffLogStatDay;
import talvirix.screens.my_logs.StaffLogMyLogsFragment;
import talvirix.screens.overview.StaffLogsOverviewFragment;
import talvirix.screens.page.StaffLogPagingFragment;
import ska.model.BlogDocTemp;
import ska.screens.ska_add_edit_document.SkaAddEditPdfCardDetail;
import ska.screens.ska_add_edit_document.SkaAddEditPdfCardFragment;
import ska.screens.ska_add_edit_document.SkaAddEditRelationsFragment;
import ska.screens.ska_add_edit_document.SkaChooseBlogRelationFragment;
import ska.screens.ska_add_edit_document.SkaChooseDocumentRelationFragment;
import ska.screens.ska_add_edit_document.SkaChoosePortfolioRelationFragment;
import documentation.curriculums.screens.curriculums.CurriculumsPreviewFragment;
import model.BlogDoc;
import ska.screens.ska_add_edit_document.SkaPreviewDocumentFragment;
import admin.admin.events.tags.AdminEventsCreateEditTagDialogFragment;
import admin.admin.invoice_tracking.screens.choose_recipient.InvoiceTrackingCreateBillChooseRecipientFragment;
import admin.admin.invoice_tracking.screens.create_bill.InvoiceTrackingCreateBillFragment;
import admin.admin.tags_new.NewCreateEditTagDialogFragment;
import model.ItInvoice;
import model.ItRecipientModel;
import observations.model.MealTab;
import observations.model.ObsBottleData;
import observations.model.ObsMealDataTemp;
import observations.model.ObsPoopData;
import observations.model.ObsSleepData;
import event.screens.report.EventReportFragment;
import settings.screens.changeNumber.ChangeNumberFragment;

/**
 * This activity hosts all module fragments and receives their navigation callbacks through the
 * interfaces listed here.
 */
/**
 * Hosts the app's fragments and implements their navigation callbacks. mFragmentStack holds
 * fragment tags in the order they were opened. Transactions are handed to mViewModel's commit
 * value instead of being committed directly.
 */
/**
 * This single activity hosts every module screen as a fragment and implements each module's
 * navigation callback. Screens are tracked by tag in mFragmentStack.
 */
/**
 * Each interface listed here lets a fragment, dialog or helper call back into this activity to
 * move between screens or report a result. Removing one means any cast of this activity to that
 * interface throws ClassCastException at runtime, and adding one obliges this class to implement
 * all of its methods.
 */
/**
 * Single host activity for the module screens. Every screen is added into R.id.container on top of
 * the previous one, and each fragment reports navigation back through the callback interfaces
 * listed here.
 */
/**
 * Navigation state lives in mFragmentStack, whose top tag is the fragment currently shown, and in
 * mFragmentTitles; the two stacks must always be pushed and popped together.
 */
/**
 * Host activity for the app's screens. Each module fragment is added to R.id.container on top of
 * the one before it, which is hidden rather than removed. Navigation state lives in two places
 * that must stay in step: the FragmentManager back stack and mFragmentStack/mFragmentTitles.
 */
/**
 * This activity hosts the screens as fragments and receives every navigation callback listed here.
 * mFragmentStack tracks their tags alongside the fragment manager's back stack.
 */
/**
 * Single activity that hosts the app's screens in R.id.container. Each navigation callback below
 * follows the same order: hide the current top fragment, add the new one under a tag, record it on
 * the back stack, push the tag and title onto the two stacks, hand the transaction to the view
 * model, and set the title.
 */
/**
 * Single activity hosting the module screens. Each fragment asks to navigate through one of these
 * callback interfaces, and the activity adds, hides, shows and pops fragments in R.id.container.
 */
/**
 * Single host activity for the app's screens: each fragment reaches it through one of these
 * callback interfaces, and navigation is done here by hiding the current fragment and adding the
 * next one on top in R.id.container.
 */
/**
 * Hosts the screens as fragments in R.id.container and receives the navigation callbacks for all
 * the interfaces listed below. Each push must keep three things in step: the FragmentManager back
 * stack, mFragmentStack and mFragmentTitles.
 */
/**
 * Single host activity for the app's screens. Fragments implement the navigation interfaces listed
 * here and call back into it to open or close screens in R.id.container. Each forward step hides
 * the current screen and adds the new one, and keeps three records in step: the FragmentManager
 * back stack, mFragmentStack and mFragmentTitles.
 */
/**
 * Single host for the app's screens, implementing the navigation callbacks each screen calls.
 * Screens are added into R.id.container on top of the current one, which is hidden rather than
 * replaced, so the screen below keeps its state and can be shown again on the way back.
 */
/**
 * Hosts every screen in the single R.id.container and receives the navigation callbacks of the
 * screens it shows. A screen is pushed by hiding the current fragment and adding the new one,
 * never by replacing, so fragments underneath keep their state. Each push adds one entry to the
 * FragmentManager back stack, to mFragmentStack and to mFragmentTitles. Each return removes one
 * from all three, so the three stay the same depth.
 */
/**
 * Single host activity for the fragment screens: each implemented interface is a callback through
 * which a fragment asks this activity to open or return to another screen inside R.id.container.
 * Every opener follows one pattern: hide the fragment whose tag is on top of mFragmentStack, add
 * the new one, record it on the back stack and on both local stacks, then hand the transaction on.
 */
/**
 * Single host activity that stacks screens in R.id.container. Each navigation callback hides the
 * current fragment, adds the new one and records it both in the FragmentManager back stack and in
 * this class's own tag and title stacks.
 */
/**
 * Hosts the app's fragments and routes their navigation callbacks. Its own mFragmentStack and
 * mFragmentTitles are kept alongside the fragment back stack, and picture picks are routed back to
 * their caller by mPicWhereFrom.
 */
/**
 * Hosts the module screens as fragments in R.id.container and handles every navigation callback
 * that those screens and dialogs raise. mFragmentStack mirrors the fragment back stack by tag, and
 * mFragmentTitles holds the matching titles.
 */
/**
 * Single activity that hosts the app's screens as fragments in R.id.container and acts as the
 * navigation callback for all of them. Each forward step hides the current top fragment, adds the
 * new one, and pushes one entry onto the FragmentManager back stack, mFragmentStack and
 * mFragmentTitles.
 */
/**
 * Hosts the app's screens as fragments in R.id.container and implements each screen's navigation
 * callback. Every forward step hides the current top fragment and adds the new one rather than
 * replacing it, so screens underneath keep their state and can be shown again.
 */
/**
 * Single activity that stacks its screens in R.id.container and implements the navigation
 * callbacks of the screens it hosts. Each callback pushes or pops a screen while keeping
 * mFragmentStack, mFragmentTitles and the back stack in step.
 */
/**
 * Hosts all module screens as fragments added to R.id.container. Each push hides the current top
 * fragment, adds the new one under a tag and records that tag on the back stack. Transactions are
 * handed to mViewModel.getMCommit() instead of being committed here.
 */
/**
 * Single activity that hosts screens in R.id.container. Each implemented callback lets a fragment
 * or dialog ask this activity to navigate. That way every push goes through the same hide, add,
 * back stack and title steps.
 */
/**
 * Hosts the module screens in R.id.container and implements the navigation callbacks those screens
 * call. Each forward step hides the top fragment, adds a new one and pushes one entry onto the
 * FragmentManager back stack, mFragmentStack and mFragmentTitles together. Each backward step must
 * pop all three, or later peek() lookups and titles fall out of step.
 */
/**
 * Hosts the app's screens in R.id.container. Each forward step hides the visible fragment and adds
 * the new one on top. It pushes one tag onto mFragmentStack, one title onto mFragmentTitles and
 * one entry onto the FragmentManager back stack, so every backward step must pop all three
 * together to keep them in step.
 */
/**
 * Hosts each module screen in R.id.container and receives every fragment's navigation callback.
 * Forward steps hide the current fragment and add the new one rather than replacing it, so the
 * hidden fragment keeps its state and is shown again on return.
 */
/**
 * Hosts each module screen as a fragment in R.id.container and receives their navigation
 * callbacks. Opening a screen pushes one entry onto each of three stacks: the fragment manager
 * back stack, mFragmentStack and mFragmentTitles. Closing a screen pops all three. The stacks must
 * stay the same depth, or peek() returns the wrong tag or title.
 */
/**
 *  mFragmentStack keeps the tags of the fragments added to the FragmentManager and
 *  mFragmentTitles the title shown for each of them.
 */
/**
 * Single host for the app's screens: every screen is added into R.id.container, and the many
 * callback interfaces let child screens ask this activity to navigate. Navigation keeps three
 * things in step: the FragmentManager back stack, mFragmentStack (tags) and mFragmentTitles
 * (toolbar titles). Each forward move pushes one entry onto each, and each backward move pops one
 * from each.
 */
/**
 * Host activity for the module screens. It opens and closes fragments itself, in the one
 * container, when a fragment's navigation callback fires.
 */
/**
 * Single activity that shows every module screen as a fragment in R.id.container. Navigation keeps
 * three stacks in step: the FragmentManager back stack, mFragmentStack of tags and mFragmentTitles
 * of titles. Every forward step pushes one entry onto each, and every return pops one from each,
 * so the tops of both lists always describe the visible screen.
 */
/**
 * Single activity that hosts the module screens in R.id.container. Each forward navigation hides
 * the current top fragment, adds the new one with its own back-stack entry, and pushes a tag and a
 * title. Going back must pop the FragmentManager back stack, mFragmentStack and mFragmentTitles
 * together, one entry each.
 */
/**
 * Hosts the app's screens. Each interface listed here is a callback that a fragment or dialog
 * shown in this activity can call to ask it to navigate or act, so the activity must keep
 * implementing every one of them.
 */
@SuppressWarnings("ALL")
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
    // Holds the field or origin passed in by the caller before the camera or library permission
    // check starts.
    // Id of the contact, child or department that the next camera or library picture belongs to.
    // It is overwritten by every picture request, so only the latest request is remembered.
    /**
     * Where the picture is from
     */
    // Caller key naming which screen asked for a picture. Set before a picker is launched and read
    // when the result comes back.
    // Records which screen asked for a picture, set by goToCam, goToFetchPic and openCamera.
    // Remembers which screen asked for a picture. The next camera or library request overwrites
    // it.
    private String mJsonData, mPicWhereFrom;
    private static final String INTENT_PUSH_EVENT = "push_event";
    // Starts false, so pushes are handled in place until something sets it.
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

    // One-shot flags. removeFragment reads and resets them the next time the menu comes back on
    // top.
    private boolean callShowViewAgainBool = false, initOnResumeFetchBool = false, mCheckChangedClass = false;
    // Starts true, so notifications are fetched unless this is cleared first.
    private boolean mFetchNotifications = true;

    // These tags are not final and are null until assigned. Any lookup that depends on one must
    // happen after it has a value.
    private String SPLASH_TAG;
    // Reassigned each time a menu fragment is created, so it names only the newest one.
    private String MENU_TAG;
    // Each tag field holds the toString() of the latest fragment opened for its module. It is
    // overwritten each time that module is opened again, and stays null until then.
    private String DEPARTMENT_TAG;

    // Fixed key strings. Any code that reads or writes with them must use the same text.
    private static final String CHECK_IN_OUT_ON_BACK = "check_on_back";
    private String CHECK_IN_OUT_TAG;
    // Each tag field holds the toString() of the latest instance opened for that screen and stays
    // null until that screen is first opened.
    // Overwritten on every schedule navigation, so it only names the most recently opened schedule
    // fragment.
    private String SCHEDULE_P_TAG;
    // Each of these remembers the tag of the most recently opened instance of its module. A new
    // open overwrites it, so it never refers to an older instance still lower in the stack.
    private String CONTACT_TAG;
    private String CONTACT_SUBS_TAG;
    private String CONTACTS_ADD_EDIT_CONTACT_TAG;
    private static final String DOC_TAG = "document_fragment";
    private String SCHEDULE_T_TAG;
    //***********Fragment Tags********************
    private String WEEK_OVERVIEW_TAG;
    private String GROUPS_NEW_TAG;
    private String GROUPS_EDIT_TAG;
    private String GROUPS_SHARE_TAG;
    private String GROUPS_SHARE_T_TAG;
    private String GROUPS_T_TAG;
    // Holds the tag of the most recently opened group detail fragment. It is overwritten each time
    // that screen opens, so it names only the latest instance.
    private String GROUPS_DETAIL_TAG;
    private String CAMERA_RESULT_TAG;
    private String EVENTS_TAG;
    private String INVOICE_PARENT_TAG;
    // tag for the back stack
    private String EVENTS_REPORT_TAG;
    private String TAG_FILTER_EVENTS;
    private String EVENT_TAG_SEL_CAT;
    private String IN_NOTE_TAG;
    private String NOTES_P_TAG;
    private String NOTES_ADD_NEW_NOTE_TAG;
    private String NEW_CHILD_TAG;
    // Latest Events
    private String TAG_IN_EVENTS;
    private String ADD_EVENT_TAG;
    private String TAG_SUPER_USER;
    private String CHANGE_TAG_TAG;
    private String INVITE__TAG;
    private String SUPER_CONTACT_TAG;
    private String SUPER_IN_CONTACT_TAG;
    // Each of these holds the tag of the most recently created fragment of its kind and is
    // overwritten on the next push of that kind. A lookup by it therefore finds only the latest
    // instance, and it is null until that screen has been opened once.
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
    // Each of these holds the tag of the latest instance of one admin screen, set when that screen
    // is opened from OnGoTSuperWhichFragment. Opening the screen again overwrites it, so only the
    // newest instance can be referred to by it.
    private String SUPER_DEPS_CHANGE_TAG;
    private static final String ON_PAUSE_PUSH = "on_push_pause";
    private UpdateDialog mLogoutDialog;
    // mNotDismissCheckInOut starts true. The other three flags start false.
    // When false, the next back press skips super.onBackPressed(), so the fragment manager's back
    // stack is not popped.
    // Cleared whenever a group or alternative contact camera return runs.
    // Cleared when returning from the camera screen with a new picture.
    // Cleared when a picture result is delivered back to a contact screen.
    // Cleared on each return from the camera, before the back stack is unwound.
    // True when a new picture should update the open crop fragment rather than push a new one.
    // Starts false and is set true only by onGoToChangePwEmail.
    // Cleared when the lost-and-found add screen receives an image Uri.
    private boolean mFrCamBool = false, mFrCrop = false, mNotDismissCheckInOut = true, mPushBool = false;
    private static final String CHECK_PIN = "check_pin";
    // Each field keeps the tag of the latest instance of its screen. Tags come from
    // fragment.toString(), which differs per instance, so the stored field is the only way to find
    // that fragment again. Opening the screen again overwrites it.
    private String SUPER_CHILD_CHANGE_TAG;
    // Read in the back handler to find a name-list screen that is still added but hidden.
    private String SUPER_CHILD_CHANGE_NAME_TAG;
    private String NOTIFICATIONS_TAG;
    private String SCHEDULE_CHOOSE_TAG;
    private String WEEK_PERS_OVERVIEW_TAG;
    private String COPY_SCHEDULE_TAG;
    private String SCHEDULE_T_PERS_TAG;
    private String EDIT_WEEK_PERS_TAG;
    private String EDIT_PERS_WEEKS_PERS_TAG;
    // Each field holds the tag of the latest instance opened for that screen; opening it again
    // overwrites the field.
    private String SCHEDULE_P_PERS_TAG;
    private String ADD_EDIT_ALTERNATIVE_CONTACT_TAG;
    private String SUPER_APP_SETTINGS_TAG;
    private String SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG;
    private String UPLOAD_TAG;
    private String PDF_VIEWER_TAG;
    // Tag of the last SuperContactAddEditFragment added here; stays null until the else branch
    // below has run once.
    private String SUPER_CONTACT_ADD_EDIT_TAG;
    // Set each time the matching screen is created, from that instance's toString(). A lookup only
    // finds the most recently opened instance of that screen.
    private String SUPER_ADD_CONTACT_TAG;
    private String SUPER_ADD_DEP_TAG;
    // Holds only the most recent tag. goToObservationSubSettings and goToKidHistory both overwrite
    // it.
    // Tag of the last opened fragment of each kind, kept so a done callback can find that fragment
    // again after the picker on top of it closes. Where set in this class, the value is the new
    // instance's toString(), overwritten on each open.
    private String OBSERVATIONS_TAG;
    private String OBSERVATIONS_TAG_CATEGORY;
    // Tag of the kid settings screen to return a new picture to; the picture is dropped when no
    // fragment has this tag.
    ////////FRAGMENT TAGS
    private String KID_SETTINGS_TAG;
    // Holds the tag of the most recently opened absence fragment; every call to
    // goToIsIllParentFragment overwrites it.
    private String IS_ILL_MODULE_FRAGMENT_TAG;
    // These tags must match the ones the fragments were added under. Otherwise the lookups return
    // null and the refresh is silently skipped.
    private String ILL_MODULE_FRAGMENT_TAG;
    private String MANAGE_STAFF_TAG;
    // Each tag field holds only the tag of the most recently created fragment of its kind. It is
    // overwritten on every navigation to that screen.
    private String MY_USER_ROLES_TAG;
    private String USER_VISIBILITY_TAG;
    // User Settings
    // Tag used to find the RegisterUserFragmentKotlin when coming back from the change-password
    // screen. If no fragment has that tag, the return path shows a toast instead.
    private String USER_SETTINGS_TAG;
    private String USER_CHANGE_PIN_TAG;
    private String USER_CHANGE_NIN_TAG;
    private String USER_CHANGE_EMAIL_TAG;
    private String SETTINGS_TAG;
    private String MULTI_CREATE_USER;
    private String MULTI_CREATE_INFO;
    private String MULTI_EDIT_USER;
    private String PIN_CODE_TAG;
    // Tag under which the box fragment was added. A box push uses it to reload the open box.
    // Each field holds the tag of the most recently created fragment of that kind. Opening the
    // same screen again overwrites it. EVENTS_TAG is read back in goBackToEventsFrAddEdit to find
    // the existing list.
    private String TAG_BOX;
    private String TAG_PORT;
    private String BLOGG_TAG;
    private String BLOGG_FILTER_TAG;
    private String OBS_BOTTLE_MASS_ENTRY_TAG;
    /**
     * observations
     */
    private String OBS_MEAL_MASS_ENTRY_TAG;
    // Each tag holds the toString of the latest instance opened and is overwritten on every open.
    // The same string serves as fragment tag, back-stack name and stack entry.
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
    // Each of these holds the tag of the latest instance opened by its method. Opening again
    // overwrites it, so lookups find only the newest one.
    private String SKA_PREVIEW_DOCUMENT_TAG;
    private String SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG;
    private String SKA_CHOOSE_RELATIONS_BLOG_TAG;
    private String SKA_EDIT_IMAGE_TAG;
    // Each tag is the fragment's toString(), which differs per instance, so a field names only the
    // most recently opened instance of its screen, and opening another one overwrites it.
    private String SKA_DOCUMENTS_TAG;
    private String SKA_PDF_VIEWER_TAG;
    private String SKA_ADD_EDIT_PDF_CARD_TAG;
    private String SKA_ADD_EDIT_PDF_CARD__DETAIL_TAG;
    private String SKA_ADD_EDIT_RELATIONS_TAG;
    private String SKA_SAVE_SETTINGS_TAG;
    // Each tag is the toString() of the fragment instance it names and is set when that screen
    // opens. A field therefore holds the tag of the latest instance only, and a lookup with it
    // finds just that one.
    // These tags are instance fields despite their constant-style names. Each is null until its
    // screen has been opened once, and after that it holds the tag of the most recently opened
    // instance.
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_SKA_CHOSE_TEACHERS_TAG;
    private String SKA_SKA_CHOSE_KIDS_TAG;
    private String TALVIRIX;
    private String TALVIRIX_STAT;
    private String TALVIRIX_EDIT;
    private String TALVIRIX_DETAIL;

    /**
     * invoice tracking
     */
    private String INVOICE_TRACKING_CREATE_BILL;
    // Set when the matching screen opens. Lookups with it find only the most recent instance.
    private String INVOICE_TRACKING_CHOOSE_RECIPIENT;
    // Tag of the latest invoice tracking overview fragment.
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
    // MARK: Push Actions

    private boolean goingToPush = false;
    private InternetSnackBars mInternetSnackBars;
    // Public, so the hosted screens can reach the shared view model through this activity.
    // Fragment transactions are committed through this view model's commit holder.
    // Holds MCommit, which receives each built FragmentTransaction.
    // Transactions built in this class are never committed here. They are handed over through
    // mViewModel.getMCommit() and committed wherever that value is observed.
    // Transactions built here are handed to this view model through getMCommit() instead of being
    // committed directly.
    // Opening code never commits a transaction itself. It hands the transaction to this view model
    // through getMCommit(), and whatever observes that performs the commit.
    /**
     * Main viewmodel for the app
     */
    // Receives every built transaction through getMCommit(); none of the methods here commit a
    // transaction themselves.
    // Receives every built transaction through getMCommit().
    // Transactions are handed to getMCommit instead of being committed here, so the commit happens
    // wherever that value is observed.
    public FirstPageActivityViewModel mViewModel;

    private Fragment mSplashFragment;
    // Both stacks start null and must be created before any push or pop.
    // This holds as many entries as mFragmentStack, and entry i is the title for tag i.
    // Holds one title per entry in mFragmentStack, pushed in the same order.
    // Title for each entry in mFragmentStack, at the same depth. Push and pop it together with
    // mFragmentStack.
    // Titles for the screens in mFragmentStack, one per tag, pushed and popped together with it.
    // Kept at the same depth as mFragmentStack; every push and pop of one does the same to the
    // other, even when a blank title is pushed.
    // Titles in parallel with mFragmentStack: one entry is pushed with every tag. If one stack is
    // pushed without the other, the title restored for a screen belongs to a different screen.
    // Holds the title of each screen in mFragmentStack. It is popped together with mFragmentStack
    // so the title of the screen underneath can be shown again on return.
    // Runs parallel to mFragmentStack: one title per tag, in the same order.
    /**
     * Stack holding da titles of the fragments the user navigated to
     */
    // Titles kept in step with mFragmentStack, one entry per push; a push or pop on one stack must
    // be matched on the other or the titles drift off their screens.
    // Kept parallel to mFragmentStack: every navigation pushes exactly one tag and one title, so
    // both stacks must be pushed and popped together.
    // Titles parallel to mFragmentStack, one per pushed fragment.
    // Pushed in step with mFragmentStack, so the title at each depth belongs to the fragment tag
    // at the same depth.
    // Parallel to mFragmentStack: the title at each depth is the one shown when that screen is on
    // top.
	// mFragmentTitles runs in parallel with mFragmentStack. Every push adds one entry to each and
	// every pop removes one from each. If the two get out of step, back navigation shows the wrong
	// title.
    // Titles paired with mFragmentStack entry for entry. The top is the title of the screen on
    // top.
    // Parallel to mFragmentStack, one title per entry. Push and pop it in the same places.
    // Title for each entry of mFragmentStack at the same depth; on return the new top is restored
    // as the activity title.
    // Parallel to mFragmentStack, entry for entry. The top is the title to restore after a pop.
    // Toolbar titles matching the entries of mFragmentStack
    // Runs parallel to mFragmentStack: push and pop both together, or setTitle after a pop shows
    // the wrong screen's title.
    // Runs parallel to mFragmentStack at the same depth. Titles are restored by reading its top
    // after a pop.
    private Stack<String> mFragmentTitles;
    // This stack is read with peek by setDrawer and passed to analytics after each commit.
    // The top entry is treated as the tag of the visible fragment when a push arrives. A null or
    // empty stack disables in-fragment refreshing.
    // Holds the tags of the open screens in back stack order, with the current screen on top. Each
    // tag must be the one the fragment was added under.
    // Holds the tag of every screen pushed into the container, newest on top, so peek() names the
    // fragment currently shown. mFragmentTitles is pushed alongside it by the branches below so
    // that each screen has a matching title entry.
    // Tags of the fragments added through this activity, newest on top. peek() names the fragment
    // to hide before the next one is added. It is public, so other classes can change it too.
    // The top entry is treated as the tag of the fragment currently shown, and onBackPressed()
    // peeks at it on every press.
    // mFragmentStack and mFragmentTitles are parallel stacks. Every push or pop on one must be
    // matched on the other, or the title restored on back will belong to a different screen.
    // Tags of the fragments added to R.id.container, with the top one on screen. This stack must
    // stay in step with mFragmentTitles and the FragmentManager back stack. Every forward step
    // pushes one tag, one title and one back-stack entry, and every return pops all three.
    // Parallel to the FragmentManager back stack: each push adds the same string that serves as
    // fragment tag and back stack name, so peek() gives the tag of the fragment now shown.
    // Tags of the pushed fragments, with the top one current. The stack must never be empty when a
    // screen is pushed, because peek() on an empty java.util.Stack throws EmptyStackException.
    // Holds the tag of every screen pushed onto the back stack, top last. peek() on this stack
    // throws EmptyStackException when it is empty, so every navigation method here needs at least
    // one entry, normally the first screen's tag.
    // Tags of the screens added here, topmost last. Each push goes with an addToBackStack and a
    // title push, and each pop with a popBackStack and a title pop. If the three drift apart,
    // peek() names the wrong screen to hide or show. peek() throws EmptyStackException when the
    // stack is empty, so a screen must already be on it before these methods run.
    ////////

    /**
     * Stack holding the fragments to go back to
     */
    // Tags of the fragments added to the container, newest on top; the top entry is the one
    // treated as visible and gets hidden when the next screen opens. peek() on an empty Stack
    // throws EmptyStackException, so every opener below needs at least one entry here.
    // The top entry is the tag of the fragment currently shown. Navigation methods look that
    // fragment up by this tag to hide it, so the stack must never be empty when they run, because
    // Stack.peek throws EmptyStackException.
    // Tags of the fragments added to the container, newest on top. peek() gives the fragment to
    // hide when the next one is shown.
    // Each navigation peeks this stack before pushing, and Stack.peek() throws EmptyStackException
    // when the stack is empty. So it must already hold at least one tag before any goTo method
    // runs.
    // Tags of the fragments opened here, with the visible one on top. It must stay the same length
    // as mFragmentTitles and in step with the FragmentManager back stack. Every push and pop below
    // touches all three together.
    // Must mirror the FragmentManager back stack one entry per level. Each push adds here and to
    // mFragmentTitles; each popBackStack pops both. peek() and pop() throw EmptyStackException
    // when empty, so every navigation method assumes at least one screen is already recorded.
    // Parallel to mFragmentTitles and to the FragmentManager back stack. Every screen push adds
    // one tag here, one title there and one back-stack entry named with the same tag, and every
    // pop removes one of each. peek() throws EmptyStackException on an empty stack, so at least
    // one screen must already be pushed before any navigation method runs.
	// Holds the tags of the fragments in R.id.container, with the visible one on top, and mirrors
	// the FragmentManager back stack. Most navigation methods call peek() on it, and
	// java.util.Stack.peek() throws EmptyStackException when it is empty, so it must never be
	// emptied while this activity navigates.
    // Tags of the fragments added to R.id.container, oldest at the bottom. Each entry pairs with a
    // back stack entry of the same name.
    // Top entry is the tag of the visible fragment. The navigation methods call peek() without a
    // size check, so an empty stack throws EmptyStackException.
    // Tags of the added fragments in push order; peek() is the fragment currently shown. peek()
    // and pop() throw EmptyStackException when it is empty, so every navigation method here
    // assumes at least one screen is already on it.
    // Tags of the fragments stacked in R.id.container, the top one being on screen. It must move
    // in step with mFragmentTitles and the FragmentManager back stack: every forward step here
    // pushes one entry to each, and every return pops one from each, or peek() lands on the wrong
    // screen or title. peek() throws EmptyStackException when the stack is empty, so at least one
    // entry must be present before any method below runs.
    // Tags of the opened fragments, with the visible one on top. peek() throws EmptyStackException
    // when the stack is empty, so every method here needs at least one entry.
    // mFragmentStack and mFragmentTitles move in lockstep. Each screen opened here pushes one
    // entry onto each, and each go-back pops one from each, so the top title belongs to the top
    // tag. Pushing or popping only one of them misaligns every title after it.
    // Tags of the fragments currently on the back stack, top is the visible one
    // Tags of the open screens, top of stack = visible fragment. Every push is matched by a
    // FragmentManager back-stack entry under the same tag, and by a title in mFragmentTitles.
    // The top entry is the tag of the visible fragment. peek and pop on an empty stack throw
    // EmptyStackException.
    // Tags of the fragments added to the container, with the visible one on top. mFragmentTitles
    // always has the same depth, and its top is the title currently shown. Anything that pushes or
    // pops one of these stacks must do the same to the other and to the back stack. Navigation
    // methods peek() this stack, so it must not be empty: java.util.Stack throws
    // EmptyStackException on an empty peek or pop.
    public Stack<String> mFragmentStack;
    private RelativeLayout pushLoading;
    // Card being edited through the curriculums picker. It is null when a new card is being added.
    // When non-null, curriculums coming back to the document editor replace this card; when null,
    // they are added as a new card.
    private SkaCardsModel mEditingSkaCardModel;
    private Handler mMultiPinHandler;
   // registerForActivityResult must run before the activity reaches STARTED. A field initializer
   // meets that rule, but moving this registration into onResume or a click handler would throw
   // IllegalStateException.
    // Handed out through RequestNotificationPermissionLauncher, so fragments ask for the
    // notification permission through this activity's launcher.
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


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //Force overridePendingTransitions over standard animations
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_out);
        // Window features must be requested before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // This must be set before checkIfFinish, which reads it. A launch counts as a push only
        // when the "com.parse.Data" extra holds a string.
        hasPush = getIntent().getExtras() != null && getIntent().getExtras().getString("com.parse.Data") != null;
        checkIfFinish();

        mMultiPinHandler = new Handler();
        // This is the platform's medium animation duration in milliseconds.
        mediumAnim = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        setContentView(R.layout.activity_first_page);
        mRelLay = findViewById(R.id.multi_pin_load_rel_lay);
        pushLoading = findViewById(R.id.push_load_rel_lay);

        mSweden = new Locale("sv", "SE");
        mLogoutDialog = UpdateDialog.newInstance(getString(R.string.tyra_loggin_out), "");
        mFragmentStack = new Stack<>();
        mFragmentTitles = new Stack<>();

        mViewModel = ViewModelProviders.of(this).get(FirstPageActivityViewModel.class);
        // Both flags default to true when the intent does not carry them.
        mViewModel.setMRunAppState(getIntent().getBooleanExtra("run_app_state", true));
        mViewModel.setMConfigChange(getIntent().getBooleanExtra("config_change", true));
        // Each transaction is committed once, then the LiveData is reset to null. Without the
        // reset, a re-subscribing observer would receive the last value again and commit it a
        // second time. The null check keeps that reset from looping back in here. The push overlay
        // is checked after every commit.
        mViewModel.getMCommit().observe(this, new Observer<FragmentTransaction>() {
            @Override
            public void onChanged(FragmentTransaction transaction) {
                if (transaction != null) {
                    transaction.commit();
                    // The current screen is logged from the fragment stack after the commit, so
                    // the new fragment must already be pushed onto the stack.
                    Analytics.INSTANCE.logCurrentScreen(FirstPageActivity.this, mFragmentStack);
                    mViewModel.getMCommit().setValue(null);
                    checkPushLoading();
                }
            }
        });
        // Init runs in two steps. When MConfigChange is set (it defaults to true from the intent),
        // the first active state only dispatches app state and clears the flag. invokeInit runs on
        // a later active emission while MInit is still set.
        mViewModel.getMActive().observe(this, new Observer<ActiveState>() {
            @Override
            public void onChanged(ActiveState activeState) {
                if (activeState != null) {
                    if (activeState.getActive()) {
                        if (mViewModel.getMInit()) {
                            if (mViewModel.getMConfigChange()) {
                                mViewModel.callAppStateDispatch(true, activeState.getShowPin());
                                mViewModel.setMConfigChange(false);
                            } else {
                                invokeInit(savedInstanceState);
                            }
                        }

                        if (activeState.getShowPin()) {
                            // Because invokeInit clears MInit, the pin can be posted in the same
                            // emission that ran init. It is held back while a push launch is
                            // pending or in progress.
                            if (!hasPush && !goingToPush && !mViewModel.getMInit()) {
                                mMultiPinHandler.post(gotoPinCode);
                            }
                        }

                        // The refresh runs only once init has finished, and only once per
                        // mOnResume, since the flag is cleared here.
                        if (mOnResume && !mViewModel.getMInit()) {
                            callNoticeController();
                            mViewModel.getImportantMsgsController().getImportantMessages(FirstPageActivity.this);
                            updateMenuFragment();
                            mOnResume = false;
                        }

                    } else {
                        // Any inactive state sends the user to login and closes this activity. A
                        // null state is ignored.
                        LoginActivity.Companion.goToLoginActivity(FirstPageActivity.this, false);
                        finish();
                    }
                }
            }
        });
        mViewModel.getMLogout().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean logoutActive) {
                // A null value is ignored. Only true or false show or dismiss the logout dialog.
                if (logoutActive != null) {
                    if (logoutActive) {
                        mLogoutDialog.show(getSupportFragmentManager(), "log.out.user.dialog");
                    } else {
                        mLogoutDialog.dismiss();
                    }
                }
            }
        });

        mInternetSnackBars = new InternetSnackBars(this);
        mInternetSnackBars.setUpConnection(mViewModel.getInternetLiveData(), null);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        CacheUtil.initPeriodicCacheCleaning(this);
    }
    // A push launch is closed right away when the API is abandoned. Normal launches are not
    // affected.
    private void checkIfFinish() {
        AppController apc = AppController.INSTANCE;
        if (hasPush && apc.apiIsAbandoned()) {
            finish();
        }
    }
    // This runs after every committed transaction, but acts only while goingToPush is set. It
    // assumes a logged-in current user that is a User with a non-null multi-user flag. Multi-users
    // get the pin screen. The toolbar is restored only for other users, because the pin screen
    // follows for multi-users. Clearing both flags makes this run once per push.
    private void checkPushLoading() {
        if (goingToPush) {
            User user = (User) ParseUser.getCurrentUser();
            Boolean multi = user.isMultiUser();
            if (multi) {
                mMultiPinHandler.post(gotoPinCode);
            }

            showPushLoading(false, !multi);
            hasPush = false;
            goingToPush = false;
        }
    }
    // Posting defers the visibility change until the current main-thread work finishes. The
    // toolbar is toggled opposite to the overlay only when toolBar is true.
    private void showPushLoading(boolean show, boolean toolBar) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                pushLoading.setVisibility(show ? View.VISIBLE : View.GONE);
                if (toolBar) {
                    showToolbar(!show);
                }
            }
        });
    }

    // checkPushInit may add the splash and start push routing, so it runs before the drawer is set
    // up. MInit is cleared last so the rest of the active observer sees init as done.
    private void invokeInit(Bundle savedInstanceState) {
        checkCurrentRemoved();
        checkPushInit(savedInstanceState);
        initDrawer();
        mViewModel.setMInit(false);
    }

    private void checkCurrentRemoved() {
        if (RealmController.INSTANCE.getMCurrentRemoved()) {
            FirstPageActivityAlertUtilKt.showCurrentRemovedDialog(this);
            RealmController.INSTANCE.setMCurrentRemoved(false);
        }
    }

    // The drawer and up button are unlocked only while the top of the fragment stack is the menu.
    // Disabling always locks the drawer closed. peek throws on an empty stack, so this must not be
    // called before a fragment is pushed.
    public void setDrawer(boolean enable) {
        if (enable) {
            String currentStackTitle = mFragmentStack.peek();
            if (currentStackTitle.equals(MENU_TAG)) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void checkPushInit(Bundle savedInstanceState) {
        // Push data is read only on a fresh start. After a restore the intent is not parsed again,
        // so the same push is not routed twice.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            mSavedInstanceBool = false;
            if (extras == null) {
                mPushBool = false;
            } else if (extras.getString("com.parse.Data") != null) {
                mJsonData = extras.getString("com.parse.Data");
                mPushBool = true;
                try {
                    JSONObject mJsonObject = new JSONObject(mJsonData);

                    // stringFrom stays empty when "from" is absent, and such a push is still
                    // routed. Only "check" and "invite" cancel push handling.
                    String stringFrom = "";
                    if (mJsonObject.has("from")) {
                        if (mJsonObject.getString("from") != null) {
                            stringFrom = mJsonObject.getString("from");
                        } else {
                            stringFrom = "check";
                        }
                    }

                    if (!stringFrom.equals("check")) {

                        String pushId = null;
                        String pushTitle = "";
                        ArrayList<String> kidIdArray = null;
                        DestType dt = null;

                        if (mJsonObject.has("id")) {
                            if (mJsonObject.getString("id") != null) {
                                pushId = mJsonObject.getString("id");
                            }
                        }
                        if (mJsonObject.has("title")) {
                            if (mJsonObject.getString("title") != null) {
                                pushTitle = mJsonObject.getString("title");
                            } else {
                                pushTitle = null;
                            }
                        }

                        if (mJsonObject.has("kidIdArray")) {
                            if (mJsonObject.getString("kidIdArray") != null) {
                                kidIdArray = new ArrayList<>();
                                Timber.v("KID ID ARRAY IS: %s", mJsonObject.getString("kidIdArray"));
                                // kidIdArray arrives as one string. It is split on commas and
                                // every character outside A-Z, a-z and 0-9 is dropped. For
                                // example, ["a1","b2"] gives a1 and b2.
                                String[] mCurrentKidIdArrayStringArray = mJsonObject.getString("kidIdArray").split(",");
                                for (String s : mCurrentKidIdArrayStringArray) {
                                    Timber.v("String: %s", s);
                                    kidIdArray.add(s.replaceAll("[^A-Za-z0-9]", ""));
                                }
                            }
                        }

                        // dest is parsed in its own try, so a bad dest leaves dt null while the
                        // push is still routed. JSONObject.get throws when a key is absent, so
                        // missing any of the four keys drops the whole dest.
                        if (mJsonObject.has("dest")) {
                            JSONObject jDest;
                            try {
                                jDest = mJsonObject.getJSONObject("dest");
                                if (jDest != null) {
                                    if (jDest.length() > 0) {
                                        Timber.v("110033 SET NEW DEST TYPE ON CREATE");
                                        String mSchoolId = null;
                                        String mSchoolName = null;
                                        String mSchoolDisplayName = null;
                                        // This stays -1 only if dest_type is present but getInt is
                                        // never reached. On success, all four fields come from the
                                        // JSON.
                                        int mDestType = -1;
                                        boolean mIsFromPush = true;
                                        if (jDest.get("school_id") != null) {
                                            mSchoolId = jDest.getString("school_id");
                                        }
                                        if (jDest.get("school_name") != null) {
                                            mSchoolName = jDest.getString("school_name");
                                        }
                                        if (jDest.get("school_display_name") != null) {
                                            mSchoolDisplayName = jDest.getString("school_display_name");
                                        }
                                        if (jDest.get("dest_type") != null) {
                                            //noinspection MagicConstant
                                            mDestType = jDest.getInt("dest_type");
                                        }
                                        dt = new DestType(mSchoolId, mSchoolName, mSchoolDisplayName, mDestType, mIsFromPush);
                                    }
                                }
                            } catch (JSONException e) {
                                Timber.v("Error no splash 2");
                                e.printStackTrace();
                            }
                        }

                        initOnResumeFetchBool = true;

                        // Invite pushes skip routing and clear both push flags, so the splash
                        // below starts as on a normal launch. Every other push shows the loading
                        // overlay and marks the notice controller as fetching before routing.
                        if (!stringFrom.equals("invite")){
                            showPushLoading(true, true);
                            NoticeController.getDefaultController(this).setFetchingPush(true);
                            checkPushWhichObjToSendToSplash(stringFrom, pushId, pushTitle, kidIdArray, dt);
                        } else {
                            mPushBool = false;
                            hasPush = false;
                        }

                    } else {
                        // "check" pushes are dropped the same way, which falls through to the
                        // splash.
                        mPushBool = false;
                        hasPush = false;
                    }
                } catch (JSONException e1) {
                    Timber.v("Error no splash 1");
                }
            } else {
                Timber.v("Error no splash 18");
            }
        } else {
            // Both branches set mSavedInstanceBool. A restored activity therefore never adds a new
            // splash on top of its restored fragments.
            extras = getIntent().getExtras();
            if (extras == null) {
                mPushBool = false;
                mSavedInstanceBool = true;
            } else {
                mSavedInstanceBool = true;
            }
        }
        Timber.v("Error no splash 5");
        // Without push data or saved state, start from the splash fragment
        if (!mPushBool && !mSavedInstanceBool) {
            initOnResumeFetchBool = true;
            Timber.v("Error no splash 4");
            mSplashFragment = SplashFragment.newInstance();
            doTransaction();
        }

        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PushHelper.createPushChannel("push_notification_channel", getString(R.string.app_name), this);
        }

        // The permission check runs on every init, whether or not the launch came from a push.
        PushPermission.checkPermissions(this);
    }

    // Needs a logged-in current user and a support action bar. Multi users get ChoseMultiFragment
    // tagged "multi_drawer", and others get ChoseSingleFragment tagged "single_drawer".
    private void initDrawer() {
        mDrawerLayout = findViewById(R.id.drawer_layout);
        setActionBarFont(findViewById(R.id.action_bar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);

        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                // Only multi users have the current role data refreshed when the drawer closes.
                if (((User) ParseUser.getCurrentUser()).isMultiUser()) {
                    RealmController.INSTANCE.getMCurrentUserRoleLiveData().refresh();
                }
            }
        };
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);
        // Matches the toggle's indicator to the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();

        Fragment fragment;
        if ((((User) ParseUser.getCurrentUser()).isMultiUser())) {
            fragment = ChoseMultiFragment.Companion.newInstance(true);
            getSupportFragmentManager().beginTransaction().add(R.id.container_drawer, fragment, "multi_drawer").commit();
        } else {
            fragment = new ChoseSingleFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container_drawer, fragment, "single_drawer").commit();
        }

    }

    // Assumes the toolbar's first child is its title TextView. Also assumes the font file exists
    // under assets/fonts/ with the name given in R.string.tyra_font.
    private void setActionBarFont(Toolbar toolbar) {
        TextView mTitle = (TextView) toolbar.getChildAt(0);
        String fontName = "fonts/" + getString(R.string.tyra_font);
        Typeface myTypeface = Typeface.createFromAsset(getAssets(), fontName);
        mTitle.setTypeface(myTypeface);
    }

    // Saves an empty bundle so no fragment state is restored
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

    // Restarts the activity instead of restoring its state
    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        // The saved state is always empty, so the activity is started again with the same intent
        // extras and this instance finishes. The base restore is never called.
        goToFirstPageActivity(FirstPageActivity.this, getIntent().getExtras(), true);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is consumed even when the drawer is disabled, so it never reaches the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            if (drawerEnabled) {
                if (mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    mDrawerLayout.openDrawer(GravityCompat.START);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Builds the splash from the push payload and queues it through doTransaction.
    private void checkPushWhichObjToSendToSplash(String lastString, String extraData, String extraData2, ArrayList<String> lastMessageArgs, DestType destType) {
        Timber.v("Error no splash 18");
        mSplashFragment = SplashFragment.newInstance(extraData, lastString, extraData2, lastMessageArgs, destType);
        doTransaction();
        mSavedInstanceBool = false;
    }

    // Requires mSplashFragment to be set. The splash is added, not replaced, as the first
    // fragment. The transaction is handed to the view model's commit value rather than committed
    // here.
    private void doTransaction() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment's toString() is used as both its tag and its back-stack name, so it can
        // later be found from the entry in mFragmentStack.
        SPLASH_TAG = mSplashFragment.toString();
        // A tag and its title are pushed together so both stacks stay at the same depth.
        mFragmentStack.add(SPLASH_TAG);
        mFragmentTitles.add(getString(R.string.tyra_splash));
        transaction.add(R.id.container, mSplashFragment, SPLASH_TAG);
        transaction.addToBackStack(SPLASH_TAG);
        mViewModel.getMCommit().setValue(transaction);
        mViewModel.setMSplashInitialized(true);
    }

    @Override
    public void OnGoToMenuFrSplash(String lastNotice, String extraData, boolean isFileShare) {
        Fragment fragment = MenuFragment.newInstance(lastNotice, extraData, isFileShare);
        MENU_TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // replace removes the splash from the container, and addToBackStack records the change so
        // popping this entry brings the previous fragment back. The splash tag stays below the
        // menu tag in mFragmentStack.
        transaction.replace(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(MENU_TAG);
        mFragmentStack.add(MENU_TAG);
        mFragmentTitles.add(getString(R.string.tyra_menu_first_page));
        mViewModel.getMCommit().setValue(transaction);
    }

    // Same as OnGoToMenuFrSplash, but the menu also receives the push payload and the last child's
    // class and id.
    @Override
    public void OnGoToMenuFrSplashPush(String lastString, String extraData,
                                       String extraData2, ArrayList<String> lastMessageArgs,
                                       String lastKidClass, String lastKidId,
                                       boolean isFileShare, DestType destType) {
        Fragment fragment = MenuFragment.newInstance(lastString, extraData, extraData2, lastMessageArgs, lastKidClass, lastKidId, isFileShare, destType);
        MENU_TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(MENU_TAG);
        mFragmentStack.add(MENU_TAG);
        mFragmentTitles.add(getString(R.string.tyra_menu_first_page));
        mViewModel.getMCommit().setValue(transaction);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // getTimeInMillis returns epoch milliseconds, so the Swedish locale does not change the
        // stored value.
        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putLong("check_pin", Calendar.getInstance(new Locale("sv", "SE")).getTimeInMillis()).apply();
        // This stays true while paused, and onResume sets it back to false.
        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putBoolean("on_push_pause", true).apply();
        // Realm state is saved only when a user is logged in and a realm is selected.
        if (RealmController.INSTANCE != null && ParseUser.getCurrentUser() != null) {
            if (RealmController.INSTANCE.getCurrentRealm() != null) {
                Timber.v("7171717 ON PAUSE SAVE TO REALM PERSISTANCE");
                RealmController.INSTANCE.realmPersistence(FirstPageActivity.this).save(FirstPageActivity.this);
            }
        }
        try {
            // User roles are cleared on every pause. A failure is only logged, so onPause still
            // finishes.
            BaseDataFactory.getBaseDataController(FirstPageActivity.this).clearUserRoles();
        } catch (Exception e) {
            e.printStackTrace();
            Timber.w("onPause: ERROR SETTING USERROLES ARRAYS TO NULL");
        }
    }


    // There are three paths. If the app controller is not running, it is only started. On the
    // first run after mRunAppState was false, the flag is set and an ActiveState is published.
    // Only on later resumes can the pin overlay be shown. The prefs reset and the connection check
    // run on every path.
    @Override
    protected void onResume() {
        super.onResume();
        if (AppController.INSTANCE.isRunning()) {
            mOnResume = true;
            if (mViewModel.getMRunAppState()) {
                User user = ((User) ParseUser.getCurrentUser());

                if (user.isMultiUser()) {
                    if (mShowPin) {
                        // The pin is not shown while hasPush or goingToPush is set.
                        if (!hasPush && !goingToPush) {
                            showMultiPinRelLay(true);
                        }
                    }
                }
                // The dispatch receives mShowPin as it was before this resume. The next line then
                // sets it from isMultiUser(), so a multi user is asked for the pin starting with
                // the following resume, not this one.
                mViewModel.callAppStateDispatch(true, mShowPin);
                mShowPin = user.isMultiUser();
            } else {
                mViewModel.setMRunAppState(true);
                // The pin is flagged only when init has completed and mShowPin is set.
                mViewModel.getMActive().setValue(new ActiveState(true, mViewModel.getMInit() && mShowPin));
            }
        } else {
            AppController.INSTANCE.startRunning();
        }

        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putBoolean("on_push_pause", false).apply();

        mViewModel.getInternetLiveData().checkConnection(mInternetSnackBars);
    }

    public void showMultiPinRelLay(final boolean show) {
        // Showing waits 500 ms, while hiding runs at once. The user and mShowPin are read when the
        // runnable runs, not when it is posted. A hide request for a single user, or with mShowPin
        // false, does nothing, so the overlay keeps its current state.
        mMultiPinHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (((User) ParseUser.getCurrentUser()).isMultiUser()) {
                    if (mShowPin) {
                        // Skip if the pin view is already visible; close the drawer before showing it
                        if (show) {
                            if (isPinCodeVisible()) {
                                return;
                            }
                            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                                mDrawerLayout.closeDrawer(GravityCompat.START);
                            }
                            // The view starts fully transparent before it is made visible, so it
                            // fades in over mediumAnim instead of appearing at full opacity.
                            mRelLay.setAlpha(0f);
                            mRelLay.setVisibility(View.VISIBLE);

                            // The null listener clears one left from an earlier animation, because
                            // a view reuses a single ViewPropertyAnimator.
                            mRelLay.animate()
                                    .alpha(1f)
                                    .setDuration(mediumAnim)
                                    .setListener(null);

                            // The toolbar is hidden together with the overlay. The hide branch
                            // below does not make it visible again.
                            showToolbar(false);
                        } else {
                            mRelLay.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }, show ? 500 : 0);
    }

    private void showToolbar(boolean show) {
        Toolbar toolbar = findViewById(R.id.action_bar);
        if (show) {
            toolbar.setVisibility(View.VISIBLE);
        } else {
            toolbar.setVisibility(View.GONE);
        }
    }

    // peek() throws EmptyStackException on an empty stack, which is caught below. The top tag must
    // belong to a MenuFragment, and only staff realms refresh the children status.
    private void updateMenuFragment() {
        try {
            if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment) {
                MenuFragment fragment = ((MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG));
                if (fragment != null) {
                    if (RealmController.INSTANCE.getCurrentRealm() != null) {
                        if (RealmController.INSTANCE.getCurrentRealm().isStaff()) {
                            fragment.updateChildrenInStatus();
                        }
                    }
                }
            }
        } catch (EmptyStackException e) {
            Timber.e(e);
        }
    }

    public void callNoticeController() {
        Timber.v("CALL FETCH NOTIFICATIONS");
        NoticeController.getDefaultController(FirstPageActivity.this).checkActiveRealmFetchNotices(FirstPageActivity.this, false, new NoticeController.FetchedCallback() {
            @Override
            public void allFetched() {
                Timber.v("ALL FETCHED CALLED!");
                // The stack is checked here instead of catching EmptyStackException, because
                // peek() on an empty stack would throw inside the callback.
                if (mFragmentStack != null && !mFragmentStack.isEmpty()) {
                    if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment) {
                        MenuFragment fragment = ((MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG));
                        if (fragment != null) {
                            Realm realm = RealmController.INSTANCE.getCurrentRealm();
                            if (realm != null) {
                                // Non-staff users get their menu badges updated. For staff, the
                                // options menu is rebuilt instead.
                                if (!realm.isStaff()) {
                                    fragment.updateBadges();
                                } else {
                                    invalidateOptionsMenu();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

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
                goingToPush = false;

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
                        if (e == null) {
                            goToBox(pChildBoxObj.getObjectId(), pChildBoxObj.getString("kidName"), pChildBoxObj.get("kidImage") != null ? pChildBoxObj.getParseFile("kidImage").getUrl() : null, true, false, orgType);
                        } else {
                            goingToPush = false;
                        }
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
                goingToPush = false;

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
                    if (e == null) {
                        goToSetIllness(object.getObjectId(), object.getString("kidName"), false, null);
                    } else {
                        goingToPush = false;
                    }
                }
            });
        }

    }

	/** After the kid named by a push has been fetched from Parse, route to
	 * {@link #goToIsIllParentFragment} if the fetch succeeded. */
	private void onKidLoaded(ParseObject object, ParseException e) {
		// In the Parse callback convention, a null exception means the fetch succeeded. On failure
		// this method returns without navigating and does nothing with the exception, so a push
		// for a kid that cannot be loaded opens no screen.
		if (e == null) {
			// The kid is built from the fetched object only inside the success branch, so the
			// object is never read when an error was reported. Parse does not guarantee a usable
			// object in that case.
			goToIsIllParentFragment(Kid.fromParseObjectWithOutCheckingData(object));
		}
	}


    // Opens the parent module matching the given module name for the selected kid.
    @Override
    public void onGoToPModules(int portModuleId,
                               String portModuleName,
                               String currentStaffUid,
                               String schoolName,
                               Kid selectedChild,
                               String schoolId) {
        // Dispatch is by display string: portModuleName is compared with localized resource
        // strings. It must be non-null, and a name that matches no branch opens nothing and leaves
        // both stacks untouched.
        if (portModuleName.equals(
                getString(R.string.tyra_box_module))) {
            String imgSrc = null;
            // imgSrc stays null when the kid has no image, and goToBox receives that null.
            if (selectedChild.getImage() != null) {
                imgSrc = selectedChild.getImage();
            }

            // The box opens with the kid's id, name and image, followed by the flags true and
            // false and a null last argument.
            goToBox(selectedChild.getId(),
                    selectedChild.getKidName(),
                    imgSrc,
                    true,
                    false,
                    null);
        } else {
            if (portModuleName.equals(
                    getString(R.string.tyra_port_module))) {
                // If the kid has no name, "??" is shown instead; a kid without a start date passes 0.
                String kidName = selectedChild.getKidName() != null ?
                        selectedChild.getKidName() : "??";
                String portImg = null;
                if (selectedChild.getImage() != null) {
                    portImg = selectedChild.getImage();
                }

                // The port also passes the start date in milliseconds since the epoch.
                goToPort(selectedChild.getId(),
                        kidName,
                        portImg,
                        selectedChild.getStartDate() != null ? selectedChild.getStartDate().getTime() : 0,
                        false,
                        null,
                        false,
                        null);
            } else {
                if (portModuleName.equals(
                        getString(R.string.tyra_notes_module))) {
                    // Notes opens through its factory with the kid's id and name. The two trailing
                    // flags are both false.
                    openFragmentFactory(NotesOverviewFragment.getFragmentFactory(selectedChild.getId(),
                            selectedChild.getKidName(),
                            false,
                            false));
                } else if (portModuleName.equals(
                        getString(R.string.tyra_schedule_module))) {
                    String kidName = "";
                    if (selectedChild.getKidName() != null) {
                        kidName = selectedChild.getKidName();
                    } else {
                        kidName = "??";
                    }
                    String title = checkName(kidName,
                            getString(R.string.firstpage_times),
                            true);
                    // This branch pushes the title before the fragment exists and passes the same
                    // title into the fragment. It does not call setTitle itself.
                    mFragmentTitles.add(title);
                    Fragment fragment = null;
                    // The name falls back to "??" as above. A missing department or department id
                    // is passed on as null.
                    fragment = ScheduleParentFragment.newInstance(selectedChild.getId(),
                            (selectedChild.getKidName() != null) ? selectedChild.getKidName() : "??",
                            (selectedChild.getDepartment() != null) ? selectedChild.getDepartment() : null,
                            (selectedChild.getDepartmentId() != null) ? selectedChild.getDepartmentId() : null,
                            title,
                            false, false,
                            true,
                            null
                    );

                    // The fragment's own toString() is its tag, so every opened instance gets a
                    // distinct tag even when the same module is opened twice. The same string is
                    // used for the fragment tag, the back stack entry name and the mFragmentStack
                    // entry, so all three stay in step.
                    SCHEDULE_P_TAG = fragment.toString();

                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    // peek() must run before the new tag is pushed, because the screen being
                    // covered is the one to hide. It also needs a non-empty stack, since
                    // Stack.peek() throws EmptyStackException otherwise.
                    Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    // The covered screen is hidden rather than replaced. It keeps its state and
                    // view and is shown again when this entry is popped.
                    if (topFragment != null) fragmentTransaction.hide(topFragment);
                    fragmentTransaction.add(R.id.container, fragment, fragment.toString());
                    fragmentTransaction.addToBackStack(SCHEDULE_P_TAG);
                    mFragmentStack.add(SCHEDULE_P_TAG);
                    // The transaction goes to the view model's commit holder instead of being
                    // committed here.
                    mViewModel.getMCommit().setValue(fragmentTransaction);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_forum_module))) {
                    // Forum and statistics only show a short "not made" toast. No fragment is
                    // added and neither stack changes.
                    Toast.makeText(this,
                            getString(R.string.tyra_module_not_made),
                            Toast.LENGTH_SHORT).show();
                } else if (portModuleName.equals(
                        getString(R.string.tyra_contact_module))) {
                    // The arguments Bundle is empty. CONTACT_TAG is taken before the transaction
                    // so addToBackStack and mFragmentStack use the same value.
                    ContactsModuleFragment contactsModule = new ContactsModuleFragment();
                    Bundle args = new Bundle();
                    CONTACT_TAG = contactsModule.toString();

                    contactsModule.setArguments(args);

                    FragmentTransaction contactTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) contactTransaction.hide(oldFragment);
                    contactTransaction.add(R.id.container, contactsModule, contactsModule.toString());
                    contactTransaction.addToBackStack(CONTACT_TAG);
                    mFragmentStack.add(CONTACT_TAG);
                    // The contacts title comes from getContactsTitle() rather than the module
                    // name, and it is the value both pushed and shown.
                    String mTitle = getContactsTitle();
                    mFragmentTitles.add(mTitle);
                    mViewModel.getMCommit().setValue(contactTransaction);
                    setTitle(mTitle);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_food_module))) {
                    // Food keeps its tag in a local rather than a field, so nothing outside this
                    // branch can refer to the opened instance afterwards.
                    FoodModuleFragment foodModule = new FoodModuleFragment();
                    Bundle args = new Bundle();
                    String foodTag = foodModule.toString();

                    foodModule.setArguments(args);

                    FragmentTransaction foodTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) foodTransaction.hide(oldFragment);
                    foodTransaction.add(R.id.container, foodModule, foodModule.toString());
                    foodTransaction.addToBackStack(foodTag);
                    mFragmentStack.add(foodTag);
                    // Food, class list, old-style events and lost and found push portModuleName
                    // itself as the title, so the title stack holds the localized string that
                    // selected the branch.
                    mFragmentTitles.add(portModuleName);
                    mViewModel.getMCommit().setValue(foodTransaction);
                    setTitle(portModuleName);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_blogg_module))) {

                    // The blog factory is given null and true. It does not use the selected kid.
                    openFragmentFactory(BlogPortFragment.getFactory(null, true));
                } else if (portModuleName.equals(
                        getString(R.string.tyra_doc_module))) {
                    // Documents are keyed by school and staff uid only.
                    goToDocs(schoolId, currentStaffUid);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_class_list))) {

                    // The class list is a DepartmentFragment with an empty Bundle, tracked through
                    // DEPARTMENT_TAG.
                    Fragment departmentModule = new DepartmentFragment();
                    Bundle args = new Bundle();
                    DEPARTMENT_TAG = departmentModule.toString();

                    departmentModule.setArguments(args);

                    FragmentTransaction departmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) departmentTransaction.hide(oldFragment);
                    departmentTransaction.add(R.id.container,
                            departmentModule,
                            departmentModule.toString());
                    departmentTransaction.addToBackStack(DEPARTMENT_TAG);
                    mFragmentStack.add(DEPARTMENT_TAG);
                    mFragmentTitles.add(portModuleName);
                    mViewModel.getMCommit().setValue(departmentTransaction);
                    setTitle(portModuleName);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_stats_module))) {
                    Toast.makeText(this,
                            getString(R.string.tyra_module_not_made),
                            Toast.LENGTH_SHORT).show();
                } else if (portModuleName.equals(
                        getString(R.string.tyra_upload_module))) {
                    // Upload passes its Companion directly as the factory.
                    openFragmentFactory(UploadFragment.Companion);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_events_module))) {
                    // Event3 is looked up on the first active school of the current realm, so the
                    // realm and that chain must all be non-null here. With Event3 active, the
                    // calendar list opens through the factory. Otherwise the older events list is
                    // pushed by hand below.
                    boolean event3 = RealmController.INSTANCE
                            .getCurrentRealm().getFirstActive()
                            .getSchoolSubClass()
                            .isModuleActive(Module.Event3);
                    if (event3) {
                        openFragmentFactory(EventsCalendarListFragment.getFragmentFactory());
                    } else {
                        Fragment eventsModule = EventsFragment.newInstance();
                        EVENTS_TAG = eventsModule.toString();

                        FragmentTransaction eventTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                        if (oldFragment != null) eventTransaction.hide(oldFragment);
                        eventTransaction.add(R.id.container,
                                eventsModule,
                                eventsModule.toString());
                        eventTransaction.addToBackStack(EVENTS_TAG);
                        mFragmentStack.add(EVENTS_TAG);
                        mFragmentTitles.add(portModuleName);
                        mViewModel.getMCommit().setValue(eventTransaction);
                        setTitle(portModuleName);
                    }
                } else if (portModuleName.equals(
                        getString(R.string.tyra_parent_sick_module))) {
                    // Registering illness passes the kid's id and name, true and null. The no-sick
                    // module hands goToIsIllParentFragment the whole Kid.
                    goToSetIllness(selectedChild.getId(),
                            selectedChild.getKidName(),
                            true,
                            null);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_no_sick_module))) {
                    goToIsIllParentFragment(selectedChild);
                } else if (portModuleName.equals(
                        getString(R.string.tyra_obs_module))) {

                    // The observations history is tagged and titled as the observations module,
                    // but the toolbar shows the selected kid's name instead. That is why the
                    // pushed title and setTitle differ here.
                    Fragment observationsModule = ObsHistoryFragment.Companion.newInstance(currentStaffUid);

                    OBSERVATIONS_TAG = observationsModule.toString();

                    FragmentTransaction departmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) departmentTransaction.hide(oldFragment);
                    departmentTransaction.add(R.id.container,
                            observationsModule,
                            OBSERVATIONS_TAG);
                    departmentTransaction.addToBackStack(OBSERVATIONS_TAG);
                    mFragmentStack.add(OBSERVATIONS_TAG);
                    mFragmentTitles.add(getString(R.string.tyra_obs_module));
                    mViewModel.getMCommit().setValue(departmentTransaction);
                    setTitle(selectedChild.getKidName());
                } else if (portModuleName.equals(
                        getString(R.string.tyra_ska_module))) {
                    // SKA opens only on API 23 (Android M) and later. Older devices get a toast,
                    // and nothing is pushed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Fragment skaFragment = SkaFragment.Companion.newInstance();

                        SKA_TAG = skaFragment.toString();

                        FragmentTransaction skaTransaction = getSupportFragmentManager().beginTransaction();
                        Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                        if (oldFragment != null) skaTransaction.hide(oldFragment);
                        skaTransaction.add(R.id.container,
                                skaFragment,
                                SKA_TAG);
                        skaTransaction.addToBackStack(SKA_TAG);
                        mFragmentStack.add(SKA_TAG);
                        mFragmentTitles.add(getString(R.string.tyra_ska_module));
                        mViewModel.getMCommit().setValue(skaTransaction);
                        setTitle(getString(R.string.tyra_ska_module));
                    } else {
                        Toast.makeText(this,
                                getString(R.string.ska_android_five_temp_text),
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (portModuleName.equals(
                        getString(R.string.tyra_lost_and_found_module))) {
                    // newInstance receives null, and its arguments are then replaced with an empty
                    // Bundle before the transaction is built.
                    Fragment lostAndFoundModule = LostAndFoundFragment.Companion.newInstance(null);
                    Bundle args = new Bundle();
                    LOST_AND_FOUND_TAG = lostAndFoundModule.toString();

                    lostAndFoundModule.setArguments(args);

                    FragmentTransaction departmentTransaction = getSupportFragmentManager().beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                    // This branch hides the result of peek() without the null check the other
                    // branches use.
                    departmentTransaction.hide(oldFragment);
                    departmentTransaction.add(R.id.container,
                            lostAndFoundModule,
                            lostAndFoundModule.toString());
                    departmentTransaction.addToBackStack(LOST_AND_FOUND_TAG);
                    mFragmentStack.add(LOST_AND_FOUND_TAG);
                    mFragmentTitles.add(portModuleName);
                    mViewModel.getMCommit().setValue(departmentTransaction);

                    // Only the toolbar gets the extended title. mFragmentTitles above received the
                    // plain module name.
                    String act_title = getString(R.string.tyra_lost_and_found_module);
                    Realm mRealm = RealmController.INSTANCE.getCurrentRealm();
                    if (mRealm != null) {
                        // Append the school name when the user's active roles span several schools
                        if (!mRealm.isStaff() && mRealm.getActiveUserRoles().size() > 1) {
                            List<String> schools = new ArrayList();
                            for (UserRole role : mRealm.getActiveUserRoles()) {
                                schools.add(role.getSchool());
                            }
                            // The HashSet collapses repeated schools, so several roles at one
                            // school count once.
                            Set<String> set = new HashSet<>(schools);
                            if (set.size() > 1) {
                                act_title += ": " + UIUtilsKotlinKt.getSchoolName(this, schoolId, false);
                            }
                        }
                    }

                    setTitle(act_title);
                } else if (portModuleName.equals(
                        getString(R.string.main_invoice_spain))) {
                    // The invoice screen takes currentStaffUid, and the resource string
                    // main_invoice_spain serves as module key, stack title and toolbar title
                    // alike.
                    InvoiceTrackingParentFragment invoiceModule = InvoiceTrackingParentFragment.Companion.newInstance(currentStaffUid);
                    INVOICE_PARENT_TAG = invoiceModule.toString();

                    FragmentTransaction invoiceTransaction = getSupportFragmentManager()
                            .beginTransaction();
                    Fragment oldFragment = getSupportFragmentManager()
                            .findFragmentByTag(mFragmentStack.peek());
                    if (oldFragment != null) invoiceTransaction.hide(oldFragment);
                    invoiceTransaction.add(R.id.container,
                            invoiceModule,
                            INVOICE_PARENT_TAG);
                    invoiceTransaction.addToBackStack(INVOICE_PARENT_TAG);
                    mFragmentStack.add(INVOICE_PARENT_TAG);
                    mFragmentTitles.add(getString(R.string.main_invoice_spain));
                    mViewModel.getMCommit().setValue(invoiceTransaction);
                    setTitle(getString(R.string.main_invoice_spain));
                }
            }
        }
    }

    // Opens the absence screen for one child on top of the current screen and records its tag and
    // title in the navigation stacks.
    private void goToIsIllParentFragment(Kid child) {
        Fragment fragment = AbsenceChildFragment.newInstance(child);
        // The fragment's toString serves as its tag, its back-stack name and its stack entry, so a
        // later findFragmentByTag(mFragmentStack.peek()) finds this instance.
        IS_ILL_MODULE_FRAGMENT_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // mFragmentStack must not be empty here, because Stack.peek throws EmptyStackException on
        // an empty stack. If no fragment carries the top tag, nothing is hidden and the new
        // fragment is simply added over whatever is showing.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }
        // add rather than replace keeps the previous fragment in the manager, only hidden, so its
        // state survives until this one is popped.
        ft.add(R.id.container, fragment, fragment.toString());
        // The back-stack entry carries the same tag, so popping by that name reaches this
        // transaction.
        ft.addToBackStack(IS_ILL_MODULE_FRAGMENT_TAG);
        // Tag and title are pushed together so both stacks keep the same depth; index i in
        // mFragmentTitles is the title of the fragment tagged at index i in mFragmentStack.
        mFragmentStack.add(IS_ILL_MODULE_FRAGMENT_TAG);
        mFragmentTitles.add(getString(R.string.firstpage_sick_info));
        // This method never commits the transaction itself; it is handed to the view model's
        // MCommit value, and whatever observes that value decides when it runs.
        mViewModel.getMCommit().setValue(ft);

        setTitle(getString(R.string.firstpage_sick_info));
    }

    private String getContactsTitle() {
        SharedPreferences preferences = getSharedPreferences("1002", Context.MODE_PRIVATE);
        boolean isMultipleSchools = false;
        String schoolName = "";

        // The school name appears only when more than one school is stored; a missing key or a
        // count of 0 or 1 gives the plain module title.
        if (preferences.contains("schools_count") && preferences.getInt("schools_count", 0) > 1) {
            // Roles are matched by identity (==) against the current role. If none matches,
            // schoolName stays empty while the multi-school title format is still used.
            for ( UserRole role : RealmController.INSTANCE.getCurrentRealm().getActiveUserRoles()) {
                if (role == RealmController.INSTANCE.getMCurrentUserRole()) {
                    schoolName = UIUtilsKotlinKt.getSchoolName(this,  role.getSchool(), false);
                }
            }
            isMultipleSchools = true;
        }
        if (isMultipleSchools) {
            return getString(R.string.tyra_for_school_string, getString(R.string.tyra_contact_module), schoolName);
        } else {
            return getString(R.string.tyra_contact_module);
        }
    }

    // Builds a possessive title from the first word of firstName only, e.g. "Anna Maria" is cut to
    // "Anna" before the suffix check. When firstName is null, lastName is returned unchanged and
    // may itself be null.
    private String checkName(String firstName, String lastName, boolean isTeacher) {
        if (firstName != null) {
            String[] parts = firstName.trim().split(" ");
            firstName = parts[0];

            String languageCode = Locale.getDefault().getLanguage();
            // Only one character is compared, so this can match only while the owning-suffix
            // resource is exactly one character long.
            if ((!firstName.isEmpty() && firstName.substring(firstName.length() - 1).equals(getString(R.string.tyra_owning_abr_swe_format)))
                    || languageCode.equals("es")
                    || languageCode.equals("ca")) {
                // For Spanish and Catalan no suffix is added; lastName is capitalized and a null
                // lastName becomes "". In the other branch, where the name already ends in the
                // owning character, lastName reaches the format unchanged.
                if (languageCode.equals("es") || languageCode.equals("ca")) {
                    if (lastName != null) {
                        lastName = StringUtils.capitalize(lastName);
                    } else {
                        lastName = "";
                    }
                    return getString(R.string.firstpage_title_check_name_and_genetive, firstName, lastName);
                } else {
                    return getString(R.string.firstpage_title_check_name_and_genetive, firstName, lastName);
                }

            } else {
                // append the genitive suffix to the first name
                firstName = firstName + getString(R.string.tyra_owning_abr);
                return getString(R.string.firstpage_title_check_name_and_genetive, firstName, lastName);
            }
        } else {
            //otherwise return last name
            return lastName;
        }
    }

    // Opens the module whose localized name equals filterName. Matching is on display text, so a
    // renamed string resource changes which branch runs. filterPosition is not read. systemName is
    // used only by the documentation branch. A name that matches no branch does nothing.
    @Override
    public void onGoToSelectSchoolClass(int filterPosition, String filterName, String systemName) {
                // Every branch that calls mFragmentStack.peek() needs a non-empty stack;
                // java.util.Stack throws EmptyStackException when it is empty.
                if(filterName.equals(getString(R.string.tyra_contact_module))){

            Fragment myFragment = new ContactsModuleFragment();
            Bundle args = new Bundle();
            // Fragment.toString() differs per instance, so the tag names this one fragment. The
            // same string is used for the container tag, the back-stack entry and mFragmentStack,
            // so a later peek() can find the fragment again by tag.
            CONTACT_TAG = myFragment.toString();
            myFragment.setArguments(args);
            // Hide, add and addToBackStack go into one transaction, so popping that back-stack
            // entry both removes the new fragment and shows the hidden one again.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            // findFragmentByTag returns null when no fragment carries the top tag. Hiding is then
            // skipped and the new fragment is added anyway.
            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(CONTACT_TAG);
            // Push the tag and title together: mFragmentStack and mFragmentTitles are parallel
            // stacks, and a push to only one would pair later titles with the wrong screens.
            mFragmentStack.add(CONTACT_TAG);
            mFragmentTitles.add(filterName);
            // The transaction is not committed here. It is handed to the view model's MCommit
            // value, and whatever observes that value applies it.
            mViewModel.getMCommit().setValue(ft);
            // setTitle runs immediately, even though the fragment is only added once the posted
            // transaction is applied.
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_food_module))){

            Fragment myFragment = new FoodModuleFragment();
            Bundle args = new Bundle();
            String FOOD_TAG = myFragment.toString();
            myFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(FOOD_TAG);
            mFragmentStack.add(FOOD_TAG);
            mFragmentTitles.add(filterName);
            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_blogg_module))){

            // Blog, upload and statistics go through openFragmentFactory, so their stack
            // bookkeeping is not done in this method.
            openFragmentFactory(BlogPortFragment.getFactory(null, true));

        } else if(filterName.equals(getString(R.string.tyra_schedule_module))){

            // Unlike most branches, this one calls no setArguments. The fragment keeps whatever
            // newInstance() gave it.
            Fragment myFragment = ScheduleChooseWhichFragment.Companion.newInstance();
            SCHEDULE_CHOOSE_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            // The tag is passed from the stored field rather than from a second toString() call.
            // It is the same value either way.
            ft.add(R.id.container, myFragment, SCHEDULE_CHOOSE_TAG);
            ft.addToBackStack(SCHEDULE_CHOOSE_TAG);
            mFragmentStack.add(SCHEDULE_CHOOSE_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_groups_module))){

            Fragment myFragment = new GroupsFragment();
            GROUPS_T_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(GROUPS_T_TAG);
            mFragmentStack.add(GROUPS_T_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_doc_module))){
            // Documentation is the only branch that passes systemName on.
            goToDocs(systemName, null);

        } else if(filterName.equals(getString(R.string.tyra_alvifen))){

            Fragment myFragment = new DepartmentFragment();
            Bundle args = new Bundle();
            DEPARTMENT_TAG = myFragment.toString();
            myFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


            //must hide current fragment
            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(DEPARTMENT_TAG);
            mFragmentStack.add(DEPARTMENT_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(filterName);

        } else if(filterName.equals(getString(R.string.tyra_upload_module ))){
            openFragmentFactory(UploadFragment.Companion);

        } else if(filterName.equals(getString(R.string.tyra_calendar_module ))){
            Timber.v("NOT USED" );

        } else if(filterName.equals(getString(R.string.tyra_events_module))){

            // Event3 decides which events screen opens. This chain needs a current realm with an
            // active entry and a school subclass; none of these is checked for null here.
            boolean module = RealmController.INSTANCE.getCurrentRealm()
                    .getFirstActive()
                    .getSchoolSubClass().isModuleActive(admin.admin.invoice.Module.Event3);

            // With Event3 active, the calendar list opens through the factory path. Otherwise the
            // older EventsFragment is stacked by hand below.
            if (module) {
               openFragmentFactory(EventsCalendarListFragment.getFragmentFactory());
            } else {
                Fragment myFragment = EventsFragment.newInstance();
                EVENTS_TAG = myFragment.toString();
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


                if (currentFragment != null) {
                    ft.hide(currentFragment);
                }

                ft.add(R.id.container, myFragment, myFragment.toString());
                ft.addToBackStack(EVENTS_TAG);
                mFragmentStack.add(EVENTS_TAG);
                mFragmentTitles.add(filterName);

                mViewModel.getMCommit().setValue(ft);
                setTitle(filterName);
            }
        } else if(filterName.equals(getString(R.string.tyra_parent_sick_module))){
            // The sick module opens through goToSick, called with false and no extra data.
            goToSick(false, null);
        } else if(filterName.equals(getString( R.string.tyra_obs_module ))){
            Fragment myFragment = ObservationsMainFragment.Companion.newInstance();
            OBSERVATIONS_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, OBSERVATIONS_TAG);
            ft.addToBackStack(OBSERVATIONS_TAG);

            mFragmentStack.add(OBSERVATIONS_TAG);
            // The title pushed here comes from the resource, not from filterName. The two are
            // equal, because the branch is only reached when they match.
            mFragmentTitles.add(getString(R.string.tyra_obs_module));

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.tyra_obs_module));

        } else if(filterName.equals(getString( R.string.tyra_ska_module ))){

            // Below API 23 (M) only a toast is shown. The return comes before any transaction or
            // stack change, so the stacks stay unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                Toast.makeText(this, getString(R.string.ska_android_five_temp_text), Toast
                        .LENGTH_SHORT).show();

                return;
            }


            Fragment myFragment = SkaFragment.Companion.newInstance();
            SKA_TAG = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, SKA_TAG);
            ft.addToBackStack(SKA_TAG);
            mFragmentStack.add(SKA_TAG);
            mFragmentTitles.add(getString(R.string.tyra_ska_module));

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.tyra_ska_module));
        } else if(filterName.equals(getString( R.string.tyra_lost_and_found_module ))){

            // This fragment is built with newInstance(null), and then setArguments is given a new,
            // empty Bundle.
            Fragment myFragment = LostAndFoundFragment.Companion.newInstance(null);
            Bundle args = new Bundle();
            LOST_AND_FOUND_TAG = myFragment.toString();
            myFragment.setArguments(args);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            ft.hide(currentFragment);

            ft.add(R.id.container, myFragment, myFragment.toString());
            ft.addToBackStack(LOST_AND_FOUND_TAG);
            mFragmentStack.add(LOST_AND_FOUND_TAG);
            mFragmentTitles.add(filterName);

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.tyra_lost_and_found_module));

        } else if(filterName.equals(getString( R.string.main_invoice_spain ))){
            // Invoice tracking follows the same hide, add and push pattern as observations, with
            // its tag kept in INVOICE_TRACKING_OVER_VIEW.
            Fragment myFragment = InvoiceTrackingOverviewFragment.Companion.newInstance();
            INVOICE_TRACKING_OVER_VIEW = myFragment.toString();
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


            if (currentFragment != null) {
                ft.hide(currentFragment);
            }

            ft.add(R.id.container, myFragment, INVOICE_TRACKING_OVER_VIEW);
            ft.addToBackStack(INVOICE_TRACKING_OVER_VIEW);

            mFragmentStack.add(INVOICE_TRACKING_OVER_VIEW);
            mFragmentTitles.add(getString(R.string.main_invoice_spain));

            mViewModel.getMCommit().setValue(ft);
            setTitle(getString(R.string.main_invoice_spain));

        } else if(filterName.equals(getString( R.string.tyra_stats_module ))){

            // The arguments are an empty string, true and false, in the factory's order.
            openFragmentFactory(StatisticsBlogChartsFragment.getFragmentFactory("", true, false));


        } else if(filterName.equals(getString(R.string.tyra_admin_module))){


            // The cast assumes the Parse user subclass is User. A null current user means no user
            // is signed in, and the branch then does nothing, with no toast.
            User users = (User) ParseUser.getCurrentUser();
            if(users!=null) {
                // Demo accounts cannot open administration. Only a toast is shown, and the stacks
                // stay unchanged.
                if (!users.getDemo()) {
                    Fragment myFragment = new SuperUserFragment();
                    Bundle args = new Bundle();
                    TAG_SUPER_USER = myFragment.toString();
                    myFragment.setArguments(args);
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();


                    //must hide current fragment
                    Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


                    if (currentFragment != null) {
                        ft.hide(currentFragment);
                    }

                    ft.add(R.id.container, myFragment, myFragment.toString());
                    ft.addToBackStack(TAG_SUPER_USER);

                    mFragmentStack.add(TAG_SUPER_USER);
                    // The pushed title is "administration" text, not filterName, so the title
                    // stack can differ from the menu label that opened this screen.
                    mFragmentTitles.add(getString(R.string.tyra_administration));

                    mViewModel.getMCommit().setValue(ft);
                    setTitle(getString(R.string.tyra_administration));

                } else {
                    Toast.makeText(this, getString(R.string.settings_demo_account), Toast
                            .LENGTH_SHORT).show();
                }
            }

        }

    }

    // Only the second argument is used to open the documents overview.
    private void goToDocs(String first, String argument) {
        openFragmentFactory(DocumentsOverviewFragment.getNewInstance(argument));
    }

    /**
     * Lets the fragment on top of the stack handle the back press (closing pickers, dialogs or unsaved-change
     * prompts) before removing it; minimizes the app when there is nothing to go back to.
     */
    @Override
    public void onBackPressed() {
        // While the PIN code screen is visible, back never dismisses it; the app is sent to the
        // background instead.
        if (isPinCodeVisible()) {
            minimizeApp();
            return;
        }
        // Back is handled here only when the view model is not initialising, no push is present or
        // pending, the back stack has entries and the splash has finished. In every other case the
        // app is minimised instead of popping anything.
        if (!mViewModel.getMInit() && !hasPush && !goingToPush && getSupportFragmentManager().getBackStackEntryCount() != 0 && mViewModel.getMSplashInitialized()) {
            getSharedPreferences("1002", Context.MODE_PRIVATE);
            // This is reset on every press. Any check below can clear it, and it alone decides
            // whether super.onBackPressed() pops the fragment manager's back stack.
            mNotDismissCheckInOut = true;
            // Stack.peek() throws EmptyStackException if mFragmentStack is empty, so this relies
            // on it holding a tag whenever the back stack is non-empty. If no fragment has that
            // tag, the result is null, every instanceof check below fails, and the press falls
            // through to a plain removal and pop.
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // On the menu, back never pops the menu. It closes the open drawer first and minimises
            // only when the drawer is already closed. Neither happens unless
            // checkIfDialogAttached() returns true.
            if (fragment instanceof MenuFragment) {
                // This looks the fragment up again by MENU_TAG rather than casting the peeked one.
                // If MENU_TAG matches nothing, the press does nothing at all.
                MenuFragment frag = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG);
                if (frag != null) {
                    mNotDismissCheckInOut = frag.checkIfDialogAttached();
                    if (mNotDismissCheckInOut) {

                        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            mDrawerLayout.closeDrawer(GravityCompat.START);
                        } else {
                            minimizeApp();
                        }
                    }
                }
            } else if (fragment instanceof SplashFragment) {
                // Back is swallowed while the splash is on top: nothing is removed and super is
                // not called.
                Timber.v("IGNORE BACK PRESS IN SPLASH!!");
            } else {

                // Removal is on by default, and each fragment check below can veto it.
                boolean removeFrag = true;

                if (fragment instanceof LostAndFoundAddFragment) {
                    // If nothing has LOST_AND_FOUND_ADD_TAG, the fragment is removed without
                    // asking, even if it holds data.
                    LostAndFoundAddFragment lostAndFoundAddFragment = (LostAndFoundAddFragment) getSupportFragmentManager().findFragmentByTag(LOST_AND_FOUND_ADD_TAG);
                    if (lostAndFoundAddFragment != null) {
                        boolean hasImages = lostAndFoundAddFragment.checkIfDataExist();
                        removeFrag = !hasImages;
                        if (hasImages) {
                            lostAndFoundAddFragment.showCheckDialog();
                            mNotDismissCheckInOut = false;
                        }
                    }
                }

                if (fragment instanceof CheckInOutFragment) {
                    CheckInOutFragment checkInOutFragment = (CheckInOutFragment) getSupportFragmentManager().findFragmentByTag(CHECK_IN_OUT_TAG);
                    if (checkInOutFragment != null) {
                        // Removal and the back-stack pop both follow checkIfDialogAttached(), so a
                        // false result leaves the fragment fully in place.
                        removeFrag = checkInOutFragment.checkIfDialogAttached();
                        mNotDismissCheckInOut = removeFrag;
                    }
                }

                // keep the custom action bar while a picker is being closed
                boolean removeActionBar = true;

                // Back is used up closing the time picker: the fragment, the back stack and the
                // custom action bar all stay for this press.
                if (fragment instanceof EditWeekScheduleKotlin) {
                    EditWeekScheduleKotlin frag = (EditWeekScheduleKotlin) getSupportFragmentManager().findFragmentByTag(EDIT_WEEK_TAG);
                    if (frag != null) {
                        if (frag.getMTimePickerIsShowing()) {
                            removeActionBar = false;
                            removeFrag = false;
                            mNotDismissCheckInOut = false;
                            frag.hideTimePicker();
                        } else {
                            mNotDismissCheckInOut = true;
                        }
                    }
                }

                if (fragment instanceof EditWeeksScheduleKotlin) {
                    EditWeeksScheduleKotlin frag = (EditWeeksScheduleKotlin) getSupportFragmentManager().findFragmentByTag(EDIT_WEEKS_TAG);
                    if (frag != null) {
                        // Only one picker is closed per press, in the order time, then week, then
                        // frequency. For example, with the time and week pickers both open, the
                        // first press hides the time picker and the second hides the week picker.
                        if (frag.getMTimePickerIsShowing() || frag.getMWeekPickerIsShowing() || frag.getMFrequencyPickerIsShowing()) {
                            removeActionBar = false;
                            removeFrag = false;
                            mNotDismissCheckInOut = false;

                            if (frag.getMTimePickerIsShowing()) {
                                frag.hideTimePicker();
                            } else if (frag.getMWeekPickerIsShowing()) {
                                frag.hideWeekPicker();
                            } else if (frag.getMFrequencyPickerIsShowing()) {
                                frag.hideFrequencyPicker();
                            }

                        } else {
                            mNotDismissCheckInOut = true;
                        }
                    }
                }

                if (fragment instanceof EditWeekPersScheduleKotlin) {
                    EditWeekPersScheduleKotlin frag = (EditWeekPersScheduleKotlin) getSupportFragmentManager().findFragmentByTag(EDIT_WEEK_PERS_TAG);
                    if (frag != null) {
                        if (frag.getMTimePickerIsShowing()) {
                            removeActionBar = false;
                            removeFrag = false;
                            mNotDismissCheckInOut = false;
                            frag.hideTimePicker();
                        } else {
                            mNotDismissCheckInOut = true;
                        }
                    }
                }

                // This is the same one-picker-per-press handling as the EditWeeksScheduleKotlin
                // check above, using EDIT_PERS_WEEKS_PERS_TAG.
                if (fragment instanceof EditWeeksPersScheduleKotlin) {
                    EditWeeksPersScheduleKotlin frag = (EditWeeksPersScheduleKotlin) getSupportFragmentManager().findFragmentByTag(EDIT_PERS_WEEKS_PERS_TAG);
                    if (frag != null) {
                        if (frag.getMTimePickerIsShowing() || frag.getMWeekPickerIsShowing() || frag.getMFrequencyPickerIsShowing()) {
                            removeActionBar = false;
                            removeFrag = false;
                            mNotDismissCheckInOut = false;

                            if (frag.getMTimePickerIsShowing()) {
                                frag.hideTimePicker();
                            } else if (frag.getMWeekPickerIsShowing()) {
                                frag.hideWeekPicker();
                            } else if (frag.getMFrequencyPickerIsShowing()) {
                                frag.hideFrequencyPicker();
                            }

                        } else {
                            mNotDismissCheckInOut = true;
                        }
                    }
                }
                if (fragment instanceof MultiEditUserFragment) {
                    MultiEditUserFragment frag = (MultiEditUserFragment) getSupportFragmentManager().findFragmentByTag(MULTI_EDIT_USER);
                    if (frag != null) {
                        Timber.v("92200211 FRAGMENT CHECK MULTI EDIT FRAG NOT NULL");
                        // When opened from the create flow, back goes to the admin screen through
                        // goBackToAdminFromEditMultiUser(). In that case neither removeFragment()
                        // nor the back-stack pop runs here.
                        if (frag.checkFromCreate()) {
                            Timber.v("92200211 FRAGMENT IS FR CREATE");
                            goBackToAdminFromEditMultiUser();
                            removeFrag = false;
                            mNotDismissCheckInOut = false;
                        } else {
                            Timber.v("92200211 FRAGMENT IS NOOOOT FR CREATE");
                        }
                    } else {
                        Timber.v("92200211 FRAGMENT IS NULL");
                    }
                }
                if (fragment instanceof KidSettingsFragment) {
                    // These flags only record what is being left; the fragment is still removed
                    // normally.
                    callShowViewAgainBool = true;
                }
                if (fragment instanceof AttendanceFragment || fragment instanceof DepartmentFragment) {
                    mCheckChangedClass = true;
                }

                // This casts the peeked fragment directly instead of looking it up by tag. With
                // unsaved changes, the early return skips the action bar reset, removeFragment()
                // and the pop, leaving that to the dialog.
                if (fragment instanceof AdminLockedScheduleFragment) {
                    AdminLockedScheduleFragment adminLockedScheduleFragment = (AdminLockedScheduleFragment) fragment;
                    if (adminLockedScheduleFragment.hasUnSavedChanges()) {
                        adminLockedScheduleFragment.showChangedUnsavedDialog();
                        return;
                    }
                }

                if (fragment instanceof SkaAddEditDocumentFragment) {
                    SkaAddEditDocumentFragment skaAddEditDocumentFragment = (SkaAddEditDocumentFragment) getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
                    if (skaAddEditDocumentFragment != null) {
                        boolean hasChanges = skaAddEditDocumentFragment.hasChanges();
                        boolean visibleOptions = skaAddEditDocumentFragment.isShowingOptions();

                        // Either visible options or unsaved changes keep the fragment. Open
                        // options take precedence: they are closed first, and the unsaved-changes
                        // dialog shows only on a later press.
                        removeFrag = !hasChanges && !visibleOptions;

                        if (visibleOptions) {
                            skaAddEditDocumentFragment.showOptions(false);
                            mNotDismissCheckInOut = false;
                        } else if (hasChanges) {
                            skaAddEditDocumentFragment.setupBackDialog();
                            mNotDismissCheckInOut = false;
                        }
                    }
                }

                if (fragment instanceof SkaAddTextCardFragment) {
                    SkaAddTextCardFragment skaAddTextCardFragment = (SkaAddTextCardFragment) getSupportFragmentManager().findFragmentByTag(SKA_ADD_TEXT_CARD_TAG);
                    if (skaAddTextCardFragment != null) {
                        boolean hasChanges = skaAddTextCardFragment.hasChanges();
                        // With unsaved changes, the back dialog is shown and the fragment is kept;
                        // without them it is removed at once.
                        removeFrag = !hasChanges;
                        if (hasChanges) {
                            skaAddTextCardFragment.setupBackDialog();
                            mNotDismissCheckInOut = false;
                        }
                    }
                }

                // This runs after all the checks above, so their side effects on the flags and
                // dialogs have already happened. A true result from onBackPress() ends the press
                // before the action bar reset, removeFragment() and super.onBackPressed().
                if (fragment instanceof CustomOnBackPressHandling) {
                    CustomOnBackPressHandling customOnBackPressHandlingFrag = (CustomOnBackPressHandling) fragment;
                    if (customOnBackPressHandlingFrag.isHandlingOnBackPress()) {
                        if (customOnBackPressHandlingFrag.onBackPress(this)) return;
                    }
                }

                // The action bar is reset to title, home and a transparent logo only if a custom
                // view is set. removeActionBar is false only while a picker is being closed.
                if (removeActionBar) {
                    if (getSupportActionBar().getCustomView() != null) {
                        Timber.v("REMOVE CUSTOM VIEW!!!");
                        getSupportActionBar().setCustomView(null);
                        getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);
                    }
                }

                // removeFragment() runs before super.onBackPressed(). The two are independent, so
                // a fragment can be removed without a pop, or popped without removeFragment().
                if (removeFrag) {
                    removeFragment();
                }

                if (mNotDismissCheckInOut) {
                    super.onBackPressed();
                }

            }
        } else {
            minimizeApp();
        }
    }

    // Starting the home screen sends the app to the background without finishing this activity.
    // FLAG_ACTIVITY_NEW_TASK is needed because the launcher runs in its own task.
    public void minimizeApp() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Timber.e(e);
            // If launching home throws, for example when no activity handles the home intent,
            // moveTaskToBack(true) sends the whole task to the back instead.
            moveTaskToBack(true);
        }
    }

    // Goes back one screen. It pops both stacks and then re-shows whatever is now on top.
    private void removeFragment() {
        mFragmentStack.pop();
        mFragmentTitles.pop();
        // Precondition: the stack holds at least two entries. If the popped tag was the last one,
        // peek() throws EmptyStackException.
        if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment) {
            MenuFragment tog = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG);
            // If the menu fragment cannot be found by MENU_TAG, this branch does nothing. No
            // transaction is handed over and the title is left unchanged.
            if (tog != null){
                FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
                Fragment fooF = getSupportFragmentManager().findFragmentByTag(MENU_TAG);
                // Consumed once, so the profile dialog is reopened only on the first return after
                // the flag was set.
                if (callShowViewAgainBool) {
                    tog.setDialogVisibleFrProfile();
                    callShowViewAgainBool = false;
                }
                final SharedPreferences pref = getSharedPreferences("1002", Context.MODE_PRIVATE);
                if (RealmController.INSTANCE.getCurrentRealm().isStaff()) {
                    // Staff only: the department name is re-checked once after a change, and the
                    // children's status is refreshed on every return.
                    if (mCheckChangedClass){
                        tog.checkDepartmentName();
                        mCheckChangedClass = false;
                    }
                    Timber.v("89891133 ON BACK");
                    tog.updateChildrenInStatus();
                } else {
                    // Non-staff users get a transparent logo and refreshed badges instead.
                    getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
                    pref.getBoolean("check_on_back", false);
                    tog.updateBadges();
                }

                // Clears the "upd_mods" flag once the menu is visible again, so it is acted on at
                // most once per setting.
                if (pref.getBoolean("upd_mods", false)) {
                    pref.edit().putBoolean("upd_mods", false).apply();
                }

                if (fooF != null) {
                    foo.show(fooF);
                }
                // The transaction is handed to the view model rather than committed here. Nothing
                // is hidden or shown until it is committed.
                mViewModel.getMCommit().setValue(foo);
            }
        } else {
            FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
            Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fooF != null) {
                foo.show(fooF);
            }
            mViewModel.getMCommit().setValue(foo);
            // The title comes from the parallel stack, which is why the two stacks must stay in
            // step. The menu branch above does not set a title.
            setTitle(mFragmentTitles.peek());
        }
    }

    // Opens the settings screen on top of the current one. The bundle passed as arguments is
    // empty.
    public void onGoToMySettings(final ParseObject parseObject) {
        Fragment settingsModuleFragment = new SettingsModuleFragment();

        Bundle bundle = new Bundle();

        // Fragment.toString() includes the instance identity, so each opened screen gets its own
        // tag. The same string is used for the fragment tag, the back stack entry and
        // mFragmentStack.
        SETTINGS_TAG = settingsModuleFragment.toString();

        settingsModuleFragment.setArguments(bundle);

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        // The previous screen is hidden, not replaced. It stays added with its state, and
        // removeFragment can show it again by tag.
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, settingsModuleFragment, settingsModuleFragment.toString());
        foo.addToBackStack(SETTINGS_TAG);
        // Push order matches the pop order in removeFragment: tag here, then title below.
        mFragmentStack.add(SETTINGS_TAG);
        final String title = getString(R.string.firstpage_settings);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void OnGoToAddEvent(Event event) {
        // The true flag and the null third argument are passed through to AddEditEventFragment
        // unchanged.
        Fragment addEventFragment = AddEditEventFragment.newInstance(
                event, true, null);

        ADD_EVENT_TAG = addEventFragment.toString();

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, addEventFragment, addEventFragment.toString());
        foo.addToBackStack(ADD_EVENT_TAG);
        mFragmentStack.add(ADD_EVENT_TAG);
        final String title = getString(R.string.firstpage_add_event);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }
    @Override
    public void onGoToCheck(boolean out){

        String title;
        // The check-in or check-out choice decides both the title and the fragment mode.
        if (out)
            title = getString(R.string.firstpage_check_out);
        else title = getString(R.string.firstpage_check_in);
        //the boolean out tells us if check in or out
        Fragment checkInOutFragment = CheckInOutFragment.newInstance(out);

        CHECK_IN_OUT_TAG = checkInOutFragment.toString();

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, checkInOutFragment, checkInOutFragment.toString());
        foo.addToBackStack(CHECK_IN_OUT_TAG);
        mFragmentStack.add(CHECK_IN_OUT_TAG);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void onGoToChildContactDetailsFragment(Parent realmP, Relative realmR) {
        // Display option 10 is DISPLAY_SHOW_HOME (2) | DISPLAY_SHOW_TITLE (8). It leaves out
        // DISPLAY_SHOW_CUSTOM (16), so the title shows again once the custom view is cleared.
        // requireNonNull throws if the activity has no action bar.
        if (Objects.requireNonNull(getSupportActionBar()).getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            // show home and title
            getSupportActionBar().setDisplayOptions(10);
        }
        Fragment childContactDetailsFragment = ChildContactDetailsFragment.newInstance(realmP, realmR);

        // This tag lives only in a local, so no field keeps it. The screen is reached only through
        // mFragmentStack.
        String ContactDetailsTag = childContactDetailsFragment.toString();


        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, childContactDetailsFragment, childContactDetailsFragment.toString());
        foo.addToBackStack(ContactDetailsTag);
        mFragmentStack.add(ContactDetailsTag);
        final String title = getString(R.string.tyra_contact_module);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }
    // Shared by the alternative-contact add and edit paths. ADD_EDIT_ALTERNATIVE_CONTACT_TAG
    // always holds the tag of the most recently opened instance.
    private void goToAddEditAlternativeContact(
            contact.Action action, Relative relative, String parentName,
            Boolean photoTaken) {
        Fragment fragment = AddEditAlternativeContactFragment.newInstance(
                action, relative, parentName, photoTaken);

        ADD_EDIT_ALTERNATIVE_CONTACT_TAG = fragment.toString();


        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, fragment, fragment.toString());
        foo.addToBackStack(ADD_EDIT_ALTERNATIVE_CONTACT_TAG);
        mFragmentStack.add(ADD_EDIT_ALTERNATIVE_CONTACT_TAG);
        final String title = getString(R.string.firstpage_add_alternative_contact);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void goToAddEditContactFragment(contact.Action action, SchoolContact contact, Substitute substitute) {

        ContactsAddEditContactFragment fragment = ContactsAddEditContactFragment.newInstance(
                action, contact, substitute);

        // This tag is fixed, unlike the others. If two of these screens are on the stack at once,
        // findFragmentByTag resolves only one of them.
        CONTACTS_ADD_EDIT_CONTACT_TAG = "ContactsAddEditContactFragment.TAG";

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }
        foo.add(R.id.container, fragment, CONTACTS_ADD_EDIT_CONTACT_TAG);
        foo.addToBackStack(CONTACTS_ADD_EDIT_CONTACT_TAG);
        mFragmentStack.add(CONTACTS_ADD_EDIT_CONTACT_TAG);
        String title;
        // Only the three ADD actions get the "add" title. Every other Action, including null, gets
        // the "edit" title.
        if (action == ADD_PARENT ||
                action == ADD_RELATIVE ||
                action == ADD_SUBSTITUTE) {
            title = getString(R.string.firstpage_add_contact);
        } else {
            title = getString(R.string.firstpage_edit_contact);
        }
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void goBackToSubsAfterDeletingSubstitute(Substitute substitute, contact.Action action) {

        ContactsSubsFragment fragment =
                ContactsSubsFragment.newInstance();
        String CONTACTS_SUB_TAG = fragment.toString();

        FragmentTransaction foo = getSupportFragmentManager().beginTransaction();
        Fragment fooF = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fooF != null) {
            foo.hide(fooF);
        }

        // Runs on the new fragment before it is added or committed, so at that point it has no
        // host or view.
        fragment.doEitherAddEditDeleteSub(substitute, action);

        foo.add(R.id.container, fragment, fragment.toString());
        foo.addToBackStack(CONTACTS_SUB_TAG);
        mFragmentStack.add(CONTACTS_SUB_TAG);
        final String title = getString(R.string.firstpage_sub_pool);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(foo);
        setTitle(title);
    }

    @Override
    public void OnGoToPortFrChild(alvifen.Kid kid) {
        // Same action bar reset as in onGoToChildContactDetailsFragment, but without the null
        // check. A missing action bar would throw NullPointerException here.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            // show home and title
            getSupportActionBar().setDisplayOptions(10);
        }
        // A missing start date is passed as 0 epoch milliseconds rather than null.
        goToPort(kid.getId(), kid.getKidName(), kid.getImage(),
                (kid.getStartDate() == null) ? 0 : kid.getStartDate().getTime(), false,
                null, false, null);
    }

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

    // Opens the absence screen for one child. childsName is used only in the title; childObjId,
    // admin and destType go to the fragment.
    private void goToSetIllness(String childObjId, String childsName, boolean admin, DestType destType) {
        Fragment fragment = AbsenceChildFragment.newInstance(childObjId, admin, destType);
        // One string serves as the fragment tag, the back-stack entry name and the mFragmentStack
        // entry. The next push can find this fragment only through
        // findFragmentByTag(mFragmentStack.peek()).
        String TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If no fragment matches the top tag, nothing is hidden and the new fragment is layered
        // over the current one. This can happen when the top entry's transaction has not been
        // committed yet.
        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if ( previous != null ) {
            transaction.hide(previous);
        }
        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(TAG);
        // The tag is pushed before the transaction is committed, so mFragmentStack already names
        // this fragment while the commit is still pending.
        mFragmentStack.add(TAG);
        String mTitle = getString(R.string.firstpage_set_sick, childsName);

        // When the current realm is not staff, the title gets a leading space. The same padded
        // string goes into mFragmentTitles, so a title restored from the stack matches the one
        // shown now.
        if (!RealmController.INSTANCE.getCurrentRealm().isStaff()) {
            mTitle = " " + mTitle;
        }
        mFragmentTitles.add(mTitle);
        // The transaction is passed on uncommitted. Everything it needs, including the hide, the
        // add and the back-stack name, must be set before this line.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(mTitle);
    }

    // This only forwards to checkPushWhichFragmentToOpen. Note that the target takes where first
    // and objId second, the reverse of this callback's parameters.
    @Override
    public void onGoTPush(String objId, String where, String objIdDep, List<String> kidObjIds, DestType destType) {
        Timber.v("10012 GO TO PUSH CHECK WHICH PUSH");
        checkPushWhichFragmentToOpen(where, objId, objIdDep, kidObjIds, destType);
    }

    // Routes an admin menu choice to its screen. Some cases build the fragment push inline, some
    // go through openFragmentFactory, and some wait for the current user role before anything is
    // shown.
    @Override
    public void OnGoTSuperWhichFragment(SuperUserMenuOption admOption) {
        switch (admOption) {
            case Schedule: {
                // The role is fetched asynchronously, so the push below happens only when done()
                // runs. The screen appears later than the menu tap, and if done() never runs,
                // nothing opens.
                RealmController.INSTANCE.getCurrent(FirstPageActivity.this, null, null, new UserRoleCallback() {
                    @Override
                    public void done(UserRole userRole, ParseException e) {
                        // If there is an error or no role, the tap has no visible effect.
                        if (e != null || userRole == null) {
                            return;
                        }
                        // The fragment receives the school's staff-checking setting from the
                        // role's school subclass.
                        Fragment fragment = SuperScheduleChooserFragment.newInstance(userRole.getSchoolSubClass().getStaffChecking());
                        String TAG = fragment.toString();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                        if ( previous != null ) {
                            transaction.hide(previous);
                        }
                        transaction.add(R.id.container, fragment, fragment.toString());
                        transaction.addToBackStack(TAG);
                        mFragmentStack.add(TAG);
                        String mTitle = getString(R.string.admin_attendance_schedule);
                        mFragmentTitles.add(mTitle);
                        mViewModel.getMCommit().setValue(transaction);
                        setTitle(mTitle);
                    }
                });
                break;
            }
            // Both menu options lead to the same multi-user flow.
            case CreateSchoolAccount:
            case ManageSchoolAccount: {
                User user = (User) ParseUser.getCurrentUser();
                // A demo user gets only a toast, and no screen is opened.
                if (!user.getDemo()) {
                    RealmController.INSTANCE.getCurrent(FirstPageActivity.this, null, null, new UserRoleCallback() {
                        @Override
                        public void done(UserRole userRole, ParseException e) {
                            // If there is an error or no role, the tap has no visible effect.
                            if (e == null && userRole != null) {
                                Timber.v("82828233 BF HAS MULTI USER");
                                // has() tests whether the multi_user key is present on the school,
                                // not what its value is. A school with the key set to any value
                                // goes to editing; otherwise a new multi user is created.
                                if (userRole.getSchoolPointer().has("multi_user")) {
                                    Timber.v("82828233 HAS MULTI USER");
                                    Timber.v("82828233 HAS MULTI USER TRUE");
                                    // null and false are passed as the edit arguments when no
                                    // particular user is preselected.
                                    goToEditMultiUser(null, false);
                                } else {
                                    Timber.v("82828233 GO TO CREATE MULTI");
                                    goToCreateMultiUser();
                                }
                            }
                        }
                    });
                } else {
                    Toast.makeText(FirstPageActivity.this, getString(R.string.settings_demo_account), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case BlogAndPort: {
                Fragment fragment = SuperBlogPortFragment.newInstance();
                String TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                // The tag here is the same fragment.toString() value that the other cases pass
                // directly.
                transaction.add(R.id.container, fragment, TAG);
                transaction.addToBackStack(TAG);
                mFragmentStack.add(TAG);
                String mTitle = getString(R.string.admin_blogg_port);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            // These screens are opened through openFragmentFactory instead of the inline push used
            // by the other cases.
            case Absence: {
                openFragmentFactory(AdminAbsenceFragment.Factory);
                break;
            }
            case Statistics: {
                openFragmentFactory(StatisticsSettingsFragment.Factory);
                break;
            }
            case SuperInvoiceModules: {
                openFragmentFactory(ManageInvoicesFragment.Factory);
                break;
            }
            case Document: {
                openFragmentFactory(DocumentSettingsFragment.Factory);
                break;
            }
            case Contacts: {
                Fragment fragment = new SuperContactsFragment();
                // The tag is kept in SUPER_CONTACT_TAG so that later contact callbacks can refer
                // to this screen's back-stack entry.
                SUPER_CONTACT_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(SUPER_CONTACT_TAG);
                mFragmentStack.add(SUPER_CONTACT_TAG);
                String mTitle = getString(R.string.firstpage_contacts);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case PaymentInvoices: {
                Fragment fragment = InvoiceTrackingAdminFragment.Companion.newInstance();
                // The tag is kept in SUPER_INVOICE_SPAIN_TAG, and it is overwritten each time this
                // option is chosen.
                SUPER_INVOICE_SPAIN_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(SUPER_INVOICE_SPAIN_TAG);
                mFragmentStack.add(SUPER_INVOICE_SPAIN_TAG);
                String mTitle = getString(R.string.main_invoice_spain);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case Events: {
                openFragmentFactory(AdminEventsFragment.getFragmentFactory());
                break;
            }
            case Classrooms: {
                Fragment fragment = new SuperChangeDepsFragment();
                // The tag is kept in SUPER_DEPS_CHANGE_TAG for the department callbacks that
                // return to this screen.
                SUPER_DEPS_CHANGE_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(SUPER_DEPS_CHANGE_TAG);
                mFragmentStack.add(SUPER_DEPS_CHANGE_TAG);
                String mTitle = getString(R.string.firstpage_change_deps);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case ManageUsers: {
                Fragment fragment = new ManageUsersTodoFragmentKotlin();
                // The tag is kept in INVITE__TAG for the manage-users flow that returns to this
                // screen.
                INVITE__TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(INVITE__TAG);
                mFragmentStack.add(INVITE__TAG);
                String mTitle = getString(R.string.admin_invite_read);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
            case Children: {
                Fragment fragment = new SuperCheckChildrenToDoFragment();
                // The tag is kept in CHANGE_TAG_TAG for the child-editing screens that return
                // here.
                CHANGE_TAG_TAG = fragment.toString();
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
                if ( previous != null ) {
                    transaction.hide(previous);
                }
                transaction.add(R.id.container, fragment, fragment.toString());
                transaction.addToBackStack(CHANGE_TAG_TAG);
                mFragmentStack.add(CHANGE_TAG_TAG);
                String mTitle = getString(R.string.firstpage_choose);
                mFragmentTitles.add(mTitle);
                mViewModel.getMCommit().setValue(transaction);
                setTitle(mTitle);
                break;
            }
        }
    }

    // Pushes the locked-schedule admin screen with the same hide, add and record sequence, so the
    // back stack and both tag and title stacks stay aligned.
    @Override
    public void goToAdminLockedSchedule() {
        Fragment fragment = AdminLockedScheduleFragment.Companion.newInstance();
        String TAG = fragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // If the top tag matches no fragment, nothing is hidden and the new screen is added over
        // the current one.
        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (previous != null) {
            transaction.hide(previous);
        }
        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(TAG);
        mFragmentStack.add(TAG);
        String mTitle = getString(R.string.admin_lock_schedule);
        mFragmentTitles.add(mTitle);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(mTitle);
    }

    // Opens the multi-user verify screen on top of the current one. The tag is kept in
    // MULTI_CREATE_INFO.
    private void goToCreateMultiUser() {

        Timber.v("7171722 GO TO CREATE");

        Fragment fragment;
        fragment = new MultiCreateUserInfoVerifyFragment();

        MULTI_CREATE_INFO = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The current screen is hidden rather than replaced, so its view and state survive and a
        // later show() or back press brings it back unchanged.
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        // The same tag is used for the back-stack entry and for mFragmentStack, so a back press
        // and a manual pop remove matching entries.
        fragmentTransaction.addToBackStack(MULTI_CREATE_INFO);
        mFragmentStack.add(MULTI_CREATE_INFO);
        String title = getString(R.string.multi_user_create);
        mFragmentTitles.add(title);
        // The transaction is handed to the view model instead of being committed here. It takes
        // effect only when the observer of getMCommit() commits it.
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void OnGoTSuperEditDepFragment(ParseObject dep) {
        Fragment fragment;
        fragment = new SuperInChangeDepsFragment(dep);

        SUPER_IN_CHANGE_DEP_TAG = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SUPER_IN_CHANGE_DEP_TAG);
        mFragmentStack.add(SUPER_IN_CHANGE_DEP_TAG);
        String title = getString(R.string.firstpage_edit_remove_dep);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void OnGoBackTSuperChangeDepsFragment(ParseObject dep, boolean updated) {
        // popBackStack() is queued, not immediate, so the show transaction built below runs after
        // the edit screen has been removed.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        SuperChangeDepsFragment superChangeDepsFragment = (SuperChangeDepsFragment) getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);

        // The edit screen may have put a custom view in the action bar. Clearing it and restoring
        // home and title display makes the title set below visible again.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        if (superChangeDepsFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);
            // The list is updated before it is shown again, so it never appears with stale data.
            superChangeDepsFragment.onBackUpdateFields(dep, updated);
            if (fragmentPeek != null) {
                fragmentTransaction.show(fragmentPeek);
            }
            mViewModel.getMCommit().setValue(fragmentTransaction);

            setTitle(getString(R.string.firstpage_change_deps));
        } else {
            // Fallback when the list was not found by its stored tag. The new instance is pushed
            // as a fresh screen and gets a new tag. The arguments bundle is empty.
            Fragment fragment = new SuperChangeDepsFragment();
            Bundle bundle = new Bundle();

            SUPER_DEPS_CHANGE_TAG = fragment.toString();

            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fragmentPeek != null) {
                fragmentTransaction.hide(fragmentPeek);
            }
            fragmentTransaction.add(R.id.container, fragment, fragment.toString());
            fragmentTransaction.addToBackStack(SUPER_DEPS_CHANGE_TAG);
            mFragmentStack.add(SUPER_DEPS_CHANGE_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_change_deps));
            mViewModel.getMCommit().setValue(fragmentTransaction);
            setTitle(getString(R.string.firstpage_change_deps));
        }
    }

    @Override
    public void OnGoTSuperChangeChildrenFragment(boolean check) {
        Fragment fragment;
        fragment = SuperChangeChildrenFragment.newInstance(check);

        SUPER_CHILD_CHANGE_TAG = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SUPER_CHILD_CHANGE_TAG);
        mFragmentStack.add(SUPER_CHILD_CHANGE_TAG);
        String title = getString(R.string.firstpage_change_kids);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void OnGoTChildQueueList() {
        // Opens the queue list through the shared factory path instead of building the transaction
        // here.
        openFragmentFactory(Ss12kQueueListFragment.getFragmentFactory());
    }

    @Override
    public void OnGoTAddChildrenFragment() {
        Fragment fragment;
        fragment = new SuperAddChildFragment();
        // This tag is local and not kept in a field, so the add-child fragment is reached only
        // through mFragmentStack and the back stack.
        String tag = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String title = getString(R.string.first_page_add_children);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void onGoInToSubs() {
        Fragment fragment;
        fragment = ContactsSubsFragment.newInstance();

        CONTACT_SUBS_TAG = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(CONTACT_SUBS_TAG);
        mFragmentStack.add(CONTACT_SUBS_TAG);
        String title = getString(R.string.firstpage_sub_pool);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void onGoToAddAlternativeContact(contact.Action action, Relative relative, String s, Boolean aBoolean) {
        // Delegates to the shared add/edit flow with all arguments passed through unchanged.
        goToAddEditAlternativeContact(action, relative, s, aBoolean);
    }

    @Override
    public void onGoToAddEditContact(contact.Action action, SchoolContact schoolContact, Substitute substitute) {
        Fragment fragment = ContactsAddEditContactFragment.newInstance(action, schoolContact, substitute);
        String title;

        String tag = fragment.toString();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (fragmentPeek != null) {
            fragmentTransaction.hide(fragmentPeek);
        }

        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);

        // Only EDIT gets the edit title. ADD_PARENT, ADD_TEACHER, ADD_SUBSTITUTE and every other
        // action get the add title.
        if (action == contact.Action.ADD_PARENT || action == contact.Action.ADD_TEACHER || action == contact.Action.ADD_SUBSTITUTE) {
            title = getString(R.string.firstpage_add_contact);
        } else if (action == contact.Action.EDIT) {
            title = getString(R.string.firstpage_edit_contact);
        } else {
            title = getString(R.string.firstpage_add_contact);
        }
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(fragmentTransaction);

        setTitle(title);
    }

    @Override
    public void onGoBackToSubstitutes(Substitute substitute, contact.Action action) {

        // An edit was opened from the substitute's details, an add from the list itself: two
        // levels are popped after an edit, one after an add, keeping mFragmentStack, the back
        // stack and mFragmentTitles aligned.
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        if (action == contact.Action.EDIT) {
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        }

        // Looked up by the tag stored when the list was opened. The queued pops above have not run
        // yet when this lookup happens.
        ContactsSubsFragment contactsSubsFragment = (ContactsSubsFragment) getSupportFragmentManager().findFragmentByTag(CONTACT_SUBS_TAG);

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        if (contactsSubsFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // After the two pops, the top of mFragmentStack should be the substitute list's tag,
            // so this is the screen to show again.
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // The result is applied to the list before it becomes visible.
            contactsSubsFragment.doEitherAddEditDeleteSub(substitute, action);
            if (fragmentPeek != null) {
                fragmentTransaction.show(fragmentPeek);
            }
            mViewModel.getMCommit().setValue(fragmentTransaction);

            // The title is posted through runOnUiThread, which is a no-op wrapper when already on
            // the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(getString(R.string.firstpage_sub_pool));
                }
            });

        } else {
            // Fallback path: a fresh substitute list is pushed on top of whatever remains, and
            // CONTACT_SUBS_TAG now points to it.
            ContactsSubsFragment fragment = new ContactsSubsFragment();
            Bundle bundle = new Bundle();

            CONTACT_SUBS_TAG = fragment.toString();

            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentPeek = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fragmentPeek != null) {
                fragmentTransaction.hide(fragmentPeek);
            }
            fragmentTransaction.add(R.id.container, fragment, fragment.toString());
            fragmentTransaction.addToBackStack(CONTACT_SUBS_TAG);
            mFragmentStack.add(CONTACT_SUBS_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_sub_pool));
            mViewModel.getMCommit().setValue(fragmentTransaction);
            // The fresh list takes the result once the commit above has added it.
            new Handler().post(() -> fragment.doEitherAddEditDeleteSub(substitute, action));

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(getString(R.string.firstpage_sub_pool));
                }
            });
        }
    }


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


    /**
     * Goes back from camera
     */
    public void OnGoBackTSuperChangeDepFrPic(final Bitmap photo) {
        // The camera screen is the top entry, so it is popped from all three stacks before the
        // screen below it is looked up.
        this.mFrCamBool = false;
        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        // Popping mFragmentStack first makes the peek below return the screen under the camera.
        // Stack.pop and peek throw EmptyStackException on an empty stack, so this must only run
        // with the camera screen pushed.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        // The department editor is found by its stored tag, not by the stack top, so the photo
        // reaches it even if another screen lies between.
        SuperInChangeDepsFragment superInChangeDepsFragment = (SuperInChangeDepsFragment)
                FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_IN_CHANGE_DEP_TAG);
        if (superInChangeDepsFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            // popBackStack only enqueues the pop, so the outgoing fragment may still exist here.
            // The screen to show is chosen from mFragmentStack, which already reflects the pop.
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            superInChangeDepsFragment.updateWithNewPic(photo);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            // The transaction is handed to the view model instead of being committed here. Every
            // navigation step in this class goes through the same channel.
            mViewModel.getMCommit().setValue(transaction);
            final String title = getString(R.string.firstpage_edit_dep);
            // runOnUiThread runs the title change at once when already on the main thread and
            // posts it otherwise.
            FirstPageActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else {
            // The camera entry is already gone at this point, so the user lands on the previous
            // screen without the picture.
            Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Children settings
     */
    @Override
    public void onGoToChildrenProfiles(Kid kid) {
        // The tag comes from the fragment's toString, which differs per instance. The same string
        // serves as the fragment tag, the back stack name and the mFragmentStack entry, so later
        // lookups by it find this fragment.
        Fragment newfragment = KidSettingsFragment.newInstance(kid);
        KID_SETTINGS_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            // Hidden, not removed, so the screen below keeps its view and input when the user
            // comes back. Nothing is hidden when the stack top has no matching fragment.
            transaction.hide(currentlyDisplayedFragment);
        }
        transaction.add(R.id.container, newfragment, newfragment.toString());
        // The back stack name matches the mFragmentStack entry, so both describe the same screen.
        transaction.addToBackStack(KID_SETTINGS_TAG);
        mFragmentStack.add(KID_SETTINGS_TAG);
        String title = getString(R.string.tyra_my_kids);
        // The title is pushed alongside the tag so that going back can restore the title of the
        // screen underneath.
        mFragmentTitles.add(title);
        // The title is set directly here because this runs on the caller's thread, unlike the
        // camera returns, which go through runOnUiThread.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    /**
     * Adds a department
     */
    @Override
    public void OnGoTAddDepartmentFragment() {
        Fragment newfragment = new SuperAddDepartmentFragment();

        SUPER_ADD_DEP_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            transaction.hide(currentlyDisplayedFragment);
        }
        transaction.add(R.id.container, newfragment, newfragment.toString());
        transaction.addToBackStack(SUPER_ADD_DEP_TAG);
        mFragmentStack.add(SUPER_ADD_DEP_TAG);
        String title = getString(R.string.firstpage_add_dep_action_bar_label);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    /**
     * Takes pic for add dep
     */
    @Override
    public void OnGoTTakePicFrSuperAddDep(String callingMethod) {
        // Stored before the permission check so the picture can later be routed to the screen that
        // asked for it.
        this.mPicWhereFrom = callingMethod;
        checkCameraPermissions(false);
    }

    /**
     * Goes to library to select picture for add dep
     */
    @Override
    public void OnGoToLibFrSuperAddDep(String callingMethod) {
        this.mPicWhereFrom = callingMethod;
        checkLibraryPermissions(false);
    }

    /**
     * Goes back from cam to add dep screen
     */
    public void OnGoBackTSuperAddDepFrPic(Bitmap photo) {
        this.mFrCamBool = false;

        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        SuperAddDepartmentFragment superAddDepartmentFragment = (SuperAddDepartmentFragment)
                FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_ADD_DEP_TAG);
        if (superAddDepartmentFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            superAddDepartmentFragment.updateWithNewPic(photo);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            mViewModel.getMCommit().setValue(transaction);
        } else {
            Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Goes back from add dep to change deps
     */
    @Override
    public void OnGoBackTSuperChangeDepsDepAdded(ParseObject department) {
        // Here the FragmentManager pop comes before the stack pops. Either order works, since
        // popBackStack is only enqueued.
        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        SuperChangeDepsFragment superChangeDepsFragment = (SuperChangeDepsFragment)
                FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);
        // The add screen may have left a custom action bar view. It is removed and title display
        // restored, so the title set below is visible.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        if (superChangeDepsFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            // The change-departments screen is shown by its own tag, not by the stack top, because
            // after the pop it is expected to be the screen underneath.
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(SUPER_DEPS_CHANGE_TAG);
            // Hands the new department to the existing list before it is shown again.
            superChangeDepsFragment.onBackAddedDep(department);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            mViewModel.getMCommit().setValue(transaction);
            setTitle(getString(R.string.firstpage_change_deps));
        } else {
            // If the list screen is gone, for example because it was never opened in this session,
            // a fresh one is pushed as a new screen. Its tag replaces SUPER_DEPS_CHANGE_TAG.
            Fragment newfragment = new SuperChangeDepsFragment();
            // The arguments bundle is empty; the fragment is given one so getArguments does not
            // return null.
            Bundle args = new Bundle();
            SUPER_DEPS_CHANGE_TAG = newfragment.toString();

            newfragment.setArguments(args);
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (currentlyDisplayedFragment != null) {
                transaction.hide(currentlyDisplayedFragment);
            }
            transaction.add(R.id.container, newfragment, newfragment.toString());
            transaction.addToBackStack(SUPER_DEPS_CHANGE_TAG);
            mFragmentStack.add(SUPER_DEPS_CHANGE_TAG);
            String title = getString(R.string.firstpage_change_deps);
            mFragmentTitles.add(title);
            mViewModel.getMCommit().setValue(transaction);
            setTitle(title);
        }
    }

    /**
     * Goes to camera to add pic for child
     */
    @Override
    public void OnGoToCamFrChild(String callingMethod) {
        this.mPicWhereFrom = callingMethod;
        checkCameraPermissions(false);
    }

    /**
     * Goes to library to select pic for child
     */
    @Override
    public void OnGoToFetchPicFrChild(String callingMethod) {
        this.mPicWhereFrom = callingMethod;
        checkLibraryPermissions(false);
    }


    /**
     * Goes back to child profiles from camera
     */
    public void OnGoBackTChildProf(Bitmap photo) {
        this.mFrCamBool = false;

        FragmentManager fm = FirstPageActivity.this.getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();

        // NEW_CHILD_TAG is never assigned in this class. The lookup only succeeds if it is set
        // elsewhere before the camera returns; otherwise the toast below is shown.
        ChildFragment childFragment = (ChildFragment) FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(NEW_CHILD_TAG);
        if (childFragment != null) {
            FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
            Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            childFragment.updateWithPic(photo);
            if (currentlyDisplayedFragment != null) {
                transaction.show(currentlyDisplayedFragment);
            }
            mViewModel.getMCommit().setValue(transaction);
            final String title = getString(R.string.firstpage_profile);
            FirstPageActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FirstPageActivity.this.setTitle(title);
                }
            });
        } else {
            Toast.makeText(FirstPageActivity.this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Child change name
     */
    @Override
    public void OnGoTSuperChangeKidsNameFragment() {
        Fragment newfragment = new SuperChangeChildrenNameFragment();

        SUPER_CHILD_CHANGE_NAME_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            transaction.hide(currentlyDisplayedFragment);
        }

        transaction.add(R.id.container, newfragment, newfragment.toString());
        transaction.addToBackStack(SUPER_CHILD_CHANGE_NAME_TAG);
        mFragmentStack.add(SUPER_CHILD_CHANGE_NAME_TAG);
        String title = getString(R.string.admin_check_children_todo_change_name);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    /**
     * Changes child name
     */
    @Override
    public void onGoTNewSuperInChangeChildrenNamesFragment(model.Kid kid) {
        Fragment newfragment = SuperEditChildFragment.newInstance(kid);
        SUPER_IN_CHILD_CHANGE_NAME_TAG = newfragment.toString();
        FragmentTransaction transaction = FirstPageActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment currentlyDisplayedFragment = FirstPageActivity.this.getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentlyDisplayedFragment != null) {
            transaction.hide(currentlyDisplayedFragment);
        }

        transaction.add(R.id.container, newfragment, newfragment.toString());
        transaction.addToBackStack(SUPER_IN_CHILD_CHANGE_NAME_TAG);
        mFragmentStack.add(SUPER_IN_CHILD_CHANGE_NAME_TAG);
        // The screen title is the child's name, so kid must not be null here or a
        // NullPointerException follows. An empty name gives an empty title.
        String title = kid.getKidName();
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    // Returns from the child editor to the name list: reuses the hidden list if it still exists,
    // otherwise builds a new one and pushes it.
    @Override
    public void OnGoBackTSuperChangeChildrenNamesFragment(model.Kid kid) {
        // popBackStack is queued by the FragmentManager and not run at once, while the two local
        // pops below take effect immediately.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        SuperChangeChildrenNameFragment superChangeChildrenNameFragment = (SuperChangeChildrenNameFragment)
                getSupportFragmentManager().findFragmentByTag(SUPER_CHILD_CHANGE_NAME_TAG);
        // Removes a custom action bar view and restores the plain home-and-title display so the
        // list's title shows.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // The list is already on both local stacks from when it was first opened, so this branch
        // only shows it again and pushes nothing.
        if (superChangeChildrenNameFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment listFragment = getSupportFragmentManager().findFragmentByTag(SUPER_CHILD_CHANGE_NAME_TAG);
            if (listFragment != null) {
                fragmentTransaction.show(listFragment);
            }
            mViewModel.getMCommit().setValue(fragmentTransaction);
            setTitle(getString(R.string.firstpage_change_kids_name));
        } else {
            SuperChangeChildrenNameFragment fragment = new SuperChangeChildrenNameFragment();
            Bundle bundle = new Bundle();
            // The tag is set before the add so the same string serves as the fragment tag, the
            // back stack name and the stack entry.
            SUPER_CHILD_CHANGE_NAME_TAG = fragment.toString();
            // Arguments are an empty Bundle.
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Hides whatever is now on top after the pops above.
            Fragment topFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (topFragment != null) {
                fragmentTransaction.hide(topFragment);
            }
            fragmentTransaction.add(R.id.container, fragment, fragment.toString());
            fragmentTransaction.addToBackStack(SUPER_CHILD_CHANGE_NAME_TAG);
            mFragmentStack.add(SUPER_CHILD_CHANGE_NAME_TAG);
            mFragmentTitles.add(getString(R.string.firstpage_change_kids_name));
            mViewModel.getMCommit().setValue(fragmentTransaction);
            setTitle(getString(R.string.firstpage_change_kids_name));
        }
    }

    // Opens the attendance day view as a new screen; showHourlyView is passed straight to the
    // fragment.
    @Override
    public void onGoTAttendanceInfo(boolean showHourlyView) {
        Fragment attendanceInfoFragment = AttendanceFragment.newInstance(showHourlyView);
        String fragmentString = attendanceInfoFragment.toString();
        FragmentTransaction fragmentTransaction;
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, attendanceInfoFragment, attendanceInfoFragment.toString());
        fragmentTransaction.addToBackStack(fragmentString);
        mFragmentStack.add(fragmentString);
        String titleFragment = getString(R.string.menu_day_view);
        mFragmentTitles.add(titleFragment);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(titleFragment);
    }

    // The title is not set here: checkSetWeeksTitle sets it once the user role lookup answers,
    // while mFragmentTitles gets the plain text without a prefix.
    @Override
    public void EditWeekSchedule(String schoolId, String departmentId, String kidTimescheduleId,
                                 String kidId, int numberOfWeek, int number_of_year, DestType role, StateWeek currentSchedule) {
        Fragment fragment = EditWeekScheduleKotlin.Companion.newInstance(
            schoolId, departmentId, kidTimescheduleId, kidId, numberOfWeek, number_of_year, currentSchedule, role
        );
        EDIT_WEEK_TAG = fragment.toString();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(EDIT_WEEK_TAG);
        mFragmentStack.add(EDIT_WEEK_TAG);
        mFragmentTitles.add(getString(R.string.firstpage_add_times));
        // runOnUiThread runs at once on the UI thread and posts otherwise, so the stack entries
        // above can exist before the transaction is handed over.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mViewModel.getMCommit().setValue(fragmentTransaction);
            }
        });

        checkSetWeeksTitle(WeekTitle.EDIT_WEEK, schoolId, role);
    }

    // Same pattern as EditWeekSchedule for several weeks, but the transaction is handed over
    // directly on the calling thread.
    @Override
    public void EditWeeksSchedule(String schoolId, String departmentId, String kidTimescheduleId,
                                  String kidId, StateWeeks statesWeeks, DestType where) {
        Fragment fragment = EditWeeksScheduleKotlin.StaticObjects.newInstance(
            schoolId, departmentId, kidTimescheduleId, kidId, statesWeeks, where
        );
        EDIT_WEEKS_TAG = fragment.toString();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(EDIT_WEEKS_TAG);
        mFragmentStack.add(EDIT_WEEKS_TAG);
        mFragmentTitles.add(getString(R.string.firstpage_add_times));
        mViewModel.getMCommit().setValue(fragmentTransaction);
        checkSetWeeksTitle(WeekTitle.EDIT_WEEK, schoolId, where);
    }

    // Picks the title form from the current role: only a role found without error and not staff
    // gets the prefixed form; staff, a null role or any ParseException get the plain form.
    private void checkSetWeeksTitle(final WeekTitle weekTitle, String school, DestType where) {
        RealmController.INSTANCE.getCurrent(getApplicationContext(), where,
                school,
                new UserRoleCallback() {
                    @Override
                    public void done(UserRole role, ParseException ex) {
                        if (ex == null) {
                            if (role != null) {
                                if (role.getIsStaff()) {
                                    setWeekTitle(weekTitle, false);

                                } else {
                                    setWeekTitle(weekTitle, true);
                                }
                            } else {
                                setWeekTitle(weekTitle, false);
                            }
                        } else {
                            setWeekTitle(weekTitle, false);
                        }
                    }
                });

    }

    // Runs on the UI thread because the role callback may arrive on another thread. With
    // conjunction true the title is " " followed by the string, so "X" becomes " X"; with false it
    // is "X" unchanged.
    private void setWeekTitle(final WeekTitle weekTitle, final boolean conjunction) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // (conjunction ? and : "") always equals and, since and is already empty when
                // conjunction is false.
                String and = conjunction ? " " : "";
                String string = "";
                // Any WeekTitle other than the two cases leaves the title empty.
                switch (weekTitle) {
                    case EDIT_WEEK:
                        string = (conjunction ? and : "") + getString(R.string.firstpage_add_times);
                        break;
                    case COPY_WEEK:
                        string = (conjunction ? and : "") + getString(R.string.schedule_copy_times);
                        break;
                }
                setTitle(string);
            }
        });
    }

    // Opens the schedule copy screen; as with the edit screens, the final title comes from the
    // role lookup.
    @Override
    public void copyKidsSchedule(String schoolId, String departmentId, DestType where) {
        Fragment fragment = ScheduleCopyFragment.newInstance(schoolId, departmentId, where);
        COPY_SCHEDULE_TAG = fragment.toString();
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(COPY_SCHEDULE_TAG);
        mFragmentStack.add(COPY_SCHEDULE_TAG);
        String titleFragment = getString(R.string.schedule_copy_times);
        mFragmentTitles.add(titleFragment);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        checkSetWeeksTitle(WeekTitle.COPY_WEEK, schoolId, where);

    }

    // Goes to the WeekOverviewFragment
    @Override
    public void WeekOverviewFragment(int numberOfWeek, int intEmoticon, int numberOfYear, boolean[]
            thisFragmentCanBeEdited) {
        // The week number, emoticon value, year and the edit flags array are passed on unchanged.
        Fragment fragment = WeekOverviewFragment.newInstance(numberOfWeek, intEmoticon, numberOfYear, thisFragmentCanBeEdited);
        // The result must hold at least two entries; the first two fill the title format after the
        // week number.
        String[] dates = Helper.getWeekDates(numberOfWeek, numberOfYear);
        WEEK_OVERVIEW_TAG = fragment.toString();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(WEEK_OVERVIEW_TAG);
        mFragmentStack.add(WEEK_OVERVIEW_TAG);
        String titleFragment = getString(R.string.firstpage_week_abr_caps_dates, numberOfWeek, dates[0], dates[1]);
        mFragmentTitles.add(titleFragment);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(titleFragment);
    }

    // Delegates so the same opener can be reached from other callbacks.
    @Override
    public void ScheduleParentFragment(String schoolId, String departmentId, String kidTimescheduleId, String kidsId, boolean month) {
        openScheduleParentFragment(schoolId, departmentId, kidTimescheduleId, kidsId, month);
    }


    // Unlike the other openers, setTitle is never called here; the computed title is only pushed
    // onto mFragmentTitles and passed into the fragment.
    private void openScheduleParentFragment(String schoolId, String departmentId, String kidTimescheduleId, String kidsId, boolean month) {
        String title = checkName(departmentId, getString(R.string.firstpage_times), false);
        // The title is pushed before the tag, but both pushes happen in this method, so the two
        // stacks stay the same length.
        mFragmentTitles.add(title);
        Fragment fragment;
        // The three trailing arguments are fixed at false, false and null for this route.
        fragment = ScheduleParentFragment.newInstance(schoolId, departmentId, kidTimescheduleId, kidsId, title, month, false, false, null);
        SCHEDULE_P_TAG = fragment.toString();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Fragment fragt = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragt != null) fragmentTransaction.hide(fragt);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(SCHEDULE_P_TAG);
        mFragmentStack.add(SCHEDULE_P_TAG);
        mViewModel.getMCommit().setValue(fragmentTransaction);

    }

    // Opens the children's schedule on top of the current screen.
    @Override
    public void goToKidsSchedule() {
        // Fragment.toString() is taken as the tag, so the tag belongs to this instance rather than
        // being a fixed name for the screen.
        ScheduleTeacherFragment fr = new ScheduleTeacherFragment();

        SCHEDULE_T_TAG = fr.toString();


        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The previous fragment is hidden rather than removed, so its view and state stay alive.
        // Popping the back stack reverses both the add and the hide. If no fragment carries the
        // top tag, nothing is hidden and the new one is drawn over the old.
        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        // The back-stack name, the fragment tag and the pushed stack entry must be the same
        // string, since later lookups by peek depend on it.
        transaction.addToBackStack(SCHEDULE_T_TAG);
        mFragmentStack.add(SCHEDULE_T_TAG);
        // The suffix tells the two schedule screens apart in the title stack. A module string
        // "Schedule" gives "Schedule1" here and "Schedule2" for the teacher schedule. This entry
        // is not passed to setTitle.
        String putToAddIDs = getString(R.string.tyra_schedule_module) + "" + 1;
        mFragmentTitles.add(putToAddIDs);
        // The transaction is handed to the view model instead of being committed here.
        mViewModel.getMCommit().setValue(transaction);

    }

    @Override

    public void goToTeacherSchedule() {
        // Opens the personal teacher schedule. It follows the same steps as goToKidsSchedule but
        // pushes the title suffix 2.
        SchedulePersTeacherFragment fr = new SchedulePersTeacherFragment();

        SCHEDULE_T_PERS_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(SCHEDULE_T_PERS_TAG);
        mFragmentStack.add(SCHEDULE_T_PERS_TAG);
        String putToAddIDs = getString(R.string.tyra_schedule_module) + "" + 2;
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);

    }

    @Override
    public void goToMySchedule() {

        // The role is fetched asynchronously, and navigation happens later inside the callback.
        RealmController.INSTANCE.getCurrent(FirstPageActivity.this, null, null, new UserRoleCallback() {
            @Override
            public void done(UserRole role, ParseException e) {
                // On an error or a missing role nothing opens and nothing is reported. The first
                // name falls back to the tyra_my string when it is null.
                if (e == null && role != null) {
                    goToInTeachersSchedule(role.getUser().getObjectId(), role.getUser().getFirstName() != null ? role.getUser().getFirstName() : getString(R.string.tyra_my), null, null, role.getObjectId(), role.getUser().getObjectId());
                }
            }
        });

    }



    @Override
    public void OnGoTSuperKidMayNotAppearInBlogFragment() {

        // Opens the list of children whose blog appearance is restricted.
        Fragment fr = new SuperChildrenMayNotAppearInBlogFragment();

        // The fragment is given an empty Bundle, so its arguments are non-null but hold no
        // entries.
        Bundle args = new Bundle();

        SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG = fr.toString();

        fr.setArguments(args);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG);
        mFragmentStack.add(SUPER_CHILDREN_MAY_NOT_APPEAR_IN_BLOG_TAG);
        String putToAddIDs = getString(R.string.admin_check_children_set_blog_status);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);
    }

    @Override
    public void OnGoTSuperKidMayNotAppearInClassListFragment() {
        // This screen uses a local tag variable instead of a field. The same tag still goes to
        // add, addToBackStack and mFragmentStack.
        Fragment fr = SuperChildrenMayNotAppearInClassListFragment.Companion.newInstance();
        String tag = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, tag);
        transaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String putToAddIDs = getString(R.string.not_allowed_in_class_list);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);

    }


    @Override
    public void GroupDetailFragment(Group group) {
        Fragment fr = GroupDetailFragment.newInstance(group);

        GROUPS_DETAIL_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_DETAIL_TAG);
        mFragmentStack.add(GROUPS_DETAIL_TAG);
        mFragmentTitles.add(group.getName());
        mViewModel.getMCommit().setValue(transaction);
        setTitle(group.getName());
    }

    @Override
    public void NewGroupFragment() {
        Fragment fr = NewGroupFragment.newInstance();

        GROUPS_NEW_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_NEW_TAG);
        mFragmentStack.add(GROUPS_NEW_TAG);
        String putToAddIDs = getString(R.string.firstpage_new_list);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);

    }

    @Override
    public void EditGroupFragment(Group group) {
        Fragment fr = EditGroupFragment.newInstance(group);

        GROUPS_EDIT_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_EDIT_TAG);
        mFragmentStack.add(GROUPS_EDIT_TAG);
        mFragmentTitles.add(group.getName());
        mViewModel.getMCommit().setValue(transaction);
        setTitle(group.getName());

    }

    @Override
    public void AddMemberFragment(String[] members) {

        // Only needed when a custom view is installed, so that the plain title set below becomes
        // visible.
        if (this.getSupportActionBar().getCustomView() != null){

            // Remove custom view and logo
            this.getSupportActionBar().setCustomView(null);
            // The logo is replaced by a transparent drawable so the logo slot shows nothing.
            this.getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            // DISPLAY_SHOW_CUSTOM is left out, so any custom view stays hidden even if one is set
            // again later.
            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);

        }

        Fragment fr = ShareGroupFragment.newInstance(members);

        GROUPS_SHARE_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_SHARE_TAG);
        mFragmentStack.add(GROUPS_SHARE_TAG);
        String putToAddIDs = getString(R.string.action_add);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);

    }

    @Override
    public void ShareFragment(String[] members, boolean isTeacher) {
        // Same action-bar reset as in AddMemberFragment, applied before the share screen sets its
        // title.
        if (this.getSupportActionBar().getCustomView() != null){

            // Remove custom view and logo
            this.getSupportActionBar().setCustomView(null);
            this.getSupportActionBar().setLogo(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            this.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_USE_LOGO);

        }

        Fragment fr = ShareTeacherFragment.newInstance(members, isTeacher);

        GROUPS_SHARE_T_TAG = fr.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if(lastFragment != null) transaction.hide(lastFragment);

        transaction.add(R.id.container, fr, fr.toString());
        transaction.addToBackStack(GROUPS_SHARE_T_TAG);
        mFragmentStack.add(GROUPS_SHARE_T_TAG);
        String putToAddIDs = getString(R.string.firstpage_shared_with_str);
        mFragmentTitles.add(putToAddIDs);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(putToAddIDs);
    }


    @Override
    public void OnOpenCamFrEditGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkCameraPermissions(false);
    }

    @Override
    public void OnOpenLibFrEditGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkLibraryPermissions(false);
    }

    @Override
    public void OpenCameraFrNewGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkCameraPermissions(false);
    }

    @Override
    public void OpenLibFrNewGroup(String wherefrom) {
        mPicWhereFrom = wherefrom;
        checkLibraryPermissions(false);
    }

    // Opens the camera right away when the permission is already held. Otherwise it only starts a
    // permission request and returns without opening anything.
    private void checkCameraPermissions(boolean mFrCrop){
        this.mFrCrop = mFrCrop;
        // Below API 23 there are no runtime permissions, so the camera opens without asking.
        if (Build.VERSION.SDK_INT < 23) {
            openCameraApplicationForResult(mFrCrop);
        } else {
            PermissionHelper permission = new PermissionHelper();
            // 20313 is the request code of the CAMERA request. Whatever handles the permission
            // result has to match this value. The camera opens here only when the helper reports
            // that the permission is already granted.
            if (permission.checkAllPermissionsAndRequest(FirstPageActivity.this, new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA_MEMORY)) {
                openCameraApplicationForResult(mFrCrop);
            }
        }
    }


    // Opens a picker for the listed video types. It falls back to a plain pick intent when no
    // chooser intent is available.
    private void openVideoGalleryPicker() {
        // Allowed video types: mkv, mp4, 3gp, mov and mts
        String[] mimeTypes = {"video/mkv", "video/mp4", "video/3gp", "video/mov", "video/mts"};

        Intent fileChooserIntent = IntentUtilKt.getPickFileChooserIntent(
                this,
                getString(R.string.pick_video),
                false,
                false,
                "video/*",
                mimeTypes,
                null
        );

        Intent intent;
        if (fileChooserIntent == null) {
            intent = IntentUtilKt.getPickFileIntent(this, "video/*,", mimeTypes, true);
        } else {
            intent = fileChooserIntent;
        }

        try {
            // Launch failures are only logged, so a device with no matching app leaves the screen
            // unchanged.
            startActivityForResult(intent, REQUEST_VIDEO_TRIMMER);
        } catch (Exception e) {
            Timber.e(e);
        }
        // For multi-user accounts AppController is stopped with FortyFiveSeconds after launching
        // the picker.
        if (((User) ParseUser.getCurrentUser()).isMultiUser()) {
            AppController.INSTANCE.stopRunning(Seconds.FortyFiveSeconds);
        }
    }

    private void openCameraApplicationForResult(boolean frCrop) {
        Timber.v("330011 OPEN CAMERA APP FOR RESULT");
        // The temp file name is the current time in milliseconds plus ".jpg", so a time of 1000 ms
        // gives "1000.jpg". onActivityResult rebuilds the same Uri from mTime, so mTime must not
        // change between launch and result.
        mTime = String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
        // Stored so that onActivityResult and the permission callback know whether to update the
        // crop fragment or push a new one.
        mFrCrop = frCrop;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                ImageUtilKt.getTempUri(this, mTime));

        // Start the intent (dispatch call) for showing the camera app.
        ActivityUtilKt.startActivityForResult(this, intent, CAMERA_RESULT, Seconds.FortySeconds);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant state is read from the permissions array, not from grantResults.
        Boolean isGranted = new PermissionHelper().checkPermissions(FirstPageActivity.this, permissions);
        // Only these two request codes relaunch a picker. Any other code is passed to the
        // superclass so its own handling still runs.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA_MEMORY: // camera permission
                if (isGranted) {
                    // mFrCrop was stored before the permission prompt, so the relaunch uses the
                    // same crop mode.
                    openCameraApplicationForResult(mFrCrop);
                } else {
                    Toast.makeText(this, this.getString(R.string.tyra_permission_camera), Toast.LENGTH_SHORT).show();
                }
                break;
            case MY_PERMISSIONS_REQUEST_MEMORY: // photo library permission
                if (isGranted) {
                    openLibForResult(mFrCrop);
                } else {
                    Toast.makeText(this, this.getString(R.string.tyra_permission_photo_library), Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void openLibForResult(boolean frCrop) {
        mFrCrop = frCrop;
        // The library pick uses the fixed temp name "0". mTime is also passed on to
        // CameraResultTODOFragment.
        mTime = "0";

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        intent.setType("image/*");

        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtilKt.getTempUri(this, mTime));
        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());
        // Open library

        ActivityUtilKt.startActivityForResult(this, intent, PICK_IMAGE, Seconds.FortySeconds);

    }

    // Opens the picker directly. The 21812 branch in onRequestPermissionsResult relaunches it with
    // the stored mFrCrop.
    private void checkLibraryPermissions(boolean frCrop) {
        openLibForResult(frCrop);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results skip the routing below, but they still reach the isRunning check at
        // the end.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case CAMERA_RESULT: // camera
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            Timber.v("DEBUG GOT DATA ON BACK!");
                        }
                        // The camera writes to the Uri given in EXTRA_OUTPUT and may return null
                        // data. The image is therefore read from the same temp Uri, not from the
                        // intent.
                        Uri selectedImage = ImageUtilKt.getTempUri(this, mTime);

                        // Without a caller key there is nowhere to route the picture, and the
                        // result is dropped.
                        if (mPicWhereFrom != null) {
                            // Lost and found takes the picture directly and skips the crop
                            // fragment.
                            if (mPicWhereFrom.equals("lost_and_found")) {
                                OnGoBackLostAndFoundAdd(selectedImage);
                            } else {
                                openCameraResultFragment(selectedImage, mPicWhereFrom, mFrCrop);
                            }
                        }
                    }
                    break;
                case PICK_IMAGE: // photo library
                    if (resultCode == RESULT_OK && mPicWhereFrom != null) {
                        // For this caller the library result carries a "selectedImages" list, not
                        // a single Uri.
                        if (mPicWhereFrom.equals("ska/ska_add_edit_document")) {
                            // The selected images are read but not handled here.
                            data.getParcelableArrayListExtra("selectedImages");
                        } else {
                            if (mPicWhereFrom.equals("lost_and_found")) {
                                OnGoBackLostAndFoundAdd(data.getData());
                            } else {
                                openCameraResultFragment(data.getData(), mPicWhereFrom, mFrCrop);
                            }
                        }
                    }
                    break;
            }
        }

        // This runs for every result code, cancelled ones included, whenever the returned intent
        // asks for it.
        if (data != null) {
            if (data.getBooleanExtra("isRunning", false)) { // Restart if needed
                AppController.INSTANCE.startRunning();
            }
        }
    }

    // With frCrop, the open crop fragment is updated in place, and only when it is on top of
    // mFragmentStack. Otherwise nothing happens. Without frCrop, a new CameraResultTODOFragment is
    // pushed.
    private void openCameraResultFragment(Uri selectedImage, String mPicWhereFrom, boolean frCrop) {
        removeCustomActionBarIfSet();
        if (frCrop) {
            // peek() throws on an empty Stack, so at least one fragment tag must already be on
            // mFragmentStack.
            if (getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof CameraResultTODOFragment) {
                CameraResultTODOFragment fragment =
                        (CameraResultTODOFragment) getSupportFragmentManager()
                                .findFragmentByTag(CAMERA_RESULT_TAG);
                if (fragment != null)
                    fragment.updateFromNewPicInCrop(selectedImage);
            }
        } else {
            Fragment fragment =
                    CameraResultTODOFragment.newInstance(selectedImage, mTime, mPicWhereFrom);
            // The same toString() value is used as the fragment tag, the back stack name and the
            // mFragmentStack entry. They must match so that later peek() lookups find this
            // fragment.
            CAMERA_RESULT_TAG = fragment.toString();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The previous front fragment is hidden, not replaced, so it keeps its state for when
            // the user goes back.
            Fragment oldFrontFragment = getSupportFragmentManager()
                    .findFragmentByTag(mFragmentStack.peek());
            if (oldFrontFragment != null) {
                transaction.hide(oldFrontFragment);
            }
            transaction.add(R.id.container, fragment, fragment.toString());
            transaction.addToBackStack(CAMERA_RESULT_TAG);
            // Tags and titles are pushed together so the two stacks stay the same length and
            // index-aligned.
            mFragmentStack.add(CAMERA_RESULT_TAG);
            mFragmentTitles.add(getString(R.string.tyra_add_profile_pic));
            // The transaction is not committed here. It is posted through mViewModel.getMCommit().
            mViewModel.getMCommit().setValue(transaction);
            setTitle(getString(R.string.tyra_add_profile_pic));
        }
    }

    @Override
    public void sendCameraResultBackToFragment(Bitmap selectedBitmap) {
        if (mPicWhereFrom.equals("usersettings")) {
            OnGoBackTEditUser(selectedBitmap);
        } else if (mPicWhereFrom.equals("childfragment")) {
            OnGoBackTChildProf(selectedBitmap);
        } else if (mPicWhereFrom.equals("mychildrensettings")) {
            OnGoBackTEditChildren(selectedBitmap);
        } else if (mPicWhereFrom.equals("addevent")) {
            // true means add mode and false means edit mode, both sharing the one handler.
            OnGoBackTAddEditEvent(selectedBitmap, true);
        } else if (mPicWhereFrom.equals("editevent")) {
            OnGoBackTAddEditEvent(selectedBitmap, false);
        } else if (mPicWhereFrom.equals("superaddcontact")) {
            OnGoBackTSuperAddContact(selectedBitmap);
        } else if (mPicWhereFrom.equals("superchangecontact")) {
            OnGoBackTSuperInContact(selectedBitmap);
        } else if (mPicWhereFrom.equals("superchangedep")) {
            OnGoBackTSuperChangeDepFrPic(selectedBitmap);
        } else if (mPicWhereFrom.equals("superadddep")) {
            OnGoBackTSuperAddDepFrPic(selectedBitmap);
        } else if (mPicWhereFrom.equals("new_group")) {
            OnGoBackTNewGroupFragment(selectedBitmap);
        } else if (mPicWhereFrom.equals("edit_group")) {
            OnGoBackTEditGroupFragment(selectedBitmap);
        } else if (mPicWhereFrom.equals("addeditalternativecontactfragment")) {
            OnGoBackToAddEditAlternativeContactFragment(selectedBitmap);
        } else if (mPicWhereFrom.equals("superaddeditcontactfragment")) {
            OnGoBackToSuperAddEditContact(selectedBitmap);
        } else if (mPicWhereFrom.equals("contactsaddeditcontactadd")) {
            OnGoBackToContactsAddEditContactFrTakenPic(selectedBitmap, true);
        } else if (mPicWhereFrom.equals("contactsaddeditcontactedit")) {
            OnGoBackToContactsAddEditContactFrTakenPic(selectedBitmap, false);
        } else if(mPicWhereFrom.equals("multi_user")){
            OnGoBackTCreateMultiUser(selectedBitmap);
        }
    }

    @Override
    public void goToCameraPermissionCheckFrCrop(String mPicWhereFrom) {
        this.mPicWhereFrom = mPicWhereFrom;
        mFrCrop = true;
        checkCameraPermissions(true);
    }

    @Override
    public void goToCheckLibPermissionCheckFrCrop(String mPicWhereFrom) {
        this.mPicWhereFrom = mPicWhereFrom;
        mFrCrop = true;
        checkLibraryPermissions(true);
    }


    // Pushes the notifications fragment with the same hide, add and track pattern as the camera
    // result fragment.
    private void onGoToMyNotifications() {
        Fragment newFragment = NotificationsCenterModule.newInstance();
        Bundle bundle = new Bundle();
        // Kept so the notifications fragment can be found again by its tag and back stack name.
        NOTIFICATIONS_TAG = newFragment.toString();
        newFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment oldFrontFragment = getSupportFragmentManager()
                .findFragmentByTag(mFragmentStack.peek());
        if (oldFrontFragment != null) {
            transaction.hide(oldFrontFragment);
        }
        transaction.add(R.id.container, newFragment, newFragment.toString());
        transaction.addToBackStack(NOTIFICATIONS_TAG);
        // Tag and title are pushed together so mFragmentStack and mFragmentTitles stay aligned.
        mFragmentStack.add(NOTIFICATIONS_TAG);
        String stackName = getString(R.string.action_notifications);
        mFragmentTitles.add(stackName);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(stackName);
    }

    @Override
    public void onGoToNotifications() {
        onGoToMyNotifications();
    }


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

    // Pushes a personal schedule screen for the given person. The title is pushed first because it
    // is also passed into the fragment.
    private void goToInTeachersSchedule(String id, String name, String department, DestType destType, String objId,
                                        String userId) {

        // The user's own schedule gets its own title
        String title;
        // A null id never matches, so it falls through to the name-based title.
        if (id != null && id.equals(userId)) {
            title = getString(R.string.schedule_my_hours);
        } else {
            title = checkName(name, getString(R.string.firstpage_times), false);
        }
        mFragmentTitles.add(title);

        Fragment fragment = SchedulePersParentFragment.newInstance(id, name, title, department, true, null, false, destType, objId);
        // toString() includes the instance's identity hash, so the tag is unique per instance. It
        // serves as both the fragment tag and the back-stack entry name.
        SCHEDULE_P_PERS_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Relies on mFragmentStack holding the tag of the fragment currently on top.
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(SCHEDULE_P_PERS_TAG);
        mFragmentStack.add(SCHEDULE_P_PERS_TAG);

        // The transaction is never committed in this method; it is handed to the view model, which
        // commits it.
        mViewModel.getMCommit().setValue(ft);
    }

    @Override
    public void EditPersWeekSchedule(String id, String name, String depName, int year, int month,
                                     String depId, DestType destType) {

        // Same hide-and-add pattern as the other screens; the back-stack name equals the fragment
        // tag.
        Fragment fragment = EditWeekPersScheduleKotlin.Companion.newInstance(id, name, depName, year, month, depId, destType);
        EDIT_WEEK_PERS_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(EDIT_WEEK_PERS_TAG);
        mFragmentStack.add(EDIT_WEEK_PERS_TAG);

        // The title is pushed in the same step as the tag so both stacks stay the same depth.
        mFragmentTitles.add(getString(R.string.firstpage_add_times));

        mViewModel.getMCommit().setValue(ft);

        setTitle(getString(R.string.firstpage_add_times));
    }

    @Override
    public void EditPersWeeksSchedule(String id, String name, String depName, ArrayList<String> weeks, String depId,
                                      DestType destType) {

        // Opens the multi-week editor for the weeks listed in weeks.
        Fragment fragment = EditWeeksPersScheduleKotlin.StaticObjects.newInstance(id, name, depName, weeks, depId, destType);
        EDIT_PERS_WEEKS_PERS_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(EDIT_PERS_WEEKS_PERS_TAG);
        mFragmentStack.add(EDIT_PERS_WEEKS_PERS_TAG);

        mFragmentTitles.add(getString(R.string.firstpage_add_times));

        mViewModel.getMCommit().setValue(ft);

        setTitle(getString(R.string.firstpage_add_times));
    }

    @Override
    public void OnGoToSchedFrChild(alvifen.Kid kid) {

        // A screen may have put a custom view in the action bar. Clearing it and restoring home
        // plus title lets the schedule screen's plain title appear.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        goToSched(kid.getId(), kid.getKidName(), kid.getDepartment(), kid.getDepartmentId(), kid.getImage(), false, null);
    }

    // Leaves the current screen and asks the menu screen, if it still exists, to open the selected
    // kid's profile.
    @Override
    public void onGoBackToMenuFragmentAndOpenParentProfile(contact.Action action, Relative relative) {
        FragmentManager fm = getSupportFragmentManager();
        // popBackStack runs asynchronously, while the local stacks change at once. Both must be
        // popped together to stay in step.
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // MENU_TAG may be unset or the fragment gone, so a null lookup just skips opening the
        // profile.
        MenuFragment fragment = (MenuFragment) fm.findFragmentByTag(MENU_TAG);
        if (fragment != null) {
            fragment.openProfileForSelectedKid();
        }
    }

    // Returns to the contacts screen after adding or editing an alternative contact and passes the
    // change to it.
    @Override
    public void onGoBackToContactFragment(contact.Action action, Relative relative) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        // After an edit, one more entry sits above the contacts screen. Popping it too lands back
        // on contacts, e.g. three levels, contacts then two screens, drop to one.
        if (action == contact.Action.EDIT) {
            fm.popBackStack();
            mFragmentStack.pop();
            mFragmentTitles.pop();
        }

        // The contacts screen was only hidden, so it is still found by tag even before the pops
        // finish.
        ContactsModuleFragment fragment = (ContactsModuleFragment) getSupportFragmentManager().findFragmentByTag(CONTACT_TAG);

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(CONTACT_TAG);
            // The list is updated before the screen is shown again.
            fragment.addedAlternativeContact(action, relative);
            if (fragmentToShow != null) {
                ft.show(fragmentToShow);
            }
            // Show commits through the view model like every other transaction here.
            mViewModel.getMCommit().setValue(ft);
            // The title is set after the show, going back to the contacts title instead of the
            // popped screen's.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTitle(getContactsTitle());
                }
            });

        }
    }

    @Override
    public void openCameraFrAddAlternativeContact(String from) {
        // Records the origin before the permission check, which continues the picture flow.
        mPicWhereFrom = from;
        checkCameraPermissions(false);
    }

    @Override
    public void openLibraryFrAddAlternativeContact(String from) {
        mPicWhereFrom = from;
        checkLibraryPermissions(false);
    }

    @Override
    public void openCameraFrContactsAddEditContact(String add_kontakt_tag) {
        mPicWhereFrom = add_kontakt_tag;
        checkCameraPermissions(false);
    }

    @Override
    public void openLibraryFrContactsAddEditContact(String add_kontakt_tag) {
        mPicWhereFrom = add_kontakt_tag;
        checkLibraryPermissions(false);
    }

    @Override
    public void onGoToEditAlternativeContact(contact.Action action, Relative relative,
                                             String fragmentRemove, boolean isEdit) {
        goToAddEditAlternativeContact(action, relative, fragmentRemove, isEdit);

    }

    @Override
    public void goBackToContactsAfDeletingAlternativeContact(Relative relative) {
        // A delete from outside edit mode needs only a single pop.
        removeDeletedAlternativeContact(relative, false);
    }

    // Pops the delete screen, and in edit mode one more level. The contacts screen then drops the
    // deleted relative and is shown with its title.
    private void removeDeletedAlternativeContact(Relative relative, boolean isEdit) {
        FragmentManager fm = getSupportFragmentManager();
        fm.popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        // The custom action bar view is only reset on the edit path. The single-pop path leaves
        // the action bar as it is.
        if (isEdit) {
            if (getSupportActionBar().getCustomView() != null) {
                getSupportActionBar().setCustomView(null);
                getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            } else {
                Timber.v("EDIT REMOVE DO NOT REMOVE CUSTOM VIEW");
            }
            fm.popBackStack();
            mFragmentStack.pop();
            mFragmentTitles.pop();
        } else {
            Timber.v("EDIT REMOVE IS NOT EDIT");
        }

        // A null result means the contacts screen is gone. The stacks are still popped, but
        // nothing is shown or retitled.
        ContactsModuleFragment fragment = (ContactsModuleFragment) getSupportFragmentManager().findFragmentByTag(
                CONTACT_TAG);

        if (fragment != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(CONTACT_TAG);
            fragment.removeAlternativeContact(relative);
            if (fragmentToShow != null) {
                ft.show(fragmentToShow);
            }
            mViewModel.getMCommit().setValue(ft);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    setTitle(getContactsTitle());
                }
            });

        }
    }

    // Any of the contact types may be passed. Which ones are set is left to
    // ContactDetailsFragment.
    @Override
    public void onGoToCollContactInfo(SchoolContact schoolContact, Relative relative, Teacher teacher,
                                      Parent parent, Substitute substitute) {
        Fragment fragment = ContactDetailsFragment.newInstance(schoolContact, teacher, relative, parent,
                substitute);
        String tag = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(tag);
        mFragmentStack.add(tag);
        // Pushed title and setTitle use the same string, so going back restores the right title
        // from mFragmentTitles.
        String title = getString(R.string.firstpage_contact);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Opens a kid's profile on top of the department screen that asked for it.
    @Override
    public void goToKid(alvifen.Kid kid, DepartmentFragment departmentFragment) {

        Fragment fragment = ChildFragment.newInstance(kid);
        // Makes the department screen the target of the child screen. The request code is passed
        // as given.
        fragment.setTargetFragment(departmentFragment, 11415737);
        NEW_CHILD_TAG = fragment.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (fragmentToHide != null) {
            ft.hide(fragmentToHide);
        }
        ft.add(R.id.container, fragment, fragment.toString());
        ft.addToBackStack(NEW_CHILD_TAG);
        mFragmentStack.add(NEW_CHILD_TAG);
        String title = getString(R.string.firstpage_profile);
        mFragmentTitles.add(title);

        // setTitle runs right away although the transaction is committed later through the view
        // model.
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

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

	@Override
	public void onGoToSuperContactAddEdit(SchoolContact singleContact, admin.admin.contacts.Action action) {

		Fragment f = SuperContactAddEditFragment.newInstance(singleContact, action);
		// A Fragment's toString() is distinct per instance, so each push gets its own tag. It is
		// stored so onGoBackTSuperContactsFragment can find this screen later.
		SUPER_CONTACT_ADD_EDIT_TAG = f.toString();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// The current top fragment is hidden, not removed, so its state survives and it can be
		// shown again when this screen is popped.
		Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
		if (fragmentToHide != null) {
			ft.hide(fragmentToHide);
		}
		ft.add(R.id.container, f, f.toString());
		ft.addToBackStack(SUPER_CONTACT_ADD_EDIT_TAG);
		mFragmentStack.add(SUPER_CONTACT_ADD_EDIT_TAG);
		String title;
		// Any action other than ADD gets the edit title.
		if (action == admin.admin.contacts.Action.ADD) {
			title = getString(R.string.firstpage_add_contact);
		} else {
			title = getString(R.string.firstpage_edit_contact);
		}

		mFragmentTitles.add(title);
		// Titles are pushed before the transaction is handed off, so the title entry exists even
		// before the fragment is added.
		mViewModel.getMCommit().setValue(ft);
		setTitle(title);
	}

	@Override
	public void openCameraFrSuperAddEditContact(String picWhereFrom) {
		// Remembers which screen asked for the picture, for use after the permission check. Each
		// new request overwrites the previous value.
		mPicWhereFrom = picWhereFrom;
		checkCameraPermissions(false);
	}

	@Override
	public void openLibraryFrSuperAddEditContact(String picWhereFrom) {
		// Same as the camera path: the last caller's origin wins.
		mPicWhereFrom = picWhereFrom;
		checkLibraryPermissions(false);
	}

	@Override
	public void onGoBackTSuperContactsFragment(admin.admin.contacts.Action action, SchoolContact singleContact) {

		// The tag is popped before popBackStack because popBackStack is asynchronous. The add/edit
		// fragment is still attached when the lines below run, so mFragmentStack.peek() is the
		// only way to reach the screen underneath.
		mFragmentStack.pop();
		getSupportFragmentManager().popBackStack();
		mFragmentTitles.pop();

		// If the contacts list is not found under SUPER_CONTACT_TAG, the else branch pushes a
		// fresh list instead. That new list is not given action or singleContact.
		final SuperContactsFragment f =  (SuperContactsFragment)getSupportFragmentManager().findFragmentByTag(SUPER_CONTACT_TAG);

		if (f != null) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

			// The list is updated with the result before it is shown again.
			f.updateOnBackFrAddEditContact(action, singleContact);

			if (fragmentToShow != null) {
				ft.show(fragmentToShow);
			}

			mViewModel.getMCommit().setValue(ft);
			// runOnUiThread runs at once when already on the main thread and posts otherwise, so
			// the title is always set on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String title = getString(R.string.firstpage_settings);
					setTitle(title);
				}
			});

        } else {
			// This pushes a new entry on top rather than restoring one, so the stacks grow by one
			// even though the add/edit screen was just popped.
			Fragment fragment = new SuperContactsFragment();
			SUPER_CONTACT_TAG = fragment.toString();
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
			if (fragmentToHide != null) {
				ft.hide(fragmentToHide);
			}
			ft.add(R.id.container, fragment, fragment.toString());
			ft.addToBackStack(SUPER_CONTACT_TAG);
			mFragmentStack.add(SUPER_CONTACT_TAG);
			mFragmentTitles.add(getString(R.string.firstpage_verify_user));
			mViewModel.getMCommit().setValue(ft);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String title = getString(R.string.firstpage_settings);
					setTitle(title);
				}
			});
		}
	}

	@Override
	public void goToPushSettings() {
		Timber.v("GO TO PUSH SETTINGS");

		Fragment fragment = PushSettingsSettingsFragment.newInstance();
		String tag = fragment.toString();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
		if (fragmentToHide != null) {
			ft.hide(fragmentToHide);
		}
		ft.add(R.id.container, fragment, fragment.toString());
		ft.addToBackStack(tag);
		mFragmentStack.add(tag);
		String title = getString(R.string.firstpage_push_settings)+"2";
		mFragmentTitles.add(title);
		mViewModel.getMCommit().setValue(ft);
		setTitle(getString(R.string.firstpage_push_settings));
	}

	@Override
	public void onGoToManuals() {
		Fragment fragment = ManualsFragment.Companion.newInstance();
		String tag = fragment.toString();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
		if (fragmentToHide != null) {
			ft.hide(fragmentToHide);
		}
		ft.add(R.id.container, fragment, fragment.toString());
		ft.addToBackStack(tag);
		mFragmentStack.add(tag);
		String title = getString(R.string.firstpage_manuals);
		mFragmentTitles.add(title);
		mViewModel.getMCommit().setValue(ft);
		setTitle(title);
	}

	@Override
	public void openPDF(String path, String title) {
		// PDF_VIEWER_TAG always points to the most recently opened viewer. Earlier viewers keep
		// their own tags on the stack.
		Fragment fragment = PdfViewerFragment.Companion.newInstance(path, null);
		PDF_VIEWER_TAG = fragment.toString();
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
		if (fragmentToHide != null) {
			ft.hide(fragmentToHide);
		}
		ft.add(R.id.container, fragment, fragment.toString());
		ft.addToBackStack(PDF_VIEWER_TAG);
		mFragmentStack.add(PDF_VIEWER_TAG);
		mFragmentTitles.add(title);
		mViewModel.getMCommit().setValue(ft);
		setTitle(title);
	}

	@Override
	public void onDrawerItemClicked(final Realm realm, final boolean resetRealm, final boolean tryAgain){

		// Acts only when the visible fragment is a MenuFragment. Clicks from any other screen, or
		// with an empty stack, are ignored.
		if(mFragmentStack != null && mFragmentStack.size() > 0 && getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()) instanceof MenuFragment){
			MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG);
			if(menuFragment != null){
				menuFragment.prepForChange();

				if(mDrawerLayout.isDrawerVisible(GravityCompat.START)) {
					mDrawerLayout.closeDrawer(GravityCompat.START);
				}

				// The realm switch runs 300 ms later on this thread's looper, after prepForChange
				// and the drawer close have started. It captures realm, resetRealm and tryAgain as
				// they were at click time.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						RealmController.INSTANCE.setCurrentRealm(FirstPageActivity.this, realm, resetRealm, tryAgain);

						// Assumes a logged-in current user whose class is User. A null user or
						// another ParseUser type throws here, inside the delayed runnable.
						if (((User) ParseUser.getCurrentUser()).isMultiUser()) {
							mViewModel.callAppStateDispatch(false, true);
							callNoticeController();
						}
					}
				}, 300);
			}
		}
	}

	@Override
	public void touchMulti(MotionEvent event) {
		// Setting this flag also stops the DrawerLayout from intercepting its children's touches
		// on its own. The next line feeds it the event directly so it can still track the gesture.
		mDrawerLayout.requestDisallowInterceptTouchEvent(true);
		mDrawerLayout.onInterceptTouchEvent(event);
	}

	@Override
	public void goToComments(DocumentItem document_item, String document_id, DestType dest_type, CommentsFragment.CommentsCallback callback) {

		// Unlike the other pushes, the current top fragment is not hidden, so it stays beneath the
		// comments. Every comments screen shares the fixed tag CommentsFragment.getTAG().
		CommentsFragment fragment = CommentsFragment.Companion.newInstance(document_item, document_id, dest_type, callback);
		final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.container, fragment, CommentsFragment.getTAG());
		ft.addToBackStack(CommentsFragment.getTAG());
		mFragmentStack.add(CommentsFragment.getTAG());
		// The title is the document content, cut to its first 20 characters plus "...". For
		// example, 25 characters become 20 + 3 = 23 characters, while content of exactly 20
		// characters is kept whole. Null content gives a null title.
		String content = document_item.getContent();
		if(content != null && content.length() > 20)
			content = document_item.getContent().substring(0,20) + "...";
		mFragmentTitles.add(content);
		mViewModel.getMCommit().setValue(ft);
		setTitle(content);
	}

	@Override
	public void goBackToEventsFromFilter() {
		// Removes any custom view set in the action bar and restores a plain title with home
		// before returning to the events list.
		if(getSupportActionBar().getCustomView() != null) {
			getSupportActionBar().setCustomView(null);
			getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
		}

		// Both pops happen before the lookups below, so peek() already returns the screen under
		// the filter.
		getSupportFragmentManager().popBackStack();
		mFragmentStack.pop();
		mFragmentTitles.pop();

		final EventsFragment f =  (EventsFragment)getSupportFragmentManager().findFragmentByTag(EVENTS_TAG);

		if (f != null) {
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

			// The list refreshes with the new filter before it is shown again.
			f.updateAfterFiltering();

			if (fragmentToShow != null) {
				ft.show(fragmentToShow);
			}

			mViewModel.getMCommit().setValue(ft);
			setTitle(getString(R.string.tyra_events_module));

		} else {
			// If the events list is missing, a new one is pushed on top of whatever remains, and
			// EVENTS_TAG is repointed to it.
			Fragment fragment = EventsFragment.newInstance();
			EVENTS_TAG = fragment.toString();
			final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			Fragment fragmentToHide = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
			if (fragmentToHide != null) {
				ft.hide(fragmentToHide);
			}
			ft.add(R.id.container, fragment, fragment.toString());
			ft.addToBackStack(EVENTS_TAG);
			mFragmentStack.add(EVENTS_TAG);
			mFragmentTitles.add(getString(R.string.tyra_events_module));
			mViewModel.getMCommit().setValue(ft);
			setTitle(getString(R.string.tyra_events_module));
		}
	}


    /**
     * Takes in the new Event Object and the Event type to display corresponding fragments.
     * uses [newInstance] to create Fragments with bundled arguments.
     *
     * @param event The Event to toggle a view from
     */
    @Override
    public void goFromEventSelectCategoriesFragment(Event event) {
        // Every event type except the news module goes to date selection first. News events skip
        // it and open the add screen directly.
        if (!event.getType().equals(getString(R.string.tyra_news_module))) {
            EventSelectDateFragment newFragment = EventSelectDateFragment.newInstance(event);
            // The fragment's toString() serves as its tag, its back stack name and its
            // mFragmentStack entry. Because the three match, a later
            // findFragmentByTag(mFragmentStack.peek()) finds this instance.
            EVENT_SELECT_DATE = newFragment.toString();
            FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
            // Precondition: mFragmentStack must not be empty, because Stack.peek throws
            // EmptyStackException on an empty stack. The top tag names the fragment now on screen.
            // It is hidden rather than removed, so popping this back stack entry reverses the hide
            // and shows it again with its state kept.
            Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (null != frame) xaction.hide(frame);
            xaction.add(R.id.container, newFragment, newFragment.toString());
            xaction.addToBackStack(EVENT_SELECT_DATE);
            // mFragmentStack, mFragmentTitles and the FragmentManager back stack move together.
            // Each navigation pushes one entry onto all three, and each back step must pop one
            // from all three. Otherwise peek() names a fragment that is no longer on top, and the
            // wrong one gets hidden.
            mFragmentStack.add(EVENT_SELECT_DATE);
            String titleString = getString(R.string.tyra_choose_date);
            mFragmentTitles.add(titleString);
            // The transaction is not committed here. It is handed to the view model through
            // getMCommit(), and whatever reads that value decides when it runs. Every navigation
            // method in this class ends the same way.
            mViewModel.getMCommit().setValue(xaction);
            setTitle(titleString);
        } else {
            // No date is picked for news events, so the event's date is set to the current time
            // before the add screen is built.
            event.setDate(new Date());
            AddEditEventFragment newFragment = AddEditEventFragment.newInstance(event, true, null);
            ADD_EVENT_TAG = newFragment.toString();
            FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
            Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (null != frame) xaction.hide(frame);
            xaction.add(R.id.container, newFragment, newFragment.toString());
            xaction.addToBackStack(ADD_EVENT_TAG);
            mFragmentStack.add(ADD_EVENT_TAG);
            String titleString = getString(R.string.tyra_add);
            mFragmentTitles.add(titleString);
            mViewModel.getMCommit().setValue(xaction);
            setTitle(titleString);
        }
    }

    @Override
    public void goToSettingsCategory(SettingsType route) {
        // A null route throws NullPointerException at the switch. SettingsType values not listed
        // here fall through and do nothing.
        switch (route) {
            case Manuals:
                onGoToManuals();
                break;
            case Push:
                onGoTPushSettings();
                break;
            case Notice:
                onGoToNoticeSettings();
                break;
            case MyAccounts:
                onGoToMyUserRoles(false);
                break;
            case DownloadCenter:
                openFragmentFactory(DownloadCenterFragment.Factory);
                break;
            case TranslationSettings:
                openFragmentFactory(TranslationSettingFragment.Factory);
                break;
            case Agreements:
                onGoTAgreementSettings();
                break;
            case About:
                onGoTAboutSettings();
                break;
            case Logout:
                logout(false);
                break;
        }
    }

    /**
     * Sends user to MyUserRole.
     *
     * @param isTeacher passed on as the second argument of the fragment.
     */
    private void onGoToMyUserRoles(boolean isTeacher) {
        // The first argument is always false from this path; only isTeacher varies.
        MyUserRolesFragmentKotlin newFragment = MyUserRolesFragmentKotlin.Companion.newInstance(false, isTeacher);
        MY_USER_ROLES_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(MY_USER_ROLES_TAG);
        mFragmentStack.add(MY_USER_ROLES_TAG);
        String titleString = getString(R.string.settings_my_user_roles);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }

    /**
     * Clears custom view and creates and adds ChangePinFragment.
     */
    @Override
    public void goToChangePin() {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            // getSupportActionBar() is dereferenced without a null check, so this needs an
            // activity with a support action bar.
            getSupportActionBar().setCustomView(null);
            // setDisplayOptions replaces all flags, so home and title are turned back on after the
            // custom view is cleared. The title set at the end of this method then shows.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // add ChangePinFragment
        ChangePinFragment newFragment = ChangePinFragment.Companion.newInstance(ChangePinEnum.MY_USER_ROLES);
        // This entry passes MY_USER_ROLES, while onGoToChangePin passes OVERVIEW_USER. Both write
        // USER_CHANGE_PIN_TAG, so that field holds whichever ran last.
        USER_CHANGE_PIN_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(USER_CHANGE_PIN_TAG);
        mFragmentStack.add(USER_CHANGE_PIN_TAG);
        String titleString = getString(R.string.tyra_change_pin);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }


    @Override
    public void onGoToChangePwMobile(String userId, boolean mobile) {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // add NewChangePasswordMobileFragment
        NewChangePasswordMobileFragment newFragment = NewChangePasswordMobileFragment.Companion.newInstance(userId, mobile);
        // The tag lives only in mFragmentStack and the back stack, not in a field. It is found
        // later only through peek().
        String tag = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String titleString = getString(R.string.firstpage_change_pass);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }

    @Override
    public void onGoToChangePwEmail(boolean needsLogout) {
        // Among these navigation methods, only the email password path sets mFrCamBool. The mobile
        // path leaves it unchanged.
        mFrCamBool = true;
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // add ChangePasswordEmailFragment
        ChangePasswordEmailFragment newFragment = ChangePasswordEmailFragment.Companion.newInstance(needsLogout);
        String tag = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String titleString = getString(R.string.firstpage_change_pass);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }

    /**
     * Go back from a ChangePasswordFragment.
     */
    @Override
    public void onGoBackFromChangePw() {
        // Back step for both password screens. It must match exactly one earlier push, so calling
        // it with nothing pushed throws EmptyStackException from mFragmentStack.pop().
        FragmentManager fm = getSupportFragmentManager();
        // Pops one entry from each of the three stacks to keep them aligned. popBackStack is
        // asynchronous, so the back stack entry leaves only when the FragmentManager runs it.
        // mFragmentStack and mFragmentTitles change at once.
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
    }

    /**
     * Clears custom view and creates and adds ChangeEmailFragment.
     */
    @Override
    public void goToChangeEmailFromRegister() {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        ChangeEmailFragment newFragment = ChangeEmailFragment.Companion.newInstance(false);
        USER_CHANGE_EMAIL_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(USER_CHANGE_EMAIL_TAG);
        mFragmentStack.add(USER_CHANGE_EMAIL_TAG);
        String titleString = getString(R.string.firstpage_change_email);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }


    /**
     * Clears custom view and creates and adds ChangePinFragment.
     */
    @Override
    public void onGoToChangePin(boolean isOverview) {
        // remove custom view when changing fragment.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }
        // isOverview does not change what is built; OVERVIEW_USER is always passed.
        ChangePinFragment newFragment = ChangePinFragment.Companion.newInstance(ChangePinEnum.OVERVIEW_USER);
        USER_CHANGE_PIN_TAG = newFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, newFragment, newFragment.toString());
        xaction.addToBackStack(USER_CHANGE_PIN_TAG);
        mFragmentStack.add(USER_CHANGE_PIN_TAG);
        String titleString = getString(R.string.tyra_change_pin);
        mFragmentTitles.add(titleString);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(titleString);
    }


    @Override
    public void onGoToChangeNin(String title) {
        // Unlike the other screens, this title comes from the caller rather than a string
        // resource. The same value is pushed onto mFragmentTitles and shown.
        UserNinFragment userNinFragment = UserNinFragment.newInstance();
        USER_CHANGE_NIN_TAG = userNinFragment.toString();
        FragmentTransaction xaction = getSupportFragmentManager().beginTransaction();
        Fragment frame = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (null != frame) xaction.hide(frame);
        xaction.add(R.id.container, userNinFragment, userNinFragment.toString());
        xaction.addToBackStack(USER_CHANGE_NIN_TAG);
        mFragmentStack.add(USER_CHANGE_NIN_TAG);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(xaction);
        setTitle(title);
    }

    // Leaves the PIN screen and restores the title of the screen that opened it. If pinEnum
    // matches none of the cases, the title is set to an empty string.
    @Override
    public void goBackToPrevModuleFrChangePin(ChangePinEnum pinEnum) {
        FragmentManager manager = getSupportFragmentManager();
        // The local stacks are popped straight away. popBackStack() only enqueues the pop, so the
        // fragment itself goes away later.
        mFragmentStack.pop();
        mFragmentTitles.pop();

        manager.popBackStack();
        // Only clears the custom view if the PIN screen installed one, then resets the display
        // options.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(10);
        }

        String title = "";

        switch (pinEnum) {
            case SETTINGS:
                title = getString(R.string.firstpage_edit_user);
                break;
            case MY_USER_ROLES:
                title = getString(R.string.settings_my_user_roles);
                break;
            case ADMIN:
                title = getString(R.string.tyra_administration);
                break;
            default:
                break;
        }

        setTitle(title);
    }

    @Override
    public void doneWithChangeEmail(boolean is2faEnabled) {
        mViewModel.callAppStateDispatch(true, false);
    }

    @Override
    public void logout(boolean shouldDisplayDialog) {
        KeyboardUtilKt.hideKeyboard(this);
        if(getIntent() != null) {
            IntentUtilKt.clearIntentExtras(getIntent());
        }
        // The visibility check keeps a second logout call from asking for the dialog again while
        // it is still showing.
        if(shouldDisplayDialog && !mLogoutDialog.isVisible()) {
            mViewModel.getMLogout().setValue(true);
        }
        // The app state is dispatched only after the controller finishes logging out. Only then is
        // the dialog dismissed, and only if it is visible.
        LoginLogoutControllerKt.logoutUserAndEvaluate(this, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mViewModel.callAppStateDispatch(false, false);
                if(mLogoutDialog.isVisible()) {
                    mViewModel.getMLogout().setValue(false);
                }
                return null;
            }
        });
    }

    @Override
    public void deletedUserRole() {
        mViewModel.callAppStateDispatch(true, false);
    }

    @Override
    public void runValidatorNoFetch() {
        mViewModel.callAppStateDispatch(false, false);
    }

    @Override
    public void runValidatorNoPin() {
        mViewModel.callAppStateDispatch(true, false);
    }

    // Refreshes the user data in the drawer if it is attached under "single_drawer". Otherwise
    // nothing happens.
    public void updateUserDrawer() {
        FragmentManager manager = getSupportFragmentManager();
        ChoseSingleFragment drawer = (ChoseSingleFragment) manager.findFragmentByTag("single_drawer");
        if (drawer != null) {
            drawer.setUserData();
        }
    }

    // Called when the profile screen has saved. It refreshes the drawer, pops the profile screen
    // and returns to Settings. If no Settings fragment exists under SETTINGS_TAG, a new one is
    // created.
    @Override
    public void doneWithSavingUserProfile() {
        FragmentManager manager = getSupportFragmentManager();
        ChoseSingleFragment drawer = (ChoseSingleFragment) manager.findFragmentByTag("single_drawer");
        if (drawer != null) {
            drawer.setUserData();
        }

        // Pop before peek(), so the peek below returns the screen under the profile screen rather
        // than the profile screen itself.
        mFragmentStack.pop();
        manager.popBackStack();
        mFragmentTitles.pop();

        SettingsModuleFragment currentSettings =
                (SettingsModuleFragment) getSupportFragmentManager().findFragmentByTag(SETTINGS_TAG);
        String title;
        if (currentSettings != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // The existing Settings fragment is rebuilt in place, so the saved profile shows
            // without adding a new entry to the stacks.
            currentSettings.initUi();
            if (currentFragment != null) {
                transaction.show(currentFragment);
            }

            // Transactions are not committed in this class. They are handed to
            // mViewModel.getMCommit().
            mViewModel.getMCommit().setValue(transaction);

            title = getString(R.string.firstpage_settings);
            setTitle(title);
        } else {
            Fragment fragment = new SettingsModuleFragment();
            Bundle bundle = new Bundle();
            // Fragment tag, back-stack name and stack entry all use this same string. That lets
            // findFragmentByTag(mFragmentStack.peek()) find this fragment later.
            SETTINGS_TAG = fragment.toString();
            fragment.setArguments(bundle);

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            if (currentFragment != null) {
                ft.hide(currentFragment);

            }

            ft.add(R.id.container, fragment, fragment.toString());
            ft.addToBackStack(SETTINGS_TAG);
            mFragmentStack.add(SETTINGS_TAG);

            title = getString(R.string.firstpage_settings);
            mFragmentTitles.add(title);

            mViewModel.getMCommit().setValue(ft);
            setTitle(title);
        }
    }

    // Opens one observation screen. Every category not matched above falls through to
    // ObservationsMainFragment with the module title. passData and historyData are passed on
    // unchanged, so they may be null only where the target screen accepts it.
    @Override
    public void goToObservationCategory(ObservationCategory category,
                                        ObservationsSettingsPassData passData,
                                        ObsHistoryData historyData) {
        Fragment frag;
        String title = "";

        switch (category) {
            case SETTINGS:
                title = getResources().getString(R.string.obs_setting_title);
                frag = ObsSettingsFragment.Companion.newInstance(passData);
                break;
            case LOG:
                title = getResources().getString(R.string.obs_log_title);
                frag = ObsSimpleLogFragment.Companion.newInstance();
                break;
            case HISTORY:
                // The history entry first asks which child to show, hence the choose-kid title.
                title = getResources().getString(R.string.invite_relative_choose_kid);
                frag = ObsSelectKidHistoryFragment.Companion.newInstance(passData);
                break;
            case POTTY:
                title = getResources().getString(R.string.obs_potty_title);
                frag = ObsPoopFragment.Companion.newInstance(ObservationType.POOP, passData, historyData);
                break;
            case FOOD:
                title = getResources().getString(R.string.obs_food_title);
                frag = ObsMealFragment.Companion.newInstance(ObservationType.EAT, passData, historyData);
                break;
            case BOTTLE:
                title = getResources().getString(R.string.obs_bottle_title);
                frag = ObsBottleFragment.Companion.newInstance(ObservationType.BOTTLE, passData, historyData);
                break;
            case SLEEP:
                title = getResources().getString(R.string.obs_sleep_title);
                frag = ObsSleepFragment.Companion.newInstance(ObservationType.SLEEP, passData, historyData);
                break;
            default:
                title = getResources().getString(R.string.tyra_obs_module);
                frag = ObservationsMainFragment.Companion.newInstance();
                break;
        }

        OBSERVATIONS_TAG_CATEGORY = frag.toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        // When the current screen is ObsHistoryFragment, the new fragment gets it as target
        // fragment, so it can report back to the history list.
        if(currentFragment != null){
            ft.hide(currentFragment);

            if(currentFragment instanceof ObsHistoryFragment){
                frag.setTargetFragment(currentFragment, 213);
            }
        }

        // This check sits outside the null test because instanceof is already false for null.
        if(currentFragment instanceof ObservationsMainFragment){
            frag.setTargetFragment(currentFragment, 12412);
        }

        // The tag is the new instance's toString(), used again as back-stack name and stack entry.
        // The entry pushed here is what a later pop removes.
        ft.add(R.id.container, frag, frag.toString());
        ft.addToBackStack(OBSERVATIONS_TAG_CATEGORY);
        mFragmentStack.add(OBSERVATIONS_TAG_CATEGORY);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }

    // FOOD opens the meal settings. Every other type opens the children settings, which reads
    // passData.getSetting(), so passData must not be null there.
    @Override
    public void goToObservationSubSettings(ObservationSubSettingsType type,
                                           ObservationsSettingsPassData passData) {
        Fragment frag;
        // The title comes from the type's own label resource, so a new type needs a label and no
        // change here.
        String title = getResources().getString(type.getLabelRes());

        if(type == ObservationSubSettingsType.FOOD) {
            frag = ObsMealSettingsFragment.Companion.newInstance(passData, false);
        } else {
            frag = ObsChildrenSettingsFragment.Companion.newInstance(passData.getSetting());
        }

        OBSERVATIONS_TAG = frag.toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if(currentFragment != null) {
            ft.hide(currentFragment);
        }

        // Links the sub-settings screen back to ObsSettingsFragment only when that is the screen
        // being hidden.
        if(currentFragment instanceof ObsSettingsFragment) {
            frag.setTargetFragment(currentFragment, 12498);
        }

        ft.add(R.id.container, frag, frag.toString());
        ft.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }

    // A null historyData opens the full ObsHistoryFragment for the kid. Otherwise the simple
    // history opens with the given historyData.
    @Override
    public void goToKidHistory(KidSubClassKotlin kid, ObservationsSettingsPassData settingsPassData,
                               ObsHistoryData historyData) {
        Fragment frag;

        if(historyData == null) {
            frag = ObsHistoryFragment.Companion.newInstance(kid, settingsPassData, true);
        } else {
            frag = ObsSimpleKidHistoryFragment.Companion.newInstance(kid, historyData);
        }

        OBSERVATIONS_TAG = frag.toString();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if(currentFragment != null) {
            ft.hide(currentFragment);

            // Only the simple history is linked to an ObsHistoryFragment underneath, using the
            // same request code as goToObservationCategory.
            if(historyData != null && currentFragment instanceof ObsHistoryFragment) {
                frag.setTargetFragment(currentFragment, 213);
            }
        }

        ft.add(R.id.container, frag, frag.toString());
        ft.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);

        // The kid's name becomes the screen title and is pushed with the tag, so going back
        // restores it in order.
        String title = kid.getKidName();
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    @Override
    public void goToDepartmentFilter() {

        Fragment fragment = SelectDepartmentsFragment.Companion.newInstance();
        // The same string serves as container tag, back-stack name and stack entry, so
        // findFragmentByTag(mFragmentStack.peek()) finds this fragment again later.
        // OBSERVATIONS_TAG is overwritten by each screen that sets it and only names the latest
        // one.
        OBSERVATIONS_TAG = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        // The top tag is looked up before anything changes, so this is the screen being covered.
        // It can be null when no fragment carries that tag.
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());

        // Links the new fragment to the one it covers so it can hand a result back. This runs
        // before the null check, so a missing fragment is passed as the target unchanged.
        fragment.setTargetFragment(from, 1231242);

        // Hiding instead of replacing keeps the covered fragment's view and state, so going back
        // shows it as it was.
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        String title = getString(R.string.fragment_department_filter_title);
        mFragmentTitles.add(title);
        // The transaction is not committed here. It is handed to the view model, and whatever
        // observes getMCommit() performs the commit.
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }

    @Override
    public void gotoObsParentSettings(KidSubClassKotlin k) {

        Fragment fragment = ObsParentSettingsFragment.Companion.newInstance(k);
        OBSERVATIONS_TAG = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        // The title is the child's name and is pushed with the tag, so the title stack can restore
        // it when this screen is popped.
        String mName = k.getKidName();
        mFragmentTitles.add(mName);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(mName);
    }


    public void showAddedSchoolAccountDialog() {

        final AlertDialog addedSchoolAccountDialog = new AlertDialog.Builder(this, R.style.MyDialogTheme).create();
        // The extra arguments are symbols filled into the format placeholders of the string
        // resources.
        String title = getString(R.string.admin_school_account_created_header, "\uD83D\uDC4D");
        String msg = getString(R.string.admin_school_account_created_msg, "⚙");
        addedSchoolAccountDialog.setTitle(title);
        addedSchoolAccountDialog.setMessage(msg);
        addedSchoolAccountDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.tyra_set_pin_code), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Navigation starts before the dialog closes. The isShowing() checks keep
                // dismiss() from running on a dialog that is already gone.
                goToChangePinFrAdmin();
                if (addedSchoolAccountDialog.isShowing()) {
                    addedSchoolAccountDialog.dismiss();
                }
            }
        });
        addedSchoolAccountDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.custom_footer_later), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (addedSchoolAccountDialog.isShowing()) {
                    addedSchoolAccountDialog.dismiss();
                }
            }
        });
        addedSchoolAccountDialog.setCancelable(true);
        if (!addedSchoolAccountDialog.isShowing()) {
            addedSchoolAccountDialog.show();
        }
    }

    private void goToChangePinFrAdmin() {
        // A custom toolbar view hides the plain title. It is removed and home plus title display
        // restored, so the setTitle() call below is visible.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        Fragment fragment = ChangePinFragment.Companion.newInstance(ChangePinEnum.ADMIN);
        USER_CHANGE_PIN_TAG = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(USER_CHANGE_PIN_TAG);
        mFragmentStack.add(USER_CHANGE_PIN_TAG);
        String title = getString(R.string.tyra_change_pin);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }


    @Override
    public void goToAddMultiUser(boolean isCreate, String entityName) {

        Timber.v("828282 EXISTS GO TO ADD EDIT MULTI USER FRAG");

        Fragment fragment = MultiCreateUserFragment.Companion.newInstance(isCreate, entityName);
        MULTI_CREATE_USER = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(MULTI_CREATE_USER);
        mFragmentStack.add(MULTI_CREATE_USER);
        String title;
        // The same fragment serves both creating and editing a school account. Only the title
        // differs.
        if (isCreate)
            title = getString(R.string.school_account_create);
        else
            title = getString(R.string.school_account_edit_user);

        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }

    @Override
    public void goToEditMultiUser(User multiUser, boolean canEdit) {

        Timber.v("92200211 GO TO EDIT MULTI USER VIEW: %s", canEdit);
        Fragment fragment = MultiEditUserFragment.Companion.newInstance(multiUser, canEdit);
        MULTI_EDIT_USER = fragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction mCommit = fm.beginTransaction();
        Fragment from = fm.findFragmentByTag(mFragmentStack.peek());
        if (from != null) {
            mCommit.hide(from);
        }
        mCommit.add(R.id.container, fragment, fragment.toString());
        mCommit.addToBackStack(MULTI_EDIT_USER);
        mFragmentStack.add(MULTI_EDIT_USER);
        String title = getString(R.string.tyra_choose_user);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(mCommit);
        setTitle(title);
    }

    @Override
    public void goBackToSuperMainFragFromEditMultiUsers(boolean hasNewUser) {

        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Three screens are popped when a user was created and one otherwise. If the stacks hold
        // fewer entries than this, pop() throws.
        int backStackSize = hasNewUser ? 3 : 1;

        for (int i = 0; i < backStackSize; i++) {

            mFragmentStack.pop();
            mFragmentTitles.pop();
            // popBackStack() is queued and runs later, while the two stacks change at once. Code
            // right after this still sees the fragment manager before the pops.
            fragmentManager.popBackStack();
        }

        // runOnUiThread runs the block immediately when already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(getString(R.string.tyra_administration));
            }
        });

        if (hasNewUser) {
            // The admin list is refreshed only if that fragment is still attached. The
            // confirmation dialog is shown in either case.
            SuperUserFragment fragment = (SuperUserFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUPER_USER);
            if (fragment != null)
                fragment.updateSuperListItems();

            showAddedSchoolAccountDialog();
        }
    }

    @Override
    public void goTakePicFrCreateMultiUser(String orientation) {
        // Remembers which picture flow started the camera so the result can be routed back. The
        // permission check decides whether the camera opens.
        mPicWhereFrom = orientation;
        checkCameraPermissions(false);
    }

    @Override
    public void goToLibFrCreateMultiUser(String orientation) {
        mPicWhereFrom = orientation;
        checkLibraryPermissions(false);
    }

    // Called when a picture comes back to the create-user screen. Exactly one entry, the picture
    // screen, is popped from all three stacks. mFrCamBool is reset before the result is handed
    // over.
    public void OnGoBackTCreateMultiUser(Bitmap bm) {

        FragmentManager fm = getSupportFragmentManager();
        mFragmentStack.pop();
        fm.popBackStack();
        mFragmentTitles.pop();
        mFrCamBool = false;

        MultiCreateUserFragment fragment = (MultiCreateUserFragment) getSupportFragmentManager().findFragmentByTag(MULTI_CREATE_USER);
        // If the create-user fragment no longer exists, the picture is dropped, and neither the
        // transaction nor the title is updated.
        if (fragment != null) {

            FragmentTransaction mCommit = fm.beginTransaction();
            // After the pop, the top tag is the screen under the picture screen, which the
            // transaction shows again.
            Fragment from = fm.findFragmentByTag(mFragmentStack.peek());

            fragment.updateWithNewPic(bm);

            if (from != null) {
                mCommit.show(from);
            }
            mViewModel.getMCommit().setValue(mCommit);
            final String title = getString(R.string.multi_user_create);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Always pops three screens, then refreshes the admin list and shows the confirmation dialog.
    // This is the same path as goBackToSuperMainFragFromEditMultiUsers(true) but without the
    // toolbar reset.
    private void goBackToAdminFromEditMultiUser() {

        FragmentManager fragmentManager = getSupportFragmentManager();

        for (int i = 0; i < 3; i++) {

            mFragmentStack.pop();
            mFragmentTitles.pop();
            fragmentManager.popBackStack();
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(getString(R.string.tyra_administration));
            }
        });

        SuperUserFragment fragment = (SuperUserFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUPER_USER);
        if (fragment != null)
            fragment.updateSuperListItems();

        showAddedSchoolAccountDialog();
    }

    @Override
    public void goToChangePasswordForMultiUser(String newPhone) {

        // Reuses the mobile password change screen with the new phone number.
        onGoToChangePwMobile(newPhone, false);
    }

    @Override
    public void pinOk() {

        // The white cover that a resume posts (showMultiPinRelLay) is hidden only by a PIN screen
        // that opens after it; when the PIN is accepted before the delayed cover runs, it stayed
        // over home. The pending cover is dropped and the cover hidden.
        mMultiPinHandler.removeCallbacksAndMessages(null);
        mRelLay.setVisibility(View.GONE);

        // The PIN dialog may already be gone. The toolbar is shown again either way.
        PinCodeFragment dialog = getCurrentPinCodeDialog();
        if (dialog != null)
            dialog.dismiss();

        showToolbar(true);
    }


    @Override
    public void goBackFromCurriculums(ArrayList<Curriculum> selected, WhereFrom from) {
        // Pops one level before looking up the destination, because the curriculum picker sits on
        // top of the editor or upload screen it returns to.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        Fragment dest = null;
        switch (from) {
            case SKA:
                // SKA returns to the document editor opened last, found through
                // SKA_ADD_EDIT_DOCUMENT_TAG.
                dest = getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
                // A null selection leaves the cards untouched, but a found destination is still
                // shown.
                if (selected != null && dest != null) {
                    if (mEditingSkaCardModel != null) {
                        ((SkaAddEditDocumentFragment) dest).updateCurriculumsCard(selected, mEditingSkaCardModel);
                    } else {
                        ((SkaAddEditDocumentFragment) dest).addCurriculumsCard(selected);
                    }
                }
                break;
            case Upload:
                dest = getSupportFragmentManager().findFragmentByTag(UploadFragment.Companion.getTag());
                if (selected != null && dest != null) {
                    ((UploadFragment) dest).updateCurriculums(selected);
                }
                break;
        }
        // For any other origin, or when the destination is gone, dest stays null, so nothing is
        // shown and the title is not reset.
        if (dest != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.show(dest);
            // The transaction is handed to the view model rather than committed here; every
            // navigation method below does the same.
            mViewModel.getMCommit().setValue(trans);
            setTitle(mFragmentTitles.peek());
        }
    }

    @Override
    public void goToSka(SkaType skaType, boolean isClassroom) {
        SkaDocumentsFragment fragment = SkaDocumentsFragment.Companion.newInstance(skaType, isClassroom);
        SKA_DOCUMENTS_TAG = fragment.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // Looked up before the new tag is pushed, so this is the screen currently visible.
        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (previous != null) {
            transaction.hide(previous);
        }


        transaction.add(R.id.container, fragment, fragment.toString());
        // The back-stack entry name equals the tag, so FragmentManager entries and mFragmentStack
        // entries match one to one.
        transaction.addToBackStack(SKA_DOCUMENTS_TAG);
        mFragmentStack.add(SKA_DOCUMENTS_TAG);

        String skaName = SkaUtilKt.getTerritoryName(this,skaType);

        // What name for reflections
        if (!RealmController.INSTANCE.getMCurrentRealm().isStaff()) {
            // For non-staff users, Reflections is titled after the current role's child: the
            // child's name and the lowercased plural reflections string go through checkName. "??"
            // stands in when the child has no name.
            if (skaType.equals(SkaType.Reflections)) {
                KidSubClassKotlin kid = RealmController.INSTANCE.getMCurrentUserRole().getChild();
                String name = kid.getKidName() != null ? kid.getKidName() : "??";
                String suffix = getString(R.string.ska_reflections_plural).toLowerCase();
                skaName = checkName(name, suffix, true);
            }
        }
        mFragmentTitles.add(skaName);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(skaName);
    }

    @Override
    public void goToSkaAddEdit(SkaType skaType, SkaDocumentInterface doc, boolean isDetail) {
        if (isDetail) {
            // The detail view is opened by goToDocumentDetail; no editor is pushed and no tag
            // field changes.
            goToDocumentDetail(doc, skaType);
            return;
        }
        SkaAddEditDocumentFragment fragment = SkaAddEditDocumentFragment.Companion.newInstance(doc, skaType);
        SKA_ADD_EDIT_DOCUMENT_TAG = fragment.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (previous != null) {
            transaction.hide(previous);
        }


        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(SKA_ADD_EDIT_DOCUMENT_TAG);
        mFragmentStack.add(SKA_ADD_EDIT_DOCUMENT_TAG);
        // Correct name
        String skaName = getString(doc != null
                ? R.string.portfolio_edit
                : R.string.tyra_new_doc);
        // A null doc gets the new-document title, and an existing doc gets the edit title.
        mFragmentTitles.add(skaName);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(skaName);
    }

    @Override
    public void addEditTextCard(SkaCardsModel cardWrapper) {
        SkaAddTextCardFragment fragment = SkaAddTextCardFragment.Companion.newInstance(cardWrapper);
        SKA_ADD_TEXT_CARD_TAG = fragment.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (previous != null) {
            transaction.hide(previous);
        }


        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(SKA_ADD_TEXT_CARD_TAG);
        mFragmentStack.add(SKA_ADD_TEXT_CARD_TAG);
        // Correct name
        String skaAddTextCardName = getString(R.string.ska_add_text_card);
        mFragmentTitles.add(skaAddTextCardName);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(skaAddTextCardName);

    }

    /**
     * Pops the card editor and hands the card to {@link SkaAddEditDocumentFragment}.
     *
     * @param type      - SkaSaveType
     * @param cardModel - SkaCardsModel
     */
    @Override
    public void addEditCardDone(final SkaSaveType type, final SkaCardsModel cardModel) {
        FragmentManager manager = getSupportFragmentManager();
        // Popping our stack before peek() makes peek() return the document editor beneath the card
        // editor. For example, [menu, docs, editor, card] becomes [menu, docs, editor] and peek()
        // gives editor.
        mFragmentStack.pop();
        // popBackStack is queued rather than run at once, so the card editor is removed when
        // pending transactions execute; the show below brings back the editor hidden when the card
        // editor opened.
        manager.popBackStack();
        mFragmentTitles.pop();
        SkaAddEditDocumentFragment dest = (SkaAddEditDocumentFragment) getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
        // If the editor is no longer found, the stacks are still popped but nothing is shown and
        // the title is not reset.
        if (dest != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment prevTopActivity = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // A null type or card means the card editor closed without saving; the editor is still
            // shown, just without changes.
            if (type != null && cardModel != null) {
                dest.updateCards(type, cardModel, null);
            }
            if (prevTopActivity != null) {
                transaction.show(prevTopActivity);
            }
            mViewModel.getMCommit().setValue(transaction);
            // Read now, from the new top of mFragmentTitles, and applied on the UI thread.
            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    /**
     * Pops the document editor and hands the document to {@link SkaDocumentsFragment}.
     *
     * @param type        SkaSaveType
     * @param docWrapper SkaDocumentInterface
     */
    @Override
    public void doneAddEditDocument(SkaSaveType type, final SkaDocumentInterface docWrapper) {
        final FragmentManager manager = getSupportFragmentManager();
        // Same ordering as addEditCardDone: pop first so peek() yields the documents list under
        // the editor.
        mFragmentStack.pop();
        manager.popBackStack();
        mFragmentTitles.pop();
        // Hands the result to the documents list opened last, found through SKA_DOCUMENTS_TAG.
        SkaDocumentsFragment dest = (SkaDocumentsFragment) getSupportFragmentManager().findFragmentByTag(SKA_DOCUMENTS_TAG);
        if (dest != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment prevTopActivity = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // Only a non-null type and document update the list; otherwise the list is just shown
            // again.
            if (type != null && docWrapper != null) {
                dest.updateDocuments(docWrapper, type);
            }
            transaction.show(prevTopActivity);
            mViewModel.getMCommit().setValue(transaction);
            // Read now, from the new top of mFragmentTitles, and applied on the UI thread.
            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }


    @Override
    public void goToSaveSettings(SkaDocumentWrapper docWrapper) {
        SkaSaveSettingsFragment fragment = SkaSaveSettingsFragment.Companion.newInstance(docWrapper);
        SKA_SAVE_SETTINGS_TAG = fragment.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (previous != null) {
            transaction.hide(previous);
        }


        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(SKA_SAVE_SETTINGS_TAG);
        mFragmentStack.add(SKA_SAVE_SETTINGS_TAG);
        // Correct name
        String saveTitle = getString(R.string.firstpage_settings);
        mFragmentTitles.add(saveTitle);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(saveTitle);

    }


    @Override
    public void goToChooseTeachers(ArrayList<UserRole> users) {
        SkaChooseTeachersFragment fragment = SkaChooseTeachersFragment.Companion.newInstance(users);
        SKA_SKA_CHOSE_TEACHERS_TAG = fragment.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment previous = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (previous != null) {
            transaction.hide(previous);
        }


        transaction.add(R.id.container, fragment, fragment.toString());
        transaction.addToBackStack(SKA_SKA_CHOSE_TEACHERS_TAG);
        mFragmentStack.add(SKA_SKA_CHOSE_TEACHERS_TAG);
        // Correct name
        String teachersTitle = getString(R.string.ska_choose_teachers);
        mFragmentTitles.add(teachersTitle);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(teachersTitle);

    }

    // Opens the multi-select kid picker over the current screen. The current screen is hidden, not
    // removed, so it keeps its state and is shown again from doneAddingKids.
    @Override
    public void goToChooseKids(ArrayList<KidSubClassKotlin> associatedKidsList,
                               ArrayList<KidSubClassKotlin> selectedKidsList,
                               WhereFromKids whereFromKids, int chooseType) {
        Fragment skaChooseKidsFragment = SkaChooseKidsFragment.Companion.newInstance(false, associatedKidsList, selectedKidsList, whereFromKids, chooseType);

        // The instance's toString() serves as the fragment tag and as the back-stack entry name.
        // This lets findFragmentByTag(mFragmentStack.peek()) resolve back to this instance.
        SKA_SKA_CHOSE_KIDS_TAG = skaChooseKidsFragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // This must be read before the new tag is pushed. After the push, peek() would return the
        // picker itself.
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentVisibleFragment != null) {
            transaction.hide(currentVisibleFragment);
        }
        // add() instead of replace() keeps the hidden screen attached underneath the picker.
        transaction.add(R.id.container, skaChooseKidsFragment, skaChooseKidsFragment.toString());
        transaction.addToBackStack(SKA_SKA_CHOSE_KIDS_TAG);
        mFragmentStack.add(SKA_SKA_CHOSE_KIDS_TAG);
        String title = getString(R.string.invite_relative_choose_kid);
        mFragmentTitles.add(title);
        // This method does not commit the transaction; it hands it to the view model.
        // mFragmentStack and mFragmentTitles are already updated at this point.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToChooseKid(KidSubClassKotlin associatedKid, WhereFromKids whereFromKids) {
        ArrayList<KidSubClassKotlin> associatedKidsList = new ArrayList<>();
        associatedKidsList.add(associatedKid);
        Fragment skaChooseKidsFragment = SkaChooseKidsFragment.Companion.newInstance(true, associatedKidsList, null, whereFromKids, 1);

        SKA_SKA_CHOSE_KIDS_TAG = skaChooseKidsFragment.toString();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        if (currentVisibleFragment != null) {
            transaction.hide(currentVisibleFragment);
        }
        transaction.add(R.id.container, skaChooseKidsFragment, skaChooseKidsFragment.toString());
        transaction.addToBackStack(SKA_SKA_CHOSE_KIDS_TAG);
        mFragmentStack.add(SKA_SKA_CHOSE_KIDS_TAG);
        String title = getString(R.string.invite_relative_choose_kid);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }


    // Adds the mass-settings dialog into the container like any other screen. It therefore takes
    // part in the same tag, title and back-stack bookkeeping.
    @Override
    public void openObsMassSet(List<? extends Department> departments,
                               List<KidSubClassKotlin> kids,
                               ObservationsSettings settings,
                               Function5<? super List<KidSubClassKotlin>,
                                       ? super Boolean, ? super Boolean, ? super Boolean, ? super Boolean,
                                       Unit> setValues) {

        ObsMassSetDialog obsMassSetDialog = ObsMassSetDialog.newInstance(departments, kids, settings);
        // setValues is the done listener. It takes the kid list and four boolean flags.
        obsMassSetDialog.setOnDoneListener(setValues);
        OBSERVATIONS_TAG = obsMassSetDialog.toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentVisibleFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        // The target is set to the screen underneath before that screen is hidden. It is null when
        // no fragment carries the top tag.
        obsMassSetDialog.setTargetFragment(currentVisibleFragment, 1231242);
        if (currentVisibleFragment != null) {
            transaction.hide(currentVisibleFragment);
        }
        transaction.add(R.id.container, obsMassSetDialog, obsMassSetDialog.toString());
        transaction.addToBackStack(OBSERVATIONS_TAG);
        mFragmentStack.add(OBSERVATIONS_TAG);
        String title = getString(R.string.obs_mass_set_button_text);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void doneAddingTeachers(ArrayList<UserRole> listToAdd) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        // popBackStack() only queues the pop and does not run it immediately. The lookups below
        // therefore run against fragments still held by the manager.
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        // If the save-settings screen is not found, the stacks stay popped, nothing is shown and
        // the title is left unchanged.
        SkaSaveSettingsFragment newFragment = (SkaSaveSettingsFragment) getSupportFragmentManager().findFragmentByTag(SKA_SAVE_SETTINGS_TAG);
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The screen shown again is whatever tag is now on top of mFragmentStack. This is not
            // necessarily newFragment.
            Fragment visible = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            newFragment.addTeachers(listToAdd);
            transaction.show(visible);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
            // otherwise. The title is copied into a final local first so the Runnable can read it.
            runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        setTitle(title);
                    }
                });
        }
    }

    @Override
    public void doneAddingKids(ArrayList<KidSubClassKotlin> listToAdd, WhereFromKids whereFromKids) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(SKA_SAVE_SETTINGS_TAG);
        // This lookup and the casts below must agree on the source. Each tag has to belong to the
        // fragment type it is cast to, or a ClassCastException follows.
        if (whereFromKids != null) {
            switch (whereFromKids) {
                case Bottle:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_BOTTLE_MASS_ENTRY_TAG);
                    break;
                case Meal:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_MEAL_MASS_ENTRY_TAG);
                    break;
                case Poop:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_POOP_MASS_ENTRY_TAG);
                    break;
                case Sleep:
                    newFragment = getSupportFragmentManager().findFragmentByTag(OBS_SLEEP_MASS_ENTRY_TAG);
                    break;
            }
        }
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (whereFromKids != null) {
                switch (whereFromKids) {
                    case Bottle:
                        ((ObsBottleEntryDialogFragment) newFragment).addKids(listToAdd);
                        break;
                    case Meal:
                        ((ObsMealEntryFragment) newFragment).addKids(listToAdd);
                        break;
                    case Poop:
                        ((ObsPoopEntryFragment) newFragment).addKids(listToAdd);
                        break;
                    case Sleep:
                        ((ObsSleepEntryFragment) newFragment).addKids(listToAdd);
                        break;
                }
            } else {
                ((SkaSaveSettingsFragment) newFragment).addKids(listToAdd);
            }
            // Unlike the other done callbacks, this shows the fragment that received the kids, not
            // the new top of mFragmentStack.
            transaction.show(newFragment);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
        }
    }

    @Override
    public void doneAddingKid(KidSubClassKotlin associatedKid, WhereFromKids whereFromKids) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        Fragment newFragment = getSupportFragmentManager().findFragmentByTag(SKA_DOCUMENTS_TAG);
        if (whereFromKids != null) {
            switch (whereFromKids) {
                case Invoice:
                    newFragment = getSupportFragmentManager().findFragmentByTag(SUPER_INVOICE_SPAIN_TAG);
                    break;

            }
        }

        // When the target screen is not found, the stacks are still popped and nothing is shown.
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment visible = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

            // Shows the new top of mFragmentStack. The kid is delivered after the transaction is
            // handed over and before the title update.
            transaction.show(visible);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            if (whereFromKids != null) {
                switch (whereFromKids) {
                    case Invoice:
                        ((InvoiceTrackingAdminFragment) newFragment).addKidInfo(associatedKid);
                        break;
                }
            } else {
                ((SkaDocumentsFragment) newFragment).setFilterKid(associatedKid);
            }

            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
        }
    }

    @Override
    public void doneSaving(boolean goBackToSkaMain) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();

        SkaAddEditDocumentFragment newFragment = (SkaAddEditDocumentFragment) getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
        if (newFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment visible = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (goBackToSkaMain) {
                newFragment.setSaveSettings();
            }
            transaction.show(visible);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
        }
    }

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

    @Override
    public void goBackFromSkaAddEditDocument() {
        // popBackStack() only enqueues the pop, so the closing fragment may still be attached
        // right after this call. For that reason the screen to return to is looked up by its saved
        // tag, not by the top of mFragmentStack.
        getSupportFragmentManager().popBackStack();
        // Both stacks are popped here, before the lookup, so their tops describe the screen being
        // returned to. Stack.pop throws EmptyStackException if nothing was pushed, so this must
        // only run after a matching forward move.
        mFragmentStack.pop();
        mFragmentTitles.pop();

        // The documents screen may have been hidden when the editor opened, so it is shown again
        // explicitly.
        SkaDocumentsFragment currentFragment = (SkaDocumentsFragment)
                getSupportFragmentManager().findFragmentByTag(SKA_DOCUMENTS_TAG);

        // If the documents screen is gone, nothing is shown and the title stays as it was, but
        // both stacks have already been popped.
        if (currentFragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(currentFragment);
            // The transaction is not committed here. It is handed to the view model's commit
            // holder like every other navigation step in this class.
            mViewModel.getMCommit().setValue(transaction);

            // Read after the pop, so this is the title of the screen being returned to, captured
            // as final for the Runnable.
            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                public void run() {
                    setTitle(title);
                }
            });

        }
    }

    @Override
    public void goToPdf(SkaFileModel fileData) {
        Fragment pdfFragment = PdfViewerFragment.Companion.newInstance(fileData.getUrl(), fileData.getSrcArr());
        // Fragment.toString() includes the instance's identity hash, so each opened instance gets
        // its own tag. The field always holds the tag of the most recently opened viewer.
        SKA_PDF_VIEWER_TAG = pdfFragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // mFragmentStack.peek() is the tag of the screen now visible. The stack must not be empty,
        // or peek throws. Unlike the choose-relation methods, this lookup is passed to hide
        // without a null check.
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        transaction.hide(currentFragment);
            // The same string is used as the fragment tag, the back stack entry name and the
            // mFragmentStack entry, so later lookups by any of them agree.
            transaction.add(R.id.container, pdfFragment, pdfFragment.toString());
            transaction.addToBackStack(SKA_PDF_VIEWER_TAG);
            // Stack.add appends at the top, the same as push, so this entry becomes the next
            // peek().
            mFragmentStack.add(SKA_PDF_VIEWER_TAG);

        String title = fileData.getName();
        mFragmentTitles.add(title);


        // The stacks and title are updated immediately, but the transaction itself waits for the
        // commit holder.
        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToAddEditPdfCard(SkaCardsModel cards, boolean isForTeachers) {
        Fragment addEditPdfCardFrag = SkaAddEditPdfCardFragment.Companion.newInstance(cards, isForTeachers);
        SKA_ADD_EDIT_PDF_CARD_TAG = addEditPdfCardFrag.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        transaction.hide(currentFragment);
        transaction.add(R.id.container, addEditPdfCardFrag, addEditPdfCardFrag.toString());
        transaction.addToBackStack(SKA_ADD_EDIT_PDF_CARD_TAG);
        mFragmentStack.add(SKA_ADD_EDIT_PDF_CARD_TAG);
        String title = getString(R.string.ska_edit_pdf_title);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void goToAddEditRelationsFragment(SkaType skatype, SkaDocumentInterface model, SkaCardsModel cards, boolean isForTeacher, int position) {
        // The fourth argument is always false when the editor is opened through this method.
        Fragment addEditRelationFrag = SkaAddEditRelationsFragment.Companion.newInstance(skatype, model, cards, false, isForTeacher, position);
        SKA_ADD_EDIT_RELATIONS_TAG = addEditRelationFrag.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        transaction.hide(currentFragment);
        transaction.add(R.id.container, addEditRelationFrag, addEditRelationFrag.toString());
        transaction.addToBackStack(SKA_ADD_EDIT_RELATIONS_TAG);
        mFragmentStack.add(SKA_ADD_EDIT_RELATIONS_TAG);
        String title = getString(R.string.tyra_connections);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void doneAddingEditingPdfCard(SkaCardsModel cards, SkaSaveType saveType, List<? extends ParseObject> files) {
        // The same pop-then-lookup order as in goBackFromSkaAddEditDocument: the enqueued pop runs
        // later, and the target is found by its saved tag.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        SkaAddEditDocumentFragment currentFragment = (SkaAddEditDocumentFragment)
                getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);

        if (currentFragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A null cards value skips the update, but the document editor is still shown and the
            // title restored, so it acts as a plain back.
            if (cards != null) {
                // The update happens before the show transaction is handed over, so the document
                // editor already holds the new cards when it reappears.
                currentFragment.updateCards(saveType, cards, files);
            }

            transaction.show(currentFragment);
            mViewModel.getMCommit().setValue(transaction);

            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                public void run() {
                    setTitle(title);
                }
            });

        }
    }

    @Override
    public void openEditNamePdf(SkaFileModel model) {
        Fragment addEditPdfCardDetailFrag = SkaAddEditPdfCardDetail.Companion.newInstance(model);
        SKA_ADD_EDIT_PDF_CARD__DETAIL_TAG = addEditPdfCardDetailFrag.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The current screen becomes the target fragment so the detail screen can report back to
        // it. All target fragments set in this class use the same request code.
        Fragment targetFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        addEditPdfCardDetailFrag.setTargetFragment(targetFragment, 5342);
        // Here the current screen is not hidden, unlike in the other forward moves, so it stays
        // underneath the detail screen.
        transaction.add(R.id.container, addEditPdfCardDetailFrag, addEditPdfCardDetailFrag.toString());
        transaction.addToBackStack(SKA_ADD_EDIT_PDF_CARD__DETAIL_TAG);
        mFragmentStack.add(SKA_ADD_EDIT_PDF_CARD__DETAIL_TAG);
        String title = getString(R.string.ska_edit_pdf_title);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void onSkaPdfDetailDone() {
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        SkaAddEditPdfCardFragment currentFragment = (SkaAddEditPdfCardFragment)
                getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_PDF_CARD_TAG);

        if (currentFragment != null) {
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // showMenu is called before the show transaction is handed over.
            currentFragment.showMenu();
            transaction.show(currentFragment);
            mViewModel.getMCommit().setValue(transaction);
            final String title = mFragmentTitles.peek();

            runOnUiThread(new Runnable() {
                public void run() {
                    setTitle(title);
                }
            });

        }
    }

    @Override
    public void onGoToChooseBlogs(ArrayList<BlogDocTemp> blogRelations) {
        Fragment chooseBlogFrag = SkaChooseBlogRelationFragment.Companion.newInstance(blogRelations);
        SKA_CHOOSE_RELATIONS_BLOG_TAG = chooseBlogFrag.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        // setTargetFragment is called before the null check, so a missing current screen leaves
        // the chooser with a null target.
        chooseBlogFrag.setTargetFragment(currentFragment, 5342);

        // Hiding is skipped when no fragment matches the top tag. The chooser is still added and
        // both stacks still grow.
        if (currentFragment != null) {

            transaction.hide(currentFragment);

        }

        transaction.add(R.id.container, chooseBlogFrag, chooseBlogFrag.toString());
        transaction.addToBackStack(SKA_CHOOSE_RELATIONS_BLOG_TAG);
        mFragmentStack.add(SKA_CHOOSE_RELATIONS_BLOG_TAG);
        String title = getString(R.string.ska_connection_choose_documentation_item);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void onGoToChoosePortfolios(ArrayList<BlogDocTemp> portfolios) {
        Fragment choosePortfolioFrag = SkaChoosePortfolioRelationFragment.Companion.newInstance(portfolios);
        SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG = choosePortfolioFrag.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        choosePortfolioFrag.setTargetFragment(currentFragment, 5342);
        if (currentFragment != null) {
            transaction.hide(currentFragment);

        }

        transaction.add(R.id.container, choosePortfolioFrag, choosePortfolioFrag.toString());
        transaction.addToBackStack(SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG);
        mFragmentStack.add(SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG);
        String title = getString(R.string.ska_connection_choose_documentation_item);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    @Override
    public void onGoToChooseDocument(SkaType type, ArrayList<SkaDocumentInterface> doc, SkaDocumentInterface model) {
        Fragment chooseDocumentRelationFragment = SkaChooseDocumentRelationFragment.Companion.newInstance(doc, type, model);
        SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG = chooseDocumentRelationFragment.toString();
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
        chooseDocumentRelationFragment.setTargetFragment(currentFragment, 5342);
        if (currentFragment != null) {
            transaction.hide(currentFragment);

        }

        transaction.add(R.id.container, chooseDocumentRelationFragment, chooseDocumentRelationFragment.toString());
        transaction.addToBackStack(SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG);
        mFragmentStack.add(SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG);
        String title = getString(R.string.document_select_document);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(transaction);
        setTitle(title);
    }

    // Opens the portfolio for the kid behind the chosen document. The kid's creation date goes
    // over as epoch milliseconds.
    @Override
    public void goToPortfolioDetail(final BlogDocTemp blogDocTemp) {
        goToPort(blogDocTemp.getKid().getObjectId(), blogDocTemp.getKid().getKidName(),
                blogDocTemp.getKid().getImage(), blogDocTemp.getKid().getCreatedAt().getTime(), false,
                blogDocTemp.getBlogDoc().getObjectId(), true, null);
    }

    @Override
    public void goToBlogDetail(final BlogDoc blog) {
        goToBlogg(true, blog.getObjectId(), null);
    }


    // Pushes the document preview on top of the current screen. The title is the territory name of
    // skatype, with a special case for reflections.
    @Override
    public void goToDocumentDetail(final SkaDocumentInterface ska, final SkaType skatype) {

        String title;

        // The new instance's toString() serves as fragment tag, back-stack name and stack entry.
        // So the same string finds the fragment in the manager and in mFragmentStack.
        Fragment f = SkaPreviewDocumentFragment.Companion.newInstance(ska);
        SKA_PREVIEW_DOCUMENT_TAG = f.toString();

        final FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();

        // Looked up before the new tag is pushed, so this is the screen being covered. It can be
        // null, hence the check before hide().
        final Fragment previousFragment = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());


        f.setTargetFragment(previousFragment, 5342);

        if (previousFragment != null) {
            ft.hide(previousFragment);
        }


        ft.add(R.id.container, f, f.toString());
        ft.addToBackStack(SKA_PREVIEW_DOCUMENT_TAG);
        mFragmentStack.add(SKA_PREVIEW_DOCUMENT_TAG);
        title = SkaUtilKt.getTerritoryName(this, skatype);

        // Non-staff users see reflections titled with their own child's name. "??" stands in when
        // the child has no name.
        if (!RealmController.INSTANCE.getMCurrentRealm().isStaff()
                && skatype.equals(SkaType.Reflections)) {
            KidSubClassKotlin child = RealmController.INSTANCE.getMCurrentUserRole().getChild();
            title = checkName(child.getKidName() != null ? child.getKidName() : "??",
                    getString(R.string.ska_reflections).toLowerCase(), true);
        }

        mFragmentTitles.add(title);
        // The transaction goes to the view model's mCommit rather than being committed here. So
        // the commit happens wherever that value is observed.
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Closes the blog-doc picker and returns to the relations screen. A null list means nothing
    // was chosen: the screen is shown unchanged.
    @Override
    public void doneWithChooseBlogDoc(final ArrayList<BlogDocTemp> blogDocTempList, final boolean skaRelation) {
        // popBackStack() is queued, not immediate; the local stacks are popped straight away to
        // match. Stack.pop() throws EmptyStackException if the stacks are already empty.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        // Found by the tag from the latest goToPreviewRelationsFragment. If it is gone, the stacks
        // stay popped but nothing is shown and the title is not reset.
        Fragment f = getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_RELATIONS_TAG);

        if (f != null) {
            SkaAddEditRelationsFragment temp = (SkaAddEditRelationsFragment) f;
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (blogDocTempList != null) {
                temp.addUpdateBlogDocs(blogDocTempList, skaRelation);
            }

            ft.show(temp);
            mViewModel.getMCommit().setValue(ft);
            // After the pop, the top title belongs to the screen being revealed. It is copied to a
            // final local for the Runnable.
            final String title = mFragmentTitles.peek();
            // runOnUiThread runs at once when already on the UI thread, otherwise it posts to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Same flow as doneWithChooseBlogDoc, for chosen documents. They are passed on together with
    // their SkaType.
    @Override
    public void doneWithChooseDocument(final ArrayList<SkaDocumentInterface> docInterface, final SkaType skaType) {
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        Fragment f = getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_RELATIONS_TAG);

        if (f != null) {
            SkaAddEditRelationsFragment temp = (SkaAddEditRelationsFragment) f;
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (docInterface != null) {
                temp.addUpdateDocuments(docInterface, skaType);
            }

            ft.show(temp);
            mViewModel.getMCommit().setValue(ft);
            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Closes the relations card editor and returns to the add/edit document screen. Cards are
    // updated only when cardModel is non-null; deleteDocumentsList is passed along unchanged.
    @Override
    public void doneAddEditingAllRelationsCard(SkaCardsModel cardModel, SkaSaveType saveType, List<? extends ParseObject> deleteDocumentsList) {
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();

        // Uses the tag stored when the add/edit document fragment was opened. If no such fragment
        // is found, the stacks are popped but no screen is shown.
        Fragment f = getSupportFragmentManager().findFragmentByTag(SKA_ADD_EDIT_DOCUMENT_TAG);
        if (f != null) {
            SkaAddEditDocumentFragment temp = (SkaAddEditDocumentFragment) f;
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            if (cardModel != null) {
                temp.updateCards(saveType, cardModel, deleteDocumentsList);
            }


            ft.show(temp);
            mViewModel.getMCommit().setValue(ft);
            final String title = mFragmentTitles.peek();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Pushes a read-only preview of the card's curriculums over the current screen.
    @Override
    public void goToPeviewSkaCurriculumsCard(SkaCardsModel cardModel) {
        Fragment f = CurriculumsPreviewFragment.Companion.newInstance(cardModel.getCurriculums());
        CURRICULUMS_PREVIEW_TAG = f.toString();

        FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
        // Must run before the push below, while peek() still returns the screen being covered.
        ft.hide(getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()));
        ft.add(R.id.container, f, f.toString());
        ft.addToBackStack(CURRICULUMS_PREVIEW_TAG);
        mFragmentStack.add(CURRICULUMS_PREVIEW_TAG);

        String title = getString(R.string.tyra_curriculum_goals);

        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }

    // Opens the relations screen for an existing card. Its tag is kept so the done* callbacks can
    // return to this instance.
    @Override
    public void goToPreviewRelationsFragment(SkaCardsModel cardsModel) {
        Fragment f = SkaAddEditRelationsFragment.Companion.newInstance(null, null, cardsModel, true, false, cardsModel.getRelationContainer());
        SKA_ADD_EDIT_RELATIONS_TAG = f.toString();

        FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
        ft.hide(getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()));
        ft.add(R.id.container, f, f.toString());
        ft.addToBackStack(SKA_ADD_EDIT_RELATIONS_TAG);
        mFragmentStack.add(SKA_ADD_EDIT_RELATIONS_TAG);

        String title = getString(R.string.tyra_connections);

        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }

    // Images open in a separate activity, so the fragment stacks are not touched. whichImg is
    // passed as given.
    @Override
    public void openImages(final ArrayList<MediaDisplayItem> mediaList, int whichImg, boolean editImgs) {
        Intent intent = ImageActivity.createLaunchIntent(this, mediaList, whichImg, editImgs, documentation.Action.SKA, null);
        // SINGLE_TOP reuses an ImageActivity already at the top instead of stacking a second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    // Pushes the "who picked up" screen for one lost-and-found item. It follows the same
    // hide/add/push order as the other go-to methods.
    @Override
    public void goToLostAndFoundPickUpFragmentKotlin(LostAndFoundSubClass lostAndFoundSubClass) {

        Fragment f = LostAndFoundPickUpFragment.Companion.newInstance(lostAndFoundSubClass);
        LOST_AND_FOUND_PICK_UP_FRAGMENT = f.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()));
        ft.add(R.id.container, f, f.toString());
        ft.addToBackStack(LOST_AND_FOUND_PICK_UP_FRAGMENT);
        mFragmentStack.add(LOST_AND_FOUND_PICK_UP_FRAGMENT);

        String title = getString(R.string.lost_and_found_who_picked_up);

        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }


    // Toolbar visibility requests from fragments go straight to showToolbar.
    @Override
    public void setVisibility(boolean isVisible) {
        showToolbar(isVisible);
    }

    // Records which lost-and-found screen asked for the camera before opening it.
    @Override
    public void openLnfCamera(String whichLNF) {
        this.mPicWhereFrom = whichLNF;
        openCamera(whichLNF);
    }

    // The image library path records the source screen the same way. resultCode is not used here.
    @Override
    public void openLnfImageLibrary(String whichLost, int resultCode) {
        mPicWhereFrom = whichLost;
        checkLibraryPermissions(false);
    }

    // Refreshes whatever module lists are currently open after a purchase. Either fragment may not
    // exist, so each one is updated only if found by its tag.
    public void updateModulesFromBuy() {
        MenuFragment menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentByTag(MENU_TAG);
        if (menuFragment != null) {
            menuFragment.getModules();
        }

        SuperUserFragment superUserFragment = (SuperUserFragment) getSupportFragmentManager().findFragmentByTag(TAG_SUPER_USER);
        if (superUserFragment != null) {
            superUserFragment.updateSuperListItems();
        }
    }

    // Pushes the bottle mass-entry screen for the given kids, in the same order as the other
    // pushes: hide, add, back stack, local stacks, commit, title.
    @Override
    public void goToBottleMassEntry(ArrayList<KidSubClassKotlin> list) {
        Fragment f = ObsBottleEntryDialogFragment.Companion.newInstance(list);
        OBS_BOTTLE_MASS_ENTRY_TAG = f.toString();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek()));
        ft.add(R.id.container, f, f.toString());
        ft.addToBackStack(OBS_BOTTLE_MASS_ENTRY_TAG);
        mFragmentStack.add(OBS_BOTTLE_MASS_ENTRY_TAG);

        String title = getString(R.string.obs_bottle_title);

        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);

        setTitle(title);
    }


    // Opens the meal mass-entry screen above the current one. The current screen is hidden, not
    // removed, so its state survives and done can show it again. The top tag must resolve to an
    // added fragment, because this method has no null check before hide.
    @Override
    public void goToMealMassEntry(ArrayList<KidSubClassKotlin> kidList,
                                  ArrayList<MealTab> mealTabList, Integer selectedIndex) {

        Fragment newFragment = ObsMealEntryFragment.
                Companion.newInstance(kidList, mealTabList, selectedIndex);
        OBS_MEAL_MASS_ENTRY_TAG = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // Hide instead of replace keeps the underlying screen added and findable by tag.
        ft.hide(fm.findFragmentByTag(mFragmentStack.peek()));

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(OBS_MEAL_MASS_ENTRY_TAG);

        mFragmentStack.add(OBS_MEAL_MASS_ENTRY_TAG);
        String title = getString(R.string.obs_food_title);
        mFragmentTitles.add(title);

        // The title changes at once, even though the transaction is only handed on at this point.
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Same pattern as the meal entry, for the potty screen.
    @Override
    public void goToPoopMassEntry(ArrayList<KidSubClassKotlin> kidList) {

        Fragment newFragment = ObsPoopEntryFragment.Companion.newInstance(kidList);
        OBS_POOP_MASS_ENTRY_TAG = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(fm.findFragmentByTag(mFragmentStack.peek()));

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(OBS_POOP_MASS_ENTRY_TAG);

        mFragmentStack.add(OBS_POOP_MASS_ENTRY_TAG);
        String title = getString(R.string.obs_potty_title);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Same pattern as the meal entry, for the sleep screen.
    @Override
    public void goToSleepMassEntry(ArrayList<KidSubClassKotlin> kidList) {
        Fragment newFragment = ObsSleepEntryFragment.Companion.newInstance(kidList);
        OBS_SLEEP_MASS_ENTRY_TAG = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.hide(fm.findFragmentByTag(mFragmentStack.peek()));

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(OBS_SLEEP_MASS_ENTRY_TAG);

        mFragmentStack.add(OBS_SLEEP_MASS_ENTRY_TAG);
        String title = getString(R.string.obs_sleep_title);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(ft);
        setTitle(title);

    }

    // Returns from a mass-entry screen by one level, then passes the results to the category
    // fragment under OBSERVATIONS_TAG_CATEGORY if it exists. A null kidList saves nothing and only
    // shows the screen again. whereFromKids decides the cast, so the fragment under that tag must
    // be of the matching type or a ClassCastException follows. With a non-null kidList, a null
    // whereFromKids throws NullPointerException in the switch. Only the data argument for the
    // chosen case is read, so the others may be null.
    @Override
    public void done(ArrayList<KidSubClassKotlin> kidList, WhereFromKids whereFromKids,
                     ObsBottleData bottleData, ObsPoopData poopData, ObsSleepData sleepData,
                     ObsMealDataTemp mealData, Integer selectedIndex) {
        // popBackStack is queued, not immediate. The category fragment was only hidden, so it is
        // still found by tag afterwards.
        getSupportFragmentManager().popBackStack();
        mFragmentStack.pop();
        mFragmentTitles.pop();
        Fragment fragmentObs = getSupportFragmentManager().findFragmentByTag(OBSERVATIONS_TAG_CATEGORY);
        if (fragmentObs != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (kidList != null) {
                switch (whereFromKids) {
                    case Bottle:
                        ((ObsBottleFragment) fragmentObs).massSave(kidList, bottleData);
                        break;
                    case Meal:
                        ((ObsMealFragment) fragmentObs).massSave(kidList, mealData, selectedIndex);
                        break;
                    case Poop:
                        ((ObsPoopFragment) fragmentObs).massSave(kidList, poopData);
                        break;
                    case Sleep:
                        ((ObsSleepFragment) fragmentObs).massSave(kidList, sleepData);
                        break;

                }
            }

            // Undoes the hide done when the entry screen was opened.
            ft.show(fragmentObs);
            mViewModel.getMCommit().setValue(ft);
            // Read after the pop, so this is the title of the screen now on top. It is captured in
            // a final local for the Runnable.
            final String title = mFragmentTitles.peek();
            // runOnUiThread runs at once when already on the main thread and posts otherwise.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });

        }
    }

    // whereFrom is the number of levels to unwind. With 2, two screens are popped and the title
    // becomes that of the third from the old top. With 0, nothing is popped and the current title
    // is set again. A value larger than the stack depth throws EmptyStackException from pop.
    @Override
    public void cancelAddingKids(int whereFrom) {
        for (int i = 0; i < whereFrom; i++) {
            // Popping a back-stack entry reverses its hide, so the screen below reappears without
            // an explicit show.
            getSupportFragmentManager().popBackStack();
            mFragmentStack.pop();
            mFragmentTitles.pop();
        }
        setTitle(mFragmentTitles.peek());
    }

    // Public with a single View parameter, the form a layout onClick attribute calls on an
    // activity. The click is forwarded only while the dialog is found under
    // NEW_CREATE_EDIT_TAG_TAG and is ignored otherwise.
    public void clickedColor(View view) {
        NewCreateEditTagDialogFragment fragment = (NewCreateEditTagDialogFragment) getSupportFragmentManager().
                findFragmentByTag(NEW_CREATE_EDIT_TAG_TAG);
        if (fragment != null) {
            fragment.clickedColor(view, null);
        }
    }

    public void clickedTagColor(View view) {
        // This literal must equal the tag the dialog was shown with, or the lookup returns null
        // and the click is dropped.
        final AdminEventsCreateEditTagDialogFragment fragment = (AdminEventsCreateEditTagDialogFragment)
                getSupportFragmentManager().findFragmentByTag("AdminEventsCreateEditTagDialogFragment.TAG");
        if (fragment != null) {
            fragment.clickedTagColor(view, null);
        }
    }

    // Returns from the recipient chooser to the create-bill screen and hands it the chosen
    // recipients.
    @Override
    public void doneAddingRecipients(ArrayList<ItRecipientModel> list,
                                     ArrayList<ItRecipientModel> allList) {

        FragmentManager fm = getSupportFragmentManager();

        // Popped before the peek below, so that peek yields the screen underneath the chooser.
        mFragmentStack.pop();

        fm.popBackStack();

        mFragmentTitles.pop();

        final InvoiceTrackingCreateBillFragment fragment = (InvoiceTrackingCreateBillFragment)
                getSupportFragmentManager().findFragmentByTag(INVOICE_TRACKING_CREATE_BILL);
        // If the create-bill fragment is not found, nothing is shown and the title is not
        // restored, although all three stacks were already popped.
        if (fragment != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            final Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            fragment.addRecipients(list, allList);

            ft.show(fragmentFromStack);

            mViewModel.getMCommit().setValue(ft);
            final String title = mFragmentTitles.peek();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    // Opens the create-bill screen above the current one. The null check lets it open even when
    // the top tag has no fragment, and the stacks are pushed either way.
    @Override
    public void goToCreateBill() {
        Fragment newFragment =
                InvoiceTrackingCreateBillFragment.Companion.newInstance();
        INVOICE_TRACKING_CREATE_BILL = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (fragmentFromStack != null) {
            ft.hide(fragmentFromStack);
        }

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(INVOICE_TRACKING_CREATE_BILL);

        mFragmentStack.add(INVOICE_TRACKING_CREATE_BILL);
        String title = getString(R.string.invoice_tracking_create_bill);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);
        setTitle(title);
    }

    // Opens the recipient chooser above the create-bill screen. Both lists go to the new fragment,
    // and its result comes back through doneAddingRecipients.
    @Override
    public void goToChooseRecipient(ArrayList<ItRecipientModel> chosenTeachers,
                                    ArrayList<ItRecipientModel> listToDisplayInAutoComplete) {
        Fragment newFragment = InvoiceTrackingCreateBillChooseRecipientFragment
                .Companion.newInstance(chosenTeachers, listToDisplayInAutoComplete);
        INVOICE_TRACKING_CHOOSE_RECIPIENT = newFragment.toString();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());

        if (fragmentFromStack != null) {
            ft.hide(fragmentFromStack);
        }

        ft.add(R.id.container, newFragment, newFragment.toString());

        ft.addToBackStack(INVOICE_TRACKING_CHOOSE_RECIPIENT);

        mFragmentStack.add(INVOICE_TRACKING_CHOOSE_RECIPIENT);
        String title = getString(R.string.invoice_tracking_create_bill_choose_reciever);
        mFragmentTitles.add(title);

        mViewModel.getMCommit().setValue(ft);
        setTitle(title);

    }

    // Returns from the create-bill screen by one level and hands the saved invoices to the
    // overview found under INVOICE_TRACKING_OVER_VIEW. If the overview is not found, nothing is
    // shown and the title is not restored.
    @Override
    public void doneSaving(List<ItInvoice> list) {

        FragmentManager fm = getSupportFragmentManager();

        mFragmentStack.pop();

        fm.popBackStack();

        mFragmentTitles.pop();

        final InvoiceTrackingOverviewFragment fragment = (InvoiceTrackingOverviewFragment)
                getSupportFragmentManager().findFragmentByTag(INVOICE_TRACKING_OVER_VIEW);
        if (fragment != null) {
            final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Looked up after the pop, so this is the screen now on top, hidden when create-bill
            // opened.
            final Fragment fragmentFromStack = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            fragment.addInvoices(list);

            ft.show(fragmentFromStack);

            mViewModel.getMCommit().setValue(ft);
            final String title = mFragmentTitles.peek();
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    @Override
    public void OnGoToEventReport(Event event, DestType destType) {
        Fragment fragment = EventReportFragment.newInstance(event, destType);
        // Overwritten on every call, so only the latest report's tag is kept.
        EVENTS_REPORT_TAG = fragment.toString();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The previous top is hidden, not removed, so it keeps its state. Popping this entry later
        // reverses the hide and shows it again.
        String peekedTag = mFragmentStack.peek();
        Fragment fragmentToHide = fragmentManager.findFragmentByTag(peekedTag);
        if (fragmentToHide != null)
            fragmentTransaction.hide(fragmentToHide);
        // The same string serves as fragment tag, back-stack name and mFragmentStack entry, so
        // findFragmentByTag(mFragmentStack.peek()) finds this fragment later.
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(EVENTS_REPORT_TAG);
        mFragmentStack.add(EVENTS_REPORT_TAG);
        String title = getString(R.string.document_report_button);
        mFragmentTitles.add(title);
        // The transaction is not committed here. It is passed on through mViewModel, and the
        // stacks above are already updated by then.
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public Fragment openFragmentFactory(FragmentFactory factory) {
        // The factory gets the application context, not this activity.
        Fragment fragment = factory.createFragment(getApplicationContext());
        String tag = factory.getTag();
        // Factories that supply no tag get the fragment's toString() as tag.
        if (tag == null)
            tag = fragment.toString();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String peekedTag = mFragmentStack.peek();
        Fragment fragmentToHide = fragmentManager.findFragmentByTag(peekedTag);
        if (fragmentToHide != null)
            fragmentTransaction.hide(fragmentToHide);
        fragmentTransaction.add(R.id.container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String title = factory.getTitle(getApplicationContext());
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
        return fragment;
    }

    // Pops back to the most recent entry with this tag and returns that fragment. Returns null,
    // with nothing popped, when the tag is not on mFragmentStack.
    @Override
    public Fragment returnToFragment(String tag) {
        Fragment fragment;
        // index from the bottom of the stack, so the entries above it can be popped
        int index = mFragmentStack.lastIndexOf(tag);
        if (index >= 0) {
            // Number of entries above the match. For example, with stack [A, B, C, D] and tag B,
            // the index is 1 and steps = 4 - 1 - 1 = 2, so D and C are popped. If the tag is
            // already on top, steps is 0 and only the title is reset.
            int steps = mFragmentStack.size() - 1 - index;
            for (int i = 0; i < steps; i++) {
                getSupportFragmentManager().popBackStack();
                mFragmentStack.pop();
                mFragmentTitles.pop();
            }
            setTitle(mFragmentTitles.peek());
            // The target was only hidden, so it is still registered with the FragmentManager and
            // can be looked up by tag right after the pops.
            fragment = getSupportFragmentManager().findFragmentByTag(tag);
        } else {
            fragment = null;
        }
        return fragment;
    }

    // Pops back to the last fragment whose class equals klass, or whose class directly implements
    // klass when it is an interface. Returns null, with nothing popped, if no fragment matches.
    @Override
    public Fragment returnToFragment(Class<?> klass) {
        Fragment fragment = null;
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        int classCount = -1;
        // check if we are looking for interface or class
        if (klass.isInterface()) {
            // look for the interface from the back
            for (int i = fragments.size() - 1; i >= 0; i--) {

                //get interfaces implemented by the fragment's class
                Class<?>[] interfaces = fragments.get(i).getClass().getInterfaces();
                boolean found = false;
                for (Class<?> anInterface : interfaces) {
                    if (klass == anInterface) {
                        found = true;
                        break;
                    }
                }
                if (found) {
                    fragment = fragments.get(i);
                    // Number of fragments up to and including the match.
                    classCount = i + 1;
                    break;
                }
            }
        } else {
            for (int i = fragments.size() - 1; i >= 0; i--) {
                // Exact class comparison, so subclasses of klass do not match.
                if (klass == fragments.get(i).getClass()) {
                    fragment = fragments.get(i);
                    classCount = i + 1;
                    break;
                }

            }
        }

        if (fragment != null) {
            // Fragments listed above the match. For example, with 5 fragments and a match at index
            // 2, classCount is 3 and times is 2. One entry is popped from each stack per fragment,
            // so each of those fragments must have been added with its own back-stack entry.
            int times = fragments.size() - classCount;
            for (int i = 0; i < times; i++) {
                getSupportFragmentManager().popBackStack();
                mFragmentStack.pop();
                mFragmentTitles.pop();
            }
            setTitle(mFragmentTitles.peek());
            return fragment;
        }

        return null;
    }

    @Override
    public void onGoToChangeNumber(boolean isMobile, String number) {
        // The action bar is reset only when a custom view is currently set.
        if (getSupportActionBar().getCustomView() != null) {
            getSupportActionBar().setCustomView(null);
            getSupportActionBar().setDisplayOptions(10);
        }
        Fragment fragment = ChangeNumberFragment.Companion.newInstance(isMobile, number);
        String tag = fragment.toString();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        String peekedTag = mFragmentStack.peek();
        Fragment fragmentToHide = fragmentManager.findFragmentByTag(peekedTag);
        if (fragmentToHide != null)
            fragmentTransaction.hide(fragmentToHide);
        fragmentTransaction.add(R.id.container, fragment, fragment.toString());
        fragmentTransaction.addToBackStack(tag);
        mFragmentStack.add(tag);
        String title = getString(R.string.firstpage_change_number);
        mFragmentTitles.add(title);
        mViewModel.getMCommit().setValue(fragmentTransaction);
        setTitle(title);
    }

    @Override
    public void onGoBackFromChangeNumber() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The stacks are popped before the lookup below, so mFragmentStack.peek() names the
        // fragment now on top. They are popped even when the EditUserFragment is not found.
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        // Looked up by the literal tag "EditUserFragment.TAG", so that fragment must have been
        // added under exactly that tag.
        EditUserFragment mEditUserFragment = (EditUserFragment) getSupportFragmentManager().findFragmentByTag("EditUserFragment.TAG");
        if (mEditUserFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            // The edit-user screen is refreshed before the top fragment is shown again, so it
            // reflects the changed number.
            mEditUserFragment.refresh();
            if (fragmentToShow != null)
                fragmentTransaction.show(fragmentToShow);
            mViewModel.getMCommit().setValue(fragmentTransaction);
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGoBackFromChangePassword() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFragmentStack.pop();
        fragmentManager.popBackStack();
        mFragmentTitles.pop();
        // The pops above happen whether or not this fragment is found. Only the re-show of the new
        // top depends on it.
        RegisterUserFragmentKotlin mUserSettingsFragment = (RegisterUserFragmentKotlin) getSupportFragmentManager().findFragmentByTag(USER_SETTINGS_TAG);
        if (mUserSettingsFragment != null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow = getSupportFragmentManager().findFragmentByTag(mFragmentStack.peek());
            if (fragmentToShow != null)
                fragmentTransaction.show(fragmentToShow);
            mViewModel.getMCommit().setValue(fragmentTransaction);
        } else {
            Toast.makeText(this, getString(R.string.firstpage_something_went_wrong_taking_image), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void goToManageStaffUserRole(UserRole userRole) {

    }

    // Returns null when no fragment is registered under "PinCodeFragment.TAG".
    private PinCodeFragment getCurrentPinCodeDialog(){
        return (PinCodeFragment) getSupportFragmentManager().findFragmentByTag("PinCodeFragment.TAG");
    }

    // Also false when the pin-code fragment exists but is hidden or not yet added.
    private boolean isPinCodeVisible(){
        PinCodeFragment fragment = getCurrentPinCodeDialog();
        if (fragment == null)
            return false;
        return fragment.isVisible();
    }

    @Override
    public void goToSettings() {
    }

    public void onGoToNoticeSettings() {
    }

    @Override
    public ActivityResultLauncher<String> getRequestNotificationPermissionLauncher() {
        return requestNotificationPermissionLauncher;
    }

}
