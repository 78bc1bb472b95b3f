/*
 * Pages a kid's observations in from a repository and reshapes them into dated history entries for
 * display. loadObservations fetches a slice and either appends it to mObservations or replaces it,
 * and the historyData transform then rebuilds the history from that list. Non-simple observations
 * are grouped per calendar day and sorted within each type, each simple observation gets its own
 * entry, and all entries are ordered newest first. loadAmount counts the rows requested so far,
 * and lastLoaded compares it with the rows held to tell whether the final page has arrived.
 */
package observations.screens.history

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import custom.viewmodel.IOViewModel

import kotlin.comparisons.nullsLast
import kotlin.comparisons.naturalOrder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.KidSubClassKotlin
import model.MealType
import model.ObservationParseObject
import model.ObservationType

import object_version.ObjectVersionLiveData

import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData

import repositories.ObservationsRepository
import repositories.SchoolSettingsRepository

import util.ParseResponse
import util.transform

/**
 * When data carries settings, they are used for meal ordering instead of loading school settings
 * from the repository.
 */
class ObsHistoryViewModel(
    application: Application,
    val kid: KidSubClassKotlin,
    val snackbar: SnackBarLiveData,
    private val obsRepo: ObservationsRepository,
    private val schoolSettingsRepo: SchoolSettingsRepository,
    private val data: ObservationsSettingsPassData?
) : IOViewModel(application) {

    /**
     * Changes only after a Success or NoData response, so after a Failure the next call asks for
     * the same range again.
     */
    private var loadAmount = 0
    /**
     * Cache of each meal type's position in the school's meal list; it stays null while no
     * settings supply meals, so the lookup is retried.
     */
    private var mealOrder: Map<MealType, Int>? = null
    private val mObservations = MutableLiveData<List<ObservationParseObject>>()
    private val undefinedObservationTypeMutableLiveDate = MutableLiveData<Boolean>()
    val undefinedObservationType: MutableLiveData<Boolean>
        get() = undefinedObservationTypeMutableLiveDate
    val objectVersioning = ObjectVersionLiveData()

    val historyData: LiveData<List<ObsHistoryData>> =
        mObservations.transform(this) {
            if (it == null) return@transform emptyList()

            val nonSimpleObs = it.filter { observation ->
                observation.type != ObservationType.SIMPLE
            }
            val simpleObs = it.filter { observation ->
                observation.type == ObservationType.SIMPLE
            }

            // Observations with a null dateTime fall under a null key; that group yields no date
            // below and is dropped.
            val groupedByDateGrouped = nonSimpleObs.groupBy { observation ->
                observation.dateTime?.toLocalDate()
            }

            // One UNDEFINED observation aborts the whole history: loading ends, the flag is raised
            // and an empty list is emitted.
            if (nonSimpleObs.any { ob -> ob.type == ObservationType.UNDEFINED }) {
                showLoading.postValue(false)
                undefinedObservationTypeMutableLiveDate.postValue(true)
                return@transform emptyList()
            }

            val mappedNormalObservation = groupedByDateGrouped.mapNotNull { (_, observations) ->
                val date = observations.find { observation -> observation.dateTime != null }?.dateTime

                if (date != null) {
                    val groupedObservations = sortedObservationList(observations)
                    ObsHistoryData(kid, date, groupedObservations, false)
                } else {
                    null
                }
            }

            // Each SIMPLE observation becomes its own entry, flagged true, and its dateTime is
            // asserted non-null.
            val mappedSimpleObservations = simpleObs.map { observation ->
                ObsHistoryData(kid, observation.dateTime!!, mapOf(ObservationType.SIMPLE to listOf(observation)), true)
            }

            var sortedObs = (mappedNormalObservation + mappedSimpleObservations).sortedByDescending { it.date }

            // If a page came back full, the oldest entry is held back; for example, 50 requested
            // and 50 held drops one, while 50 requested and 30 held keeps all.
            if (!lastLoaded){
                sortedObs = sortedObs.dropLast(1)
            }

            showLoading.postValue(false)
            sortedObs
        }

    val showLoading = MutableLiveData<Boolean>()
    val showNoData = MutableLiveData<Boolean>()
    val showBottomLoading = MutableLiveData<Boolean>()

    /**
     * Runs after the LiveData fields above are created and loads the first page without the bottom
     * loader.
     */
    init {
        loadMoreObservations(false)
    }

    val lastLoaded: Boolean
        get() = loadAmount > (mObservations.value?.size ?: 0)

    /**
     * Each call raises the target by 50; with 50 requested and 50 held, it asks for skip 50 and
     * count 50.
     */
    fun loadMoreObservations(showLoading: Boolean = true) {
        showBottomLoading.postValue(showLoading)
        loadObservations(loadAmount + 50, false)
    }

    fun refreshObservations(): Job = loadObservations(loadAmount, true)

    /**
     * A refresh gives skip 0 and count amount; otherwise it skips the rows already held and asks
     * only for the rest.
     */
    private fun loadObservations(amount: Int, refresh: Boolean): Job = launch {
        val skip = if (refresh) 0 else getObservationSize()
        val result = obsRepo.getKidObservations(kid, skip, amount - skip)

        when (result) {
            is ParseResponse.Success -> {
                // A response that fails the version check is ignored, leaving all state untouched.
                if (!objectVersioning.hasValidVersioning(result.result)) return@launch
                loadAmount = amount
                showNoData.postValue(false)

                if (refresh) {
                    mObservations.postValue(result.result)
                } else {
                    mObservations.postValue((mObservations.value.orEmpty()) + result.result)
                }
            }
            is ParseResponse.Failure -> {
                showLoading.postValue(false)
                snackbar.showError(result.exception)
            }
            is ParseResponse.NoData -> {
                // NoData after earlier rows reposts the same list, so the transform reruns;
                // loadAmount now exceeds the size, lastLoaded becomes true and the oldest entry is
                // kept.
                val hasData = lastLoaded || getObservationSize() != 0
                loadAmount = amount
                if (hasData) {
                    mObservations.postValue(mObservations.value)
                    return@launch
                }
                showNoData.postValue(true)
                showLoading.postValue(false)
            }
        }
    }

    private fun getObservationSize(): Int {
        return mObservations.value?.size ?: 0
    }

    fun updateHistoryObject() {
        launch(Dispatchers.Default) { loadObservations(loadAmount, true) }
    }

    /**
     * A meal's index in the settings' meal list is its rank; later meals of the same type
     * overwrite earlier ranks in toMap.
     */
    private suspend fun getMealsOrder(): Map<MealType, Int>? {
        return mealOrder ?: kotlin.run {
            val schoolSettings = data?.setting ?: schoolSettingsRepo.loadSchoolSettings().first?.observations
            schoolSettings?.eat?.meals?.mapIndexed { index, meal -> meal.mealType to index }
                ?.toMap()
                ?.also { mealOrder = it }
        }
    }

    /**
     * SLEEP is ordered by sleepStart, falling back to sleepEnd; EAT by meal rank, unranked last,
     * or left as is without an order; all others by dateTime.
     */
    private suspend fun sortedObservationList(value: List<ObservationParseObject>): Map<ObservationType, List<ObservationParseObject>> {
        if (value.isEmpty()) return emptyMap()

        return value.groupBy { it.type }.mapValues {
            when (it.key) {
                ObservationType.SLEEP -> {
                    it.value.sortedWith(
                        compareBy(nullsLast(naturalOrder())) { o -> o.sleepStart ?: o.sleepEnd }
                    )
                }
                ObservationType.EAT -> {
                    getMealsOrder()?.let { mealsOrder ->
                        it.value.sortedWith(
                            compareBy(nullsLast(naturalOrder())) { o -> mealsOrder[o.eatType] }
                        )
                    } ?: it.value
                }
                else -> it.value.sortedBy { o -> o.dateTime }
            }
        }
    }


}

/**
 * Same value as the step of 50 used in loadMoreObservations.
 */
private const val PAGE_LOAD_AMOUNT = 50
