/*
 * Gets the view model scoped to this dialog; the factory builds one only when the dialog's
 * ViewModelStore does not already hold it.
 */
package events.screens.bookings.dialogs

import androidx.lifecycle.ViewModelProvider

internal fun EventBookingsOverviewDialog.initViewModel(): EventBookingsOverviewViewModel =
    ViewModelProvider(
        this,
        EventBookingsOverviewViewModelFactory(this)
    )[EventBookingsOverviewViewModel::class.java]
