/*
 * Sorts items by their department's depName in natural order. Every item must be a
 * DepartmentSubClassSelectable, or the cast throws.
 */
package events.shared.subscribe_to_calendar

import model.DepartmentSubClassSelectable

class ToggleDepartmentsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as DepartmentSubClassSelectable).department.depName, (b as DepartmentSubClassSelectable).department.depName)
    }
}
