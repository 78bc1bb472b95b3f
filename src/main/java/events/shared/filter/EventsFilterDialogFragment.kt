/*
 * Edits an events filter in a bottom sheet and returns it to the caller through the fragment
 * result API. The companion's show puts the model and the list-view flag into the arguments, and
 * the view model is built from them on first use. Row taps and buttons go to
 * EventsFilterViewModel, which publishes updatedFilter and tagItems; the observers redraw the
 * lists and the "x of y" counts from those flows while the sheet is resumed. Save posts whatever
 * updatedFilter holds at that moment under RESULT_KEY, while cancel and any other dismissal post
 * nothing.
 */
package events.shared.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.datepicker.MaterialDatePicker
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsFilterDialogFragmentBinding
import util.collectOnLifeCycle
import util.extraNotNull
import util.setUpSnackBar
import util.viewModelProvider

/**
 * Filter of the events calendar and of the staff overviews: event types, departments, tags, a
 * date span (list view only) and, for admins, "god mode". Save posts the edited filter under
 * TAGresultKey; cancel closes without a result.
 */
class EventsFilterDialogFragment : ViewBindingBottomSheetDialogFragment<EventsFilterDialogFragmentBinding>() {

    /**
     * Read from the arguments that the companion's show always fills.
     */
    private val eventsFilterModel: EventsFilterModel by extraNotNull(FILTER_MODEL)
    /**
     * Missing means false, which hides the date span fields below.
     */
    private val isSearchInput: Boolean by extraNotNull(IS_SEARCH_INPUT, false)

    /**
     * Created on first access, after the arguments are in place, so the lazy argument reads above
     * have values to pass.
     */
    private val vm: EventsFilterViewModel by viewModelProvider {
        EventsFilterViewModel(requireContext(), eventsFilterModel, isSearchInput)
    }

    /**
     * Lazy fields live as long as the fragment instance, so a recreated view gets the same
     * adapters back; each forwards row taps to the view model.
     */
    private val typesAdapter by lazy { EventsFilterTypesAdapter { vm.updateListOfTypes(it) } }
    private val departmentsAdapter by lazy { EventsFilterDepartmentsAdapter { vm.updateListOfDepartments(it) } }
    private val tagsAdapter by lazy { EventsFilterTagsAdapter { vm.onTagClicked(it) } }

    /**
     * Built once and used for both the from and the to field.
     */
    private val dateFormatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setSafeBinding(EventsFilterDialogFragmentBinding.inflate(inflater, container, false))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
        // attached to two RecyclerViews.
        binding.typeRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.typeRecyclerView.adapter = typesAdapter
        binding.departmentRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.departmentRecyclerView.adapter = departmentsAdapter
        binding.tagRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.tagRecyclerView.adapter = tagsAdapter

        // The date span is only offered in the list view.
        binding.timeSpanCardView.isVisible = isSearchInput
        binding.selectTimespanLabel.isVisible = isSearchInput
        binding.adminGodModeView.isVisible = eventsFilterModel.showGodMode
        // The switch is set before initListeners attaches its listener, so this initial state does
        // not reach updateGodMode.
        binding.godmodeSwitch.isChecked = eventsFilterModel.isGodMode

        // Observers are set up before listeners, so the lists hold data before any tap can reach
        // the view model.
        initObservers()
        initListeners()
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar, true)

        // Collected only while resumed; the spinner follows the view model's loading state.
        vm.isLoading.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
            binding.progressBar.isVisible = it
        }

        vm.updatedFilter.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { filter ->
            typesAdapter.submitList(filter.eventTypes.filterNotNull())
            // The list drops null types, but the total still counts them: three entries with one
            // null and one selected show two rows and read "1 of 3".
            binding.typeCount.text = getString(
                R.string.ss12k_nr1_of_nr2,
                filter.eventTypes.count { it?.isSelected == true }.toString(),
                filter.eventTypes.size.toString(),
            )
            departmentsAdapter.submitList(filter.departments.filterNotNull())
            // Same rule as for types: null departments are hidden from the list but still counted
            // in the total.
            binding.departmentCount.text = getString(
                R.string.ss12k_nr1_of_nr2,
                filter.departments.count { it?.isSelected == true }.toString(),
                filter.departments.size.toString(),
            )
            // A null date leaves the field empty, because setText receives null.
            binding.fromDateInput.setText(filter.startDate?.format(dateFormatter))
            binding.toDateInput.setText(filter.endDate?.format(dateFormatter))
        }

        vm.tagItems.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { items ->
            tagsAdapter.submitList(items)
            // Each item's second part holds that group's tags, and the counts run over all groups
            // together: groups of 2 and 3 tags with 1 selected read "1 of 5".
            val tags = items.flatMap { it.second }
            binding.tagCount.text = getString(
                R.string.ss12k_nr1_of_nr2,
                tags.count { it.isSelected }.toString(),
                tags.size.toString(),
            )
        }
    }

    private fun initListeners() {
        binding.filterCancelButton.setOnClickListener { dismiss() }
        binding.filterSaveButton.setOnClickListener { saveAndDismiss() }

        binding.typeToggleButton.setOnClickListener { vm.toggleTypes() }
        binding.departmentToggleButton.setOnClickListener { vm.toggleDepartments() }
        // Types and departments toggle, while the tag button always selects all tags.
        binding.tagToggleButton.setOnClickListener { vm.selectAllTags() }

        // Opening and closing a section only changes the views, and the view model is not told.
        binding.typeLabelContainer.setOnClickListener {
            toggleSection(binding.typeListContainer, binding.typeArrow)
        }
        binding.departmentLabelContainer.setOnClickListener {
            toggleSection(binding.departmentListContainer, binding.departmentArrow)
        }
        binding.tagLabelContainer.setOnClickListener {
            toggleSection(binding.tagListContainer, binding.tagArrow)
        }

        binding.fromDateInput.setOnClickListener {
            // The picker opens on the current start date, or on today when none is set.
            showDatePicker(false, vm.updatedFilter.value.startDate ?: LocalDate.now())
        }
        binding.toDateInput.setOnClickListener {
            showDatePicker(true, vm.updatedFilter.value.endDate ?: LocalDate.now())
        }

        binding.godmodeSwitch.setOnCheckedChangeListener { _, isChecked -> vm.updateGodMode(isChecked) }
    }

    /**
     * Flips the section's visibility and turns its arrow to 180 degrees when open and 0 when
     * closed, animating from wherever it currently is.
     */
    private fun toggleSection(container: View, arrow: View) {
        val show = !container.isVisible
        container.isVisible = show
        arrow.animate().rotation(if (show) 180F else 0F).start()
    }

    /**
     * MaterialDatePicker works in UTC epoch milliseconds. The date is sent at noon UTC and read
     * back in UTC, so the chosen calendar day arrives unchanged.
     */
    private fun showDatePicker(isToDate: Boolean, selectionDate: LocalDate) {
        val picker = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.AbsenceCalendarTheme)
            .setSelection(selectionDate.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli())
            .setPositiveButtonText(R.string.tyra_ok)
            .setNegativeButtonText(R.string.tyra_cancel)
            .build()
        picker.show(parentFragmentManager, "EventsFilterDialogFragment.DatePicker.TAG")
        // Only the OK button changes the filter; cancelling the picker leaves the date as it was.
        picker.addOnPositiveButtonClickListener {
            val newDate = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
            if (isToDate) vm.updateToDate(newDate) else vm.updateFromDate(newDate)
        }
    }

    private fun saveAndDismiss() {
        // The filter is read at the moment of the tap, so edits still in the view model go into
        // the result.
        setFragmentResult(RESULT_KEY, bundleOf(FILTER_MODEL_RESULT to vm.updatedFilter.value))
        dismiss()
    }

    companion object {
        const val TAG = "EventsFilterDialogFragment.TAG"
        /**
         * Public so that the caller can register its result listener under this key and read
         * FILTER_MODEL_RESULT from the bundle.
         */
        const val RESULT_KEY = "EventsFilterDialogFragment.TAGresultKey"
        const val FILTER_MODEL_RESULT = "EventsFilterDialogFragment.TAGfilterModel"
        private const val FILTER_MODEL = "EventsFilterDialogFragment.TAGinFilterModel"
        private const val IS_SEARCH_INPUT = "EventsFilterDialogFragment.TAGisSearchInput"

        /**
         * Sets the arguments before showing, so the lazy reads in the new instance find them.
         */
        fun show(
            fragment: Fragment,
            eventsFilterModel: EventsFilterModel,
            isSearchInput: Boolean,
        ): EventsFilterDialogFragment = EventsFilterDialogFragment().apply {
            arguments = bundleOf(
                FILTER_MODEL to eventsFilterModel,
                IS_SEARCH_INPUT to isSearchInput,
            )
            // The result goes to the fragment's parent fragment manager, where it listens.
            show(fragment.parentFragmentManager, TAG)
        }
    }
}
