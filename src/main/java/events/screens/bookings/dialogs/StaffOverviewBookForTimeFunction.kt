/*
 * Function-typed property that forwards each KidNotBooked to the openBookForTimeDialog(kid) call.
 */
package events.screens.bookings.dialogs

import events.models.KidNotBooked

internal val EventBookingsOverviewDialog.openBookForTimeDialog: (KidNotBooked) -> Unit
    get() = { kid: KidNotBooked -> openBookForTimeDialog(kid) }
