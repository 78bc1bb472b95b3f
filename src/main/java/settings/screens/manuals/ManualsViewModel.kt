/*
 * Loads the manuals once from the repository and derives the list shown to the user through
 * chained LiveData transformations: allManuals feeds filterTransform (catalog, category, tag),
 * which feeds searchTransform (free-text query). The chosen catalog is persisted in shared
 * preferences and restored as the starting filter. After a load that passes the version check, the
 * set of loaded catalogs decides whether the user is asked to choose a catalog. The catalogs,
 * categories and tags lists read the last loaded value directly, so they are empty until
 * allManuals has emitted.
 */
package settings.screens.manuals

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.Manual
import object_version.ObjectVersionLiveData
import repositories.ManualRepository
import galrotro.SingleLiveEventKotlin
import util.ParseResponse

class ManualsViewModel(private val preferences: SharedPreferences,
                       private val manualRepository: ManualRepository,
                       val snackbar: SnackBarLiveData,
                       val objectVersion: ObjectVersionLiveData) : ViewModel() {

    /**
     * Every outcome emits a list, so observers always receive a value. A failed version check, no
     * data and a failure all yield an empty list, and a failure also shows an error snackbar.
     */
    private val allManuals: LiveData<List<Manual>> = liveData {
        when(val response = manualRepository.getManuals()) {
            is ParseResponse.Success -> if(objectVersion.hasValidVersioning(response.result)) {
                shouldHaveMultiCatalog(response.result)
                emit(response.result.sortedBy  { it.order })
            } else {
                emit(emptyList())
            }
            ParseResponse.NoData -> emit(emptyList())
            is ParseResponse.Failure -> {
                snackbar.showError(response.exception)
                emit(emptyList())
            }
        }
    }

    private var savedCatalogFilter: String?
        get() = preferences.getString("manuals_filter", null)
        set(value) = preferences.edit {
            putString("manuals_filter", value);
        }

    /**
     * Only the saved catalog is seeded, so a category or tag choice starts empty on each new
     * instance.
     */
    private val _filter = MutableLiveData<ManualsFilter>(ManualsFilter(savedCatalogFilter))
    val dataLoaded: LiveData<Boolean>
        get() = allManuals.map { it.any() }
    private val filterTransform = _filter.switchMap { filterTransformation(it) }

    private val _search = MutableLiveData<String?>(null)
    private val searchTransform = _search.switchMap { searchTransformation(it) }

    val manuals: LiveData<List<Manual>>
        get() = searchTransform.distinctUntilChanged()
    val showChooseCatalog = SingleLiveEventKotlin<Boolean>()
    val filter: LiveData<ManualsFilter> get() = _filter

    val catalogs: List<String>
        get() = allManuals.value?.mapNotNull { it.catalog }?.distinct() ?: emptyList()

    val categories: List<String>
        get() = allManuals.value?.filter { filterOnCatalog(it) }?.mapNotNull { it.category }?.distinct() ?: emptyList()

    val tags: List<String>
        get() = allManuals.value?.filter { filterOnCatalog(it) }?.flatMap { it.tags ?: emptyList() }?.distinct() ?: emptyList()

    /**
     * A saved catalog that no loaded manual has is cleared. For example, with saved "A" and loaded
     * catalogs {B, C}, the saved value becomes null and, because there are two catalogs, the
     * prompt is posted as true.
     */
    private fun shouldHaveMultiCatalog(data: List<Manual>) = viewModelScope.launch {
        val collection = data.map { it.catalog }.toSet()
        var chosenCatalog: String? = savedCatalogFilter
        if(!collection.contains(chosenCatalog)) {
            chosenCatalog = null.also { savedCatalogFilter = it }
        }
        // A non-blank saved catalog that still exists suppresses the prompt. A single catalog
        // posts false, and an empty load posts nothing.
        if(chosenCatalog?.isNotBlank() == true || collection.size <= 1) {
            if(collection.size == 1) {
                showChooseCatalog.postValue(false)
            }
        } else {
            showChooseCatalog.postValue(true)
        }
    }

    /**
     * postValue allows calls from any thread, and several rapid posts may collapse into the last
     * one.
     */
    fun searchQuery(query: String?) = _search.postValue(query)
    fun filter(filter: ManualsFilter) = _filter.postValue(filter)

    private fun filterTransformation(filter: ManualsFilter) : LiveData<List<Manual>> {
        // With no criteria set, the unfiltered source is returned unchanged.
        return if(filter.chosenCatalog == null && filter.chosenCategory == null && filter.chosenTag == null) {
            allManuals
        } else {
            // Save as preferred catalog
            if(filter.chosenCatalog?.isNotBlank() == true) {
                savedCatalogFilter = filter.chosenCatalog
            }

            allManuals.map { manuals ->
                manuals
                    .asSequence()
                    .filter { filter.chosenCatalog == null || it.catalog == filter.chosenCatalog }
                    .filter { filter.chosenCategory == null || it.category == filter.chosenCategory }
                    .filter { filter.chosenTag == null || (it.tags?.contains(filter.chosenTag) ?: false) }
                    .toList()
            }
        }
    }

    /**
     * A null or blank query passes the filtered list through unchanged. Otherwise a manual matches
     * when its content, catalog, category, any tag or its title contains the query, ignoring case.
     */
    private fun searchTransformation(query: String?) : LiveData<List<Manual>> = if(query != null && query.isNotBlank()) {
        filterTransform.map { manuals ->
            manuals.filter {
                it.content?.contains(query, true) == true ||
                it.catalog?.contains(query, true) == true ||
                it.category?.contains(query, true) == true ||
                it.tags?.any { tag -> tag.contains(query, true) } == true ||
                it.title?.contains(query, true) == true
            }
        }
    } else {
        filterTransform
    }

    /**
     * With no filter or no chosen catalog every manual passes, so categories and tags then span
     * all catalogs.
     */
    private fun filterOnCatalog(m: Manual) : Boolean = filter.value?.chosenCatalog?.let { m.catalog == it } ?: true
}
