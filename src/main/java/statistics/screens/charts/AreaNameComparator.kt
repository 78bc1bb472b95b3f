/*
 * Orders map entries of area counts alphabetically by the area's name.
 */
package statistics.screens.charts

import statistics.models.AreaItem

private class AreaNameComparator :
    Comparator<Map.Entry<AreaItem, Int>> {
    /**
     * Only the key's name is compared, so the counts never affect the order.
     */
    override fun compare(o1: Map.Entry<AreaItem, Int>, o2: Map.Entry<AreaItem, Int>) =
        compareValues(o1.key.name, o2.key.name)
}
