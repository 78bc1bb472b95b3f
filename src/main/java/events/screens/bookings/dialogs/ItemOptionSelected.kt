/*
 * Maps the index of a tapped drop-down row back to its menu option and passes that option to the
 * dialog. The index must be within the list it was built from; an index outside it throws
 * IndexOutOfBoundsException.
 */
package events.screens.bookings.dialogs

import events.models.SingleEventMenuOptions

internal class ItemOptionSelected(
    private val dialog: EventBookingsOverviewDialog,
    private val items: List<SingleEventMenuOptions>
) : (Int) -> Unit {

    override fun invoke(
        index: Int
    ) {
        dialog.handleItemOption(
            option = items[index]
        )
    }
}
