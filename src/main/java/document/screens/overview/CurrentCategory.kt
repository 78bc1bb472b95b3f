/*
 * Looks up the category type of the top-level container named by the first path element.
 */
package document.screens.overview

import document.models.DocumentCategory
import document.models.DocumentCategoryType
import document.models.DocumentInterface
import document.models.getContainer

internal fun currentCategory(documents: List<DocumentInterface>,
                            path: List<String>): DocumentCategoryType? {
    // Yields null when that container is not a DocumentCategory.
    return (documents.getContainer(path.take(1)) as? DocumentCategory)?.categoryType
}
