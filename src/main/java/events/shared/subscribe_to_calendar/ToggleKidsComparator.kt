/*
 * Sorts items by kidName in natural order. Any non-KidSubClassSelectable item makes the cast
 * throw.
 */
package events.shared.subscribe_to_calendar

import model.KidSubClassSelectable

class ToggleKidsComparator<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        return compareValues((a as KidSubClassSelectable).kid.kidName, (b as KidSubClassSelectable).kid.kidName)
    }
}
