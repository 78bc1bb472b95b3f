/*
 * Backs a daily simple-log screen. It loads kids and observations into one mediator LiveData,
 * narrows departments to the user's stored selection, and saves or deletes per-kid sleep, eat and
 * poop observations with optional comments. Every result is written into the mediator's kids,
 * observations, departments, filter or search properties, and the screen reads the combined list
 * through getObservations. Errors reach the screen through the snackbar LiveData. A
 * duplicate-value save triggers a full reload and emits a one-shot event carrying the kid's name.
 */
package observations.screens.simple.log

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import base_data.BaseDataFactory

import com.parse.ParseException

import custom.searchwidget.SearchWidgetCallback

import java.time.LocalDate

import live_data.SnackBarLiveData

import model.Department
import model.KidSubClassKotlin
import model.ObservationCommentParseObject
import model.ObservationParseObject
import model.ObservationType

import object_version.ObjectVersionLiveData

import observations.mediators.ObservationsSimpleMediatorLiveData
import observations.model.LogFilterType
import observations.recyclers.simplelog.KidObservation

import repositories.KidRepository
import repositories.ObservationsRepository

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import timber.log.Timber

import user_role.RealmController

import util.SnackColor

class ObsSimpleLogViewModel(application: Application) : AndroidViewModel(application),
    SearchWidgetCallback {
    private val context
        get() = getApplication<Application>()

    private val kidRepo = KidRepository()
    private val obsRepo = ObservationsRepository()

    private val observationsMediatorLiveData = ObservationsSimpleMediatorLiveData()
    /**
     * Exposes the mediator only as LiveData, so callers can observe the combined list but cannot
     * set it.
     */
    fun getObservations(): LiveData<List<KidObservation>?> = observationsMediatorLiveData

    private val snackbar = SnackBarLiveData(context)
    /**
     * One-shot event carrying a kid's name, emitted only when a save fails with a duplicate-value
     * error.
     */
    private val duplicateEvent = SingleLiveEventKotlin<String>()

    /**
     * Captured once at construction, while update and observed call LocalDate.now() again, so
     * after midnight this can differ from the date they use.
     */
    val currentDate = LocalDate.now()
    val objectVersioning = ObjectVersionLiveData()


    init {
        update()

        val departmentsLiveData = BaseDataFactory.getBaseDataController(context).departments
        observationsMediatorLiveData.addSource(departmentsLiveData) {
            // Null emissions are ignored. Errors go to the snackbar, and data that is null without
            // an error shows the department-fetch failure message.
            if (it == null) return@addSource
            if (it.hasError()) {
                snackbar.showError(it.error)
            } else if (it.data != null) {

                // A null stored selection means no filtering, so every department passes.
                // Otherwise only departments whose id is in the selection are kept; for example, a
                // selection of {a} keeps only department a.
                val departments =
                    RealmController.realmPersistence(context)?.realmFilter?.selectedObservationDepartments
                val departmentsFiltered = it.data?.filter { dep ->
                    return@filter departments == null || departments.contains(dep.id)
                }

                observationsMediatorLiveData.departments = departmentsFiltered
            } else {
                snackbar.showSnack(SnackColor.Red, context.getString(R.string.login_wrong_msg_fetching_deps))
            }
        }

    }


    /**
     * Each Int argument follows one rule: null leaves the field unchanged, -1 clears it to null,
     * and any other value is stored. A blank newComment on an existing observation only detaches
     * the comment and skips every other field update.
     */
    fun observed(
        selectedKid: KidSubClassKotlin,
        existingObservation: ObservationParseObject?,
        sleep: Int?,
        eat: Int?,
        poop: Int?,
        newComment: String?
    ) {
        val role = RealmController.currentRealm?.activeUserRoles?.firstOrNull()
        val school = selectedKid.school

        // Held aside so the detached comment is deleted only after the parent observation has
        // saved successfully.
        var toDelete: ObservationCommentParseObject? = null

        val registeredObservation =
            if (existingObservation != null && newComment != null && newComment.isBlank()) {

                // NOTE: kvarvarande loggar kan sätta comment till blankt om man vill ta bort en + vanlig.
                toDelete = existingObservation.comment
                existingObservation.comment = null

                existingObservation

            } else {

                (existingObservation ?: ObservationParseObject())
                    .apply {
                        kid = selectedKid

                        eat?.let {
                            // For example, eat = -1 sets simpleEat to null, eat = 2 stores 2, and
                            // eat = null leaves the previous value in place.
                            simpleEat = it.let { t -> if (t == -1) null else t }
                        }


                        sleep?.let {
                            simpleSleep = it.let { t -> if (t == -1) null else t }
                        }
                        poop?.let {
                            simplePoop = it.let { t -> if (t == -1) null else t }
                        }

                        if (role != null) {
                            author = role
                        } else {
                            Timber.e("Missing UserRole")
                        }

                        if (school != null) {
                            this.school = school
                            schoolName = school.name
                        }

                        type = ObservationType.SIMPLE

                        // An existing observation keeps its original date; only one without a date
                        // gets today's.
                        if (date == null) {
                            date = LocalDate.now()
                        }

                        if (newComment != null) {
                            // The existing comment object is reused, so an edit updates it instead
                            // of attaching a second comment.
                            comment = comment ?: ObservationCommentParseObject()
                            comment?.apply {
                                comment = newComment
                                author = role
                                this.school = school
                                schoolName = school?.name
                            }
                        }
                    }

            }


        obsRepo.saveObservation(registeredObservation) { parseException ->
            if (parseException == null) {
                observationsMediatorLiveData.updateObservation(registeredObservation)

                toDelete?.deleteEventually()

            } else if (parseException.code == ParseException.DUPLICATE_VALUE) {
                //There already is an observation for the given day.
                //Then we need to reload all observations from server
                update()

                // Emitted after the reload is started, so the screen can tell which kid's save
                // conflicted.
                duplicateEvent.value = selectedKid.kidName
            } else {
                snackbar.showError(parseException)
                //Restore the previous value if user clicks but fails to set new observation
                existingObservation?.revert()
                // The comment is reverted separately because it is its own object with its own
                // unsaved changes.
                existingObservation?.comment?.revert()
                // Reassigns the current list to itself, running the mediator's observations setter
                // again after the revert.
                observationsMediatorLiveData.observations = observationsMediatorLiveData.observations

            }
        }
    }


    fun delete(observation: ObservationParseObject) {
        // The local list changes only when the delete succeeds. A failed delete is not reported to
        // the user.
        observation.deleteInBackground {
            if (it == null) {
                observationsMediatorLiveData.deleteObservations(observation)
            }
        }
    }

    /**
     * Starts two independent async loads that can finish in either order, each setting its own
     * mediator property. Null results become empty lists. Observations are applied only when
     * objectVersioning accepts them; otherwise the current list is kept.
     */
    fun update() {

        kidRepo.loadKidsForSchoolWithLogs(context, { kids, parseException ->
            if (parseException != null) {
                snackbar.showError(parseException)
            } else {
                observationsMediatorLiveData.kids = kids ?: emptyList()
            }
        })

        obsRepo.getObservations(null, LocalDate.now(), 0) { observations, parseException ->

            if (parseException != null) {
                snackbar.showError(parseException)
            } else if (objectVersioning.hasValidVersioning(observations)) {
                observationsMediatorLiveData.observations = observations ?: emptyList()
            }

        }
    }

    /**
     * Along with departments and search, this is a pass-through: the ViewModel holds no copy of
     * the value, and the mediator owns the state.
     */
    var filter: LogFilterType
        get() = observationsMediatorLiveData.filter
        set(value) {
            observationsMediatorLiveData.filter = value
        }


    var departments: List<Department>?
        get() = observationsMediatorLiveData.departments
        set(value) {
            observationsMediatorLiveData.departments = value
        }

    var search: String?
        get() = observationsMediatorLiveData.search
        set(value) {
            observationsMediatorLiveData.search = value
        }

    /**
     * Search widget input is routed through the search property into the mediator.
     */
    override fun searchFilterOn(search: String?) {
        this.search = search
    }

    fun getDuplicateEvent(): SingleLiveEventKotlin<String> = duplicateEvent
    fun getSnackbar(): SnackBarLiveData = snackbar
}
