/*
 * Shows a bottom-sheet dialog where the user picks a publish-date range, departments and tags for
 * a blog filter, and returns the chosen BlogFilterModel through the fragment result API. The
 * destination type, starting filter model and hide-department flag travel in the arguments bundle;
 * onViewCreated hands them to BlogFilterViewModel, which holds the filter state. The view model's
 * flows feed the two list adapters, the count labels, the date card and the progress bar, and the
 * dialog's clicks call back into the view model. When the view model reports the filter as saved,
 * setDialogResult reads the latest cached values, posts them under RESULT_KEY and dismisses the
 * dialog.
 */
package documentation.filter

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.MaterialDatePicker
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.debounce
import kotlin.math.roundToInt
import model.Department
import model.DestType
import model.Tag
import schedule.DividerItemDecoration
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.BlogFilterDialogFragmentBinding
import galrotro.SnackBarMessage
import user_role.RealmController
import util.collectOnLifeCycle
import util.getNow
import util.toLocalDate

class BlogFilterDialogFragment :
    ViewBindingBottomSheetDialogFragment<BlogFilterDialogFragmentBinding>() {

    /**
     * Bundle keys and result identifiers; RESULT_KEY and BLOG_FILTER_MODEL are public because a
     * listener needs both to read the result bundle.
     */
    companion object {
        private const val BLOG_FILTER_DEST_TYPE = "blog_filter_dest_type"
        const val BLOG_FILTER_MODEL: String = "blogFilterModel"
        private const val BLOG_FILTER_HIDE_DEP = "blog_filter_hide_Dep"
        const val RESULT_KEY = "BlogFilterDialogFragment.RESULT_KEY"
        const val TAG = "BlogFilterDialogFragment.TAG"
        fun newInstance(
            destType: DestType?,
            filterModel: BlogFilterModel?,
            hideDepartment: Boolean = false
        ) =
            BlogFilterDialogFragment().apply {
                // All three values always go into the bundle, including a null destType or
                // filterModel, so hideDepartment always finds its key when the dialog is created
                // this way.
                arguments = bundleOf(
                    BLOG_FILTER_DEST_TYPE to destType,
                    BLOG_FILTER_MODEL to filterModel,
                    BLOG_FILTER_HIDE_DEP to hideDepartment
                )
            }

        /**
         * Builds the dialog, shows it under TAG and returns the instance to the caller.
         */
        fun show(
            fragmentManager: FragmentManager,
            destType: DestType?,
            filterModel: BlogFilterModel?,
            hideDepartment: Boolean = false
        ): BlogFilterDialogFragment {
            val editDia = newInstance(destType, filterModel, hideDepartment)
            editDia.show(fragmentManager, TAG)

            return editDia
        }
    }

    private lateinit var adapterOfDepartments: BlogFilterDepartmentsAdapter
    private lateinit var adapterOfTags: BlogFilterTagsAdapter

    /**
     * Scoped to this fragment by viewModels(), so the filter state lasts only as long as the
     * dialog fragment.
     */
    private val viewModel: BlogFilterViewModel by viewModels()

    private var defaultDateFrom: LocalDate? = null
    private var defaultDateTo: LocalDate? = null

    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    /**
     * Read once on first access; a missing or non-Boolean argument throws IllegalArgumentException
     * instead of falling back to a default.
     */
    private val hideDepartment: Boolean by lazy {
        arguments?.get(BLOG_FILTER_HIDE_DEP) as? Boolean
            ?: throw IllegalArgumentException(BLOG_FILTER_HIDE_DEP)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialog)
    }

    // Filter state, default to last 12 months
    private var defaultFilteredDateFrom: LocalDate = LocalDate.now().minusMonths(12)
    private var defaultFilteredDateTo: LocalDate = LocalDate.now()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView: View = inflater.inflate(
            R.layout.blog_filter_dialog_fragment,
            container,
            false
        )
        // The binding must be set before setupDialogHeight, which writes the minimum height of the
        // sheet's parent view through it.
        setSafeBinding(BlogFilterDialogFragmentBinding.bind(rootView))
        resetPublishDateFilter()
        setupDialogHeight(dialog as BottomSheetDialog)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.mDestType = arguments?.get(BLOG_FILTER_DEST_TYPE) as? DestType
        viewModel.updateBlogFilterModel(
            arguments?.get(BLOG_FILTER_MODEL) as? BlogFilterModel
        )
        val currentUserRole = RealmController.mCurrentUserRole
        if (currentUserRole != null) {
            viewModel.updateGuardianKid(
                if (!currentUserRole.isStaff) currentUserRole.kidSubClass else null
            )
        }
        setObservers()
        initViews()
        initDepartmentsAdapter()
        initTagsAdapter()
    }

    /**
     * Peek height, maximum height and the parent's minimum height all use 80% of the display
     * height, so the sheet opens at that size. On a 2000 px display each value is 1600.
     */
    private fun setupDialogHeight(dialog: BottomSheetDialog) {
        val screenHeight = Resources.getSystem().displayMetrics.heightPixels
        dialog.behavior.let {
            it.peekHeight = (screenHeight * 0.8).roundToInt()
            it.maxHeight = (screenHeight * 0.8).roundToInt()
        }
        binding.blogFilterBottomSheetParent.minimumHeight = (screenHeight * 0.8).roundToInt()
    }

    /**
     * Moves the calendar to the first day of January and then back four years, so on any day of a
     * given year the start is 1 January four years earlier. That start is converted with the time
     * zone from RealmController, and today becomes the end.
     */
    private fun resetPublishDateFilter() {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.MONTH, 0)
        calendar.add(Calendar.YEAR, -4)
        val startDate = calendar.time
        val dateFrom = startDate.toLocalDate(RealmController.currentTimeZone)
        val today = LocalDate.now()
        defaultDateFrom = dateFrom
        defaultDateTo = today
    }

    private fun setObservers() {
        // Hides the progress bar once any non-null department list arrives, independent of the
        // debounced loading flag below.
        viewModel.departments.observe(viewLifecycleOwner) { list ->
            if (list != null) {
                binding.progressBar.visibility = View.GONE
            }
        }
        // Flows are collected with Lifecycle.State.RESUMED. onViewCreated sets up the adapters
        // right after this call, before the fragment reaches RESUMED, so the lateinit adapters are
        // ready when the first lists arrive.
        viewModel.allDepartments.collectOnLifeCycle(
            this, Lifecycle.State.RESUMED,
            FlowCollector {
                updateDepartmentsAdapter(it.filterNotNull())
            })
        viewModel.allTags.collectOnLifeCycle(
            this, Lifecycle.State.RESUMED,
            FlowCollector {
                updateTagsAdapter(it.filterNotNull())
            })
        viewModel.selectedDateRange.collectOnLifeCycle(
            this, Lifecycle.State.RESUMED,
            FlowCollector { date ->
                updateDateCardView(date)
            })
        // debounce(500) passes a loading value on only after 500 ms with no newer value, so a
        // quick true-then-false toggle never shows the bar.
        viewModel.isLoading.debounce(500).collectOnLifeCycle(
            this, Lifecycle.State.RESUMED,
            FlowCollector { updateProgressBar(it) })

        // The result is sent only when the view model reports true; a false emission does nothing.
        viewModel.isDepartmentsFilterSaved.observe(viewLifecycleOwner) { isSaved ->
            if (isSaved) {
                setDialogResult()
            }
        }

        viewModel.mSnackBarMessage.observe(this, object :
            SnackBarMessage.SnackbarObserver {
            override fun onNewMessage(snackbarMessageResourceId: String, color: Int) {
                SnackbarManager.show(
                    Snackbar.with(activity)
                        .text(snackbarMessageResourceId)
                        .textColor(Color.WHITE)
                        .color(color)
                        .type(SnackbarType.MULTI_LINE)
                )
            }
        })
    }


    /**
     * guardiansKid's replay cache is read here, after onViewCreated has already called
     * updateGuardianKid. The department section is shown only when it is not hidden by argument
     * and no guardian's kid is set.
     */
    private fun initViews() {

        binding.apply {
            departmentsViewGroup.visibility = View.GONE
            tagsViewGroup.visibility = View.GONE
            departmentFilterContainer.visibility =
                if (!hideDepartment
                    && viewModel.guardiansKid.replayCache.firstOrNull() == null
                ) View.VISIBLE else View.GONE

            dateFilterChosenDates.text =
                getString(R.string.blog_filter_date_not_selected)
            dateFilterResetButton.visibility = View.INVISIBLE

            val isTablet = requireContext().resources.getBoolean(R.bool.isTablet)
            // setPadding takes raw pixels, so tablets get 120 px and other devices 16 px of
            // horizontal padding.
            if (isTablet) {
                blogFilterScrollView.setPadding(120, 0, 120, 0)
            } else
                blogFilterScrollView.setPadding(16, 0, 16, 0)

            blogFilterSaveButton.setOnClickListener {
                viewModel.saveFilter()
            }

            blogFilterCancelButton.setOnClickListener {
                dismiss()
            }

            dateFilterClickContainer.setOnClickListener {
                showDatePickerDialog()
            }

            // Clearing the range also clears the default-range flag, so the date card goes back to
            // the "not selected" text with the reset button hidden.
            dateFilterResetButton.setOnClickListener {
                viewModel.updateIsFilterDefaultDateRangeApplied(false)
                viewModel.updateDateRange(null to null)
            }

            // Each header click flips the list between VISIBLE and GONE, and the arrow is then
            // chosen from the new visibility: collapse when open, expand when closed.
            departmentFilterCardLabelContainer.setOnClickListener {
                departmentsViewGroup.visibility =
                    if (departmentsViewGroup.visibility == View.VISIBLE) View.GONE
                    else View.VISIBLE
                departmentFilterCardArrow.setImageDrawable(
                    if (departmentsViewGroup.visibility == View.VISIBLE) AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.collapse_arrow
                    )
                    else AppCompatResources.getDrawable(
                        requireContext(), R.drawable.expand_arrow
                    )
                )
            }

            tagFilterCardLabelContainer.setOnClickListener {
                tagsViewGroup.visibility = if (tagsViewGroup.visibility == View.VISIBLE) View.GONE
                else View.VISIBLE
                tagFilterCardArrow.setImageDrawable(
                    if (tagsViewGroup.visibility == View.VISIBLE) AppCompatResources.getDrawable(
                        requireContext(),
                        R.drawable.collapse_arrow
                    )
                    else AppCompatResources.getDrawable(
                        requireContext(), R.drawable.expand_arrow
                    )
                )
            }

            // Both toggle buttons call the same view model method and pass the clicked view, so
            // the view model gets the view that was tapped.
            departmentFilterToggleButton.setOnClickListener {
                viewModel.toggleIsAllChecked(it)
            }
            tagFilterToggleButton.setOnClickListener {
                viewModel.toggleIsAllChecked(it)
            }
        }

    }


    private fun initDepartmentsAdapter() {
        // Each click on a department row is passed to the view model, and the updated list returns
        // through allDepartments.
        adapterOfDepartments = BlogFilterDepartmentsAdapter { model ->
            viewModel.updateListOfDepartments(model)
        }

        binding.departmentFilterRecyclerView.apply {
            adapter = adapterOfDepartments
        }

        binding.departmentFilterRecyclerView.layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )

        binding.departmentFilterRecyclerView.addItemDecoration(DividerItemDecoration(context))
    }

    private fun initTagsAdapter() {
        adapterOfTags = BlogFilterTagsAdapter { tag ->
            viewModel.toggleListOfTags(tag)
        }

        binding.tagFilterRecyclerView.apply {
            adapter = adapterOfTags
        }

        binding.tagFilterRecyclerView.layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        binding.tagFilterRecyclerView.addItemDecoration(DividerItemDecoration(context))
    }

    /**
     * A missing end formats to an empty string, so a half-open range counts as no selection.
     */
    private fun updateDateCardView(interval: Pair<LocalDate?, LocalDate?>) {
        val dateFromString = interval.first?.format(dateFormatter) ?: ""
        val dateToString = interval.second?.format(dateFormatter) ?: ""
        // Validation, text state depends on it
        if (dateFromString != "" && dateToString != "") {
            // Throws if isFilterDefaultDateRangeApplied holds null. When the default range is
            // applied the reset button stays hidden but keeps its space (INVISIBLE), so the layout
            // does not shift.
            binding.dateFilterResetButton.visibility =
                if (viewModel.isFilterDefaultDateRangeApplied.value!!) View.INVISIBLE else View.VISIBLE

            binding.dateFilterChosenDates.text = "$dateFromString - $dateToString"
        } else {
            binding.dateFilterResetButton.visibility = View.INVISIBLE
            binding.dateFilterChosenDates.text =
                getString(R.string.blog_filter_date_not_selected)
        }
    }

    /**
     * Runs on every tag emission and each time moves the 12-month default window back to end
     * today.
     */
    private fun updateTagsAdapter(newTagList: List<Tag>) {
        // Reset default filter
        defaultFilteredDateFrom = LocalDate.now().minusMonths(12)
        defaultFilteredDateTo = LocalDate.now()
        adapterOfTags.submitList(newTagList.toList())
        // Shows how many items are selected out of the total, counting an item only when selected
        // equals 1; with 3 of 10 tags selected the format string gets "3" and "10".
        binding.tagFilterCardCount.text =
            getString(
                R.string.ss12k_nr1_of_nr2,
                newTagList.count { it?.selected == 1 }.toString(),
                newTagList.size.toString()
            )
    }

    private fun updateDepartmentsAdapter(newDepartments: List<Department>) {
        adapterOfDepartments.submitList(newDepartments.toList())
        binding.departmentFilterCardCount.text =
            getString(
                R.string.ss12k_nr1_of_nr2,
                newDepartments.count { it?.selected == 1 }.toString(),
                newDepartments.size.toString()
            )
    }

    private fun updateProgressBar(isLoading: Boolean) {
        binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The validator allows only days up to the point given by getNow(), so ranges cannot reach
     * into the future.
     */
    private fun showDatePickerDialog() {
        val constraintsBuilderRange =
            CalendarConstraints.Builder()
                .setValidator(DateValidatorPointBackward.before(getNow()))
        val title = getString(R.string.blog_filter_choose_date_range)
        val builder =
            MaterialDatePicker.Builder.dateRangePicker()
                .setTitleText(title)
                .setTheme(R.style.AbsenceCalendarTheme)
                .setCalendarConstraints(constraintsBuilderRange.build())

        val dateRangePicker = builder.build()
        // The picker is shown on childFragmentManager, so it belongs to this dialog and not to the
        // host screen.
        dateRangePicker.show(childFragmentManager, "DATE_RANGE_PICKER")
        // The picker's start and end millis are UTC midnights and become dates in UTC. Choosing a
        // range also marks the default range as no longer applied.
        dateRangePicker.addOnPositiveButtonClickListener {
            val startDate: LocalDate =
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(it.first),
                    ZoneOffset.UTC
                ).toLocalDate()
            val endDate: LocalDate =
                LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(it.second),
                    ZoneOffset.UTC
                ).toLocalDate()
            // NOTE: Date range is applied, so default date range is unreachable
            viewModel.updateIsFilterDefaultDateRangeApplied(false)
            viewModel.updateDateRange(startDate to endDate)
        }

        // Cancelling closes the picker without touching the view model, so the previous range
        // stays as it was.
        dateRangePicker.addOnNegativeButtonClickListener { dateRangePicker.dismiss() }
    }

    /**
     * Reads the first value in each flow's replay cache. If a flow has not emitted yet, the dates
     * become null and the lists empty; the default-range flag throws if it is null.
     */
    private fun setDialogResult() {
        val blogFilterModel = BlogFilterModel(
            startDate = viewModel.selectedDateRange.replayCache.firstOrNull()?.first,
            endDate = viewModel.selectedDateRange.replayCache.firstOrNull()?.second,
            isDefaultFilterDateRangeApplied = viewModel.isFilterDefaultDateRangeApplied.value!!,
            departments = viewModel.allDepartments.replayCache.firstOrNull() ?: emptyList(),
            tags = viewModel.allTags.replayCache.firstOrNull() ?: emptyList(),
            guardiansKid = viewModel.guardiansKid.replayCache.firstOrNull()
        )
        // The result is posted before dismiss, and the host's listener for RESULT_KEY reads it
        // under BLOG_FILTER_MODEL.
        setFragmentResult(RESULT_KEY, bundleOf(BLOG_FILTER_MODEL to blogFilterModel))
        this.dismiss()
    }
}
