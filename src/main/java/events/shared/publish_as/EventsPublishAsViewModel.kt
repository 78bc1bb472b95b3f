/*
 * Holds an editable copy of an event being published and works out whom it is published as. The
 * department choice, the school flag and the pinned flag each live in their own state flow.
 * combine merges them with the stored event into mutatedUploadEvent, which recomputes publishAs
 * and isPinned whenever any input changes. The update functions only write those inputs, so
 * observers read the result from mutatedUploadEvent.
 */
package events.shared.publish_as

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import base_data.BaseDataFactory

import documentation.models.PublishAs

import events.models.SingleEventMenuOptions
import events.models.UploadEvent

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

import live_data.SnackBarLiveData

import model.DepartmentSubClass
import model.DepartmentSubClassSelectable
import model.UserRole

import user_role.RealmController

class EventsPublishAsViewModel(
    context: Context,
    uploadEvent: UploadEvent,
    val singleEventMenuOptions: SingleEventMenuOptions?
) : ViewModel() {

    val snackbar = SnackBarLiveData(context)

    /**
     * Collection starts when the view model is built, and the latest role is replayed to each new
     * collector.
     */
    val userRole: SharedFlow<UserRole> = RealmController.currentUserRoleFlow.shareIn(
        viewModelScope,
        SharingStarted.Eagerly,
        replay = 1
    )

    val selectedDepartment: MutableStateFlow<DepartmentSubClass?> = MutableStateFlow(null)
    private val isSchoolSelected = MutableStateFlow(false)
    private val isPinned = MutableStateFlow(uploadEvent.isPinned)

    /**
     * Emits again whenever the department list or the selection changes, and marks as selected the
     * entry whose uniqueId equals the chosen one.
     */
    val departments: Flow<List<DepartmentSubClassSelectable>> = combine(
        BaseDataFactory.getBaseDataController(context).schoolDepartmentsFlow,
        selectedDepartment
    ) { list, dsc ->
        list.map { DepartmentSubClassSelectable(it, it.uniqueId == dsc?.uniqueId) }
    }

    private val _mutatedUploadEvent = MutableStateFlow(uploadEvent)

    /**
     * Until the combined flow first emits, the value is the event as it was passed in. After that,
     * publishAs always comes from the department's objectId and the school flag, so any publishAs
     * on the incoming event is replaced.
     */
    val mutatedUploadEvent: StateFlow<UploadEvent> = combine(
        _mutatedUploadEvent,
        selectedDepartment,
        isSchoolSelected,
        isPinned
    ) { uploadEvent, dsc, isSchool, isPinned ->
        uploadEvent.copy(
            isPinned = isPinned,
            publishAs = PublishAs.from(dsc?.objectId, isSchool)
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, uploadEvent)

    init {
        _mutatedUploadEvent.update { it.copy(publishAs = PublishAs.from(null, false)) }
    }

    fun updateIfPostToBanner(pinned: Boolean) { isPinned.value = pinned }

    fun updateIsSchoolSelected(isSchool: Boolean) { isSchoolSelected.value = isSchool }

    fun updateSelectedDepartment(item: DepartmentSubClassSelectable?) {
        // A null item clears the selection.
        item?.let { selectedDepartment.value = it.department } ?: run { selectedDepartment.value = null }
    }
}
