/*
 * Callback that asks vm to send a reminder for a KidNotBooked, using requireContext().
 */
package events.screens.bookings.dialogs

import events.models.KidNotBooked

internal val EventBookingsOverviewDialog.openSendReminder: (KidNotBooked) -> Unit
    get() = { data: KidNotBooked -> vm.sendReminder(requireContext(), data) }
