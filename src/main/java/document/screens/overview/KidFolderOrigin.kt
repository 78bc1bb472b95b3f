/*
 * Maps a kid folder to its origin record as a plain function.
 */
package document.screens.overview

import document.models.DocumentKidFolder
import model.KidSubClassKotlin

private object KidFolderOrigin : (DocumentKidFolder) -> KidSubClassKotlin {
    override fun invoke(folder: DocumentKidFolder) = folder.origin
}
