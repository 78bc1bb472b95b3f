/*
 * Orders overview users by name via compareValues, so a null name sorts first.
 */
package events.screens.overview.no_response

import events.models.EventNoResponseOverviewUserData

class UserNameComparator : Comparator<EventNoResponseOverviewUserData> {
    override fun compare(
        a: EventNoResponseOverviewUserData,
        b: EventNoResponseOverviewUserData
    ): Int = compareValues(a.name, b.name)
}
