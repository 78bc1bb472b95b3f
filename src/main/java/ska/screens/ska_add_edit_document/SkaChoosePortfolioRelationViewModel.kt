/*
 * Loads portfolio entries for a relation picker page by page, filtered by a date range and an
 * optional kid. The range defaults to seven days before creation up to the moment of creation.
 * getPortfolioItems either restarts the list or appends the page at skip. It drives loading for
 * the list, and mainLoading as well when a filter was just applied.
 */
package ska.screens.ska_add_edit_document

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Calendar
import java.util.Date
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import model.KidSubClassKotlin
import repositories.BlogPortfolioRepository
import ska.model.BlogDocTemp
import user_role.RealmPersistence

class SkaChoosePortfolioRelationViewModel(
    val snackBar: SnackBarLiveData,
    val mainLoading: LoadingLiveData,
    val loading: LoadingLiveData,
    val repository: BlogPortfolioRepository,
    realmPersistence: RealmPersistence?
) : ViewModel() {

    var mPrevTotalCountValue = 0
    val portfolioItems: MutableLiveData<ArrayList<BlogDocTemp>> = MutableLiveData()
    val showNoData: MutableLiveData<Boolean> = MutableLiveData()
    var kid: MutableLiveData<KidSubClassKotlin?> = MutableLiveData()
    var dateFrom: MutableLiveData<Date?> = MutableLiveData()
    var dateTo: MutableLiveData<Date?> = MutableLiveData()

    init {
        // Subtracting seven days from now makes dateFrom the same time of day, one week earlier.
        Calendar.getInstance().apply {
            add(Calendar.DAY_OF_YEAR, -7)
            dateFrom.value = time
        }
        dateTo.value = Date()
    }

    /**
     * With init true the list is cleared before results are added. Paging calls therefore pass
     * init false, with skip set to the number of items already shown.
     */
    fun getPortfolioItems(init: Boolean = true, filterDone: Boolean = false, skip: Int = 0) {
        if (init) {
            loading.loading(true)
        } else {
            loading.updating(true)
        }
        if (filterDone) {
            mainLoading.loading(true)
        }

        repository.getSkaPortfolioItems(
            dateFrom.value,
            dateTo.value,
            kid.value,
            skip
        ) { items, e ->
            if (e == null && items != null) {
                // The existing ArrayList is mutated in place. Reassigning it to value is what
                // notifies observers.
                val list = portfolioItems.value ?: ArrayList()
                if (init) {
                    mPrevTotalCountValue = 0
                    list.clear()
                }
                list.addAll(items)
                portfolioItems.value = list
            } else {
                // A successful call that returns null items also lands here.
                snackBar.showError(e)
            }

            // Both indicators are cleared after either outcome.
            loading.clear()
            if (filterDone) {
                mainLoading.clear()
            }
        }
    }


}
