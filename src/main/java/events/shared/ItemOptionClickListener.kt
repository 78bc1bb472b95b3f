/*
 * Turns a clicked position into the matching menu option and hands it, with the event, to the
 * fragment; an out-of-range position throws.
 */
package events.shared

import events.models.EventDetailsData
import events.models.SingleEventMenuOptions
import kotlin.Function1
import kotlin.jvm.internal.Lambda

internal class ItemOptionClickListener(private val fragment: EventsDetailDialogFragment, private val event: EventDetailsData, private val items: List<SingleEventMenuOptions>) : Lambda<Unit>(1),
    Function1<Int, Unit> {
    override fun invoke(position: Int) {
        this.fragment.handleItemOption(this.event, this.items[position])
    }
}
