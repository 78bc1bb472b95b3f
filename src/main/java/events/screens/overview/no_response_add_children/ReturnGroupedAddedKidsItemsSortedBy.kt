package events.screens.overview.no_response_add_children

import events.models.EventRequiresResponseOverviewUserData
import model.DepartmentSubClass

class ReturnGroupedAddedKidsItemsSortedBy<T : Pair<DepartmentSubClass, List<EventRequiresResponseOverviewUserData>>> :
    Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        // A null depName sorts before any name.
        return compareValues(p0.first.depName, p1.first.depName)
    }
}
