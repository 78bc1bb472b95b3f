/*
 * Backs a dialog for choosing one curriculum catalog. On creation it reads the last chosen catalog
 * from shared preferences and publishes one filter state listing the catalogs of the given
 * curriculums, sorted. Choosing an entry writes the catalog back under the same key and emits the
 * shared filter once through saveFilter. A back press emits either dismiss or goBackToUpload,
 * depending on whether the dialog is cancelable.
 */
package documentation.curriculums.screens.picker_dialog

import android.content.SharedPreferences

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import documentation.curriculums.model.Filter
import documentation.curriculums.model.FilterState
import documentation.curriculums.model.FilterStateEnum
import documentation.curriculums.model.FilterType
import documentation.curriculums.model.FilterWrapper

import live_data.SnackBarLiveData

import model.Curriculum

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import util.StringProvider

class CurriculumsPickerDialogViewModel(
    val snackBar: SnackBarLiveData,
    val curriculums: ArrayList<Curriculum>,
    val sharedPreferences: SharedPreferences,
    val stringProvider: StringProvider,
) : ViewModel() {

    val filterState = MutableLiveData<FilterState>()
    val filter = Filter()

    val saveFilter = SingleLiveEventKotlin<Filter>()
    val dismiss = SingleLiveEventKotlin<Boolean>()
    val goBackToUpload = SingleLiveEventKotlin<Boolean>()

    init {
        // The stored choice is read into the filter before the state is published, so observers
        // see the catalog list with the previous choice already set.
        initChosenFilter()
        setCatalogState()
    }

    private fun initChosenFilter() {
        filter.chosenCatalog = sharedPreferences.getString("curriculums_filter", null)
    }

    private fun setCatalogState() {
        filterState.value = FilterState(
            text = stringProvider.getString(R.string.curriculum_chose_curriculum),
            data = curriculums.map {
                // A curriculum without a catalog becomes an entry with an empty string, so it
                // still appears in the list and sorts first.
                FilterWrapper(FilterType.Catalog, it.catalog ?: "", true)
            }.distinct().sortedBy { it.item },
            FilterStateEnum.Catalog
        )
    }

    private fun setFilter() {
        // The key matches the one read in initChosenFilter, and apply writes in the background
        // without blocking the UI thread.
        sharedPreferences.edit()
            .putString("curriculums_filter", filter.chosenCatalog)
            .apply()
        // The same Filter instance is emitted each time, carrying the catalog just chosen.
        saveFilter.value = filter
    }

    fun onFilterChosen(wrapper: FilterWrapper) {
        filter.chosenCatalog = wrapper.item
        setFilter()
    }

    fun onBackPressed(isCancelable: Boolean) {
        // A cancelable dialog just closes; otherwise observers are told to return to the upload
        // flow instead.
        if (isCancelable) {
            dismiss.value = true
        } else {
            goBackToUpload.value = true
        }
    }
}
