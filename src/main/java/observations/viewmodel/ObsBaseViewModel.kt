/*
 * Each call to loadData fills the mediator from three sources: the kid list (the history's single
 * kid in history mode, otherwise the school's kids from the repository), the observations of the
 * relevant day and type, and the departments from the base data controller. Kids and departments
 * are fetched until one load succeeds, guarded by two flags, while observations are fetched again
 * on each call. Failures go to the shared snackbar, and the history field decides both the date
 * used and whether departments are filtered.
 */
package observations.viewmodel

import android.app.Application
import base_data.BaseDataFactory
import androidx.lifecycle.MutableLiveData
import custom.viewmodel.IOViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Department
import model.ObservationParseObject
import model.ObservationType
import model.ParseWrapperKotlin
import object_version.ObjectVersionLiveData
import observations.mediators.ObsMediatorLiveDataBase
import observations.model.ObsHistoryData
import observations.model.ObservationsSettingsPassData
import repositories.KidRepository
import repositories.ObservationsRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor

/**
 * Base class for view models that implement data handling for the observation system.
 * Loads kids, observations and departments into the [mediator].
 */
abstract class ObsBaseViewModel<T>(application: Application,
                                   val history: ObsHistoryData?,
                                   val data: ObservationsSettingsPassData?,
                                   val type: ObservationType,
                                   val snackbar: SnackBarLiveData,
                                   val obsRepo: ObservationsRepository,
                                   val kidRepo: KidRepository): IOViewModel(application){

    val showLoading = MutableLiveData<Boolean>()
    /**
     * Checks the versioning of loaded observations before they are passed to the mediator.
     */
    val objectVersion = ObjectVersionLiveData()
    /**
     * Stays false after a failed or empty kid load, so the next loadData call fetches kids again.
     */
    private var kidLoaded = false
    private var departmentsLoaded = false

    abstract val mediator: ObsMediatorLiveDataBase<List<T>>

    /**
     * Fetches kid, observation and department data for both normal and history mode.
     */
    protected fun loadData(){
        showLoading.postValue(true)
        if(!kidLoaded) {
            // History mode shows just the kid the history belongs to, without a repository call.
            if(history != null){
                mediator.kids = listOf(history.kid)
                kidLoaded = true
            }else{
                launch {
                    val response = kidRepo.loadKidsForSchoolSuspend(context)
                    if (response is ParseResponse.Failure){
                        snackbar.showError(response.exception)
                    }else if(response is ParseResponse.NoData){
                        // The flag is not set here, so an empty school is asked for again on
                        // refresh.
                        mediator.kids = emptyList()
                    }else {
                        (response as? ParseResponse.Success)?.let {
                            mediator.kids = it.result
                            kidLoaded = true
                        }
                    }
                }
            }
        }
        // Runs on every call, so refreshObservations always reloads observations for the day.
        launch {
            // In history mode the history's day is used, otherwise today.
            val date: LocalDate = (history?.date?.toLocalDate() ?: LocalDate.now())
            val response = (obsRepo.getSchoolObservationsForDateAndType(date, type))
            if (response is ParseResponse.Failure){
                snackbar.showError(response.exception)
            }else if(response is ParseResponse.NoData){
                mediator.observations = emptyList()
            }else{
                (response as? ParseResponse.Success<List<ObservationParseObject>>)?.let {
                    // Results that fail the version check are dropped, leaving the mediator's
                    // previous observations in place.
                    if(objectVersion.hasValidVersioning(it.result)){
                        mediator.observations = it.result
                    }
                }
            }
        }

        if(!departmentsLoaded){
            mediator.run {
                // Removing before adding means repeated calls before the departments arrive leave
                // only the newest observer on that source.
                removeSource(BaseDataFactory.getBaseDataController(context).departments)
                addSource(BaseDataFactory.getBaseDataController(context).departments){
                    departments: ParseWrapperKotlin<List<Department>>? -> departments?.let {
                    when{
                        it.hasError() -> snackbar.showError(it.error)
                        else ->{
                            it.data?.let{ departmentList ->
                                if(history == null){
                                    /*
                                    Only keep the departments selected for observations.
                                 */
                                    val selectedObservationDepartments = RealmController.realmPersistence(context)?.realmFilter?.selectedObservationDepartments
                                    // A null selection keeps every department; otherwise only ids
                                    // in the selection stay, e.g. selection {a, b} and departments
                                    // [a, c] give [a].
                                    mediator.departments = departmentList.filter { selectedObservationDepartments == null || selectedObservationDepartments.contains(it.getId()) }
                                }else{
                                    // History mode shows all departments regardless of the stored
                                    // selection.
                                    mediator.departments = departmentList
                                }
                                departmentsLoaded = true
                            } ?: let{
                                // Data without an error but also without a list is reported as a
                                // failed department fetch.
                                snackbar.showSnack(SnackColor.Red, context.getString(R.string.login_wrong_msg_fetching_deps))
                            }
                        }
                    }
                } }
            }
        }
    }

    /**
     * Reuses loadData; kids and departments are skipped once loaded, so mainly observations get
     * refreshed.
     */
    fun refreshObservations(){
        loadData()
    }

    /**
     * @return the relevant date (history or current day)
     */
    protected fun getRelevantDate(): LocalDateTime = history?.date ?: LocalDateTime.now()

    /**
     * @return a date of the day (history or today) with the passed [hour] and [min] as timestamp values
     */
    protected fun getRelevantDate(hour: Int, min: Int): LocalDateTime? = if(hour != -1 && min != -1) (history?.date ?: LocalDateTime.now()).withHour(hour).withMinute(min) else null

    fun isHistoryMode(): Boolean = history != null
}
