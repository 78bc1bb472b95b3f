/*
 * Holds the state of a screen that sets a document wrapper's name, visibility and sharing. On
 * creation it turns the wrapper's stored user ids and tagged kids into sorted lists by filtering
 * the full base data. saveWrapper then checks the choices, writes them back into the same wrapper
 * and signals once through doneSaving.
 */
package ska.screens.save_settings

import android.content.Context

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel

import base_data.BaseDataController

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.KidSubClassKotlin
import model.UserRole

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import ska.model.SkaDocumentWrapper
import ska.model.SkaVisibility

import util.SnackColor

class SkaSaveSettingsViewModel(
    val context: Context,
    val snackBar: SnackBarLiveData,
    val loading : LoadingLiveData,
    baseDataController: BaseDataController,
    val wrapper: SkaDocumentWrapper
) : ViewModel() {

    /**
     * Fires with the updated wrapper only after saveWrapper accepts the input.
     */
    val doneSaving: SingleLiveEventKotlin<SkaDocumentWrapper> = SingleLiveEventKotlin()

    val setSharedUsers = MediatorLiveData<List<UserRole>>()
    val setSharedKids = MediatorLiveData<List<KidSubClassKotlin>>()

    init {
        // Runs only when the wrapper already has shared user ids; otherwise setSharedUsers never
        // gets a value. Each user-role emission filters the teachers by those ids and sorts them
        // by short name. An emission with an error or no data shows a snack instead.
        wrapper.draftSharedUsers?.let { draftSharedUsers ->
            setSharedUsers.addSource(baseDataController.allUserRolesData()) {
                if (it.error == null && it.data != null) {
                    setSharedUsers.value = it.data.teachers
                        .filter { user -> draftSharedUsers.contains(user.user.objectId) }
                        .sortedBy { user -> user.getShortName(context) }
                }
                else snackBar.showError(it.error)
            }
        }

        wrapper.taggedKids?.let { taggedKids ->
            setSharedKids.addSource(baseDataController.allKidsData()) {
                if (it.error == null && it.data != null) {
                    // Null kids are dropped first, and kids are matched against the tagged list by
                    // object equality.
                    setSharedKids.value = it.data.filterNotNull()
                        .filter { kid -> taggedKids.contains(kid) }
                        .sortedBy { kid -> kid.kidName }
                }
                else snackBar.showError(it.error)
            }
        }
    }

    fun saveWrapper(name: String, visibility: SkaVisibility, sharedUsers: List<UserRole>? = null, sharedKids: List<KidSubClassKotlin>? = null) {
        // A shared draft needs at least one staff member, and publishing to children needs at
        // least one kid, with null counting as empty. On either failure the wrapper is left
        // unchanged.
        if (visibility == SkaVisibility.SharedDraft && sharedUsers.isNullOrEmpty()) {
            snackBar.showSnack(SnackColor.Red, "⛔️ ${context.getString(R.string.tyra_no_staff_chosen)}")
        } else if (visibility == SkaVisibility.PublishedTeachersChildren && sharedKids.isNullOrEmpty()) {
            snackBar.showSnack(SnackColor.Red, "⛔️ ${context.getString(R.string.tyra_no_kids_chosen)}")
        } else {
            wrapper.name = name
            wrapper.visibility = visibility
            // Only user ids are kept, and a null list clears the shared users.
            wrapper.draftSharedUsers = sharedUsers?.map { it.user.objectId }
            wrapper.taggedKids = sharedKids

            doneSaving.value = wrapper
        }
    }
}
