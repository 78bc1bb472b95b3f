/*
 * Sets each department's selection from the given ids and returns the same, mutated list.
 */
package document.screens.overview

import model.Department

internal fun selectDepartments(departments: MutableList<Department>,
                              selected: MutableList<String>?): MutableList<Department> {

    // A null id list selects every department, and an empty list deselects all of them.
    return if (selected == null) departments.onEach { it.isSelected(true) }
        else departments.onEach { it.isSelected(selected.contains(it.id)) }
}
