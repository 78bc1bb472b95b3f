/*
 * Banner entry that asks the hosting FirstPageActivity to open one event by id and marks itself
 * read; dismissing it removes it from the menu view model.
 */
package base_data

import androidx.fragment.app.Fragment
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import menu.MenuFragment
import se.weltalor.android.tyra.FirstPageActivity

@Serializable
@SerialName("eventOld")
data class EventOldBannerActionItem(val eventId: String) :
    BannerActionItem {

    /**
     * Under any other activity no navigation happens, yet a MenuFragment still marks the banner
     * read.
     */
    override fun action(fragment: Fragment) {
        (fragment.activity as? FirstPageActivity)?.goToEvent(
            eventId,
            null,
            false
        )
        val menuFragment = fragment as? MenuFragment
        menuFragment?.mViewModel?.readBannerItemLocally(this)
    }

    override fun dismiss(fragment: Fragment) {
        val menuFragment = fragment as? MenuFragment
        menuFragment?.mViewModel?.removeBannerItem(this)
    }
}
