/*
 * Edits one child's record. The fragment takes a Kid from its arguments and asks the view model to
 * load the full record by id. When the view model's kid LiveData emits, the form is filled in.
 * Text watchers keep local copies of the fields, build the show name from the first name and last
 * initial, and fill the birth date from an identity number. Save checks the required fields, and
 * the identity number's format for the device territory, before calling updateKid. Image changes
 * go through a choice dialog, then the camera or gallery, then a crop dialog, and the cropped file
 * is handed to the view model. Once the view model reports the kid updated, exit returns to the
 * children list.
 */
package admin.admin.children.edit

import admin.admin.children.SuperChangeChildrenNameFragment
import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.squareup.picasso.Picasso
import custom.CircleTransform
import custom.TerritoryValidator
import custom.viewbinding.ViewBindingFragment
import dialogs.ChangeDelPicDialog
import dialogs.DialogAreYouSure
import enums.Territory
import java.io.File
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.format.FormatStyle
import java.util.Date
import java.util.TimeZone
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import model.Kid
import model.KidSubClassKotlin
import se.weltalor.android.tyra.CropImageFullScreenDialog
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SuperEditChildFragmentBinding
import timber.log.Timber
import util.OpenFragmentFactory
import util.SnackColor
import util.createSnackData
import util.toUTC
import util.setHideKeyboardOnTouchAndClearFocus
import util.showSnackBar
import util.toLocalDate

/**
 * Handles form to edit Child/Kid
 */
class SuperEditChildFragment : ViewBindingFragment<SuperEditChildFragmentBinding>() {

    /**
     * The kid to edit is required in the arguments
     */
    private val mKid by lazy {
        // Resolved on first access, which is onCreate. A missing argument, or one that is not a
        // Kid, throws with the key as its message, so instances must come from newInstance.
        arguments?.get(KID_TO_EDIT) as? Kid ?: throw IllegalArgumentException(KID_TO_EDIT)
    }

    private val viewModel: SuperEditChildViewModel by viewModels()

    /**
     * Content URI of the temp file handed to the camera. TakePicture only reports a Boolean, so
     * the URI is kept here for the crop step.
     */
    private var cameraImageFile: Uri? = null

    private var firstName: String? = null
    private var lastName: String? = null
    private var showName: String? = null
    /**
     * Set from the loaded kid, from the picker, or from the identity number at midnight
     * Europe/Stockholm. Whatever is current at save time is passed to updateKid, even if the field
     * text was cleared by other means.
     */
    private var birthDate: Date? = null
    /**
     * Held as the "yyyy-MM-dd" string the start picker produces, or as the loaded record stores
     * it. It is passed to updateKid unchanged.
     */
    private var startDate: String? = null

    private lateinit var territoryValidator: TerritoryValidator
    /**
     * Both lateinit properties are set in initTerritory. Reading them before onViewCreated,
     * including through parseNinToLocalDate, throws UninitializedPropertyAccessException.
     */
    private lateinit var territory: Territory

    interface OnGoBackToSuperChangeChildrenNamesFragment {
        fun OnGoBackTSuperChangeChildrenNamesFragment(kid: Kid)
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        SuperEditChildFragmentBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The load starts once per fragment instance, not on each view recreation. Its result
        // reaches the form only through the kid observer set up in initViewModel.
        viewModel.getKidFromKidId(mKid.id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHideKeyboardOnTouchAndClearFocus(binding.root)


        // Order matters: territory must exist before initViews reads it for the hint and the save
        // check. The date pickers are wired last, after the views they attach to.
        initTerritory()
        initViews()
        initViewModel()
        initBirthDatePicker()
        initStartDatePicker()
    }

    private fun initTerritory() {
        territoryValidator = TerritoryValidator()
        territory = territoryValidator.getTerritory(requireActivity())
    }

    /**
     * Initiate views
     */
    private fun initViews() = with(binding) {
        saveButton.setText(R.string.tyra_save)

        /** ##### KID IMAGE  ##### */
        kidImage.setOnClickListener { handleImageButton() }

        /** ##### SAVE BUTTON  ##### */
        saveButton.setOnClickListener {
            // All three name fields must be non-blank, and whitespace alone fails. Only the
            // identity number is optional.
            if (isRequiredFieldsOk()) {
                if (ninEditText.text != null && ninEditText.text!!.isNotEmpty()) {
                    // do the following if NIN is inserted
                    val nin = ninEditText.text.toString()
                    // Format is checked against the device territory. An invalid number stops the
                    // save and shows a yellow snack with the territory's error text.
                    val validNin = territoryValidator.validateActualNinFormat(nin, territory)

                    if (validNin) {
                        viewModel.updateKid(
                            requireContext(),
                            firstNameEditText.text.toString(),
                            lastNameEditText.text.toString(),
                            showNameEditText.text.toString(),
                            ninEditText.text.toString(),
                            birthDate,
                            startDate
                        )
                    } else {
                        // No request was made, so the progress bar is hidden here directly.
                        viewModel.isLoading.value = false
                        showSnackBar(
                            createSnackData(
                                requireContext(),
                                SnackColor.Yellow,
                                getString(
                                    territoryValidator.returnErrorTextOnInvalidNin(territory)
                                )
                            )
                        )
                    }
                } else { //NIN not inserted
                    // An empty identity number field is sent as null, not as an empty string.
                    viewModel.updateKid(
                        requireContext(),
                        firstNameEditText.text.toString(),
                        lastNameEditText.text.toString(),
                        showNameEditText.text.toString(),
                        null,
                        birthDate,
                        startDate
                    )
                }
            } else {
                // The button stays disabled until the next edit sets isEditingHappening. Blank
                // name fields get their error marks now.
                it.isEnabled = false
                showErrorOnEditText()
            }
        }

        /** ##### BIRTHDATE  ##### */
        birthDateEditText.setOnClickListener {
            // fill out birthDateEditText from nin if nin is not blank
            if (!ninEditText.text.isNullOrBlank()) {
                try {
                    binding.birthDateEditText.setText(binding.ninEditText.text)
                } catch (e: Exception) {
                    viewModel.snackBar.showSnack(SnackColor.Red, e.message.toString())
                }
            }
        }

        birthDateClearButton.setOnClickListener {
            resetBirthDate()
        }

        startDateClearButton.setOnClickListener {
            resetStartDate()
        }

        // Territory NONE shares the Swedish hint. The when is exhaustive over the enum, so adding
        // a Territory value needs a branch here.
        ninEditTextLayout.hint = when (territory) {
            Territory.SWEDEN, Territory.NONE -> {
                getString(R.string.tyra_pers_nin_hint_se)
            }
            Territory.NORWAY -> {
                getString(R.string.tyra_pers_nin_hint_no)
            }
            Territory.SPAIN -> {
                getString(R.string.tyra_pers_nin_hint_sp)
            }
        }

        /** ##### LISTENERS ON EDITTEXT ##### */
        firstNameEditText.addTextChangedListener(firstNameWatcher)
        // Watchers also fire on programmatic setText. When checkIfSetValues fills the form, they
        // recompute the show name, rederive birthDate from the identity number and set
        // isEditingHappening, which enables save.
        lastNameEditText.addTextChangedListener(lastNameWatcher)
        showNameEditText.addTextChangedListener(showNameWatcher)
        ninEditText.addTextChangedListener(ninWatcher)
        birthDateEditText.addTextChangedListener(birthDateWatcher)
        startDateEditText.addTextChangedListener(startDateWatcher)

    }

    private fun initViewModel() = with(viewModel) {
        // Null emissions are ignored. true shows the progress bar and false hides it.
        isLoading.observe(this@SuperEditChildFragment) {
            if (it != null) {
                binding.progressBar.visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        // Every emission refills all fields, replacing whatever the user had typed.
        kid.observe(this@SuperEditChildFragment) {
            if (it != null) {
                checkIfSetValues(it)
            }
        }

        // A refused save disables the button; the next edit enables it again (it stayed off, so
        // the corrected form could not be saved).
        isEditingHappening.observe(viewLifecycleOwner) {
            // The emitted value is ignored, so any set, true or false, re-enables save.
            binding.saveButton.isEnabled = true
        }

        // The cached image path is shown circle-cropped. This also runs after cashImageFile is
        // called from checkIfSetValues or the crop result.
        cashedImageFile.observe(this@SuperEditChildFragment) {
            if (it != null) {
                val file = File(it.path)
                Picasso.get().load(file).transform(CircleTransform()).into(binding.kidImage)
            }
        }

        // Only true swaps in the blank placeholder; false leaves the current image in place.
        isResetKidImage.observe(this@SuperEditChildFragment) {
            if (it != null) {
                if (it) {
                    Picasso.get().load(R.drawable.blank_user_small_round)
                        .transform(CircleTransform()).into(binding.kidImage)
                }
            }
        }

        // Completion of the update drives navigation: true calls exit once per emission.
        isKidUpdated.observe(this@SuperEditChildFragment) {
            if (it != null) {
                if (it) {
                    exit()
                }
            }
        }
    }

    /**
     * Reads the birth date from the leading characters of an identity number. Sweden and NONE use
     * the first 8 as yyyyMMdd, so "201503141234" gives 2015-03-14. Norway uses the first 6 as
     * ddMMyy; java.time places yy in 2000–2099, so "140315…" gives 2015-03-14. Spain, blank input
     * and unparsable digits give null, and parse failures are logged. Input shorter than the
     * substring length throws StringIndexOutOfBoundsException, which callers must handle.
     */
    fun parseNinToLocalDate(civicNo: String?): LocalDate? {
        if (!civicNo.isNullOrBlank()) {
            var date: LocalDate? = null
            when (territory) {
                Territory.SWEDEN -> {
                    val str = civicNo!!.substring(0, 8)
                    val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
                    try {
                        date = LocalDate.parse(str, formatter)
                    } catch (exception: DateTimeParseException) {
                        // Log the exception
                        Timber.e(exception)
                    }
                }
                Territory.NORWAY -> {

                    val str = civicNo!!.substring(0, 6)
                    val formatter = DateTimeFormatter.ofPattern("ddMMyy")
                    try {
                        date = LocalDate.parse(str, formatter)
                    } catch (exception: DateTimeParseException) {
                        // Log the exception
                        Timber.e(exception)
                    }
                }
                Territory.SPAIN -> {
                }
                else -> { // handled as Swedish
                    val str = civicNo!!.substring(0, 8)
                    val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
                    try {
                        date = LocalDate.parse(str, formatter)
                    } catch (exception: DateTimeParseException) {
                        // Log the exception
                        Timber.e(exception)
                    }
                }
            }
            return date
        }
        return null
    }

    /**
     * ##### LISTENERS ON EDITTEXT ##### */
    private val firstNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                firstName = s.toString()
                if (lastName.isNullOrBlank()) {
                    binding.showNameEditText.setText(firstName)
                } else {
                    binding.showNameEditText.setText(
                        firstName.plus(" ").plus(lastName!!.first())
                    )
                }
            }
        }

        override fun afterTextChanged(s: Editable) {
            showErrorOnEditText()

            // Emptying the field sends false, which still re-enables save through the observer.
            viewModel.isEditingHappening.value = s.isNotBlank()
        }
    }

    /**
     * Mirrors firstNameWatcher. Emptying the last name sets the show name to the first name alone,
     * or clears it if firstName is null, but lastName keeps its old value.
     */
    private val lastNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (s.isNotEmpty()) {
                lastName = s.toString()
                if (firstName.isNullOrBlank()) {
                    binding.showNameEditText.setText(lastName)
                } else {
                    binding.showNameEditText.setText(firstName.plus(" ").plus(lastName?.first()))
                }
            } else {
                binding.showNameEditText.setText(firstName)
            }
        }

        override fun afterTextChanged(s: Editable) {
            showErrorOnEditText()

            viewModel.isEditingHappening.value = s.isNotBlank()
        }
    }

    /**
     * Keeps showName in step with the field, including text written by the name watchers. Save
     * reads the field itself, not this copy.
     */
    private val showNameWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            showErrorOnEditText()

            showName = binding.showNameEditText.text.toString()

            viewModel.isEditingHappening.value = s.isNotBlank()
        }
    }

    /**
     * Fills the birth date from the identity number once it is long enough. The field gets the ISO
     * text, for example "2015-03-14", and birthDate is set to local midnight in Stockholm. In
     * March that is 2015-03-13T23:00Z, unlike the picker, which works from UTC midnight. The
     * birth-date setText in turn fires birthDateWatcher. The catch turns any parse or substring
     * failure into a red snack.
     */
    private val ninWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {

            if (s.length > 7) { // we need at least yyyyMMdd to make a birthdate if existing
                try {
                    // fill out birthDateEditText from nin if nin has correct length
                    val date = parseNinToLocalDate(s.toString())
                    if (date != null) {
                        binding.birthDateEditText.setText(date.toString())
                        birthDate = Date.from(
                            date.atStartOfDay(ZoneId.of("Europe/Stockholm")).toInstant()
                        )
                    }
                } catch (e: Exception) {
                    viewModel.snackBar.showSnack(SnackColor.Red, e.message.toString())
                }
            }
        }
    }

    private val birthDateWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Setting or clearing the date counts as an edit and re-enables save.
            viewModel.isEditingHappening.value = s.isNotBlank()

            // The clear button is visible only while the field has text, so a reset hides it.
            binding.birthDateClearButton.visibility = if (s.isNotBlank()) View.VISIBLE else View.GONE
        }
    }

    private val startDateWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            // Same as birthDateWatcher, for the start-date field and its clear button.
            viewModel.isEditingHappening.value = s.isNotBlank()

            binding.startDateClearButton.visibility = if (s.isNotBlank()) View.VISIBLE else View.GONE
        }
    }


    /**
     * Check that firstName, lastName and showName fields are filled in
     */
    private fun isRequiredFieldsOk(): Boolean = with(binding) {
        if (!firstNameEditText.text.isNullOrBlank() && !lastNameEditText.text.isNullOrBlank() && !showNameEditText.text.isNullOrBlank()) {
            true
        } else {
            false
        }
    }

    /**
     * A single space as the error puts the layout into its error state without any message text.
     * Non-blank fields get null, which removes the mark.
     */
    private fun showErrorOnEditText() = with(binding) {
        firstNameEditTextLayout.error = if (!firstNameEditText.text.isNullOrBlank()) null else " "
        lastNameEditTextLayout.error = if (!lastNameEditText.text.isNullOrBlank()) null else " "
        showNameEditTextLayout.error = if (!showNameEditText.text.isNullOrBlank()) null else " "
    }


    /**
     * Fill the form fields with the values of the loaded kid
     */
    private fun checkIfSetValues(kidSubClassKotlin: KidSubClassKotlin) = with(binding) {
        var birthDateFormatted: String? = null
        if(kidSubClassKotlin.birthDate!=null) {
            // The display text uses the device locale's MEDIUM style, so it differs from the ISO
            // text the identity number watcher writes.
            birthDateFormatted = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(kidSubClassKotlin.birthDate!!.toLocalDate())
            birthDate = kidSubClassKotlin.birthDate
        }
        kidSubClassKotlin.imageFile?.let {
            viewModel.cashImageFile(it.file)
        }

        // Field order matters. The names go in first, and their watchers compose a show name; the
        // stored show name is set after them, so it wins.
        firstNameEditText.setText(kidSubClassKotlin.firstName)
        lastNameEditText.setText(kidSubClassKotlin.lastName)
        showNameEditText.setText(kidSubClassKotlin.kidName)
        // This can replace birthDate, set just above, with the date parsed from the number. The
        // next line then overwrites only the displayed text, and a null birthDateFormatted clears
        // the field.
        ninEditText.setText(kidSubClassKotlin.persIdNum)
        birthDateEditText.setText(birthDateFormatted)
        startDateEditText.setText(kidSubClassKotlin.startDate)
        startDate = kidSubClassKotlin.startDate
    }

    /**
     *  ##### Do not allow to pick a birth date that is after Today. ##### */
    private fun initBirthDatePicker() = with(binding) {
        // The picker allows dates up to today's UTC midnight, both in what it shows and in what it
        // accepts.
        val constraintsBuilder = CalendarConstraints.Builder().setEnd(MaterialDatePicker.todayInUtcMilliseconds())
            .setValidator(DateValidatorPointBackward.before(MaterialDatePicker.todayInUtcMilliseconds())).build()

        // The picker is built once per view and shown again on each tap, under the same tag.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.register_user_birth_date)) // custom title
            .setCalendarConstraints(constraintsBuilder)
            .build()

        birthDateEditText.setOnClickListener{
            picker.show(requireActivity().supportFragmentManager, "BirthDatePicker")
        }

        picker.addOnCancelListener { }

        picker.addOnNegativeButtonClickListener { }

        // The picker returns the chosen day's UTC midnight in milliseconds. That value is stored
        // through toUTC and shown in the locale MEDIUM style.
        picker.addOnPositiveButtonClickListener { utcInMilliSeconds ->
            birthDate = Date(utcInMilliSeconds).toUTC

            val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
            val formattedString = formatter.format(Date(utcInMilliSeconds).toLocalDate())
            binding.birthDateEditText.setText(formattedString)
        }
    }

    /**
     *  ##### Pick a start date ##### */
    private fun initStartDatePicker() = with(binding){
        // There are no calendar constraints, so any past or future day can be picked.
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.ss12k_start_date)) // custom title
            .build()

        startDateEditText.setOnClickListener{
            picker.show(requireActivity().supportFragmentManager, "StartDatePicker")
        }

        picker.addOnCancelListener { }

        picker.addOnNegativeButtonClickListener { }

        // The start date is kept as a "yyyy-MM-dd" string, formatted in UTC to match the picked
        // day.
        picker.addOnPositiveButtonClickListener { utcInMilliSeconds ->
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            // Without UTC, a zone behind UTC such as UTC−5 would format 00:00Z as 19:00 on the
            // previous day.
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            val formattedString = sdf.format(Date(utcInMilliSeconds))
            startDate = formattedString
            binding.startDateEditText.setText(formattedString)
        }
    }




    private fun handleImageButton() {
        // The coroutine is tied to this fragment's lifecycle. It suspends until the choice dialog
        // posts its result, then acts on the chosen action code.
        lifecycleScope.launch {
            val dialog = ChangeDelPicDialog.newInstance(null, viewModel.cachedImageByteArray, true)
            dialog.show(parentFragmentManager.beginTransaction(), "ParentKidProfileDialog.TAG")
            val result: Int = suspendCoroutine { continuation ->
                dialog.setFragmentResultListener("ChangeDelPicDialog.request_key") { _, bundle ->
                    continuation.resume(bundle.getInt("ChangeDelPicDialog.action_key"))
                }
            }

            when (result) {
                // pick from library
                ChangeDelPicDialog.ACTION_LIBRARY -> openImageLibrary()

                // take with camera
                ChangeDelPicDialog.ACTION_CAMERA -> {
                    if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        openCamera()
                    } else {
                        // The permission callback opens the camera only if the user grants access;
                        // a denial ends the flow silently.
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }
                // delete image
                ChangeDelPicDialog.ACTION_DELETE -> {
                    // The choice dialog is closed first. The image caches are deleted only if the
                    // user confirms in the second dialog.
                    dialog.dismiss()
                    val areYouSureDialog = DialogAreYouSure.newInstance(DialogAreYouSure.ActionType.DELETE, getString(R.string.upload_delete_image))
                    areYouSureDialog.setActionListener {
                        viewModel.deleteImageCashes(true)
                    }
                    areYouSureDialog.show(childFragmentManager, "AreYouSureDialog.TAG")
                }
            }
        }
    }



    private fun openCamera() {
        // The images folder is created under the app cache if needed; an existing folder is fine.
        // Each call makes a new uniquely named temp file.
        val localDir = File(requireContext().applicationContext.cacheDir, "images")
        localDir.mkdir()
        val tmpFile = File.createTempFile("profileImage", ".jpg", localDir)
        val authority = "${requireContext().packageName}.fileprovider"
        // The authority must match a FileProvider declared in the manifest whose paths cover this
        // folder. Otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(requireContext(), authority, tmpFile)
        cameraImageFile = uri
        takeCameraImage.launch(uri)
    }

    private val requestCameraPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) {
                openCamera()
            }
        }

    private val takeCameraImage = registerForActivityResult(ActivityResultContracts.TakePicture()) { picTaken ->
            if (picTaken && cameraImageFile != null) {
                // A cancelled or failed capture reports false, and nothing happens.
                handleImage(cameraImageFile!!)
            }
        }

    /**
     * FullscreenDialog that handle image crop
     */
    private fun handleImage(image: Uri) {
        // The crop dialog posts the cropped file's path. A missing path ends silently, and any
        // exception while building the File shows the error dialog. The file then goes to
        // cashImageFile, and the cashedImageFile observer displays it.
        CropImageFullScreenDialog.show(this@SuperEditChildFragment, image)
            .setFragmentResultListener("CropImageFullScreenDialog.request_key") { _, bundle ->
                val file = try {
                    val path = bundle.getString("CropImageFullScreenDialog.uri_key") ?: return@setFragmentResultListener
                    File(path)
                } catch (e: Exception) {
                    viewModel.snackBar.showDialogError()
                    return@setFragmentResultListener
                }
                viewModel.cashImageFile(file)
            }
    }


    /**
     * Trigger call to open up media for choosing image from
     */
    private fun openImageLibrary() {
        // The MIME filter limits choices to images. If the user backs out, GetContent returns
        // null, which is ignored below.
        fetchLibImage.launch("image/*")
    }

    private val fetchLibImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) handleImage(uri)
    }


    private fun resetBirthDate() = with(binding) {
        // Clearing the text fires birthDateWatcher, which hides the clear button and re-enables
        // save. A later save sends a null birth date.
        birthDateEditText.text?.clear()
        birthDate = null
    }

    private fun resetStartDate() = with(binding) {
        startDateEditText.text?.clear()
        startDate = null
    }


    /**
     * Return to [SuperChangeChildrenNameFragment] and hand it the edited kid
     */
    fun exit() {
        // Works only when the host activity implements OpenFragmentFactory; otherwise nothing
        // happens. The coroutine runs in the activity's scope, with Main.immediate, so it starts
        // at once when already on the main thread and outlives this fragment. Only images and show
        // name are copied from the loaded kid into the argument Kid. If kid has no value, those
        // become null.
        val activity = activity
        if (activity is OpenFragmentFactory) {
            activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                val fragment = (activity as OpenFragmentFactory).returnToFragment(SuperChangeChildrenNameFragment::class.java)
                if (fragment is SuperChangeChildrenNameFragment) {
                    mKid.thumbImage = viewModel.kid.value?.thumbImage
                    mKid.image = viewModel.kid.value?.image
                    mKid.kidName = viewModel.kid.value?.kidName
                    fragment.updateEditedChild(mKid)
                }
            }
        }
    }


    companion object {

        private const val KID_TO_EDIT = "kidToEdit"

        /**
         * bundleOf needs Kid to be a type a Bundle can hold, such as Parcelable or Serializable;
         * otherwise it throws IllegalArgumentException.
         */
        @JvmStatic
        fun newInstance(kid: Kid): Fragment = SuperEditChildFragment().apply {
            arguments = bundleOf(KID_TO_EDIT to kid)
        }
    }
}
