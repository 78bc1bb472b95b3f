/*
 * Shows the signed-in user's profile and lets them edit the name, picture, civic number, contact
 * details, address, login method, PIN, visibility and account deletion. Every emission of the view
 * model's user flow re-renders all sections through the set* helpers. Each tap goes through
 * onClick to a handler that reads the current state with first(), checks the lock and demo flags,
 * then either shows a dialog whose handler object writes back to the view model, or asks the host
 * through goToModule to navigate. Picture changes go through activity-result launchers, then a
 * crop dialog, then vm.changeImage. The internal methods are called back from the login-method
 * handler.
 */
package login.screens.edit_user

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import custom.biometrics.Biometric
import custom.biometrics.DialogAskForBiometrics
import custom.civic_no.DialogAskForUserSECivicNo
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import dialogs.DialogAreYouSure
import enums.Territory
import enums.UserType
import enums.toString
import interfaces.Thumbnail
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import login.screens.edit_user.dialogs.DialogUserAddressInput
import login.screens.edit_user.dialogs.DialogUserDeleteAccount
import login.screens.edit_user.dialogs.DialogUserLoginMethod
import login.screens.edit_user.dialogs.DialogUserName
import login.screens.edit_user.dialogs.DialogUserSingleInput
import login.screens.register.RegisterUserFragmentKotlin
import login.screens.visibility.UserVisibilityDialog
import model.IdpSubClass
import model.User
import model.UserNin
import se.weltalor.android.tyra.CropImageFullScreenDialog
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentEditUserBinding
import util.SnackColor
import util.collectOnLifeCycle
import util.fetchAsNeeded
import util.getColor
import util.getDp
import util.getNinForCountry
import util.loadImage
import util.removeEmptyLines
import util.setUpSnackBar
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * The fragment is its own click listener. onClick tells taps apart by comparing the clicked view
 * with binding views, so a view only reaches it once initListeners has attached it.
 */
class EditUserFragment : ViewBindingFragment<FragmentEditUserBinding>(), View.OnClickListener {

    companion object {
        /**
         * Tag string this fragment exposes for callers.
         */
        const val TAG = "EditUserFragment.TAG"
        @JvmStatic
        fun newInstance() = EditUserFragment()
    }

    /**
     * Host navigation callback. It is null before attach, after detach, or when the host does not
     * implement GoToModule. Every use is a ?. call, so navigation is silently skipped in those
     * states.
     */
    internal var goToModule: RegisterUserFragmentKotlin.GoToModule? = null

    /**
     * Built on first access by invoking the provider, which is constructed with this fragment for
     * both arguments. SYNCHRONIZED means concurrent first reads still get a single instance.
     */
    val vm: EditUserViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        EditUserFragmentViewModelProvider(this, this)()
    }

    /**
     * The launchers are property initializers because registerForActivityResult must be called
     * before the fragment reaches STARTED. A denied permission does nothing; a granted one goes
     * straight to openCamera.
     */
    private val requestCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted: Boolean ->
        if (isGranted) openCamera()
    }

    /**
     * TakePicture only reports a Boolean, so this field is how its callback knows where the photo
     * was written. openCamera sets it before each launch.
     */
    private var cameraImageFile: Uri? = null
    private val takeCameraImage = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { imageTaken ->
        if (imageTaken) {
            // Only reached when the camera reports a saved image; the Uri is the temp file created
            // in openCamera.
            cameraImageFile?.let { handleImage(it) }
        }
    }

    /**
     * GetContent returns null when the user backs out of the picker, and that case is ignored.
     */
    private val fetchLibImage = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { imageUri ->
        if (imageUri != null) handleImage(imageUri)
    }

    /**
     * Lazy because binding views only exist after onViewCreated. It is read only from the
     * lockedUserInfo collector.
     */
    private val editIcons by lazy { listOf(
        binding.editName,
        binding.civicNoIcon,
        binding.arrowEmail,
        binding.arrowMobile,
        binding.arrowOtherNr,
        binding.arrowAddress
    ) }

    /**
     * attachToParent is false because the fragment framework adds the returned root view itself.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentEditUserBinding.inflate(inflater, container, false)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host is stored only if it implements GoToModule; otherwise goToModule stays null.
        if (context !is RegisterUserFragmentKotlin.GoToModule) return
        goToModule = context
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the detached activity from being held by this fragment.
        goToModule = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are set up before listeners, so the first user emission can fill the views as
        // soon as the lifecycle allows collection.
        initObservers()
        initListeners()
    }

    // region Init
    private fun initListeners() {
        // Inside apply, this is the binding, so the fragment is passed explicitly as
        // this@EditUserFragment.
        binding.apply {
            loginMethodButton.setOnClickListener(this@EditUserFragment)
            visibilityButton.setOnClickListener(this@EditUserFragment)
            deleteAccountButton.setOnClickListener(this@EditUserFragment)
            pinButton.setOnClickListener(this@EditUserFragment)
            userImage.setOnClickListener(this@EditUserFragment)
            // These views share the same listener; onClick separates them.
            listOf(
                name,
                editName,
                addressButton,
                emailButton,
                mobileButton,
                otherNrButton,
            ).forEach { it.setOnClickListener(this@EditUserFragment) }
        }
    }

    private fun initObservers() {
        // Wires the view model's snackbar source to this fragment's snackbar display.
        setUpSnackBar(vm.snackbar)

        // debounce(500) only lets a value through after 500 ms with no newer value. For example,
        // true followed by false 200 ms later emits only false, so short loads never show the bar.
        vm.isLoading.debounce(500).collectOnLifeCycle(this) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }

        // Each user update redraws every section, then refreshes the navigation drawer when the
        // host is a FirstPageActivity.
        vm.user.collectOnLifeCycle(this) { user ->
            binding.apply {
                // The header shows the picture and full name.
                setHeader(this, user)
                setMyCivicNo(this, user.ninObject)
                setUserVisibility(this, user)
                setLoginMethod(this, user)
                setPinCode(this, user)
                setMyInfo(this, user)
            }
            (activity as? FirstPageActivity)?.updateUserDrawer()
        }

        // Only users for whom the view model reports a parent role see the visibility setting.
        vm.hasParentRole.collectOnLifeCycle(this) { hasParentRole ->
            binding.visibilityGroup.isVisible = hasParentRole
        }

        // The PIN section is shown only when the view model allows setting a PIN.
        vm.canSetPinCode.collectOnLifeCycle(this) { canSetPinCode ->
            binding.pinGroup.isVisible = canSetPinCode
        }

        // The emitted value is ignored; any emission triggers logout(false) on the host.
        vm.getLogoutUser().collectOnLifeCycle(this) {
            goToModule?.logout(false)
        }

        // Only the true case changes the icons. Each edit icon becomes a gray lock with equal
        // padding on all four sides.
        vm.lockedUserInfo.collectOnLifeCycle(this) { isBlock ->
            if (isBlock) {
                // set lock icons here
                editIcons.forEach {
                    it.setImageResource(R.drawable.ic_lock_gray_solid)
                    // getDp(3) gives the padding used on every side of the lock icon.
                    val dp = getDp(3)
                    it.setPadding(dp, dp, dp, dp)
                }

            }
        }
    }
    // endregion

    fun refresh() = vm.refreshUser()

    // region Click listeners
    override fun onClick(view: View?) {
        // Matched by equality against binding views, and any other view is ignored. name and
        // editName both open the name dialog.
        when (view) {
            binding.name, binding.editName -> changeName()
            binding.userImage -> handleImageButton()
            binding.emailButton -> changeEmail()
            binding.mobileButton -> changeMobilNumber()
            binding.addressButton -> changeAddress()
            binding.otherNrButton -> changeOtherNumber()
            binding.civicNoButton -> changeCivicNo()
            binding.pinButton -> changePinCode()
            binding.loginMethodButton -> changeLoginMethod()
            binding.deleteAccountButton -> deleteUser()
            binding.visibilityButton -> changeUserVisibility()
        }
    }
    // endregion

    // region image section
    /**
     * open dialog for image,
     * open permission request for camera
     * open image library
     */
    private fun handleImageButton() {
        // Uses the view lifecycle scope, so the coroutine and its wait on the dialog are cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            // Demo accounts cannot change their picture and get a red snackbar instead.
            if (vm.user.first().demo) {
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                return@launch
            }
            // The dialog gets the current image; the suspension below waits for its result.
            val dialog = ChangeDelPicDialog.newInstance(vm.user.first().image, null, true)
            // The dialog is shown with parentFragmentManager, and its result is read below through
            // the dialog's own result listener.
            dialog.show(parentFragmentManager.beginTransaction(), "ParentKidProfileDialog.TAG")
            // wait for the action picked in the dialog
            val action = suspendCoroutine<Int> { continuation ->
                dialog.setFragmentResultListener("ChangeDelPicDialog.request_key") { _, bundle ->
                    continuation.resume(bundle.getInt("ChangeDelPicDialog.action_key"))
                }
            }
            // The action value is read from the dialog's result bundle. 101 opens the picker, 102
            // starts the camera, 103 asks to confirm deletion, and any other value does nothing.
            when (action) {
                101 -> openImageLibrary()
                102 -> {
                    // With the permission already held the camera opens at once. Otherwise the
                    // permission launcher opens it only after the user grants it.
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openCamera()
                    } else {
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                103 -> {
                    // The picker dialog is closed before the confirmation dialog is shown.
                    dialog.dismiss()
                    // The confirmation dialog is a DELETE action with the delete-image message;
                    // deletion starts only from its action listener.
                    val areYouSureDialog = DialogAreYouSure.newInstance(
                        DialogAreYouSure.ActionType.DELETE,
                        getString(R.string.upload_delete_image)
                    )
                    areYouSureDialog.setActionListener {
                        // This is the fragment's lifecycleScope, not the view's, so the deletion
                        // is tied to the fragment's lifetime rather than the view's.
                        lifecycleScope.launch { vm.deleteImage() }
                    }
                    areYouSureDialog.show(childFragmentManager, "AreYouSureDialog.TAG")
                }
            }
        }
    }

    /**
     * Creates cached file and runs it in the camera when permission is approved
     */
    private fun openCamera() {
        // Photos go into an images folder in the app cache. mkdir's result is ignored, so an
        // existing folder is fine.
        val cacheFile = File(requireContext().applicationContext.cacheDir, "images")
        cacheFile.mkdir()
        // createTempFile makes a new unique name on every call, so each photo gets its own file.
        val tempFile = File.createTempFile("profileImage", ".jpg", cacheFile)
        // The camera app receives a content Uri rather than a file path. The authority string is
        // the package name plus .fileprovider and has to match the provider the app declares.
        cameraImageFile = FileProvider.getUriForFile(
            requireContext(),
            requireContext().packageName + ".fileprovider",
            tempFile
        )
        // The camera writes into this Uri; takeCameraImage then reads the same field back.
        takeCameraImage.launch(cameraImageFile!!)
    }

    /**
     * Starts image picker dialog
     */
    private fun openImageLibrary() {
        // The MIME filter limits the picker to images of any subtype.
        fetchLibImage.launch("image/*")
    }

    /**
     * Takes uri, lets the user crop the image and passes the result on to the view model
     * @param image: Uri - raw image, not transformed
     */
    private fun handleImage(image: Uri) {
        // Receives the crop dialog's result. A missing uri entry just returns, and an exception
        // while reading it shows the error dialog.
        val listener: (requestKey: String, bundle: Bundle) -> Unit =
            callback@{ _: String, bundle: Bundle ->
                val croppedImage = try {
                    bundle.getString("CropImageFullScreenDialog.uri_key")?.let { File(it) } ?: return@callback
                } catch (e: Exception) {
                    vm.snackbar.showDialogError()
                    return@callback
                }
                // The cropped file, not the original Uri, is what goes to the view model.
                vm.changeImage(requireContext(), croppedImage)
            }
        // The listener is attached to the crop dialog returned by show.
        CropImageFullScreenDialog.show(this, image)
            .setFragmentResultListener("CropImageFullScreenDialog.request_key", listener)
    }
    // endregion image section

    // region Callbacks section
    private fun changeName() {
        // Runs in the view scope so the flow reads stop if the view goes away.
        viewLifecycleOwner.lifecycleScope.launch {
            // The lock check comes before the demo check, so a locked account sees the blocked
            // dialog even if it is a demo account.
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            val user = vm.user.first()
            if (user.demo) {
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                return@launch
            }
            // ChangeNameHandler receives the dialog's result and talks to the view model.
            DialogUserName.show(
                owner = this@EditUserFragment,
                firstName = user.firstName,
                lastName = user.lastName,
                callback = ChangeNameHandler(vm),
            )
        }
    }

    private fun changeUserVisibility() {
        // Only demo status is checked here; the lock flag does not restrict visibility changes.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (vm.user.first().demo) {
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                return@launch
            }
            val visibility = vm.user.first().userVisibility
            // The trailing false is passed positionally to the dialog's fourth parameter.
            UserVisibilityDialog.show(
                origin = this@EditUserFragment,
                visibility = visibility,
                listener = ChangeUserVisibilityListener(vm),
                false
            )
        }
    }

    private fun changeLoginMethod() {
        viewLifecycleOwner.lifecycleScope.launch {
            if (vm.user.first().demo) {
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                return@launch
            }
            // One lock value both blocks the username change and hides the conversion buttons, and
            // the same value is handed to the handler.
            val isBlock = vm.lockedUserInfo.first()
            val user = vm.user.first()
            DialogUserLoginMethod.show(
                owner = this@EditUserFragment,
                user = vm.user.first(),
                blockUserNameChange = isBlock,
                hideConversionButtons = isBlock,
                callback = ChangeLoginMethodHandler(isBlock, this@EditUserFragment, user)
            )
        }
    }

    // Used in LoginMethodChangedCallback
    internal fun handleConvertToBankID(user: User) {
        // Wraps the suspending convertToBankId in the view scope so the handler can call it
        // without a coroutine.
        viewLifecycleOwner.lifecycleScope.launch {
            convertToBankId(user)
        }
    }

    // Used in LoginMethodChangedCallback
    internal suspend fun openUserCivicToVerify(): Boolean =
        suspendCancellableCoroutine { continuation ->
            val dialog = DialogAskForUserSECivicNo.show(
                owner = this,
                fromProfile = true,
                onlyVerify = true,
                onComplete = CivicNoCompletionListener(continuation)
            )
            // If the awaiting coroutine is cancelled before the dialog finishes, the handler built
            // around the dialog runs. The result itself comes back through
            // CivicNoCompletionListener.
            continuation.invokeOnCancellation(CivicNoErrorHandler(dialog))
        }

    // Used in LoginMethodChangedCallback
    internal suspend fun askUserToVerify(): Boolean =
        suspendCancellableCoroutine { continuation ->
            val dialog = MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
                .setTitle(R.string.user_settings_convert_bankid_label)
                .setMessage(R.string.bankid_must_be_verified)
                .setPositiveButton(R.string.tyra_verify, AskUserToVerifyPositiveListener(continuation))
                .setNegativeButton(R.string.tyra_cancel, AskUserToVerifyNegativeListener(continuation))
                .show()
            // Both buttons resume the same continuation through their own listeners. Cancellation
            // is handed to a handler that holds the shown dialog.
            continuation.invokeOnCancellation(AskUserToVerifyErrorHandler(dialog))
        }

    // Used in LoginMethodChangedCallback
    internal fun changeLogin(user: User) {
        // Main.immediate runs the block at once when already on the main thread, instead of
        // posting it.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            when {
                // A user who is both mobile and email takes the mobile branch. A user who is
                // neither gets no navigation.
                user.isMobileUser -> goToModule?.onGoToChangeNumber(false, user.phoneNumber)
                user.isEmailUser -> goToModule?.goToChangeEmailFromRegister()
            }
        }
    }

    // Used in LoginMethodChangedCallback
    internal fun changePassword(user: User) {
        when {
            // Same precedence as changeLogin: mobile first, then email, otherwise nothing.
            user.isMobileUser -> goToModule?.onGoToChangePwMobile(user.phoneNumber, false)
            user.isEmailUser -> goToModule?.onGoToChangePwEmail(false)
        }
    }

    // Used in LoginMethodChangedCallback
    internal fun addBiometrics() {
        // vm.refreshUser is called only when biometrics are granted, so a cancel leaves the
        // displayed data unchanged.
        DialogAskForBiometrics.show(
            owner = this,
            permissiveCancel = true,
            callback = { granted -> if (granted) vm.refreshUser() }
        )
    }

    // Used in LoginMethodChangedCallback
    internal fun deleteBiometrics() {
        // Stored login data is removed first. The refresh waits until the deny job completes, and
        // invokeOnCompletion also fires on failure or cancellation.
        Biometric.removeBiometricLoginData(requireContext())
        Biometric.denyBiometrics(requireContext())
            .invokeOnCompletion { vm.refreshUser() }
    }

    private fun changePinCode() {
        // fromLogin = false tells the host the PIN change starts from the profile.
        goToModule?.onGoToChangePin(fromLogin = false)
    }

    private fun changeCivicNo() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            // The territory comes from the stored civic number when one exists. It falls back to
            // the view model's territory when there is none, when the fetch gives null, or when
            // the fetched territory is null.
            val ninObject = vm.user.first().ninObject
            val territory =
                if (ninObject == null) vm.territory.value
                else {
                    val fetchedNin: UserNin? = ninObject.fetchAsNeeded()
                    fetchedNin?.territory ?: vm.territory.value
                }
            when (territory) {
                Territory.SWEDEN -> {
                    // Swedish numbers are edited in an in-app dialog, and a success refreshes the
                    // user.
                    DialogAskForUserSECivicNo.show(this@EditUserFragment, true) { isSuccess, _, _ ->
                        if (isSuccess) vm.refreshUser()
                    }
                }
                else -> {
                    // Every other territory navigates to the host's change flow with the country's
                    // civic-number value.
                    goToModule?.onGoToChangeNin(getNinForCountry(requireContext()))
                }
            }
        }
    }

    private fun changeEmail() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            val user = vm.user.first()
            // Order matters: demo accounts are refused, email-login users go to the host's
            // change-email flow, and everyone else edits the address in a dialog.
            when {
                user.demo -> vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                user.isEmailUser -> goToModule?.goToChangeEmailFromRegister()
                else -> DialogUserSingleInput.show(
                    owner = this@EditUserFragment,
                    existing = user.email,
                    title = getString(R.string.settings_email),
                    inputType = InputType.TYPE_CLASS_TEXT or
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                    callback = ChangeEmailHandler(vm)
                )
            }
        }
    }

    private fun changeMobilNumber() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            val user = vm.user.first()
            // Same order as changeEmail: demo, then mobile-login users go to the host's number
            // change, and the rest use the input dialog.
            when {
                user.demo -> vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                user.isMobileUser -> goToModule?.onGoToChangeNumber(false, user.phoneNumber)
                else -> DialogUserSingleInput.show(
                    owner = this@EditUserFragment,
                    existing = user.phoneNumber,
                    title = getString(R.string.settings_mobile_number),
                    inputPhoneNumber = true,
                    callback = ChangeMobileNumberHandler(vm)
                )
            }
        }
    }

    private fun changeOtherNumber() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            // No demo check here. Unlike the mobile field, the dialog allows clearing the number.
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            val user = vm.user.first()
            DialogUserSingleInput.show(
                owner = this@EditUserFragment,
                existing = user.otherPhoneNumber,
                title = getString(R.string.settings_other_num),
                inputPhoneNumber = true,
                allowDeletePhoneNumber = true,
                callback = ChangeOtherNumberHandler(vm)
            )
        }
    }

    private fun changeAddress() {
        viewLifecycleOwner.lifecycleScope.launch {
            if (vm.lockedUserInfo.first()) {
                showBlockedByEaDialog()
                return@launch
            }
            // The dialog gets the whole user, and the handler is given the fragment rather than
            // the view model.
            val user = vm.user.first()
            DialogUserAddressInput.show(
                owner = this@EditUserFragment,
                user = user,
                callback = ChangeAddressHandler(this@EditUserFragment)
            )
        }
    }

    private fun deleteUser() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Deletion is refused only for demo accounts; the lock flag is not checked.
            if (vm.user.first().demo) {
                vm.snackbar.showSnack(SnackColor.Red, getString(R.string.settings_demo_account))
                return@launch
            }
            DialogUserDeleteAccount.show(this@EditUserFragment, DeleteUserHandler(this@EditUserFragment))
        }
    }
    // endregion

    // region Show my info section
    internal fun showBlockedByEaDialog() {
        // The dialog is shown before getButton is called, because AlertDialog returns null for its
        // buttons until it has been shown.
        AlertDialog.Builder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.tyra_blocked_by_ea_title)
            .setMessage(R.string.tyra_blocked_by_ea_message)
            .setPositiveButton(R.string.tyra_ok) { dialog, _ -> dialog.dismiss() }
            .create()
            .also { it.show() }
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setTextColor(
                androidx.core.content.ContextCompat.getColor(requireContext(), R.color.blue_dark)
            )
    }

    private fun setUserVisibility(binding: FragmentEditUserBinding, user: User) {
        // The visibility value is turned into display text using the fragment's context.
        binding.visibilityLabel.text = user.userVisibility.toString(requireContext())
    }

    private fun setLoginMethod(binding: FragmentEditUserBinding, user: User) {
        // Launched because the biometric check reads the user flow with a suspending first().
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            when {
                // Stored biometric data takes priority over the user type when choosing the label.
                Biometric.userHasBiometricLoginData(requireContext(), vm.user.first()) -> {
                    binding.loginMethodLabel.setText(R.string.tyra_biometric)
                }
                // Undefined and multi users have the whole login section hidden.
                user.userType == UserType.UNDEFINED || user.userType == UserType.MULTI -> {
                    binding.loginGroup.isVisible = false
                }
                user.isIdpUser -> {
                    // For IDP users idp is assumed non-null; the label is the fetched provider's
                    // name.
                    binding.loginMethodLabel.text = user.idp!!.fetchIfNeeded<IdpSubClass>().name
                    with(binding.loginMethodButton) {
                        // IDP and BankID users lose the click listener and the enabled state, so
                        // the login method cannot be changed. The arrow is hidden to match.
                        setOnClickListener(null)
                        isEnabled = false
                    }
                    binding.loginMethodArrow.isVisible = false
                }
                user.userType == UserType.EMAIL -> {
                    binding.loginMethodLabel.setText(R.string.tyra_email_and_password)
                }
                user.userType == UserType.PHONE -> {
                    binding.loginMethodLabel.setText(R.string.tyra_mobile_and_password)
                }
                user.userType == UserType.BANKID -> {
                    binding.loginMethodLabel.setText(R.string.tyra_bankid)
                    with(binding.loginMethodButton) {
                        setOnClickListener(null)
                        isEnabled = false
                    }
                    binding.loginMethodArrow.isVisible = false
                }
            }
        }
    }

    private fun setPinCode(binding: FragmentEditUserBinding, user: User) {
        // A null or blank PIN shows the register prompt; any stored PIN shows masked text.
        binding.pinLabel.setText(
            if (user.multiPinCode.isNullOrBlank()) R.string.tyra_register_pin
            else R.string.tyra_hidden_password_short
        )
    }

    private fun setHeader(binding: FragmentEditUserBinding, user: User) {
        binding.apply {
            // The user is loaded into the image view as a Thumbnail.
            userImage.loadImage(user as Thumbnail)
            name.text = user.fullName
        }
    }

    private fun setMyCivicNo(binding: FragmentEditUserBinding, ninObject: UserNin?) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Hands off to the suspending overload, which takes the same arguments in reverse
            // order.
            setMyCivicNo(ninObject, binding)
        }
    }

    private fun setMyInfo(binding: FragmentEditUserBinding, user: User) {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            // Each field goes through setMyInfoLabel, which picks the placeholder or the value.
            setMyInfoLabel(
                button = binding.emailButton,
                label = binding.emailLabel,
                info = user.emailExtra,
                missingInfoStringRes = R.string.tyra_email
            )
            setMyInfoLabel(
                button = binding.mobileButton,
                label = binding.mobileLabel,
                info = user.phoneNumber,
                missingInfoStringRes = R.string.tyra_phone_num
            )
            setMyInfoLabel(
                button = binding.otherNrButton,
                label = binding.otherNrLabel,
                info = user.otherPhoneNumber,
                missingInfoStringRes = R.string.tyra_phone_num
            )
            // Address, zip code and city are joined with newlines and passed through
            // removeEmptyLines before the blank check.
            setMyInfoLabel(
                button = binding.addressButton,
                label = binding.addressLabel,
                info = "${user.address}\n${user.zipCode}\n${user.city}\n".removeEmptyLines(),
                missingInfoStringRes = R.string.tyra_address
            )
        }
    }

    private fun setMyInfoLabel(
        button: MaterialCardView,
        label: TextView,
        info: String?,
        missingInfoStringRes: Int
    ) {
        // Null or blank info shows the placeholder resource in the light color; otherwise the
        // value is shown in the dark color. Both branches keep the button visible.
        if (info.isNullOrBlank()) {
            label.setText(missingInfoStringRes)
            label.setTextColor(getColor(R.color.text_light))
            button.isVisible = true
        } else {
            label.text = info
            label.setTextColor(getColor(R.color.text_dark))
            button.isVisible = true
        }
    }
    // endregion
}
