/*
 * Shows statistics for one kid and lets the user change the time interval, filter goals, pick an
 * area and export the data. The fragment builds its view model from its arguments, and the view
 * model's ui state, collected while resumed, drives everything on screen: the totals, an overall
 * pie chart of areas, one small donut chart per area laid out by a Flow helper, and a sorted list
 * of goals. The areaPieChartsLoaded flag is shared state: it lets the chart views be built once
 * per load, and it is cleared whenever the view is created, the interval changes or the filter
 * changes, so the next state rebuilds them. The catalog in each state also picks which options
 * menu is inflated, and the menu items start a CSV or PDF export through document-creation
 * launchers, or open the filter dialog.
 */
package statistics.screens.kid_details

import android.content.Context
import android.content.DialogInterface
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
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app_controller.AppController
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.parse.ParseUser
import custom.adapter.InsetDividerItemDecoration
import custom.viewbinding.ViewBindingFragment
import java.time.LocalDate
import kotlin.comparisons.compareBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import model.KidSubClassKotlin
import model.User
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AreaHeaderPieChartBinding
import se.weltalor.android.tyra.databinding.StatisticsKidDetailsFragmentBinding
import statistics.ShowStatisticsFor
import statistics.StatCurriculum
import statistics.TimeInterval
import statistics.dialogs.timeInterval.DateIntervalPickerDialog
import statistics.export.csv.ExportStatCSVWorker
import statistics.export.pdf.ExportStatPDFWorker
import statistics.models.AreaItem
import statistics.models.StatChartState
import statistics.screens.charts.adapter.GoalsAdapter
import util.FragmentFactory
import util.OpenFragmentFactory
import util.Seconds
import util.collectOnLifeCycle
import util.getColor
import util.setUpSnackBar
import custom.resultcontracts.CreateMimeTypeDocument

class StatisticsKidDetailsFragment : ViewBindingFragment<StatisticsKidDetailsFragmentBinding>(),
    AdapterView.OnItemSelectedListener {

    /**
     * Stays null until initGoalsRecycler runs, so submitList calls made before that are skipped by
     * the safe call.
     */
    private var goalsAdapter: GoalsAdapter? = null
    /**
     * When true, updateUIAllData leaves the overall pie chart and the area charts as they are.
     * Tapping an area does not reset it, so a tap only changes the highlight and the goal list.
     */
    private var areaPieChartsLoaded: Boolean = false

    /**
     * The factory runs only when the fragment's ViewModelStore has no instance yet. KID and
     * TIME_INTERVAL must be in the arguments or an IllegalStateException is thrown. The two flags
     * default to false and the catalog defaults to LPFO_18.
     */
    val vm: StatisticsKidDetailsViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {

        ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                val context = requireContext()
                val kid = arguments?.get(KID) as? KidSubClassKotlin ?: throw IllegalStateException()
                val selectedInterval =
                    arguments?.get(TIME_INTERVAL) as? TimeInterval
                        ?: throw IllegalStateException()
                val distinctGoals = arguments?.get(DISTINCT_GOAL) as? Boolean ?: false
                val isNoAndSo = arguments?.get(IS_NO_AND_SO) as? Boolean ?: false
                val selectedCatalog = arguments?.get(SELECTED_CATALOG) as?
                        String ?: StatCurriculum.LPFO_18.stringValue
                return StatisticsKidDetailsViewModel(
                    context,
                    kid,
                    selectedInterval,
                    distinctGoals,
                    isNoAndSo,
                    selectedCatalog
                ) as T
            }
        }).get(StatisticsKidDetailsViewModel::class.java)
    }

    /**
     * Picked from the catalog of each Data state and read by onCreateOptionsMenu after
     * invalidateOptionsMenu.
     */
    private var menuToShow: Int = R.menu.statistics_filter_export_menu

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): StatisticsKidDetailsFragmentBinding = StatisticsKidDetailsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The views are new, so the first Data state must build the charts again even if the old
        // view had already built them.
        areaPieChartsLoaded = false

        // initTextViews runs here with isSpainsCurriculum still false and runs again once a state
        // says which catalog is shown.
        initTextViews()
        initUIGoalsPieChart()
        initListenersLiveData()
        updateIsShowMenu(true)
        // The spinner starts on the view model's interval, so its first selection callback returns
        // early in onItemSelected.
        initTimeIntervalSpinner()
        initGoalsRecycler()
        vm.calculateUiData(requireContext())

        // Does nothing unless the hosting activity implements OpenFragmentFactory.
        binding.schoolOverviewButton.setOnClickListener {

            val activity = activity
            if (activity is OpenFragmentFactory) {
                activity.lifecycleScope.launch(Dispatchers.Main.immediate) {
                    activity.returnToFragment("StatisticsBlogChartsFragment.TAG")
                }
            }
        }
    }

    private fun updateIsShowMenu(showMenu: Boolean) {
        setHasOptionsMenu(showMenu)
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Clearing first means that when the menu is rebuilt after invalidateOptionsMenu, only the
        // items of the current menuToShow are left.
        menu.clear()
        inflater.inflate(menuToShow, menu)
    }

    private fun initTimeIntervalSpinner() {

        binding.timeIntervalSpinner.apply {
            onItemSelectedListener = this@StatisticsKidDetailsFragment

            // Spinner positions match the indices of TimeInterval.list, and onItemSelected maps a
            // position back to an interval through that list.
            adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_spinner_item,
                TimeInterval.list.map { requireContext().getString(it.stringRes) }
            )
                .apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                }
            // Starts on the view model's interval, so the first selection callback keeps it. A
            // custom interval is not in the list and starts on the first entry.
            setSelection(TimeInterval.list.indexOf(vm.selectedTimeInterval.value).coerceAtLeast(0))
        }
    }

    private fun initListenersLiveData() {

        setUpSnackBar(vm.snackBar)

        // debounce waits until a value has held for 500 ms, so the bar does not flash during short
        // loads. Null values leave the bar unchanged.
        vm.isInProgress.debounce(500).asLiveData().observe(viewLifecycleOwner) { isInProgress ->
            isInProgress ?: return@observe

            binding.progressBar.isVisible = isInProgress
        }

        // Only Data states change the screen. Any other state leaves the last shown data in place.
        vm.uiState.collectOnLifeCycle(this, Lifecycle.State.RESUMED) { chartState ->

            if (chartState is StatChartState.Data) {

                // Each known catalog has its own menu. Any other catalog shows no options menu at
                // all.
                when(chartState.catalog){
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
                    else ->updateIsShowMenu(false)
                }

                // Forces onCreateOptionsMenu to run again so that the menuToShow chosen above is
                // inflated.
                requireActivity().invalidateOptionsMenu()


                // Has to be set before initTextViews so the labels use the matching string set.
                isSpainsCurriculum = chartState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue
                initTextViews()

                updateUIAllData(chartState)
                updatePieChartConstraint(chartState)
            }
        }
    }

    private fun initTextViews() {
        binding.childNameTv.text = vm.kid.fullName

        // The !! throws if isTerritorySpain has no value yet.
        binding.headerCurriculumTv.isVisible = !vm.isTerritorySpain.value!!
        // This text only holds until updateUIAllData writes the catalog name into the same view.
        binding.headerCurriculumTv.text = getString(R.string.blog_port_governing_document)

        binding.goalsCompletedTv.text =  if(isSpainsCurriculum) getString(R.string.statistics_number_of_different_goals_worked_with_es)else
            getString(R.string.statistics_number_of_different_goals_worked_with)
        binding.goalsTaggedMonthTv.text = if(isSpainsCurriculum) getString(R.string.statistics_portfoliod_goals_this_month_es)else
            getString(R.string.statistics_portfoliod_goals_this_month)

        binding.goalsTaggedTiimeintervalTv.text =if(isSpainsCurriculum) getString(R.string.statistics_portfolio_goals_this_interval_es) else
            getString(R.string.statistics_portfolio_goals_this_interval)

        binding.headerAreasTv.text = if(isSpainsCurriculum)
            getString(R.string.statistics_number_of_goals_worked_with_es)
        else
            getString(R.string.statistics_number_of_goals_worked_with)

        binding.headerSpecificGoalsTv.text = if(isSpainsCurriculum)
            getString(R.string.statistics_individual_goals_es)
        else
            getString(R.string.statistics_individual_goals)

        binding.totalGoalsTaggedTv.text = if(isSpainsCurriculum) getString(R.string.statistics_total_cumber_of_goals_port_es) else
            getString(R.string.statistics_total_cumber_of_goals_port)
    }

    /**
     * minimumHeight is in pixels. For example, the LGR_22 catalog on a phone gets 1200, and every
     * other catalog on a tablet gets 450.
     */
    private fun updatePieChartConstraint(chartState: StatChartState.Data) {

        binding.goalsPieChart.minimumHeight = if (chartState.catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue){
            if(requireContext().resources.getBoolean(R.bool.isTablet)) 1_000 else 1_200}
            else {
                if(requireContext().resources.getBoolean(R.bool.isTablet)) 450 else 550
            }
    }

    /**
     * Each triple in listOfAreaCountMax is read as area, registered and total. For example, (A, 2,
     * 5) and (B, 3, 4) give "5/9" in the completed-goals field.
     */
    private fun updateUIAllData(chartState: StatChartState.Data) {

        var totalRegistered = 0

        chartState.listOfAreaCountMax.forEach {
            totalRegistered += it.second }

        var totalGoals = 0
        chartState.listOfAreaCountMax.forEach {

            totalGoals += it.third }

        binding.resultGoalsCompletedTv.text = "$totalRegistered/$totalGoals"
        binding.resultGoalsMonthTv.text = "${chartState.nrOFGoalsThisMonth}"
        binding.resultGoalsThisIntervalTv.text = "${chartState.goalsThisInterval}"

        // The charts are built once per load, while the totals, the goal list and the curriculum
        // header are refreshed on every state.
        if(! areaPieChartsLoaded) {
            setDataToGoalsPieChart(chartState, chartState.mapOfAreaCount)

            initAndSetDataAreasFlowView(
                if(chartState.catalog == StatCurriculum.CURRICULUMS_ES.stringValue)
                    chartState.listOfAreaCountMax
                else chartState.listOfAreaCountMax.sortedBy { it.first.name }
            )
            areaPieChartsLoaded = true
        }

        // Goals are sorted by the name of the second AreaItem, then by count with the highest
        // first, then by goal text. For example, two goals under one name with counts 3 and 5 show
        // the 5 first.
        goalsAdapter?.submitList(
            list = chartState.listOfAreaAreaGoalCount.sortedWith(
                compareBy<Pair<Triple<AreaItem, AreaItem, String>, Int>>{ it.first.second.name }
                    .thenByDescending { it.second }
                    .thenBy { it.first.third }
            ), ShowStatisticsFor.KID)

        binding.headerCurriculumTv.text = chartState.catalog
        binding.specificGoalsRecyclerview.invalidate()
    }

    /**
     * An empty no-data text keeps the chart blank until data arrives. With entry labels off, the
     * slice names appear only in the vertical legend on the left.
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
            isRotationEnabled = false
            animateY(1400, Easing.EaseInOutQuad)

            legend.apply {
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
     * Builds one slice per area with that area's hex colour and uses "name - count" as the label,
     * which the legend displays. The colours are collected in the same order as the entries, so
     * each slice keeps its own area's colour.
     */
    private fun setDataToGoalsPieChart(
        chartState: StatChartState.Data,
        mapGoalsCount: Map<AreaItem, Int>
    ) {

        val colors = ArrayList<Int>()

        val listPieEntries: ArrayList<PieEntry>

        val sortedAreaGoalCount =
            if(chartState.catalog != StatCurriculum.CURRICULUMS_ES.stringValue)
                // For every catalog except Spain's, the map is sorted by area name so the legend
                // order stays stable.
                mapGoalsCount.toSortedMap(compareBy { it.name })
            else
                mapGoalsCount

        listPieEntries = ArrayList(sortedAreaGoalCount.size)

        sortedAreaGoalCount.forEach { (areaItem, count) ->

            colors.add(Color.parseColor(areaItem.hexColor))

            listPieEntries.add(
                PieEntry(
                    count.toFloat(), areaItem.name + " - " + count
                )
            )
        }

        val pieDataSet = PieDataSet(listPieEntries, "")

        val pieData = PieData(pieDataSet)

        pieData.setDrawValues(false)
        pieData.setValueFormatter(PercentFormatter())
        pieData.setValueTextSize(15f)
        pieDataSet.sliceSpace = 1f
        pieDataSet.colors = colors
        binding.goalsPieChart.data = pieData
        binding.goalsPieChart.invalidate()
        // Animates again because new data is being shown.
        binding.goalsPieChart.animateY(1400, Easing.EaseInOutQuad)
    }

    /**
     * Rebuilds the grid of area cards from scratch. removeAllViews also removes the Flow helper,
     * so it is added back first, and the cards appear in the order of listOfTriplets.
     */
    private fun initAndSetDataAreasFlowView(listOfTriplets: List<Triple<AreaItem, Int, Int>>) {

        val listIdsToChainTo = ArrayList<Int>()

        binding.areasConstraintLayout.removeAllViews()
        binding.areasConstraintLayout.addView(binding.areasFlowView)

        val context = requireContext()

        val layoutInflater = LayoutInflater.from(context)

        listOfTriplets.forEach { (item, regGoals, totalGoals) ->

            with(
                AreaHeaderPieChartBinding.inflate(
                    layoutInflater,
                    binding.areasConstraintLayout,
                    false
                )
            ) {

                root.apply {

                    // The Flow helper finds its children only by id, so every inflated card needs
                    // a fresh unique id.
                    val id = View.generateViewId()

                    listIdsToChainTo.add(id)
                    this.id = id
                }

                description.setText(item.name)

                chart.apply {
                    description.isEnabled = false
                    isDrawHoleEnabled = true
                    setHoleRadius(75f)
                    setHoleColor(this@StatisticsKidDetailsFragment.getColor(R.color.transparent))
                    setDrawCenterText(true)
                    setCenterTextSize(16f)
                    setCenterTextTypeface(Typeface.DEFAULT_BOLD)
                    // For example, 3 registered out of 5 reads "3/ 5".
                    centerText = "$regGoals/ $totalGoals"

                    setUsePercentValues(false)
                    setDrawEntryLabels(false)
                    setDrawMarkers(false)

                    setDrawRoundedSlices(true)
                    legend.isEnabled = false
                    setTouchEnabled(false)
                    isRotationEnabled = true
                    animateY(1400, Easing.EaseInOutQuad)
                }

                root.apply {
                    setOnClickListener(::onPieClick)
                    // The tag carries the AreaItem to onPieClick. The highlight is restored if
                    // this area is the one currently selected in the view model.
                    tag = item

                    if(vm.currentSelectedArea.value == item)
                        isSelected = true
                }

                // Two slices: the registered goals and the rest. For example, 3 of 5 gives slices
                // of 3 and 2.
                PieDataSet(
                    listOf(PieEntry(regGoals.toFloat(), ""), PieEntry((totalGoals - regGoals).toFloat(), "")),
                    ""
                )
                    .apply {
                        val colorSelected = Color.parseColor(item.hexColor)

                        // Inserts "40" after the leading '#', so "#RRGGBB" becomes "#40RRGGBB". In
                        // the #AARRGGBB format this is the same colour at about 25% opacity, used
                        // for the unregistered part.
                        val displayedItem = item.hexColor?.replaceRange(1, 1, "40")

                        val colorNotSelected = Color.parseColor(displayedItem)

                        colors = listOf(colorSelected, colorNotSelected)

                        // The card background is multiplied by the area's full colour.
                        root.backgroundTintMode = PorterDuff.Mode.MULTIPLY
                        root.backgroundTintList = ColorStateList.valueOf(colorSelected)
                    }.let {
                        val pieData = PieData(it)

                        pieData.setDrawValues(false)

                        chart.data = pieData
                    }

                binding.areasConstraintLayout.addView(root)
            }
        }

        // The Flow helper lays the cards out in the order their ids were added.
        binding.areasFlowView.referencedIds = listIdsToChainTo.toIntArray()
        binding.dataConstraintLayout.requestLayout()
    }

    /**
     * False until the first Data state arrives. It then chooses the _es variant of each label.
     */
    private var isSpainsCurriculum = false

    /**
     * Sets up the goal list. After this runs, updateUIAllData can feed goalsAdapter.
     */
    private fun initGoalsRecycler() {
        binding.apply {

            goalsAdapter = GoalsAdapter()

            specificGoalsRecyclerview.setHasFixedSize(false)
            specificGoalsRecyclerview.layoutManager = LinearLayoutManager(activity)
            specificGoalsRecyclerview.adapter = goalsAdapter
            specificGoalsRecyclerview.addItemDecoration(
                InsetDividerItemDecoration(requireContext(), 8, 8)
            )
        }
    }

    /**
     * An out-of-range position falls back to the current interval. Choosing the interval that is
     * already active returns at once, which also swallows the callback fired by the initial
     * setSelection.
     */
    override fun onItemSelected(
        adapterView: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ) {
        val timeInterval: TimeInterval = TimeInterval.list.getOrNull(position) ?: vm.selectedTimeInterval.value!!

        if (timeInterval == vm.selectedTimeInterval.value)
            return

        // Reset before the dialog result is known, so even a cancelled custom pick rebuilds the
        // charts on the next state.
        areaPieChartsLoaded = false

        // A custom interval opens the date picker, seeded with the current interval, and applies
        // nothing until the picker returns a result.
        if (timeInterval is TimeInterval.CustomInterval && adapterView != null) {

            DateIntervalPickerDialog.newInstance(vm.selectedTimeInterval.value!!.interval)
                .apply {
                    show(this@StatisticsKidDetailsFragment.parentFragmentManager, "DateIntervalPickerDialog.TAG")
                }
                .setFragmentResultListener("DateIntervalPickerDialog.REQUEST_KEY"){ _, args ->

                    val intervalStart = args.getSerializable("DateIntervalPickerDialog.INTERVAL_START") as? LocalDate
                    val intervalEnd = args.getSerializable("DateIntervalPickerDialog.INTERVAL_END") as? LocalDate

                    if (intervalStart != null && intervalEnd != null) {

                        // With both dates present, the spinner's own view shows the range as
                        // start..end, because it is a LocalDate range.
                        val interval = intervalStart..intervalEnd

                        (adapterView.selectedView as TextView).text = interval.toString()
                        vm.updateSelectedTimeInterval(requireContext(), TimeInterval.CustomInterval(interval = interval))

                    }
                    else {
                        // If either date is missing, the current interval is applied again and the
                        // spinner text goes back to that interval's label.
                        vm.updateSelectedTimeInterval(requireContext(), vm.selectedTimeInterval.value!!)
                        (adapterView.selectedView as TextView).text =
                            getString(vm.selectedTimeInterval.value!!.stringRes)
                    }
                }
        } else {
            vm.updateSelectedTimeInterval(requireContext(), timeInterval)
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {
        // ignored
    }

    /**
     * Clears the highlight on every card, then toggles. Tapping an area other than the selected
     * one selects it. Tapping the selected one resets the selection to AreaItem(null, null) and
     * leaves no card highlighted.
     */
    private fun onPieClick(view: View?) {
        if (view == null)
            return

        val areaItem = view.tag as? AreaItem ?: return

        binding.areasConstraintLayout.children.forEach { childView -> childView.isSelected = false }

        // Names are compared rather than the items themselves. The !! throws if
        // currentSelectedArea has no value.
        val isSameItemSelected = vm.currentSelectedArea.value !!.name  != areaItem.name

        if(isSameItemSelected)
            vm.updateSelectedArea(requireContext(), areaItem)
        else
            vm.updateSelectedArea(context = requireContext(), AreaItem(null, null))


        view.isSelected = isSameItemSelected
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.export_csv ->{

                // The cast fails if the current Parse user is not a User.
                val user = ParseUser.getCurrentUser() as User

                if(user.isMultiUser()){
                    AppController.stopRunning(Seconds.ThirtySeconds)
                }

                // Spaces are removed from the kid's name. For example, "Ann Li" gives
                // "stat-AnnLi-<start>-<end>.csv", with the interval's start and end dates filled
                // in.
                val fileName = "stat-" +
                        vm.kid.kidName.orEmpty().filterNot { it.isWhitespace() } +
                        "-" + vm.selectedTimeInterval.value!!.interval.start +
                        "-" + vm.selectedTimeInterval.value!!.interval.endInclusive + ".csv"

                exportCSVUri.launch(fileName)
                return true

            }
            // Same steps as the CSV export, but the name ends in .pdf and a different launcher is
            // used.
            R.id.export_pdf ->{

                val user = ParseUser.getCurrentUser() as User

                if(user.isMultiUser()){
                    AppController.stopRunning(Seconds.ThirtySeconds)
                }

                val fileName = "stat-" +
                        vm.kid.kidName.orEmpty().filterNot { it.isWhitespace() } +
                        "-" + vm.selectedTimeInterval.value!!.interval.start +
                        "-" + vm.selectedTimeInterval.value!!.interval.endInclusive + ".pdf"

                exportPDFUri.launch(fileName)
                return true

            }
            R.id.action_curriculums_filter -> {
                openAreaGoalFilterDialog()
                return true
            }
            else -> {
                return super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which is why the
     * launcher is set up as a property initializer.
     */
    private val exportCSVUri =
        kotlin.run {
            registerForActivityResult(CreateMimeTypeDocument("text/csv")) { uri ->
                saveExportCSVDataAt(uri)
            }
        }

    /**
     * A null uri, as when the user cancels the document picker, exports nothing. If statHandler
     * has not emitted anything yet, the export is skipped without any message.
     */
    private fun saveExportCSVDataAt(uri: Uri?) {
        uri ?: return

        vm.statHandler.replayCache.firstOrNull()?.let { statHandler ->

            ExportStatCSVWorker.export(
                context = requireContext(),
                school = statHandler.school,
                saveToUri = uri,
                interval = vm.selectedTimeInterval.value!!,
                kid = vm.kid
            )
        }
    }

    private val exportPDFUri =
        kotlin.run {
            registerForActivityResult(CreateMimeTypeDocument("application/pdf")) { uri ->
                saveExportPDFDataAt(uri)
            }
        }

    /**
     * Like the CSV export, but it also passes the distinct-goals flag and the Spain flag. Either
     * !! throws if that value is missing.
     */
    private fun saveExportPDFDataAt(uri: Uri?) {
        uri ?: return

        vm.statHandler.replayCache.firstOrNull()?.let { statHandler ->

            ExportStatPDFWorker.export(
                context = requireContext(),
                school = statHandler.school,
                saveToUri = uri,
                interval = vm.selectedTimeInterval.value!!,
                kid = vm.kid,
                showStatisticsFor = ShowStatisticsFor.KID.stringValue,
                distinctGoals = vm.isGoalDistinct.value!!,
                isForSpain = vm.isTerritorySpain.value!!
            )
        }
    }

    /**
     * Offers two choices for LPFO_18 and two for LGR_22, and none for other catalogs. The checked
     * row is 1 when either the distinct-goals or the NO-and-SO flag is on, and 0 otherwise.
     */
    private fun openAreaGoalFilterDialog() {

        val items = when (vm.selectedCatalog.value) {
            StatCurriculum.LPFO_18.stringValue -> {
                mutableListOf<String>().apply {
                    add("\n${getString(R.string.stat_tyra_goal_areas)}\n")
                    add("\n${getString(R.string.stat_lpfo_goal_areas)}\n")
                }.toTypedArray()
            }

            StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue -> {
                mutableListOf<String>().apply {
                    add("\n${getString(R.string.statistics_tyra_no_so_specified)}\n")
                    add("\n${getString(R.string.statistics_tyra_no_so_collective)}\n")
                }.toTypedArray()
            }
            else -> {
                arrayOf()
            }
        }

        val item =
            if (vm.isGoalDistinct.value!! || vm.isNOAndSO.value!!) 1 else 0
        MaterialAlertDialogBuilder(requireContext(), R.style.DeviceDialogTheme)
            .setTitle(R.string.stat_select_areas)
            .setSingleChoiceItems(items, item) { dialog, index ->

                if (index != item) {
                    areaPieChartsLoaded = false
                    if (vm.selectedCatalog.value == StatCurriculum.LPFO_18.stringValue) {
                        vm.toggleShowGoalDistinction(requireContext())
                    }
                    else{
                        vm.toggleShowNoAndSo(requireContext())
                    }
                }

                dialog.dismiss()
            }
            .setNegativeButton(R.string.tyra_cancel) { dialog: DialogInterface, _: Int ->

                dialog.dismiss()
            }
            .show()
    }

    /**
     * The argument keys written by getFragmentFactory have to match the keys the view-model
     * factory reads back.
     */
    companion object {
        const val TAG = "StatisticsKidDetailsFragment.TAG"

        private const val KID = "StatisticsKidDetailsFragment.KID"
        private const val TIME_INTERVAL = "StatisticsKidDetailsFragment.TIME_INTERVAL"
        private const val DISTINCT_GOAL = "StatisticsKidDetailsFragment.DISTINCT_GOAL"
        private const val IS_NO_AND_SO = "StatisticsKidDetailsFragment.IS_NO_AND_SO"
        private const val SELECTED_CATALOG = "StatisticsKidDetailsFragment.SELECTED_CATALOG"
        private const val IS_FOR_SPAIN = "StatisticsKidDetailsFragment.IS_FOR_SPAIN"

        /**
         * Wraps the fragment's creation in a FragmentFactory so the host can create it later with
         * these arguments. bundleOf throws if the kid or the interval is a type a Bundle cannot
         * hold.
         */
        @JvmStatic
        fun getFragmentFactory(
            kid: KidSubClassKotlin,
            selectedInterval: TimeInterval,
            distinctGoals: Boolean,
            isNoAndSo: Boolean,
            selectedCatalog: String,
        ): FragmentFactory {
           return object : FragmentFactory {
                override val tag: String = TAG

                override fun createFragment(context: Context): Fragment {
                    return StatisticsKidDetailsFragment().apply {
                        // These literal keys have the same values as the private constants, so the
                        // view-model factory can find them. Changing one without the other breaks
                        // the lookup.
                        arguments = bundleOf(
                            "StatisticsKidDetailsFragment.KID" to kid,
                            "StatisticsKidDetailsFragment.TIME_INTERVAL" to selectedInterval,
                            "StatisticsKidDetailsFragment.DISTINCT_GOAL" to distinctGoals,
                            "StatisticsKidDetailsFragment.IS_NO_AND_SO" to isNoAndSo,
                            "StatisticsKidDetailsFragment.SELECTED_CATALOG" to selectedCatalog
                        )
                    }

                }

                /**
                 * Gives the title the host displays for this screen.
                 */
                override fun getTitle(context: Context): String {
                    return context.getString(R.string.stat_port_title)
                }
            }
        }
    }
}
