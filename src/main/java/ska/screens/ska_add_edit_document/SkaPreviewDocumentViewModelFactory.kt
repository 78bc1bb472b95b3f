/*
 * Builds the preview-document view model for one document, passing it fresh snack bar and loading
 * live data, a new repository and a base-data controller taken from the stored context. The
 * requested class is not checked: every call returns this one view model type, cast to T.
 */
package ska.screens.ska_add_edit_document

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import base_data.BaseDataFactory

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import repositories.SkaRepository

import ska.model.SkaDocumentInterface

class SkaPreviewDocumentViewModelFactory(
    val context: Context,
    val skaDocument: SkaDocumentInterface
) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Each call makes new live data and a new repository; only the context and the document
        // are shared between instances.
        return SkaPreviewDocumentViewModel(
            SnackBarLiveData(context),
            LoadingLiveData(),
            SkaRepository(),
            skaDocument,
            BaseDataFactory.getBaseDataController(
                context
            )
        ) as T
    }
}
