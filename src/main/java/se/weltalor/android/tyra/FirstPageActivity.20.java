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
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app_controller.AppController;
import com.parse.ParseUser;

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
import java.util.Calendar;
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

import util.ActivityUtilKt;
import util.ImageUtilKt;
import util.IntentUtilKt;
import util.OpenFragmentFactory;
import util.PermissionHelper;
import util.Seconds;

/**
 * Hosts the app's fragments and routes their navigation callbacks. Its own mFragmentStack and
 * mFragmentTitles are kept alongside the fragment back stack, and picture picks are routed back to
 * their caller by mPicWhereFrom.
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

    // True when a new picture should update the open crop fragment rather than push a new one.
    private boolean mFrCrop = false;

    // Caller key naming which screen asked for a picture. Set before a picker is launched and read
    // when the result comes back.
    private String mPicWhereFrom;
    private String mTime;
    private String CAMERA_RESULT_TAG, NOTIFICATIONS_TAG;
    // Titles parallel to mFragmentStack, one per pushed fragment.
    private Stack<String> mFragmentTitles;
    // Tags of the fragments added to the container, newest on top. peek() gives the fragment to
    // hide when the next one is shown.
    public Stack<String> mFragmentStack;
    public FirstPageActivityViewModel mViewModel;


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
            startActivityForResult(intent, 354);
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
        ActivityUtilKt.startActivityForResult(this, intent, 12131, Seconds.FortySeconds);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The grant state is read from the permissions array, not from grantResults.
        Boolean isGranted = new PermissionHelper().checkPermissions(FirstPageActivity.this, permissions);
        // Only these two request codes relaunch a picker. Any other code is passed to the
        // superclass so its own handling still runs.
        switch (requestCode) {
            case 20313: // camera permission
                if (isGranted) {
                    // mFrCrop was stored before the permission prompt, so the relaunch uses the
                    // same crop mode.
                    openCameraApplicationForResult(mFrCrop);
                } else {
                    Toast.makeText(this, this.getString(R.string.tyra_permission_camera), Toast.LENGTH_SHORT).show();
                }
                break;
            case 21812: // photo library permission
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

        ActivityUtilKt.startActivityForResult(this, intent, 15161, Seconds.FortySeconds);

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
                case 12131: // camera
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
                case 15161: // photo library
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
}
