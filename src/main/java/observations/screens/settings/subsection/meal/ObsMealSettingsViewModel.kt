/*
 * Backs a meal-settings screen for observations, where the user reorders and removes meals, picks
 * meal types and switches meals on or off. Each edit method raises a progress flag, changes a copy
 * from getMealSettings and passes it to saveMealSettings. That save writes the copy into the
 * shared data value and stores it through the repository in a coroutine. On success it re-posts
 * data so mealsLiveData and activeLiveData map again, then updates the back stack. On failure it
 * puts the stored settings back. data is set in init, so every later call reads settings from it.
 */
package observations.screens.settings.subsection.meal

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map

import com.nispok.snackbar.Snackbar

import custom.viewmodel.IOViewModel

import kotlinx.coroutines.launch

import live_data.SnackBarLiveData

import model.EatSettings
import model.MealType

import observations.model.ObservationsSettingsPassData

import repositories.SchoolSettingsRepository

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import util.SnackColor

class ObsMealSettingsViewModel(application: Application,
                               inData: ObservationsSettingsPassData,
                               val snackbar: SnackBarLiveData,
                               private val settingsRepo: SchoolSettingsRepository,
                               var updateBackStack: ((ObservationsSettingsPassData) -> Unit)?) : IOViewModel(application){

    private val data = MutableLiveData<ObservationsSettingsPassData>()
    // Also keeps mealsSize in sync with the current meal list
    val mealsLiveData = data.map {
        val meals = getMealSettings().mealTypes
        mealsSize = meals.size
        meals
    }
    /**
     * Set only as a side effect of the mealsLiveData mapping, which runs while that LiveData is
     * observed, so without an observer it keeps its last value.
     */
    var mealsSize: Int = 0
    val activeLiveData = data.map {
        getMealSettings().active
    }
    /**
     * Posted true only after a successful save that was asked for with clickGoBack.
     */
    val goBack = SingleLiveEventKotlin<Boolean>()
    /**
     * Set true by activeChanged, while the next line's flag is set by the list edits; a finished
     * save clears both flags together.
     */
    private val mealActiveUpdateProgressData = MutableLiveData<Boolean>()
    private val mealSetUpdateProgressData = MutableLiveData<Boolean>()
    fun getMealActiveUpdateProgress(): LiveData<Boolean> = mealActiveUpdateProgressData
    fun getMealSetUpdateProgress(): LiveData<Boolean> = mealSetUpdateProgressData


    init {
        data.value = inData
    }

    /**
     * The item is removed first, so toPos counts positions in the shortened list: [A, B, C] moved
     * from 0 to 2 gives [B, C, A]. A position outside the list throws IndexOutOfBoundsException
     * before anything is saved.
     */
    fun mealMoved(fromPos: Int, toPos: Int) {
        mealSetUpdateProgressData.postValue(true)
        timber.log.Timber.d("$fromPos to $toPos")
        getMealSettings().let {mealSettings ->
            val meals = mealSettings.meals.toMutableList()
            meals.removeAt(fromPos).apply {
                meals.add(toPos, this)
            }
            mealSettings.meals = meals
            saveMealSettings(mealSettings)
        }
    }


    fun mealRemoved(removedPos: Int) {
        mealSetUpdateProgressData.postValue(true)
        getMealSettings().let {mealSettings ->
            val meals = mealSettings.meals.toMutableList()
            meals.removeAt(removedPos)
            mealSettings.meals = meals
            saveMealSettings(mealSettings)
        }
    }

    /**
     * Replaces the whole mealTypes list, which is what mealsLiveData and getMeals read.
     */
    fun setMeals(meals: List<MealType>) {
        mealSetUpdateProgressData.postValue(true)
        getMealSettings().let {mealSettings ->
            mealSettings.mealTypes = meals
            saveMealSettings(mealSettings)
        }
    }

    /**
     * Saves without a success snack; goBack is passed on so the screen can close once the save
     * succeeds.
     */
    fun activeChanged(active: Boolean, goBack: Boolean = false) {
        mealActiveUpdateProgressData.postValue(true)
        getMealSettings().let {mealSettings ->
            mealSettings.active = active
            saveMealSettings(mealSettings, snackAtSuccessful = false, clickGoBack = goBack)
        }
    }

    /**
     * The repository result is null on success; any other value is the error handed to showError.
     */
    private fun saveMealSettings(mealSettings: EatSettings, snackAtSuccessful: Boolean = true, clickGoBack: Boolean = false) = launch {
        data.value?.also {d ->
            val storedSettings = d.setting?.eat
            // The new settings go into d before saving, so re-posting d on success is enough to
            // refresh both mapped LiveData values.
            d.setting?.eat = mealSettings
            d.setting?.let {sub ->
                settingsRepo.saveObservationSettings(d.schoolSettingsID, sub).apply {
                    if (this == null) {
                        data.postValue(d)
                        updateBackStack?.invoke(d)
                        if (snackAtSuccessful) snackbar.showSnack(SnackColor.Green, R.string.obs_change_saved,
                                Snackbar.SnackbarPosition.TOP)
                        if (clickGoBack) goBack.postValue(true)
                    } else {
                        snackbar.showError(this)
                        d.setting?.eat = storedSettings
                        // Re-emits the current value so the meal list and active-state mappings
                        // show the stored settings again after a failed save.
                        data.postValue(data.value)
                    }
                    mealActiveUpdateProgressData.postValue(false)
                    mealSetUpdateProgressData.postValue(false)
                }
            }
        } ?: run {
            // Reached only when data has no value, so nothing is saved and the progress flags stay
            // as they are.
            snackbar.showError(null)
        }
    }

    private fun getMealSettings(): EatSettings {
        // A copy, so a change reaches data only through saveMealSettings, which puts the stored
        // settings back when the save fails. With no stored settings, this returns a new EatSettings.
        return data.value?.setting?.eat?.copy() ?: EatSettings()
    }

    // All known meal types sorted by value, flagged by whether they are currently selected
    fun getMeals(): Pair<List<MealType>, BooleanArray> {
        val activeMeals = getMealSettings().mealTypes
        // Merges the selected types with MealType.activeMeals, without duplicates. For example,
        // selected [C(3), A(1)] plus [A, B(2)] gives [A, B, C] with flags [true, false, true].
        val fullMeals = (activeMeals + MealType.activeMeals).distinct().sortedBy { it.value }
        val activeFullMealsSelection = BooleanArray(fullMeals.size)
        var count = 0
        fullMeals.forEach {
            val selected = activeMeals.contains(it)
            activeFullMealsSelection[count] = selected
            count++
        }
        return Pair(fullMeals, activeFullMealsSelection)
    }

    fun getActive(): Boolean {
        // Read from a fresh copy of data each call rather than from activeLiveData, so it needs no
        // observer.
        return getMealSettings().active
    }
}
