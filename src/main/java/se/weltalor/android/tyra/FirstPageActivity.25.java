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
import admin.admin.contacts.Action;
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
import android.os.Handler;
import android.view.MotionEvent;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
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
import model.DocumentItem;
import model.Realm;
import model.SchoolContact;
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
import settings.screens.manuals.ManualsFragment;
import settings.screens.push.PushSettingsFragment;
import settings.screens.push_settings.PushSettingsSettingsFragment;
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
import util.OpenFragmentFactory;

/**
 * Hosts all module screens as fragments added to R.id.container. Each push hides the current top
 * fragment, adds the new one under a tag and records that tag on the back stack. Transactions are
 * handed to mViewModel.getMCommit() instead of being committed here.
 */
public class FirstPageActivity extends AppCompatActivity implements SplashFragment.GoToModule, MenuFragment.GoToModule, ChildFragment.GoToModule,  DepartmentFragment.GoToModule, EventSelectDateFragment.OnGoToAddEventet, ContactsModuleFragment.GoToModule, ContactDetailsFragment.GoToModule, ContactColleaguesFragment.GoToModule, OnGoToSuperWhichFragment, SuperChangeDepsFragment.OnGoToSuperEditDepFragment, SuperInChangeDepsFragment.OnGoBackToSuperChangeDepsFragment, ContactsSubsFragment.OnGoToAddEditContact, ContactsAddEditContactFragment.GoToModule, KidSettingsFragment.GoToModule, SuperContactFragment.OnGoToSuperChangeContact, SuperInContactsFragment.OnGoBackToSuperContactFrag, SuperContactFragment.OnGoToAddContactFragment, SuperAddContactFragment.OnGoBackToSuperContactFrAddFrag, SuperInContactsFragment.OnGoTakePicFrSuperInContactFragment, SuperAddContactFragment.OnGoTakePicFrSuperAddContactFragment, SuperInChangeDepsFragment.OnGoTakePicFrSuperInChangeDepFragment, SuperChangeDepsFragment.OnGoToAddDepartmentFragment, SuperAddDepartmentFragment.OnGoToTakePicFrSuperAddDep, SuperAddDepartmentFragment.OnGoBackToSuperChangeDepsDepAdded, SuperChangeChildrenNameFragment.OnGoToSuperInChangeChildrenNamesFragment, StartImageActivity, ScheduleParentFragment.GoToModule, ScheduleTeacherFragment.GoToModule, WeekOverviewFragment.GoToModule, GroupsFragment.GoToModule, NewGroupFragment.GoToModule, EditGroupFragment.GoToModule, GroupDetailFragment.GoToModule, CameraResultTODOFragment.GoToModule, EventsFragment.GoToModule, OpenFragmentFactory, NotificationsCenterModule.GoToModule, InEventsFragment.GoToModule, AddEditEventFragment.GoToModule, ScheduleChooseWhichFragment.GoToModule, SchedulePersTeacherFragment.GoToModule, WeekPersOverviewFragment.GoToModule, SchedulePersParentFragment.GoToModule, AddEditAlternativeContactFragment.GoToModule, SuperEditChildFragment.OnGoBackToSuperChangeChildrenNamesFragment, SettingsModuleFragment.GoToModule, SuperCheckChildrenToDoFragment.GoToModule, SuperContactsFragment.OnGoToSuperContactAddEdit, SuperContactAddEditFragment.GoToModule, PushSettingsFragment.GoToModule, ManageUsersTodoFragmentKotlin.OnGoToManageUsers, InviteRelativesListFragment.OnGoToInviteRelatives, ConvertToMobileFragment.OnGoBackFromConvertFragment, MyAgreementsFragment.OnGoToAnAgreement, ActiveFragment.GoToModule, RegisterUserFragmentKotlin.GoToModule, MyUserRolesFragmentKotlin.GoToModule, ChangePasswordEmailFragment.GoToModule, ChangePasswordMobileFragment.GoToModule, ChangeEmailFragment.GoToModule, NewEventFilterFragment.GoBackModule, NewEventSelectCategoriesFragment.GoToModule, MultiCreateUserInfoVerifyFragment.GoToModule, MultiCreateUserFragment.GoToModule, MultiEditUserFragment.GoBackToModule, ChangePinFragment.GoBackToModule, OnRunValidatorNoFetch, OnItemClickListener, OnTouchListenerMulti, OnPinOk, OnRunValidatorNoPin, ObsHistoryFragment.GoToModule, SelectDepartmentsFragment.GoToModule, ObservationsMainFragment.GoToModule, ObsSelectKidHistoryFragment.GoToModule, ObsSettingsFragment.GoToObservationSubSettings, OnGoBackFromCurriculums, CommentsFragment.GoToModule, ObsMassSetDialog.GoTo, OpenPdfViewer, LostAndFoundBottomSheetDialog.GoToModule, LostAndFoundFragment.GoToModule, LostAndFoundAddFragment.GoToModule, LostAndFoundPickUpFragment.GoToModule, ToolBarVisibilityListener, OnGoToSkaListener, OnGoToSkaAddEditListener, SkaAddEditDocumentListener, SkaAddCardDoneListener, SkaSaveSettingsListener, SkaChooseTeachersListener, SkaEditImageListener, SkaAddEditPdfListener, SkaAddEditPdfDetailListener, SkaAddEditRelationsListener, ChooseBlogDocListener, ChooseDocumentListener, SkaPreviewDocumentListener, SkaChooseKidsListener, ObsEntryGoToModule, ObsMassSettingsGoToModule, StaffLogsStatisticsFragment.GoToModule, StaffLogEditFragment.GoToModule, StaffLogMyLogsDetailFragment.GoToModule, SuperChildLockedScheduleSettingsFragment.GoToModule, InvoiceTrackingAddEditRecipientListener, InvoiceTrackingChooseRecipientsListener, InvoiceTrackingBillOverViewListener, InvoiceTrackingCreateBillListener, ChangePhoneNumberInterface, ChangePasswordMobileInterface, CurriculumGoTo, RequestNotificationPermissionLauncher {

	private DrawerLayout mDrawerLayout;
	private String MENU_TAG;
	private String EVENTS_TAG;
	private String PDF_VIEWER_TAG;
	private String SUPER_CONTACT_TAG;
	private String SUPER_CONTACT_ADD_EDIT_TAG;
	private String mPicWhereFrom;
	public FirstPageActivityViewModel mViewModel;

	// mFragmentTitles runs in parallel with mFragmentStack. Every push adds one entry to each and
	// every pop removes one from each. If the two get out of step, back navigation shows the wrong
	// title.
	private Stack<String> mFragmentTitles;
	// Holds the tags of the fragments in R.id.container, with the visible one on top, and mirrors
	// the FragmentManager back stack. Most navigation methods call peek() on it, and
	// java.util.Stack.peek() throws EmptyStackException when it is empty, so it must never be
	// emptied while this activity navigates.
	public Stack<String> mFragmentStack;

	@Override
	public void onGoToSuperContactAddEdit(SchoolContact singleContact, Action action) {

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
		if (action == Action.ADD) {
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
	public void onGoBackTSuperContactsFragment(Action action, SchoolContact singleContact) {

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
		CommentsFragment fragment = CommentsFragment.Companion_2.newInstance(document_item, document_id, dest_type, callback);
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

}
