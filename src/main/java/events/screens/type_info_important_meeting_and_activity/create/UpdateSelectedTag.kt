/*
 * Toggles the selected tag: passing null, or the tag already selected, clears both the selection
 * and the upload event's tags.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import model.TagJson

suspend fun EventsCreateViewModel.updateSelectedTag(tag: TagJson?) {
    if (tag == null) {
        _selectedTag.value = null
        _uploadEvent.update { it.copy(tags = null) }
    } else if (tag == selectedTag.value) {
        _selectedTag.value = null
        _uploadEvent.update { it.copy(tags = null) }
    } else {
        _selectedTag.value = tag
        // Matches by name in the first list allParseTags emits; with no match the tag stays
        // selected but the upload tags become null.
        val tpc = allParseTags.first().find {
            tag.name == it.name
        }
        _uploadEvent.update { detail ->
            detail.copy(
                tags = tpc?.let { listOf(it) }
            )
        }
    }
}
