/*
 * Orders participants alphabetically by name through compareValues, which ranks a null name before
 * any non-null one.
 */
package events.screens.overview.requires_response

import events.models.EventRequiresResponseOverviewUserData

private class NameComparator : Comparator<EventRequiresResponseOverviewUserData> {
    override fun compare(
            left: EventRequiresResponseOverviewUserData,
            right: EventRequiresResponseOverviewUserData
    ): Int = compareValues(left.name, right.name)
}
