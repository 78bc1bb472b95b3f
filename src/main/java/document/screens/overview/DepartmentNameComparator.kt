/*
 * Orders departments by depName via compareValues, where a null name sorts first.
 */
package document.screens.overview

import model.Department

class DepartmentNameComparator : Comparator<Department> {
    override fun compare(o1: Department, o2: Department): Int {
        return compareValues(o1.depName, o2.depName)
    }
}
