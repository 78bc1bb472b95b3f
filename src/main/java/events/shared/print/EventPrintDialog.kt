/*
 * A bottom sheet that lets the user choose event types, a date span, departments and staff-event
 * visibility, then asks EventPrintViewModel to print. The filter model and staff flag come from
 * the fragment arguments and are handed to the view model in onCreate, before any view exists.
 * Clicks and radio changes go to view model calls, and every vm.state emission redraws the
 * checkboxes, radio buttons, counts and custom-date fields, so the screen follows the view model's
 * state rather than keeping its own. When the view model emits on dismissAndOpenPrintDialog, the
 * sheet closes and the hosting activity opens its print dialog with the emitted id.
 */
package events.shared.print

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import custom.viewbinding.ViewBindingBottomSheetDialogFragment
import events.models.EventType
import events.shared.filter.EventsFilterDepartmentsAdapter
import events.shared.filter.EventsFilterModel
import events.shared.print.EventPrintViewModel.State
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import model.DepartmentSubClassSelectable
import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsPrintDialogFragmentBinding
import settings.screens.downloadcenter.showPrintDialog
import util.collectOnLifeCycle
import util.getDp
import util.setHeightPercent
import util.setUpSnackBar

class EventPrintDialog: ViewBindingBottomSheetDialogFragment<EventsPrintDialogFragmentBinding>(), View.OnClickListener {

	companion object {
		const val TAG = "EventPrintDialog.TAG"
		const val FILTER_MODEL = "EventPrintDialog.TAGfilterModel"
		const val IS_STAFF = "EventPrintDialog.TAGis_staff"

		/**
		 * The dialog goes on the caller's parentFragmentManager, the same manager that holds the
		 * calling fragment, not that fragment's child manager.
		 */
		fun show(fragment: Fragment, filterModel: EventsFilterModel, isStaff: Boolean): EventPrintDialog {
			return newInstance(filterModel, isStaff).apply {
				show(fragment.parentFragmentManager, TAG)
			}
		}

		/**
		 * bundleOf throws IllegalArgumentException for value types a Bundle cannot hold, so
		 * EventsFilterModel must be a type it accepts.
		 */
		fun newInstance(filterModel: EventsFilterModel, isStaff: Boolean): EventPrintDialog {
			return EventPrintDialog().apply {
				arguments = bundleOf(
					FILTER_MODEL to filterModel,
					IS_STAFF to isStaff,
				)
			}
		}
	}

	val vm: EventPrintViewModel by viewModels()
	/**
	 * A missing or wrongly typed argument throws IllegalStateException with the key as its
	 * message. It is first read in onCreate, so a dialog built without newInstance fails there.
	 */
	private val preFilter by lazy { requireNotNull(arguments?.get(FILTER_MODEL) as? EventsFilterModel) { FILTER_MODEL } }
	/**
	 * With no flag the dialog behaves as non-staff, which hides the department card.
	 */
	private val isStaff by lazy { arguments?.get(IS_STAFF) as? Boolean ?: false }
	/**
	 * BottomSheetBehavior.from throws unless the parent's layout params carry a
	 * BottomSheetBehavior, so this is first read in onViewCreated, once the root has a parent.
	 */
	private val behavior by lazy { BottomSheetBehavior.from(binding.root.parent as View) }
	private val dateFormatter by lazy { DateTimeFormatter.ofPattern("yyyy-MM-dd") }

	/**
	 * The map is keyed by view so that onClick can turn a clicked checkbox straight into its
	 * EventType. Its size, five, is the total shown in the type count.
	 */
	private val typeMap by lazy {
		mapOf(
			binding.typeInformation to EventType.INFORMATION,
			binding.typeImportantInformation to EventType.IMPORTANT_INFORMATION,
			binding.typeBookMeeting to EventType.BOOK_MEETING,
			binding.typeGroupMeeting to EventType.GROUP_MEETING,
			binding.typeActivity to EventType.ACTIVITY,
		)
	}

	/**
	 * The first read also attaches the adapter and a vertical layout manager to the recycler view,
	 * which happens in setDepartments. Row changes go back through vm.updateListOfDepartments.
	 */
	private val departmentsAdapter by lazy {
		EventsFilterDepartmentsAdapter(vm::updateListOfDepartments).also {
			binding.departmentRecyclerView.run {
				adapter = it
				layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
				setHasFixedSize(false)
			}
		}
	}

	/**
	 * This runs on every fragment creation, including recreation, while the viewModels() instance
	 * can outlive the fragment.
	 */
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setStyle(STYLE_NORMAL, R.style.BaseBottomSheetDialogSketchStyle)
		setCancelable(true)
		vm.setInitData(
			preFilter = preFilter,
			isStaff = isStaff,
		)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		setSafeBinding(
			binding = EventsPrintDialogFragmentBinding.inflate(inflater, container, false),
		)
		if (!isStaff) {
			binding.departmentCardView.visibility = View.GONE
		}
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The sheet opens fully expanded at 95% of the height and cannot be dragged, so it never
		// sits half-collapsed. On tablets its width is capped at 600dp.
		view.setHeightPercent(0.95)
		behavior.run {
			isDraggable = false
			state = BottomSheetBehavior.STATE_EXPANDED
			if (requireContext().resources.getBoolean(R.bool.isTablet)) {
				maxWidth = getDp(600)
			}
		}
		initListeners()
		initObservers()
	}

	private fun initListeners() {
		typeMap.keys.forEach { it.setOnClickListener(this) }
		binding.run {
			// Programmatic checks made in setSelectedTimeSpan also reach this listener, which then
			// sends the same span back. For Custom, an existing Custom in the state is reused, so
			// dates already picked survive reselecting the button, and an empty Custom() is used
			// only when none exists.
			selectTimeSpanRadioGroup.setOnCheckedChangeListener { _, checkedId ->
				val newSpan: State.DateSpan? = when (checkedId) {
					dateThisWeek.id -> State.DateSpan.ThisWeek
					dateNextWeek.id -> State.DateSpan.NextWeek
					dateThisMonth.id -> State.DateSpan.ThisMonth
					dateNextMonth.id -> State.DateSpan.NextMonth
					dateCustom.id -> (vm.state.value.dateSpanSelected as? State.DateSpan.Custom).let {
						if (it != null) it
						else State.DateSpan.Custom()
					}

					else -> null
				}
				if (newSpan != null) vm.checkDateSpan(newSpan)
			}
			staffOnlyOptionsRadioGroup.setOnCheckedChangeListener { _, id ->
				if (id == excludeStaffEventsRb.id) {
					vm.updateStaffVisibility(EventsStaffVisibility.NONE_STAFF_EVENTS)
				} else if (id == includeStaffEventsRb.id) {
					vm.updateStaffVisibility(EventsStaffVisibility.ALL_EVENTS)
				} else if (id == onlyStaffEventsRb.id) {
					vm.updateStaffVisibility(EventsStaffVisibility.ONLY_STAFF_EVENTS)
				}
			}
			toDate.setOnClickListener(this@EventPrintDialog)
			fromDate.setOnClickListener(this@EventPrintDialog)
			printButton.setOnClickListener(this@EventPrintDialog)
			typeLabelContainer.setOnClickListener(this@EventPrintDialog)
			departmentLabelContainer.setOnClickListener(this@EventPrintDialog)
			departmentToggleButton.setOnClickListener(this@EventPrintDialog)
		}
	}

	private fun initObservers() {
		setUpSnackBar(vm.snackbar, isDialog = true)
		// Debounce emits a value only after 300 ms without a newer one. A load that flips true and
		// then false within 300 ms emits only false, so the bar never flashes for short loads.
		vm.isLoading.debounce(300L).collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
			binding.loadingBar.visibility = if (it) View.VISIBLE else View.GONE
		}
		// Each emission redraws every section. The department list and staff card follow the
		// state's isStaff flag, while the staff radio group follows the argument flag.
		vm.state.collectOnLifeCycle(this, Lifecycle.State.RESUMED) {
			if (it.isStaff) setDepartments(it.filter.departments)
			binding.staffSelectionCardView.visibility = if (it.isStaff) View.VISIBLE else View.GONE
			setSelectedTypes(it.typesSelected)
			setSelectedTimeSpan(it.dateSpanSelected)
			if (isStaff) setSelectedStaffVisibility(it.staffVisibility)
		}
		// The coroutine runs on the activity's scope so it keeps running after dismiss() ends this
		// fragment. The 100 ms delay lets the sheet close before the next dialog opens. With any
		// other host activity the event is dropped.
		vm.dismissAndOpenPrintDialog.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { id ->
			val activity = requireActivity() as? FirstPageActivity ?: return@collectOnLifeCycle
			activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
				dismiss()
				delay(100L)
				activity.showPrintDialog(id)
			}
		}
	}

	private fun setSelectedStaffVisibility(staffVisibility: EventsStaffVisibility) {
		when (staffVisibility) {
			EventsStaffVisibility.NONE_STAFF_EVENTS -> binding.excludeStaffEventsRb.isChecked = true
			EventsStaffVisibility.ONLY_STAFF_EVENTS -> binding.onlyStaffEventsRb.isChecked = true
			EventsStaffVisibility.ALL_EVENTS -> binding.includeStaffEventsRb.isChecked = true
			else -> {}
		}
	}

	override fun onClick(view: View) {
		if (view == binding.printButton) {
			vm.print()
		} else if (view == binding.typeLabelContainer) {
			handleTypeCardVisibility(view)
		} else if (view == binding.departmentLabelContainer) {
			handleDepartmentCardVisibility(view)
		} else if (view == binding.departmentToggleButton) {
			vm.handleDepartmentAllToggle()
		} else if (view == binding.fromDate) {
			askForDate(false)
		} else if (view == binding.toDate) {
			askForDate(true)
		} else {
			typeMap[view]?.let {
				vm.checkType(it)
			}
		}
	}

	private fun askForDate(isToDate: Boolean) {
		val currentSpan = vm.state.value.dateSpanSelected
		var calendarConstraint: CalendarConstraints? = null
		val customSpan = (currentSpan as? State.DateSpan.Custom)
		// Picker days are UTC-midnight millis and the forward validator accepts days at or after
		// its point. Given a start day D, the point is noon of D-1, so D's midnight passes and the
		// earliest selectable day is D itself.
		if (isToDate && customSpan?.startDate != null) {
			calendarConstraint = CalendarConstraints.Builder()
				.setValidator(
					DateValidatorPointForward.from(
						// one day back so the start date itself stays selectable
						customSpan.startDate.minusDays(1).atTime(12, 0).toInstant(ZoneOffset.UTC)
							.toEpochMilli()
					)
				).build()
		} else if (!isToDate && customSpan?.endDate != null) {
			// The backward validator accepts days at or before its point. With noon of end day E
			// as the point, E's midnight passes and E+1's fails, so E is the latest selectable
			// day.
			calendarConstraint = CalendarConstraints.Builder()
				.setValidator(
					DateValidatorPointBackward.before(
						customSpan.endDate.atTime(12, 0)
							.toInstant(ZoneOffset.UTC)
							.toEpochMilli()
					)
				).build()
		}

		val title = requireContext().getString(
			if (isToDate) R.string.tyra_to_cap
			else R.string.tyra_from
		)
		// The picker opens on the matching end of an existing custom span, otherwise on today as
		// given by the system time zone.
		val selectionDate =
			customSpan?.let {
				if (isToDate) it.endDate else it.startDate
			} ?: LocalDate.now()

		val picker = MaterialDatePicker.Builder.datePicker()
			.setTitleText(title)
			.setTheme(R.style.AbsenceCalendarTheme)
			.setCalendarConstraints(calendarConstraint)
			.setSelection(selectionDate.atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli())
			.setPositiveButtonText(R.string.tyra_ok)
			.setNegativeButtonText(R.string.tyra_cancel)
			.build()
		picker.show(parentFragmentManager, "UploadFragment.DatePicker.TAG")
		picker.addOnPositiveButtonClickListener {
			// The conversion back uses UTC as well, so the LocalDate equals the day tapped.
			val newDate = Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()
			vm.setSelectedDate(isToDate, newDate)
		}
	}

	/**
	 * Null entries are left out of both counts but are still passed to the adapter. Two selected
	 * out of five non-null entries give "2" and "5".
	 */
	private fun setDepartments(departments: List<DepartmentSubClassSelectable?>) {
		binding.departmentCount.text =
			getString(
				R.string.ss12k_nr1_of_nr2,
				departments.count { it != null && it.isSelected }.toString(),
				departments.count { it != null }.toString(),
			)

		departmentsAdapter.submitList(departments)
	}

	/**
	 * The second number is always the size of typeMap, five, whatever the state holds.
	 */
	private fun setSelectedTypes(typesSelected: Set<EventType>) {
		binding.selectTypeCount.text = getString(
			R.string.ss12k_nr1_of_nr2,
			typesSelected.count().toString(),
			typeMap.count().toString(),
		)

		typeMap.forEach {
			it.key.isChecked = typesSelected.contains(it.value)
		}
	}

	private fun setSelectedTimeSpan(dateSpanSelected: State.DateSpan) {
		val selectedButton = when (dateSpanSelected) {
			State.DateSpan.ThisWeek -> binding.dateThisWeek
			State.DateSpan.NextWeek -> binding.dateNextWeek
			State.DateSpan.ThisMonth -> binding.dateThisMonth
			State.DateSpan.NextMonth -> binding.dateNextMonth
			is State.DateSpan.Custom -> {
				setCustomTimeSpan(dateSpanSelected.startDate, dateSpanSelected.endDate)
				binding.dateCustom
			}
		}
		animateCustomGroup(
			isShow = dateSpanSelected is State.DateSpan.Custom,
			(dateSpanSelected as? State.DateSpan.Custom)
		)
		// The guard avoids setting checked on a button that already is, since checking an
		// unchecked one goes through the group listener back to the view model.
		if (!selectedButton.isChecked) selectedButton.isChecked = true
	}

	/**
	 * An unset date shows its placeholder label at half opacity and hides its header.
	 */
	private fun setCustomTimeSpan(startDate: LocalDate?, endDate: LocalDate?) {
		binding.fromDate.run {
			text = startDate?.format(dateFormatter) ?: context.getString(R.string.tyra_from)
			alpha = if (startDate != null) 1f else 0.5f
		}
		binding.fromDateHeader.visibility = if (startDate != null) View.VISIBLE else View.GONE
		binding.toDate.run {
			text = endDate?.format(dateFormatter) ?: context.getString(R.string.tyra_to_cap)
			alpha = if (endDate != null) 1f else 0.5f
		}
		binding.toDateHeader.visibility = if (endDate != null) View.VISIBLE else View.GONE
	}

	private fun handleTypeCardVisibility(view: View) {
		// Each click toggles the type list, and the arrow flips 180 degrees on the X axis to point
		// the other way.
		val willBeVisible = binding.typeFlow.visibility != View.VISIBLE
		binding.typeFlow.visibility = if (willBeVisible) View.VISIBLE else View.GONE
		binding.selectTypeArrow.animate().rotationX(if (willBeVisible) 180F else 0F).start()
	}

	private fun handleDepartmentCardVisibility(view: View) {
		// Same toggle as the type card, applied to the department list and its arrow.
		val willBeVisible = binding.departmentListContainer.visibility != View.VISIBLE
		binding.departmentListContainer.visibility = if (willBeVisible) View.VISIBLE else View.GONE
		binding.departmentArrow.animate().rotationX(if (willBeVisible) 180F else 0F).start()
	}

	private fun animateCustomGroup(isShow: Boolean, customState: State.DateSpan.Custom?) {
		// Nothing happens when the group is already in the requested state, so repeated emissions
		// with the same span do not restart the fade.
		if ((binding.customGroup.visibility == View.VISIBLE) == isShow) return

		// The group stays visible during a hide so the fade-out can be seen. On show both fields
		// start at 0 and fade to 0.5 if their date is unset or 1 if set.
		binding.customGroup.visibility = View.VISIBLE
		binding.toDate.alpha = if (isShow) 0F else if (customState?.endDate == null) .5F else 1F
		binding.fromDate.alpha = if (isShow) 0F else if (customState?.startDate == null) .5F else 1F

		binding.toDate.animate()
			.alpha(if (isShow) (if (customState?.endDate == null) .5F else 1F) else 0F)
			.withStartAction {
				// On hide the headers disappear at once, and the group is only set GONE when the
				// fade ends.
				if (!isShow) {
					binding.toDateHeader.visibility = View.GONE
					binding.fromDateHeader.visibility = View.GONE
				}
			}
			.withEndAction {
				if (!isShow) binding.customGroup.visibility = View.GONE
			}
			.start()
		binding.fromDate.animate().alpha(if (isShow) (if (customState?.startDate == null) .5F else 1F) else 0F).start()
	}
}
