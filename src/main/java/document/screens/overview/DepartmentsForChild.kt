package document.screens.overview

import document.models.DocumentCategory
import document.models.DocumentCategoryType
import document.models.DocumentContainer
import model.Department

/**
 * Departments are offered only inside a CHILD category; any other category, or any container that
 * isn't a category, yields an empty list.
 */
internal fun departmentsForChild(departments: List<Department>,
                                currentContainer: DocumentContainer
) = when {
    currentContainer !is DocumentCategory ->
        // Selection not applicable when not Children category
        listOf()
    currentContainer.categoryType == DocumentCategoryType.CHILD ->
        departments
    else ->
        // Selection not applicable when not Children category
        listOf()
}
