/*
 * Builds `SkaAddEditDocumentViewModel` for a `ViewModelProvider`. It turns the optional document
 * and `SkaType` into a `SkaDocumentWrapper` and creates a new snack bar, loading state and
 * repository for each view model.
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
import ska.model.SkaType
import ska.model.toSkaDocumentWrapper

class SkaAddEditDocumentViewModelFactory(val context: Context, val skaDocument: SkaDocumentInterface?, val skaType: SkaType): ViewModelProvider.NewInstanceFactory() {
    /**
     * The result is cast to `T` without a check, so this factory is only for requests for
     * `SkaAddEditDocumentViewModel`. `toSkaDocumentWrapper` is called even when `skaDocument` is
     * null.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>) =
        SkaAddEditDocumentViewModel(
                SnackBarLiveData(context),
                LoadingLiveData(),
                SkaRepository(),
                skaDocument.toSkaDocumentWrapper(context, skaType),
                BaseDataFactory.getBaseDataController(context)
        ) as T
}
