/*
 * Keeps only the kid folders whose origin points to a selected department, and leaves the flag
 * pair untouched.
 */
package document.screens.overview

import document.models.DocumentInterface
import document.models.DocumentKidFolder
import model.Department

internal fun filterKidsByDepartment(
    parsed: Pair<MutableList<DocumentInterface>, Pair<Boolean, Boolean>>,
    departments: List<Department>
): Pair<MutableList<DocumentInterface>, Pair<Boolean, Boolean>> {

    val (documents, hasItems) = parsed
    // Only filter when every item is a kid folder
    if (documents.any { it !is DocumentKidFolder }) return parsed
    // These are the ids of the selected departments, so if none are selected, every kid folder is
    // dropped.
    val departmentIds = departments.filter {
        it.isSelected
    }.map {
        it.id
    }.toSet()

    // A folder with no origin or department pointer is removed, because the chain falls back to
    // false.
    return documents.filter {
        (it as? DocumentKidFolder)
            ?.origin
            ?.departmentPointer
            ?.let { ptr ->
                departmentIds.contains(ptr.objectId)
            } ?: false
    }.toMutableList() to hasItems
}
