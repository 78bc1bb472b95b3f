/*
 * A stateless predicate object that is true only for DocumentKidFolder instances.
 */
package document.screens.overview

import document.models.DocumentInterface
import document.models.DocumentKidFolder

/** Matches kid folders. */
private object KidFolderFilter : (DocumentInterface) -> Boolean {
    override fun invoke(dpi: DocumentInterface) =
        dpi is DocumentKidFolder
}
