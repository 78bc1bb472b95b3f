/*
 * Merges the awaited department and kid lists into the view model's state in a single update.
 * Departments are sorted by name, and kids are sorted by department and then by name. Each item is
 * paired with whether the current state marks it selected. Only kids in selected departments are
 * offered for selection.
 */
package documentation.blogportselection

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.flow.update
import model.DepartmentSubClass
import model.KidSubClassKotlin

// Function to compile all the state info together from all the other flows into a StateFlow
internal suspend fun BlogPortSelectionViewModel.combineSelections(
    departments: Deferred<List<DepartmentSubClass>>,
    kids: Deferred<List<KidSubClassKotlin>>
) {
    // Both deferred lists are awaited inside the update, so the state changes only after both
    // loads finish.
    _state.update { currentState ->
        val allDepartments = departments.await().sortedBy { it.depName }
        val allKids = kids.await().sortedWith(
            compareBy<KidSubClassKotlin> { it.department }.thenBy { it.kidName }
        )
        val departmentsForDialog = allDepartments.map { it to currentState.departmentsSelected.contains(it) }
        // When looking at blogs with departments selected but no kids selected,
        //  all the kids of the selected departments are marked as selected.
        if (currentState.blogOrPort == BlogPortSelectionDialog.BlogOrPort.BLOG && currentState.departmentsSelected.isNotEmpty() && currentState.setOfSelectedKids.isEmpty()) {
            val kidsForDialog = allKids.filter { kid ->
                currentState.departmentsSelected.contains(kid.departmentClass)
            }
            val kidDialogMapPairs = kidsForDialog.map { kidSubClassKotlin -> kidSubClassKotlin to true }
            // Every pair was just set to true, so this is always false in this branch.
            val hasUnselectedKids = kidDialogMapPairs.any { !it.second }

            // Storing the shown kids as selected means that, when any kid matched, the next pass
            // takes the else branch.
            currentState.copy(
                departments = allDepartments,
                departmentPairs = departmentsForDialog,
                kidPairs = kidDialogMapPairs,
                setOfSelectedKids = kidsForDialog.toSet(),
                kids = allKids,
                hasUnselectedKids = hasUnselectedKids
            )
        } else {
            // Kids of unselected departments are dropped, and any previously selected kid keeps
            // its true flag.
            val kidsForDialog =
                allKids.filter { currentState.departmentsSelected.contains(it.departmentClass) }
            val kidPairs = kidsForDialog.map { kid ->
                kid to currentState.setOfSelectedKids.contains(kid)
            }
            currentState.copy(
                departments = allDepartments,
                departmentPairs = departmentsForDialog,
                kidPairs = kidPairs,
                kids = allKids
            )
        }
    }
}
