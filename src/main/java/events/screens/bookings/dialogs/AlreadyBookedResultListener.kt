/*
 * When the result bundle's AlreadyBookedDialogaction flag is true, asks vm to go back and reload,
 * then dismisses the dialog.
 */
package events.screens.bookings.dialogs

import android.os.Bundle

internal val EventBookingsOverviewDialog.alreadyBookedResultListener: (String, Bundle) -> Unit
    get() = { _: String, bundle: Bundle ->
        if (bundle.getBoolean("AlreadyBookedDialogaction")) {
            vm.goBackAndReloadList("unkown")
            dismiss()
        }
    }
