/*
 * Implemented by a screen that accepts a list of departments to filter by.
 */
package custom.selectdepartments

import model.Department

interface DepartmentFilterable {

    fun filter(departments: List<Department>)

}
