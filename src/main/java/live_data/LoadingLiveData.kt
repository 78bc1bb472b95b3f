/*
 * Wraps a LoadingItem in LiveData and changes one flag at a time by copying the current value, so
 * observers get a whole new item. The constructor sets an initial value, which the query methods
 * rely on because they dereference it with !!. isInAction reports true if any of loading,
 * updating, saving or deleting is set, ignoring doneGoBack.
 */
package live_data

import androidx.lifecycle.MutableLiveData

class LoadingLiveData(loadingItem: LoadingItem = LoadingItem()): MutableLiveData<LoadingItem>() {

    init {
        value = loadingItem
    }

    fun loading(loadingBool: Boolean) {
        value = value?.copy(loading = loadingBool)
    }

    fun deleting(deletingBool: Boolean) {
        value = value?.copy(deleting = deletingBool)
    }

    fun saving(savingBool: Boolean) {
        value = value?.copy(saving = savingBool)
    }

    fun updating(updatingBool: Boolean) {
        value = value?.copy(updating = updatingBool)
    }

    fun clear() {
        value = LoadingItem()
    }

    /**
     * With true, the other flags keep their state; by default every flag is reset except
     * doneGoBack, e.g. saving true becomes false.
     */
    fun doneGoBack(persistedLoadingStatus: Boolean = false) {
        value = if (persistedLoadingStatus) {
            value?.copy(doneGoBack = true)
        } else {
            LoadingItem(doneGoBack = true)
        }
    }

    fun isLoading(): Boolean {
        return value!!.loading
    }

    fun isUpdating(): Boolean {
        return value!!.updating
    }

    fun isSaving(): Boolean {
        return value!!.saving
    }

    fun isDeleting(): Boolean {
        return value!!.deleting
    }

    fun isInAction(): Boolean {
        return isLoading() || isUpdating() || isSaving() || isDeleting()
    }
}
