/*
 * Loads the tag lists once, when the view model is created, and publishes them as live data.
 * Progress and errors go through the injected loading and snackbar objects.
 */
package admin.admin.tags_new

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.DocTagSubClass

import repositories.BlogDocTagRepository

import util.sortBaseTags

class NewChangeTagsViewModel(
    val snackBar: SnackBarLiveData,
    val loading: LoadingLiveData,
    val repo: BlogDocTagRepository
): ViewModel() {

    val baseTags = MutableLiveData<ArrayList<DocTagSubClass>>()
    val tags = MutableLiveData<ArrayList<DocTagSubClass>>()
    val showNoData = MutableLiveData<Boolean>()

    init {
        loading.loading(true)
        // The lists are set only when there is no error and parentId is non-null. Otherwise the
        // snackbar receives e, which may be null. Loading is cleared in both cases.
        repo.getTags { docs, baseTgs, parentId, parentInfo, e ->
            if (e == null && parentId != null)  {
                baseTags.value = sortBaseTags(baseTgs) as ArrayList<DocTagSubClass>
                tags.value = docs as ArrayList<DocTagSubClass>
            } else snackBar.showError(e)
            loading.loading(false)
        }

    }

}
