/*
 * Loads the tags of one event type from TagRepository and splits them into staff-only and other
 * lists, and saves, updates or archives single tags. Each action waits for the first user role
 * from the shared role flow, calls the repository and, on a result, shows a green snackbar, emits
 * true on doAnUpdate and reloads through getEventTags. isLoading is set true when an action starts
 * and reset in invokeOnCompletion, and a caught ParseException becomes an error snackbar.
 */
package admin.admin.events.tags

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import enums.ArchiveState
import events.models.EventType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.TagData
import model.TagParseClass
import model.UserRole
import repositories.TagRepository
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.ParseResponse
import util.SnackColor

class TagsDetailsViewModel(val context: Context, eType: EventType): ViewModel() {

    private val tagRepo = TagRepository()

    val snackBar = SnackBarLiveData(context)
    val isLoading = MutableStateFlow(true)
    /**
     * Replays one value and starts eagerly, so first() returns the latest role once any has been
     * emitted; a null role skips the repository call.
     */
    val userRole: SharedFlow<UserRole?> = RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val eventType = eType

    private val _staffTags = MutableStateFlow<List<TagData>>(emptyList())
    /**
     * Each read of this property calls shareIn again on the private state flow.
     */
    val staffTags get() = _staffTags.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val _otherTags = MutableStateFlow<List<TagData>>(emptyList())
    val otherTags get() = _otherTags.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * True when the fetched list is empty before it is split.
     */
    val isEmptyResult = MutableStateFlow<Boolean>(false)
    /**
     * Emits true after a successful save, update or archive, and false when one of them throws
     * ParseException.
     */
    val doAnUpdate = MutableStateFlow(false)

    fun saveTag(name: String, color: String, isStaffOnly: Boolean) {
        isLoading.value = true

        viewModelScope.launch {
            try {
                // NoData or a null role yields null, which skips the snackbar and reload; Failure
                // rethrows its exception so the catch below can report it.
                userRole.first()?.let { uR ->
                    when (val response = tagRepo.saveTag(uR, EVENTS, eventType.value, name, color, isStaffOnly)) {
                        is ParseResponse.Success -> response.result
                        is ParseResponse.Failure -> throw response.exception
                        ParseResponse.NoData -> null
                    }
                }?.let {
                    snackBar.showSnack(SnackColor.Green, R.string.tyra_changed_saved, "👍")
                    doAnUpdate.emit(true)
                    getEventTags()
                }
            } catch (e: ParseException) {
                isLoading.value = false
                doAnUpdate.emit(false)
                snackBar.showError(e)
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun updateTag(tag: TagParseClass, color: String, isStaffOnly: Boolean) {
        isLoading.value = true

        viewModelScope.launch {
            try {
                // The role only gates the call here; any response other than Success becomes null,
                // so a failure shows nothing.
                userRole.first()?.let {
                    (tagRepo.updateTag(tag, color, isStaffOnly) as? ParseResponse.Success<*>)?.result as TagParseClass?
                }?.let {
                    snackBar.showSnack(SnackColor.Green, R.string.tyra_changed_saved, "👍")
                    doAnUpdate.emit(true)
                    getEventTags()
                }
            } catch (e: ParseException) {
                isLoading.value = false
                doAnUpdate.emit(false)
                snackBar.showError(e)
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun archiveTag(tag: TagParseClass) {
        isLoading.value = true

        viewModelScope.launch {
            try {
                // Archiving moves the tag to ArchiveState.HISTORIC rather than deleting it.
                userRole.first()?.let {
                    (tagRepo.archiveTag(it, tag, ArchiveState.HISTORIC) as? ParseResponse.Success<TagParseClass>)?.result
                }?.let {
                    snackBar.showSnack(SnackColor.Green, R.string.tyra_changed_saved, "👍")
                    doAnUpdate.emit(true)
                    getEventTags()
                }
            } catch (e: ParseException) {
                isLoading.value = false
                doAnUpdate.emit(false)
                snackBar.showError(e)
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    fun getEventTags() {
        isLoading.value = true

        viewModelScope.launch {
            try {
                // A single fetch feeds both lists; the true flag is passed through to the
                // repository.
                val staffOnlyTags = userRole.first()?.let { uR ->
                    when (val response = tagRepo.getEventTags(uR, eventType, true)) {
                        is ParseResponse.Success -> response.result
                        is ParseResponse.Failure -> throw response.exception
                        ParseResponse.NoData -> null
                        // Covers a null response from the repository, which ends as an empty list.
                        null -> null
                    }
                } ?: listOf()
                val tags = staffOnlyTags.map { TagData.from(it) }

                isEmptyResult.emit(tags.isEmpty())

                // Example: fetched A (staff), B and C give staff [A] and other [B, C], each in
                // TagData's natural order.
                _staffTags.emit(tags.filter { it.onlyStaff }.sorted().toList())
                _otherTags.emit(tags.filter { !it.onlyStaff }.sorted().toList())

            } catch (e: ParseException) {
                // The lists keep their previous values when loading fails.
                snackBar.showError(e)
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    companion object {
        private const val INFO = "info"
        private const val BOOKING = "booking"
        private const val IMPORTANT = "important"
        private const val ACTIVITIES = "activities"
        /**
         * EVENTS is the constant passed to tagRepo.saveTag.
         */
        private const val EVENTS = "events"
        private const val MEETING = "meeting"
    }
}
