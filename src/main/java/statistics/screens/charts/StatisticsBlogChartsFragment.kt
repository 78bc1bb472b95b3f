/*
 * Shows blog statistics for a chosen curriculum and time interval in three views: a summary pie
 * chart, rows of small ring charts per area or per department, and a sorted list of per-goal
 * counts. The menu offers filtering and PDF/CSV export. The fragment collects uiState from
 * StatisticsBlogChartsViewModel. On each Data state it picks the options menu, sets
 * catalog-specific labels, and redraws for the current showStatisticsFor mode (departments, a
 * single department, or the whole school). Spinners, the toggle button, ring clicks and the filter
 * dialog only update the view model and set local flags; the next emitted state does the
 * redrawing. Load flags decide whether a chart is rebuilt or kept, and change flags force one
 * rebuild. Export opens a create-document picker and hands the chosen Uri to a worker.
 */
package statistics.screens.charts

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app_controller.AppController
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.parse.ParseUser
import custom.adapter.InsetDividerItemDecoration
import custom.resultcontracts.CreateMimeTypeDocument
import custom.viewbinding.ViewBindingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AreaHeaderPieChartBinding
import se.weltalor.android.tyra.databinding.AreaHeaderSingleDepartmentPieChartBinding
import se.weltalor.android.tyra.databinding.StatisticsChartsFragmentBinding
import statistics.ShowStatisticsFor
import statistics.StatCurriculum
import statistics.TimeInterval
import statistics.dialogs.timeInterval.DateIntervalPickerDialog
import statistics.export.csv.ExportStatCSVWorker
import statistics.export.pdf.ExportStatPDFWorker
import statistics.getCheckDepartmentAlphaColor
import statistics.getCheckDepartmentColor
import statistics.models.AreaItem
import statistics.models.StatChartState
import statistics.screens.charts.adapter.GoalsAdapter
import util.FragmentFactory
import util.Seconds
import util.collectOnLifeCycle
import util.getColor
import util.getViewModel
import util.setUpSnackBar

/**
 * Acts both as the screen and as the shared OnItemSelectedListener for its two spinners, telling
 * them apart in onItemSelected by which AdapterView fired.
 */
@Suppress("KotlinConstantConditions")
class StatisticsBlogChartsFragment :
    ViewBindingFragment<StatisticsChartsFragmentBinding>(), AdapterView.OnItemSelectedListener {

    /**
     * Menu resource inflated by onCreateOptionsMenu; the uiState collector reassigns it per
     * catalog before calling invalidateOptionsMenu, so the new value only appears after that call.
     */
    private var menuToShow = R.menu.statistics_filter_export_menu

    /**
     * Launchers are created as property initializers so they are registered before the fragment is
     * created, as the Activity Result API requires; a null Uri in the callback makes the save
     * method return without exporting.
     */
    private val exportPDFUri =
        registerForActivityResult(CreateMimeTypeDocument("application/pdf")) {
            saveExportPDFDataAt(it)
        }
    private val exportCSVUri =
        registerForActivityResult(CreateMimeTypeDocument("text/csv")) {
            saveExportCSVDataAt(it)
        }

    /**
     * Assigned in initGoalsRecycler; every submitList goes through ?. so a state arriving before
     * the recycler is set up is silently dropped rather than crashing.
     */
    private var goalsAdapter: GoalsAdapter? = null

    /**
     * The root is inflated with attachToParent false so the container only supplies layout params
     * and the base class decides when the view is attached.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): StatisticsChartsFragmentBinding {
        return StatisticsChartsFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Set when the curriculum spinner fires and cleared at the end of updateUIAllData, so it
     * forces a chart rebuild for exactly one render pass.
     */
    private var isSelectedCurriculumChanged = false
    /**
     * Same one-pass lifetime as isSelectedCurriculumChanged, but set by the time interval spinner;
     * initAndSetDataAreasFlowView also reads it to rebuild rings even when a department is
     * selected.
     */
    private var isTimeIntervalChanged = false
    /**
     * Becomes true after setDataToGoalsPieChart; the DEPARTMENTS and SCHOOL branches skip
     * redrawing the pie while it is true, so handlers reset it to false before asking for new
     * data.
     */
    private var isPieChartLoaded = false
    /**
     * Set at the end of initAndSetDataAreasFlowView; both department branches skip rebuilding the
     * first ring row while it is true.
     */
    private var isFlowViewOneLoaded = false
    private var isFlowViewTwoLoaded = false

    /**
     * Assigned first thing in onViewCreated; any access before that throws
     * UninitializedPropertyAccessException, which is why every init helper runs after it.
     */
    lateinit var viewModel: StatisticsBlogChartsViewModel

    /**
     * The steps run in order: get the view model, style the pie chart, then start the collectors
     * (which only deliver at RESUMED, after initGoalsRecycler has created the adapter), then show
     * the menu and wire up the spinners and list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = getViewModel(StatisticsBlogChartsViewModel::class.java,
            StatisticsBlogChartsViewModelFactory(requireContext()))
        initUIGoalsPieChart()
        initListenersLiveData()
        updateIsShowMenu(true)
        initTimeIntervalSpinner()
        initSelectCurriculumSpinner()
        initGoalsRecycler()

        // Runs inside lifecycleScope, so the work is cancelled if the fragment's lifecycle ends
        // first.
        binding.chooseChildrenButton.setOnClickListener {
            lifecycleScope.launch {
                openSelectedCatalogFragment()
            }
        }

        // Clears every load flag so the next state rebuilds the pie and rings from scratch. Resets
        // both area selections to an empty AreaItem so no ring stays highlighted, and clears the
        // single-department change flag before switching mode.
        binding.toggleDepGoalsButton.setOnClickListener {
            isPieChartLoaded = false
            isFlowViewOneLoaded = false
            isFlowViewTwoLoaded = false
            viewModel.updateSelectedArea(requireContext(), AreaItem(null, null))
            viewModel.updateSelectedSingleDepartmentArea(requireContext(), AreaItem(null, null))
            viewModel.isSelectedSingleDepartmentChanged = false
            viewModel.toggleShowDepartments(requireContext())
        }
        // The single-department ring row starts hidden; only the SINGLE_DEPARTMENT branch of
        // updateUIAllData makes it visible.
        binding.areasSingleDepartmentGroup.visibility = View.GONE
    }

    /**
     * With isShow false, onCreateOptionsMenu is no longer called for this fragment, which is how
     * catalogs without a menu hide it.
     */
    private fun updateIsShowMenu(isShow: Boolean) {
        setHasOptionsMenu(isShow)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes any items already present so only menuToShow's entries appear after each
        // invalidateOptionsMenu.
        menu.clear()
        inflater.inflate(menuToShow, menu)
    }

    private fun initSelectCurriculumSpinner() {
        lifecycleScope.launch { // add launch because of flow index of catalog
            binding.selectCurriculumSpinner.apply {
                // The list chosen here by territory must be the same one onItemSelected indexes
                // with the spinner position; otherwise the position would map to the wrong
                // curriculum name.
                val curriculums = if (viewModel.isTerritorySpain.value)
                    viewModel.allSpanishCurriculumNames else viewModel.allSwedishCurriculumNames
                val specCatAdapter = ArrayAdapter(
                    requireContext(),
                    android.R.layout.simple_spinner_item,
                    curriculums
                )
                setSelected(false)
                specCatAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                adapter = specCatAdapter
                // The initial selection comes from the view model's stored catalog index, so the
                // spinner reflects the persisted choice rather than position 0.
                setSelection(viewModel.indexOfSelectedCatalog.first(), true)
                onItemSelectedListener = this@StatisticsBlogChartsFragment
                // For the Spain territory the spinner is still filled but hidden, so the stored
                // selection stays in place without user control.
                visibility = if (viewModel.isTerritorySpain.value) View.GONE else View.VISIBLE
            }
        }
    }

    private fun initTimeIntervalSpinner() {
        binding.timeIntervalSpinner.apply {
            onItemSelectedListener = this@StatisticsBlogChartsFragment
            // Labels follow TimeInterval.list order exactly, because onItemSelected maps a
            // position back with TimeInterval.list.getOrNull(position).
            val items = TimeInterval.list.map {
                requireContext().getString(it.stringRes)
            }
            val adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item, items
            )
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            this.adapter = adapter
        }
    }

    private fun initListenersLiveData() {

        setUpSnackBar(viewModel.snackBar)
        // With debounce(500) a value shows only after 500 ms without change, so the quick
        // true/false pairs from updateTextViews and updateUIAllData never flash the progress bar;
        // only longer loads show it.
        viewModel.isInProgress.debounce(500).collectOnLifeCycle(this, Lifecycle.State.RESUMED) { isVisible ->
            binding.progressBar.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        viewModel.uiState.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { uiState ->
            when (uiState) {
                is StatChartState.Data -> {
                    // LPFO_18 gets filter plus export, LGR_22 years 1–3 gets filter only,
                    // CURRICULUMS_ES gets export only, and any other catalog gets no menu. This
                    // matches openAreaGoalFilterDialog, which builds choices only for LPFO_18 and
                    // LGR_22 years 1–3.
                    when(uiState.catalog) {
                        StatCurriculum.LPFO_18.stringValue -> {
                            menuToShow = R.menu.statistics_filter_export_menu
                            updateIsShowMenu(true)
                        }
                        StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue -> {
                            menuToShow = R.menu.statistics_filter_menu
                            updateIsShowMenu(true)
                        }
                        StatCurriculum.CURRICULUMS_ES.stringValue -> {
                            menuToShow = R.menu.statistics_export_menu
                            updateIsShowMenu(true)
                        }
                        else -> updateIsShowMenu(false)
                    }
                    // Forces onCreateOptionsMenu to run again so the menuToShow just assigned
                    // takes effect.
                    requireActivity().invalidateOptionsMenu()
                    // The pie's minimum height and the labels are set before updateUIAllData draws
                    // the data into them.
                    updatePieChartConstraint(uiState)
                    updateTextViews(uiState)
                    updateUIAllData(uiState)
                }
                else -> {}
            }
        }
    }

    /**
     * Spanish curricula get the _es strings; LPFO_18 and LGR_22_OVERGRIPANDE_MAL use the "goals"
     * wording; every other catalog uses the "central content" wording. The same three-way split
     * recurs in updateUIAllData.
     */
    private fun updateTextViews(uiState: StatChartState.Data) {
        viewModel.updateIsInProgress(true)
        binding.goalsCompletedTv.text =
            when {
                uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                    getString(R.string.statistics_number_of_different_goals_worked_with_es)
                uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                        uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                            getString(R.string.statistics_number_of_different_goals_worked_with)
                else ->
                    getString(R.string.statistics_number_of_different_central_content_worked_with)
            }
        binding.goalsTaggedMonthTv.text =
            when {
                uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                    getString(R.string.statistics_blogged_goals_this_month_es)
                uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                        uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                            getString(R.string.statistics_blogged_goals_this_month)
                else -> getString(R.string.statistics_blogged_central_content_this_month)
            }
        binding.goalsTaggedTiimeintervalTv.text =
            when {
                uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                    getString(R.string.statistics_blogged_goals_this_interval_es)
                uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                        uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                            getString(R.string.statistics_blogged_goals_this_interval)
                else -> getString(R.string.statistics_blogged_central_content_this_interval)
            }
        binding.headerAreasTv.text =
            when {
                uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                    getString(R.string.statistics_number_of_goals_worked_with_es)
                uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                        uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                            getString(R.string.statistics_number_of_goals_worked_with)
                else -> getString(R.string.statistics_number_of_central_content_worked_with)
            }
        viewModel.updateIsInProgress(false)
    }

    /**
     * Heights are in pixels through View.setMinimumHeight: for LGR_22 years 1–3 it is 1000 on a
     * tablet and 1200 otherwise; for every other catalog it is 450 on a tablet and 550 otherwise.
     */
    private fun updatePieChartConstraint(uiState: StatChartState.Data) {
        binding.goalsPieChart.minimumHeight =
            if (uiState.catalog ==
                StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue) {
                if (requireContext().resources.getBoolean(R.bool.isTablet)) 1000
                else 1200
            }
            else {
                if (requireContext().resources.getBoolean(R.bool.isTablet)) 450
                else 550
            }
    }

    private fun updateUIAllData(uiState: StatChartState.Data) {
        viewModel.updateIsInProgress(true)
        // Sums the second and third fields of every triple. For example, [(A,3,10), (B,5,8)] gives
        // 3+5=8 and 10+8=18, shown as "8/18".
        val totalNeededAreaGoals =
            uiState.listOfAreaCountMax.fold(0, { acc, triplet -> acc + triplet.second })
        val totalAreaGoals =
            uiState.listOfAreaCountMax.fold(0, { acc, triplet -> acc + triplet.third })
        binding.resultGoalsCompletedTv.text = "$totalNeededAreaGoals/$totalAreaGoals"
        binding.resultGoalsMonthTv.text = uiState.nrOFGoalsThisMonth.toString()
        binding.resultGoalsThisIntervalTv.text = uiState.goalsThisInterval.toString()
        binding.schoolTv.text = uiState.name
        // Both department modes offer a way back to the school view; school mode offers the
        // departments view.
        binding.toggleDepGoalsButton.text =
            if (uiState.showStatisticsFor == ShowStatisticsFor.DEPARTMENTS || uiState.showStatisticsFor ==
                ShowStatisticsFor.SINGLE_DEPARTMENT)
                getString(R.string.statistics_show_school)
            else
                getString(R.string.statistics_show_departments)

        when (uiState.showStatisticsFor) {
            // Department mode: the pie shows counts per department (mapOfDepCount), and the first
            // ring row shows each department, sorted by ascending count.
            ShowStatisticsFor.DEPARTMENTS -> {
                // hide single department group
                binding.areasSingleDepartmentGroup.visibility = View.GONE

                binding.totalGoalsTaggedTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_total_number_of_goals_blogged_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    getString(R.string.statistics_total_number_of_goals_blogged)
                        else -> getString(R.string.statistics_total_number_of_central_content_blogged)
                    }
                binding.headerSpecificGoalsTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_individual_goals_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    getString(R.string.statistics_individual_goals)
                        else -> getString(R.string.statistics_individual_central_content)
                    }
                // The pie is only redrawn after a handler cleared isPieChartLoaded, so repeated
                // states with the same settings keep the existing chart and its animation.
                if (!isPieChartLoaded) {
                    setDataToGoalsPieChart(uiState, mapGoalsCount = uiState.mapOfDepCount)
                }
                if (!isFlowViewOneLoaded)
                    initAndSetDataAreasFlowView(
                        true,
                        uiState.listOfDepCountMax.sortedBy { it.second }
                    )
                // Sorts by department name, then area name, then count descending, then goal text,
                // so each department's goals are grouped by area with the most-blogged goal first.
                goalsAdapter?.submitList(
                    uiState.listOfDepAreaGoalCount.sortedWith(
                        compareBy<Pair<Triple<AreaItem, AreaItem, String>, Int>>
                        { it.first.first.name }
                            .thenBy { it.first.second.name }
                            .thenByDescending { it.second }
                            .thenBy { it.first.third })
                    , ShowStatisticsFor.DEPARTMENTS, viewModel.listOfActiveDepartmentNames.value)
            }
            // Single-department mode: the pie and the second ring row show the selected
            // department's areas, while the first row still lists the departments so another can
            // be picked.
            ShowStatisticsFor.SINGLE_DEPARTMENT -> {
                binding.toggleDepGoalsButton.text = getString(R.string.statistics_show_school)
                binding.areasSingleDepartmentGroup.visibility = View.VISIBLE
                binding.totalGoalsTaggedTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_total_number_of_goals_blogged_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    "${getString(R.string.statistics_total_number_of_goals_blogged)}" +
                                            "\n -${viewModel.selectedDepartment?.depName}"
                        else ->
                            "${getString(R.string.statistics_total_number_of_central_content_blogged)}" +
                                    "\n -${viewModel.selectedDepartment?.depName}"
                    }
                binding.headerAreasSingleDepartmentTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_number_of_goals_worked_with_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog== StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    "${getString(R.string.statistics_number_of_goals_worked_with)}" +
                                            "\n -${viewModel.selectedDepartment?.depName}"
                        else ->
                            "${getString(R.string.statistics_number_of_central_content_worked_with)}" +
                                    "\n -${viewModel.selectedDepartment?.depName}"
                    }
                binding.headerSpecificGoalsTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_individual_goals_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    "${getString(R.string.statistics_individual_goals)}" +
                                            "\n -${viewModel.selectedDepartment?.depName}"
                        else ->
                            "${getString(R.string.statistics_individual_central_content)}" +
                                    "\n -${viewModel.selectedDepartment?.depName}"
                    }
                // Rebuilds the pie and second row only when a different department was picked or
                // the interval or curriculum changed; other states, such as picking an area in row
                // two, keep the existing charts.
                if (viewModel.isSelectedSingleDepartmentChanged || isTimeIntervalChanged || isSelectedCurriculumChanged) {
                    setDataToGoalsPieChart(uiState, uiState.mapOfAreaCount)
                    initAndSetDataAreasSingleDepartmentFlowView(
                        false,
                        uiState.listOfAreaCountMax.sortedBy { it.second })
                }
                if (!isFlowViewOneLoaded)
                    initAndSetDataAreasFlowView(
                        true,
                        uiState.listOfDepCountMax.sortedBy { it.second }
                    )
                // Cleared here so that switching back to DEPARTMENTS redraws the pie and first row
                // from department data instead of keeping the single-department pie.
                isPieChartLoaded = false
                isFlowViewOneLoaded = false
                goalsAdapter?.submitList(
                    // Keep only the selected department
                    uiState.listOfDepAreaGoalCount.filter { it.first.first.name == viewModel.selectedDepartment?.depName }
                        .sortedWith(
                            compareBy<Pair<Triple<AreaItem, AreaItem, String>, Int>>
                            { it.first.second.name }
                                .thenByDescending { it.second }
                                .thenBy { it.first.third }
                        ), ShowStatisticsFor.SINGLE_DEPARTMENT, viewModel.listOfActiveDepartmentNames.value)
            }
            else -> {
                // hide single department group
                binding.areasSingleDepartmentGroup.visibility = View.GONE
                binding.totalGoalsTaggedTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_total_number_of_goals_blogged_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    getString(R.string.statistics_total_number_of_goals_blogged)
                        else -> getString(R.string.statistics_total_number_of_central_content_blogged)
                    }
                binding.headerSpecificGoalsTv.text =
                    when {
                        uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ->
                            getString(R.string.statistics_individual_goals_es)
                        uiState.catalog == StatCurriculum.LPFO_18.stringValue ||
                                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                                    getString(R.string.statistics_individual_goals)
                        else -> getString(R.string.statistics_individual_central_content)
                    }
                // In school mode one flag gates both the pie and the area ring row, so they are
                // always rebuilt together from mapOfAreaCount and listOfAreaCountMax.
                if (!isPieChartLoaded) {
                    setDataToGoalsPieChart(uiState, uiState.mapOfAreaCount)
                    initAndSetDataAreasFlowView(
                        false,
                        uiState.listOfAreaCountMax.sortedBy { it.second })
                }
                // Sorted by area name, then count descending, then goal text; the active
                // department names are not passed in this mode.
                goalsAdapter?.submitList(
                    uiState.listOfAreaAreaGoalCount.sortedWith(
                        compareBy<Pair<Triple<AreaItem, AreaItem, String>, Int>>
                        { it.first.first.name }
                            .thenByDescending { it.second }
                            .thenBy { it.first.third }
                    ), ShowStatisticsFor.SCHOOL)
            }
        }
        // Change flags last for exactly one render pass; later states fall back to the load flags
        // alone.
        isTimeIntervalChanged = false
        isSelectedCurriculumChanged = false
        viewModel.updateIsInProgress(false)
        binding.specificGoalsRecyclerview.invalidate()
    }

    /**
     * One-time styling: no placeholder text when empty, no entry labels or hole, no touch or
     * rotation. The vertical left legend carries the "name - value" text in place of slice labels.
     */
    private fun initUIGoalsPieChart() {
        binding.goalsPieChart.apply {
            setNoDataText("")
            setDrawEntryLabels(false)
            setDrawHoleEnabled(false)
            description.isEnabled = false
            setExtraOffsets(0f, 0f, 0f, 0f)
            setPadding(0, 0, 0, 0)
            setTouchEnabled(false)
            setRotationEnabled(false)
            animateY(1400, Easing.EaseInOutQuad)
            legend.run {
                isEnabled = true
                isWordWrapEnabled = true
                textSize = 11f
                formSize = 8f
                form = Legend.LegendForm.CIRCLE
                orientation = Legend.LegendOrientation.VERTICAL
                verticalAlignment = Legend.LegendVerticalAlignment.CENTER
                horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
            }
        }
    }

    /**
     * Set Data to the Pie chart
     */
    private fun setDataToGoalsPieChart(uiState: StatChartState.Data, mapGoalsCount: Map<AreaItem, Int>) {
        // used for sorting before adding to chart
        val tempMapOfGoal =
            // these curricula keep their original order
            if (uiState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue ||
                uiState.catalog == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ||
                uiState.catalog == StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue ||
                uiState.catalog == StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue

            ) {
                // For the listed curricula the map's own iteration order is kept; for all others
                // it is re-keyed by area name. Because a comparator-based sorted map treats equal
                // names as one key, two areas with the same name merge into one entry holding the
                // later value.
                mapGoalsCount
            } else
            mapGoalsCount.toSortedMap(
                compareBy<AreaItem> { it.name }
            )
        // Colors and entries are added in the same loop, so the color at index i belongs to slice
        // i.
        val colors = ArrayList<Int>()
        val yData = ArrayList<PieEntry>(tempMapOfGoal.size)
        tempMapOfGoal.asIterable().forEachIndexed { index, item ->
            val key = item.key
            val value = item.value
            // we check for from where the user came and then get the matching colors to departments
            if (viewModel.showStatisticsFor.value == ShowStatisticsFor.DEPARTMENTS)
                // In departments mode the color comes from the slice's position in the map, not
                // from the department's identity.
                colors.add(getColor(getCheckDepartmentColor(index)))
            else {
                // LGR22 has color for its areas, so we use Color.parseColor instead
                val color = Color.parseColor(key.hexColor)
                colors.add(color)
            }
            yData.add(
                PieEntry(value.toFloat(), "${key.name} - $value" )
            )
        }
        val pieDataSet = PieDataSet(yData, "")
        val pieData = PieData(pieDataSet)
        // Values are hidden on the slices; counts only appear through the legend labels.
        pieData.setDrawValues(false)
        pieDataSet.apply {
            sliceSpace = 1f
            setColors(colors)
        }
        binding.goalsPieChart.apply {
            this.data = pieData
            animateY(1400, Easing.EaseInOutQuad)
            invalidate()
        }
        // Marks the pie as current so the DEPARTMENTS and SCHOOL branches skip it until a handler
        // resets the flag.
        isPieChartLoaded = true
    }

    /**
     * Builds the first row of ring charts: one inflated header per triple, laid out by the Flow
     * helper. It only rebuilds when no department is selected or the interval or curriculum
     * changed; otherwise the existing rings stay and only a relayout is requested.
     */
    private fun initAndSetDataAreasFlowView(
        isShowDepartments: Boolean,
        listOfTriplets: List<Triple<AreaItem, Int, Int>>
    ) {
        val viewsToBeReferenced = ArrayList<Int>()
        // check if we need to update Areas with department chart LayoutParams or parent ConstraintLayout

        if (viewModel.selectedDepartment == null || (isTimeIntervalChanged || isSelectedCurriculumChanged)) {
            binding.areasConstraintLayout.run {
                // removeAllViews also removes the Flow helper, so it is added back first; the Flow
                // must be a child of the same ConstraintLayout as the views it references.
                removeAllViews()
                addView(binding.areasFlowView)
            }
            val inflater = LayoutInflater.from(requireContext())
            listOfTriplets.forEachIndexed { areaIndex, triple ->
                val (area, countByGoal, maxCountByGoal) = triple
                val areaBinding =
                    AreaHeaderPieChartBinding.inflate(inflater, binding.areasConstraintLayout, false)
                areaBinding.root.apply {
                    // Each header gets a fresh generated id, because Flow arranges children by the
                    // ids in referencedIds.
                    val viewId = View.generateViewId()
                    viewsToBeReferenced.add(viewId)
                    id = viewId
                }
                areaBinding.description.text = area.name
                areaBinding.chart.apply {
                    description.isEnabled = false
                    isDrawHoleEnabled = true// enable hole in middle
                    holeRadius = 75f
                    setHoleColor(getColor(R.color.transparent))// transparent to see Pie chart
                    setDrawCenterText(true)
                    setCenterTextSize(16f)
                    setCenterTextTypeface(Typeface.DEFAULT_BOLD)
                    // Shows count over maximum, for example "3/10".
                    centerText = "$countByGoal/$maxCountByGoal"
                    setUsePercentValues(false)
                    setDrawEntryLabels(false)
                    setDrawMarkers(false)
                    setDrawRoundedSlices(true)
                    legend.isEnabled = false
                    setTouchEnabled(false)
                    isRotationEnabled = true
                    animateY(1400, Easing.EaseInOutQuad)
                }
                areaBinding.root.apply {
                    setOnClickListener(::onFlowOneItemClicked)
                    // The click handler reads the AreaItem back from this tag; views without one
                    // are ignored.
                    tag = area
                    // Restores the highlight on the currently selected area after a rebuild.
                    isSelected = (
                            viewModel.currentSelectedArea.value == area)
                }
                // The definition that must be changed depending on amount of data
                val entries = listOf(
                    PieEntry(
                        countByGoal.toFloat(),
                        ""
                    ),
                    PieEntry(
                        (maxCountByGoal - countByGoal).toFloat(),
                        ""
                    )
                )
                val dataSet = PieDataSet(entries, "")
                val primaryColor: Int
                // Department rings take a solid color by row position plus a lighter partner color
                // for the remainder slice.
                if (isShowDepartments) {
                    primaryColor = getColor(getCheckDepartmentColor(areaIndex))
                    dataSet.colors =
                        listOf(primaryColor,
                            getColor(getCheckDepartmentAlphaColor(areaIndex)))
                } else {
                    val colors = area.hexColor
                    // to make the alpha of color more low hex color code is added to str
                    val alphaHexColor = colors?.replaceRange(1, 1, "40")
                    primaryColor = Color.parseColor(area.hexColor)
                    val alphaColor = Color.parseColor(alphaHexColor)
                    dataSet.colors = listOf(primaryColor, alphaColor)
                }
                // MULTIPLY tinting colors the header's background in the ring's primary color.
                areaBinding.root.backgroundTintMode = PorterDuff.Mode.MULTIPLY
                areaBinding.root.backgroundTintList = ColorStateList.valueOf(primaryColor)
                val pieData = PieData(dataSet)
                pieData.setDrawValues(false)
                areaBinding.chart.data = pieData
                binding.areasConstraintLayout.addView(areaBinding.root)
            }
            // referencedIds is set only after every header has been added, so the Flow sees the
            // full set of ids in one pass.
            binding.areasFlowView.referencedIds = viewsToBeReferenced.toIntArray()
            binding.dataConstraintLayout.requestLayout()
        }
        else binding.dataConstraintLayout.requestLayout()
        // Set in both branches, so the department branches skip this method until a handler clears
        // the flag.
        isFlowViewOneLoaded = true
    }

    /**
     * Builds the second ring row for the selected department's areas. Unlike the first row it
     * always clears and rebuilds, and its rings report clicks to onFlowTwoItemClicked.
     */
    private fun initAndSetDataAreasSingleDepartmentFlowView(
        isShowDepartments: Boolean,
        listOfTriplets: List<Triple<AreaItem, Int, Int>>
    ) {
        val viewsToBeReferenced = ArrayList<Int>()
        binding.areasSingleDepartmentConstraintLayout.run {
            removeAllViews()
            addView(binding.areasSingleDepartmentFlowView)
        }
        val inflater = LayoutInflater.from(requireContext())
        listOfTriplets.forEachIndexed { areaIndex, triple ->
            val (area, countByGoal, maxCountByGoal) = triple
            val areaBinding =
                AreaHeaderSingleDepartmentPieChartBinding.inflate(inflater, binding.areasSingleDepartmentConstraintLayout, false)
            areaBinding.root.apply {
                val viewId = View.generateViewId()
                viewsToBeReferenced.add(viewId)
                id = viewId
            }
            areaBinding.description.text = area.name
            areaBinding.chart.apply {
                description.isEnabled = false
                isDrawHoleEnabled = true// enable hole in middle
                holeRadius = 75f
                setHoleColor(getColor(R.color.transparent))// transparent to see Pie chart
                setDrawCenterText(true)
                setCenterTextSize(16f)
                setCenterTextTypeface(Typeface.DEFAULT_BOLD)
                centerText = "$countByGoal/$maxCountByGoal"
                setUsePercentValues(false)
                setDrawEntryLabels(false)
                setDrawMarkers(false)
                setDrawRoundedSlices(true)
                legend.isEnabled = false
                setTouchEnabled(false)
                isRotationEnabled = true
                animateY(1400, Easing.EaseInOutQuad)
            }
            areaBinding.root.apply {
                setOnClickListener(::onFlowTwoItemClicked)
                tag = area
                // The selection is matched by name, and only ever set to true, which works because
                // each header is freshly inflated and starts unselected.
                if ((viewModel.currentSelectedSingleDepartmentArea.value.name == area.name))
                    isSelected = true
            }
            // The definition that must be changed depending on amount of data
            val entries = listOf(
                PieEntry(
                    countByGoal.toFloat(),
                    ""
                ),
                PieEntry(
                    (maxCountByGoal - countByGoal).toFloat(),
                    ""
                )
            )
            val dataSet = PieDataSet(entries, "")
            val primaryColor: Int
            // The only caller in this file passes false, so the hexColor branch is the one that
            // runs.
            if (isShowDepartments) {
                primaryColor = getCheckDepartmentColor(areaIndex)
                dataSet.colors =
                    listOf(getColor(getCheckDepartmentColor(areaIndex)),
                        getColor(getCheckDepartmentAlphaColor(areaIndex)))
            } else {
                val colors = area.hexColor
                // to make the alpha of color more low hex color code is added to str
                val alphaHexColor = colors?.replaceRange(1, 1, "40")
                primaryColor = Color.parseColor(area.hexColor)
                val alphaColor = Color.parseColor(alphaHexColor)
                dataSet.colors = listOf(primaryColor, alphaColor)
            }
            areaBinding.root.backgroundTintMode = PorterDuff.Mode.MULTIPLY
            areaBinding.root.backgroundTintList = ColorStateList.valueOf(primaryColor)
            val pieData = PieData(dataSet)
            pieData.setDrawValues(false)
            areaBinding.chart.data = pieData
            // add header to the Constraint layout
            binding.areasSingleDepartmentConstraintLayout.addView(areaBinding.root)
        }
        binding.areasSingleDepartmentFlowView.referencedIds = viewsToBeReferenced.toIntArray()
        binding.dataConstraintLayout.requestLayout()
    }

    /**
     * setHasFixedSize(false) is used because the list length changes with every submitted state.
     */
    private fun initGoalsRecycler() {
        val adapter = GoalsAdapter()
        goalsAdapter = adapter
        binding.specificGoalsRecyclerview.apply {
            setHasFixedSize(false)
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            addItemDecoration(InsetDividerItemDecoration(requireContext(), 8, 8))
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Both spinners share this listener; the branch is chosen by which spinner instance fired.
        when (parent) {
            binding.timeIntervalSpinner -> {
                // Clears the load flags and marks the interval as changed so the state that
                // follows rebuilds the pie and ring rows.
                isFlowViewOneLoaded = false
                isPieChartLoaded = false
                isTimeIntervalChanged = true
                // A position outside TimeInterval.list falls back to the currently selected
                // interval.
                val timeInterval = TimeInterval.list.getOrNull(position) ?: viewModel.selectedTimeInterval.value
                // A custom interval opens a date picker seeded with the current range; the result
                // goes to DateIntervalResultHandler together with the spinner and this fragment
                // rather than updating the view model here.
                if (timeInterval is TimeInterval.CustomInterval) {
                    val currentInterval = viewModel.selectedTimeInterval.value.interval
                    val dialog = DateIntervalPickerDialog.newInstance(currentInterval)
                    dialog.show(parentFragmentManager, "DateIntervalPickerDialog.TAG")
                    dialog.setFragmentResultListener(
                        "DateIntervalPickerDialog.REQUEST_KEY",
                        DateIntervalResultHandler(parent!!, this)
                    )
                } else {
                    viewModel.updateSelectedTimeInterval(requireContext(), timeInterval)
                }
            }
            binding.selectCurriculumSpinner -> {
                isFlowViewOneLoaded = false
                isPieChartLoaded = false
                isSelectedCurriculumChanged = true
                // Indexes the same territory-dependent list that filled the spinner, so position i
                // maps to the name shown at i.
                val curricula = if (viewModel.isTerritorySpain.value) viewModel.allSpanishCurriculumNames
                else viewModel.allSwedishCurriculumNames
                viewModel.updateSelectedCatalog(
                    requireContext(),
                    curricula[position]
                )
            }
        }
    }

    // for clicking on flow one item
    private fun onFlowOneItemClicked(v: View?) {
        // Recovers the AreaItem stored in the tag by initAndSetDataAreasFlowView; any other view
        // ends the handler.
        val item = v?.tag as? AreaItem ?: return
        // Clears the highlight on every child first, so at most one ring stays selected.
        binding.areasConstraintLayout.children.forEach {
            it.isSelected = false
        }
        // Tapping the already selected area (same name) counts as deselecting it.
        val selectedAreaChanged = (viewModel.currentSelectedArea.value.name != item.name)
        // Outside school mode this forces the SINGLE_DEPARTMENT branch to rebuild the pie and
        // second row for the newly picked department.
        viewModel.isSelectedSingleDepartmentChanged = viewModel.showStatisticsFor.value != ShowStatisticsFor.SCHOOL
        v.isSelected = selectedAreaChanged
        // Selecting moves DEPARTMENTS to SINGLE_DEPARTMENT and keeps SINGLE_DEPARTMENT;
        // deselecting moves SINGLE_DEPARTMENT back to DEPARTMENTS. School mode stays SCHOOL either
        // way and only changes the selected area.
        if (selectedAreaChanged) {
            viewModel.updateShowStatisticsFor(requireContext(),
                when (viewModel.showStatisticsFor.value) {
                    ShowStatisticsFor.DEPARTMENTS -> ShowStatisticsFor.SINGLE_DEPARTMENT
                    ShowStatisticsFor.SINGLE_DEPARTMENT -> ShowStatisticsFor.SINGLE_DEPARTMENT
                    else -> ShowStatisticsFor.SCHOOL
                }
            )
            viewModel.updateSelectedArea(requireContext(), item)
        } else {
            viewModel.updateShowStatisticsFor(requireContext(),
                when (viewModel.showStatisticsFor.value) {
                    ShowStatisticsFor.DEPARTMENTS -> ShowStatisticsFor.DEPARTMENTS
                    ShowStatisticsFor.SINGLE_DEPARTMENT -> ShowStatisticsFor.DEPARTMENTS
                    else -> ShowStatisticsFor.SCHOOL
                }
            )
            // On deselect both the first-row and second-row selections are cleared, so no stale
            // area filter remains.
            viewModel.updateSelectedArea(requireContext(), AreaItem(null, null))
            viewModel.updateSelectedSingleDepartmentArea(requireContext(), AreaItem(null, null))
        }
    }

    // for clicking on flow item two
    private fun onFlowTwoItemClicked(v: View?) {
        // Only the single-department area selection changes here; clearing
        // isSelectedSingleDepartmentChanged keeps the next state from rebuilding the pie and
        // second row.
        val item = v?.tag as? AreaItem ?: return
        viewModel.isSelectedSingleDepartmentChanged = false
        binding.areasSingleDepartmentConstraintLayout.children.forEach {
            it.isSelected = false
        }
        val selectedAreaChanged = (viewModel.currentSelectedSingleDepartmentArea.value.name != item.name)
        v.isSelected = selectedAreaChanged
        // Tapping the already selected ring clears the selection by passing an empty AreaItem.
        viewModel.updateSelectedSingleDepartmentArea(requireContext(), if (selectedAreaChanged) item else AreaItem(null, null))
    }

    /**
     * No state changes when a spinner reports that nothing is selected.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The filter item opens the choice dialog. Each export item builds a name of the form
        // "stat-<start>-<endInclusive>" from the selected interval, adds the file extension, and
        // opens the system create-document picker with it.
        return when (item.itemId) {
            R.id.action_curriculums_filter -> {
                openAreaGoalFilterDialog()
                true
            }
            R.id.export_pdf -> {
                val user = ParseUser.getCurrentUser() as User
                // For multi-user accounts AppController.stopRunning is called with thirty seconds
                // before the picker opens.
                if (user.isMultiUser) {
                    AppController.stopRunning(Seconds.ThirtySeconds)
                }
                val sdf = "stat-${viewModel.selectedTimeInterval.value.interval.start}" +
                        "-${viewModel.selectedTimeInterval.value.interval.endInclusive}"
                val name = "$sdf.pdf"
                exportPDFUri.launch(name)
                true
            }
            R.id.export_csv -> {
                val user = ParseUser.getCurrentUser() as User
                if (user.isMultiUser) {
                    AppController.stopRunning(Seconds.ThirtySeconds)
                }
                val sdf = "stat-${viewModel.selectedTimeInterval.value.interval.start}" +
                        "-${viewModel.selectedTimeInterval.value.interval.endInclusive}"
                val name = "$sdf.csv"
                exportCSVUri.launch(name)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Builds a single-choice dialog: two options for LPFO_18, two for LGR_22 years 1–3, and an
     * empty list for any other catalog. The catalog is read from replayCache, so this does not
     * suspend and gives null if nothing has been emitted yet.
     */
    private fun openAreaGoalFilterDialog() {
        var itemsArr = arrayOf<String>()
        val catalog = viewModel.selectedCatalog.replayCache.firstOrNull()
        if (catalog == StatCurriculum.LPFO_18.stringValue) {
            val itemList =
                listOf(
                    "\n${getString(R.string.stat_tyra_goal_areas)}\n",
                    "\n${getString(R.string.stat_lpfo_goal_areas)}\n"
                )
            itemsArr = itemList.toTypedArray()
        } else if (catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue) {
            val itemList =
                listOf(
                    "\n${getString(R.string.statistics_tyra_no_so_specified)}\n",
                    "\n${getString(R.string.statistics_tyra_no_so_collective)}\n"
                )
            itemsArr = itemList.toTypedArray()
        }
        // Goal distinction on gives index 1; otherwise NO/SO on gives 1 and off gives 0, so the
        // checked radio reflects the current view-model flags.
        val isRadioIndexChecked =
            if (!viewModel.isGoalDistinct.value)
                if (viewModel.isNOAndSO.value) 1 else 0 else 1
        MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.stat_select_areas)
            .setSingleChoiceItems(itemsArr, isRadioIndexChecked) {
                    radioDialog, which ->
                if (which != isRadioIndexChecked) {
                    isPieChartLoaded = false
                    // LPFO_18 toggles goal distinction; any other catalog toggles the NO/SO
                    // setting.
                    if (viewModel.selectedCatalog.replayCache.firstOrNull() == StatCurriculum.LPFO_18.stringValue)
                        viewModel.toggleShowGoalDistinction(requireContext())
                    else
                        viewModel.toggleShowNoAndSo(requireContext())
                }
                radioDialog.dismiss()
            }
            .setNegativeButton(R.string.tyra_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Returns if the picker was cancelled. Otherwise it runs in the view lifecycle scope on
     * Main.immediate and suspends until statHandler emits, so the export waits for the school
     * instead of skipping.
     */
    private fun saveExportPDFDataAt(uri: Uri?) {
        uri ?: return
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main.immediate) {
            val context = requireContext()
            val school = viewModel.statHandler.first().school
            ExportStatPDFWorker.export(
                context,
                school,
                uri,
                viewModel.selectedTimeInterval.value,
                viewModel.selectedDepartment,
                null,
                viewModel.showStatisticsFor.value.stringValue,
                viewModel.isGoalDistinct.value,
                viewModel.isTerritorySpain.value
            )
        }
    }

    /**
     * Unlike the PDF path, this reads statHandler's replayCache without waiting, and returns
     * without exporting if no handler has been emitted yet.
     */
    private fun saveExportCSVDataAt(uri: Uri?) {
        uri ?: return
        val handler = viewModel.statHandler.replayCache.firstOrNull() ?: return
        ExportStatCSVWorker.export(requireContext(), handler.school, uri, viewModel.selectedTimeInterval.value, viewModel.selectedDepartment)
    }

    companion object {
        private const val CURRICULUM_TYPE = "StatisticsBlogChartsFragment.CURRICULUM_TYPE"
        private const val IS_AUTHORIZATION_ADMIN = "StatisticsBlogChartsFragment.IS_AUTHORIZATION_ADMIN"
        private const val IS_AUTHORIZATION_STAFF = "StatisticsBlogChartsFragment.IS_AUTHORIZATION_STAFF"

        /**
         * Public tag string identifying this fragment.
         */
        const val TAG = "StatisticsBlogChartsFragment.TAG"

        /**
         * Returns a factory carrying the curriculum type and authorization flags, so the fragment
         * can be created with these arguments.
         */
        @JvmStatic
        fun getFragmentFactory(curriculumType: String, isAuthAdmin: Boolean, isAuthStaff: Boolean)
                : FragmentFactory = BlogChartsFragmentFactory(curriculumType, isAuthAdmin, isAuthStaff)
    }
}
