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
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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
import documentation.curriculums.model.WhereFrom;
import documentation.models.CurriculumGoTo;
import documentation.upload.UploadFragment;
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
import model.KidSubClassKotlin;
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
import ska.model.SkaDocumentInterface;
import ska.model.SkaDocumentWrapper;
import ska.model.SkaEditImageListener;
import ska.model.SkaPreviewDocumentListener;
import ska.model.SkaSaveSettingsListener;
import ska.model.SkaSaveType;
import ska.model.SkaType;
import ska.model.SkaUtilKt;
import ska.screens.choose_addressable.SkaChooseTeachersFragment;
import ska.screens.save_settings.SkaSaveSettingsFragment;
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import ska.screens.ska_add_text_card.SkaAddTextCardFragment;
import ska.screens.ska_documents.SkaDocumentsFragment;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;

import user_role.RealmController;
import util.OpenFragmentFactory;

/**
 * Hosts each module screen in R.id.container and receives every fragment's navigation callback.
 * Forward steps hide the current fragment and add the new one rather than replacing it, so the
 * hidden fragment keeps its state and is shown again on return.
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
        StaffLogsStatisticsFragment.GoToModule,
        StaffLogEditFragment.GoToModule,
        StaffLogMyLogsDetailFragment.GoToModule,
        ObsMassSettingsGoToModule,
        SuperChildLockedScheduleSettingsFragment.GoToModule,
        InvoiceTrackingAddEditRecipientListener,
        InvoiceTrackingChooseRecipientsListener,
        InvoiceTrackingBillOverViewListener,
        InvoiceTrackingCreateBillListener,
        ChangePhoneNumberInterface,
        ChangePasswordMobileInterface,
        CurriculumGoTo,
        RequestNotificationPermissionLauncher {


    // Each tag is the fragment's toString(), which differs per instance, so a field names only the
    // most recently opened instance of its screen, and opening another one overwrites it.
    private String SKA_DOCUMENTS_TAG;
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_ADD_TEXT_CARD_TAG;
    private String SKA_SKA_CHOSE_TEACHERS_TAG;
    private String SKA_SAVE_SETTINGS_TAG;

    // Tags of the fragments stacked in R.id.container, the top one being on screen. It must move
    // in step with mFragmentTitles and the FragmentManager back stack: every forward step here
    // pushes one entry to each, and every return pops one from each, or peek() lands on the wrong
    // screen or title. peek() throws EmptyStackException when the stack is empty, so at least one
    // entry must be present before any method below runs.
    public Stack<String> mFragmentStack;
    // Title for each entry of mFragmentStack at the same depth; on return the new top is restored
    // as the activity title.
    private Stack<String> mFragmentTitles;
    // When non-null, curriculums coming back to the document editor replace this card; when null,
    // they are added as a new card.
    private SkaCardsModel mEditingSkaCardModel;
    public FirstPageActivityViewModel mViewModel;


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

}
