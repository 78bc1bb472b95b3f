/*
 * Backs a screen that records meal observations per child, with one tab for each meal type. Tabs
 * come from the meals in the history record in history mode, or from the passed settings
 * otherwise. Selecting a tab sets the meal type on the mediator, which filters the observations
 * that `meals` emits. Amount clicks, comment edits and batch edits either reuse the child's
 * observation or build a new one, save it through the repository, and on success append it to the
 * mediator's observation list. Loading is switched on before each save and switched off in every
 * callback branch.
 */
package observations.screens.advanced.meal

import android.app.Application
import android.content.Context

import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.google.android.material.tabs.TabLayout
import com.parse.ParseException

import custom.searchwidget.SearchWidgetCallback

import java.util.Calendar

import live_data.SnackBarLiveData

import model.Department
import model.KidSubClassKotlin
import model.MealType
import model.ObservationCommentParseObject
import model.ObservationMealType
import model.ObservationParseObject
import model.ObservationType

import observations.mediators.ObsMealMediatorLiveData
import observations.mediators.ObsMediatorLiveDataBase
import observations.model.ObsHistoryData
import observations.model.ObsMealData
import observations.model.ObsMealDataTemp
import observations.model.ObservationsSettingsPassData
import observations.viewmodel.ObsBaseViewModel

import repositories.KidRepository
import repositories.ObservationsRepository

import galrotro.SingleLiveEventKotlin

import user_role.RealmController

import util.deleteAndClear

class ObsMealViewModel(
    application: Application,
    history: ObsHistoryData?,
    data: ObservationsSettingsPassData?,
    type: ObservationType,
    snackbar: SnackBarLiveData,
    obsRepo: ObservationsRepository,
    kidRepo: KidRepository
) : ObsBaseViewModel<ObsMealData>(application, history, data, type, snackbar, obsRepo, kidRepo),
    TabLayout.OnTabSelectedListener, SearchWidgetCallback {

    /**
     * Set to true after a successful save or comment deletion made in history mode; nothing in
     * this class sets it back to false.
     */
    var historyObjectChanged: Boolean = false

    /**
     * if the tab moved lower, so from Afternoon to breakfast; the value is always consumed on read
     * so it can't be registered twice.
     */
    var tabMovedLower: Boolean? = null
        get() {
            // Reading returns the stored direction and resets it to null, so a second read
            // straight afterwards gives null.
            val value = field
            field = null
            return value
        }


    /**
     * Captured once when the view model is built and compared against the day stored with the tab.
     * For example, a stored "3;120" is honoured only while this value is 120.
     */
    private val currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    // Tab last selected in history mode, where the preference is not written
    private var historyTabPosition = 0
    /**
     * Stores the last selected tab as "position;dayOfYear" under the key obs_food_tab_position.
     */
    private val preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)

    // Set to false once a comment has been saved
    var updateAdapter = true


    private val tabsMutableLiveData = MutableLiveData<List<ObservationMealType>>()
    /**
     * Keeps the order of the meal list, so tab index i maps to list index i. onTabSelected relies
     * on this when it picks the meal type.
     */
    val tabs: LiveData<List<Pair<String, MealType>>> = tabsMutableLiveData.map { meals ->
        meals.map { obsEatType ->
            Pair(context.getString(obsEatType.mealType.title), obsEatType.mealType)
        }
    }

    /**
     * History mode is read once here, so the mediator's mode is fixed for the life of the view
     * model.
     */
    private val mObsMealMediator = ObsMealMediatorLiveData(this, type, isHistoryMode())

    /**
     * Single-shot events, so an observer that resubscribes does not act on the same row, tab or
     * duplicate twice.
     */
    val updateData = SingleLiveEventKotlin<ObsMealData>()
    val tabPosition = SingleLiveEventKotlin<Int>()

    val showNoData = MutableLiveData<Boolean>()

    val duplicateEvent = SingleLiveEventKotlin<String>()

    /**
     * Exposes the meal mediator through the base class's generic mediator slot.
     */
    override val mediator: ObsMediatorLiveDataBase<List<ObsMealData>> get() = mObsMealMediator

    /**
     * Tabs and their start position are posted before the base class load is started.
     */
    init {
        loadType()
        loadData()
    }

    private fun getSavedTabPosition(): Int {
        // If nothing is stored, the default "0;0" carries day 0, which DAY_OF_YEAR (1 to 366)
        // never equals, so the result falls back to 0. A stored "3;120" returns 3 on day 120 and 0
        // on day 121.
        val pref = preferences.getString("obs_food_tab_position", "0;0")?.split(';') ?: return 0
        val tabPosition = pref[0]
        val lastTabPositionInitialDay = pref[1]
        return if (lastTabPositionInitialDay.toInt() == currentDay) {
            tabPosition.toInt()
        } else 0
    }

    /**
     * Set the tab position and day the tab was selected, so the saved tab position is
     * ignored on a different day
     */
    private fun setSavedTabPosition(value: Int) {
        // In history mode nothing is written, so browsing a history record leaves the remembered
        // tab of the live screen untouched.
        if (!isHistoryMode()) {
            preferences.edit{
                 putString("obs_food_tab_position", "$value;$currentDay")
            }
        }
    }

    val meals: LiveData<Pair<MealType, List<ObsMealData>>>
        get() = mObsMealMediator.map {
            // If the mediator has no type yet, the first tab's type is used. With no tabs either,
            // the first active meal is paired with an empty list.
            val mealType = mObsMealMediator.type ?: tabs.value?.firstOrNull()?.second
            if (mealType == null) {
                Pair(MealType.activeMeals.first(), emptyList<ObsMealData>())
            } else {
                Pair(mealType, it)
            }
        }


    fun getAllMeals(): List<ObservationParseObject>? {
        return mObsMealMediator.observations
    }

    private fun loadType() {
        val tabs = if (isHistoryMode()) {
            // Without history data this returns early, so neither tabs nor tabPosition is posted.
            val history = history ?: return
            val tabs = mutableListOf<ObservationMealType>()
            history.foodList.forEach {
                it.eatType?.let { mealType -> tabs.add(ObservationMealType(mealType.value)) }
            }
            tabs.distinct() //one tab per meal type
        } else {
            // Outside history mode, a missing setting at any level gives an empty tab list.
            data?.setting?.eat?.meals ?: emptyList()
        }

        tabsMutableLiveData.postValue(tabs)

        //always go to the first tab in history mode
        tabPosition.postValue(if (isHistoryMode()) 0 else getSavedTabPosition())
    }

    fun createEditMany(
        chosenKids: ArrayList<KidSubClassKotlin>,
        obsMealDataTemp: ObsMealDataTemp,
        tabPosition: Int
    ) {
        showLoading.postValue(true)

        // Each chosen kid reuses the loaded observation that matches both the meal type and the
        // kid, or gets a new one dated by getRelevantDate. The type, meal, amount and comment are
        // then applied to every result.
        val saveKids = chosenKids.map { kid ->
            (getAllMeals()?.firstOrNull {
                it.eatType == obsMealDataTemp.eatType && it.kid == kid
            }?.apply {
                author = RealmController.mCurrentUserRole
            } ?: ObservationParseObject().apply {
                this.kid = kid
                author = RealmController.mCurrentUserRole
                schoolName = author?.school
                school = author?.schoolSubClass
                date = getRelevantDate().toLocalDate()
            }).apply {
                type = this@ObsMealViewModel.type
                eatType = obsMealDataTemp.eatType
                // A null or nonzero amount overwrites eatAmount, while 0 keeps the current value.
                // For example, 0 on an observation holding 3 keeps 3, and null sets it to null.
                if (obsMealDataTemp.amount == null || obsMealDataTemp.amount != 0)
                //if no amount is set but the value needs to be deleted
                    eatAmount = obsMealDataTemp.amount
                // A null comment leaves the observation's comment as it is. Otherwise the attached
                // comment object is updated in place, or a new one is created with the author's
                // school.
                obsMealDataTemp.comment?.let { cmnt ->
                    val comt = comment
                    comment = if (comt != null) {
                        comt.apply {
                            author = RealmController.mCurrentUserRole
                            comment = cmnt
                        }
                    } else {
                        ObservationCommentParseObject().apply {
                            author = RealmController.mCurrentUserRole
                            school = author?.schoolSubClass
                            schoolName = author?.school
                            comment = cmnt
                        }
                    }
                }
            }
        }

        // All kids are saved in one call. On success the saved objects are appended to the
        // mediator's list and the caller's tab position is posted.
        obsRepo.saveObservation(saveKids) { e ->
            if (e == null) {
                mObsMealMediator.observations =
                    (mObsMealMediator.observations ?: emptyList()) + saveKids

                this.tabPosition.postValue(tabPosition)
            } else {
                snackbar.showError(e)
            }
            showLoading.postValue(false)
        }
    }


    fun createEditComment(data: ObsMealData, newComment: String?) {
        showLoading.postValue(true)
        var commentObject: ObservationCommentParseObject? = null
        val observationParseObject = getObservationParseObject(data)

        // A null or blank comment is treated as a delete request. The comment property goes to
        // deleteAndClear and the method returns without saving the observation.
        if (newComment.isNullOrBlank()) {
            observationParseObject.deleteAndClear(observationParseObject::comment
            ) { e ->
                if (e == null) {
                    if (isHistoryMode())
                        historyObjectChanged = true
                    updateData.postValue(data)
                } else {
                    snackbar.showError(e)
                    // After a failure the mediator reloads, so the list shows the stored state
                    // again.
                    mObsMealMediator.refresh()
                }
                showLoading.postValue(false)
            }
            return
        }

        // If hasComment is true but data.comment is null, commentObject stays null, and the
        // assignment below sets the observation's comment to null.
        commentObject = if (data.hasComment)
            data.comment?.apply {
                author = RealmController.mCurrentUserRole
                comment = newComment
            }
        else ObservationCommentParseObject().apply {
            author = RealmController.mCurrentUserRole
            school = author?.schoolSubClass
            schoolName = author?.school
            comment = newComment
        }

        observationParseObject.apply {
            type = this@ObsMealViewModel.type
            // The meal type is taken from the mediator, that is, the tab currently selected.
            eatType = mObsMealMediator.type
            comment = commentObject
        }

        obsRepo.saveObservation(observationParseObject) { e ->
            if (e == null) {
                if (isHistoryMode())
                    historyObjectChanged = true
                updateAdapter =
                    false //lets the observer skip the adapter update
                mObsMealMediator.observations =
                    (mObsMealMediator.observations ?: emptyList()) + observationParseObject
                data.mealObservation = observationParseObject
                updateData.postValue(data)

            } else if (e.code == ParseException.DUPLICATE_VALUE) {
                commentObject?.deleteEventually()
                loadData()
                duplicateEvent.value = data.kidName
            } else {
                snackbar.showError(e)
                mObsMealMediator.refresh()
            }
            showLoading.postValue(false)
        }
    }

    fun setDepartmentFilter(departments: List<Department>) {
        mObsMealMediator.departments = departments
    }

    fun mealClicked(data: ObsMealData, amount: Int) {
        // Unlike the other saves, this sets the loading flag with value rather than postValue.
        showLoading.value = true
        val observationParseObject = getObservationParseObject(data).apply {
            type = this@ObsMealViewModel.type
            eatType = mObsMealMediator.type
            //0 clears the amount
            eatAmount = if (amount == 0) null else amount
        }

        obsRepo.saveObservation(observationParseObject) { e ->
            if (e == null) {
                if (isHistoryMode())
                    historyObjectChanged = true
                data.mealObservation = observationParseObject
                mObsMealMediator.observations =
                    (mObsMealMediator.observations ?: emptyList()) + observationParseObject
            } else if (e.code == ParseException.DUPLICATE_VALUE) {
                // On a duplicate value the data is reloaded and the kid's name is emitted so the
                // view can report it.
                loadData()
                duplicateEvent.value = data.kidName
            } else {
                snackbar.showError(e)
                mObsMealMediator.refresh()
            }
            showLoading.postValue(false)
        }
    }

    /**
     * @category SearchWidgetCallback
     */
    override fun searchFilterOn(search: String?) {
        // Handing the search text to the mediator is enough to refilter the shown rows.
        mObsMealMediator.search = search
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabSelected(tab: TabLayout.Tab?) {
        tab ?: return
        // Outside history mode the saved position is read before setSavedTabPosition overwrites it.
        // The direction is worked out against the previously selected tab, and equal positions give null.
        val lastSavedTabPosition =
            if (isHistoryMode()) historyTabPosition else getSavedTabPosition()
        // Updated in both modes but read only in history mode, where the preference is not
        // written.
        historyTabPosition = tab.position
        tabMovedLower = when {
            lastSavedTabPosition < tab.position -> false
            lastSavedTabPosition > tab.position -> true
            else -> null
        }
        setSavedTabPosition(tab.position)
        // The tab index selects the meal type from the tab list. If no tab list has been emitted
        // yet, the type becomes null.
        mObsMealMediator.type = tabs.value?.get(tab.position)?.second
    }

    private fun getObservationParseObject(data: ObsMealData): ObservationParseObject {
        // Reuses the observation attached to the row and re-stamps its author, or builds a new one
        // for the row's kid dated by getRelevantDate.
        return data.mealObservation?.apply {
            author = RealmController.mCurrentUserRole
        } ?: ObservationParseObject().apply {
            this.kid = data.kid
            author = RealmController.mCurrentUserRole
            schoolName = author?.school
            school = author?.schoolSubClass
            date = getRelevantDate().toLocalDate()
        }
    }
}
