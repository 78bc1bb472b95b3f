/*
 * Shows a bottom sheet where the user narrows an export selection by date range and by
 * individuals, then starts a media download, a PDF export or a print. The selection passed in the
 * arguments seeds the view model, which then holds the current selection and sends button state,
 * loading, error and dismiss events back through flows collected while the dialog is resumed.
 * Every click goes through one onClick. The date and individual pickers write their results into
 * the view model. The action button either opens a system document picker whose result goes to
 * vm.downloadMedia, or checks the cover-sheet title and calls vm.handleAction. When the view model
 * signals it is done, the dialog dismisses and the host activity opens a download center or print
 * dialog.
 */
package documentation.export

import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.core.util.toAndroidXPair
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.clearFragmentResultListener
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.snackbar.Snackbar
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import documentation.export.BlogPortExportSelectionAction.PDF
import documentation.export.BlogPortExportSelectionAction.PDF_SINGLE
import documentation.export.BlogPortExportSelectionAction.PRINT
import documentation.export.BlogPortExportSelectionAction.PRINT_SINGLE
import documentation.export.BlogPortExportSelectionAction.SAVE_MEDIA_TO_FOLDER
import documentation.export.BlogPortExportSelectionAction.SAVE_MEDIA_TO_ZIP
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentBlogPortExportSelectionBinding
import settings.screens.downloadcenter.showDownloadCenterDialog
import settings.screens.downloadcenter.showPrintDialog
import util.DateTimeFormatters
import util.collectOnLifeCycle
import util.getColor
import util.getDp
import util.setBottomSheetBehaviourState
import util.toDate
import util.vibrate

class BlogPortExportSelectionDialog :
    ViewBindingBottomSheetDialogFragment<FragmentBlogPortExportSelectionBinding>(),
    View.OnClickListener {
    /**
     * Read lazily from the arguments set by show(). If the entry is missing or is not a
     * BlogPortExportSelection, it throws IllegalArgumentException with the key as its message. Its
     * first read happens in onCreateView.
     */
    private val orgSelection by lazy {
        @Suppress("DEPRECATION")
        arguments?.get(SELECTION) as? BlogPortExportSelection
            ?: throw IllegalArgumentException(SELECTION)
    }
    internal val vm by viewModels<BlogPortExportSelectionViewModel>()
    private val dateFormatter: DateTimeFormatter = DateTimeFormatters.monthDayYearDate
    /**
     * A random key made once per dialog instance and reused on every opening of the individual
     * picker, so results are matched to this dialog.
     */
    internal val individualSelectionRequestKey by lazy { UUID.randomUUID().toString() }

    /**
     * Both launchers are registered while the fragment is constructed, as the AndroidX result API
     * requires. Each passes the returned, possibly null, Uri straight to vm.downloadMedia.
     */
    private val pickFolder = registerForActivityResult(
        ActivityResultContracts.OpenDocumentTree(),
    ) { result -> vm.downloadMedia(result) }

    private val pickZipFile = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/zip"),
    ) { result -> vm.downloadMedia(result) }

    /**
     * Outline width given to whichever selector, date or individuals, currently defines the
     * selection.
     */
    private val strokeWidth = getDp(1)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate because the dialog style must be set before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = FragmentBlogPortExportSelectionBinding.inflate(inflater, container, false).apply {
        setSafeBinding(this)
        // Lets the selected action adjust the inflated layout, given the context and whether the
        // user role is staff.
        orgSelection.action.viewSetting.invoke(this, requireContext(), orgSelection.userRole.isStaff)
        // Draws the argument dates with a count of zero, so the date selector starts outlined
        // before any view model state arrives.
        setSelectionButtonText(orgSelection.timeSpanStart, orgSelection.timeSpanEnd, 0)
        coverSheetTitleLayout.counterMaxLength = TITLE_LENGTH
    }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setBottomSheetBehaviourState()
        // The view model gets the original selection before any of its flows are collected.
        vm.setOriginalSelection(orgSelection)
        initObservers()
        initListeners()
    }

    private fun initObservers() {
        // Each button state unpacks into start date, end date and selected individual count.
        vm.buttonState
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { (startDate, endDate, selectedIndividualCount) ->
                setSelectionButtonText(startDate, endDate, selectedIndividualCount)
            }

        // The snackbar is anchored to the dialog window's decor view so it shows over the sheet.
        // If there is no dialog, nothing is shown.
        vm.showErrorSnack
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { message ->
                dialog?.window?.decorView?.let { decorView ->
                    Snackbar.make(decorView, message, Snackbar.LENGTH_LONG).apply {
                        view.setBackgroundColor(getColor(R.color.red_check_out_picker_color))
                    }.show()
                }
            }

        vm.isLoading
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isLoading -> binding.isLoading.isVisible = isLoading }

        // The current action picks the follow-up. PDF actions open the download center, print
        // actions open the print dialog for the returned object id, and any other action ignores
        // the event.
        vm.showExportingDialogAndDismiss
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { resultObjectId ->
                val action = vm.selection.first().action
                when (action) {
                    PDF,
                    PDF_SINGLE,
                    -> showExportingDialogAndDismiss()

                    PRINT,
                    PRINT_SINGLE,
                    -> showPrintDialogAndDismiss(resultObjectId)

                    else -> Unit
                }
            }

        vm.dismissDialog
            .collectOnLifeCycle(this, Lifecycle.State.RESUMED) { dismiss() }
    }

    private fun initListeners() = binding.apply {
        cancelButton.setOnClickListener(this@BlogPortExportSelectionDialog)
        actionButton.setOnClickListener(this@BlogPortExportSelectionDialog)
        dateSelector.setOnClickListener(this@BlogPortExportSelectionDialog)
        individualSelector.setOnClickListener(this@BlogPortExportSelectionDialog)
        // Toggling the cover sheet fades the title field in or out.
        addCoverSheetSwitch.setOnCheckedChangeListener(::handleCoverSheetTitleVisibility)
    }

    override fun onClick(view: View?) {
        // Matches the clicked view by identity against the bound views. A null view or any other
        // view does nothing.
        when (view) {
            binding.cancelButton -> dismiss()
            binding.dateSelector -> openDateSelector()
            binding.individualSelector -> openIndividualSelector()
            binding.actionButton -> handleAction()
        }
    }

    private fun openDateSelector() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        // Ends the picker at the current month, so later months cannot be browsed.
        val constraints = CalendarConstraints.Builder()
            .setEnd(MaterialDatePicker.thisMonthInUtcMilliseconds())
            .build()
        // Suspends until the view model has a selection, which then presets the picker range with
        // each end moved one day forward before toDate turns it into millis.
        val selection = vm.selection.first()
        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setCalendarConstraints(constraints)
            .setSelection(
                (
                    selection.timeSpanStart.plusDays(1).toDate().time to
                        selection.timeSpanEnd.plusDays(1).toDate().time
                    ).toAndroidXPair(),
            )
            .setTitleText(getString(R.string.blog_filter_choose_date_range))
            .build()

        // The picker returns UTC-midnight epoch millis, which are turned into dates in UTC.
        picker.addOnPositiveButtonClickListener { timeIn ->
            val startDate = Instant.ofEpochMilli(timeIn.first)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
            // Example: an epoch value of 0 becomes the first day of 1970, whatever the device
            // zone.
            val endDate = Instant.ofEpochMilli(timeIn.second)
                .atZone(ZoneOffset.UTC)
                .toLocalDate()
            vm.updateDateRange(requireContext(), startDate, endDate)
        }
        // Attached to the parent fragment manager under a tag derived from TAG.
        picker.show(
            parentFragmentManager,
            "$TAG.date-picker",
        )
    }

    private fun openIndividualSelector() = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
        val selection = vm.selection.first()
        // The individual dialog gets this fragment as owner, the per-instance key and the current
        // selection.
        BlogPortIndividualSelectDialog.show(
            this@BlogPortExportSelectionDialog,
            individualSelectionRequestKey,
            selection,
        )
        // Registering again under the same key replaces any earlier listener, so repeated openings
        // keep a single one. It is removed after the first result.
        setFragmentResultListener(individualSelectionRequestKey) { _, bundle ->
            val individualSelection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(
                    "BlogPortIndividualSelectDialog.TAG.SELECTION",
                    BlogPortExportSelection::class.java,
                )
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable<BlogPortExportSelection>("BlogPortIndividualSelectDialog.TAG.SELECTION")
            }
            // A null result leaves the view model's selection unchanged.
            if (individualSelection != null) vm.updateSelection(individualSelection)
            clearFragmentResultListener(individualSelectionRequestKey)
        }
    }

    private fun handleAction() {
        viewLifecycleOwner.lifecycleScope.launch {
            when (val action = vm.selection.first().action) {
                // The folder picker opens with no starting location. The zip picker suggests the
                // file name "media.zip".
                SAVE_MEDIA_TO_FOLDER,
                -> pickFolder.launch(null)

                SAVE_MEDIA_TO_ZIP,
                -> pickZipFile.launch("media.zip")

                PDF,
                PDF_SINGLE,
                PRINT,
                PRINT_SINGLE,
                -> {
                    binding.apply {
                        // The title is checked only when the cover sheet is on. A 46-character
                        // title makes the field vibrate and stops here, while exactly 45
                        // characters passes.
                        if (
                            addCoverSheetSwitch.isChecked &&
                            coverSheetTitleEdit.text.toString().length > TITLE_LENGTH
                        ) {
                            coverSheetTitleLayout.vibrate()
                            return@launch
                        }

                        // The title text is passed even when the cover sheet is off, alongside the
                        // switch values.
                        vm.handleAction(
                            optimiseForPrintSwitch.isChecked,
                            includeGoverningDocumentsSwitch.isChecked,
                            includeReflectionsSwitch.isChecked,
                            addCoverSheetSwitch.isChecked,
                            coverSheetTitleEdit.text?.toString(),
                        )
                    }
                }

                else -> Unit
            }
        }
    }

    /**
     * Turning on sets alpha to 0, makes the field visible and fades it to 1. Turning off starts at
     * alpha 1, fades to 0, then sets INVISIBLE, which keeps the layout space the field took.
     */
    private fun handleCoverSheetTitleVisibility(switchView: View, isSwitchOn: Boolean) {
        binding.coverSheetTitleLayout.apply {
            val switchOnAnimation: ViewPropertyAnimator.() -> Unit = { alpha(1f) }
            val switchOffAnimation: ViewPropertyAnimator.() -> Unit = { alpha(0f) }
            val viewToAnimate = this
            val prepViewAnimation = { view: View ->
                view.alpha = if (isSwitchOn) 0f else 1f
                view.visibility = View.VISIBLE
            }

            val endAction = { view: View ->
                view.visibility = if (!isSwitchOn) View.INVISIBLE else View.VISIBLE
            }

            viewToAnimate.animate().apply {
                prepViewAnimation(viewToAnimate)
                if (isSwitchOn) {
                    switchOnAnimation()
                } else {
                    switchOffAnimation()
                }

                withEndAction { endAction(viewToAnimate) }
            }.start()
        }
    }

    internal fun showExportingDialogAndDismiss() {
        // Only a FirstPageActivity host is handled. Under any other host the method returns
        // without even dismissing.
        val activity = requireActivity() as? FirstPageActivity ?: return

        // Runs in the activity's scope, so the coroutine outlives this dialog's dismissal. It then
        // waits 100 ms before opening the next dialog.
        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
            dismiss()
            delay(100)
            activity.showDownloadCenterDialog()
        }
    }

    internal fun showPrintDialogAndDismiss(objectId: String) {
        val activity = requireActivity() as? FirstPageActivity ?: return

        // Same sequence as the export path, but it opens the print dialog for the given object id.
        activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
            dismiss()
            delay(100)
            activity.showPrintDialog(objectId)
        }
    }

    private fun setSelectionButtonText(
        dateSpanStart: LocalDate,
        dateSpanEnd: LocalDate,
        selectedIndividualCount: Int,
    ) = binding.run {
        // A count of zero outlines the date selector. Any positive count moves the outline to the
        // individual selector.
        dateSelector.strokeWidth = if (selectedIndividualCount == 0) strokeWidth else 0
        fun FragmentBlogPortExportSelectionBinding.setDateSelectorText() {
            dateSelector.text = SpannedString(
                SpannableStringBuilder().apply {
                    val titleColorSpan = ForegroundColorSpan(getColor(R.color.primary_dark))
                    val titleLength = this.length
                    append(getString(R.string.tyra_date)).append('\n')
                    // The title and its newline get the primary_dark colour.
                    setSpan(titleColorSpan, titleLength, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                    val descRelativeSpan = RelativeSizeSpan(0.85f)
                    val descLength = this.length
                    val descriptionColorSpan = ForegroundColorSpan(getColor(R.color.text_dark))
                    // descLength and descriptionLength hold the same offset, just after the
                    // newline. Both spans cover only the formatted "start - end" range, which is
                    // drawn in text_dark at 0.85 size.
                    val descriptionLength = this.length
                    append(dateFormatter.format(dateSpanStart)).append(" - ")
                        .append(dateFormatter.format(dateSpanEnd))
                    setSpan(
                        descriptionColorSpan,
                        descriptionLength,
                        this.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                    setSpan(
                        descRelativeSpan,
                        descLength,
                        this.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
                    )
                },
            )
        }
        setDateSelectorText()

        individualSelector.strokeWidth = if (selectedIndividualCount > 0) strokeWidth else 0
        // Builds text such as the selector title plus a space in primary_dark, followed by "(3)"
        // in text_dark for three selected individuals. The builder is wrapped in an immutable
        // SpannedString.
        individualSelector.text = SpannedString(
            SpannableStringBuilder().apply {
                // Actual Title
                val titleColorSpan = ForegroundColorSpan(getColor(R.color.primary_dark))
                val titleLength = this.length
                append(getString(R.string.blog_export_individual_selector)).append(' ')
                setSpan(titleColorSpan, titleLength, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

                // Selected Count
                val countColorSpan = ForegroundColorSpan(getColor(R.color.text_dark))
                val countLength = this.length
                append("($selectedIndividualCount)")
                setSpan(countColorSpan, countLength, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            },
        )
    }

    companion object {
        /**
         * Used both as the counter maximum on the title field and as the limit checked in
         * handleAction. The counter alone does not stop longer input.
         */
        const val TITLE_LENGTH = 45
        const val TAG = "BlogPortExportSelectionFragment.TAG"
        const val SELECTION = "$TAG.SELECTION"
        /**
         * The selection is stored under SELECTION. The dialog is shown on the owner's parent
         * fragment manager, making it a sibling of the owner.
         */
        fun show(owner: Fragment, selection: BlogPortExportSelection) {
            BlogPortExportSelectionDialog()
                .apply {
                    arguments = bundleOf(SELECTION to selection)
                }
                .show(owner.parentFragmentManager, TAG)
        }
    }
}
