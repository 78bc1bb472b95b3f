/*
 * Presents a filter dialog for staff log statistics, covering a date range, a time-difference
 * threshold, a set of users and a visibility mode, and on save passes the choices to a
 * FilterCallback. The state lives in StaffLogStatFilterViewModel, which is seeded from the
 * arguments that newInstance writes. The dialog observes that view model's LiveData to redraw
 * itself and forwards every widget event back to it. onCreate resolves the callback and window
 * style, onCreateView binds the layout and hides the schedule-only parts, and onViewCreated wires
 * each section in turn. A single date picker edits either the start or the end of the range,
 * chosen by fromDateSelected, which setDateSelected toggles while also clamping the picker's
 * bounds.
 */
package talvirix.dialogs.staff_stat_filter

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.DatePicker
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.material.snackbar.Snackbar
import custom.LocalDateRange
import custom.rangeTo
import custom.viewbinding.ViewBindingDialogFragment
import base_data.BaseDataFactory
import live_data.SnackBarLiveData
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber
import java.time.LocalDate
import java.time.ZonedDateTime
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StaffLogStatFilterDialogBinding
import talvirix.enums.StaffLogStatVisibilityFilter
import util.DateTimeFormatters
import util.dismissOnMultiUserPin
import util.makeRoundedCorners
import util.setUpSnackBar
import util.toUTCDate

/**
 * Acts as the adapter's StaffLogStatFilterUserCallback, so user checkbox taps in the list come
 * back through updateSelection.
 */
class StaffLogStatFilterDialog :
    ViewBindingDialogFragment<StaffLogStatFilterDialogBinding>(),
    StaffLogStatFilterUserCallback {
    /**
     * Receiver of the final filter; it is called only from the save button, only when at least one
     * user is selected, and timeDifference may be null.
     */
    interface FilterCallback {
        fun updateFilter(
            dateRange: LocalDateRange,
            timeDifference: Int?,
            selectedUsers: List<User>,
            visibility: StaffLogStatVisibilityFilter
        )
    }

    /**
     * Set either by setTargetFragment or, after recreation, from the restored target fragment in
     * onCreate; while it is null, saving only dismisses the dialog.
     */
    private var callback: FilterCallback? = null

    /**
     * Falls back to true when the argument is missing or is not a Boolean, so schedule features
     * stay visible by default.
     */
    private val hasScheduleMod: Boolean by lazy {
        arguments?.get(HAS_SCHEDULE_MODE) as? Boolean ?: true
    }

    /**
     * Built through an inline factory so the fragment arguments can reach the constructor. The
     * provider is scoped to this fragment, so the arguments are read only when no view model
     * exists yet, and a recreated dialog keeps the edited state.
     */
    internal val vm: StaffLogStatFilterViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                StaffLogStatFilterViewModel(
                    context = requireContext(),
                    snackBarLiveData = SnackBarLiveData(requireContext()),
                    dateRange = run {
                        // The default range runs from one month before today through today and is
                        // used only when no DATERANGE argument is present.
                        val startDate = LocalDate.now().minusMonths(1)
                        val endDate = LocalDate.now()
                        startDate..endDate
                    }.let {
                        // A LocalDateRange passed in the arguments overrides the default computed
                        // above.
                        arguments?.get(DATERANGE) as? LocalDateRange ?: it
                    },
                    initSelectedUsers = arguments?.get(SELECTED_USERS) as? List<User>,
                    timeDifference = arguments?.get(TIME_DIFFERENCE) as? Int,
                    visibility = (
                        arguments?.get(VISIBILITY) as? StaffLogStatVisibilityFilter
                            ?: StaffLogStatVisibilityFilter.ALL
                        ),
                    userRoleData = BaseDataFactory.getBaseDataController(requireContext())
                        .userRoleData
                ) as T
        })[StaffLogStatFilterViewModel::class.java]
    }

    private lateinit var adapter: StaffLogStatFilterUserAdapter
    /**
     * When true, picker changes move the start of the range; when false, they move the end.
     */
    private var fromDateSelected = true

    /**
     * Created lazily because requireView only works once the view exists. The same instance is
     * reused, so the dismiss call in the overMaxDateSpann observer hides exactly the snackbar that
     * was shown.
     */
    private val overMaxDateSpanFilterSnackbar: Snackbar by lazy {
        Snackbar.make(
            requireView(), getString(R.string.staff_log_date_span_filter_over_max_error),
            Snackbar.LENGTH_INDEFINITE
        ).apply {
            view.setBackgroundColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.red_check_out_picker_color
                )
            )
            // The layout params are reassigned rather than only mutated, because setting them
            // through the view requests a new layout with the full width.
            view.layoutParams = view.layoutParams.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            // On tablets the snackbar gets rounded corners to match the rounded dialog root.
            if (requireContext().resources.getBoolean(R.bool.isTablet)) {
                view.makeRoundedCorners(32f)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The target fragment is restored after recreation, but setTargetFragment is not called again.
        @Suppress("DEPRECATION")
        (targetFragment as? FilterCallback)?.let { callback = it }
        dismissOnMultiUserPin()
        // setStyle only takes effect before the dialog is created, which is why it runs here.
        // Tablets get a minimum-width floating dialog and phones get a fullscreen one.
        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            setStyle(
                STYLE_NORMAL,
                android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth
            )
        } else {
            setStyle(
                STYLE_NORMAL,
                android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout is inflated and bound by hand so the tablet corners and schedule-mode hiding
        // are applied before the binding is handed to setSafeBinding.
        val view = inflater.inflate(R.layout.staff_log_stat_filter_dialog, container, false)
        val tempBinding = StaffLogStatFilterDialogBinding.bind(view)

        if (requireContext().resources.getBoolean(R.bool.isTablet)) {
            tempBinding.root.makeRoundedCorners(32f)
        }

        // Without schedule mode, the time-difference card and the schedule-log visibility option
        // are hidden; initVisibility also moves a SCHEDULE_LOG selection over to LOG.
        if (!hasScheduleMod) {
            tempBinding.timeFilterCard.isVisible = false
            tempBinding.visibilityScheduleLog.isVisible = false
        }
        setSafeBinding(tempBinding)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background lets the rounded corners of the root show instead of a
        // rectangular frame.
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)

        setUpSnackBar(vm.snackBarLiveData)

        // This is a one-shot listener. On the first pass with a non-zero size it removes itself
        // and stretches the user grid to the root's measured width.
        view.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (view.measuredWidth > 0 && view.measuredHeight > 0) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    views.staffLogStatFilterDialogUserRecyclerView.apply {
                        layoutParams = layoutParams.apply {
                            width = view.width
                            height = ViewGroup.LayoutParams.WRAP_CONTENT
                        }
                    }
                }
            }
        })

        // After the first real layout, the scroll view is pushed back to the top once, 100 ms
        // later on the lifecycle scope.
        views.rootScroll.run {
            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (this@run.measuredWidth > 0 && this@run.measuredHeight > 0) {
                        this@run.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        try {
                            lifecycleScope.launch {
                                delay(100) // Wait 100 ms before resetting the scroll position.
                                this@run.scrollY = 0
                            }
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }
            })
        }

        // initDateSpan reads vm.dateRange.value with a non-null assertion, which holds because the
        // view model is always constructed with a range.
        binding.apply {
            initButtonBar(this)
            initDateSpan(this)
            initTimeDifference(this)
            initUsers(this)
            initVisibility(this)
        }
    }

    private fun initButtonBar(binding: StaffLogStatFilterDialogBinding) {
        binding.staffLogStatFilterDialogCancelButton.setOnClickListener { dismiss() }
        binding.staffLogStatFilterDialogSaveButton.setOnClickListener {
            // selectedUsers holds pairs of an item exposing user and a selected flag; only the
            // flagged users are kept, for example 3 checked out of 8 gives a list of 3.
            val users = vm.selectedUsers.value?.filter { it.second }?.map { it.first.user }
            when {
                // With nothing selected, a red snackbar is shown and the dialog stays open, so the
                // callback never receives an empty user list.
                users.isNullOrEmpty() -> {
                    Snackbar.make(
                        binding.root,
                        R.string.staff_log_stat_filter_select_atleast_one_user,
                        Snackbar.LENGTH_LONG
                    ).apply {
                        view.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                        )
                        // View.foregroundTintList exists only from API 23, so older devices keep
                        // the default text tint.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            view.foregroundTintList = ColorStateList.valueOf(
                                ContextCompat.getColor(requireContext(), R.color.greyish_color)
                            )
                        }
                    }.show()
                }
                else -> {
                    // dateRange and visibilityFilter are asserted non-null because the view model
                    // is seeded with non-null defaults for both.
                    callback?.updateFilter(
                        vm.dateRange.value!!,
                        vm.timeDifference.value,
                        users,
                        vm.visibilityFilter.value!!
                    )
                    dismiss()
                }
            }
        }
    }

    private fun initDateSpan(binding: StaffLogStatFilterDialogBinding) {
        binding.staffLogStatFilterDialogFromLayout.setOnClickListener {
            setDateSelected(
                binding,
                true
            )
        }
        binding.staffLogStatFilterDialogToLayout.setOnClickListener {
            setDateSelected(
                binding,
                false
            )
        }
        // This is an initial cap at yesterday; setDateSelected below replaces both bounds for
        // whichever side is active.
        binding.staffLogStatFilterDialogDatePicker.maxDate = ZonedDateTime.now()
            .minusDays(1).toInstant().toEpochMilli()

        // Both labels are reformatted on every range change, whichever side the picker edited.
        vm.dateRange.observe(this) { range ->
            range?.let {
                binding.staffLogStatFilterDialogFrom.text = it.start.format(DateTimeFormatters.monthDateInYear)
                binding.staffLogStatFilterDialogTo.text =
                    it.endInclusive.format(DateTimeFormatters.monthDateInYear)
            }
        }

        // The picker's change listener adds 1 to the zero-based month before forwarding it, and
        // fromDateSelected decides which end of the range updateDate changes. setDateSelected,
        // called right after, repositions the picker with a zero-based month.
        vm.dateRange.value!!.start.let {
            binding.staffLogStatFilterDialogDatePicker.init(
                it.year,
                it.monthValue,
                it.dayOfMonth
            ) { _: DatePicker, year: Int, month: Int, dayOfMonth: Int ->
                vm.updateDate(fromDateSelected, year, month + 1, dayOfMonth)
            }
        }

        // The dialog opens with the start date active, which also applies the start-side picker
        // bounds.
        setDateSelected(binding, true)
    }

    private fun initTimeDifference(binding: StaffLogStatFilterDialogBinding) {
        // Both null and 0 mean no threshold; any other value, such as 15, is formatted into the
        // time-difference string.
        val updateLabel: (Int?) -> Unit = { difference ->
            val label = when (difference) {
                null, 0 -> getString(R.string.staff_log_stat_filter_no_filtering)
                else -> getString(R.string.staff_log_filter_time_difference, difference)
            }
            binding.staffLogStatFilterDialogSelectDifferenceText.text = label
        }

        // A null difference is shown as seekbar position 0.
        vm.timeDifference.observe(viewLifecycleOwner) {
            binding.staffLogStatFilterDialogDifferenceSeekbar.progress = it ?: 0
            updateLabel(it)
        }

        binding.staffLogStatFilterDialogDifferenceSeekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // While dragging, only the label follows the thumb. Changes that come from the
                // observer above arrive with fromUser false and are skipped, because that observer
                // already updated the label.
                if (fromUser) {
                    updateLabel(progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) { /* DO NOTHING */ }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The view model is updated once per drag, when the thumb is released; a null
                // seekBar passes null.
                vm.updateTimeDifference(seekBar?.progress)
            }
        })

        // While the span is over the maximum, the error snackbar stays up, save is disabled and
        // dimmed to half opacity, and the time card gets a red border with a 16 radius. A false
        // value reverses all three.
        vm.overMaxDateSpann.observe(this) { show ->
            show?.let {
                if (it) {
                    overMaxDateSpanFilterSnackbar.show()
                } else overMaxDateSpanFilterSnackbar.dismiss()

                binding.staffLogStatFilterDialogSaveButton.isEnabled = !it
                binding.staffLogStatFilterDialogSaveButton.alpha = if (it) 0.5f else 1f

                with(binding.timeCard) {
                    if (it) {
                        strokeColor = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
                        radius = 16f
                    } else {
                        strokeColor = Color.WHITE
                        radius = 0f
                    }
                }
            }
        }
    }

    private fun initUsers(binding: StaffLogStatFilterDialogBinding) {
        // The adapter receives this dialog as its selection callback; see updateSelection.
        adapter = StaffLogStatFilterUserAdapter(this)

        vm.selectedUsers.observe(this) {
            // Roles are reduced to user and flag pairs before being submitted to the adapter.
            it?.map { (role, selected) -> role.user to selected }?.let { users -> adapter.submitList(users) }
        }

        vm.numberOfSelectedUsers.observe(this) {
            it?.let { updateSelected(it) }
        }

        // When showSelectAll is true, the button offers "mark all"; otherwise it offers "uncheck
        // all". The click itself is resolved by chooseAllUsers in the view model.
        vm.showSelectAll.observe(this) { showSelectAll ->
            showSelectAll?.let {
                binding.staffLogStatFilterDialogSelectAllUsersButton.setText(
                    if (it) R.string.event_filter_mark_all else R.string.event_filter_uncheck_all
                )
            }
        }

        binding.staffLogStatFilterDialogSelectAllUsersButton.setOnClickListener {
            vm.chooseAllUsers()
        }

        binding.staffLogStatFilterDialogUserRecyclerView.run {
            setHasFixedSize(true)
            adapter = this@StaffLogStatFilterDialog.adapter

            // The column count comes from a resource, so it can differ between phone and tablet
            // layouts.
            layoutManager = GridLayoutManager(requireContext(), this.resources.getInteger(R.integer.multi_edit_user_staff_span_count))

            // Item change animations run with zero duration, so a toggled checkbox redraws at
            // once.
            itemAnimator?.changeDuration = 0
        }
    }

    private fun initVisibility(binding: StaffLogStatFilterDialogBinding) {
        // Checking a radio button here also fires the change listener set below, which writes the
        // same value back through updateVisibility.
        vm.visibilityFilter.observe(this) {
            when (it) {
                StaffLogStatVisibilityFilter.ALL -> binding.visbilityGroup.check(R.id.visibilityAll)
                StaffLogStatVisibilityFilter.SCHEDULE_LOG -> binding.visbilityGroup.check(R.id.visibilityScheduleLog)
                StaffLogStatVisibilityFilter.LOG -> binding.visbilityGroup.check(R.id.visibilityLog)
                else -> { /** Do nothing */ }
            }
        }

        binding.visbilityGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.visibilityAll -> vm.updateVisibility(StaffLogStatVisibilityFilter.ALL)
                R.id.visibilityScheduleLog -> vm.updateVisibility(StaffLogStatVisibilityFilter.SCHEDULE_LOG)
                R.id.visibilityLog -> vm.updateVisibility(StaffLogStatVisibilityFilter.LOG)
                else -> { /** Do nothing */ }
            }
        }

        // The schedule-log option is hidden without schedule mode, so an incoming SCHEDULE_LOG
        // selection is replaced with LOG.
        if (!hasScheduleMod && vm.visibilityFilter.value == StaffLogStatVisibilityFilter.SCHEDULE_LOG) {
            vm.updateVisibility(StaffLogStatVisibilityFilter.LOG)
        }
    }

    /**
     * Called by the adapter for each checkbox toggle; the view model recomputes the selected count
     * and the select-all state.
     */
    override fun updateSelection(user: User, selected: Boolean) {
        vm.updateUserSelection(user, selected)
    }

    /**
     * The cases are checked in order: 0 gives a grey, scaled-down icon, 1 gives a single-user
     * label, a count equal to the full list gives the all-users label, and anything else shows the
     * count. With one user in total who is selected, the 1 branch wins over the all-users branch.
     */
    private fun updateSelected(selectedCount: Int) {
        when (selectedCount) {
            0 -> {
                updatedSelectedView(
                    getString(R.string.tyra_no_chosen), R.color.md_grey_500,
                    R.drawable.ic_user_regular, R.color.md_grey_500, scale = SCALE_DOWN
                )
            }
            1 -> {
                updatedSelectedView(
                    getString(R.string.tyra_one_chosen, 1), R.color.black,
                    R.drawable.ic_user_regular, R.color.colorPrimary, scale = SCALE_DOWN
                )
            }
            vm.selectedUsers.value?.size -> {
                updatedSelectedView(
                    getString(R.string.staff_log_stat_all_users_selected), R.color.black,
                    R.drawable.ic_users_regular, R.color.colorPrimary
                )
            }
            else -> {
                updatedSelectedView(
                    getString(R.string.staff_log_stat_nbr_users_selected, selectedCount), R.color.black,
                    R.drawable.ic_users_regular, R.color.colorPrimary
                )
            }
        }
    }

    /**
     * Updates the summary header; scale defaults to 1.0, and SCALE_DOWN shrinks the single-user
     * icon.
     */
    private fun updatedSelectedView(
        text: String,
        textColor: Int,
        image: Int,
        imageTint: Int,
        scale: Float = 1.0f
    ) {
        binding.depName.text = text
        binding.depName.setTextColor(ContextCompat.getColor(requireContext(), textColor))
        binding.depImage.setImageResource(image)
        binding.depImage.scaleX = scale
        binding.depImage.scaleY = scale
        binding.depImage.imageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), imageTint))
    }

    /**
     * Marks the active side as enabled and selected, and moves the picker to that side's date,
     * converting the month to zero-based. When editing the start, there is no lower bound and the
     * maximum is the current end. When editing the end, the minimum is the start and the maximum
     * is yesterday, so the start can never pass the end.
     */
    private fun setDateSelected(binding: StaffLogStatFilterDialogBinding, fromSelected: Boolean) {
        fromDateSelected = fromSelected

        listOf(
            binding.staffLogStatFilterDialogFrom,
            binding.staffLogStatFilterDialogFromTitle,
            binding.staffLogStatFilterDialogFromIcon
        ).forEach {
            it.isEnabled = fromSelected
            it.isSelected = fromSelected
        }

        listOf(
            binding.staffLogStatFilterDialogTo,
            binding.staffLogStatFilterDialogToTitle,
            binding.staffLogStatFilterDialogToIcon
        ).forEach {
            it.isEnabled = !fromSelected
            it.isSelected = !fromSelected
        }

        binding.staffLogStatFilterDialogDatePicker.apply {
            vm.dateRange.value!!.let {
                updateDate(
                    (if (fromSelected) it.start else it.endInclusive).run {
                        year
                    },
                    (if (fromSelected) it.start else it.endInclusive).run {
                        monthValue - 1
                    },
                    (if (fromSelected) it.start else it.endInclusive).run {
                        dayOfMonth
                    }
                )
                // Bounds are epoch milliseconds taken from the Date that toUTCDate returns; 0L
                // leaves the start side with no practical lower limit.
                minDate = if (fromSelected) 0L else it.start.toUTCDate().time
                maxDate = if (!fromSelected) {
                    LocalDate.now().minusDays(1).toUTCDate().time
                } else {
                    it.endInclusive.toUTCDate().time
                }
            }
        }
    }

    /**
     * Stores the target as the callback. The fragment must be non-null and implement
     * FilterCallback, because the unchecked cast throws otherwise.
     */
    @Deprecated("Deprecated in Java")
    override fun setTargetFragment(fragment: Fragment?, requestCode: Int) {
        super.setTargetFragment(fragment, requestCode)
        callback = fragment as FilterCallback
    }

    companion object {
        const val TAG = "StaffLogStatFilterDialog.TAG"
        /**
         * The request code passed to setTargetFragment when newInstance wires the caller.
         */
        const val REQUEST_CODE = 432

        /**
         * Icon scale used for the zero-user and one-user summary states.
         */
        private const val SCALE_DOWN = 0.76f

        /**
         * Argument keys; the properties and the view model factory above read values back under
         * the same keys.
         */
        private const val DATERANGE = "StaffLogStatFilterDialog.daterange"
        private const val SELECTED_USERS = "StaffLogStatFilterDialog.selected_users"
        private const val TIME_DIFFERENCE = "StaffLogStatFilterDialog.time_difference"
        private const val VISIBILITY = "StaffLogStatFilterDialog.visibility"
        private const val HAS_SCHEDULE_MODE = "StaffLogStatFilterDialog.hasScheduleMod"

        /**
         * Packs every initial value into the arguments so the view model factory can rebuild them
         * after recreation. A null selectedUsers or filterTimeDifference is stored as null and
         * read back as null.
         */
        fun newInstance(
            dateRange: LocalDateRange,
            selectedUsers: List<User>? = null,
            filterTimeDifference: Int? = null,
            visibility: StaffLogStatVisibilityFilter,
            hasScheduleMod: Boolean,
            callback: Fragment? = null
        ): StaffLogStatFilterDialog {
            return StaffLogStatFilterDialog().apply {
                arguments = bundleOf(
                    DATERANGE to dateRange,
                    SELECTED_USERS to selectedUsers,
                    TIME_DIFFERENCE to filterTimeDifference,
                    VISIBILITY to visibility,
                    HAS_SCHEDULE_MODE to hasScheduleMod
                )
                // The target fragment is wired only when a caller is given; without one, saving
                // simply dismisses the dialog.
                callback?.let { setTargetFragment(it, REQUEST_CODE) }
            }
        }
    }
}
