/*
 * Manages the poop observations for a list of kids, in either daily or history mode. A mediator
 * live data holds the loaded Parse observations and applies the department and text filters; the
 * view reads its output through poopData. The create, edit, delete and comment methods save
 * through the observations repository. On success they update the mediator's observation list or
 * the kid's row, then post that row on updateRecyclerList. Every repository callback clears
 * showLoading, and any success in history mode sets historyObjectChanged.
 */
package observations.screens.advanced.poop

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.parse.ParseException
import live_data.SnackBarLiveData
import model.Department
import model.KidSubClassKotlin
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.ObservationType
import observations.mediators.ObsMediatorLiveDataBase
import observations.mediators.ObsPoopMediatorLiveData
import observations.model.ObsDailyKidData
import observations.model.ObsHistoryData
import observations.model.ObsPoopData
import observations.model.ObservationsSettingsPassData
import observations.viewmodel.ObsBaseViewModel
import repositories.KidRepository
import repositories.ObservationsRepository
import galrotro.SingleLiveEventKotlin
import user_role.RealmController
import util.deleteAndClear

class ObsPoopViewModel(
    application: Application, history: ObsHistoryData?, data: ObservationsSettingsPassData?, type: ObservationType,
    snackbar: SnackBarLiveData,
    obsRepo: ObservationsRepository,
    kidRepo: KidRepository) : ObsBaseViewModel<ObsDailyKidData<ObsPoopData>>(application, history, data, type, snackbar, obsRepo, kidRepo) {

    /**
     * Set to true after a successful delete or save in history mode; nothing in this class sets it
     * back to false.
     */
    var historyObjectChanged: Boolean = false
    private val mPoopMediator = ObsPoopMediatorLiveData(this, isHistoryMode())
    /**
     * Gives the base class the same mediator instance that poopData exposes, so loading and
     * filtering act on one object.
     */
    override val mediator: ObsMediatorLiveDataBase<List<ObsDailyKidData<ObsPoopData>>> get() = mPoopMediator
    val poopData: LiveData<List<ObsDailyKidData<ObsPoopData>>>
        get() = mPoopMediator

    /**
     * Cleared after a successful single save, just before the mediator's list is replaced; nothing
     * here sets it back to true.
     */
    var updateAdapter = true

    /**
     * Each event carries the kid's row and the changed entry; a null second value is posted when a
     * delete fails.
     */
    val updateRecyclerList = SingleLiveEventKotlin<Pair<ObsDailyKidData<ObsPoopData>, ObsPoopData?>>()
    val showNoData = MutableLiveData<Boolean>()

    fun setDepartmentFilter(departments: List<Department>): Unit {
        // The filter is stored on the mediator, which applies it to its own output.
        mPoopMediator.departments = departments
    }

    fun setTextSearchFilter(search: String?): Unit {
        mPoopMediator.search = search
    }

    init {
        loadData()
    }

    /**
     * Builds one observation for each chosen kid and saves them all in one repository call. If the
     * entry already has a parse object, that same object is used for every kid, with only its
     * author changed.
     */
    fun createEditPoopMany(choosenKids: ArrayList<KidSubClassKotlin>, new: ObsPoopData) {
        val observations = choosenKids.map { kid: KidSubClassKotlin ->
            (new.parseObject?.apply { author = RealmController.mCurrentUserRole }
                    ?: ObservationParseObject().apply {
                        dateTime = getRelevantDate()
                        this.kid = kid
                        author = RealmController.mCurrentUserRole
                        schoolName = author?.school
                        school = author?.schoolSubClass
                        type = ObservationType.POOP
                        // Zero means no value was chosen and is stored as null. For example,
                        // poopType 0 is saved as null, and poopType 3 is saved as 3.
                        poopType = if (new.poopType == 0) null else new.poopType
                        poopAmount = if (new.poopAmount == 0) null else new.poopAmount
                        dateTime = getRelevantDate(new.hour, new.min)
                    }).apply {
                        // Reuses the observation's existing comment object when there is one, so
                        // an edit overwrites it instead of adding a second comment.
                        if (new.comment != null) {
                            var commentObj = new.parseObject?.comment
                            if (commentObj == null)
                                commentObj = ObservationCommentParseObject()
                            commentObj.author = RealmController.mCurrentUserRole
                            commentObj.school = commentObj.author?.schoolSubClass
                            commentObj.schoolName = commentObj.author?.school
                            commentObj.comment = new.comment
                            comment = commentObj
                        }
                    }
        }
        obsRepo.saveObservation(observations) { e: ParseException? ->
            if (e == null) {
                // A null list counts as empty. The new observations are appended to it, and the
                // mediator recomputes its output from that list.
                mPoopMediator.observations = (mPoopMediator.observations ?: listOf()) + observations
            } else {
                snackbar.showError(e)
            }
            showLoading.postValue(false)
        }
    }

    /**
     * A null entry means there is nothing to save, so the list is only refreshed. An entry marked
     * for delete removes its observation; any other entry is created or updated and then saved.
     */
    fun createEditPoop(data: ObsDailyKidData<ObsPoopData>, new: ObsPoopData?) {
        showLoading.postValue(true)
        if (new == null) {
            mPoopMediator.refresh()
            showLoading.postValue(false)
            return
        }
        if (new.delete) {
            // The comment is queued for deletion whatever the result of the observation delete
            // below.
            new.parseObject?.comment?.deleteEventually()
            new.parseObject?.deleteInBackground { e: ParseException? ->
                if (e == null) {
                    if (isHistoryMode()) {
                        historyObjectChanged = true
                    }
                    val id = new.parseObject!!.objectId
                    data.observations.removeAll { id == it.parseObject?.objectId }
                    updateRecyclerList.postValue(Pair(data, new))
                } else {
                    snackbar.showError(e)
                    updateRecyclerList.postValue(Pair(data, null))
                }
            }
        } else {
            // An existing parse object is edited in place. Otherwise a new observation is built
            // for this kid in the current user's school.
            val observation = new.parseObject?.apply { author = RealmController.mCurrentUserRole }
                    ?: ObservationParseObject().apply {
                        dateTime = getRelevantDate()
                        this.kid = data.kid
                        author = RealmController.mCurrentUserRole
                        schoolName = author?.school
                        school = author?.schoolSubClass
                        type = ObservationType.POOP
                    }
            observation.apply {
                poopType = if (new.poopType == 0) null else new.poopType
                poopAmount = if (new.poopAmount == 0) null else new.poopAmount
                dateTime = getRelevantDate(new.hour, new.min)
            }.apply {
                if (new.comment != null) {
                    var commentObj = new.parseObject?.comment
                    if (commentObj == null)
                        commentObj = ObservationCommentParseObject()
                    commentObj.author = RealmController.mCurrentUserRole
                    commentObj.school = commentObj.author?.schoolSubClass
                    commentObj.schoolName = commentObj.author?.school
                    commentObj.comment = new.comment
                    comment = commentObj
                }
                obsRepo.saveObservation(this) { e: ParseException? ->
                    if (e != null) {
                        snackbar.showError(e)
                        // Drops the unsaved local changes on the Parse object, then refreshes so
                        // the list matches the stored data again.
                        this.revert()
                        mPoopMediator.refresh()
                    } else {
                        if (isHistoryMode()) {
                            historyObjectChanged = true
                        }
                        // Only a newly created observation is added to the kid's row, because an
                        // edited one is already in it.
                        if (new.parseObject == null) {
                            data.observations.add(new.apply { parseObject = observation })
                        }
                        // Keep the kid's entries ordered by time
                        data.observations.sortWith(compareBy({ it.hour }, { it.min }))
                        updateAdapter = false
                        // Replaces any entry with the same objectId by the saved object. If an
                        // edit saves id A, the old A is dropped and the new A is appended; a new
                        // object matches nothing, so it is just appended.
                        mPoopMediator.observations = (mPoopMediator.observations
                                ?: listOf()).filterNot { it.objectId == this.objectId } + this
                        updateRecyclerList.postValue(Pair(data, new))
                    }
                    showLoading.postValue(false)
                }
            }
        }
    }

    fun createEditComment(obsDailyKidPoopData: ObsDailyKidData<ObsPoopData>, obsPoopData: ObsPoopData?, newComment: String?) {
        showLoading.postValue(true)
        // With no parse object there is nothing to save, so loading is cleared and the let block
        // below is skipped.
        if (obsPoopData?.parseObject == null) {
            showLoading.postValue(false)
        }
        obsPoopData?.parseObject?.let { observation ->
            val comment = observation.comment ?: ObservationCommentParseObject()
            // A blank comment removes the existing one
            if (newComment.isNullOrBlank()) {
                // Deletes the comment and clears the property; the callback gets null on success
                // or the error.
                return@let observation.deleteAndClear(observation::comment) {
                    if (it == null) {
                        if (isHistoryMode()) {
                            historyObjectChanged = true
                        }
                        observation.comment = null
                        obsPoopData.comment = null
                        updateRecyclerList.postValue(Pair(obsDailyKidPoopData, obsPoopData))
                    } else {
                        snackbar.showError(it)
                        updateRecyclerList.postValue(Pair(obsDailyKidPoopData, null))
                    }
                    showLoading.postValue(false)
                }
            } else {
                comment.author = RealmController.mCurrentUserRole
                comment.school = comment.author?.schoolSubClass
                comment.schoolName = comment.author?.school
                comment.comment = newComment
                observation.comment = comment
                obsRepo.saveObservation(observation) {
                    if (it != null) {
                        snackbar.showError(it)
                        // Reverts only the comment object; the refresh then rebuilds the list from
                        // the mediator's data.
                        comment.revert()
                        mPoopMediator.refresh()
                    } else {
                        if (isHistoryMode()) {
                            historyObjectChanged = true
                        }
                        updateRecyclerList.postValue(Pair(obsDailyKidPoopData, obsPoopData))
                    }
                    showLoading.postValue(false)
                }
            }
        }
    }
}
