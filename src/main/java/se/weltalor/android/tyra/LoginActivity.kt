/*
 * Runs the login, registration, settings and profile-picture screens inside one container, and
 * lets mViewModel decide what is shown. Fragments call the navigation overrides, and each override
 * hands a fragment and a title to mViewModel.mCommit. The mCommit observer records the stack data
 * and loads the fragment, first clearing every stack when the commit comes from a state. Back
 * navigation goes through popBackStack, which pops the fragment manager and the view model stacks
 * together and then passes the new top fragment to a callback. A profile picture moves from a
 * permission check to a camera or gallery intent, then to onActivityResult and
 * CameraResultTODOFragment, with mTime, mPicWhereFrom and mFrCrop carrying state between those
 * steps.
 */
package se.weltalor.android.tyra

import admin.admin.multi_user.screens.MultiCreateUserFragment
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.StrictMode
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app_controller.AppController
import com.parse.ParseObject
import com.parse.ParseUser
import connection.InternetSnackBars
import dialogs.UpdateDialog
import enums.AppState
import enums.ChangePinEnum
import interfaces.OnLogout
import interfaces.OnRunValidatorNoFetch
import java.util.Calendar
import login.model.logoutUserAndEvaluate
import login.screens.agreement.AgreementFragment
import login.screens.agreement.FTLAgreementFragment
import login.screens.login.LoginFragment
import login.screens.myUserRoles.MyUserRolesFragmentKotlin
import login.screens.register.RegisterUserFragmentKotlin
import login.screens.verify.VerifyEmailFragment
import menu.drawer.model.OnChosenMultiRole
import model.User
import pdf.OpenPdfViewer
import pdf.PdfViewerFragment
import push.PushPermission
import push.RequestNotificationPermissionLauncher
import settings.model.ChangePasswordMobileInterface
import settings.model.ChangePhoneNumberInterface
import settings.model.SettingsType
import settings.screens.about.AboutSettingsFragment
import settings.screens.agreements.MyAgreementsFragment
import settings.screens.agreements.MyOneAgreementFragment
import settings.screens.changeEmail.ChangeEmailFragment
import settings.screens.changeNumber.ChangeNumberFragment
import settings.screens.changePassword.email.ChangePasswordEmailFragment
import settings.screens.changePassword.mobile.ChangePasswordMobileFragment
import settings.screens.changePassword.mobile.NewChangePasswordMobileFragment
import settings.screens.changePin.ChangePinFragment
import settings.screens.convert.ConvertToMobileFragment
import settings.screens.manuals.ManualsFragment
import settings.screens.nin.UserNinFragment
import settings.screens.settingsModule.SettingsModuleFragment
import timber.log.Timber
import util.LoginActivityAlertUtil
import util.PermissionHelper
import util.clearIntentExtras
import util.getTempUri
import util.hideKeyboard
import util.loginLoadFragment
import util.peekOrNull
import util.taskNotRoot

/**
 * Used for login and register user.
 */

class LoginActivity :
    AppCompatActivity(),
    LoginFragment.GoToModule,
    ChangePasswordMobileFragment.GoToModule,
    RegisterUserFragmentKotlin.GoToModule,
    AgreementFragment.OnGoToFTLAgreement,
    FTLAgreementFragment.OnGoToModule,
    MyUserRolesFragmentKotlin.GoToModule,
    SettingsModuleFragment.GoToModule,
    OpenPdfViewer,
    CameraResultTODOFragment.GoToModule,
    ConvertToMobileFragment.OnGoBackFromConvertFragment,
    MyAgreementsFragment.OnGoToAnAgreement,
    ChangePasswordEmailFragment.GoToModule,
    VerifyEmailFragment.GoToModule,
    ChangeEmailFragment.GoToModule,
    AgreementFragment.GoToModule,
    OnRunValidatorNoFetch,
    OnChosenMultiRole,
    OnLogout,
    ChangePinFragment.GoBackToModule,
    ChangePhoneNumberInterface,
    ChangePasswordMobileInterface,
    RequestNotificationPermissionLauncher {

    companion object {

        /**
         * Intent extra key that goToLoginActivity writes and onCreate reads into
         * mViewModel.mFetchUser.
         */
        private const val FETCH_USER = "fetchUser"

        /**
         * Request code for the camera intent, matched again in onActivityResult.
         */
        private const val CAMERA_RESULT = 12131
        /**
         * Request code for the gallery pick intent, matched again in onActivityResult.
         */
        private const val PICK_IMAGE = 15161
        /**
         * Request code for the camera permission request, matched again in
         * onRequestPermissionsResult.
         */
        private const val MY_PERMISSIONS_REQUEST_CAMERA_MEMORY = 20313

        /**
         * Open login activity, takes fetchUser, fetch user after login when fetchUser = true
         * @param context app context
         * @param fetchUser bool if fetch user after login
         */
        fun goToLoginActivity(context: Context, fetchUser: Boolean) {
            AppController.refresh()
            // The Boolean is stored under FETCH_USER, and onCreate reads it back with true as the
            // default.
            context.startActivity(Intent(context, LoginActivity::class.java).apply {
                putExtra(FETCH_USER, fetchUser)
            })
        }
    }

    // Ui
    private lateinit var alertUtil: LoginActivityAlertUtil
    /**
     * Nullable because setObservers creates it after the view is set; onResume passes the current
     * value to checkConnection.
     */
    private var internetSnackBars: InternetSnackBars? = null
    /**
     * Built in onCreate and made non-cancelable; the mLogout observer shows or dismisses it.
     */
    private lateinit var mLogoutDialog: UpdateDialog

    // var
    private var mFrCrop = false
    /**
     * Name of the temporary picture file. It is set to a millisecond count plus ".jpg" before the
     * camera starts and to "0" before the gallery starts, and it must not change before
     * onActivityResult rebuilds the camera Uri from it.
     */
    private var mTime = "0"
    /**
     * Caller tag saved before the permission check so it is still available when the picture
     * result arrives later.
     */
    private var mPicWhereFrom = ""

    /** mViewModel **/
    val mViewModel: LoginActivityViewModel by viewModels()

    /** Request permission for notifications **/
    override val requestNotificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        PushPermission.wasGrantedPermission(this, isGranted)
    }

    /**
     * on Create
     * @param savedInstanceState last activity saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When taskNotRoot() returns true, the activity finishes before any UI or observer is set
        // up.
        if (taskNotRoot()) {
            finish()
            return
        }
        supportActionBar?.hide()
        overridePendingTransition(R.anim.activity_anim_in, R.anim.activity_anim_out)
        setContentView(R.layout.activity_login)

        // Defaults to true, so a launch without the extra fetches the user.
        mViewModel.mFetchUser = intent.getBooleanExtra(FETCH_USER, true)


        // Ui
        mLogoutDialog = UpdateDialog.newInstance(getString(R.string.tyra_loggin_out), "")
        // Not cancelable, so the user cannot close the dialog while logout is still running.
        mLogoutDialog.isCancelable = false

        // Must be created before setObservers, because the snack bars and the dialog observers use
        // this lateinit field.
        alertUtil = LoginActivityAlertUtil(this)

        setObservers()
    }

    /**
     * on Save Instance State, clears the saved state.
     */
    override fun onSaveInstanceState(oldInstanceState: Bundle) {
        super.onSaveInstanceState(oldInstanceState)
        // Clears everything super stored, including the fragment manager state, so a recreated
        // activity does not restore old fragments and instead rebuilds its screen from the view
        // model.
        oldInstanceState.clear()
    }

    /**
     * on Pause
     */
    override fun onPause() {
        super.onPause()
        // Sets the on_push_pause flag to true while the activity is paused; onResume sets it back
        // to false.
        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putBoolean("on_push_pause", true).apply()
    }

    /**
     * on Resume
     */
    override fun onResume() {
        super.onResume()
        getSharedPreferences("1002", Context.MODE_PRIVATE).edit().putBoolean("on_push_pause", false).apply()
        // Dispatches with the current fetch flag and then sets the flag to true, so only the first
        // resume after a fetchUser=false launch skips the fetch. Example: the activity starts with
        // false, the first onResume dispatches false, and every later onResume dispatches true.
        mViewModel.callAppStateDispatch(mViewModel.mFetchUser)
        if (!mViewModel.mFetchUser) {
            mViewModel.mFetchUser = true
        }
        // Checks the connection again on every resume and reports the result through the snack
        // bars built in setObservers.
        mViewModel.internetLiveData.checkConnection(internetSnackBars)
    }

    /**
     * Registers every LiveData observer. onCreate calls it once, after alertUtil and mLogoutDialog
     * exist.
     */
    private fun setObservers() {
        // Define that  container here
        val container = findViewById<View>(R.id.container)

        // Init the snack bar for no internet connection
        internetSnackBars = InternetSnackBars(this).apply {
            // Connects the no-internet snack bar to the view model's internet LiveData and to the
            // alert helper.
            setUpConnection(mViewModel.internetLiveData, alertUtil)
        }

        /** Load every committed fragment into the container, clearing the stacks first when it comes from a state. */
        mViewModel.mCommit.observe(this) {
            // Both branches record the same stack data and load the same fragment into the
            // container; the only difference is that a commit from a state first dismisses alerts
            // and pops the whole stack.
            it?.let { data ->
                when {
                    data.fromState -> clearStacksBeforeState {
                        mViewModel.setStackData(data.fragment.toString(), data.title, data.visibleActionbar, true) {
                            loginLoadFragment(data, container.id)
                        }
                    }
                    !data.fromState -> {
                        mViewModel.setStackData(data.fragment.toString(), data.title, data.visibleActionbar, true) {
                            loginLoadFragment(data, container.id)
                        }
                    }
                }
            }
        }

        /** Observe that when moving to the first page the data used for starting the activity is the data coming from the current activity. */
        mViewModel.mHomePage.observe(this) {
            // Forwards this activity's own intent extras to FirstPageActivity and then finishes,
            // so the login screens leave the task.
            it?.let {
                FirstPageActivity.goToFirstPageActivity(this, intent.extras, false)
                finish()
            }
        }

        /** MLogout */
        mViewModel.mLogout.observe(this) {
            it?.let {
                // true shows the logout dialog under a fixed tag, and false dismisses it.
                if (it) mLogoutDialog.show(supportFragmentManager, "log.out.user.dialog") else mLogoutDialog.dismiss()
            }
        }

        /** MInternetDialog */
        mViewModel.mInternetDialog.observe(this) {
            it?.let {
                // The retry action dispatches the app state again with the fetch flag set to true.
                alertUtil.showInternetDialog(tryAgain = {
                    mViewModel.callAppStateDispatch(true)
                })
            }
        }

        /** MAbandonedDialog */
        mViewModel.mAbandonedDialog.observe(this) {
            it?.let {
                alertUtil.showAbandonedAlertDialog(this)
            }
        }

        /** MStateLogout */
        mViewModel.mStateLogout.observe(this) {
            it?.let {
                // An unverified state logs out right away and shows the logout dialog. Any other
                // state first shows a dialog, and its logout action logs out without the dialog.
                if (it == AppState.UnVerified) {
                    logout(true)
                } else {
                    alertUtil.showStateLogoutDialog(this, it, logout = {
                        logout(false)
                    })
                }
            }
        }

        /** MShowOtherError */
        mViewModel.mShowOtherError.observe(this) {
            it?.let {
                // As with the internet dialog, retrying dispatches the app state again with the
                // fetch flag true.
                alertUtil.showOtherErrorDialog(tryAgain = {
                    mViewModel.callAppStateDispatch(true)
                })
            }
        }
    }

    // region navigation overrides.

    /**
     * on Go To Change Number
     * @param fromLogin true when action is used from login page.
     */
    override fun onGoToChangeNumber(fromLogin: Boolean, phoneNumber: String?) {
        // fromLogin and the phone number are passed straight to the fragment. fromState=false
        // means the commit pushes onto the current stack instead of clearing it.
        mViewModel.mCommit.load(
            ChangeNumberFragment.newInstance(fromLogin, phoneNumber),
            getString(R.string.firstpage_change_number),
            fromState = false
        )
    }

    /**
     * on Go To Change Password
     */
    override fun onGoToChangePwMobile(phoneNumber: String, fromLogin: Boolean) {
        mViewModel.mCommit.load(
            NewChangePasswordMobileFragment.newInstance(phoneNumber, fromLogin),
            getString(R.string.firstpage_change_pass),
            fromState = false
        )
    }

    /**
     * on Go To Change Password
     */
    override fun onGoToChangePwEmail(fromLogin: Boolean) {
        mViewModel.mCommit.load(
            ChangePasswordEmailFragment.newInstance(fromLogin),
            getString(R.string.firstpage_change_pass),
            fromState = false
        )
    }

    /**
     * Go to Free Text Fields
     */
    override fun onGoToFTLAgreement() {
        // Pushes the free-text-fields agreement screen with its title; the change-pin and settings
        // loads follow the same pattern.
        mViewModel.mCommit.load(
            FTLAgreementFragment(),
            getString(R.string.tyra_free_text_fields)
        )
    }

    /**
     * Go to settings
     */
    override fun goToSettings() {
        mViewModel.mCommit.load(
            SettingsModuleFragment(),
            getString(R.string.firstpage_settings)
        )
    }

    /**
     * Go to change email from register
     */
    override fun goToChangeEmailFromRegister() {
        mViewModel.mCommit.load(
            ChangeEmailFragment.newInstance(fromVerify = false),
            getString(R.string.firstpage_change_email)
        )
    }

    /**
     * Go to change email from verify email
     */
    override fun goToChangeEmailFromVerify() {
        mViewModel.mCommit.load(
            ChangeEmailFragment.newInstance(fromVerify = true),
            getString(R.string.firstpage_change_email)
        )
    }

    /**
     * Go to Convert Fragment.
     */
    override fun onGoToConvertFragment() {
        mViewModel.mCommit.load(
            ConvertToMobileFragment.newInstance(forceConvert = false),
            getString(R.string.convert_to_mobile_title)
        )
    }

    /**
     * Go to change pin from settings
     */
    override fun onGoToChangePin(fromLogin: Boolean) {
        // Opens with ChangePinEnum.SETTINGS, while goToChangePin opens with MY_USER_ROLES.
        // goBackToPrevModuleFrChangePin pops one entry in either case.
        mViewModel.mCommit.load(
            ChangePinFragment.newInstance(ChangePinEnum.SETTINGS),
            getString(R.string.tyra_change_pin)
        )
    }

    /**
     * Go to change pin from my user roles.
     */
    override fun goToChangePin() {
        mViewModel.mCommit.load(
            ChangePinFragment.newInstance(ChangePinEnum.MY_USER_ROLES),
            getString(R.string.tyra_change_pin)
        )
    }

    /**
     * On go to change nin.
     * @param ninTitle title for the nin view.
     */
    override fun onGoToChangeNin(ninTitle: String) {
        mViewModel.mCommit.load(UserNinFragment.newInstance(), ninTitle)
    }

    /**
     * open PDF
     * @param url pdf url
     * @param title header title.
     */
    override fun openPDF(url: String, title: String?) {
        // Uses the manuals title when the caller gives none.
        mViewModel.mCommit.load(PdfViewerFragment.newInstance(url), title ?: getString(R.string.settings_manuals))
    }

    /**
     * on Go To  User Settings
     * @param me parse user profile
     */
    override fun onGoTUserSettings(me: ParseObject) {
        // The current Parse user is cast to User; the cast throws if no logged-in user of that
        // type exists. A single user gets the register form in edit mode, and its tag is stored in
        // REGISTER_USER_TAG through the load callback. A multi user gets the multi-user edit form.
        val user = ParseUser.getCurrentUser() as User
        if (!user.isMultiUser()) {
            mViewModel.mCommit.load(
                RegisterUserFragmentKotlin.newInstance(isRegister = false),
                getString(R.string.firstpage_edit_user)
            ) {
                mViewModel.REGISTER_USER_TAG = it
            }
        } else {
            mViewModel.mCommit.load(
                MultiCreateUserFragment.newInstance(false, user.getUsername()),
                getString(R.string.school_account_edit_user)
            )
        }
    }

    /**
     * Maps a settings category to its screen. Logout logs out without the dialog, and any other
     * category is only logged.
     */
    override fun goToSettingsCategory(settingsType: SettingsType) {
        when (settingsType) {
            SettingsType.Manuals -> {
                mViewModel.mCommit.load(ManualsFragment.newInstance(), getString(R.string.firstpage_manuals))
            }
            SettingsType.Agreements -> {
                mViewModel.mCommit.load(MyAgreementsFragment(), getString(R.string.tyra_agreement))
            }
            SettingsType.About -> {
                mViewModel.mCommit.load(AboutSettingsFragment(), getString(R.string.firstpage_about_app))
            }
            SettingsType.Logout -> {
                logout(false)
            }
            else -> {
                Timber.v("Error settings type not used in login activity")
            }
        }
    }

    override fun goToAnAgreement(agreement: Pair<String, String>, position: Int) {
        /**
         * Check if first pos is clicked. If it's new agreement.
         * Else it's an old agreement.
         */
        when (position) {
            // Position 0 opens the new-agreement screen. Any other position opens the saved
            // agreement identified by agreement.second. In both cases agreement.first is used as
            // the title.
            0 -> mViewModel.mCommit.load(AgreementFragment.newInstance(false), agreement.first)
            else -> mViewModel.mCommit.load(MyOneAgreementFragment.newInstance(agreement.second), agreement.first)
        }
    }

    /**
     * take pictures for the profile picture.
     * @param whereFr where from.
     */
    override fun OnGoTakePicFrUserSettings(whereFr: String) {
        // Stored before the permission check, because the camera may open only later from
        // onRequestPermissionsResult.
        mPicWhereFrom = whereFr
        checkCameraPermissions(false)
    }

    /**
     * go to library for pick a picture.
     * @param whereFr where from
     */
    override fun OnGoToLibFrUserSetting(whereFr: String) {
        mPicWhereFrom = whereFr
        checkLibraryPermissions(false)
    }

    /**
     * When the picture comes from the crop screen, the CameraResultTODOFragment already on top is
     * updated in place. Otherwise a new one is pushed with the current mTime and caller tag.
     */
    private fun openCameraResultFragment(selectedImage: Uri, picWhereFr: String, frCrop: Boolean) {
        if (frCrop) {
            findTopFragment {
                if (it is CameraResultTODOFragment) {
                    it.updateFromNewPicInCrop(selectedImage)
                }
            }
        } else {
            mViewModel.mCommit.load(
                CameraResultTODOFragment.newInstance(selectedImage, mTime, picWhereFr),
                getString(R.string.tyra_add_profile_pic)
            )
        }
    }

    /**
     * on Go To Camera Permission from fragment
     * @param whereFr where is action taken.
     */
    override fun goToCameraPermissionCheckFrCrop(whereFr: String?) {
        // Passing true marks the next camera result as a replacement for the picture in the open
        // crop screen.
        checkCameraPermissions(true)
    }

    /**
     * on Go To Lib Permission Check From Crop
     * @param whereFr where from
     */
    override fun goToCheckLibPermissionCheckFrCrop(whereFr: String) {
        mPicWhereFrom = whereFr
        mFrCrop = true
        checkLibraryPermissions(true)
    }

    /**
     * logout
     */
    override fun logout(showDialog: Boolean) {
        // Hides the keyboard and clears the intent extras, so a later move to FirstPageActivity
        // does not forward stale extras.
        hideKeyboard()
        intent?.let {
            it.clearIntentExtras()
        }
        if (showDialog) {
            // Raises the dialog through mLogout only when it is not already showing.
            if (!mLogoutDialog.isVisible) mViewModel.mLogout.setValue(true)
        }
        // When logout finishes, the app state is dispatched again without fetch, and the dialog is
        // hidden if it is visible.
        logoutUserAndEvaluate(this) {
            mViewModel.callAppStateDispatch(false)
            if (mLogoutDialog.isVisible) mViewModel.mLogout.setValue(false)
        }
    }

    override fun onGoBackFromChangeNumber() {
        popBackStack(1)
    }

    override fun onGoBackFromChangePassword() {
        popBackStack(1)
    }

    /**
     * From verify, pops one entry and refreshes the VerifyEmailFragment underneath. Otherwise it
     * dispatches the app state again with the fetch flag true.
     */
    override fun doneWithChangeEmail(fromVerify: Boolean) {
        when (fromVerify) {
            true -> popBackStack(1) {
                if (it is VerifyEmailFragment) it.initUi()
            }
            false -> mViewModel.callAppStateDispatch(true)
        }
    }

    override fun doneWithSavingUserProfile() {
        // After the profile is saved, pops back and refreshes the settings screen if that screen
        // is now on top.
        popBackStack(1) {
            if (it is SettingsModuleFragment) it.initUi()
        }
    }

    /**
     * Shows the same dialog as the mAbandonedDialog observer.
     */
    override fun appBanned() {
        alertUtil.showAbandonedAlertDialog(this)
    }

    /**
     * Dispatches with the fetch flag true; deletedUserRole does the same, while userLoggedIn and
     * chosenMultiRole pass false.
     */
    override fun runValidatorNoFetch() {
        mViewModel.callAppStateDispatch(true)
    }

    override fun userLoggedIn() {
        mViewModel.callAppStateDispatch(false)
    }

    override fun chosenMultiRole() {
        mViewModel.callAppStateDispatch(false)
    }

    override fun deletedUserRole() {
        mViewModel.callAppStateDispatch(true)
    }

    override fun onGoBackFromChangePw() {
        popBackStack(1)
    }

    override fun goBackFromConvertFragment() {
        // Pops two entries, leaving both the convert screen and the screen beneath it.
        popBackStack(2) // Pop Back twice on the stack
    }

    override fun goBackToPrevModuleFrChangePin(changePinEnum: ChangePinEnum) {
        popBackStack(1)
    }

    // endregion

    // region UserProfile

    /**
     * send camera result bitmap back to fragment
     * @param takenPic taken picture
     */

    override fun sendCameraResultBackToFragment(takenPic: Bitmap?) {
        // Pops the camera result screen and gives the bitmap to the register form if that form is
        // now on top. A null bitmap throws at the !! in that case.
        popBackStack(1) { fragment ->
            if (fragment is RegisterUserFragmentKotlin) {
                fragment.updateWithNewPic(takenPic!!)
            }
        }
    }

    /**
     * check camera permissions
     * @param frCrop cam is used from crop or not.
     */
    private fun checkCameraPermissions(frCrop: Boolean) {
        mFrCrop = frCrop
        // Runtime permissions only exist from Android M on, so older versions open the camera
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            openCameraApplicationForResult(frCrop)
        } else {
            val allPermissions = arrayOf<String>(Manifest.permission.CAMERA)

            // When the helper returns true the camera opens at once. Otherwise
            // onRequestPermissionsResult opens it if the request code matches and the permission
            // is granted.
            if (PermissionHelper().checkAllPermissionsAndRequest(this, allPermissions, MY_PERMISSIONS_REQUEST_CAMERA_MEMORY))
                openCameraApplicationForResult(frCrop)
        }
    }

    private fun checkLibraryPermissions(frCrop: Boolean) {
        // The gallery path opens without any permission check.
        openLibForResult(frCrop)
    }

    private fun openCameraApplicationForResult(frCrop: Boolean) {
        // Gives a fresh file name for each capture, such as "123456.jpg" for a millisecond count
        // of 123456. getTempUri turns it into the Uri passed as EXTRA_OUTPUT.
        mTime = Calendar.getInstance().getTimeInMillis().toString() + ".jpg"
        mFrCrop = frCrop

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val builder = StrictMode.VmPolicy.Builder()
            StrictMode.setVmPolicy(builder.build())
        }

        // The camera writes the full image to EXTRA_OUTPUT, so the result is read back from that
        // Uri and not from the returned intent.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(this, mTime))
        startActivityForResult(intent, CAMERA_RESULT)
    }

    private fun openLibForResult(frCrop: Boolean) {
        mFrCrop = frCrop
        // Resets the file name to "0". The picked image is taken from the result intent's data,
        // not from this temporary Uri.
        mTime = "0"
        val pickPhoto = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        pickPhoto.type = "image/*"
        pickPhoto.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri(this, mTime))
        pickPhoto.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        startActivityForResult(pickPhoto, PICK_IMAGE)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Decides by checking the permissions again through PermissionHelper, not by reading
        // grantResults.
        val allPermissionsGranted = PermissionHelper().checkPermissions(this, permissions)

        when (requestCode) {
            MY_PERMISSIONS_REQUEST_CAMERA_MEMORY -> {
                if (allPermissionsGranted) {
                    // Uses the mFrCrop value saved by checkCameraPermissions, because the request
                    // callback cannot pass it along.
                    openCameraApplicationForResult(mFrCrop)
                } else {
                    Toast.makeText(this, getString(R.string.tyra_permission_camera), Toast.LENGTH_SHORT).show()
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results are ignored, and each branch also requires RESULT_OK.
        if (resultCode != RESULT_CANCELED) {
            when (requestCode) {
                CAMERA_RESULT -> if (resultCode == RESULT_OK) {

                    // Rebuilds the same temporary Uri from mTime that was given to the camera as
                    // its output.
                    openCameraResultFragment(getTempUri(this, mTime), mPicWhereFrom, mFrCrop)
                }
                PICK_IMAGE -> if (resultCode == RESULT_OK) {
                    // The gallery returns the chosen image's content Uri in data.data; a missing
                    // intent or Uri throws at the !! operators.
                    val selectedImage = data!!.data

                    openCameraResultFragment(selectedImage!!, mPicWhereFrom, mFrCrop)
                }
            }
        }
    }

    // endregion

    /**
     * Moves back on current fragment stack.
     * @param times the amount of times to pop on the fragment stack
     */
    private fun popBackStack(times: Int, func: (fragment: Fragment) -> Unit = { }) {
        // Each pass pops one fragment manager entry and one view model stack entry, then shows or
        // hides the action bar and sets its title from the new tops of the view model stacks.
        // Example: popBackStack(2) runs two passes, and the second leaves the title of the screen
        // two levels down.
        repeat(times) {
            supportFragmentManager.popBackStack()
            mViewModel.setStackData {
                supportActionBar?.let {
                    if (mViewModel.mActionBarStack.peek() == true) it.show() else it.hide()
                    it.title = mViewModel.mFragmentTitles.peek()
                }
            }
        }

        /** Run the function after popping the stack.*/
        mViewModel.mFragmentStack.peekOrNull()?.let {
            // The callback receives the fragment whose tag is now at the top of the view model
            // stack; nothing runs when that stack is empty or no fragment has the tag.
            supportFragmentManager.findFragmentByTag(it)?.let { fragment ->
                func(fragment)
            }
        }
    }

    /**
     * Dismisses all alerts and pops every fragment so the back stack is clear.
     */
    private fun clearStacksBeforeState(func: () -> Unit) {
        // The size is read once before the loop, so the loop pops once for each entry present at
        // the start, even if the stack changes during the loop.
        alertUtil.dismissAll()
        var i = 0
        val size = mViewModel.mFragmentStack.size
        while (i < size) {
            supportFragmentManager.popBackStack()
            mViewModel.setStackData()
            ++i
        }
        // Runs after the pops, so the new fragment is committed onto an emptied stack.
        func()
    }

    /**
     * Same lookup as the end of popBackStack, without popping; the crop path uses it to reach the
     * open CameraResultTODOFragment.
     */
    private fun findTopFragment(func: (fragment: Fragment) -> Unit) {
        mViewModel.mFragmentStack.peekOrNull()?.let {
            supportFragmentManager.findFragmentByTag(it)?.let { fragment ->
                func(fragment)
            }
        }
    }

    override fun onBackPressed() {
        // Finds the visible fragment through the tag on top of the view model stack.
        val topFragment = mViewModel.mFragmentStack.peekOrNull()?.let { supportFragmentManager.findFragmentByTag(it) }
        when {
            // LoginFragment gets the first chance at back; when moveBackState returns true, the
            // press is consumed.
            topFragment is LoginFragment && topFragment.moveBackState() -> {
                Timber.d("CALLED LoginFragment BackPressed")
            }
            // Updates the view model stacks and the action bar before super pops the fragment
            // manager, so both stay in step.
            supportFragmentManager.backStackEntryCount != 0 -> {
                mViewModel.setStackData {
                    supportActionBar?.let {
                        it.setDisplayHomeAsUpEnabled(false)
                        if (mViewModel.mActionBarStack.peek() == true) it.show() else it.hide()
                        it.title = mViewModel.mFragmentTitles.peek()
                    }
                }
                super.onBackPressed()
            }
            else -> {
                // With no back stack entries left, the task goes to the background instead of
                // finishing the activity.
                moveTaskToBack(true)
            }
        }
    }
}
