/*
 * On each call, shows a green copied-file snack through the view model; the passed document is
 * ignored.
 */
package document.screens.overview

import document.models.DocumentParse
import se.weltalor.android.tyra.R
import util.SnackColor

class CopyToSnackCallback(private val model: DocumentsOverviewViewModel
) : (DocumentParse) -> Unit {
    override fun invoke(document: DocumentParse) {
        model.snackBarLiveData.showSnack(SnackColor.Green, R.string.document_file_copied)
    }

}
