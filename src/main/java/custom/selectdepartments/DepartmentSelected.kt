/*
 * Pairs a department with a mutable checked flag, false unless given, that row clicks rewrite in
 * place.
 */
package custom.selectdepartments

import model.Department

data class DepartmentSelected(
	val department: Department,
	var selected: Boolean = false
)
