/*
 * Banner entry that, when acted on, opens the event detail dialog for one event time and then
 * marks itself read in the menu view model. Dismissing it removes it from that view model instead.
 */
package base_data

import androidx.fragment.app.Fragment
import events.models.EventListItemData
import events.models.EventType
import events.shared.EventsDetailDialogFragment
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import menu.MenuFragment

/**
 * The name event3 is the type tag written and read for this subtype, so stored banners decode only
 * while it stays unchanged.
 */
@Serializable
@SerialName("event3")
data class Event3BannerActionItem(val eventTimeId: String, val eventGroupInfoId: String, val eventType: EventType) :
    BannerActionItem {

    override fun action(fragment: Fragment) {
        // The date and creation time come from the current clock, since the item carries only the
        // ids and the type.
        val data = EventListItemData(
            eventGroupInfoId = eventGroupInfoId,
            eventTimeId = eventTimeId,
            eventType = eventType,
            eventDate = LocalDate.now(),
            createdAt = LocalDateTime.now()
        )
        // With Main.immediate the block runs at once if already on the main thread; otherwise the
        // caller waits until the main thread has run it.
        runBlocking(Dispatchers.Main.immediate) {
            EventsDetailDialogFragment.showWithFragment(
                fragment,
                data,
                null,
                null,
                null
            )
            // Only a MenuFragment host has the view model, so elsewhere the dialog still opens but
            // nothing is marked read.
            val menuFragment = fragment as? MenuFragment
            menuFragment?.mViewModel?.readBannerItemLocally(this@Event3BannerActionItem)
        }
    }

    override fun dismiss(fragment: Fragment) {
        val menuFragment = fragment as? MenuFragment
        menuFragment?.mViewModel?.removeBannerItem(this)
    }

}
