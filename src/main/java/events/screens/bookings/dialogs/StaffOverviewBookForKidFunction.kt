/*
 * Wraps openBookForKidDialog as a FreeTime callback, building a new lambda on each access.
 */
package events.screens.bookings.dialogs

import events.models.FreeTime

internal val EventBookingsOverviewDialog.openBookForKid: (FreeTime) -> Unit
    get() = { freeTime: FreeTime -> openBookForKidDialog(freeTime) }
