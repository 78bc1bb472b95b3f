/*
 * Shows and validates a user profile form in one of two modes picked by the "isRegister" argument:
 * registering a signed-in Parse user, or editing an existing profile. In register mode the fields
 * may be prefilled from the first active UserRole's person. In edit mode they are filled from the
 * current User after fetchUserExtra runs off the main thread. The host activity must implement
 * GoToModule, which receives navigation requests such as picture capture, password, PIN, number
 * and email changes, and logout. Saving and deleting go through RegisterUserViewModel, whose
 * loading state drives the progress dialogs and the final callback to the host.
 */
package login.screens.register

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.textfield.TextInputLayout
import com.parse.ParseException
import com.parse.ParseQuery
import com.parse.ParseUser
import custom.biometrics.Biometric
import custom.biometrics.DialogAskForBiometrics
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import dialogs.UpdateDialog
import enums.UserType
import enums.UserVisibility
import enums.toString
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import login.screens.edit_user.dialogs.DialogUserDeleteAccount
import login.screens.visibility.UserVisibilityDialog
import login.screens.visibility.UserVisibilityListener
import model.User
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentRegisterUserBinding
import user_role.RealmController
import util.SnackColor
import util.getNinForCountry
import util.getRoundedCornerBitmap
import util.hideKeyboard
import util.isNotValidEmailAddress
import util.isViewFullyVisible
import util.setAnimation
import util.setDisabled
import util.setHideKeyboardOnTouchAndClearFocus
import util.setProfileImage
import util.setUpSnackBar

/**
 * Acts as its own UserVisibilityListener: the dialog opened from the visibility field reports the
 * chosen value back through userVisibilityChanged.
 */
class RegisterUserFragmentKotlin: ViewBindingFragment<FragmentRegisterUserBinding>(),
    UserVisibilityListener {

    /**
     * Set in onCreateOptionsMenu and null before that, so the checkbox handler uses a safe call.
     * In register mode the item is visible only while the agreement checkbox is checked.
     */
    private var saveMenuItem: MenuItem? = null

    /**
     * JPEG bytes of a newly taken or picked picture, passed to saveUser as the image; null when no
     * new picture is pending or after setPhotoNull.
     */
    private var mImgBytes: ByteArray? = null
    /**
     * Passed to saveUser as removeImg only in edit mode; updateWithNewPic clears it when a new
     * picture arrives.
     */
    private var mDeletePicBool = false // when delete button is pressed

    /**
     * Set by deletePic and consumed once by confirmPicDialog, so the placeholder image appears
     * only after the dialog confirms a delete.
     */
    private var mCheckDeleted = false

    /**
     * Rounded copy of the last new picture, shown from the UI-thread block in updateWithNewPic.
     */
    private var mRoundedBmp: Bitmap? = null

    /**
     * Both dialogs are created once in initUi, made non-cancelable, and shown or dismissed
     * according to the view model's loading state.
     */
    private lateinit var mSavingDialog: UpdateDialog
    private lateinit var mDeletingDialog: UpdateDialog
    /**
     * Every input layout on the form; setValues turns their hint animation off while it fills them
     * all at once.
     */
    private lateinit var mAllEds: List<TextInputLayout>
    /**
     * Layouts that isValidated checks; the password pair is added only for a mobile user who is
     * registering.
     */
    private lateinit var mRequired: MutableList<TextInputLayout>

    /**
     * Both picture entry points hand the request to the host with the same source tag, and they do
     * nothing after detach because mOnGoToModule is then null.
     */
    fun goToCam() = mOnGoToModule?.OnGoTakePicFrUserSettings(
        "usersettings"
    )
    fun goToFetchPic() = mOnGoToModule?.OnGoToLibFrUserSetting("usersettings")

    /**
     * Three-state flag for the visibility row: null while the role count loads, true when the row
     * applies, false when it is hidden. isValidated skips the visibility requirement only when it
     * is false.
     */
    private var showUserVisibility: Boolean? = null
    /**
     * Null shows the spinner and keeps the field's space with isInvisible; true or false hide the
     * spinner and show or remove the field and its arrow. The hint animation is off during the
     * switch and turned back on 300 ms later, so the change itself does not animate the hint.
     */
    private fun setShowUserVisibility(value: Boolean?) {
        showUserVisibility = value
        binding.run {
            registerVisibility.setHintAnimationEnabled(false)
            if (value == true) {
                userVisibilityProgress.isVisible = false
                registerVisibility.isVisible = true
                registerVisibilityArrow.isVisible = true
            } else if (value == false) {
                userVisibilityProgress.isVisible = false
                registerVisibility.isVisible = false
                registerVisibilityArrow.isVisible = false
            } else if (value == null) {
                userVisibilityProgress.isVisible = true
                registerVisibility.isInvisible = true
                registerVisibilityArrow.isInvisible = true
            }
            // Launched on the fragment's lifecycle scope, so the re-enable is dropped if the
            // fragment is destroyed within the 300 ms.
            lifecycleScope.launch {
                delay(300)
                binding.registerVisibility.setHintAnimationEnabled(true)
            }
        }
    }

    /**
     * True means register mode; onCreate reads it from the arguments and it stays true when there
     * are none.
     */
    private var mRegister: Boolean = true
    /**
     * Navigation callbacks the host activity must implement; onAttach throws if it does not.
     */
    interface GoToModule {
        fun logout(showDialog : Boolean)
        fun runValidatorNoFetch()
        fun doneWithSavingUserProfile()
        fun OnGoToLibFrUserSetting(whereFr: String)
        fun OnGoTakePicFrUserSettings(whereFr: String)
        fun onGoToChangePin(fromLogin: Boolean)
        fun onGoToConvertFragment()
        fun onGoToChangeNin(ninTitle : String)
        fun onGoToChangeNumber(fromLogin: Boolean, phoneNumber: String?)
        fun goToChangeEmailFromRegister()
        fun onGoToChangePwMobile(phoneNumber: String, fromLogin: Boolean)
        fun onGoToChangePwEmail(fromLogin: Boolean)
    }

    /**
     * Value picked in the visibility dialog; UNDEFINED until one is chosen, and sent as the
     * visibility argument of saveUser.
     */
    private var userVisibility = UserVisibility.UNDEFINED
    /**
     * Shows the localized name in the read-only field, or clears it for UNDEFINED, and removes any
     * required-field error left by isValidated. safeBinding is used with safe calls, so the
     * updates are skipped when it is null.
     */
    private fun setUserVisibility(value: UserVisibility) {
        safeBinding?.registerVisibilityEditText?.setText(
            if (value != UserVisibility.UNDEFINED) value.toString(requireContext()) else null
        )
        safeBinding?.registerVisibility?.error = null
        userVisibility = value
    }

    /**
     * In register mode the choice is only kept locally and saved later with the whole profile. In
     * edit mode it is saved at once through the view model while the spinner shows, and the field
     * changes only when the save reports success, so a failed save leaves the old value shown.
     */
    override fun userVisibilityChanged(to: UserVisibility) {
        if (mRegister) {
            setUserVisibility(to)
        } else {
            lifecycleScope.launch {
                safeBinding?.userVisibilityProgress?.isVisible = true
                val success = mViewModel.saveUserVisibility(to)
                // ensureActive throws if the scope was cancelled during the save, so neither the
                // field nor the spinner is touched after the fragment is destroyed.
                ensureActive()
                if (success) {
                    setUserVisibility(to)
                }
                safeBinding?.userVisibilityProgress?.isVisible = false
            }
        }
    }

    private var mOnGoToModule: GoToModule? = null
    /**
     * The context is cast once here, and a host that is not a GoToModule fails at once with a
     * message naming that context.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            mOnGoToModule = context as GoToModule
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString()
                    + " must implement GoToModule")
        }
    }

    /**
     * Cleared so that callbacks arriving after detach become no-ops instead of reaching the old
     * host.
     */
    override fun onDetach() {
        super.onDetach()
        mOnGoToModule = null
    }

    companion object {
        /**
         * The mode is stored in the arguments so it is available again after the fragment is
         * recreated; onCreate reads it back.
         */
        fun newInstance(isRegister: Boolean) = RegisterUserFragmentKotlin().apply {
            arguments = Bundle().apply {
                putBoolean("isRegister", isRegister)
            }
        }

        const val DATE_PICKER_DIALOG = "dat.picker.dialog"
        const val USER_PROGRESS_SAVING_DIALOG = "user.progress.saving.dialog"
        const val USER_PROGRESS_DELETING_DIALOG = "user.progress.deleting.dialog"
        const val USER_SETTINGS_ADD_EDIT_PIC_DIALOG_TAG = "user_settings_add_edit_pic_dialog_tag"
        const val USER_SETTINGS_ADD_EDIT_PIC_DIALOG_CODE = 16364
        const val PIC_FROM_USER_SETTINGS = "usersettings"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mRegister = it.getBoolean("isRegister")
        }
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)
            : FragmentRegisterUserBinding = FragmentRegisterUserBinding.inflate(inflater, container, false)

    /**
     * Order matters: the observers may fire as soon as they are registered and then call
     * showSaveDialog, which needs the dialogs that initUi creates.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        initUi()
        setListeners()
        setObservers()
        // clear edit text focus + hide keyboard onTouchEvent
        setHideKeyboardOnTouchAndClearFocus(binding.root)
    }

    /**
     * Scoped to this fragment by viewModels(), so its loading, error and snackbar state outlive
     * configuration changes.
     */
    internal val mViewModel: RegisterUserViewModel by viewModels()

    /**
     * Builds the field lists, sets labels and dialogs, then switches controls for register or edit
     * mode. Both modes fill data asynchronously: register may prefill from roles, and edit fills
     * from the fetched user.
     */
    private fun initUi() {
        loadUserVisibility()
        mAllEds = listOf(
            binding.registerFirstname, binding.registerLastname, binding.registerPw,
            binding.registerPwAgain, binding.registerEmail, binding.registerPhoneNumber.textInputLayout,
            binding.registerPhoneOther.textInputLayout, binding.registerAddress,
            binding.registerAreaCode, binding.registerCity, binding.registerVisibility
        )

        // the order of indexes is important
        mRequired = mutableListOf(
            binding.registerFirstname, binding.registerLastname,
            binding.registerPhoneNumber.textInputLayout, binding.registerAddress,
            binding.registerAreaCode, binding.registerCity, binding.registerEmail
        )
        // After the reverse, validation visits Email, City, AreaCode, Address, Phone, Lastname and
        // Firstname, then the password pair if it was added, and each failing field requests a
        // scroll in that sequence.
        mRequired.reverse()

        // Only a registering mobile user must fill in the passwords, which matches the register
        // branch below that shows the password group only to mobile users.
        if (mRegister && (ParseUser.getCurrentUser() as User).run { isMobileUser }) {
            mRequired.add(binding.registerPw)
            mRequired.add(binding.registerPwAgain)
        }

        binding.registerPwInfo.text = getString(
            R.string.register_user_pw_login_info,
            (ParseUser.getCurrentUser() as User).username ?: ""
        )
        // The "* " prefix marks the field as required; isValidated demands a value here unless the
        // row is hidden.
        binding.registerVisibility.hint = "* ${getString(R.string.user_visibility_title)}"
        // Not focusable but clickable, so a tap opens the visibility dialog through the touch
        // listener instead of raising the keyboard.
        binding.registerVisibility.editText?.run {
            isFocusable = false
            isClickable = true
        }

        mSavingDialog = UpdateDialog.newInstance(getString(R.string.tyra_saving), "")
        mSavingDialog.isCancelable = false

        mDeletingDialog = UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), "")
        mDeletingDialog.isCancelable = false

        // Register mode hides the account-management controls (PIN, password change, delete, NIN
        // change) and shows the agreement checkbox that gates the save item.
        if (mRegister) {
            binding.registerConvertGroup.visibility = View.GONE
            binding.registerChangePwBtn.visibility = View.GONE
            binding.registerPinGroup.visibility = View.GONE
            binding.registerDeleteButton.visibility = View.GONE

            binding.registerAgreementGroup.visibility = View.VISIBLE

            binding.registerChangeNinBtn.visibility = View.GONE

            (ParseUser.getCurrentUser() as User).run {
                // The login identifier is the username: for a mobile user it goes into the phone
                // field and for an email user into the email field, and that field is then locked.
                if (isMobileUser) {
                    binding.registerPwGroup.visibility = View.VISIBLE
                    binding.registerPhoneNumber.setEditText((ParseUser.getCurrentUser() as User).username)
                    binding.registerPhoneNumber.editText.setDisabled()
                    binding.registerPhoneNumber.setCcpClickable(false)
                } else if (isEmailUser) {
                    binding.registerPwGroup.visibility = View.GONE
                    binding.registerEmail.editText?.setText((ParseUser.getCurrentUser() as User).username)
                    binding.registerEmail.editText?.setDisabled()
                } else {
                    binding.registerPwGroup.visibility = View.GONE
                }
            }

            // Runs after the username is placed, and it may replace the email or phone text with
            // the role's data.
            loadPotentialEAData()

        } else {
            // Edit mode: the PIN row depends on staff rights from RealmController, while the
            // convert group stays hidden in both modes.
            binding.registerPinGroup.visibility = if (RealmController.hasStaffRights()) View.VISIBLE else View.GONE
            binding.registerConvertGroup.visibility = View.GONE
            binding.registerChangePwBtn.isVisible = true
            binding.registerDeleteButton.visibility = View.VISIBLE

            binding.registerPwGroup.visibility = View.GONE

            binding.registerAgreementGroup.visibility = View.GONE

            binding.registerChangeNinBtn.text = getNinForCountry(requireContext())

            setValues()
        }
    }

    /**
     * Prefills an empty registration from the first matching UserRole's person. It returns early
     * outside register mode or when the user already has a first name, so that user's fields are
     * left as they are. It runs on the view lifecycle scope and stops when the view is destroyed.
     */
    private fun loadPotentialEAData() {
        viewLifecycleOwner.lifecycleScope.launch {
            if (!mRegister || (ParseUser.getCurrentUser() as User).firstName != null) return@launch

            // Selects the current user's roles that are not archived and have a person linked; the
            // person is included so it can be read from each result.
            val query = ParseQuery(UserRole::class.java).run {
                whereEqualTo("user", ParseUser.getCurrentUser())
                whereDoesNotExist("archive_state")
                whereExists("person")
                include("person")
            }
            // Pages through results 1000 at a time, and a page shorter than the limit ends the
            // loop. For example, 2300 roles are read as 1000, 1000 and 300, while exactly 1000
            // roles need a second, empty page to stop.
            query.limit = 1000
            val data = mutableListOf<UserRole>()
            try {
                do {
                    // Only the query runs on the IO dispatcher; results are gathered and the views
                    // updated on the main thread.
                    val someData = withContext(Dispatchers.IO) { query.find() }
                    data.addAll(someData)
                    if (someData.size < query.limit) {
                        break
                    }
                    query.skip += query.limit
                } while (true)
            } catch (e: ParseException) {
                // OBJECT_NOT_FOUND counts as "no roles" and leaves data as collected so far. Any
                // other Parse error ends the prefill and leaves the fields as they are.
                if (e.code != ParseException.OBJECT_NOT_FOUND) {
                    return@launch
                }
            }
            if (data.isEmpty()) return@launch
            // Only the first role's person is used, and without a person the fields stay
            // untouched.
            val person = data.first().person ?: return@launch

            binding.registerFirstname.editText?.setText(person.givenName)
            binding.registerLastname.editText?.setText(person.familyName)
            // singleOrNull yields null for zero or several entries, so email and main phone are
            // filled only when the person has exactly one.
            person.emails.singleOrNull()?.value?.let {
                binding.registerEmail.editText?.setText(it)
            }
            // For email users a tap on the email field opens the email change flow, and demo users
            // see the demo-account snackbar instead.
            if ((ParseUser.getCurrentUser() as User).isEmailUser) {
                binding.registerEmail.editText?.run {
                    isFocusable = false
                    setOnClickListener {
                        if (!(ParseUser.getCurrentUser() as User).demo) {
                            mOnGoToModule?.goToChangeEmailFromRegister()
                        } else {
                            mViewModel.mSnackBar.showSnack(SnackColor.Red,
                                getString(R.string.settings_demo_account))
                        }
                    }
                }
            }
            person.phoneNumbers.singleOrNull()?.value?.let {
                binding.registerPhoneNumber.setEditText(it)
            }
            // Same tap redirect for mobile users, which opens the number change flow with the
            // current username.
            if ((ParseUser.getCurrentUser() as User).isMobileUser) {
                binding.registerPhoneNumber.editText.run {
                    isFocusable = false
                    setOnClickListener {
                        if (!(ParseUser.getCurrentUser() as User).demo) {
                            mOnGoToModule?.onGoToChangeNumber(false,
                                (ParseUser.getCurrentUser() as User).username)
                        } else {
                            mViewModel.mSnackBar.showSnack(SnackColor.Red,
                                getString(R.string.settings_demo_account))
                        }
                    }
                }
            }
            // The second phone number, if any, fills the other-phone field; with two numbers the
            // main field keeps what initUi set, since singleOrNull gave null.
            person.phoneNumbers.getOrNull(1)?.let {
                binding.registerPhoneOther.setEditText(it.value)
            }
            // Only the first address is used.
            person.addresses.firstOrNull()?.run {
                binding.registerAddress.editText?.setText(streetAddress)
                binding.registerAreaCode.editText?.setText(postalCode)
                binding.registerCity.editText?.setText(locality)
            }
        }
    }

    /**
     * When registering, or when Realm is not available, roles are counted off the main thread and
     * the row shows for any non-zero count. Otherwise the row shows if any active realm is not a
     * staff realm.
     */
    private fun loadUserVisibility() = lifecycleScope.launch {
        if (mRegister || !RealmController.realmAvailable()) {
            val visibilityCount = withContext(Dispatchers.IO) {
                countUserRoles(this@RegisterUserFragmentKotlin)
            }
            // yield checks for cancellation before the views are touched after the background
            // count.
            yield()
            setShowUserVisibility(visibilityCount != 0)
        } else {
            setShowUserVisibility(RealmController.mActiveRealms!!.any { !it.isStaff })
        }
    }

    private val hideKeyboardRunnable = Runnable {
        hideKeyboard()
    }

    private fun setListeners() {
        val user = ParseUser.getCurrentUser() as User
        // Opens the dialog on ACTION_UP and returns false so the field still handles the touch
        // normally.
        binding.registerVisibility.editText?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    UserVisibilityDialog.show(this@RegisterUserFragmentKotlin, userVisibility, this@RegisterUserFragmentKotlin, mRegister)
                }
            }
            false
        }

        // Returning false lets the default IME action run.
        binding.registerLastname.editText?.setOnEditorActionListener { _, _, _ ->
            return@setOnEditorActionListener false
        }
        // On Done in the city field the form scrolls to the bottom, and the keyboard is hidden 200
        // ms later.
        binding.registerCity.editText?.setOnEditorActionListener { _, actionId, _ -> when (actionId) {
            EditorInfo.IME_ACTION_DONE -> {
                binding.scrollView.fullScroll(View.FOCUS_DOWN)
                binding.scrollView.postDelayed(hideKeyboardRunnable, 200)
            }
        }
            return@setOnEditorActionListener false
        }


        // The dialog gets the server picture URL only when no new picture is pending and no delete
        // was requested; otherwise it gets null plus any pending bytes. Its result comes back to
        // this fragment through the target fragment and request code. Demo users get the snackbar
        // instead.
        binding.createUserPicPImageRelLay.setOnClickListener {
            if (!user.demo) {
                val myPicUrl = if (mImgBytes == null && !mDeletePicBool &&
                    user.get("myPic") != null) {
                    user.getParseFile("myPic")?.url
                } else null
                ChangeDelPicDialog.newInstance(
                    myPicUrl, mImgBytes
                ).apply { setTargetFragment(this@RegisterUserFragmentKotlin,
                    USER_SETTINGS_ADD_EDIT_PIC_DIALOG_CODE)
                }.show(parentFragmentManager.beginTransaction(),
                    USER_SETTINGS_ADD_EDIT_PIC_DIALOG_TAG)
            } else {
                mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            }
        }

        // Users with isBankIdUser set lose both the password group and the change button, which
        // overrides the visibility set in initUi.
        if (user.isBankIdUser) {
            binding.registerPwGroup.visibility = View.GONE
            binding.registerChangePwBtn.isVisible = false
        }
        binding.registerChangePwBtn.setOnClickListener {
            if (!user.demo) {
                // Only phone and email users have a password flow, so a tap does nothing for other
                // user types.
                when (user.userType) {
                    UserType.PHONE -> mOnGoToModule?.onGoToChangePwMobile(user.phoneNumber, false)
                    UserType.EMAIL -> mOnGoToModule?.onGoToChangePwEmail(false)
                    else -> {

                    }
                }
            } else {
                mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            }
        }

        binding.registerChangeNinBtn.setOnClickListener {
            if (!user.demo) {
                // Passes the button's text, set from getNinForCountry in edit mode, as the title
                // for the change screen.
                mOnGoToModule?.onGoToChangeNin(binding.registerChangeNinBtn.text as String)
            } else {
                mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            }
        }

        binding.registerSetPinBtn.setOnClickListener {
            if (!user.demo) {
                // A tap does nothing for multi users.
                if (user.isMultiUser) return@setOnClickListener
                mOnGoToModule?.onGoToChangePin(false)
            } else {
                mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            }
        }

        binding.registerConvertButton.setOnClickListener {
            if (!user.demo) {
                mOnGoToModule?.onGoToConvertFragment()
            } else {
                mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            }
        }


        /**
         * ask user for confirmation and then delete user
         */
        binding.registerDeleteButton.setOnClickListener {
            // Three choices: cancel (neutral), delete, or delete and anonymize. The last two pass
            // the matching DialogUserDeleteAccount action to the view model, whose loading state
            // then shows the deleting dialog.
            if (!user.demo) {
                val dialogAlert = AlertDialog.Builder(
                    activity,
                    R.style.MyDialogTheme
                ).create()

                dialogAlert.setTitle(getString(R.string.delete_user, "⚠️"))
                dialogAlert.setMessage(
                    getString(R.string.user_delete_info_text)
                )

                dialogAlert.setButton(
                    AlertDialog.BUTTON_NEUTRAL,
                    getString(R.string.tyra_cancel)
                ) { _, _ -> }
                dialogAlert.setButton(
                    AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.delete_user, "")
                ) { _, _ ->
                    mViewModel.deleteUser(DialogUserDeleteAccount.ACTION_DELETE)
                }
                dialogAlert.setButton(
                    AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.delete_and_ano_user)
                ) {_, _ ->
                    mViewModel.deleteUser(DialogUserDeleteAccount.ACTION_DELETE_ANONYMIZE)
                }
                dialogAlert.show()
                // The button row exists only after show(). If its parent is not a LinearLayout the
                // cast throws, the exception is swallowed, and the default layout stays.
                try {
                    // stack the three buttons vertically
                    val buttonPanel = dialogAlert.getButton(AlertDialog.BUTTON_POSITIVE)
                            .parent as LinearLayout
                    buttonPanel.orientation = LinearLayout.VERTICAL
                } catch (ignored: Exception) {

                }
            } else {
                mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
            }
        }

        binding.registerInfo.setOnClickListener {
            showInfoAlert(getString(R.string.ftl_agreement_login_text),
                getString(R.string.tyra_personal_data_info_text))
        }

        binding.registerPinInfo.setOnClickListener {
            showInfoAlert(
                getString(R.string.change_pin_info_title),
                getString(R.string.change_pin_info_text, "⚙")
            )
        }

        // The checked state is toggled by hand and copied to the save item, so in register mode
        // saving is possible only while the agreement is checked.
        binding.registerCheckView.setOnClickListener {
            binding.registerCheckView.isChecked = !binding.registerCheckView.isChecked
            saveMenuItem?.run {
                isVisible = binding.registerCheckView.isChecked
            }
        }

        // The biometrics button appears only in edit mode and only when Biometric reports support
        // on this device.
        if (!mRegister) {
            if (Biometric.hasBiometric(requireContext())) {
                binding.registerConnectToBiometricsBtn.run {
                    isVisible = true
                    setOnClickListener {
                        DialogAskForBiometrics.show(this@RegisterUserFragmentKotlin, true)
                    }
                }
            }
        }
    }

    /**
     * mLoading drives both progress dialogs. When doneGoBack is set, the host is told to go on:
     * registration calls runValidatorNoFetch, and edit mode calls doneWithSavingUserProfile.
     */
    private fun setObservers() {
        mViewModel.mLoading.observe(viewLifecycleOwner) { loading ->
            loading?.run {
                showSaveDialog(saving)
                showDeleteDialog(deleting)

                if (doneGoBack) {
                    if (mRegister) {
                        mOnGoToModule?.runValidatorNoFetch()
                    } else {
                        mOnGoToModule?.doneWithSavingUserProfile()
                    }
                }
            }
        }
        // Any emitted value sets the email-exists error, and the value itself is ignored; likewise
        // any logout event logs out without the confirmation flag.
        mViewModel.mEmailError.observe(viewLifecycleOwner) {
            binding.registerEmail.error = getString(R.string.error_parse_email_exist)
        }
        mViewModel.mLogout.observe(viewLifecycleOwner) {
            mOnGoToModule?.logout(false)
        }
        setUpSnackBar(mViewModel.mSnackBar)
    }

    /**
     * Checks both isVisible and isAdded, so repeated loading updates neither add the dialog twice
     * nor dismiss one that is not showing.
     */
    private fun showSaveDialog(show: Boolean) {
    if (show) {
            if (!mSavingDialog.isVisible) {
                if (!mSavingDialog.isAdded)
                    mSavingDialog.show(parentFragmentManager, USER_PROGRESS_SAVING_DIALOG)
            }
        } else {
            if (mSavingDialog.isVisible) {
                if (mSavingDialog.isAdded)
                    mSavingDialog.dismiss()
            }
        }
    }
    /**
     * Same guards as showSaveDialog, applied to the deleting dialog.
     */
    private fun showDeleteDialog(show: Boolean) {
        if (show) {
            if (!mDeletingDialog.isVisible) {
                if (!mDeletingDialog.isAdded)
                    mDeletingDialog.show(parentFragmentManager, USER_PROGRESS_DELETING_DIALOG)
            }
        } else {
            if (mDeletingDialog.isVisible) {
                if (mDeletingDialog.isAdded)
                    mDeletingDialog.dismiss()
            }
        }
    }

    /**
     * Runs fetchUserExtra on the IO dispatcher, then fills every field from the User on the main
     * thread. Hint animation is off while the texts are set and on again afterwards, so the labels
     * do not animate for each filled field. Called from initUi in edit mode and again by
     * updateNumber.
     */
    private fun setValues() = lifecycleScope.launch {
        val user = ParseUser.getCurrentUser() as User
        withContext(Dispatchers.IO) {
            fetchUserExtra(user)
        }
        setUserVisibility(user.userVisibility)
        mAllEds.setAnimation(false)
        binding.createUserPicPImage.setProfileImage(user.thumbImage)

        binding.registerFirstname.editText?.setText(user.firstName)
        binding.registerLastname.editText?.setText(user.lastName)
        binding.registerEmail.editText?.setText(user.email)

        // Same tap redirects as in loadPotentialEAData, here using the captured user; the country
        // picker is also locked for mobile users.
        if (user.isEmailUser) {
            binding.registerEmail.editText?.run {
                isFocusable = false
                setOnClickListener {
                    if (!user.demo) {
                        mOnGoToModule?.goToChangeEmailFromRegister()
                    } else {
                        mViewModel.mSnackBar.showSnack(SnackColor.Red,
                            getString(R.string.settings_demo_account))
                    }
                }
            }
        }
        binding.registerPhoneNumber.setEditText(user.phoneNumber)
        if (user.isMobileUser) {
            binding.registerPhoneNumber.editText.run {
                binding.registerPhoneNumber.setCcpClickable(false)
                isFocusable = false
                setOnClickListener {
                    if (!user.demo) {
                        mOnGoToModule?.onGoToChangeNumber(false, user.username)
                    } else {
                        mViewModel.mSnackBar.showSnack(SnackColor.Red,
                            getString(R.string.settings_demo_account))
                    }
                }
            }
        }
        binding.registerPhoneOther.setEditText(user.otherPhoneNumber)
        binding.registerAddress.editText?.setText(user.address)
        binding.registerAreaCode.editText?.setText(user.zipCode)
        binding.registerCity.editText?.setText(user.city)

        mAllEds.setAnimation(true)
    }

    /**
     * menu.clear() empties the menu before inflating, so only this menu's items remain. In
     * register mode the save item starts hidden unless the agreement is already checked, and home
     * shows a cancel icon that logs out through onOptionsItemSelected. In edit mode the item is
     * relabelled to Save.
     */
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.create_user_action_bar, menu)
        saveMenuItem = menu.findItem(R.id.action_create_the_user)
        if (mRegister) {
            saveMenuItem?.run {
                isVisible = binding.registerCheckView.isChecked
            }
        } else {
            saveMenuItem?.run {
                title = getString(R.string.action_save)
            }
        }
        if (mRegister) {
            (activity as AppCompatActivity).supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            (activity as AppCompatActivity).supportActionBar!!
                .setHomeAsUpIndicator(R.drawable.ic_clear_cancel)
        }
    }

    /**
     * Home logs out with the confirmation flag. Save validates the form and, unless a save is
     * already running, sends every field to saveUser, with removeImg always false when
     * registering.
     */
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                mOnGoToModule?.logout(true)
            }
            R.id.action_create_the_user -> {
                if (!(ParseUser.getCurrentUser() as User).demo) {
                    // isValidated runs first, so field errors are shown even when a save is
                    // already in progress.
                    if (isValidated() && !mViewModel.mLoading.isSaving()) {
                        mViewModel.saveUser(
                            firstName = binding.registerFirstname.editText?.text.toString(),
                            lastName = binding.registerLastname.editText?.text.toString(),
                            email = binding.registerEmail.editText?.text.toString(),
                            phoneNumber = binding.registerPhoneNumber.editTextWithPrefix,
                            otherPhoneNumber = binding.registerPhoneOther.editTextWithPrefix,
                            address = binding.registerAddress.editText?.text.toString(),
                            city = binding.registerCity.editText?.text.toString(),
                            areaCode = binding.registerAreaCode.editText?.text.toString(),
                            pw = binding.registerPw.editText?.text.toString(),
                            image = mImgBytes,
                            removeImg = if (mRegister) false else mDeletePicBool,
                            register = mRegister,
                            visibility = userVisibility,
                        )
                    }
                } else {
                    mViewModel.mSnackBar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Single-button alert used by the agreement and PIN info icons.
     */
    private fun showInfoAlert(title: String, message: String) {
        val dialogAlert = AlertDialog.Builder(
            activity,
            R.style.MyDialogTheme
        ).create()

        dialogAlert.setTitle(title)
        dialogAlert.setMessage(message)
        dialogAlert.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.tyra_ok)
        ) { _, _ ->
            dialogAlert.dismiss()
        }
        dialogAlert.show()
    }

    /**
     * Marks every failing field instead of stopping at the first, so all errors show at once, and
     * the result is false if any check fails. Email must pass isNotValidEmailAddress, the
     * passwords must match after trimming and be non-empty, and every other required field must be
     * non-blank.
     */
    private fun isValidated() : Boolean {
        var valid = true
        mRequired.forEach {
            if (it == binding.registerEmail) {
                if ((binding.registerEmail.editText?.text?.trim()).toString()
                        .isNotValidEmailAddress()
                ) {
                    binding.registerEmail.error = getString(R.string.invite_staff_not_valid_email)
                    valid = false
                    scrollToViewIfNotInView(it)
                } else {
                    binding.registerEmail.error = null
                }
            } else if (it == binding.registerPw || it == binding.registerPwAgain) {
                // Both password layouts go through this branch, so a mismatch puts the error on
                // both. Comparison is on trimmed text: "ab " and "ab" count as a match.
                if ((binding.registerPw.editText?.text?.trim()).toString() !=
                    (binding.registerPwAgain.editText?.text?.trim()).toString()) {
                    it.error =  getString(R.string.tyra_pw_doesnt_match)
                    scrollToViewIfNotInView(it)
                    valid = false
                } else if (it.editText?.text?.trim().isNullOrEmpty()) {
                    // substringAfter returns the whole hint when the prefix is missing, so a hint
                    // of "* City" gives "City" and "City" stays "City".
                    val label = it.hint?.toString()?.substringAfter("* ")
                    it.error =  getString(R.string.register_error_missing, label)
                    scrollToViewIfNotInView(it)
                    valid = false
                } else {
                    it.error = null
                }
            } else if (it.editText?.text?.trim().isNullOrEmpty()) {
                val label = it.hint?.toString()?.substringAfter("* ")
                it.error = getString(R.string.register_error_missing, label)
                scrollToViewIfNotInView(it)
                valid = false
            } else {
                it.error = null
            }
        }
        // Visibility is required unless the row is known to be hidden; while the count is still
        // loading (null), an UNDEFINED value also fails.
        if (userVisibility == UserVisibility.UNDEFINED && showUserVisibility != false) {
            binding.registerVisibility.error = getString(R.string.user_visibility_title)
            scrollToViewIfNotInView(binding.registerVisibility)
            valid = false
        }
        return valid
    }

    /**
     * Scrolls only when the view is not fully visible and aims 8 dp above its top; at density 3
     * the target is 24 px above the view.
     */
    private fun scrollToViewIfNotInView(view: View) {
        if (!binding.scrollView.isViewFullyVisible(view)) {
            lifecycleScope.launch {
                binding.scrollView.smoothScrollTo(
                    0, view.top - (resources.displayMetrics.density * 8).toInt())
            }
        }
    }

    /**
     * Called after the picture dialog closes. A pending delete from deletePic shows the
     * placeholder, and any other confirmation does nothing. mCheckDeleted is reset, so a second
     * call has no effect.
     */
    fun confirmPicDialog() {
        if (mCheckDeleted) {
            mCheckDeleted = false
            if (mDeletePicBool) setPhotoNull()
        }
    }

    /**
     * Rounds the picture with a radius of half its width (a 400 px wide image gets 200), shows it
     * on the UI thread, stores a quality-100 JPEG for saving, and cancels any pending delete.
     */
    fun updateWithNewPic(takenPic: Bitmap) {
        mRoundedBmp = getRoundedCornerBitmap(takenPic, takenPic.width/2)
        mDeletePicBool = false
        mCheckDeleted = false
        requireActivity().runOnUiThread {
            binding.createUserPicPImage.setImageBitmap(mRoundedBmp)
        }

        val stream = ByteArrayOutputStream()
        takenPic.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        mImgBytes = stream.toByteArray()
    }

    /**
     * Reloads all fields, including the phone number, through setValues.
     */
    fun updateNumber() {
        setValues()
    }

    /**
     * Only flags the delete. The pending bytes and the shown image change later in
     * confirmPicDialog, and the stored picture is removed only when saving in edit mode.
     */
    fun deletePic() {
        mCheckDeleted = true
        mDeletePicBool = true
    }

    /**
     * Clears the pending bytes and shows the bundled blank picture, rounded like a new picture.
     * mDeletePicBool stays true, so the next edit-mode save asks for removal.
     */
    private fun setPhotoNull() {
        mImgBytes = null
        val bitmap : Bitmap = BitmapFactory.decodeResource(resources, R.drawable.blank_user_small)
        val mTempBmp = getRoundedCornerBitmap(bitmap, bitmap.width / 2)
        binding.createUserPicPImage.setImageBitmap(mTempBmp)
    }
}
