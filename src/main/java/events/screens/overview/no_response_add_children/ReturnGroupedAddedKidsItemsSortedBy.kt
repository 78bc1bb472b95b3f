/*
 * Orders department groups by the natural string order of depName through compareValues, which
 * puts a null name before any other.
 */
package events.screens.overview.no_response_add_children

import events.models.EventRequiresResponseOverviewUserData
import model.DepartmentSubClass

class ReturnGroupedAddedKidsItemsSortedBy<T : Pair<DepartmentSubClass, List<EventRequiresResponseOverviewUserData>>> :
    Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues(a.first.depName, b.first.depName)
    }
}
