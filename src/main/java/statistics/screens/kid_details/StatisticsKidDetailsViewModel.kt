/*
 * Builds the statistics chart state for one kid. Each recalculation gets a cache handler for the
 * current user role and loads the curriculums of the selected catalog. It then loads the kid's
 * portfolio posts for the selected interval and derives area counts, per-goal counts and
 * covered-versus-total goal figures, which it publishes as a StatChartState.Data in uiState. The
 * selected interval, area and catalog, and the goal-distinct and NO/SO switches, are held in state
 * flows; each update method changes one of them and then reruns calculateUiData, which reads their
 * current values. Only the newest recalculation counts: a new call cancels the previous job, and
 * isInProgress follows the latest one.
 */
package statistics.screens.kid_details

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.parse.ParseException

import enums.Territory

import java.time.LocalDateTime
import java.util.Locale

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.stateIn

import live_data.SnackBarLiveData

import model.BlogDoc
import model.Curriculum
import model.KidSubClassKotlin
import model.UserRole

import statistics.ShowStatisticsFor
import statistics.StatCurriculum
import statistics.StatisticsGoalCacheHandler
import statistics.TimeInterval
import statistics.models.AreaItem
import statistics.models.PortfolioItem
import statistics.models.StatChartState

import user_role.RealmController

import util.handleException
import util.handleExceptionSingle

/**
 * The constructor arguments only seed the initial interval, catalog and switch values; kid stays
 * fixed for the life of the model.
 */
class StatisticsKidDetailsViewModel(
    context: Context,
    val kid: KidSubClassKotlin,
    timeInterval: TimeInterval,
    distinctGoal : Boolean,
    isNoAndSo : Boolean,
    selectedCat : String,
): ViewModel() {
    /**
     * Passed to every handleException and handleExceptionSingle wrapper in this class.
     */
    val snackBar = SnackBarLiveData(context)

    /**
     * Starts true before any calculation has run; calculateUiData sets it true for each new run,
     * and only the completion of the newest job sets it back to false.
     */
    val isInProgress: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Shared eagerly so its value stays current without collectors, and seeded with
     * RealmController.mCurrentUserRole, which may be null; returnStatHandler therefore filters out
     * nulls.
     */
    val currentUserRole: StateFlow<UserRole?> =
        currentUserRoleFlow(context).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            RealmController.mCurrentUserRole
        )

    /**
     * Reads false until combineSpain emits; returnMapOfAreaCount counts by category when it is
     * true, while returnListOfAreaAreaGoalCount does not consult it.
     */
    val isTerritorySpain: StateFlow<Boolean> =
        combineSpain(
            currentUserRole
        ).handleExceptionSingle(snackBar).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )

    /**
     * Computed once at construction: "Mål" only when the school's territory is Sweden and the
     * device language is Swedish, otherwise "Goals". Later locale or role changes do not affect
     * this instance.
     */
    private val languageSpecificGoalString = if (RealmController.mCurrentUserRole?.schoolSubClass?.territoryEnum == Territory.SWEDEN
        && Locale.getDefault().language == "sv"
    ) "Mål" else "Goals"


    /**
     * Only ever KID in this class; its value is copied into each Data state.
     */
    private val _showStatisticsFor: MutableStateFlow<ShowStatisticsFor> = MutableStateFlow(
        ShowStatisticsFor.KID)
    var showStatisticsFor = _showStatisticsFor.asStateFlow()

    private val _selectedTimeInterval: MutableStateFlow<TimeInterval> = MutableStateFlow(timeInterval)
    val selectedTimeInterval = _selectedTimeInterval.asStateFlow()

    /**
     * A null or blank name means no area is selected, so returnListOfAreaAreaGoalCount covers all
     * areas.
     */
    private val _currentSelectedArea: MutableStateFlow<AreaItem> = MutableStateFlow(AreaItem(null, null))
    val currentSelectedArea = _currentSelectedArea.asStateFlow()

    /**
     * Never changed inside this class; each calculation step reads its value when that step runs.
     */
    private val _selectedCatalog : MutableStateFlow<String> = MutableStateFlow(selectedCat)
    val selectedCatalog = _selectedCatalog.asStateFlow()

    private val _isGoalDistinctMutable: MutableStateFlow<Boolean> = MutableStateFlow(distinctGoal)
    /**
     * The calculation steps read this derived value, never the raw toggle. It reads false until
     * combineGoalDistinct emits.
     */
    val isGoalDistinct: StateFlow<Boolean> =
        combineGoalDistinct(
            _isGoalDistinctMutable,
            selectedCatalog
        ).handleExceptionSingle(snackBar).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )

    private val _isNOAndSOMutable: MutableStateFlow<Boolean> = MutableStateFlow(isNoAndSo)
    /**
     * Derived from the raw toggle and the catalog in the same way as isGoalDistinct, and read by
     * the calculation steps instead of the raw toggle.
     */
    val isNOAndSO: StateFlow<Boolean> =
        combineNoAndSo(
            _isNOAndSOMutable,
            selectedCatalog
        ).handleExceptionSingle(snackBar).stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            false
        )

    /**
     * Holds Empty until a recalculation reaches its end; each finished run replaces it with a
     * complete Data snapshot.
     */
    val uiState = MutableStateFlow<StatChartState>(StatChartState.Empty)

    /**
     * replay = 1 lets a collector that subscribes later still receive the handler of the most
     * recent run.
     */
    val statHandler: MutableSharedFlow<StatisticsGoalCacheHandler> = MutableSharedFlow(replay = 1)

    @Volatile
    private var calculateJob: Job? = null

    /**
     * Each async block is awaited at once, so the steps run one after another on
     * Dispatchers.Default, each feeding the next. Catalog, interval and area are read from the
     * flows while the job runs, not when it is called.
     */
    fun calculateUiData(context: Context) {
        // Cancelling the earlier job keeps a slower, older run from emitting over a newer one;
        // cancellation takes effect at its next suspension point.
        calculateJob?.cancel()
        // LAZY start keeps the job from running, and so from finishing, before it is stored in
        // calculateJob; otherwise the completion handler could compare against the older job and
        // leave isInProgress stuck at true.
        val job = viewModelScope.launch(Dispatchers.Default, start = CoroutineStart.LAZY) {

            val handler = async { return@async returnStatHandler(context) }.await()
            statHandler.emit(handler)
            val listOfCurriculums =
                async { return@async returnListOfCurriculums(handler, selectedCatalog.value) }.await()

            val mapOfStaticAreaGoalsList: Map<AreaItem, List<String>> =
                async { return@async returnMapOfStaticAreaGoalsList(listOfCurriculums) }.await()

            val allPortsForKidThisInterval: List<BlogDoc> =
                async { return@async getAllPortsForKidThisInterval(kid, handler, selectedTimeInterval.value) }.await()

            val listOfPortfolioItemsInCatalog =
                async { return@async returnListOfPortItemsInCatalog(allPortsForKidThisInterval, selectedCatalog.value) }.await()

            val mapOfAreaCount = async {
                return@async returnMapOfAreaCount(mapOfStaticAreaGoalsList, listOfPortfolioItemsInCatalog)
            }.await()

            val listOfAreaAreaGoalCount = async {
                return@async returnListOfAreaAreaGoalCount(currentSelectedArea.value, listOfPortfolioItemsInCatalog, mapOfStaticAreaGoalsList)
            }.await()

            val listOfAreaCountMaxTriple = async {
                return@async returnListOfAreaCountMaxTriple(listOfAreaAreaGoalCount, mapOfStaticAreaGoalsList)
            }.await()


            // Counts this catalog's items for the current calendar month with a second fetch,
            // whatever interval is selected.
            val nrOfGoalsThisMonth = async {
                return@async returnNrOfGoalsThisMonth(kid, handler, selectedCatalog.value)
            }.await()


            withContext(Dispatchers.Main) {
            // Stops here if a newer call cancelled this job during the last step, so a cancelled
            // run does not emit its snapshot.
            ensureActive()
            uiState.emit(
                StatChartState.Data(
                    name = handler.school.displaySchoolName ?: handler.school.name ?: "Missing",
                    catalog = selectedCatalog.value,
                    goalsThisInterval = listOfPortfolioItemsInCatalog.size,
                    nrOFGoalsThisMonth = nrOfGoalsThisMonth,
                    mapOfAreaCount = mapOfAreaCount,
                    listOfAreaCountMax = listOfAreaCountMaxTriple,
                    listOfAreaAreaGoalCount = listOfAreaAreaGoalCount,
                    mapOfDepCount = mapOf(),
                    listOfDepCountMax = listOf(),
                    listOfDepAreaGoalCount = listOf(),
                    showStatisticsFor = showStatisticsFor.value,
                    currentTime = LocalDateTime.now()
                )
            )
            }
        }
        // Storing the job and raising the flag under the same lock as the completion handler keeps
        // the identity check there in step with the newest job.
        synchronized(this) {
            calculateJob = job
            isInProgress.value = true
        }
        job.invokeOnCompletion {
            // invokeOnCompletion also runs on failure or cancellation, so the progress flag is
            // cleared whenever the latest run ends.
            synchronized(this) {
                if (calculateJob === job) isInProgress.value = false
            }
        }
        // Started only after the job is stored and its completion handler is attached.
        job.start()
    }

    /**
     * Suspends until a non-null user role is available, then takes the first handler built for it;
     * later role changes do not affect this call.
     */
    internal suspend fun returnStatHandler(context: Context): StatisticsGoalCacheHandler =
        StatisticsKidDetailsViewModelReturnStatHandlerFlow(currentUserRole.filterNotNull(), context).first()

    /**
     * Compares the catalog string with the known StatCurriculum values; any other string falls
     * back to the LPFO 18 curriculums. Each branch takes only the first emission of the handler's
     * flow.
     */
    internal suspend fun returnListOfCurriculums(
        cacheHandler: StatisticsGoalCacheHandler,
        selectedCurr: String,
    ): List<Curriculum> {
        return if (selectedCurr == StatCurriculum.LPFO_18.stringValue) {
            cacheHandler.getAllLPFO18Curriculums().handleException(snackBar).first()
        } else if (selectedCurr == StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue) {
            cacheHandler.getLGR22OvergripandeCurriculums().handleException(snackBar).first()
        } else if (selectedCurr == StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue) {
            cacheHandler.getLGR22ForskolanCurriculums().handleException(snackBar).first()
        } else if (selectedCurr == StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue) {
            cacheHandler.getLGR22FritidsCurriculums().handleException(snackBar).first()
        } else if (selectedCurr == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue) {
            cacheHandler.getLGR22KursplanCurriculums().handleException(snackBar).first()
        } else if (selectedCurr == StatCurriculum.CURRICULUMS_ES.stringValue) {
            cacheHandler.getAllSpainCurriculums().handleException(snackBar).first()
        } else cacheHandler.getAllLPFO18Curriculums().handleException(snackBar).first()
    }


    internal fun returnMapOfStaticAreaGoalsList(curriculums: List<Curriculum>): Map<AreaItem, List<String>> {
        val list: List<AreaItem?> = curriculums.map {
            // Parses as (grades 1–3 and NO/SO off) or (LPFO 18 and distinct goals off), since &&
            // binds tighter than ||. When this holds the area is the first tag and first tag
            // colour; otherwise it is the category and category colour.
            if (it.catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue && !isNOAndSO.value || it.catalog == StatCurriculum.LPFO_18.stringValue && !isGoalDistinct.value) {
                it.tags?.let { tags ->
                    it.tagsColor?.let { tagsColor ->
                        AreaItem(
                            name = tags.first(),
                            color = tagsColor.first()
                        )
                    }
                }
            } else {
                AreaItem(name = it.category, color = it.categoryColor)
            }
        }
        val mapOfAreaGoals: MutableMap<AreaItem, List<String>> = mutableMapOf()
        // Curriculums are grouped by the same name key, and every non-null AreaItem with that name
        // receives the group's goal texts. Equal AreaItems collapse into one map entry. Example:
        // category "A" with contents g1, g1, g2 gives A → [g1, g1, g2], or [g1, g2] when NO/SO is
        // on.
        curriculums
            .groupBy {
                if (it.catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue && !isNOAndSO.value || it.catalog == StatCurriculum.LPFO_18.stringValue && !isGoalDistinct.value) {
                    val tag = it.tags?.firstOrNull()
                    tag
                } else it.category
            }
            .forEach { (areaName, curriculums) ->
                // goal contents are made distinct only when NO and SO is shown
                if ( isNOAndSO.value) list.filterNotNull()
                    .forEach { item ->
                        if (areaName == item.name) mapOfAreaGoals[item] = curriculums.map { "${it.content}" }.distinct()
                    }
                else list.filterNotNull()
                    .forEach { item ->
                        if (areaName == item.name) mapOfAreaGoals[item] = curriculums.map { "${it.content}" }
                    }
            }
        // Returns a read-only copy that keeps the insertion order of the groups.
        return mapOfAreaGoals.toMap()
    }


    /**
     * Takes the first emission of the handler's flow for the interval's range.
     */
    internal suspend fun getAllPortsForKidThisInterval(
        thisKid: KidSubClassKotlin,
        cacheHandler: StatisticsGoalCacheHandler,
        timeInterval: TimeInterval
    ): List<BlogDoc> {
        return cacheHandler.getPortForKidInInterval(
            kid = thisKid,
            interval = timeInterval.interval
        ).handleException(snackBar).first()
    }

    /**
     * Turns the posts' curriculums into one PortfolioItem per matching curriculum, carrying the
     * post's school, owner kid and publish date. Both branches drop curriculums with a null or
     * empty category, and a post with null curriculums adds nothing.
     */
    internal fun returnListOfPortItemsInCatalog(
        oldList: List<BlogDoc>,
        catalog: String,
    ): List<PortfolioItem>{
        val filteredCurriculums = mutableListOf<PortfolioItem>()
        // For LPFO 18 a curriculum must also have a subcategory equal to
        // languageSpecificGoalString, ignoring case; a ParseException while reading it counts as
        // no match.
        if (catalog == StatCurriculum.LPFO_18.stringValue){
            oldList.forEach { mappedList ->
                // keep only curriculums in the selected catalog whose goal matches languageSpecificGoalString
                mappedList.curriculums?.filter { parseObject ->

                    val isDistinctGoal: Boolean = try {
                        parseObject.subCategory.equals(
                            languageSpecificGoalString,
                            ignoreCase = true
                        )
                    } catch (e: ParseException) {
                        false
                    }
                    isDistinctGoal && parseObject.catalog == catalog

                }?.forEach { curriculum ->
                    if (!curriculum.category.isNullOrEmpty()) filteredCurriculums.add(
                        PortfolioItem(
                            catalog = curriculum.catalog,
                            category = curriculum.category,
                            categoryColor = curriculum.categoryColor,
                            subCategory = curriculum.subCategory,
                            tag = curriculum.tags?.first(),
                            tagColor = curriculum.tagsColor?.first(),
                            goal = curriculum.content,
                            schoolName = mappedList.school,
                            kid = mappedList.kidOwner,
                            publishDate = mappedList.publishDate
                        )
                    )
                }
            }
        }
        else {
            // Other catalogs keep every curriculum whose catalog equals the selected one.
            oldList.forEach {
                (it.curriculums ?: emptyList()).filter { it.catalog == catalog}
                    .forEach { curriculum ->
                        if (!curriculum.category.isNullOrEmpty()) filteredCurriculums.add(
                            PortfolioItem(
                                catalog = curriculum.catalog,
                                category = curriculum.category,
                                categoryColor = curriculum.categoryColor,
                                subCategory = curriculum.subCategory,
                                tag = curriculum.tags?.first(),
                                tagColor = curriculum.tagsColor?.first(),
                                goal = curriculum.content,
                                schoolName = it.school,
                                kid = it.kidOwner,
                                publishDate = it.publishDate
                            )
                        )
                    }
            }
        }

        return filteredCurriculums.toList()
    }


    /**
     * Reuses the fetch and filter of the main path but with TimeInterval.CurrentMonth, so the
     * result equals goalsThisInterval only when both intervals cover the same posts.
     */
    internal suspend fun returnNrOfGoalsThisMonth(
        kid: KidSubClassKotlin,
        cacheHandler: StatisticsGoalCacheHandler,
        selectedCatalog: String
    ): Int {
        return returnListOfPortItemsInCatalog(
            oldList = getAllPortsForKidThisInterval(
                kid, cacheHandler, TimeInterval.CurrentMonth
            ), catalog = selectedCatalog
        ).size
    }


    // counts the portfolio items of each area, sorted by count ascending
    internal fun returnMapOfAreaCount(
        staticAreaGoalsList: Map<AreaItem, List<String>>,
        allPortsInCatalog: List<PortfolioItem>
    ): Map<AreaItem, Int> {
        // Every static area starts at 0, so areas without items still appear in the result.
        val result: MutableMap<AreaItem, Int> = mutableMapOf()
        staticAreaGoalsList.forEach {
            result[it.key] = 0
        }
        // Example: LPFO 18 with distinct goals off, NO/SO off and a territory other than Spain
        // gives false, so items are grouped by tag. LGR 22 Fritidshemmet gives true because it is
        // neither LPFO 18 nor grades 1–3.
        val byCategory = isGoalDistinct.value || isNOAndSO.value || isTerritorySpain.value ||
                (selectedCatalog.value != StatCurriculum.LPFO_18.stringValue && selectedCatalog.value != StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue)
        staticAreaGoalsList.forEach { (key, _) ->
            allPortsInCatalog.filter {
                // Items are keyed by category when goals are distinct, NO/SO is shown, the
                // territory is Spain or the catalog is keyed by category, and by tag otherwise.
                // The key is matched to the area by name only.
                if (byCategory) it.category.isNullOrEmpty().not()
                else it.tag.isNullOrEmpty().not()
            }
                .groupingBy {
                    if (byCategory) it.category
                    else it.tag
                }
                .eachCount().forEach {
                    // The same grouping is rebuilt for each area, and only the count whose key
                    // equals this area's name is kept; items whose key names no static area are
                    // counted nowhere.
                    if (it.key == key.name) result[key] = it.value
                }
        }
        // Sorting by count ascending and rebuilding with associate keeps that order in the
        // returned map. Example: A=3, B=0, C=1 comes out as B=0, C=1, A=3.
        return result.entries.sortedWith(compareBy<Map.Entry<AreaItem, Int>> { it.value }).associate { it.toPair() }
    }

    // we are mapping each goal inside of each Area
    // we are calculating how many newPort items in each category and then add +1 to the area_goal pair if it matches with same area and goal from portItems and static area_goal

    internal fun returnListOfAreaAreaGoalCount(
        currentSelectedArea: AreaItem,
        portItems: List<PortfolioItem>,
        mapOfStaticAreaGoals: Map<AreaItem, List<String>>
    ): List<Pair<Triple<AreaItem, AreaItem, String>, Int>> {
        var newSupMap: MutableMap<Triple<AreaItem, AreaItem, String>, Int> =
            mutableMapOf()
        var newPairList: MutableList<Pair<Triple<AreaItem, AreaItem, String>, Int>> =
            mutableListOf()

        var tempCurrentSelectedArea = AreaItem(null, null)
        // A null or blank selected name keeps all areas; otherwise only areas with exactly that
        // name are kept.
        val filteredAreaList = mapOfStaticAreaGoals.filter { entry ->
            if (currentSelectedArea.name.isNullOrBlank() || (entry.key.name == currentSelectedArea.name)) true
            else false
        }
        // Seeds a zero for each goal of each kept area, and the first triple element is always an
        // empty AreaItem. Repeated goal texts in one area share one key.
        filteredAreaList.forEach { area ->
            area.value.forEach { goal -> // mapping each goal in listOfAreaGoalsPair
                tempCurrentSelectedArea = AreaItem(null, null)
                newSupMap[Triple(tempCurrentSelectedArea, area.key, goal)] = 0
            }
        }
        // The area key is chosen per item from the catalog and the switches, without the Spain
        // check. Grades 1–3 use category only with NO/SO on, and LPFO 18 only with distinct goals
        // on; any other catalog uses category.
        portItems.forEach { newPort ->

            val area = if (selectedCatalog.value == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue) {
                if (isNOAndSO.value) {
                    AreaItem(newPort.category, newPort.categoryColor)
                } else {
                    AreaItem(newPort.tag, newPort.tagColor)
                }
            } else if (selectedCatalog.value == StatCurriculum.LPFO_18.stringValue) {
                if (isGoalDistinct.value) {
                    AreaItem(newPort.category, newPort.categoryColor)
                } else AreaItem(newPort.tag, newPort.tagColor)
            } else AreaItem(newPort.category, newPort.categoryColor)

            val goal = newPort.goal!!
            // computeIfPresent increments only seeded keys. An item counts only when its area
            // equals a kept static area and its goal is one of that area's goals; all other items
            // are ignored. Example: area A with goals g1, g2 and items (A,g1), (A,g1), (A,g3)
            // gives g1=2, g2=0.
            newSupMap.computeIfPresent(Triple(AreaItem(null, null), area, goal)) { _, counter ->
                counter + 1
            }
        }
        // The map iterates in insertion order, so the list follows static area order and then goal
        // order, with zero counts included.
        newSupMap.forEach {
            val pair = Pair(
                Triple(
                    it.key.first, it.key.second, it.key.third
                ), it.value
            )

            newPairList.add(pair)
        }
        return newPairList.toList()
    }


    /**
     * For every static area, in map order, produces the area, how many of its goals have a
     * non-zero count, and how many goal entries the static list holds for it. Example: goals [g1,
     * g2, g3] with counts 2, 0, 1 yields (A, 2, 3).
     */
    internal fun returnListOfAreaCountMaxTriple(
        listOfAreaAreaGoalCountTriple: List<Pair<Triple<AreaItem, AreaItem, String>, Int>>,
        listOfStaticAreaGoalsList: Map<AreaItem, List<String>>,
    ): List<Triple<AreaItem, Int, Int>> {
        val newTripleList: MutableList<Triple<AreaItem, Int, Int>> = mutableListOf()

        val listOfAreaAreaGoalCount_not0: MutableList<Pair<Triple<AreaItem, AreaItem, String>, Int>> =
            mutableListOf()

        // Filter out only values not equals to 0
        listOfAreaAreaGoalCountTriple.forEach {
            if (it.second != 0) {
                listOfAreaAreaGoalCount_not0.add(it)
            }
        }

        // Key is area and value is a list with goals in the same area
        val currentCountList: MutableMap<AreaItem, MutableList<Pair<Triple<AreaItem, AreaItem, String>, Int>>> =
            mutableMapOf()
        // grouping items by AreaItem
        listOfAreaAreaGoalCount_not0.forEach {
            // Grouped by the second triple element, the area the counts were seeded with.
            currentCountList.getOrPut(it.first.second) {
                mutableListOf()
            }.add(it)
        }

        val selectedAreaMapCount =
            currentCountList
        val allAreasListOfAreaGoalPairs =
            listOfStaticAreaGoalsList // have all goals in each area

        //combining the two, making a new list of triple with val selectedCount and totalNumberOfGoalsInArea
        allAreasListOfAreaGoalPairs.forEach { allAreasPair ->
            if (selectedAreaMapCount.containsKey(allAreasPair.key)) {
                // The size of this list is the number of counted goals, not the sum of their
                // counts.
                val totalOfUniqueGoalInArea = selectedAreaMapCount[allAreasPair.key]!!
                // The total is the list size, so repeated goal texts count separately when they
                // were not made distinct.
                val totalNumberOfGoalsInArea = allAreasPair.value.size

                val newTriple = Triple(
                    allAreasPair.key, totalOfUniqueGoalInArea.size, totalNumberOfGoalsInArea
                )
                newTripleList.add(newTriple)

            } else {
                // Areas left out by a selected area, or with no counted goals, get 0 covered goals
                // but keep their total.
                val totalNumberOfGoalsInArea = allAreasPair.value.size
                val newTriple = Triple(
                    allAreasPair.key, 0, totalNumberOfGoalsInArea
                )
                newTripleList.add(newTriple)
            }
        }

        return newTripleList
    }

    /**
     * Emits the new interval before recalculating, so the recalculation reads it.
     */
    fun updateSelectedTimeInterval(
        context: Context,
        timeInterval: TimeInterval
    ) {
        viewModelScope.launch {
            _selectedTimeInterval.emit(timeInterval)
            calculateUiData(context)
        }
    }


    /**
     * Emits the area before recalculating; an area with a null or blank name clears the selection.
     */
    fun updateSelectedArea(context: Context, areaItem: AreaItem) {
        viewModelScope.launch {
            _currentSelectedArea.emit(areaItem)
            calculateUiData(context)
        }
    }

    fun toggleShowGoalDistinction(
        context: Context
    ) {
        viewModelScope.launch {
            // Flips the derived value as currently shown, not the raw toggle.
            val newVal = !isGoalDistinct.value
            _isGoalDistinctMutable.emit(newVal)
            // Builds a separate flow from the same inputs to learn what the derived value will
            // become. It then suspends until the eagerly shared isGoalDistinct reports that value,
            // so calculateUiData does not read the old one. A null result skips the wait.
            val expected = combineGoalDistinct(_isGoalDistinctMutable, selectedCatalog).handleExceptionSingle(snackBar).firstOrNull()
            if (expected != null) isGoalDistinct.first { it == expected }
            calculateUiData(context)

        }
    }

    fun toggleShowNoAndSo(
        context: Context
    ) {
        viewModelScope.launch {
            val newVal = !isNOAndSO.value
            _isNOAndSOMutable.emit(newVal)
            // Same wait as in toggleShowGoalDistinction: suspends until isNOAndSO reports the new
            // derived value before recalculating.
            val expected = combineNoAndSo(_isNOAndSOMutable, selectedCatalog).handleExceptionSingle(snackBar).firstOrNull()
            if (expected != null) isNOAndSO.first { it == expected }
            calculateUiData(context)

        }
    }
   }
