/*
 * Supplies ChangeNumberViewModel to ViewModelProvider, giving each instance new snackbar and
 * loading objects and private SharedPreferences, plus the phone number and login flag it was built
 * with.
 */
package settings.screens.changeNumber

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

class ChangeNumberViewModelFactory(val context: Context,
                                   val phoneNumber: String?,
                                   val fromLogin: Boolean) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked: the result is always a ChangeNumberViewModel cast to T, hence
     * the suppression.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val snackBarLiveData = SnackBarLiveData(context)
        val mLoading = LoadingLiveData()
        return ChangeNumberViewModel(snackBarLiveData, mLoading, phoneNumber, fromLogin, context.getSharedPreferences("1002", Context.MODE_PRIVATE)) as T
    }
}
