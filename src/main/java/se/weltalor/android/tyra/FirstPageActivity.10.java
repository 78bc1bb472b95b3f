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
import admin.admin.schedule.AdminLockedScheduleFragment;
import admin.admin.schedule.SuperChildLockedScheduleSettingsFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import attendance.AttendanceFragment;

import check_in_out.CheckInOutFragment;

import contact.AddEditAlternativeContactFragment;
import contact.ContactColleaguesFragment;
import contact.ContactDetailsFragment;
import contact.ContactsAddEditContactFragment;
import contact.ContactsModuleFragment;
import contact.ContactsSubsFragment;

import custom.selectdepartments.SelectDepartmentsFragment;

import document.screens.overview.DocumentsOverviewFragment;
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

import interfaces.CustomOnBackPressHandling;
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

import lansatro.EditWeekPersScheduleKotlin;
import lansatro.EditWeeksPersScheduleKotlin;
import lansatro.ScheduleChooseWhichFragment;
import lansatro.SchedulePersParentFragment;
import lansatro.SchedulePersTeacherFragment;
import lansatro.WeekPersOverviewFragment;
import push.RequestNotificationPermissionLauncher;

import schedule.EditWeekScheduleKotlin;
import schedule.EditWeeksScheduleKotlin;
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
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import ska.screens.ska_add_text_card.SkaAddTextCardFragment;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;

import timber.log.Timber;
import util.OpenFragmentFactory;

/**
 * This activity hosts the screens as fragments and receives every navigation callback listed here.
 * mFragmentStack tracks their tags alongside the fragment manager's back stack.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule,
        ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact,
        SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag, SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment,
        SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment,
        SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule,
        GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule, AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule,
        MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin,
        ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule,
        ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener,
        SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

    private String CHECK_IN_OUT_TAG;
    private String EDIT_WEEK_TAG;
    private String EDIT_WEEK_PERS_TAG;
    private String EDIT_WEEKS_TAG;
    private String EDIT_PERS_WEEKS_PERS_TAG;
    private String MENU_TAG;
    private String LOST_AND_FOUND_ADD_TAG;
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_ADD_TEXT_CARD_TAG;
    private String MULTI_EDIT_USER;

    private DrawerLayout mDrawerLayout;

    private boolean callShowViewAgainBool = false;
    private boolean mCheckChangedClass = false;
    // When false, the next back press skips super.onBackPressed(), so the fragment manager's back
    // stack is not popped.
    private boolean mNotDismissCheckInOut = true;

    // The top entry is treated as the tag of the fragment currently shown, and onBackPressed()
    // peeks at it on every press.
    public Stack<String> mFragmentStack;

    private boolean hasPush;
    private boolean goingToPush;

    public FirstPageActivityViewModel mViewModel;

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
            getSharedPreferences("1002", 0);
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
}
