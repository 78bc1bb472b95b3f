/*
 * Forwards a file item to the fragment's openMediaItem; the receiver must be that fragment type.
 */
package events.shared

import kotlin.Function1
import model.FileInterface

internal class MediaItemReference(private val receiver: Any) : Function1<FileInterface, Unit> {
    override fun invoke(item: FileInterface) {
        (this.receiver as EventsDetailDialogFragment).openMediaItem(item)
    }
}
