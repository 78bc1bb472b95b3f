/*
 * Turns a school's blog posts into chart data for the statistics charts screen. Selections are
 * held in flows: catalog, time interval, selected area, single-department area, show-for mode, and
 * the goal-distinction and NO/SO toggles. Each update method emits the new selection and then
 * calls calculateUiData. That call cancels any earlier run, loads the cache handler, curriculums
 * and blogs, builds the area and department counts, and emits a StatChartState into uiState. The
 * counting helpers read the current flow values rather than taking them as arguments, so their
 * results depend on the selection at the moment a run reaches them. Area keys come from curriculum
 * tags or categories depending on the catalog and toggles, and blogs are matched to those keys by
 * name.
 */
package statistics.screens.charts

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import enums.Territory
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.BlogDoc
import model.Curriculum
import model.Department
import model.UserRole
import statistics.ShowStatisticsFor
import statistics.StatCurriculum
import statistics.StatisticsGoalCacheHandler
import statistics.TimeInterval
import statistics.models.AreaItem
import statistics.models.BlogItem
import statistics.models.StatChartState
import user_role.RealmController
import util.fetchAsNeeded
import util.handleException
import util.handleExceptionSingle

/**
 * The constructor context is used only to build the snack bar; every calculation gets its context
 * through the update method that starts it.
 */
class StatisticsBlogChartsViewModel(context: Context) : ViewModel() {
    companion object {
        const val TAG = "StatisticsBlogChartsViewModel.TAG"
    }

    var isSelectedSingleDepartmentChanged: Boolean = false

    /**
     * Handed to every handleException and handleExceptionSingle wrapper in this class, so the
     * flows built here share this one snack bar.
     */
    internal val snackBar = SnackBarLiveData(context)

    /**
     * The inner flow emits once and then completes, so this holds the role read from
     * RealmController when the view model starts; later changes there are not picked up here.
     */
    private val currentUserRole: StateFlow<UserRole?> =
        flow<UserRole?> {
            emit(RealmController.mCurrentUserRole)
        }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = RealmController.mCurrentUserRole
            )

    /**
     * Combine over a single flow acts as a map here: the lambda gets an array of one value. A null
     * role or a role without a school sub class gives false.
     */
    internal val isTerritorySpain: StateFlow<Boolean> =
        combine(currentUserRole) { (userRole) ->
            userRole?.schoolSubClass?.territoryEnum == Territory.SPAIN
        }
            .handleExceptionSingle(snackBar)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    /**
     * Evaluated once at construction. It is "Mål" only when the role's territory is Sweden and the
     * device language is Swedish, otherwise "Goals". The LPFO_18 branch of
     * returnListOfBlogItemsInCatalog compares sub categories to it with case ignored.
     */
    private val languageSpecificGoalString = if (
        RealmController.mCurrentUserRole?.schoolSubClass?.territoryEnum == Territory.SWEDEN &&
        Locale.getDefault().language == "sv"
    ) "Mål" else {
        "Goals"
    }

    /**
     * Filled by the first step of each calculation. It is the department axis for every department
     * count, and all its entries are seeded with zero counts.
     */
    internal val listOfActiveDepartmentNames: MutableStateFlow<List<AreaItem>> =
        MutableStateFlow<List<AreaItem>>(emptyList())

    /**
     * The school's departments, set by activeDepNames at the start of each calculateUiData run.
     */
    internal val listOfActiveDepartments: MutableStateFlow<List<Department>> =
        MutableStateFlow<List<Department>>(emptyList())

    /**
     * Starts in SCHOOL mode. Every counting helper branches on this value, so changing it without
     * recalculating leaves uiState stale.
     */
    private val _showStatisticsFor = MutableStateFlow(ShowStatisticsFor.SCHOOL)
    var showStatisticsFor: StateFlow<ShowStatisticsFor> = _showStatisticsFor.asStateFlow()

    /**
     * Read once per run, when the blogs for the chart are fetched. The monthly goal total always
     * uses CurrentMonth instead.
     */
    private val _selectedTimeInterval: MutableStateFlow<TimeInterval> =
        MutableStateFlow(TimeInterval.CurrentYear)
    internal val selectedTimeInterval: StateFlow<TimeInterval> =
        _selectedTimeInterval.asStateFlow()

    /**
     * A null or blank name means no area filter. In the department modes, the name also selects
     * the department that selectedDepartment returns.
     */
    private val _currentSelectedArea: MutableStateFlow<AreaItem> =
        MutableStateFlow(AreaItem(name = null, color = null))
    internal val currentSelectedArea: StateFlow<AreaItem> = _currentSelectedArea.asStateFlow()

    /**
     * When its name is not blank, returnListOfDepAreaGoalCount keeps only the static area with
     * that name, whatever currentSelectedArea holds.
     */
    private val _currentSelectedSingleDepartmentArea: MutableStateFlow<AreaItem> =
        MutableStateFlow(AreaItem(name = null, color = null))
    internal val currentSelectedSingleDepartmentArea: StateFlow<AreaItem> =
        _currentSelectedSingleDepartmentArea.asStateFlow()

    /**
     * The source has no replay, so the shared flow below keeps the latest catalog in its replay
     * cache. Calculations read it through replayCache.firstOrNull(); an empty or unknown catalog
     * falls to the else branch of returnListOfCurriculums.
     */
    private val _selectedCatalog = MutableSharedFlow<String>()
    internal val selectedCatalog: SharedFlow<String> =
        combine(_selectedCatalog) { (catalog) -> catalog }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                replay = 1
            )

    /**
     * Position of the selected catalog in allSwedishCurriculumNames, for the selector. In Spain it
     * is always 0.
     */
    private val _indexOfSelectedCatalog = MutableSharedFlow<Int>()
    internal val indexOfSelectedCatalog: SharedFlow<Int> =
        combine(_indexOfSelectedCatalog) { (index) -> index }
            .shareIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                replay = 1
            )

    /**
     * The order is significant: updateSelectedCatalog emits indexOf into this list as the selector
     * index. LPFO_18 sits at 0, matching the index emitted in init.
     */
    internal val allSwedishCurriculumNames = listOf(
        StatCurriculum.LPFO_18.stringValue,
        StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue,
        StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue,
        StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue,
        StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue
    )

    internal val allSpanishCurriculumNames = listOf(
        StatCurriculum.CURRICULUMS_ES.stringValue
    )

    /**
     * Replay of 1 keeps the handler from the latest run for collectors that subscribe after it was
     * emitted.
     */
    internal val statHandler: MutableSharedFlow<StatisticsGoalCacheHandler> =
        MutableSharedFlow(replay = 1)

    /**
     * Starts true, so the screen shows progress until the first calculation completes or
     * updateIsInProgress clears it.
     */
    private val _isInProgress = MutableStateFlow(true)
    internal val isInProgress: StateFlow<Boolean> = _isInProgress.asStateFlow()
    private val _isGoalDistinctMutable = MutableStateFlow(false)
    /**
     * True only when the toggle is on and the catalog is LPFO_18. For example, toggle on with
     * LGR_22_FRITIDSHEMMET gives false. The lambda receives an array of the latest values, hence
     * the cast.
     */
    internal val isGoalDistinct: StateFlow<Boolean> =
        combine(_isGoalDistinctMutable, selectedCatalog) { (isDistinct, catalog) ->
            isDistinct as Boolean && catalog == StatCurriculum.LPFO_18.stringValue
        }
            .handleExceptionSingle(snackBar)
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    private val _isNOAndSOMutable = MutableStateFlow(false)
    /**
     * True only when the toggle is on and the catalog is LGR_22_ARSKURS_1_TILL_3, so switching
     * catalog turns the effect off without touching the raw flag.
     */
    internal val isNOAndSO: StateFlow<Boolean> =
        combine(_isNOAndSOMutable, selectedCatalog) { (isNoAndSo, catalog) ->
            isNoAndSo as Boolean && catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue
        }
            .handleExceptionSingle(snackBar)
            .stateIn(
                viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false
            )

    /**
     * Starts Empty and is replaced by a Data value only when a run reaches its last step. A
     * cancelled or failed run leaves the previous state in place.
     */
    internal val uiState: MutableStateFlow<StatChartState> =
        MutableStateFlow(StatChartState.Empty)

    /**
     * Sets the starting catalog and selector index only; no calculation is started here, so
     * uiState stays Empty until an update method runs.
     */
    init {
        viewModelScope.launch {
            _selectedCatalog.emit(
                if (isTerritorySpain.value) StatCurriculum.CURRICULUMS_ES.stringValue
                else StatCurriculum.LPFO_18.stringValue
            )
            _indexOfSelectedCatalog.emit(0)
        }
    }

    /**
     * Written by calculateUiData and read in the completion handler, which can run on a Default
     * thread.
     */
    @Volatile
    private var calculationJob: Job? = null

    /**
     * Each call cancels the previous run and starts its own job on Dispatchers.Default. Every
     * async is awaited at once, so the steps run in order: the handler first,
     * then curriculums and blogs, then counts built from them.
     */
    private fun calculateUiData(context: Context) {
        // Cancellation is cooperative: the old run stops at its next suspension point, such as an
        // await, and so never reaches its uiState emit.
        calculationJob?.cancel()
        // Set before the launch, so progress shows at once even while the old run is still winding
        // down.
        _isInProgress.value = true

        // The async children inherit Dispatchers.Default and this job, so cancelling the job also
        // cancels any step that is in flight.
        val job = viewModelScope.launch(Dispatchers.Default) {
            // NAMES OF THE ACTIVE DEPARTMENTS
            val listOfActiveDepartmentsMapList: List<AreaItem> = async {
                // Gets the department names and, per the note on listOfActiveDepartments, also
                // sets the department list that selectedDepartment searches.
                activeDepNames(context, this@StatisticsBlogChartsViewModel)
            }.await()

            // Emitted before any counting, so the department list can show while the rest of the
            // run is still working.
            listOfActiveDepartmentNames.emit(listOfActiveDepartmentsMapList)

            // get cacheHandler
            val handler: StatisticsGoalCacheHandler =
                async { returnStatHandler(context) }.await()

            // Published once per run, so collectors of statHandler see the handler this run uses.
            statHandler.emit(handler)


            // COLLECT CURRICULUMS
            val allCurriculums: List<Curriculum> =
                async { returnListOfCurriculums(selectedCatalog.replayCache.firstOrNull().orEmpty(), handler) }.await()
            // GROUP GOALS BY AREA
            val staticAreaGoalsList: Map<AreaItem, List<String>> =
                async { returnMapOfStaticAreaGoalsList(allCurriculums) }.await()


            // COLLECT BLOGS
            val allBlogsInInterval: List<BlogDoc> =
                async { returnAllBlogsInInterval(handler, selectedTimeInterval.value) }.await()
            // MAKE LIST
            val allBlogsList: List<BlogItem> =
                async { returnListOfBlogItemsInCatalog(allBlogsInInterval, selectedCatalog.replayCache.firstOrNull().orEmpty()) }.await()



            // GET DATA FOR AREA
            // --------------

            // GET COUNT OF AREA ITEM
            val mapOfAreaCount: Map<AreaItem, Int> =
                async { returnMapOfAreaCount(staticAreaGoalsList, allBlogsList) }.await()

            // GET LIST OF AREA COUNT COMBINATION - used to list the max triple data
            val listOfDepAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>> =
                async { returnListOfDepAreaGoalCount(listOfActiveDepartmentsMapList, allBlogsList, staticAreaGoalsList) }.await()

            // GET LIST OF AREA AREA COUNT COMBINATION
            val listOfAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>> =
                async { returnListOfAreaAreaGoalCount(currentSelectedArea.value, allBlogsList, staticAreaGoalsList) }.await()

            // ADD MAX UNIQUE TRIPLE AND COUNT TO ITEMS
            val listOfAreaCountMaxTriple: List<Triple<AreaItem, Int, Int>> =
                async { returnListOfAreaCountMaxTriple(listOfDepAreaGoalCount, staticAreaGoalsList) }.await()


            // GET DATA FOR DEPARTMENTS
            // --------------

            // GET COUNT OF DEPARTMENTS ITEM
            val mapOfDepCount: Map<AreaItem, Int> =
                async { returnMapOfDepCount(listOfActiveDepartmentsMapList, allBlogsList) }.await()

            // Needs listOfDepAreaGoalCount from the area step above, so it cannot move ahead of
            // it.
            val listOfDepCountMaxTriple: List<Triple<AreaItem, Int, Int>> =
                async { returnListOfDepCountMaxTriple(listOfActiveDepartmentsMapList, listOfDepAreaGoalCount) }.await()



            // TOTAL DATA
            // --------------

            // GET TOTAL NR OF GOALS THIS MONTH
            val nrOfGoalsThisMonth: Int =
                async { returnNrOfGoalsThisMonth(handler, selectedCatalog.replayCache.firstOrNull().orEmpty()) }.await()


            // PUT TOGETHER UiData
            val uiData: StatChartState.Data =
                async {
                    // Receives the view model itself as well as the computed pieces.
                    statChartData(
                        handler = handler,
                        model = this@StatisticsBlogChartsViewModel,
                        listOfBlogItemsInCatalog = allBlogsList,
                        nrOfGoalsThisMonth = nrOfGoalsThisMonth,
                        mapOfAreaCount = mapOfAreaCount,
                        listOfAreaCountMaxTriple = listOfAreaCountMaxTriple,
                        listOfAreaAreaGoalCount = listOfAreaGoalCount,
                        mapOfDepCount = mapOfDepCount,
                        listOfDepCountMaxTriple = listOfDepCountMaxTriple,
                        listOfDepAreaGoalCount = listOfDepAreaGoalCount
                    )
                }.await()

            // This is the only place a run writes uiState.
            uiState.emit(uiData)
        }
        // Stored before the handler is attached. If the job has already finished,
        // invokeOnCompletion runs the handler at once, and the identity check still sees this job.
        calculationJob = job
        job.invokeOnCompletion {
            // invokeOnCompletion also runs on failure or cancellation; the progress flag is
            // cleared only when no newer run has replaced this one.
            if (calculationJob === job) _isInProgress.value = false
        }
    }

    /**
     * Suspends until a non-null role is present, then builds the handler from the role's school
     * sub class and takes only that first result.
     */
    internal suspend fun returnStatHandler(context: Context) : StatisticsGoalCacheHandler {
        return currentUserRole
            .filterNotNull()
            .map { userRole -> StatisticsGoalCacheHandler.getSchoolGoalHandler(context, userRole.schoolSubClass) }
            .first()
    }

    /**
     * Takes the first emission of the wrapped blog flow, so each call yields a single snapshot of
     * the blogs in the interval.
     */
    internal suspend fun returnAllBlogsInInterval(statHandler: StatisticsGoalCacheHandler, timeInterval: TimeInterval): List<BlogDoc> {
        return statHandler
            .getBlogsInInterval(timeInterval.interval)
            .handleException(snackBar)
            .first()
    }

    /**
     * Produces one BlogItem for each blog, department and matching curriculum. For example, a blog
     * with two departments and three curriculums in the catalog gives six items. Each item takes
     * only the first tag and the first tag color.
     */
    internal suspend fun returnListOfBlogItemsInCatalog(oldList: List<BlogDoc>, selectedCatalog: String): List<BlogItem> {
        val list: MutableList<BlogItem> = mutableListOf()

        // Catalogs other than LPFO_18 keep every curriculum of that catalog, with no check on its
        // sub category.
        if (selectedCatalog  != StatCurriculum.LPFO_18.stringValue) {
            for (blogDoc in oldList) {
                // A blog with no departments adds nothing, so blog items without a department are
                // never produced here.
                for (department in blogDoc.blogDepartments ?: emptyList()) {
                    for (currByBlog in (blogDoc.curriculums ?: emptyList()).filter { currByBlog ->
                        currByBlog.catalog == selectedCatalog
                    }) {
                        // Curriculums with a null or empty category are dropped, so every item has
                        // a category even when it has no tag.
                        if (!currByBlog.category.isNullOrEmpty()) {
                            val blog = BlogItem(
                                catalog = currByBlog.catalog,
                                category = currByBlog.category,
                                categoryColor = currByBlog.categoryColor,
                                subCategory = currByBlog.subCategory,
                                tag = currByBlog.tags?.first(),
                                tagColor = currByBlog.tagsColor?.first(),
                                goal = currByBlog.content,
                                school = blogDoc.school,
                                department = department.depName,
                                publishDate = blogDoc.publishDate
                            )
                            list.add(blog)
                        }

                    }
                }
            }
        } else {
            // For LPFO_18, a curriculum counts only when its sub category equals
            // languageSpecificGoalString; other LPFO_18 entries on the blog are left out.
            for (blogDoc in oldList) {
                for (department in blogDoc.blogDepartments ?: emptyList()) {
                    for (currByBlog in (blogDoc.curriculums ?: emptyList()).filter { currByBlog ->
                        // the curriculum is fetched before its sub category is read; a failed fetch counts as no goal
                        val isGoal = try {
                            // This fetch runs for every curriculum on the blog, once per
                            // department, before its catalog is compared.
                            currByBlog.fetchAsNeeded<Curriculum>().subCategory
                                .equals(languageSpecificGoalString, ignoreCase = true)
                        } catch (e: ParseException) {
                            false
                        }
                        isGoal && currByBlog.catalog == selectedCatalog
                    }) {
                        if (!currByBlog.category.isNullOrEmpty()) {
                            val blog = BlogItem(
                                catalog = currByBlog.catalog,
                                category = currByBlog.category,
                                categoryColor = currByBlog.categoryColor,
                                subCategory = currByBlog.subCategory,
                                tag = currByBlog.tags?.first(),
                                tagColor = currByBlog.tagsColor?.first(),
                                goal = currByBlog.content,
                                school = blogDoc.school,
                                department = department.depName,
                                publishDate = blogDoc.publishDate
                            )

                            list.add(blog)
                        }
                    }
                }
            }
        }


        // Returns a read-only copy of the accumulated list.
        return list.toList()
    }

    /**
     * Maps the catalog name to the matching handler getter and takes the first emission. An empty
     * or unknown name falls back to the LPFO_18 list.
     */
    internal suspend fun returnListOfCurriculums(selectedCurr: String, handler: StatisticsGoalCacheHandler) : List<Curriculum> {
        return when (selectedCurr) {
            StatCurriculum.LPFO_18.stringValue -> {
                handler.getAllLPFO18Curriculums().handleException(snackBar).first()
            }
            StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue -> {
                handler.getLGR22OvergripandeCurriculums().handleException(snackBar).first()
            }
            StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue -> {
                handler.getLGR22ForskolanCurriculums().handleException(snackBar).first()
            }
            StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue -> {
                handler.getLGR22FritidsCurriculums().handleException(snackBar).first()
            }
            StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue -> {
                handler.getLGR22KursplanCurriculums().handleException(snackBar).first()
            }
            StatCurriculum.CURRICULUMS_ES.stringValue -> {
                handler.getAllSpainCurriculums().handleException(snackBar).first()
            }
            else -> { handler.getAllLPFO18Curriculums().handleException(snackBar).first() }
        }
    }

    /**
     * Always uses the current month, whatever interval is selected. It counts blog items, not
     * blogs, so one goal on a blog with two departments counts as 2.
     */
    internal suspend fun returnNrOfGoalsThisMonth(handler: StatisticsGoalCacheHandler, selectedCatalog: String): Int {
        val thisMonth = returnAllBlogsInInterval(handler, TimeInterval.CurrentMonth)
        return returnListOfBlogItemsInCatalog(thisMonth, selectedCatalog).size
    }

    /**
     * Builds the static areas of the chart: each key is an area and its value is the goal texts of
     * the curriculums that form it. These keys decide which areas the count helpers show.
     */
    internal fun returnMapOfStaticAreaGoalsList(curriculums: List<Curriculum>): Map<AreaItem, List<String>> {
        val curriculumTagList: List<AreaItem?> =  curriculums.map { currByTag ->
            when {
                // Tag-keyed curriculums become an area from their first tag and first tag color;
                // the others use category and category color.
                curriculumUsesTags(currByTag) -> {
                    // A tag-keyed curriculum with missing tags or colors yields null and is
                    // dropped by filterNotNull below, so it forms no area.
                    if (currByTag.tags != null && currByTag.tagsColor != null) {
                        AreaItem(
                            name = currByTag.tags!!.first(),
                            color = currByTag.tagsColor?.first()
                        )
                    } else {
                        null
                    }
                }

                else -> {
                    AreaItem(
                        name = currByTag.category,
                        color = currByTag.categoryColor
                    )
                }
            }
        }

        // Grouped by the same name that the area items carry, so each group can be joined to its
        // area by name below.
        val groupListByAreaCategory: Map<String?, List<Curriculum>> =
            curriculums.groupBy { currByGroup ->
            when {
                curriculumUsesTags(currByGroup) -> currByGroup.tags?.firstOrNull()
                else -> currByGroup.category
            }
        }

        val curriculumContentListSet: MutableMap<AreaItem, List<String>> = mutableMapOf()

        for (entryCurrByGroup in groupListByAreaCategory.entries) {
            when {
                // With NO/SO on, duplicate goal texts in an area collapse. For example, ["x", "x",
                // "y"] becomes ["x", "y"], which lowers the goal total that
                // returnListOfAreaCountMaxTriple takes from the list size.
                isNOAndSO.value -> {
                    for (entryCurrByList in curriculumTagList.filterNotNull()) {
                        // Matching is by name only, so every area item with that name gets the
                        // same goal list.
                        if (entryCurrByGroup.key == entryCurrByList.name) {
                            curriculumContentListSet[entryCurrByList] =
                                entryCurrByGroup.value.map { currByCurr ->
                                    currByCurr.content.toString()
                                }.distinct()
                        }
                    }
                }

                else -> {
                    // Without NO/SO, every curriculum's content is kept, duplicates included.
                    for (entryCurrByList in curriculumTagList.filterNotNull()) {
                        if (entryCurrByGroup.key == entryCurrByList.name) {
                            curriculumContentListSet[entryCurrByList] =
                                entryCurrByGroup.value.map { currByCurr ->
                                    currByCurr.content.toString()
                                }
                        }
                    }
                }
            }
        }


        // Returns a read-only copy of the built map.
        return curriculumContentListSet.toMap()
    }

    /**
     * LGR_22_ARSKURS_1_TILL_3 is keyed by tag unless NO/SO is on, and LPFO_18 by tag unless goal
     * distinction is on. Every other catalog is keyed by category.
     */
    private fun curriculumUsesTags(curriculum: Curriculum) = ((curriculum.catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue) && !isNOAndSO.value) ||
            ((curriculum.catalog == StatCurriculum.LPFO_18.stringValue) && !isGoalDistinct.value)

    /**
     * The blog-side counterpart of curriculumUsesTags, based on the selected catalog. It also
     * forces category in Spain. For example, LPFO_18 with distinction off outside Spain gives
     * false, so blogs are grouped by tag.
     */
    private fun blogsGroupedByCategory(): Boolean {
        val catalog = selectedCatalog.replayCache.firstOrNull()
        return isGoalDistinct.value || isNOAndSO.value || isTerritorySpain.value ||
            (catalog != StatCurriculum.LPFO_18.stringValue && catalog != StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue)
    }

    /**
     * Every static area starts at 0, so areas with no blogs still get a bar. Blogs are grouped by
     * category when goal distinction, NO/SO or Spain is on or the catalog is keyed by category,
     * otherwise by tag. They are matched to
     * areas by name only, so color differences do not matter here. DEPARTMENTS mode counts like
     * SCHOOL.
     */
    internal fun returnMapOfAreaCount(staticAreaGoalsList: Map<AreaItem, List<String>>, allBlogsInCatalog: List<BlogItem>?): Map<AreaItem, Int> {
        val areaCount: MutableMap<AreaItem, Int>  = mutableMapOf()
        // Read once, so every branch below groups blogs the same way.
        val byCategory = blogsGroupedByCategory()

        for (entryStatAreaGoalsList in staticAreaGoalsList.entries) {
            areaCount[entryStatAreaGoalsList.key] = 0
        }

        // Each branch counts blogs per category or tag name and writes the count into every static
        // area with that name; a name that matches no area is dropped.
        when (showStatisticsFor.value) {
            ShowStatisticsFor.SCHOOL -> {
                for (entryStatAreaList in staticAreaGoalsList.entries) {
                    for (entryKeyAsDep in allBlogsInCatalog.orEmpty()
                        .filter { blogItem ->
                            if (byCategory) {
                                !blogItem.category.isNullOrEmpty()
                            } else {
                                !blogItem.tag.isNullOrEmpty()
                            }
                        }
                        .groupingBy {
                            when {
                                byCategory -> {
                                    it.category
                                }
                                else -> {
                                    it.tag
                                }
                            }
                        }.eachCount()) {
                        if (entryKeyAsDep.key == entryStatAreaList.key.name) {
                            areaCount[entryStatAreaList.key] = entryKeyAsDep.value
                        }
                    }
                }
            }

            // Counts only blogs whose department equals the selected department's name, and
            // selectedDepartment is null when no active department has the selected area's name.
            ShowStatisticsFor.SINGLE_DEPARTMENT -> {
                for (entryStatAreaList in staticAreaGoalsList.entries) {
                    for (entryKeyAsDep in allBlogsInCatalog.orEmpty()
                        .filter { blogItem ->
                            if (byCategory) {
                                !blogItem.category.isNullOrEmpty()
                            } else {
                                !blogItem.tag.isNullOrEmpty()
                            }
                        }
                        .filter { blogItem ->
                            blogItem.department == selectedDepartment?.depName
                        }
                        .groupingBy {
                            when {
                                byCategory -> {
                                    it.category
                                }
                                else -> {
                                    it.tag
                                }
                            }
                        }
                        .eachCount()) {
                        if (entryKeyAsDep.key == entryStatAreaList.key.name) {
                            areaCount[entryStatAreaList.key] = entryKeyAsDep.value
                        }
                    }
                }
            }
            else -> {
                for (entryStatAreaList in staticAreaGoalsList.entries) {
                    for (entryKeyAsDep in allBlogsInCatalog.orEmpty()
                        .filter { blogItem ->
                            if (byCategory) {
                                !blogItem.category.isNullOrEmpty()
                            } else {
                                !blogItem.tag.isNullOrEmpty()
                            }
                        }
                        .groupingBy {
                        when {
                            byCategory -> {
                                it.category
                            }
                            else -> {
                                it.tag
                            }
                        }
                    }.eachCount()) {
                        if (entryKeyAsDep.key == entryStatAreaList.key.name) {
                            areaCount[entryStatAreaList.key] = entryKeyAsDep.value
                        }
                    }
                }
            }
        }

        val areaSortedCount: MutableMap<AreaItem, Int> = mutableMapOf()

        // Sorted by count, ascending. The sort is stable and mutableMapOf keeps insertion order,
        // so {A=3, B=0, C=1} comes out as B, C, A.
        for (entry in areaCount.entries.sortedBy { it.value }) {
            areaSortedCount[entry.key] = entry.value
        }

        return areaSortedCount.toMap()
    }

    /**
     * For each static area, yields the area, the number of its goals used at least once, and its
     * total number of goals.
     */
    internal fun returnListOfAreaCountMaxTriple(
        list: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>,
        staticAreaGoalsList: Map<AreaItem, List<String>>
    ): List<Triple<AreaItem, Int, Int>> {
        val listOfAreaHighestUniqueGoalCount: MutableList<Triple<AreaItem, Int, Int>> = mutableListOf()

        // Drops zero counts, then keeps one pair per goal text across all departments and areas. A
        // goal used in two departments counts once, and a text shared by two areas counts only for
        // the first pair kept.
        val uniqueGoalCount = list
            .filter { (_, statId) -> statId != 0 }
            .distinctBy { (triple, _) -> triple.third }

        // Groups the remaining pairs by area, so a group's size is the number of distinct goals
        // used in that area.
        val categoryGoalGroups = uniqueGoalCount.groupBy { (triple, _) -> triple.second }

        for (listOfStatAreaGoalList in staticAreaGoalsList.entries) {
            // For example, area A with goals [g1, g2, g3], where g1 is used by two departments and
            // g2 is unused, gives (A, 1, 3). An area with no used goals gets 0.
            if (categoryGoalGroups.keys.contains(listOfStatAreaGoalList.key)) {
                listOfAreaHighestUniqueGoalCount.add(
                    Triple(
                        listOfStatAreaGoalList.key,
                        categoryGoalGroups.getValue(listOfStatAreaGoalList.key).size,
                        listOfStatAreaGoalList.value.size
                    )
                )
            } else {
                listOfAreaHighestUniqueGoalCount.add(
                    Triple(
                        listOfStatAreaGoalList.key,
                        0,
                        listOfStatAreaGoalList.value.size
                    )
                )
            }
        }
        return listOfAreaHighestUniqueGoalCount.toList()
    }

    /**
     * Counts blog items per department, area and goal, over a grid that is seeded first. The
     * result feeds returnListOfAreaCountMaxTriple and returnListOfDepCountMaxTriple.
     */
    internal fun returnListOfDepAreaGoalCount(listOfDepartments: List<AreaItem>, blogItems: List<BlogItem>, staticAreaGoalsList: Map<AreaItem, List<String>>): List<Pair<Triple<AreaItem, AreaItem, String>, Int>> {
        val listOfDepAreaGoalCount: MutableMap<Triple<AreaItem, AreaItem, String>, Int> = mutableMapOf()
        val listOfDepAreaGoalCountPair: MutableList<Pair<Triple<AreaItem, AreaItem, String>, Int>> = mutableListOf()
        val listOfFilteredAreaStatList: MutableMap<AreaItem, List<String>> = mutableMapOf()
        for (entry in staticAreaGoalsList.entries) {
            // A non-blank single-department area takes precedence and keeps only the static area
            // with that name.
            if (currentSelectedSingleDepartmentArea.value.name?.isNotBlank() == true) {
                if (entry.key.name == currentSelectedSingleDepartmentArea.value.name) {
                    listOfFilteredAreaStatList[entry.key] = entry.value
                }
            } else {
                // With no selected area, or in either department mode, all areas are kept. In
                // SCHOOL mode with an area selected, only the area of that name is kept.
                if ((currentSelectedArea.value.name.isNullOrBlank())
                    || (showStatisticsFor.value == ShowStatisticsFor.DEPARTMENTS)
                    || (showStatisticsFor.value == ShowStatisticsFor.SINGLE_DEPARTMENT)
                ) {
                    listOfFilteredAreaStatList[entry.key] = entry.value
                }
                else if (entry.key.name == currentSelectedArea.value.name) {
                    listOfFilteredAreaStatList[entry.key] = entry.value
                }
            }
        }

        // Seeds every department, area and goal with 0, in area, then goal, then department order.
        // Only these triples can be counted later.
        for (stat in listOfFilteredAreaStatList.entries) {
            for (goal in stat.value) {
                for (dep in listOfDepartments) {
                    listOfDepAreaGoalCount[Triple(dep, stat.key, goal)] = 0
                }
            }
        }

        // In SINGLE_DEPARTMENT mode, only blogs of the selected department are counted; the other
        // modes take every blog.
        for (blog in blogItems.filter { blog ->
            when {
                (showStatisticsFor.value == ShowStatisticsFor.SINGLE_DEPARTMENT) -> {
                    blog.department == selectedDepartment?.depName
                }
                else -> true
            }
        }) {
            val catalog = selectedCatalog.replayCache.firstOrNull()
            // Chooses the blog's area key by the same rule as curriculumUsesTags, so it lines up
            // with the static area keys.
            val area = when (catalog) {
                StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue -> {
                    when {
                        isNOAndSO.value -> AreaItem(name = blog.category, color = blog.categoryColor)
                        else -> AreaItem(name = blog.tag, color = blog.tagColor)
                    }
                }
                StatCurriculum.LPFO_18.stringValue -> {
                    when {
                        isGoalDistinct.value -> AreaItem(name = blog.category, color = blog.categoryColor)
                        else -> AreaItem(name = blog.tag, color = blog.tagColor)
                    }
                }

            else -> {
                AreaItem(name = blog.category, color = blog.categoryColor)
            }
        }

            // Built with a null color, like the department keys that returnMapOfDepCount writes.
            val department = AreaItem(name = blog.department, color = null)


            val goal = blog.goal!!

            val triple = Triple(department, area, goal)

            // computeIfPresent leaves out any blog whose department, area or goal has no seeded
            // triple, so no new keys appear after seeding.
            listOfDepAreaGoalCount.computeIfPresent(triple) { _, value ->
                value.inc()
            }
        }
        // Copies the map to a list of pairs in seeding order, zero counts included.
        listOfDepAreaGoalCount.forEach {
            listOfDepAreaGoalCountPair.add(
                Pair(
                    Triple(
                        it.key.first,
                        it.key.second,
                        it.key.third
                    ),
                    it.value
                )
            )
        }



        return listOfDepAreaGoalCountPair.toList()
    }

    /**
     * The same count as returnListOfDepAreaGoalCount without a department dimension: the first
     * element of every triple is an empty area. The selected area is passed in, but the mode and
     * the single-department filter are read from the flows.
     */
    internal fun returnListOfAreaAreaGoalCount(currentSelectedArea: AreaItem, blogItems: List<BlogItem>, staticAreaGoalsList: Map<AreaItem, List<String>>): List<Pair<Triple<AreaItem, AreaItem, String>, Int>> {
        val listOfAreaAreaGoalCount: MutableMap<Triple<AreaItem, AreaItem, String>, Int> = mutableMapOf()
        val listOfAreaAreaGoalCountPair: MutableList<Pair<Triple<AreaItem, AreaItem, String>, Int>> = mutableListOf()
        val listOfFilteredAreaStatList: MutableMap<AreaItem, List<String>> = mutableMapOf()

        // With no selected area, or in either department mode, all areas are kept; otherwise only
        // the area named like the selected one.
        for (entry in staticAreaGoalsList.entries) {
            if ((currentSelectedArea.name.isNullOrBlank())
                || (showStatisticsFor.value == ShowStatisticsFor.DEPARTMENTS)
                || (showStatisticsFor.value == ShowStatisticsFor.SINGLE_DEPARTMENT)
            ) {
                listOfFilteredAreaStatList[entry.key] = entry.value
            }
            else if (entry.key.name == currentSelectedArea.name) {
                listOfFilteredAreaStatList[entry.key] = entry.value
            }
        }

        // Seeds each area and goal text with the empty placeholder and 0. Repeated keys just
        // overwrite the same entry.
        for (catalog in listOfFilteredAreaStatList.entries) {
            for (goal in catalog.value) {
                for (category in catalog.value) {
                    listOfAreaAreaGoalCount[Triple(AreaItem(name = null, color = null), catalog.key, category)] = 0
                }
            }
        }

        for (blog in blogItems.filter { blog ->
            when {
                (showStatisticsFor.value == ShowStatisticsFor.SINGLE_DEPARTMENT) -> {
                    blog.department == selectedDepartment?.depName
                }
                else -> true
            }
        }) {
            // The same area key rule as returnListOfDepAreaGoalCount, so blog keys line up with
            // the static area keys.
            val categoryOrTaglist = when (selectedCatalog.replayCache.firstOrNull()) {
                StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue -> {
                    when {
                        isNOAndSO.value -> AreaItem(name = blog.category, color = blog.categoryColor)
                        else -> AreaItem(name = blog.tag, color = blog.tagColor)
                    }
                }
                StatCurriculum.LPFO_18.stringValue -> {
                    when {
                        isGoalDistinct.value -> AreaItem(name = blog.category, color = blog.categoryColor)
                        else -> AreaItem(name = blog.tag, color = blog.tagColor)
                    }
                }
                else -> {
                    AreaItem(name = blog.category, color = blog.categoryColor)
                }
            }

            // Must equal the placeholder used in seeding, or computeIfPresent would never find the
            // triple.
            val area = AreaItem(name = null, color = null)

            val goal = blog.goal!!

            val triple = Triple(area, categoryOrTaglist, goal)

            // Only seeded triples are counted; blog goals outside the static lists are left out.
            listOfAreaAreaGoalCount.computeIfPresent(triple) { _, value ->
                value.inc()
            }
        }
        listOfAreaAreaGoalCount.forEach {
            listOfAreaAreaGoalCountPair.add(
                Pair(
                    Triple(
                        it.key.first,
                        it.key.second,
                        it.key.third
                    ),
                    it.value
                )
            )
        }
        // The pairs come out in seeding order, and zero counts stay in.
        return listOfAreaAreaGoalCountPair.toList()
    }

    /**
     * Starts every active department at 0, then overwrites it with the blog item count for that
     * department name. Blogs [X, X, Y] give X=2 and Y=1. The mode is not checked here, so every
     * item passed in is counted.
     */
    internal fun returnMapOfDepCount(listOfDepartments: List<AreaItem>, blogItems: List<BlogItem>): Map<AreaItem, Int> {
        val mapOfDepCount: MutableMap<AreaItem, Int> = mutableMapOf()

        for (department in listOfDepartments) {
            mapOfDepCount[department] = 0
        }

        for (kvp in blogItems.groupingBy { blogItem ->
            blogItem.department
        }.eachCount()) {
            mapOfDepCount[AreaItem(name = kvp.key, color = null)] = kvp.value
        }

        return mapOfDepCount.toMap()
    }

    /**
     * For each department, yields how many of its department, area and goal triples have a
     * non-zero count, and how many triples it has in total. Matching is by name. For example, 10
     * seeded triples with 3 used gives (department, 3, 10). Unlike the area version, goals are not
     * made distinct.
     */
    internal fun returnListOfDepCountMaxTriple(listOfDepartments: List<AreaItem>, listOfDepAreaGoalCount: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>): List<Triple<AreaItem, Int, Int>> {
        val listOfDepAreaCount: MutableList<Triple<AreaItem, Int, Int>> = mutableListOf()
        for (department in listOfDepartments) {
            val fullList = listOfDepAreaGoalCount.filter { it.first.first.name == department.name }
            val selectedCategoryList = listOfDepAreaGoalCount.filter { it.first.first.name == department.name && it.second != 0 }
            listOfDepAreaCount.add(Triple(department, selectedCategoryList.size, fullList.size))
        }
        return listOfDepAreaCount.toList()
    }

    /**
     * Sets the flag directly; a running calculation still clears it when it ends, if it is the
     * latest run.
     */
    fun updateIsInProgress(isProgress: Boolean) {
        viewModelScope.launch {
            _isInProgress.emit(isProgress)
        }
    }

    /**
     * Each update method emits and then recalculates in the same coroutine, so the run starts
     * after the new value is set.
     */
    fun updateSelectedTimeInterval(context: Context, timeInterval: TimeInterval) {
        viewModelScope.launch {
            _selectedTimeInterval.emit(timeInterval)
            calculateUiData(context)
        }
    }

    /**
     * In Spain the catalog argument is ignored: the Spanish catalog and index 0 are always
     * emitted.
     */
    fun updateSelectedCatalog(context: Context, catalog: String) {
        viewModelScope.launch {
            _selectedCatalog.emit(if (isTerritorySpain.value) StatCurriculum.CURRICULUMS_ES.stringValue else catalog)
            // indexOf gives -1 for a name that is not in allSwedishCurriculumNames.
            _indexOfSelectedCatalog.emit(if (isTerritorySpain.value) 0 else allSwedishCurriculumNames.indexOf(catalog))
            calculateUiData(context)
        }
    }

    /**
     * The area also acts as the department choice in the department modes, through
     * selectedDepartment.
     */
    fun updateSelectedArea(context: Context, areaItem: AreaItem) {
        viewModelScope.launch {
            _currentSelectedArea.emit(areaItem)
            calculateUiData(context)
        }
    }

    /**
     * Filters returnListOfDepAreaGoalCount only, since no other helper reads this area.
     */
    fun updateSelectedSingleDepartmentArea(context: Context, areaItem: AreaItem) {
        viewModelScope.launch {
            _currentSelectedSingleDepartmentArea.emit(areaItem)
            calculateUiData(context)
        }
    }

    /**
     * Any mode can be set here, including SINGLE_DEPARTMENT, which the toggle below never selects.
     */
    fun updateShowStatisticsFor(context: Context, showStatFor: ShowStatisticsFor) {
        viewModelScope.launch {
            _showStatisticsFor.emit(showStatFor)
            calculateUiData(context)
        }
    }

    /**
     * DEPARTMENTS and SINGLE_DEPARTMENT both go to SCHOOL; SCHOOL goes to DEPARTMENTS.
     */
    fun toggleShowDepartments(context: Context) {
        viewModelScope.launch {
            _showStatisticsFor.emit(
                if (showStatisticsFor.value != ShowStatisticsFor.SCHOOL) ShowStatisticsFor.SCHOOL
                else ShowStatisticsFor.DEPARTMENTS
            )
            calculateUiData(context)
        }
    }

    /**
     * Flips the raw flag, which takes effect only while the catalog is LPFO_18.
     */
    fun toggleShowGoalDistinction(context: Context) {
        viewModelScope.launch {
            _isGoalDistinctMutable.emit(!_isGoalDistinctMutable.value)
            calculateUiData(context)
        }
    }

    /**
     * Flips based on the derived value, not the raw flag. With the raw flag on under another
     * catalog, the derived value is false, so the flag is set to true again. The mode is then
     * reset to SCHOOL.
     */
    fun toggleShowNoAndSo(context: Context) {
        viewModelScope.launch {
            _isNOAndSOMutable.emit(!isNOAndSO.value)
            _showStatisticsFor.emit(ShowStatisticsFor.SCHOOL)
            calculateUiData(context)
        }
    }

    /**
     * Null in SCHOOL mode or when no area name is set. Otherwise it is the first active department
     * whose name equals the selected area's name, or null if none matches.
     */
    val selectedDepartment: Department? get() =
        if (showStatisticsFor.value == ShowStatisticsFor.SCHOOL) null
        else if (currentSelectedArea.value.name == null) null
        else listOfActiveDepartments.value.firstOrNull { department ->
            department.depName == currentSelectedArea.value.name
        }

    /**
     * The getters below return the same objects as the internal properties, so collectors of
     * either see the same values.
     */
    fun getSnackBar(): SnackBarLiveData = snackBar

    fun getCurrentUserRole(): StateFlow<UserRole?> = currentUserRole

    fun getCurrentSelectedSingleDepartmentArea(): StateFlow<AreaItem> = currentSelectedSingleDepartmentArea

    fun getCurrentSelectedArea(): StateFlow<AreaItem> = currentSelectedArea

    fun getSelectedTimeInterval(): StateFlow<TimeInterval> = selectedTimeInterval

    fun getSelectedCatalog(): SharedFlow<String> = selectedCatalog

    fun getIndexOfSelectedCatalog(): SharedFlow<Int> = indexOfSelectedCatalog

    /**
     * Returns the mutable flow itself, so a caller can replace the department names until the next
     * calculation emits its own.
     */
    fun getListOfActiveDepartmentNames(): MutableStateFlow<List<AreaItem>> = listOfActiveDepartmentNames

    fun isInProgress(): StateFlow<Boolean> = isInProgress

    fun isGoalDistinct(): StateFlow<Boolean> = isGoalDistinct

    fun isNOAndSO(): StateFlow<Boolean> = isNOAndSO

    fun isTerritorySpain(): StateFlow<Boolean> = isTerritorySpain

    fun getAllSwedishCurriculumNames(): List<String> = allSwedishCurriculumNames

    fun getAllSpanishCurriculumNames(): List<String> = allSpanishCurriculumNames

    /**
     * Returns the mutable flow, so a caller's writes last only until the next completed run emits.
     */
    fun getUiState(): MutableStateFlow<StatChartState> = uiState

    fun getStatHandler(): MutableSharedFlow<StatisticsGoalCacheHandler> = statHandler
}
