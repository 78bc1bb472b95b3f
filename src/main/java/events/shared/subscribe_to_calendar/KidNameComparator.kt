/*
 * Orders selectable kids by kid name; compareValues places a null name before any non-null one.
 */
package events.shared.subscribe_to_calendar

import model.KidSubClassSelectable

private class KidNameComparator : Comparator<KidSubClassSelectable> {
    override fun compare(o1: KidSubClassSelectable, o2: KidSubClassSelectable): Int = compareValues(
        o1.kid.kidName,
        o2.kid.kidName
    )
}
