/*
 * Builds the save-settings view model for any requested class. It gives the view model new
 * snack-bar and loading holders, the base data controller for this context and the wrapper passed
 * to the factory.
 */
package ska.screens.save_settings

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import base_data.BaseDataFactory

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import ska.model.SkaDocumentWrapper

class SkaSaveSettingsViewModelFactory (
    val context: Context,
    val skaDocumentWrapper: SkaDocumentWrapper) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return SkaSaveSettingsViewModel(
            context,
            SnackBarLiveData(context),
            LoadingLiveData(),
            BaseDataFactory.getBaseDataController(context),
            skaDocumentWrapper) as T
    }
}
