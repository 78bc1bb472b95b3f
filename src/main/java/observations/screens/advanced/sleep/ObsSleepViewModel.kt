/*
 * View model for a sleep-observation screen that creates, edits and deletes sleep records and
 * their comments for kids. Each public action posts true to showLoading, saves or deletes a Parse
 * object through obsRepo or the Parse callbacks, and posts false again inside the completion
 * callback. A successful save updates the kid's list and mSleepMediatorLiveData, and the outcome
 * goes to updateItem. In history mode, every successful change sets historyObjectChanged.
 * Filtering by department and search text is passed on to the mediator.
 */
package observations.screens.advanced.sleep

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.parse.DeleteCallback
import custom.searchwidget.SearchWidgetCallback
import java.time.LocalTime
import kotlin.comparisons.naturalOrder
import kotlin.comparisons.nullsLast
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.ObservationType
import observations.mediators.ObsMediatorLiveDataBase
import observations.mediators.ObsSleepMediatorLiveData
import observations.model.ObsDailyKidData
import observations.model.ObsHistoryData
import observations.model.ObsSleepData
import observations.model.ObservationsSettingsPassData
import observations.viewmodel.ObsBaseViewModel
import repositories.KidRepository
import repositories.ObservationsRepository
import galrotro.SingleLiveEventKotlin
import user_role.RealmController
import util.deleteAndClear

class ObsSleepViewModel(
        application: Application,
        history: ObsHistoryData?,
        data: ObservationsSettingsPassData?,
        type: ObservationType,
        snackbar: SnackBarLiveData,
        obsRepo: ObservationsRepository,
        kidRepo: KidRepository
) : ObsBaseViewModel<ObsDailyKidData<ObsSleepData>>(
        application,
        history,
        data,
        type,
        snackbar,
        obsRepo,
        kidRepo
), SearchWidgetCallback {

    var historyObjectChanged: Boolean = false

    /**
     * Declared above the init block because property initializers and init blocks run in source
     * order, so this is already assigned when loadData() runs through the mediator getter; history
     * mode is read once, at construction.
     */
    private val mSleepMediatorLiveData = ObsSleepMediatorLiveData(this, isHistoryMode())

    override val mediator: ObsMediatorLiveDataBase<List<ObsDailyKidData<ObsSleepData>>> get() = mSleepMediatorLiveData

    init {
        loadData()
    }

    val sleepData: LiveData<List<ObsDailyKidData<ObsSleepData>>> get() = mSleepMediatorLiveData
    /**
     * Carries the kid's row and the changed entry, or null as the second value after a failed save
     * or delete so the screen can redraw the row unchanged.
     */
    val updateItem = SingleLiveEventKotlin<Pair<ObsDailyKidData<ObsSleepData>, ObsSleepData?>>()
    var updateAdapter = true
    val showNoData = MutableLiveData<Boolean>()

    /**
     * Builds one observation per chosen kid and saves them all in a single repository call; on
     * success they are appended to the mediator list, on failure only the error is shown.
     */
    fun createEditObservationMany(chosenKids: ArrayList<KidSubClassKotlin>, data: ObsSleepData) = launch {
        showLoading.postValue(true)
        val parseObservations = ArrayList<ObservationParseObject>(chosenKids.size)
        for (chosenKid in chosenKids) {
            // An existing parseObject is reused and stamped with the current user as author;
            // otherwise a new SLEEP observation is made for this kid, dated by getRelevantDate().
            val parseObservation = data.parseObject?.also {
                it.author = RealmController.mCurrentUserRole
            } ?: ObservationParseObject().apply {
                type = ObservationType.SLEEP
                kid = chosenKid
                author = RealmController.mCurrentUserRole
                school = author?.schoolSubClass
                schoolName = school?.name
                dateTime = getRelevantDate()
            }
            val observationData = if (data.parseObject == null) data.copy(parseObject = parseObservation) else data
            parseObservation.sleepStart = data.start
            observationData.start = data.start
            parseObservation.sleepEnd = data.end
            observationData.end = data.end
            // A null comment leaves any stored comment untouched, and the comment object is only
            // reattached when its text actually changes.
            data.comment?.let {
                val observationComment = getComment(parseObservation)
                if (observationComment.comment != data.comment) {
                    observationComment.comment = data.comment
                    parseObservation.comment = observationComment
                }
            }
            parseObservations.add(parseObservation)
        }
        obsRepo.saveObservation(parseObservations){ it ->
            if (it == null) {
                mSleepMediatorLiveData.observations = mSleepMediatorLiveData.observations.orEmpty().plus(parseObservations)
            } else snackbar.showError(it)
            showLoading.postValue(false)
        }
    }

    /**
     * With obs.delete set, the stored object is removed; otherwise start, end and comment are
     * written and saved, with a rollback on failure.
     */
    fun createEditObservation(data: ObsDailyKidData<ObsSleepData>, obs: ObsSleepData) = launch {
        showLoading.postValue(true)
        if (obs.delete) {
            // With nothing stored to delete, only the loading flag is cleared and no updateItem is
            // posted.
            if (obs.parseObject == null) showLoading.postValue(false)
            obs.parseObject?.deleteInBackground(DeleteCallback { e ->
                if (e == null) {
                    // Once the observation is gone, its comment is removed with deleteEventually,
                    // and every entry sharing its objectId leaves the kid's list.
                    obs.parseComment?.deleteEventually()
                    if (isHistoryMode()) historyObjectChanged = true
                    data.observations.removeAll { obs.parseObject!!.objectId == it.parseObject?.objectId }
                    updateItem.postValue(data to obs)
                } else {
                    snackbar.showError(e)
                    updateItem.postValue(data to null)
                }
                showLoading.postValue(false)
            })
        } else {
            val parseObservation = getObservation(data, obs)
            // True when obs has no Parse object yet; only then is the copy holding the new object
            // added to the kid's list.
            val existingObs = obs.parseObject == null
            val resultObsData = if (existingObs) obs.copy(parseObject = parseObservation) else obs
            // The old values are kept so that a failed save can put them back.
            val previousStart = parseObservation.sleepStart
            val previousEnd = parseObservation.sleepEnd
            val previousCommentObject = parseObservation.comment
            val previousComment = previousCommentObject?.comment
            parseObservation.sleepStart = obs.start
            resultObsData.start = obs.start
            parseObservation.sleepEnd = obs.end
            resultObsData.end = obs.end
            obs.comment?.let {
                val observationComment = getComment(parseObservation)
                if (observationComment.comment != obs.comment) {
                    observationComment.comment = obs.comment
                    parseObservation.comment = observationComment
                }
            }
            obsRepo.saveObservation(parseObservation) {
                if (it == null) {
                    if (isHistoryMode()) historyObjectChanged = true
                    if (existingObs) data.observations += resultObsData
                    // Sorts by start time, or by end when start is null, with entries lacking both
                    // placed last; for starts 13:00, null with end 10:00, and 09:00 the order
                    // becomes 09:00, 10:00, 13:00.
                    data.observations.sortWith(compareBy(nullsLast(naturalOrder<LocalTime>())) { it.start ?: it.end })
                    updateAdapter = false
                    // The saved object is first removed by identity and then appended, so an
                    // edited observation appears once, at the end of the list.
                    mSleepMediatorLiveData.observations = mSleepMediatorLiveData.observations.orEmpty().filterNot { it === parseObservation } + parseObservation
                    updateItem.postValue(data to resultObsData)
                } else {
                    // Restore the values that were applied before the failed save
                    if (!existingObs) {
                        parseObservation.sleepStart = previousStart
                        parseObservation.sleepEnd = previousEnd
                        // The comment text is reset on the old object as well, because getComment
                        // may have changed that same instance in place.
                        previousCommentObject?.comment = previousComment
                        parseObservation.comment = previousCommentObject
                        obs.start = previousStart
                        obs.end = previousEnd
                        obs.comment = previousComment
                    }
                    snackbar.showError(it)
                    updateItem.postValue(data to null)
                }
                showLoading.postValue(false)
            }
        }
    }

    /**
     * Runs on the calling thread, not in a coroutine; text that is null or blank removes the
     * comment, anything else is saved as the comment text.
     */
    fun createEditComment(data: ObsDailyKidData<ObsSleepData>, obs: ObsSleepData?, commentText: String?) {
        showLoading.postValue(true)
        val parseObservation = getObservation(data, obs)
        val parseComment = getComment(parseObservation)
        if (commentText != null && !commentText.isBlank()) {
            // True when no sleep entry exists yet; after the save succeeds, a new ObsSleepData
            // around the saved observation is added to the kid's list and posted.
            val existingObs = obs == null
            parseComment.comment = commentText
            parseObservation.comment = parseComment
            var sleepData = obs
            obsRepo.saveObservation(parseObservation) {
                if (it == null) {
                    if (isHistoryMode()) historyObjectChanged = true
                    if (existingObs) {
                        sleepData = ObsSleepData(parseObservation, comment = commentText)
                        sleepData?.let { newData -> data.observations.add(newData) }
                    }
                    updateItem.postValue(data to sleepData)
                } else {
                    snackbar.showError(it)
                    updateItem.postValue(data to null)
                }
                showLoading.postValue(false)
            }
        } else parseObservation.deleteAndClear(parseObservation::comment){ it ->
            if (it == null) {
                if (isHistoryMode()) historyObjectChanged = true
                parseObservation.comment = null
                obs?.comment = null
                updateItem.postValue(data to obs)
            } else {
                snackbar.showError(it)
                updateItem.postValue(data to null)
            }
            showLoading.postValue(false)
        }
    }

    /**
     * Returns the entry's stored observation, stamped with the current author, or a new SLEEP
     * observation for the kid whose school comes from that author.
     */
    private fun getObservation(data: ObsDailyKidData<ObsSleepData>, obs: ObsSleepData?): ObservationParseObject = obs?.parseObject?.also {
        it.author = RealmController.mCurrentUserRole
    } ?: ObservationParseObject().apply {
        type = ObservationType.SLEEP
        kid = data.kid
        author = RealmController.mCurrentUserRole
        school = author?.schoolSubClass
        schoolName = school?.name
        dateTime = getRelevantDate()
    }

    /**
     * Reuses the observation's comment object with a fresh author, or creates one carrying the
     * current user's school, without attaching it; callers attach it only when the text changes.
     */
    private fun getComment(observation: ObservationParseObject): ObservationCommentParseObject {
        return observation.comment?.also {
            it.author = RealmController.mCurrentUserRole
        } ?: ObservationCommentParseObject().apply {
            author = RealmController.mCurrentUserRole
            school = author?.schoolSubClass
            schoolName = school?.name
        }
    }

    /**
     * Department and search filters are only stored on the mediator, which applies them to
     * sleepData.
     */
    fun setFilter(departments: List<Department>) {
        mSleepMediatorLiveData.departments = departments
    }

    override fun searchFilterOn(search: String?) {
        mSleepMediatorLiveData.search = search
    }
}
