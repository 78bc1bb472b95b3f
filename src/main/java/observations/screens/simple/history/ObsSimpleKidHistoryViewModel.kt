/*
 * Holds one kid's simple observations for display and keeps them in step with the repository.
 * setKid chooses the source: either a live fetch, filtered to the SIMPLE type, or a given history
 * snapshot that switches the model into history mode. The list, the kid and the filter live in
 * ObsSimpleKidHistoryLiveMediator; observed, refresh and delete update it when repository or
 * background calls return. Fetch and save errors go to the snackbar. setKid must run before
 * refresh, because refresh fetches for the kid that setKid stored.
 */
package observations.screens.simple.history

import android.app.Application
import android.content.Context

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import java.time.LocalDate

import live_data.SnackBarLiveData

import model.KidSubClassKotlin
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.ObservationType
import model.SchoolSubClass

import object_version.ObjectVersionLiveData

import observations.mediators.ObsSimpleKidHistoryLiveMediator
import observations.model.LogFilterType
import observations.model.ObsHistoryData
import observations.model.copy
import observations.recyclers.simplelog.KidObservation

import repositories.ObservationsRepository

import user_role.RealmController

class ObsSimpleKidHistoryViewModel(application: Application) : AndroidViewModel(application) {
    private val obsRepo = ObservationsRepository()
    private val mutableObservations = ObsSimpleKidHistoryLiveMediator()
    private val context: Context get() = getApplication<Application>()

    val snackbar = SnackBarLiveData(context)
    val objectVersioning = ObjectVersionLiveData()

    /**
     * Read-only view of the mediator, so observers cannot replace the list.
     */
    val observation: LiveData<List<KidObservation>?> get() = mutableObservations

    /**
     * Set to true after every successful save; nothing in this class resets it.
     */
    var historyObjectChanged = false

    var isHistoryMode = false
    var history : ObsHistoryData? = null

    /**
     * Captured once when the model is created, so it does not move forward while the model lives.
     */
    val currentDate = LocalDate.now()!!

    fun setKid(selectedKid: KidSubClassKotlin, inHistory: ObsHistoryData?){
        mutableObservations.kid = selectedKid

        if(inHistory == null) {
            // When the versioning check fails, or the list is null with no error, the current list
            // is kept unchanged.
            obsRepo.getObservations(listOf(selectedKid)) { list, e ->
                when {
                    e != null -> {
                        snackbar.showError(e)
                        return@getObservations
                    }
                    list != null -> {
                        if (objectVersioning.hasValidVersioning(list)) {
                            mutableObservations.observations = list.filter { it.type == ObservationType.SIMPLE }
                            return@getObservations
                        }
                    }
                    else -> {
                        return@getObservations
                    }
                }
            }
        }
        else{
            // History mode shows the snapshot's simpleList without fetching. Later refreshes then
            // reload by the snapshot's date.
            isHistoryMode = true;
            history = inHistory;
            mutableObservations.observations = inHistory.simpleList;
        }


    }

    var filter: LogFilterType
        get() = mutableObservations.filter
        set(value){
            mutableObservations.filter = value
        }

    /**
     * Does nothing when existingObservation is null. For each of sleep, eat and poop, null leaves
     * the field as it is, -1 clears it, and any other value is stored. For example, sleep = -1,
     * eat = 2, poop = null clears simpleSleep, sets simpleEat to 2 and leaves simplePoop
     * unchanged. A blank comment only detaches the comment and skips every other change, including
     * the author.
     */
    fun observed(existingObservation: ObservationParseObject?, sleep: Int?, eat: Int?, poop: Int?, newComment: String?) {
        existingObservation?.let { obs ->
            var commentToDelete: ObservationCommentParseObject? = null
            if(newComment?.isBlank() == true){
                commentToDelete = obs.comment
                obs.comment = null
            } else {
                sleep?.let {
                    if (it == -1) {
                        obs.simpleSleep = null
                    } else {
                        obs.simpleSleep = it
                    }
                }
                eat?.let {
                    if (it == -1) {
                        obs.simpleEat = null
                    } else {
                        obs.simpleEat = it
                    }
                }
                poop?.let {
                    if (it == -1) {
                        obs.simplePoop = null
                    } else {
                        obs.simplePoop = it
                    }
                }
                // The author is the first active role of the current realm; with none, the
                // observation and its comment keep their earlier author.
                val author = RealmController.currentRealm?.activeUserRoles?.firstOrNull()
                author?.let {
                    obs.author = it
                }
                newComment?.let {
                    val school = author?.schoolPointer as? SchoolSubClass
                    // Reuses the attached comment object if there is one, otherwise creates a new
                    // one, then fills in its text, author and school.
                    obs.comment = (obs.comment ?: ObservationCommentParseObject()).apply {
                        comment = it
                        author?.let { this.author = it }
                        this.school = school
                        schoolName = school?.name
                    }
                }
            }
            obsRepo.saveObservation(obs) {
                if (it != null) {
                    snackbar.showError(it)
                    // The edits were made directly on obs before the save, so after a failure the
                    // mediator is asked to refresh.
                    mutableObservations.refresh()
                } else {
                    historyObjectChanged = true;
                    // Outside history mode history is null and stays null.
                    history = history?.copy(ObservationType.SIMPLE, listOf(obs));
                    mutableObservations.updateObservation(obs)
                    // The detached comment is deleted only after the save succeeds, so a failed
                    // save never leaves the observation pointing at a deleted comment.
                    commentToDelete?.deleteEventually()
                }
            }
        }
    }

    fun refresh(){
        if(!isHistoryMode) {
            // In live mode this refetches all of the kid's observations. In history mode it
            // fetches only the snapshot's date, and it does nothing when that date is null.
            obsRepo.getObservations(listOf(mutableObservations.kid)) { list, e ->
                when {
                    e != null -> {
                        snackbar.showError(e)
                        return@getObservations
                    }
                    list != null -> {
                        if (objectVersioning.hasValidVersioning(list)) {
                            mutableObservations.observations = list.filter { it.type == ObservationType.SIMPLE }
                            return@getObservations
                        }
                    }
                    else -> {
                        return@getObservations
                    }
                }
            }
        }
        else{
            if (history?.date != null) {
                val localDate = history?.date?.toLocalDate();
                obsRepo.getObservations(listOf(mutableObservations.kid), localDate) { list, e ->
                    when {
                        e != null -> {
                            snackbar.showError(e)
                            return@getObservations
                        }
                        list != null -> {
                            if (objectVersioning.hasValidVersioning(list)) {
                                mutableObservations.observations = list.filter { it.type == ObservationType.SIMPLE }
                                return@getObservations
                            }
                        }
                        else -> {
                            return@getObservations
                        }
                    }
                }
            }
        }
    }

    /**
     * The item is removed from the list only after the background delete reports no error; a
     * failed delete leaves the list unchanged and shows nothing.
     */
    fun delete(observation: ObservationParseObject){
        observation.deleteInBackground {
            if(it == null) {
                mutableObservations.deleteObservation(observation)
            }
        }
    }
}
