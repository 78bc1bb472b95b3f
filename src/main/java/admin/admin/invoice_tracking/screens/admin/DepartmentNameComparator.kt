/*
 * Orders departments by depName through compareValues, which puts null values before all others.
 */
package admin.admin.invoice_tracking.screens.admin

import model.Department

class DepartmentNameComparator : Comparator<Department> {
    override fun compare(first: Department, second: Department): Int
        = compareValues(first.depName, second.depName)
}
