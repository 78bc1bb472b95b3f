/*
 * Collects a new child's names, national identity number, birth and start dates, profile image and
 * department, and hands them to SuperAddChildViewModel to save. Text watchers copy typed values
 * into the fragment's own fields, build the display name and birth date, and flag editing on the
 * view model. The view model's LiveData then drives the progress bar, the department list, the
 * image preview and the swap between the home and add buttons. An image is chosen through a
 * change/delete dialog, taken by camera or gallery, passed through a crop dialog, and the cropped
 * file is cached on the view model. onViewCreated must resolve the territory before it sets up the
 * views, because the NIN hint and date parsing both read it.
 */
package admin.admin.children.add

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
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
import menu.MenuFragment
import model.Department
import se.weltalor.android.tyra.CropImageFullScreenDialog
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.SuperAddChildFragmentBinding
import timber.log.Timber
import util.FragmentFactory
import util.OpenFragmentFactory
import util.SnackColor
import util.createSnackData
import util.toUTC
import util.setHideKeyboardOnTouchAndClearFocus
import util.setUpSnackBar
import util.showSnackBar
import util.toLocalDate

class SuperAddChildFragment : ViewBindingFragment<SuperAddChildFragmentBinding>() {
    companion object {
        private const val TAG = "SuperAddChildFragment.TAG"

        @JvmStatic
        fun getFragmentFactory(): FragmentFactory = object : FragmentFactory {
            override val tag: String
                get() = TAG

            override fun createFragment(context: Context) = SuperAddChildFragment()

            override fun getTitle(context: Context) = context.getString(R.string.admin_add_kid_title)
        }
    }

    private val viewModel: SuperAddChildViewModel by viewModels()
    private lateinit var departmentAdapter: SuperAddChildDepAdapter
    private lateinit var mTerritoryValidator: TerritoryValidator
    private lateinit var mTerritory: Territory
    /**
     * The watchers keep these copies of the name fields, and isEveryFieldEmpty reads them rather
     * than the views, so each reset must clear both the text and its copy.
     */
    private var firstName: String? = null
    private var lastName: String? = null
    private var showName: String? = null
    /**
     * Birth date to save: set by the NIN watcher or by the birth-date picker, and cleared by
     * resetBirthDate.
     */
    private var birthDate: Date? = null
    /**
     * Start date as a yyyy-MM-dd string in UTC, set only by the start-date picker and read both by
     * addKid and by isEveryFieldEmpty.
     */
    private var startDate: String? = null
    /**
     * Content URI that the camera writes into. It is kept here because the TakePicture result only
     * reports success, not where the image went.
     */
    private var cameraImageFile: Uri? = null


    /**
     * Launched only when the camera is chosen without the permission. A denial does nothing, and a
     * grant opens the camera straight away.
     */
    private val requestCameraPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            openCamera()
        }
    }

    private val takeCameraImage = registerForActivityResult(
        ActivityResultContracts.TakePicture()
    ) { images ->
        if (images) {
            // Only a successful capture goes on to cropping. openCamera sets cameraImageFile
            // before it launches the camera.
            cameraImageFile?.let {
                handleImage(it)
            }
        }
    }

    /**
     * Gallery picker for any image MIME type. A cancelled pick returns null and is ignored.
     */
    private val fetchLibImage: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            handleImage(uri)
        }
    }

    /**
     * Rebuilds the display name on each change as the first name plus the last name's initial:
     * first "Al" and last "Bo" gives "Al B". Setting showNameEditText fires showNameWatcher, which
     * keeps showName in step with it.
     */
    private val firstNameWatcher = object : TextWatcher {
        override fun onTextChanged(letters: CharSequence, start: Int, before: Int, count: Int) {
            if (letters.isNotEmpty()) {
                firstName = letters.toString()
                // A last name of only spaces counts as blank and takes this branch, so first()
                // below is only reached on a non-blank string.
                if (lastName.isNullOrBlank()) {
                    binding.showNameEditText.setText(firstName)
                } else binding.showNameEditText.setText(
                    "$firstName ${lastName!!.first()}"
                )
            } else {
                // With the first name cleared, the display name falls back to the last name alone,
                // or becomes empty if that is null too.
                firstName = null
                binding.showNameEditText.setText(lastName)
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {

        }

        // The observer of isEditingHappening ignores the value and only calls selectButton, so any
        // edit makes the buttons re-evaluate from isEveryFieldEmpty.
        override fun afterTextChanged(s: Editable) {
            showErrorOnEditText()
            viewModel.isEditingHappening.value = s.isNotBlank()
        }
    }

    /**
     * Works like firstNameWatcher for the last name: the initial is the first character of the
     * typed text, and the first name leads when it is present.
     */
    private val lastNameWatcher = object : TextWatcher {
        override fun onTextChanged(letter: CharSequence, start: Int, before: Int, count: Int) {
            if (letter.isNotEmpty()) {
                lastName = letter.toString()
                if (firstName.isNullOrBlank()) {
                    binding.showNameEditText.setText(lastName)
                } else binding.showNameEditText.setText(
                    "$firstName ${lastName?.first()}"
                )
            } else {
                lastName = null
                binding.showNameEditText.setText(firstName)
            }
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun afterTextChanged(s: Editable) {
            showErrorOnEditText()
            viewModel.isEditingHappening.value = s.isNotBlank()
        }

    }

    private val showNameWatcher = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        // Runs both on typing and on the text the name watchers write, so showName always follows
        // the field.
        override fun afterTextChanged(s: Editable) {
            showErrorOnEditText()
            showName = binding.showNameEditText.text.toString()
            viewModel.isEditingHappening.value = s.isNotBlank()
        }
    }

    private val ninWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable) {
            viewModel.isEditingHappening.value = s.isNotBlank()
            // Parsing waits for at least eight characters, which covers the eight-character
            // Swedish/NONE prefix and the six-character Norwegian one that parseNinToLocalDate
            // cuts out.
            if (s.length > 7) {
                try {
                    parseNinToLocalDate(s.toString())?.let { date ->
                        binding.birthDateEditText.setText(date.toString())
                        // The field shows LocalDate's ISO text. The stored value is midnight in
                        // the Stockholm zone, whereas the picker path goes through toUTC instead.
                        birthDate = Date.from(
                            date
                                .atStartOfDay(ZoneId.of("Europe/Stockholm"))
                                .toInstant()
                        )
                    }
                } catch (e: Exception) {
                    // Any exception thrown while parsing or filling the fields is shown as a red
                    // snack instead of escaping the watcher.
                    viewModel.snackBar.showSnack(SnackColor.Red, e.message.toString())
                }
            }
        }
    }

    private val birthDateWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            viewModel.isEditingHappening.value = s.isNotBlank()
            binding.birthDateClearButton.visibility = if (!s.isBlank()) View.VISIBLE else View.GONE
        }
    }

    private val startDateWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            viewModel.isEditingHappening.value = s.isNotBlank()
            binding.startDateClearButton.visibility = if (!s.isBlank()) View.VISIBLE else View.GONE
        }
    }

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): SuperAddChildFragmentBinding {
        return SuperAddChildFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * initTerritory must run before initViews, which picks the NIN hint from mTerritory.
     * initAdapter may follow setViewModelObservers because LiveData delivers only once the view
     * lifecycle has started, which is after this method returns. initBirthDatePicker runs after
     * initViews and replaces the birth-date click listener set there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHideKeyboardOnTouchAndClearFocus(binding.root)
        initTerritory()
        initViews()
        setViewModelObservers()
        initAdapter()
        initBirthDatePicker()
        initStartDatePicker()
    }

    private fun initTerritory() {
        mTerritoryValidator = TerritoryValidator()
        // Resolved once from the activity, and every territory branch below reads this value.
        mTerritory = mTerritoryValidator.getTerritory(requireActivity())
    }

    private fun initViews() {
        binding.kidImage.setOnClickListener {
            handleImageButton()
        }
        // The button is disabled before saving so a second tap cannot start another save. The
        // isKidSaved observer and addKid's early exits turn it back on.
        binding.addButton.setOnClickListener {
            if (isRequiredFieldsOk()) {
                binding.addButton.isEnabled = false
                addKid()
            } else showErrorOnEditText()
        }
        binding.homeButton.setOnClickListener { exit() }
        binding.birthDateEditText.setOnClickListener {
            if (!binding.ninEditText.text.isNullOrBlank()) {
                try {
                    binding.birthDateEditText.setText(binding.ninEditText.text)
                } catch (e: Exception) {
                    viewModel.snackBar.showSnack(SnackColor.Red, e.message.toString())
                }
            }
        }
        binding.birthDateClearButton.setOnClickListener { resetBirthDate() }
        binding.startDateClearButton.setOnClickListener { resetStartDate() }

        // NONE uses the Swedish hint, in line with parseNinToLocalDate, which also parses NONE the
        // Swedish way.
        binding.ninEditTextLayout.hint = when (mTerritory) {
            Territory.SWEDEN -> getString(R.string.tyra_pers_nin_hint_se)
            Territory.NORWAY -> getString(R.string.tyra_pers_nin_hint_no)
            Territory.SPAIN -> getString(R.string.tyra_pers_nin_hint_sp)
            Territory.NONE -> getString(R.string.tyra_pers_nin_hint_se)
        }

        binding.firstNameEditText.addTextChangedListener(firstNameWatcher)
        binding.lastNameEditText.addTextChangedListener(lastNameWatcher)
        binding.showNameEditText.addTextChangedListener(showNameWatcher)
        binding.ninEditText.addTextChangedListener(ninWatcher)
        binding.birthDateEditText.addTextChangedListener(birthDateWatcher)
        binding.startDateEditText.addTextChangedListener(startDateWatcher)
    }

    private fun setViewModelObservers() {
        setUpSnackBar(viewModel.snackBar)
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.isVisible = isLoading
        }
        // A null list is skipped. Otherwise the adapter gets the list together with the view
        // model's current selection.
        viewModel.mDepartments.observe(viewLifecycleOwner) { departmentList ->
            if (departmentList != null) {
                departmentAdapter.setData(departmentList, viewModel.mSelectedDepartment)
            }
        }
        viewModel.isEditingHappening.observe(viewLifecycleOwner) {
            selectButton()
        }
        // A non-null cached file is drawn cropped to a circle. selectButton runs in either case,
        // because a cached image alone makes the form count as non-empty.
        viewModel.cashedImageFile.observe(viewLifecycleOwner) { imageFile ->
            if (imageFile != null) {
                Picasso.get()
                    .load(File(imageFile.path))
                    .transform(CircleTransform())
                    .into(binding.kidImage)
            }
            selectButton()
        }
        // After a reset the round placeholder drawable replaces the photo.
        viewModel.isResetKidImage.observe(viewLifecycleOwner) { userImageReset ->
            if (userImageReset) {
                Picasso.get()
                    .load(R.drawable.blank_user_small_round)
                    .transform(CircleTransform())
                    .into(binding.kidImage)
            }
            selectButton()
        }
        // The button is re-enabled for any save result. Only success shows the green snack and
        // calls exit.
        viewModel.isKidSaved.observe(viewLifecycleOwner) { kidIsSaved ->

            binding.addButton.isEnabled = true

            if (kidIsSaved) {
                showSnackBar(
                    createSnackData(
                        context = requireContext(),
                        snackColor = SnackColor.Green,
                        message = "${getString(R.string.admin_children_added_msg)} \uD83D\uDC4D"
                    )
                )
                // After a save the name fields still hold the child's data, so exit takes its
                // clearing branch rather than navigating away.
                exit()
            }

        }
    }

    /**
     * Exactly one of the two buttons is visible: home while the form is empty and add otherwise.
     * An empty form also drops the error markers.
     */
    private fun selectButton() {
        binding.homeButton.visibility = if (isEveryFieldEmpty()) View.VISIBLE else View.GONE
        binding.addButton.visibility = if (binding.homeButton.isVisible) View.GONE else View.VISIBLE
        if (isEveryFieldEmpty()) removeErrorsOnEditText()
    }

    /**
     * Only the three name fields are required here. addKid also needs a department, while NIN,
     * dates and image are optional.
     */
    private fun isRequiredFieldsOk(): Boolean {
        return !(binding.firstNameEditText.text.isNullOrBlank() ||
                binding.lastNameEditText.text.isNullOrBlank() ||
                binding.showNameEditText.text.isNullOrBlank())
    }

    /**
     * A single space as error text puts each blank layout into its error state without showing a
     * message.
     */
    private fun showErrorOnEditText() {
        binding.firstNameEditTextLayout.error =
            if (binding.firstNameEditText.text.isNullOrBlank()) " " else null
        binding.lastNameEditTextLayout.error =
            if (binding.lastNameEditText.text.isNullOrBlank()) " " else null
        binding.showNameEditTextLayout.error =
            if (binding.showNameEditText.text.isNullOrBlank()) " " else null
    }

    private fun removeErrorsOnEditText() {
        binding.firstNameEditTextLayout.error = null
        binding.lastNameEditTextLayout.error = null
        binding.showNameEditTextLayout.error = null
    }

    /**
     * Returns null for blank input, for SPAIN, and when the prefix does not parse (that error is
     * only logged). SWEDEN and NONE read the first eight characters as yyyyMMdd, and NORWAY reads
     * the first six as ddMMyy. Input shorter than the prefix makes substring throw, which
     * ninWatcher catches.
     */
    fun parseNinToLocalDate(civicNo: String?): LocalDate? {
        if (civicNo.isNullOrBlank()) return null
        var date: LocalDate? = null
        when (mTerritory) {
            Territory.SWEDEN -> {
                val partDateString = civicNo.substring(0, 8)
                val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
                try {
                    date = LocalDate.parse(partDateString, formatter)
                } catch (e: DateTimeParseException) {
                    Timber.e(e)
                }
            }

            Territory.NORWAY -> {
                val partDateString = civicNo.substring(0, 6)
                val formatter = DateTimeFormatter.ofPattern("ddMMyy")
                try {
                    date = LocalDate.parse(partDateString, formatter)
                } catch (e: DateTimeParseException) {
                    Timber.e(e)
                }
            }

            // No birth date is derived from a Spanish number
            Territory.SPAIN -> {
            }

            Territory.NONE -> {
                val partDateString = civicNo.substring(0, 8)
                val formatter = DateTimeFormatter.ofPattern("yyyyMMdd")
                try {
                    date = LocalDate.parse(partDateString, formatter)
                } catch (e: DateTimeParseException) {
                    Timber.e(e)
                }
            }
        }
        return date
    }

    private fun initAdapter() {
        // A department click goes straight to the view model's selection. The list itself arrives
        // later through the mDepartments observer.
        departmentAdapter = SuperAddChildDepAdapter(::onDepClicked)
        binding.depRecyclerview.adapter = departmentAdapter
        binding.depRecyclerview.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        departmentAdapter.onClick
    }

    private fun onDepClicked(selectedDepartment: Department) {
        viewModel.setSelectedDepartment(selectedDepartment)
    }

    /**
     * The form counts as empty only with no cached image, blank name copies and start date, and
     * empty NIN and birth-date fields. Names and start date come from the fragment's copies, while
     * NIN and birth date are read from the views.
     */
    private fun isEveryFieldEmpty(): Boolean {
        return if (viewModel.cashedImageFile.value == null) {
            firstName.isNullOrBlank() && lastName.isNullOrBlank() &&
                    showName.isNullOrBlank() &&
                    binding.ninEditText.text.isNullOrBlank() &&
                    binding.birthDateEditText.text.isNullOrBlank() &&
                    startDate.isNullOrBlank()
        } else false
    }

    /**
     * The calendar's range ends at today, so a birth date in a later month cannot be browsed to,
     * and the validator disables the later days of this month.
     */
    private fun initBirthDatePicker() {
        val todayInUtcMilliseconds = MaterialDatePicker.todayInUtcMilliseconds()
        val constraints = CalendarConstraints.Builder().setEnd(todayInUtcMilliseconds)
            .setValidator(DateValidatorPointBackward.before(todayInUtcMilliseconds)).build()
        val picker: MaterialDatePicker<Long> = MaterialDatePicker.Builder.datePicker().setTitleText(
            getString(R.string.register_user_birth_date)
        ).setCalendarConstraints(constraints).build()

        binding.birthDateEditText.setOnClickListener {
            picker.show(requireActivity().supportFragmentManager, "BirthDatePicker")
        }
        picker.apply {
            addOnCancelListener { }
            addOnNegativeButtonClickListener { }
            addOnPositiveButtonClickListener { selection ->
                birthDate = Date(selection).toUTC
                val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)
                val dateString = formatter.format(Date(selection).toLocalDate())
                binding.birthDateEditText.setText(dateString)
            }
        }
    }

    /**
     * Unlike the birth-date picker, no calendar constraints are set, so any date can be chosen.
     */
    private fun initStartDatePicker() {
        val picker: MaterialDatePicker<Long> = MaterialDatePicker.Builder.datePicker()
            .setTitleText(getString(R.string.ss12k_start_date))
            .build()

        binding.startDateEditText.setOnClickListener {
            picker.show(requireActivity().supportFragmentManager, "StartDatePicker")
        }
        picker.apply {
            addOnCancelListener { }
            addOnNegativeButtonClickListener { }
            addOnPositiveButtonClickListener { selection ->
                val formatter = SimpleDateFormat("yyyy-MM-dd")
                formatter.timeZone = TimeZone.getTimeZone("UTC")
                val dateString = formatter.format(Date(selection))
                startDate = dateString
                binding.startDateEditText.setText(dateString)
            }
        }
    }

    /**
     * Without a selected department, the method turns the button back on and returns with no
     * message. An empty NIN saves with nin null. A filled NIN must pass validateActualNinFormat
     * for the current territory.
     */
    private fun addKid() {

        if (viewModel.mSelectedDepartment == null) {
            binding.addButton.isEnabled = true
            return
        }

        // Set before the save call. Among the branches shown here, only the invalid-NIN branch
        // clears it again.
        viewModel.isLoading.value = true

        val firstName = binding.firstNameEditText.text.toString()
        val lastName = binding.lastNameEditText.text.toString()
        // The names are read from the views here, not from the fragment's copies.
        val showNameText = binding.showNameEditText.text.toString()

        if (binding.ninEditText.text.isNullOrEmpty()) {
            viewModel.mSelectedDepartment?.let { selectedDepartment ->
                viewModel.saveChildToParse(
                    requireContext(),
                    firstName = firstName,
                    lastName = lastName,
                    kidName = showNameText,
                    selectedDepartment.id,
                    nin = null,
                    birthDate = birthDate,
                    startDate = startDate,
                    isAddBoxes = true,
                    isAddChildLog = true,
                )
            }
        } else {
            // The same save call as above, with the NIN text included once its format matches the
            // territory.
            if (mTerritoryValidator.validateActualNinFormat(
                    binding.ninEditText.text.toString(),
                    mTerritory
                )
            ) viewModel.mSelectedDepartment?.let { selectedDeparement ->
                viewModel.saveChildToParse(
                    requireContext(),
                    firstName = firstName,
                    lastName = lastName,
                    kidName = showNameText,
                    selectedDeparement.id,
                    nin = binding.ninEditText.text.toString(),
                    birthDate = birthDate,
                    startDate = startDate,
                    isAddBoxes = true,
                    isAddChildLog = true,
                )
            } else {
                // On an invalid NIN, loading stops, the button returns, and a yellow snack shows
                // the territory's error text.
                viewModel.isLoading.value = false
                binding.addButton.isEnabled = true
                showSnackBar(
                    createSnackData(
                        context = requireContext(),
                        snackColor = SnackColor.Yellow,
                        message = getString(
                            mTerritoryValidator.returnErrorTextOnInvalidNin(
                                mTerritory
                            )
                        )
                    )
                )
            }
        }
    }

    private fun handleImageButton() {
        // Shows the change/delete dialog with the cached image bytes, then suspends until the
        // dialog posts a result, and branches on the action that result carries.
        lifecycleScope.launch {

            val changeDelPicDialog = ChangeDelPicDialog.newInstance(
                null,
                viewModel.cachedImageByteArray,
                true
            )
            // The result listener is attached after show, inside suspendCoroutine. The coroutine
            // resumes with the int stored under the action key in the posted bundle.
            changeDelPicDialog.show(
                parentFragmentManager.beginTransaction(),
                "ParentKidProfileDialog.TAG"
            )

            // Waits for the action picked in the dialog
            when (suspendCoroutine<Int> { continuation ->
                changeDelPicDialog.setFragmentResultListener(
                    "ChangeDelPicDialog.request_key"
                ) { _, bundle ->
                    continuation.resume(bundle.getInt("ChangeDelPicDialog.action_key"))
                }
            }) {
                // Gallery
                ChangeDelPicDialog.ACTION_LIBRARY -> {
                    openImageLibrary()
                }

                // Camera
                ChangeDelPicDialog.ACTION_CAMERA -> {
                    // If the permission is already granted the camera opens directly. Otherwise
                    // the permission launcher opens it once the user grants it.
                    if (ContextCompat.checkSelfPermission(
                            requireContext(),
                            Manifest.permission.CAMERA
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        openCamera()
                    } else {
                        requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
                    }
                }

                // Delete
                ChangeDelPicDialog.ACTION_DELETE -> {
                    // The choice dialog is closed first. The cached image is deleted only if the
                    // confirmation dialog's action fires.
                    changeDelPicDialog.dismiss()
                    val message = getString(R.string.upload_delete_image)
                    DialogAreYouSure
                        .newInstance(DialogAreYouSure.ActionType.DELETE, message)
                        .also {
                            it.setActionListener {
                                viewModel.deleteImageCashes(true)
                            }
                        }
                        .show(childFragmentManager, "AreYouSureDialog.TAG")
                }
            }
        }
    }

    /**
     * Creates an empty temp JPEG under cache/images (mkdir leaves an existing folder alone) and
     * exposes it through the app's FileProvider authority, because the camera writes to a content
     * URI.
     */
    private fun openCamera() {
        val context = requireContext().applicationContext
        val storeDir = File(context.cacheDir, "images")
        storeDir.mkdir()
        val imageFile = File.createTempFile("profileImage", ".jpg", storeDir)
        cameraImageFile = FileProvider.getUriForFile(
            requireContext(), "${requireContext().packageName}.fileprovider", imageFile
        )
        takeCameraImage.launch(cameraImageFile!!)
    }

    private fun openImageLibrary() {
        fetchLibImage.launch("image/*")
    }

    /**
     * Hands the picked image to the crop dialog, whose result carries the cropped file's path.
     * That file is cached on the view model, and the cashedImageFile observer then draws it. A
     * missing path is ignored, and a failure building the File shows an error dialog.
     */
    private fun handleImage(image: Uri) {

        CropImageFullScreenDialog
            .show(this, image)
            .setFragmentResultListener("CropImageFullScreenDialog.request_key") { _, bundle ->
                val file = try {
                    val fileUri = bundle.getString("CropImageFullScreenDialog.uri_key") ?: return@setFragmentResultListener
                    File(fileUri)
                } catch (e: Exception) {
                    viewModel.snackBar.showDialogError()
                    return@setFragmentResultListener
                }
                viewModel.cashImageFile(file)
            }
    }

    private fun resetImage() {
        viewModel.deleteImageCashes(true)
    }

    /**
     * Each reset clears the view and its copy together. Clearing the text also fires that field's
     * watcher.
     */
    private fun resetFirstName() {
        binding.firstNameEditText.text?.clear()
        firstName = null
    }

    private fun resetLastName() {
        binding.lastNameEditText.text?.clear()
        lastName = null
    }

    private fun resetShowName() {
        binding.showNameEditText.text?.clear()
        showName = null
    }

    /**
     * NIN has no copy field, because isEveryFieldEmpty reads it straight from the view.
     */
    private fun resetNin() {
        binding.ninEditText.text?.clear()
    }

    private fun resetBirthDate() {
        binding.birthDateEditText.text?.clear()
        birthDate = null
    }

    private fun resetStartDate() {
        binding.startDateEditText.text?.clear()
        startDate = null
    }

    /**
     * An empty form returns to MenuFragment and asks it to refresh its children. A non-empty form
     * is wiped and stays open, and selectButton then re-evaluates which button to show.
     */
    private fun exit() {
        if (isEveryFieldEmpty()) {
            val activity = activity
            if (activity is OpenFragmentFactory) {
                // Launched on the activity's scope, so the work is tied to the activity rather
                // than to this fragment. Dispatchers.Main.immediate starts it at once when the
                // call is already on the main thread.
                activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    (activity.returnToFragment(MenuFragment::class.java) as? MenuFragment)
                        ?.updateChildrenInStatus()
                }
            }
        } else {
            resetImage()
            resetFirstName()
            resetLastName()
            resetShowName()
            resetNin()
            resetBirthDate()
            resetStartDate()
            removeErrorsOnEditText()
            selectButton()
        }
    }
}
