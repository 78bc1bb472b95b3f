/*
 * Orders selectable departments by department name; compareValues treats a null name as smaller
 * than any other.
 */
package events.shared.subscribe_to_calendar

import model.DepartmentSubClassSelectable

private class DepartmentNameComparator : Comparator<DepartmentSubClassSelectable> {
    override fun compare(
        o1: DepartmentSubClassSelectable,
        o2: DepartmentSubClassSelectable
    ): Int =
        compareValues(o1.department.depName, o2.department.depName)
}
