/*
 * Exposes the fragment's askUserWhereToSave as a function value over a document and its local
 * file.
 */
package document.screens.overview

import document.models.DocumentFile
import java.io.File

class AskUserWhereToSaveReference(
    private val receiver: DocumentsOverviewFragment
) : (DocumentFile, File) -> Unit {

    override fun invoke(item: DocumentFile, file: File) {
        receiver.askUserWhereToSave(item, file)
    }
}
