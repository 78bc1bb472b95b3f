/*
 * Fetches blog documents for a set of departments and a date window from the repository and
 * publishes them as observable lists, setting loading indicators while a request runs.
 * Construction sets the window to the last seven days, records the departments in use and starts
 * the first load. Later calls either replace the list or append another page.
 */
package ska.screens.ska_add_edit_document

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar
import java.util.Date
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import repositories.BlogPortfolioRepository
import ska.model.BlogDocTemp
import user_role.RealmPersistence

class SkaChooseBlogRelationViewModel(
    val snackBar: SnackBarLiveData,
    val mainLoading: LoadingLiveData,
    val loading: LoadingLiveData,
    val repository: BlogPortfolioRepository,
    val realmPersistence: RealmPersistence?,
    val deps: List<String>
) : ViewModel() {
    val bloggItems = MutableLiveData<ArrayList<BlogDocTemp>>()
    val showNoData = MutableLiveData<Boolean>()
    var dateFrom: MutableLiveData<Date> = MutableLiveData()
    var dateTo: MutableLiveData<Date> = MutableLiveData()
    var depCount = MutableLiveData<List<String>>()

    init {
        // The default window runs from seven days ago until now; constructed on the 10th, it
        // covers the 3rd to the 10th.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, -7)
        dateFrom.value = calendar.time
        dateTo.value = Date()
        // Departments chosen in the stored filter take priority; with no persistence or no filter,
        // the passed deps are used.
        depCount.value = realmPersistence?.realmFilter?.selectedBloggDepartments ?: deps
        getBlogItems()
    }

    var mPrevTotalCountValue = 0
    /**
     * init=true starts over and clears earlier items, while init=false appends the page found at
     * skip. Either init or filterDone also drives the main loading indicator.
     */
    fun getBlogItems(init: Boolean = true, filterDone: Boolean = false, skip: Int = 0) {
        if (init) {
            loading.loading(true)
        } else {
            loading.updating(true)
        }

        if (init || filterDone) {
            mainLoading.loading(true)
        }


        repository.getSkaBlogItems(
            realmPersistence?.realmFilter?.selectedBloggDepartments ?: deps,
            dateFrom.value,
            dateTo.value,
            skip
        ) { list, throwable ->
            if (throwable == null && list != null) {

                // Appended pages pile up in the same ArrayList, which is then posted again.
                val value = bloggItems.value ?: ArrayList()
                if (init) {
                    mPrevTotalCountValue = 0
                    value.clear()
                }
                value.addAll(list)
                bloggItems.value = value

            } else
                snackBar.showError(throwable)
            // Runs after success and failure alike.
            loading.clear()
            if (init || filterDone)
                mainLoading.clear()
        }
    }
}
