/*
 * Builds an EventsCalendarListFragment and adds arguments only when a non-blank id is given. The
 * id is split on "$" into a group id and a time id, which are stored with the destination type and
 * kid id. The factory also supplies the fragment tag and a localized module title.
 */
package events.screens.calendar_list_view

import android.content.Context
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import model.DestType
import se.weltalor.android.tyra.R
import util.FragmentFactory

class EventsCalendarListFragmentFactory(
    val id: String? = null,
    val destType: DestType?,
    val kidId: String?,
) : FragmentFactory {
    override fun createFragment(context: Context): Fragment {
        val fragment = EventsCalendarListFragment()

        // A null or blank id leaves the fragment with no arguments.
        if (id?.isNotBlank() == true) {
            // id is "<group id>$<time id>"
            val idList = id.split("$")
            val eventGroupId = idList[0]
            // The id needs at least one "$". Parts after the second are dropped, so "a$b$c" gives
            // group "a" and time "b".
            val eventId = idList[1]

            fragment.arguments = bundleOf(
                "EventsCalendarListFragment.TAGGROUP_ID" to eventGroupId,
                "EventsCalendarListFragment.TAGTIME_ID" to eventId,
                "EventsCalendarListFragment.TAGDEST_TYPE" to destType,
                "EventsCalendarListFragment.TAGKID_ID" to kidId
            )

        }

        return fragment
    }

    override val tag: String get() {
        return "EventsCalendarListFragment.TAG"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.tyra_events_module)
    }
}
