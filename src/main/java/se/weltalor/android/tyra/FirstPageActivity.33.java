package se.weltalor.android.tyra;

import admin.OnGoToSuperWhichFragment;
import admin.SuperAddContactFragment;
import admin.SuperAddDepartmentFragment;
import admin.SuperChangeDepsFragment;
import admin.SuperContactFragment;
import admin.SuperInChangeDepsFragment;
import admin.SuperInContactsFragment;
import admin.SuperUserFragment;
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
import androidx.fragment.app.FragmentTransaction;
import com.parse.ParseObject;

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
import documentation.curriculums.screens.curriculums.CurriculumsPreviewFragment;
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

import model.BlogDoc;
import model.KidSubClassKotlin;
import model.LostAndFoundSubClass;
import model.SkaCardsModel;
import milenex.NotificationsCenterModule;
import observations.model.ObsEntryGoToModule;
import observations.model.ObsMassSettingsGoToModule;
import observations.screens.advanced.bottle.ObsBottleEntryDialogFragment;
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

import ska.model.BlogDocTemp;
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
import ska.model.SkaDocumentInterface;
import ska.model.SkaEditImageListener;
import ska.model.SkaPreviewDocumentListener;
import ska.model.SkaSaveSettingsListener;
import ska.model.SkaSaveType;
import ska.model.SkaType;
import ska.model.SkaUtilKt;
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import ska.screens.ska_add_edit_document.SkaAddEditRelationsFragment;
import ska.screens.ska_add_edit_document.SkaPreviewDocumentFragment;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;

import user_role.RealmController;
import util.OpenFragmentFactory;

/**
 * Host activity for the module screens. It opens and closes fragments itself, in the one
 * container, when a fragment's navigation callback fires.
 */
public class FirstPageActivity extends AppCompatActivity implements
        SplashFragment.GoToModule,
        MenuFragment.GoToModule, ChildFragment.GoToModule,
        DepartmentFragment.GoToModule,
        EventSelectDateFragment.OnGoToAddEventet,
        ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule,
        ContactColleaguesFragment.GoToModule,
        OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment,
        SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment,
        ContactsSubsFragment.OnGoToAddEditContact,
        ContactsAddEditContactFragment.GoToModule,
        KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact,
        SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag,
        SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment,
        SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded,
        SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment,
        StartImageActivity,
        ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule,
        WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule,
        EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule,
        EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule,
        InEventsFragment.GoToModule, AddEditEventFragment.GoToModule,
        ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule,
        WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule,
        AddEditAlternativeContactFragment.GoToModule,
        SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment,
        SettingsModuleFragment.GoToModule,
        SuperCheckChildrenToDoFragment.GoToModule,
        SuperContactsFragment.OnGoToSuperContactAddEdit,
        SuperContactAddEditFragment.GoToModule,
        PushSettingsFragment.GoToModule,
        ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives,
        ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement,
        ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule,
        ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule,
        NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule,
        MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule,
        MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener,
        OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule,
        SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule,
        ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule,
        ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule,
        LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener,
        OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener,
        SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener,
        SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener,
        SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule,
        StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo,
        RequestNotificationPermissionLauncher {


    private String MENU_TAG;
    // Tags of the open screens, top of stack = visible fragment. Every push is matched by a
    // FragmentManager back-stack entry under the same tag, and by a title in mFragmentTitles.
    public Stack<String> mFragmentStack;
    // Runs parallel to mFragmentStack: push and pop both together, or setTitle after a pop shows
    // the wrong screen's title.
    private Stack<String> mFragmentTitles;

    public FirstPageActivityViewModel mViewModel;

    // Each of these holds the tag of the latest instance opened by its method. Opening again
    // overwrites it, so lookups find only the newest one.
    private String SKA_PREVIEW_DOCUMENT_TAG;
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_ADD_EDIT_RELATIONS_TAG;
    private String CURRICULUMS_PREVIEW_TAG;
    private String OBS_BOTTLE_MASS_ENTRY_TAG;
    private String LOST_AND_FOUND_PICK_UP_FRAGMENT;
    private String mPicWhereFrom;

    private String TAG_SUPER_USER;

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
}
