/*
 * Screen for creating or editing one event: its title, content, date, type and departments, plus
 * an optional attachment that is an image or a PDF. Arguments reach AddEditEventViewModel through
 * a custom factory, the views are filled from vm.event, and user edits are written back onto that
 * same event object and onto the view model's byte and deletion flags. Saving copies the text
 * fields onto vm.event, shows a non-cancelable progress dialog and hands off to the view model.
 * Its mDialogDismiss and mGoBack live data then close the dialog and return control to the host
 * activity.
 */
package event.screens.add

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import base_data.BaseDataFactory

import com.google.android.material.datepicker.MaterialDatePicker
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import custom.picasso_transformations.DownScaledTransformation
import custom.viewbinding.ViewBindingFragment

import dialogs.DialogAreYouSure
import dialogs.UpdateDialog

import documentation.MediaDisplayItem
import documentation.StartImageActivity

import event.getCheckTypeColor
import event.dialogs.change_cat.ChangeCatDepDialog
import event.models.Action

import java.io.ByteArrayOutputStream
import java.time.format.DateTimeFormatter
import java.util.Date

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.runInterruptible

import live_data.SnackBarLiveData

import model.DestType
import model.Event
import model.PDF

import modules.dialogplus.DialogPlus
import modules.dialogplus.ViewHolder

import pdf.OpenPdfViewer

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventAddEventFragmentBinding
import se.weltalor.android.tyra.databinding.ItemEditEventOptionsDialogBinding
import se.weltalor.android.tyra.databinding.ItemEditImageEventOptionsDialogBinding

import timber.log.Timber

import util.DateTimeFormatters
import util.ErrorUtils
import util.SnackColor
import util.createSnackData
import util.flashBackgroundColor
import util.getColor
import util.getDp
import util.setTint
import util.showSnackBar
import util.translateEventType
import util.translateEventTypeToSwe

/**
 * The host activity must implement GoToModule, OpenPdfViewer and StartImageActivity, because
 * onAttach throws otherwise.
 */
class AddEditEventFragment : ViewBindingFragment<EventAddEventFragmentBinding>() {

    companion object {
        /**
         * String constants are Bundle keys read back in the vm factory. Int constants such as
         * PROGRESS_DIALOG are request codes passed to setTargetFragment.
         */
        private const val ADD_BOOL = "add_bool"
        private const val PROGRESS_DIALOG = 556666
        /**
         * Passed to the host's goToCam and goToFetchPic so it can tell an edit flow from an add
         * flow; ADD_EVENT_CAM_STR is the add counterpart.
         */
        private const val EDIT_EVENT_CAM_STR = "editevent"
        const val GOOGLE_TRANSLATE_ACTIVE = "google_translate_active"
        private const val EVENT_OBJ = "event_obj"
        private const val ADD_EVENT_CAM_STR = "addevent"
        private const val PICK_DATE_DIALOG = 55888
        private const val ARE_YOU_SURE_DIALOG_FRAGMENT = 55777
        private const val EVENT_CHANGE_CAT_DEP = 554444
        private const val EDIT_PIC_DIALOG = 55999
        private const val EVENT_ADD_EDIT_DEST_TYPE = "event_add_edit_dest_type"
        private const val SCHOOL_CLASSES_ID = "school_classes"

        @JvmStatic
        fun newInstance(event: Event?, add: Boolean, destType: DestType?): AddEditEventFragment {
            val fragment = AddEditEventFragment()
            val args = Bundle()
            args.putParcelable(EVENT_OBJ, event)
            args.putBoolean(ADD_BOOL, add)
            if(destType != null) {
                args.putParcelable(EVENT_ADD_EDIT_DEST_TYPE, destType)
            }
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Lazy, so the factory runs on first access. The first access is createEditMenu in
     * onCreateView, when arguments and context are available. ViewModelProvider calls create only
     * when no AddEditEventViewModel exists yet in this fragment's store, so a recreated view
     * reuses the existing one.
     */
    private val vm : AddEditEventViewModel by lazy {
        ViewModelProvider(this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(aClass: Class<T>): T {
                    val eventData = SnackBarLiveData(requireContext())
                    val event = arguments?.get(EVENT_OBJ) as? Event
                    // A missing or non-Boolean ADD_BOOL falls back to false, which means edit
                    // mode.
                    val isAdd = arguments?.get(ADD_BOOL) as? Boolean ?: false
                    val destType = arguments?.get(EVENT_ADD_EDIT_DEST_TYPE) as? DestType
                    @Suppress("UNCHECKED_CAST")
                    return (AddEditEventViewModel(eventData, event, isAdd,
                        destType = destType)) as T
                }
            })[AddEditEventViewModel::class.java]
    }

    /**
     * Set by changedCatDep. Once true, checkItem uses getDepsAndSave even for an edit.
     */
    var fetchDeps: Boolean = false
    /**
     * True between onAttach and onDetach. While it is false, setDepartmentText does nothing.
     */
    private var mInFragment: Boolean = false

    /**
     * Guards the post button against repeated taps during a save. Reset on a validation failure or
     * in dismissUpdDialog.
     */
    var isSaving: Boolean = false
    var mEditImageMenu: DialogPlus? = null
    var mEditMenu: DialogPlus? = null
    private var mUpdateDialog: UpdateDialog? = null
    private var mGoToModule: GoToModule? = null
    private var mOpenPDFView: OpenPdfViewer? = null
    private var mOpenImage: StartImageActivity?=null

    /**
     * Casts the host context to the three callback interfaces at attach time. Later !! calls on
     * mGoToModule, mOpenPDFView and mOpenImage rely on these assignments.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context !is GoToModule) {
            throw RuntimeException("$context must implement GoToModule")
        } else {
            mGoToModule=context
        }

        if(context !is OpenPdfViewer) {
            throw RuntimeException("$context must implement OpenPdfViewer")
        } else {
            mOpenPDFView = context
        }

        if(context !is StartImageActivity) {
            throw RuntimeException("$context must implement BlogFragment.GoToModule")
        } else {
            mOpenImage = context
        }
        mInFragment = true
    }

    /**
     * After this, mInFragment is false, so a late setDepartmentText call becomes a no-op.
     */
    override fun onDetach() {
        super.onDetach()
        Timber.v("onDetach")
        mGoToModule = null
        mInFragment = false
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.clear()
        inflater.inflate(R.menu.menu_selection, menu)
        menu.findItem(R.id.action_selection_menu_add_send).isVisible=false
    }
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        // mEditMenu is built in onCreateView, so it is non-null whenever the menu can be tapped.
        if (i == R.id.action_selection_menu) {
            mEditMenu!!.show()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pan mode is used while this screen is active. onDestroyView switches back to resize
        // mode.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    override fun inflateBinding(inflater: LayoutInflater, parent: ViewGroup?): EventAddEventFragmentBinding {
        return EventAddEventFragmentBinding.inflate(inflater, parent, false)
    }

    /**
     * Both bottom dialogs are built before the binding is inflated. createEditMenu reads vm.isAdd,
     * which creates the view model here.
     */
    override fun onCreateView( //inflate the Dialog Menu
        inflater : LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle? ): View {
        createEditMenu(inflater, container)
        createEditImageMenu(inflater, container)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The order matters: setupUI needs the inflated binding, and loadData and loadThumbNail
        // read vm.event before the options menu is requested.
        setupUI(binding.root)
        initObservers()
        loadData()
        loadThumbNail()
        setHasOptionsMenu(true)
        binding.postEventButton.setOnClickListener {
            // Only the first tap starts checkItem. Later taps are ignored until isSaving is
            // cleared.
            if(!isSaving) {
                isSaving = true
                checkItem()
            }
        }

        binding.imageHolder.setOnClickListener {
            // An existing stored image opens in the image viewer. The "newpic" marker set by
            // updateWithPic identifies a locally picked image that is not yet saved, so it falls
            // through. Next, an existing PDF opens in the PDF viewer. Anything else opens the
            // attachment menu.
            if(vm.hadImage && vm.event?.image != null && vm.event?.image != "newpic") {
                val mediaItem = MediaDisplayItem(vm.event?.image,vm.event?.image,false)
                mOpenImage!!.startImageActivity(0, arrayListOf(mediaItem), true)
            } else if(vm.hasPDF && vm.event?.pdf != null) {
                vm.event?.pdf?.let {
                    mOpenPDFView!!.openPDF(it.url, it.name)
                }
            } else {
                mEditImageMenu?.show()
            }
        }

        // Returning true consumes the long press, so the click listener above does not also fire.
        binding.imageHolder.setOnLongClickListener {
            mEditImageMenu?.show()
            true
        }
    }


    private fun initObservers() {
        // Only non-null Action values are forwarded, so the host navigates back once the view
        // model posts a result.
        vm.mGoBack.observe(viewLifecycleOwner) {
            if(it != null) mGoToModule!!.goBackToEventsFrAddEdit(it)
        }

        // A true value closes the progress dialog opened by checkItem or deleteEvent.
        vm.mDialogDismiss.observe(viewLifecycleOwner) {
            if(it) dismissUpdDialog()
        }
    }

    /**
     * Requires a non-null vm.event, because topic is read with !!. The type label uses the
     * translated type. The colour comes from the Swedish form of the type passed to
     * getCheckTypeColor, and the same colour is applied to the label text and the ball icon.
     */
    private fun loadData() {
        setDepartmentText()
        binding.typeLabel.text = if(vm.event != null && vm.event!!.type != null) requireContext().translateEventType(vm.event!!.type.toString()) ?: "" else ""
        val typeColor =  this@AddEditEventFragment.getColor(getCheckTypeColor(requireContext().translateEventTypeToSwe(vm.event?.type)))
        binding.typeLabel.setTextColor(typeColor)
        binding.ballImage.setColorFilter(typeColor)
        binding.titleEdit.setText(vm.event!!.topic)
        binding.contentEdit.setText(vm.event?.content?.trim() ?: "")
        // Date labels are filled only when localDate is non-null. The pattern "dd" zero-pads, so
        // the 5th shows as 05.
        vm.event?.localDate?.let {
            binding.dateLabel.text = DateTimeFormatters.monthDateInYear.format(it)
            binding.dateOfMonthLabel.text = DateTimeFormatter.ofPattern("dd").format(it)
            binding.dayOfWeekLabel.text = DateTimeFormatter.ofPattern("EE").format(it)
        }
    }

    /**
     * Produces one of three texts. With no departments, it shows a warning sign plus the
     * missing-department string. When the event's department count equals the size of the base
     * data's loaded, error-free department list, it shows the all-departments string. Otherwise it
     * shows departmentsStr. Example: with 4 departments in base data, an event with 4 shows the
     * all-departments string and an event with 3 lists their names. Only sizes are compared.
     */
    private fun setDepartmentText() {
        if(mInFragment) {
            val departmentText = if (vm.event!!.departments == null || vm.event!!.departments!!.size == 0) {
                "⚠️ " + getString(R.string.personel_missing_dep)
            } else {
                val deps = vm.event?.departments
                var isAllDeps = false
                val allDepsStr = getString(R.string.tyra_all_deps)
                if(deps != null) {
                    val baseDataController = BaseDataFactory.getBaseDataController(requireContext())
                    if (baseDataController.departments.value != null && baseDataController.departments.value?.hasError() != true
                        && baseDataController.departments.value?.data?.isNotEmpty() == true
                        && vm.event!!.departments != null && baseDataController.departments.value!!.data!!.size == vm.event!!.departments!!.size)  {
                        isAllDeps = true
                    }
                }

                if(isAllDeps) allDepsStr else
                getString(R.string.tyra_dep_colon,vm.event!!.departmentsStr)
            }
            binding.classroomLabel.text = departmentText
        }
    }

    /**
     * In edit mode, a stored image loads through Picasso at 200x200 with a placeholder, and a
     * stored PDF shows the PDF icon with a 1 dp stroke. In add mode, or with no attachment, the
     * empty image icon shows without a stroke.
     */
    private fun loadThumbNail() {
        if (!vm.isAdd && vm.event?.image != null) {
            Picasso.get().load(Uri.parse(vm.event!!.image)).placeholder(R.drawable.temp_placeholder)
                .resize(200, 200).into(binding.image)
        } else if (!vm.isAdd && vm.event?.pdf != null) {
            binding.image.setImageResource(R.drawable.ic_file_pdf_solid_border)
            binding.imageHolder.strokeWidth = 1.getDp()
        } else {
            binding.image.setImageResource(R.drawable.ic_image_solid_white_border)
            binding.imageHolder.strokeWidth = 0
            binding.imageHolder.invalidate()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setupUI(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener { _: View?, _: MotionEvent? ->
                if (binding.titleEdit.hasFocus()) {
                    if (binding.titleEdit.text.toString().isBlank()) {
                        // Whitespace-only text is emptied so that the hint becomes visible again.
                        binding.titleEdit.setText("")
                        binding.titleEdit.hint = getString(R.string.event_header_text_str)
                    }
                    binding.titleEdit.clearFocus()
                }
                if (binding.contentEdit.hasFocus()) {
                    if (binding.contentEdit.text.toString().isBlank()) {
                        binding.contentEdit.setText("")
                        binding.contentEdit.hint = getString(R.string.event_content_text_str_two)
                    }
                    binding.contentEdit.clearFocus()
                }
                hideKeyboard(view)
                false
            }
        }

        //If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }


    /**
     * Bottom sheet with change category/department, change date, change image and delete. The
     * delete entry is hidden in add mode.
     */
    private fun createEditMenu(inflater: LayoutInflater,container: ViewGroup?) { //inflate the dialog menu: change date,classroom etc
        val dialogView = ItemEditEventOptionsDialogBinding.inflate(inflater, container, false)
        mEditMenu= DialogPlus.Builder(activity, null, "in_edit_event")
            .setGravity(DialogPlus.Gravity.BOTTOM)
            .setContentHolder(ViewHolder(dialogView.root))
            .setCancelable(true)
            .create()

        if (vm.isAdd) {
            dialogView.eventEditEventDelLabel.visibility = View.GONE
        }
        dialogView.eventEditEventChangeCatDepLabel.setOnClickListener {
            changeCatOrDep()
            if (mEditMenu?.isShowing == true) {
                mEditMenu?.dismiss()
            }
        }
        dialogView.eventEditEventChangeDateLabel.setOnClickListener {
            changeDate()
            if (mEditMenu?.isShowing == true) {
                mEditMenu?.dismiss()
            }
        }
        dialogView.eventEditEventChangePicLabel.setOnClickListener {
            if (mEditMenu?.isShowing == true) {
                mEditMenu?.dismiss()
            }
            // Polls every 10 ms until the edit menu reports it is no longer showing. The image
            // menu is shown only after that, so the two bottom dialogs never appear at once.
            lifecycleScope.launch {
                while (mEditMenu!!.isShowing) {
                    delay(10)
                }
                mEditImageMenu?.show()
            }
        }
        dialogView.eventEditEventDelLabel.setOnClickListener {
            // Deletion happens only through the confirmation dialog's action listener, which calls
            // deleteEvent.
            val areYouSureDialog = DialogAreYouSure.newInstance(
                DialogAreYouSure.ActionType.DELETE, vm.event?.topic ?: ""
            )
            areYouSureDialog.setActionListener{ deleteEvent() }
            areYouSureDialog.show(parentFragmentManager.beginTransaction(),"edit_event_are_y_sure_dialog")
            if (mEditMenu?.isShowing == true) {
                mEditMenu?.dismiss()
            }
        }
    }

    /**
     * Both pickers use GetContent with a MIME filter, and their results arrive in getImage and
     * getPdf. Each option also closes this sheet.
     */
    fun createEditImageMenu(inflater: LayoutInflater,container: ViewGroup?) { //inflate the dialog menu: set image, set pdf, delete
        val dialogView = ItemEditImageEventOptionsDialogBinding.inflate(inflater, container, false)
        mEditImageMenu= DialogPlus.Builder(activity, null, "in_edit_event")
            .setGravity(DialogPlus.Gravity.BOTTOM)
            .setContentHolder(ViewHolder(dialogView.root))
            .setCancelable(true)
            .create()

        dialogView.setImageButton.setOnClickListener {
            getImage.launch("image/*")
            if (mEditImageMenu?.isShowing == true) {
                mEditImageMenu?.dismiss()
            }
        }
        dialogView.setPdfButton.setOnClickListener {
            getPdf.launch("application/pdf")
            if (mEditImageMenu?.isShowing == true) {
                mEditImageMenu?.dismiss()
            }
        }
        dialogView.deleteButton.setOnClickListener {
            // deletePic only arms the flag. confirmDelete then clears whichever attachment is
            // present.
            deletePic()
            confirmDelete()
            if (mEditImageMenu?.isShowing == true) {
                mEditImageMenu?.dismiss()
            }
        }
    }

    private fun changeCatOrDep() {
        // The dialog receives a copy of the event with its type translated for display. vm.event
        // keeps its stored type until changedCatDep replaces it.
        val translatedEvent = vm.event?.copy(type = requireContext().translateEventType(vm.event?.type))
        val dialog = ChangeCatDepDialog.newInstance(translatedEvent)
        dialog.setTargetFragment(this@AddEditEventFragment, EVENT_CHANGE_CAT_DEP)
        dialog.show(parentFragmentManager.beginTransaction(),"event_change_cat_dep_dialog")
    }

    private fun changeDate() {
        // Preselects the event's current date as epoch milliseconds; with no date there is no
        // preselection. MaterialDatePicker reports the chosen day as UTC-midnight milliseconds,
        // which updateDate wraps in a Date.
        val datePicker: MaterialDatePicker<Long> =
            MaterialDatePicker.Builder.datePicker()
                .setTitleText(getString(R.string.event_pick_date_for_event))
                .setSelection(vm.event?.date?.time)
                .build()
        datePicker.addOnPositiveButtonClickListener { updateDate(Date(it)) }
        datePicker.show(parentFragmentManager, "date_picker_dialog")
    }

    @SuppressLint("StringFormatInvalid")
    private fun checkItem() {
        // The title must be non-blank, and the classroom label must not contain the "Ingen vald"
        // text. Failing either check flashes the title and shows a red snack.
        if (binding.titleEdit.text.toString().trim().isNotEmpty() &&
            !binding.classroomLabel.text.toString().contains("Ingen vald")
        ) { //title cannot be empty and a department must be chosen
            // The event must also carry at least one department; otherwise the save is aborted and
            // the button is unlocked again.
            if (vm.event!!.departments == null || vm.event!!.departments!!.size == 0) {
                isSaving = false
                showSnackBar(
                    createSnackData(
                        requireContext(), SnackColor.Red, getString(R.string.event_one_class_need_to_be_chosen)
                    )
                )
                return
            }

            val updTitle = getString(if (vm.isAdd) R.string.tyra_adding_base else R.string.tyra_saving) + ": "
            // A non-cancelable progress dialog stays up until the view model emits mDialogDismiss.
            mUpdateDialog = UpdateDialog.newInstance(updTitle,binding.titleEdit.text.toString().trim())
            mUpdateDialog?.setTargetFragment(this@AddEditEventFragment,PROGRESS_DIALOG)
            mUpdateDialog?.isCancelable = false
            mUpdateDialog?.show(parentFragmentManager.beginTransaction(),"edit_event_are_y_sure_dialog")

            vm.event!!.topic = binding.titleEdit.text.toString().trim()
            vm.event!!.content = binding.contentEdit.text.toString().trim()
            // Editing without changing category or departments uses saveItem. Add mode, or an edit
            // after changedCatDep, uses getDepsAndSave instead.
            if(!vm.isAdd && !fetchDeps) {
                vm.saveItem(requireContext())
            } else {
                vm.getDepsAndSave(requireContext())
            }
        } else {
            isSaving = false
            binding.titleEdit.flashBackgroundColor(
                R.color.lock_schedule_red_bg_color, R.color.white, repeat = 1)
            showSnackBar(
                createSnackData(
                    requireContext(), SnackColor.Red, getString(R.string.events_data_in_fields_missing)
                )
            )
        }
    }

    /**
     * Runs from the mDialogDismiss observer and also re-enables the post button.
     */
    private fun dismissUpdDialog() {
        mUpdateDialog!!.dismiss()
        isSaving = false
    }

    /**
     * Uses the same progress dialog pattern as checkItem. The delete goes to the view model with
     * the event id and destType, and completion arrives through the same observers.
     */
    fun deleteEvent() {
        val updTitle = getString(R.string.tyra_dialog_removing) + ": "
        mUpdateDialog = UpdateDialog.newInstance(updTitle,vm.event!!.topic)
        mUpdateDialog?.setTargetFragment(this@AddEditEventFragment,PROGRESS_DIALOG)
        mUpdateDialog?.isCancelable = false
        mUpdateDialog?.show(parentFragmentManager.beginTransaction(),"edit_event_are_y_sure_dialog")
        vm.deleteEvent(requireContext(), vm.event?.id, vm.destType)
    }

    /**
     * Stores the new Date on the event and refreshes the labels from localDate. Unlike loadData,
     * the day label here is not zero-padded: the 5th shows as 5.
     */
    fun updateDate(updatedDate: Date?) {
        vm.event?.date = updatedDate
        vm.event?.localDate?.let {
            binding.dateLabel.text = DateTimeFormatters.monthDateInYear.format(it)
            binding.dateOfMonthLabel.text = it.dayOfMonth.toString()
            binding.dayOfWeekLabel.text = DateTimeFormatter.ofPattern("EE").format(it)
        }
    }

    /**
     * The host is told whether the camera was opened from an edit or from an add.
     */
    fun goToCam() {
        if(!vm.isAdd) {
            mGoToModule!!.goToCam(EDIT_EVENT_CAM_STR)
        } else {
            mGoToModule!!.goToCam(ADD_EVENT_CAM_STR)
        }
    }

    //This is the function thats called whenever you pick an image to load on a edit event  / add event
    var getImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // Any existing attachment is dropped first. Picasso then downscales the picked image
            // and delivers it to target, which calls updateWithPic.
            deletePic()
            confirmDelete()
            Picasso.get().load(uri)
                .transform(DownScaledTransformation())
                .into(target)

        }
    }

    /**
     * Picks a PDF, clears the current attachment, then loads the new file through updateWithPdf.
     */
    var getPdf = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            deletePic()
            confirmDelete()
            updateWithPdf(uri)
        }
    }

    /**
     * Like goToCam, this passes the edit or add origin to the host.
     */
    fun goToFetchPic() {
        if(!vm.isAdd) {
            mGoToModule!!.goToFetchPic(EDIT_EVENT_CAM_STR)
        } else {
            mGoToModule!!.goToFetchPic(ADD_EVENT_CAM_STR)
        }
    }

    /**
     * Only arms vm.checkDeleted. Nothing is removed until confirmDelete runs.
     */
    fun deletePic() {
        vm.checkDeleted = true
    }

    /**
     * When armed, clears the image if one is set, and otherwise the PDF. It marks the matching
     * deleted flag, drops the pending bytes and resets the thumbnail. If both an image and a PDF
     * are set, only the image is cleared.
     */
    fun confirmDelete() {
        if (vm.checkDeleted) {
            vm.checkDeleted = false
            if (vm.event!!.image != null) {
                vm.picDeleted = true
                vm.event!!.image = null
                vm.imgBytes = null
            } else if (vm.event!!.pdf != null) {
                vm.pdfDeleted = true
                vm.event!!.pdf = null
                vm.pdfBytes = null
            }

            binding.imageHolder.strokeWidth = 0
            binding.image.setImageResource(R.drawable.ic_image_solid_white_border)
            binding.imageHolder.invalidate()
        }
    }

    fun updateWithPdf(uri: Uri) {
        // Runs the view updates on the main thread. If the caller is already on the main thread
        // they run inline; otherwise the caller blocks until they finish.
        runBlocking(Dispatchers.Main.immediate) {
            binding.image.setImageResource(R.drawable.ic_file_pdf_solid_border)
            binding.imageHolder.strokeWidth = 1.getDp()
        }
        val resolver = requireContext().contentResolver
        // The file is read on the IO dispatcher inside an interruptible block. Cancellation is
        // rethrown so that the coroutine still cancels. Other read errors are logged and leave
        // pdfBytes null, and a null stream also gives null.
        lifecycleScope.launch {
            val bytes = try {
                runInterruptible(Dispatchers.IO) {
                    resolver.openInputStream(uri)?.use { it.readBytes() }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.e(e)
                null
            }
            vm.pdfBytes = bytes

            vm.pdfDeleted = false
            vm.checkDeleted = false
            // An empty PDF object marks that a new PDF is attached; its bytes are held in
            // vm.pdfBytes.
            vm.event?.pdf = PDF()
        }
    }

    /**
     * A null bitmap is ignored. Otherwise the thumbnail is shown at once and the bitmap is stored
     * as JPEG bytes at quality 100. The image is set to the "newpic" marker, which the click
     * handler checks.
     */
    fun updateWithPic(takenPic : Bitmap?) {
        if (takenPic == null) {
            return
        }
        runBlocking(Dispatchers.Main.immediate) {
            binding.image.setImageBitmap(takenPic)
            binding.imageHolder.strokeWidth = 0
            binding.imageHolder.invalidate()
        }
        val stream = ByteArrayOutputStream()
        takenPic.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        vm.imgBytes = stream.toByteArray()
        vm.picDeleted = false
        vm.checkDeleted = false
        vm.event?.image = "newpic"
    }

    /**
     * Sets fetchDeps so the next save uses getDepsAndSave, and replaces vm.event with the edited
     * event. The type label is set before the type is converted back to Swedish in place. The
     * label therefore shows the type as received, while the tint and later saves use the Swedish
     * form.
     */
    fun changedCatDep(editedEvent: Event?) {
        fetchDeps = true
        vm.event = editedEvent
        this@AddEditEventFragment.setDepartmentText()
        binding.typeLabel.text = vm.event?.type ?: ""
        val translatedType = editedEvent?.type?.let { requireContext().translateEventTypeToSwe(it) }
        editedEvent?.type = translatedType
        binding.ballImage.setTint(getCheckTypeColor(vm.event?.type))
    }

    /**
     * Kept in a field because Picasso holds targets weakly. A target stored only locally could be
     * collected before the bitmap arrives. A load failure shows a generic error snack.
     */
    val target: Target = object : Target {
        override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
            updateWithPic(bitmap)
        }

        override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
            showSnackBar(
                createSnackData(
                    requireContext(), SnackColor.Red, ErrorUtils.getErrorMsg(requireContext(), null,null)
                )
            )
        }

        override fun onPrepareLoad(placeHolderDrawable: Drawable?) = Unit
    }

    private fun hideKeyboard(view: View) {
        // Uses the touched view's window token, so the keyboard is hidden for that window.
        val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * Navigation callbacks the host activity provides. The whereFr strings carry the edit or add
     * origin, and goBackToEventsFrAddEdit receives the Action posted on mGoBack.
     */
    interface GoToModule {
        fun goToCam(whereFr: String)
        fun goToFetchPic(whereFr: String)
        fun goBackToEventsFrAddEdit(action : Action)
    }

}
