/*
 * This view model merges found and retrieved lost-and-found items from the repository into one
 * list and derives a filtered view from it. Repository results enter allItems through
 * addItemsUnique. filteredData recomputes through data.assortData whenever allItems, modeEnum or
 * selectedTags change, and checkEmptyList then mirrors its state into emptyList. The
 * SingleLiveEventKotlin fields carry one-shot UI actions. Delete and state changes go through
 * repository callbacks that set a loading flag before the call and clear it when the callback
 * finishes.
 */
package lost_and_found.screens.lnf

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.Parse
import documentation.MediaDisplayItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import live_data.LoadingLiveData
import live_data.SnackBarLiveData
import lost_and_found.models.EnumLostAndFoundMode
import lost_and_found.models.LnFData
import lost_and_found.models.LnFItemStatus
import lost_and_found.models.LnFTag
import lost_and_found.models.hasNoItems
import model.IsReadOnly
import model.KidSubClassKotlin
import model.LostAndFoundSubClass
import model.ParseWrapperKotlin
import object_version.ObjectVersionLiveData
import repositories.LostAndFoundRepository
import galrotro.SingleLiveEventKotlin
import timber.log.Timber
import user_role.RealmController
import util.ErrorUtils
import util.SnackColor

class LostAndFoundViewModel(
    private val lostAndFoundRepository: LostAndFoundRepository,
    val snackBar: SnackBarLiveData
) : ViewModel() {

    /**
     * Shared working state: the observers and the public methods write allItems and chosenTags
     * here, and every assortData call reads them, so the filter is always computed from the latest
     * values stored here.
     */
    val data = LnFData(null, null)

    val focusOnItem = SingleLiveEventKotlin<Pair<LostAndFoundSubClass, Boolean>>()
    val scrollToTop = SingleLiveEventKotlin<Boolean>()
    val stopProgWheel = SingleLiveEventKotlin<Boolean>()
    val notifyLnfItem = SingleLiveEventKotlin<LostAndFoundSubClass>()
    val dropDownMenu = SingleLiveEventKotlin<Triple<LostAndFoundSubClass, Int, View>>()
    val showItemImage = SingleLiveEventKotlin<Pair<MediaDisplayItem, Boolean>>()


    private val emptyList = MutableLiveData(false)
    fun isListEmpty(): LiveData<Boolean> = emptyList

    /**
     * Looks the item up in the filtered list, not in allItems. The result is -1 when the item is
     * not shown, and null before any filtered data exists.
     */
    fun getPosition(lnfItem: LostAndFoundSubClass?): Int? = filteredData.value?.filteredItems?.indexOf(lnfItem)

    // Loading
    private var retrievedLoaded = false
    val loading = LoadingLiveData()
    val modeEnum = MutableLiveData<EnumLostAndFoundMode>()

    val allItems = MediatorLiveData<ParseWrapperKotlin<List<LostAndFoundSubClass>>>()
    val filteredData = MediatorLiveData<LnFData>()
    val selectedTags = MediatorLiveData<List<LnFTag>>()
    val objectVersioning = ObjectVersionLiveData()

    // Only staff without read-only access to lost and found may edit
    val canEdit: StateFlow<Boolean> = RealmController.currentUserRoleFlow.map {
        // stateIn with Eagerly starts collecting when the view model is created, and the value
        // stays false until the role flow emits.
        it.isStaff && !it.isReadOnly(IsReadOnly.LOST_AND_FOUND)
    }.stateIn(initialValue = false, scope = viewModelScope, started = SharingStarted.Eagerly)

    init {
        allItems.addSource(lostAndFoundRepository.read(LnFItemStatus.FOUND)) {
            addItemsUnique(it)
        }

        // A null wrapper is ignored. A wrapper with an error shows the error and stops the wheel,
        // and the last filtered list stays as it was.
        filteredData.addSource(allItems) {
            when {
                it == null -> {}
                !it.hasError() -> {
                    data.allItems = it.data
                    filteredData.value = data.assortData(modeEnum.value)
                    checkEmptyList()
                }
                else -> {
                    snackBar.showError(it.error)
                    stopProgWheel.value = true
                    Timber.v("error ${it.error} , data ${it.data}")
                }
            }
        }

        // A mode switch refilters only when items are already loaded. emptyList is not refreshed
        // here, so setFoundMode and setRetrievedMode call checkEmptyList themselves.
        filteredData.addSource(modeEnum) {
            if (!data.allItems.isNullOrEmpty()) {
                filteredData.value = data.assortData(it)
            }
        }

        // Each tag change refilters and asks the list to scroll to the top, even when the
        // selection has just been cleared to null.
        filteredData.addSource(selectedTags) {
            data.chosenTags = it
            filteredData.value = data.assortData()
            scrollToTop.value = true
        }

    }

    /**
     * Does nothing until allItems holds data. An item already present, by equals, is skipped. A
     * new one goes to index 0, and setting allItems triggers the filteredData source, which
     * refilters.
     */
    private fun addItemToList(lnfItem: LostAndFoundSubClass) {
        allItems.value?.data?.let {
            if (!it.contains(lnfItem)) {
                val mList = it.toMutableList()
                mList.add(0, lnfItem)
                allItems.value = ParseWrapperKotlin(mList, null)

                scrollToTop.value = true
            }
        }
    }

    private fun delete(lnfItem: LostAndFoundSubClass) {
        loading.deleting(true)

        lostAndFoundRepository.delete(lnfItem) { success, e, item ->
            when (e) {

                null -> {

                    when (success) {
                        true -> {
                            allItems.value?.data?.let {
                                val data = it.toMutableList()
                                // Removes the item passed back by the callback, not the argument.
                                // The new allItems value then refilters through its observer.
                                data.remove(item)

                                allItems.value = ParseWrapperKotlin(data, null)
                            }
                        }
                        else -> snackBar.showSnack(SnackColor.Red, ErrorUtils.getErrorMsg(Parse.getApplicationContext(), e))
                    }

                }

                else -> snackBar.showError(e)
            }

            // Runs on every callback path, so the deleting flag is cleared after both success and
            // failure.
            loading.deleting(false)
        }


    }

    fun changeState(lnfItem: LostAndFoundSubClass) {
        loading.updating(true)

        // A null from isStaff() is not equal to false, so childUser is null both for staff and
        // when no realm is set. Only a confirmed non-staff user passes their child.
        val childUser: KidSubClassKotlin? = when {
            (isStaff() == false) -> RealmController.mCurrentUserRole?.child
            else -> null
        }
        childUser?.revert()

        lostAndFoundRepository.changeLnfState(
            lnfItem,
            childUser,
            modeEnum.value
        ) { success, e, item ->

            when (e) {

                null -> {

                    when (success) {

                        true -> {
                            // No list is changed here. assortData re-sorts the items already in
                            // data, and focus falls back to the passed item when the callback
                            // returns null.
                            filteredData.value = data.assortData()
                            checkEmptyList()

                            focusOnItem.value = Pair(item ?: lnfItem, false)
                        }

                        else -> {
                            snackBar.showSnack(
                                SnackColor.Red,
                                ErrorUtils.getErrorMsg(Parse.getApplicationContext(), e)
                            )
                        }
                    }
                }

                else -> {
                    snackBar.showError(e)
                }
            }

            loading.updating(false)
        }

    }

    fun setRetrievedMode() {

        var fetch = true

        // On the first call the retrieved source is attached and checkEmptyList is skipped.
        // emptyList is then updated when that source delivers through allItems and the
        // filteredData observer. Later calls switch mode and check at once.
        if (!retrievedLoaded) {

            allItems.addSource(lostAndFoundRepository.read(LnFItemStatus.RETRIEVED)) {
                addItemsUnique(it)
            }
            stopProgWheel.postValue(false)

            retrievedLoaded = true
            fetch = false
        }

        modeEnum.value = EnumLostAndFoundMode.RETRIEVED
        if (fetch) {
            checkEmptyList()
        }
    }

    fun setFoundMode() {
        modeEnum.value = EnumLostAndFoundMode.FOUND

        checkEmptyList()
    }

    fun isStaff(): Boolean? = RealmController.mCurrentRealm?.isStaff

    fun tagClickListener(tag: LnFTag) {
        // Toggle on the first selected tag. With [A] selected, clicking A clears the selection to
        // null, and clicking B replaces it with [B].
        if (selectedTags.value?.firstOrNull() == tag)
            selectedTags.value = null
        else
            selectedTags.value = mutableListOf(tag)
    }

    fun showItemImage(lnfItem: LostAndFoundSubClass) {
        if (!lnfItem.image.isNullOrEmpty()) {
            val item = MediaDisplayItem(lnfItem.image, lnfItem.image, false)
            // The staff flag becomes false when there is no current user role.
            showItemImage.postValue(Pair(item, RealmController.mCurrentUserRole?.isStaff ?: false))
        }
    }

    fun showDropDownMenu(lnfItem: LostAndFoundSubClass, resourceID: Int, view: View) {
        dropDownMenu.value = Triple(lnfItem, resourceID, view)
    }

    /**
     * New items are placed before existing ones, so distinctBy (which keeps the first match per
     * objectId) lets the incoming copy replace an older one. The list is built and set on the
     * main thread, so each merge starts from the latest value. Nothing is set when the
     * versioning check fails.
     */
    internal fun addItemsUnique(data: ParseWrapperKotlin<List<LostAndFoundSubClass>>) {
        viewModelScope.launch {
            val newItems = data.data

            if (objectVersioning.hasValidVersioning(newItems)) {
                val existing = allItems.value?.data
                val listOfItems = mutableListOf<LostAndFoundSubClass>()

                newItems?.let { listOfItems.addAll(it) }
                existing?.let { listOfItems.addAll(it) }

                // Example: existing [A(id 1)] and incoming [A'(id 1), B(id 2)] give [A', B, A]
                // before this step and [A', B] after it.
                val uniqueList = listOfItems.distinctBy { it.objectId }

                // The incoming error travels with the merged list, so one failing source reaches
                // the error branch of filteredData even though the items are kept.
                allItems.value = ParseWrapperKotlin(uniqueList, data.error)
            }
        }
    }

    /**
     * A null item is ignored, so no loading flag is set.
     */
    fun deleteItem(lnfItem: LostAndFoundSubClass?) {
        lnfItem?.let {
            delete(it)
        }
    }

    fun addItem(lnfItem: LostAndFoundSubClass?) {
        lnfItem?.let { item ->
            addItemToList(item)

        }
    }

    /**
     * Notifies the row first, then refilters, so an edit that moves the item out of the current
     * mode or tag filter is reflected.
     */
    fun updateItem(lnfItemEdit: LostAndFoundSubClass) {
        notifyLnfItem.value = lnfItemEdit

        filteredData.value = data.assortData()
        checkEmptyList()
    }

    fun retrieveItem() {
        filteredData.value = data.assortData()
        checkEmptyList()
    }

    private fun checkEmptyList() {
        // Reads filteredData at call time, so it must run after filteredData has been assigned.
        emptyList.value = filteredData.value.hasNoItems()
    }

}
