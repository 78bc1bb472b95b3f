/*
 * Loads event tags for the current user role and publishes them in five event-type sections.
 * getTags sets isLoading, then launches a coroutine that waits for the first role and asks
 * TagRepository for tags with force = false. It converts the tags to TagData, groups them by
 * category, and emits an ordered list of (EventType, sorted tags) pairs to a replaying flow. A
 * ParseException shows a red snack, and isLoading is cleared when the job ends.
 */
package admin.admin.events.tags

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.parse.ParseException
import events.models.EventType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import live_data.SnackBarLiveData
import model.TagData
import repositories.TagRepository
import user_role.RealmController
import util.ParseResponse
import util.SnackColor

class TagsListViewModel(val context: Context) : ViewModel() {
    private val tagRepo = TagRepository()
    val snackBar = SnackBarLiveData(context)
    val isLoading = MutableStateFlow(true)
    /**
     * Starting eagerly with replay 1 keeps the latest role held, so first() in getTags returns at
     * once once any role has arrived; before that it suspends.
     */
    val userRole = RealmController.currentUserRoleFlow
        .shareIn(viewModelScope, SharingStarted.Eagerly, 1)
    /**
     * Replays the latest list: tags served from the cache are emitted before the screen is resumed
     * and collects, and a late collector still gets them.
     */
    private val _tagItems = MutableSharedFlow<List<Pair<EventType, List<TagData>>>>(replay = 1)
    fun getTagItems() = _tagItems.asSharedFlow()
    val showNoData = MutableStateFlow(false)

    fun getTags() {
        isLoading.value = true

        val job = viewModelScope.launch {
            try {
                // Without a role no tags are fetched, but empty groups are still emitted
                val role = userRole.first()
                val response = if (role != null) tagRepo.getEventTags(role, force = false) else null
                // A Failure is rethrown so the ParseException catch below reports it; NoData and a
                // missing role both become an empty list.
                val tags = when (response) {
                    is ParseResponse.Success -> response.result
                    is ParseResponse.Failure -> throw response.exception
                    ParseResponse.NoData -> null
                    null -> null
                } ?: emptyList()
                val tagList = tags.map { TagData.from(it) }
                // Tags whose category matches none of the five constants are grouped but never
                // emitted, e.g. a tag with category "other" appears in no section.
                val tagGroupBy = tagList.groupBy { it.category }

                // The list order fixes the section order, and each group is ordered by TagData's
                // own comparison.
                _tagItems.emit(listOf(
                    EventType.INFORMATION to tagGroupBy.getOrDefault(INFO, emptyList()).sorted(),
                    EventType.IMPORTANT_INFORMATION to tagGroupBy.getOrDefault(IMPORTANT, emptyList()).sorted(),
                    EventType.ACTIVITY to tagGroupBy.getOrDefault(ACTIVITIES, emptyList()).sorted(),
                    EventType.GROUP_MEETING to tagGroupBy.getOrDefault(MEETING, emptyList()).sorted(),
                    EventType.BOOK_MEETING to tagGroupBy.getOrDefault(BOOKING, emptyList()).sorted()))
            }
            catch (e: ParseException) {
                // Only ParseException is caught; any other exception ends the coroutine without a
                // snack.
                snackBar.showSnack(SnackColor.Red, e.message ?: "")
            }
        }

        // The completion handler runs after success, a caught error or cancellation, so the
        // loading flag is cleared in each case.
        job.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * Values compared against TagData.category to pick each section.
     */
    companion object {
        private const val INFO = "info"
        private const val IMPORTANT = "important"
        private const val ACTIVITIES = "activities"
        private const val MEETING = "meeting"
        private const val BOOKING = "booking"
    }
}
