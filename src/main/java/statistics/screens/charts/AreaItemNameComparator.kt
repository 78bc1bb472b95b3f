/*
 * Orders AreaItem arguments by name, and any other argument makes the cast throw.
 */
package statistics.screens.charts

import statistics.models.AreaItem

internal class AreaItemNameComparator : Comparator<Any?> {
    override fun compare(p0: Any?, p1: Any?) = compareValues((p0 as AreaItem).name, (p1 as AreaItem).name)
}
