package document.screens.overview

import document.models.DocumentContainer
import document.models.DocumentKidFolder

/** True when no container inside the kid folder already has the given name. */
private class KidFolderNameFree(
    private val name: String,
) : (DocumentKidFolder) -> Boolean {
    /**
     * Checks direct children only, case-sensitively; a non-container item with that name doesn't
     * block it.
     */
    override fun invoke(folder: DocumentKidFolder) =
        folder.itemsContained.none { it is DocumentContainer && it.name == name }

}
