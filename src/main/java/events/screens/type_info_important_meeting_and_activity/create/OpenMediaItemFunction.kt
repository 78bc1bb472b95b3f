/*
 * Wraps the fragment's openMediaItem as a single-argument function object, handing each media item
 * straight to the fragment.
 */
package events.screens.type_info_important_meeting_and_activity.create

import model.FileInterface

internal class OpenMediaItemFunction(private val fragment: EventsCreateDialogFragment) : (FileInterface) -> Unit {
    override fun invoke(item: FileInterface) = fragment.openMediaItem(item)
}
