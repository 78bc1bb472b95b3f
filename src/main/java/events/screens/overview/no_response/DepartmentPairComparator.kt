/*
 * Orders pairs by the first element's depName, using compareValues, and ignores each pair's second
 * element.
 */
package events.screens.overview.no_response

import model.DepartmentSubClass

class DepartmentPairComparator : Comparator<Pair<DepartmentSubClass, out Any?>> {
    override fun compare(
            a: Pair<DepartmentSubClass, out Any?>,
            b: Pair<DepartmentSubClass, out Any?>
    ): Int = compareValues(a.first.depName, b.first.depName)
}
