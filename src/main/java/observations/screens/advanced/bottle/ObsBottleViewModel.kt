/*
 * Holds the state and write operations for bottle-feeding observations, grouped per kid. Loading
 * starts in init through loadData. The per-kid lists come from ObsBottleMediatorLiveData, which
 * also receives the department filter, the search text and the observations saved here.
 * updateDataMany, updateData and updateComment each build or reuse an ObservationParseObject, keep
 * its comment in step with the form, save it through obsRepo, and then report through showLoading,
 * snackbar errors and updateRecyclerList. In history mode, a successful delete or save in the
 * single-entry paths marks historyObjectChanged.
 */
package observations.screens.advanced.bottle

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import custom.searchwidget.SearchWidgetCallback

import live_data.SnackBarLiveData

import model.Department
import model.KidSubClassKotlin
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.ObservationType

import observations.mediators.ObsBottleMediatorLiveData
import observations.mediators.ObsMediatorLiveDataBase
import observations.model.ObsBottleData
import observations.model.ObsDailyKidData
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData
import observations.viewmodel.ObsBaseViewModel

import repositories.KidRepository
import repositories.ObservationsRepository

import galrotro.SingleLiveEventKotlin

import user_role.RealmController

/**
 * Implements SearchWidgetCallback, so search text goes straight to the mediator's filter.
 */
class ObsBottleViewModel(application: Application,
                         history: ObsHistoryData?,
                         data: ObservationsSettingsPassData?,
                         type: ObservationType,
                         snackbar: SnackBarLiveData,
                         obsRepo: ObservationsRepository,
                         kidRepo: KidRepository) :
        ObsBaseViewModel<ObsDailyKidData<ObsBottleData>>(application,
                history,
                data,
                type,
                snackbar,
                obsRepo,
                kidRepo),
        SearchWidgetCallback {

    /**
     * Starts true. updateData sets it to false after a successful save, and nothing shown here
     * sets it back.
     */
    var updateAdapter = true
    /**
     * Set only in history mode, after a successful delete or save in updateData or updateComment;
     * updateDataMany never sets it.
     */
    var historyObjectChanged = false

    /**
     * Property initializers run before the init block, so the mediator exists when loadData is
     * first called; isHistoryMode() is read once here.
     */
    private val mBottleMediatorLiveData = ObsBottleMediatorLiveData(this@ObsBottleViewModel, isHistoryMode())
    override val mediator: ObsMediatorLiveDataBase<List<ObsDailyKidData<ObsBottleData>>> get() = mBottleMediatorLiveData
    val bottleData: LiveData<List<ObsDailyKidData<ObsBottleData>>>
        get() = mBottleMediatorLiveData

    /**
     * Carries the kid's row with the changed entry, or null as the second element when a save or
     * delete failed.
     */
    val updateRecyclerList = SingleLiveEventKotlin<Pair<ObsDailyKidData<ObsBottleData>, ObsBottleData?>>()
    val updateAllRecyclerView = SingleLiveEventKotlin<Boolean>()

    val showNoData = MutableLiveData<Boolean>()

    /**
     * Replaces the mediator's department filter with the given list.
     */
    fun setDepartmentFilter(departments: List<Department>) {
        mBottleMediatorLiveData.departments = departments
    }

    override fun searchFilterOn(search: String?) {
        mBottleMediatorLiveData.search = search
    }

    /**
     * Loading begins as soon as the view model is built; reloadData repeats the same call.
     */
    init {
        loadData()
    }

    fun reloadData() {
        loadData()
    }


    /**
     * Applies one form entry to several kids and saves all of them in a single repository call. It
     * reuses data.parseObject when present, otherwise it creates a BOTTLE observation for each
     * kid.
     */
    fun updateDataMany(choosenKids: ArrayList<KidSubClassKotlin>, data: ObsBottleData) {
        val list = ArrayList<ObservationParseObject>(choosenKids.size)
        for (kid in choosenKids) {
            val obs = data.parseObject?.apply {
                author = RealmController.mCurrentUserRole
            } ?: ObservationParseObject().apply {
                    this.type = ObservationType.BOTTLE
                    this.kid = kid
                    this.author = RealmController.mCurrentUserRole
                    this.school = author?.schoolSubClass
                    this.schoolName = school?.name
                    this.dateTime = getRelevantDate()
                }

            // An amount of 0 is stored as null, so 0 clears eatAmount while 120 stores 120.
            obs.eatAmount = if (data.amount == 0) null else data.amount
            obs.dateTime = data.date

            // Sync the comment: delete it when cleared, otherwise create or update it
            if(data.comment == null && obs.comment != null){
                obs.comment?.deleteEventually()
                obs.comment = null
            }
            else if(data.comment != null && obs.comment == null){
                obs.comment = getComment(obs).apply {
                    comment = data.comment
                }
            }
            else if ( data.comment != obs.comment?.comment ) {
                // Reached when both comments exist but their text differs; getComment reuses the
                // existing comment object and refreshes its author.
                obs.comment = getComment(obs).apply {
                    comment = data.comment
                }
            }
            list.add(obs)
        }

        // On success, the saved objects are appended to the mediator's current list, or to an
        // empty list if it has none yet; on failure, the error is shown. The loader is hidden in
        // both cases.
        obsRepo.saveObservation(list){
            if (it == null){
                mBottleMediatorLiveData.observations = (mBottleMediatorLiveData.observations ?: listOf()) + list
            } else {
                snackbar.showError(it)
            }
            showLoading.postValue(false)
        }
    }

    /**
     * Handles one entry of one kid: it deletes the entry when data.delete is set, otherwise it
     * creates or updates the entry's observation. When the callback fires, both paths post to
     * updateRecyclerList and hide the loader.
     */
    fun updateData(dailyData: ObsDailyKidData<ObsBottleData>, data: ObsBottleData) {
        showLoading.postValue(true)
        if (data.delete) {
            // The comment is deleted on its own, before the observation's delete is started.
            data.parseObject?.comment?.deleteEventually()

            data.parseObject?.deleteInBackground {
                if (null == it) {
                    if (isHistoryMode()) {
                        historyObjectChanged = true
                    }
                    val objectId = data.parseObject!!.objectId
                    // Matches by objectId rather than by instance, so every entry of this kid with
                    // that id is removed.
                    dailyData.observations.removeAll { inObs -> inObs.parseObject?.objectId == objectId }
                    updateRecyclerList.postValue(dailyData to data)
                } else {
                    snackbar.showError(it)
                    updateRecyclerList.postValue(dailyData to null)
                }
                showLoading.postValue(false)
            }
        } else {

            // isNewObs is read before the save, so a new entry is added to the kid's list only
            // after the save succeeds.
            val obs = getObservation(dailyData, data)
            val isNewObs = data.parseObject == null
            obs.eatAmount = if (data.amount == 0) null else data.amount
            obs.dateTime = data.date

            // Same three-way comment sync as in updateDataMany: clear, create, or overwrite
            // changed text.
            if(data.comment == null && obs.comment != null){
                obs.comment?.deleteEventually()
                obs.comment = null
            }
            else if(data.comment != null && obs.comment == null){
                obs.comment = getComment(obs).apply {
                    comment = data.comment
                }
            }
            else if ( data.comment != obs.comment?.comment ) {
                obs.comment = getComment(obs).apply {
                    comment = data.comment
                }
            }
            // Stays the incoming entry unless a new observation was created; in that case it
            // becomes a copy bound to the saved object.
            var newData = data
            obsRepo.saveObservation(obs){
                if (it == null){
                    if (isHistoryMode()) {
                        historyObjectChanged = true
                    }
                    if (isNewObs){
                        newData = data.copy(parseObject = obs)
                        dailyData.observations.add(newData)
                    }
                    dailyData.observations.apply {
                        if (size > 1)
                            // Sorts by the entry's date, falling back to the stored dateTime;
                            // entries where both are null sort first.
                            sortBy { it.date?: it.parseObject?.dateTime }
                    }
                    updateAdapter = false
                    // Drops the saved object by identity before re-adding it, so an edited
                    // observation appears once, at the end of the list.
                    mBottleMediatorLiveData.observations = (mBottleMediatorLiveData.observations ?: listOf()).filterNot { o -> o === obs } + obs
                    updateRecyclerList.postValue(dailyData to newData)
                } else {
                    snackbar.showError(it)
                    updateRecyclerList.postValue(dailyData to null)

                }
                showLoading.postValue(false)

            }
        }
    }

    /**
     * A null or blank text deletes the comment. If there is no comment to delete, the method hides
     * the loader and returns without saving.
     */
    fun updateComment(data: ObsDailyKidData<ObsBottleData>, obs: ObsBottleData, commentText: String?) {
        showLoading.postValue(true)

            val observation = getObservation(data, obs)
            if (commentText.isNullOrBlank()) {

                if (observation.comment == null) {
                    showLoading.postValue(false)
                    return
                }

                observation.comment?.deleteEventually()
                observation.comment = null
                obs.comment = null
            } else {
                observation.comment = getComment(observation).apply {
                    comment = commentText
                }
            }

            obsRepo.saveObservation(observation){
                if (it == null){
                    if (isHistoryMode()) {
                        historyObjectChanged = true
                    }


                    // The entry takes the new text only after the save succeeds.
                    obs.comment = commentText

                    updateRecyclerList.postValue(data to obs)
                } else {
                    snackbar.showError(it)
                    updateRecyclerList.postValue(data to null)

                }
                showLoading.postValue(false)

            }
    }

    /**
     * Reuses the entry's existing object, stamping the current user as author, or creates a new
     * one for data.kid dated by getRelevantDate. The school fields follow the author's role and
     * stay null when the author has none.
     */
    private fun getObservation(data: ObsDailyKidData<ObsBottleData>, obs: ObsBottleData?): ObservationParseObject {
        return obs?.parseObject?.apply {
            author = RealmController.mCurrentUserRole
        } ?: ObservationParseObject().apply {
            this.type = ObservationType.BOTTLE
            this.kid = data.kid
            this.author = RealmController.mCurrentUserRole
            this.school = author?.schoolSubClass
            this.schoolName = school?.name
            this.dateTime = getRelevantDate()
        }
    }

    /**
     * Returns the observation's existing comment with its author refreshed, or a new comment whose
     * school fields follow the current user's role; callers set the text.
     */
    private fun getComment(observation: ObservationParseObject): ObservationCommentParseObject {
        return observation.comment?.apply {
            author = RealmController.mCurrentUserRole
        } ?: ObservationCommentParseObject().apply {
            author = RealmController.mCurrentUserRole
            school = author?.schoolSubClass
            schoolName = school?.name
        }
    }
}
