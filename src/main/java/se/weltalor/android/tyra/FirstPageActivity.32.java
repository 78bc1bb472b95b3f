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
import androidx.fragment.app.FragmentTransaction;
import com.parse.ParseObject;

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
import model.SkaCardsModel;
import model.SkaFileModel;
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
import pdf.PdfViewerFragment;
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
import ska.screens.ska_add_edit_document.SkaAddEditDocumentFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfCardDetail;
import ska.screens.ska_add_edit_document.SkaAddEditPdfCardFragment;
import ska.screens.ska_add_edit_document.SkaAddEditPdfDetailListener;
import ska.screens.ska_add_edit_document.SkaAddEditRelationsFragment;
import ska.screens.ska_add_edit_document.SkaChooseBlogRelationFragment;
import ska.screens.ska_add_edit_document.SkaChooseDocumentRelationFragment;
import ska.screens.ska_add_edit_document.SkaChoosePortfolioRelationFragment;
import ska.screens.ska_documents.SkaDocumentsFragment;
import talvirix.screens.edit.StaffLogEditFragment;
import talvirix.screens.my_logs_detail.StaffLogMyLogsDetailFragment;
import talvirix.screens.stat.StaffLogsStatisticsFragment;
import util.OpenFragmentFactory;

/**
 * Single host for the app's screens: every screen is added into R.id.container, and the many
 * callback interfaces let child screens ask this activity to navigate. Navigation keeps three
 * things in step: the FragmentManager back stack, mFragmentStack (tags) and mFragmentTitles
 * (toolbar titles). Each forward move pushes one entry onto each, and each backward move pops one
 * from each.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule, DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag, SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule, AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {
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

    // These tags are instance fields despite their constant-style names. Each is null until its
    // screen has been opened once, and after that it holds the tag of the most recently opened
    // instance.
    private String SKA_ADD_EDIT_DOCUMENT_TAG;
    private String SKA_DOCUMENTS_TAG;
    private String SKA_ADD_EDIT_PDF_CARD_TAG;
    private String SKA_ADD_EDIT_RELATIONS_TAG;
    private String SKA_ADD_EDIT_PDF_CARD__DETAIL_TAG;
    private String SKA_PDF_VIEWER_TAG;
    private String SKA_CHOOSE_RELATIONS_BLOG_TAG;
    private String SKA_CHOOSE_RELATIONS_PORTFOLIOS_TAG;
    // Tags of the fragments currently on the back stack, top is the visible one
    public Stack<String> mFragmentStack;
    // Toolbar titles matching the entries of mFragmentStack
    private Stack<String> mFragmentTitles;
    // Receives every built transaction through getMCommit().
    public FirstPageActivityViewModel mViewModel;

}
