package admin.admin.invoice_tracking.screens.admin

import model.Department

/**
 * Orders departments by depName. A null name, if any, sorts first.
 */
class DepartmentNameComparator : Comparator<Department> {
    override fun compare(p0: Department, p1: Department): Int
        = compareValues(p0.depName, p1.depName)
}
