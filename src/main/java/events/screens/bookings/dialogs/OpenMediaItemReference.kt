/*
 * Forwards a tapped file to the dialog's openMediaItem, so a dialog method can be used as a file
 * click callback.
 */
package events.screens.bookings.dialogs

import model.FileInterface

internal class OpenMediaItemReference(
    private val dialog: EventBookingsOverviewDialog
) : (FileInterface) -> Unit {

    override fun invoke(
        file: FileInterface
    ) {
        dialog.openMediaItem(item = file)
    }
}
