/*
 * Orders pairs by the department's depName alone, using compareValues; the second element of each
 * pair is ignored.
 */
package events.screens.overview.requires_response

import model.DepartmentSubClass

private class DepNameComparator : Comparator<Pair<DepartmentSubClass, Any>> {
    override fun compare(left: Pair<DepartmentSubClass, Any>, right: Pair<DepartmentSubClass, Any>): Int {
        return compareValues(left.first.depName, right.first.depName)
    }
}
