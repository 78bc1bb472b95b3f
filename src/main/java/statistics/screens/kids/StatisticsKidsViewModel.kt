/*
 * Computes, for one curriculum catalog fixed at construction, how many distinct goals each child
 * reached within a time interval. The user's school is loaded once and turned into a
 * goal-statistics handler. That handler, combined with the interval, yields each child's
 * portfolios, which are filtered by the selected department and a name search, reduced to a goal
 * count and sorted by name. A separate flow gives the catalog's total goal count to compare
 * against. The upstream flows start eagerly in viewModelScope and replay their latest value, so
 * late collectors see the current state.
 */
package statistics.screens.kids

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import base_data.BaseDataFactory
import enums.Territory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import live_data.SnackBarLiveData
import model.BlogDoc
import model.Department
import model.KidSubClassKotlin
import model.SchoolSubClass
import statistics.StatCurriculum
import statistics.StatisticsGoalCacheHandler
import statistics.TimeInterval
import user_role.RealmController
import util.getCurrentUserRole
import util.handleException
import java.util.Locale

class StatisticsKidsViewModel(
    context: Context,
    _interval: TimeInterval,
    val snackBar: SnackBarLiveData,
    distinctGoal: Boolean,
    isNoSo: Boolean,
    selectedCat: String
) : ViewModel() {

    /**
     * Each new value reruns the portfolio query in kidsMap, with isShowingProgress toggled around
     * it.
     */
    val interval = MutableStateFlow(_interval)

    val isGoalDistinct = MutableStateFlow(distinctGoal)
    val isNoAndSo = MutableStateFlow(isNoSo)

    // --- Catalog selection
    private val selectedCatalog = MutableStateFlow(selectedCat)

    /**
     * Yields "Mål" only when the user's school territory is Sweden and the device language is
     * Swedish. A null user role or any other combination gives "Goals". LPFO 18 and Spanish goals
     * are matched against this text.
     */
    private val languageSpecificGoalString: String =
        if (RealmController.mCurrentUserRole?.schoolSubClass?.territoryEnum == Territory.SWEDEN
            && Locale.getDefault().language == "sv"
        ) "Mål" else "Goals"

    val isShowingProgress = MutableStateFlow(true)

    // --- School + stats handler
    private val school: SharedFlow<SchoolSubClass> =
        flow { emit(RealmController.getCurrentUserRole(context).schoolSubClass) }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Derived from school, so a handler exists only after the school has been read; kidsMap and
     * totalGoalCurriculum both wait on it.
     */
    private val statHandler: SharedFlow<StatisticsGoalCacheHandler> =
        school.map { ssc -> StatisticsGoalCacheHandler.getSchoolGoalHandler(context, ssc) }
            .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    // --- Departments
    val departments: StateFlow<List<Department>>  =
        flow { 
            // A one-time snapshot: a missing or null department list becomes empty, and later
            // changes in the controller are not picked up here.
            emit(BaseDataFactory.getBaseDataController(context).departments.value?.data ?: emptyList())
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val searchQuery = MutableStateFlow<String?>(null)

    val selectedDepartment = MutableStateFlow<String?>(null)

    /**
     * A name that matches no loaded department gives null as well, so kidsList then shows every
     * department, just as when nothing is selected.
     */
    private val selectedDep: Flow<Department?> =
        selectedDepartment.combine(departments) { departmentName, departments ->
            if (departmentName == null) null
            else departments.firstOrNull { it.depName == departmentName } 
        }

    // --- Total curriculum size for the selected catalog
    val totalGoalCurriculum: StateFlow<Int>  = statHandler.combine(isNoAndSo) { sh, _ ->
        when (selectedCatalog.value) {
            // The total is recomputed when a stat handler arrives or isNoAndSo changes. Only
            // entries with content are counted.
            StatCurriculum.LPFO_18.stringValue -> {
                // selectedCatalog is read as a plain value rather than combined, and nothing here
                // writes it, so the constructor argument picks the branch. When isNoAndSo is true
                // every branch returns 232, although the list is still fetched. Until the first
                // result arrives, the flow holds 33.
                val list = sh.getAllLPFO18Curriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }

            StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue -> {
                val list = sh.getLGR22OvergripandeCurriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }

            StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue -> {
                val list = sh.getLGR22ForskolanCurriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }

            StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue -> {
                val list = sh.getLGR22FritidsCurriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }

            StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue -> {
                val list = sh.getLGR22KursplanCurriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }

            StatCurriculum.CURRICULUMS_ES.stringValue -> {
                val list = sh.getAllSpainCurriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }

            else ->  {
                // An unrecognised catalog falls back to the LPFO 18 list, although
                // uniqueGoalsAchieved counts zero for such a catalog.
                val list = sh.getAllLPFO18Curriculums().handleException(snackBar).first()
                if (isNoAndSo.value) 232 else list.filter { it.content != null }.size
            }
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, 33)

    // --- Portfolios per kid in the selected interval
    private val kidsMap: SharedFlow<Map<KidSubClassKotlin, List<BlogDoc>>> =
        statHandler.combineTransform(interval) { handler, interval ->
            isShowingProgress.value = true
                // isShowingProgress was set to true just before this and is reset only after the
                // handler's flow completes. The flag therefore stays true while portfolios are
                // still being emitted.
                emitAll(handler.getPortInInterval(interval.interval))
            isShowingProgress.value = false
            }
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    // --- Final list: filter by department and name, then map → (kid, goals achieved)
    val kidsList: Flow<List<Pair<KidSubClassKotlin, Int>>>  =
        combine(kidsMap, selectedDep, searchQuery) { kids, dep, search ->
            kids
                .let { base ->
                    if (dep == null) base
                    else base.filter { it.key.departmentPointer?.objectId == dep.id }
                }
                .let { base ->
                    if (search.isNullOrBlank()) base
                    else base.filter { entry -> entry.key.fullName.orEmpty().contains(search, ignoreCase = true) }
                }
                .map { (kid, ports) -> kid to uniqueGoalsAchieved(ports) }
                .sortedBy { it.first.fullName }
        }

    // --- Compute distinct goals achieved for one kid
    private fun uniqueGoalsAchieved(
        ports: List<BlogDoc>,
    ): Int {
        // Portfolios with null curriculums add nothing, so a child with no tagged portfolios
        // scores 0.
        val allCur = ports.flatMap { it.curriculums ?: emptyList() }
        // The match rule depends on the catalog. LPFO 18 and Spanish goals match by subCategory
        // against the localized goal word. The overarching LGR 22 catalog matches its name
        // ignoring case, and the other LGR 22 catalogs need an exact, case-sensitive catalog name.
        // Any other catalog matches nothing.
        val filtered = allCur.filter { cur ->
            when (selectedCatalog.value) {
                StatCurriculum.CURRICULUMS_ES.stringValue,
                StatCurriculum.LPFO_18.stringValue ->
                    cur.subCategory.orEmpty().equals(languageSpecificGoalString, true)
                StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue ->
                    cur.catalog.orEmpty().equals(StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue, true)
                StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue ->
                    cur.catalog == StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue
                StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue ->
                    cur.catalog == StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue
                StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue ->
                    cur.catalog == StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue
                else -> false
            }
        }
        // distinct relies on the curriculum type's equality. For example, if two portfolios carry
        // the same goal and those entries compare equal, the goal counts once.
        return filtered.distinct().size
    }

}
