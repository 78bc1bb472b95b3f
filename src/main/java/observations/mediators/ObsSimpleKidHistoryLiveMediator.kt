package observations.mediators

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import model.KidSubClassKotlin
import model.ObservationParseObject
import observations.model.LogFilterType
import observations.recyclers.simplelog.KidObservation

class ObsSimpleKidHistoryLiveMediator : MediatorLiveData<List<KidObservation>?>() {

    /**
     * Must be set before observations or filter is assigned, because building the list reads it.
     */
    lateinit var kid: KidSubClassKotlin

    private val mutableObservations = MutableLiveData<List<ObservationParseObject>>()
    private val mutableFilterType = MutableLiveData<LogFilterType>()

    init {
        addSource(mutableObservations) {
            value = generateList(it)
        }
        addSource(mutableFilterType) {
            value = generateList(filterType = it)
        }
    }

    /**
     * Builds the list shown for the [kid]: observations matching the filter,
     * newest first, keeping only the latest observation of each day.
     */
    private fun generateList(
        observationList: List<ObservationParseObject>? = null,
        filterType: LogFilterType? = null
    ): List<KidObservation>? {
        val appliedFilter = filterType ?: filter
        return (observationList ?: observations)?.asSequence()
            ?.filter {
                when (appliedFilter) {
                    // While the kid tracks sleep, every observation passes; otherwise a null or
                    // zero count is dropped.
                    LogFilterType.SLEEP -> it.simpleSleep?.let { value -> value != 0 } == true || kid.sleep
                    LogFilterType.EAT -> it.simpleEat?.let { value -> value != 0 } == true || kid.eat
                    LogFilterType.POOP -> it.simplePoop?.let { value -> value != 0 } == true || kid.poop
                    LogFilterType.ALL -> true
                }
            }
            ?.map {
                KidObservation(kid, it, appliedFilter)
            }
            ?.sortedByDescending { it.existingObservation?.dateTime }
            ?.distinctBy { it.existingObservation?.dateTime?.toLocalDate() }
            ?.toList()
    }

    var observations: List<ObservationParseObject>?
        get() = mutableObservations.value
        set(value) {
            // Null is stored as an empty list.
            mutableObservations.value = value ?: emptyList()
        }

    var filter: LogFilterType
        get() = mutableFilterType.value ?: LogFilterType.ALL
        set(value) {
            mutableFilterType.value = value
        }

    /**
     * Forces the generation of a new [value] list of [KidObservation].
     * It's necessary when the [ObservationParseObject] list does not change
     * but the [LogFilterType] or any of the [KidSubClassKotlin] track does,
     * that may show up as [KidObservation]s into the list.
     * NOTE: Assuming that the [kid] does not change, but it's tracks within!
     * */
    fun refresh() {
        // Reassigning the same filter still emits to its source, so the list is rebuilt from the
        // current observations and the kid's current tracks.
        filter = filter// this is a trick.
    }

    fun updateObservation(obs: ObservationParseObject) {
        // Procedure: find in the observation list the same LocalDate, replace it with obs
        // and regenerate the list to trigger the observer
        (observations?.toMutableList() ?: mutableListOf()).apply {
            indexOfFirst {
                // Entries without a dateTime never match, even when obs has none.
                it.dateTime != null && it.dateTime?.toLocalDate() == obs.dateTime?.toLocalDate()
            }.also {
                if (it >= 0) {
                    removeAt(it)
                    add(it, obs)
                }
            }
        }.let { generateList(it) ?: emptyList() }.also { kidObservations ->
            value = kidObservations.find { it.existingObservation == obs }?.let {
                kidObservations
            } ?: kidObservations.asSequence()
                .plus(KidObservation(kid, obs, filter))
                .sortedByDescending { it.existingObservation?.dateTime }
                .toList()
        }
    }

    fun deleteObservation(obs: ObservationParseObject) {
        // We assume that the observation list was set.
        // Procedure: remove obs from the observation list and set it again
        // to trigger the observer
        observations?.let {
            it.toMutableList().apply {
                // Removes only the first element equal to obs.
                remove(obs)
            }
        }?.also {
            observations = it
        }
    }

}
