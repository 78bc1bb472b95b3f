/*
 * Shows a grid of children for statistics and opens a child's detail screen when one is tapped.
 * The view model is built lazily from the fragment arguments, with a default for each missing key,
 * and its flows drive the progress bar, the list and the empty view. The options menu is published
 * into a state flow once it is created. Observers that need the menu combine it with the
 * department and interval flows, so they run only after a menu exists. Search text, menu picks and
 * the custom date dialog all write into the view model's state, and that state then re-checks the
 * matching menu items.
 */
package statistics.screens.kids

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.SubMenu
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import custom.viewbinding.ViewBindingFragment
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.StatisticsKidsFragmentBinding
import statistics.StatCurriculum
import statistics.TimeInterval
import statistics.dialogs.timeInterval.DateIntervalPickerDialog
import statistics.screens.kid_details.StatisticsKidDetailsFragment
import statistics.screens.kids.adapter.StatKidsAdapter
import util.FragmentFactory
import util.initABSearchCursor
import util.openFragment
import util.setUpSnackBar

class StatisticsKidsFragment : ViewBindingFragment<StatisticsKidsFragmentBinding>(), LifecycleObserver {
    /**
     * Created on first access and calls requireContext, so it must first be read while the
     * fragment is attached. Here that happens in initRecycler. If an argument is missing or has
     * the wrong type, the safe cast falls back to CurrentYear, false, false or LPFO_18.
     */
    private val vm: StatisticsKidsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            // The unchecked cast holds only because get below always asks for
            // StatisticsKidsViewModel.
            override fun <T : ViewModel> create(aClass: Class<T>): T =
                StatisticsKidsViewModel(
                    context = requireContext(),
                    _interval = arguments?.get(TIME_INTERVAL) as? TimeInterval ?: TimeInterval.CurrentYear,
                    snackBar = SnackBarLiveData(requireContext()),
                    distinctGoal = arguments?.get(DISTINCT_GOAL) as? Boolean ?: false,
                    isNoSo = arguments?.get(IS_NO_AND_SO) as? Boolean ?: false,
                    selectedCat = arguments?.get(SELECTED_CATALOG) as? String
                        ?: StatCurriculum.LPFO_18.stringValue,
                ) as T
        }).get(StatisticsKidsViewModel::class.java)
    }

    /**
     * Assigned in initRecycler, which onViewCreated calls before initObservers; the list observer
     * submits to it, so that order must stay.
     */
    private lateinit var adapter: StatKidsAdapter

    /**
     * Null until onCreateOptionsMenu runs; filterNotNull on this flow holds back menu-dependent
     * work until then.
     */
    private val menu: MutableStateFlow<Menu?> = MutableStateFlow(null)

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): StatisticsKidsFragmentBinding =
        StatisticsKidsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call the fragment would never receive onCreateOptionsMenu, and the menu
        // flow would stay null.
        setHasOptionsMenu(true)
        initRecycler()
        initObservers()
    }

    private fun initRecycler() = with(binding) {
        adapter = StatKidsAdapter(vm.totalGoalCurriculum, ::kidClicked)
        kidList.adapter = adapter
        kidList.layoutManager = GridLayoutManager(
            requireContext(),
            kidList.resources.getInteger(R.integer.span_width_wide),
        )
        kidList.setHasFixedSize(true)
    }

    private fun initObservers() {
        setUpSnackBar(vm.snackBar)
        // With debounce, a showing value must last 500 ms before it reaches the view, so brief
        // progress blips never show the bar. Observing through viewLifecycleOwner stops updates
        // once the view is destroyed.
        vm.isShowingProgress.debounce(500).asLiveData().observe(viewLifecycleOwner) { showing ->
            binding.progressBar.visibility = if (showing) View.VISIBLE else View.GONE
        }

        vm.kidsList.asLiveData().observe(viewLifecycleOwner) { kids ->
            if (kids.isEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
                adapter.submitList(emptyList())
            } else {
                binding.emptyView.visibility = View.GONE
                adapter.submitList(kids)
            }
        }

        // Emits whenever the departments or the (non-null) menu change, and rebuilds the
        // department submenu each time.
        combine(vm.departments, menu.filterNotNull()) { dep, menu -> dep to menu }
            .asLiveData()
            .observe(viewLifecycleOwner) { (deps, menu) ->
                setDepartmentMenu(menu, deps)
            }

        // Each interval change re-checks the matching interval item; only its range is passed on.
        combine(vm.interval, menu.filterNotNull()) { interval, menu -> interval to menu }
            .asLiveData()
            .observe(viewLifecycleOwner) { (interval, menu) ->
                setIntervalMenu(menu, interval.interval)
            }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing first removes any items already in the menu, so only the inflated statistics
        // items remain.
        menu.clear()
        inflater.inflate(R.menu.statistics_kids, menu)
        this.menu.value = menu
        // Does a one-time fill from the first available values; the combined observers keep the
        // menu updated afterwards.
        loadMenu()
        val searchView: SearchView = menu.findItem(R.id.search_button).actionView as SearchView
        searchView.queryHint = getString(R.string.document_search_hint)
        searchView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
        initABSearchCursor(searchView)
        // If a non-blank query is stored, the search field opens expanded and is refilled (without
        // submitting), so the search text comes back when the menu is recreated.
        if (vm.searchQuery.value.isNullOrBlank().not()) {
            searchView.isIconified = false
        }
        searchView.setQuery(vm.searchQuery.value, false)
        searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(newText: String?): Boolean {
                    // Every keystroke updates the query state; submit returns true, so pressing
                    // enter does nothing further.
                    vm.searchQuery.value = newText
                    return true
                }
                override fun onQueryTextSubmit(query: String?): Boolean = true
            }
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items are matched by title text, not by id. The two parent entries go to super, and any
        // title not listed falls through as a department name.
        when (item.title) {
            getString(R.string.tyra_choose_date) -> super.onOptionsItemSelected(item)
            getString(R.string.admin_deps) -> super.onOptionsItemSelected(item)
            getString(R.string.time_interval_current_year) -> {
                vm.interval.value = TimeInterval.CurrentYear
            }
            getString(R.string.time_interval_last_12_months) -> {
                vm.interval.value = TimeInterval.Last12Months
            }
            getString(R.string.time_interval_last_24_months) -> {
                vm.interval.value = TimeInterval.Last24Months
            }
            getString(R.string.time_interval_current_month) -> {
                vm.interval.value = TimeInterval.CurrentMonth
            }
            getString(R.string.time_interval_previous_month) -> {
                vm.interval.value = TimeInterval.PreviousMonth
            }
            getString(R.string.time_interval_previous_week) -> {
                vm.interval.value = TimeInterval.PreviousWeek
            }
            getString(R.string.time_interval_custom_interval) -> {
                openCustomIntervalDialog()
            }
            else -> {
                selectDepartment(item.title)
            }
        }
        // After any branch the tapped item is marked checked, and returning true consumes the
        // event.
        item.isChecked = true
        return true
    }

    private fun selectDepartment(departmentName: CharSequence?) {
        // A null title is ignored. The all-departments title is stored as null, and
        // setDepartmentMenu checks its "all" item when the selection is null or blank.
        departmentName?.toString()?.let { depName ->
            vm.selectedDepartment.value =
                if (depName == getString(R.string.tyra_all_deps)) {
                    null
                } else {
                    depName
                }
        }
    }

    private fun openCustomIntervalDialog() {
        // The dialog starts from the range of the current interval.
        DateIntervalPickerDialog.newInstance(vm.interval.value.interval)
            .run {
                show(this@StatisticsKidsFragment.parentFragmentManager, "DateIntervalPickerDialog.TAG")
                // Inside run the receiver is the dialog, so the listener is registered on it. A
                // new interval is applied only when both dates come back; for example, a start of
                // 1 Mar and an end of 31 Mar become CustomInterval(1 Mar..31 Mar).
                setFragmentResultListener("DateIntervalPickerDialog.REQUEST_KEY") { _, bundle ->
                    val intervalStart = bundle.getSerializable("DateIntervalPickerDialog.INTERVAL_START") as? LocalDate
                    val intervalEnd = bundle.getSerializable("DateIntervalPickerDialog.INTERVAL_END") as? LocalDate
                    if (intervalStart != null && intervalEnd != null) {
                        vm.interval.value = TimeInterval.CustomInterval(intervalStart..intervalEnd)
                    }
                }
            }
    }

    private fun kidClicked(kid: KidSubClassKotlin) {
        // The interval follows the view model state, which holds the user's current selection.
        // For the other values, those passed in the arguments take precedence over the view model state
        val interval = vm.interval.value
        val isGoalDistinct = arguments?.get(DISTINCT_GOAL) as? Boolean ?: vm.isGoalDistinct.value
        val isNoAndSo = arguments?.get(IS_NO_AND_SO) as? Boolean ?: vm.isNoAndSo.value
        // Unlike the two values above, the catalog has no view model fallback and defaults
        // straight to LPFO_18.
        val selectedCurriculum =
            arguments?.get(SELECTED_CATALOG) as? String ?: StatCurriculum.LPFO_18.stringValue
        openFragment(
            StatisticsKidDetailsFragment.getFragmentFactory(
                kid = kid,
                selectedInterval = interval,
                distinctGoals = isGoalDistinct,
                isNoAndSo = isNoAndSo,
                selectedCatalog = selectedCurriculum,
            ),
        )
    }

    private fun loadMenu() {
        // Runs in the fragment's lifecycleScope and suspends until a menu exists, then takes the
        // first departments and interval. Menu changes happen on Main.immediate.
        lifecycleScope.launch {
            val menu: Menu = menu.filterNotNull().first()
            val deps: List<Department> = vm.departments.first()
            val interval: TimeInterval = vm.interval.first()
            withContext(Dispatchers.Main.immediate) {
                setIntervalMenu(menu, interval.interval)
                setDepartmentMenu(menu, deps)
            }
        }
    }

    private fun setIntervalMenu(menu: Menu, interval: ClosedRange<LocalDate>) {
        // Maps the range back to a TimeInterval to get its label; for example, the current year's
        // range yields the current-year string.
        val menuText = getString(TimeInterval.findInterval(interval).stringRes)
        // Assumes the interval submenu sits at index 1 of the menu. If no title matches the label,
        // nothing is checked.
        val timeIntervalMenuItem = menu.getItem(1).subMenu?.children?.firstOrNull { it.title == menuText }
        timeIntervalMenuItem?.isChecked = true
    }

    private fun setDepartmentMenu(menu: Menu, depList: List<Department>) {
        // Assumes the department submenu sits at index 2. It is cleared and rebuilt on each call,
        // so repeated emissions never duplicate entries.
        val departmentMenu: SubMenu? = menu.getItem(2).subMenu
        departmentMenu?.clear()
        val selectedDepartmentName: String? = vm.selectedDepartment.value

        departmentMenu?.add(
            R.id.department_group,
            0,
            0,
            getString(R.string.tyra_all_deps),
        )?.apply {
            isChecked = selectedDepartmentName.isNullOrBlank()
        }

        // Entries are sorted by name. For example, departments B and A with B selected give All,
        // A, B, with only B checked.
        depList
            .sortedBy { it.depName }
            .forEach {
                departmentMenu?.add(
                    R.id.department_group,
                    0,
                    0,
                    it.depName,
                )?.apply {
                    isChecked = selectedDepartmentName == it.depName
                }
            }
        // An exclusive checkable group makes the departments act as radio items, so checking one
        // unchecks the rest.
        departmentMenu?.setGroupCheckable(R.id.department_group, true, true)
    }

    companion object {
        const val TAG = "StatisticsKidsFragment.TAG"
        const val CURRICULUM_TYPE = "StatisticsKidsFragment.CURRICULUM_TYPE"
        const val IS_AUTHORIZATION_ADMIN = "StatisticsKidsFragment.IS_AUTHORIZATION_ADMIN"
        const val IS_AUTHORIZATION_STAFF = "StatisticsKidsFragment.IS_AUTHORIZATION_STAFF"
        const val TIME_INTERVAL = "StatisticsKidsFragment.TIME_INTERVAL"
        const val DISTINCT_GOAL = "StatisticsKidsFragment.DISTINCT_GOAL"
        const val IS_NO_AND_SO = "StatisticsKidsFragment.IS_NO_AND_SO"
        const val SELECTED_CATALOG = "StatisticsKidsFragment.SELECTED_CATALOG"
        const val INTERVAL_START = "StatisticsKidsFragment.START"
        const val INTERVAL_END = "StatisticsKidsFragment.END"

        @JvmStatic
        fun getFragmentFactory(
            curriculumType: String,
            isAuthAdmin: Boolean,
            isAuthStaff: Boolean,
            selectedInterval: TimeInterval,
            distinctGoals: Boolean,
            isNoAndSo: Boolean,
            selectedCatalog: String,
        ): FragmentFactory = object : FragmentFactory {
            override fun createFragment(context: Context): Fragment {
                return StatisticsKidsFragment().apply {
                    // bundleOf accepts only types a Bundle can hold, so TimeInterval must be
                    // Parcelable or Serializable or this call throws.
                    arguments = bundleOf(
                        CURRICULUM_TYPE to curriculumType,
                        IS_AUTHORIZATION_ADMIN to isAuthAdmin,
                        IS_AUTHORIZATION_STAFF to isAuthStaff,
                        TIME_INTERVAL to selectedInterval,
                        DISTINCT_GOAL to distinctGoals,
                        IS_NO_AND_SO to isNoAndSo,
                        SELECTED_CATALOG to selectedCatalog,
                    )
                }
            }

            // The screen title joins the choose-children text with the catalog, separated by " -
            // ".
            override fun getTitle(context: Context) = "${context.getString(R.string.tyra_choose_children)} - $selectedCatalog"

            override val tag: String = TAG
        }
    }
}
