/*
 * Creates the mobile password-change view model with a new snackbar and a new loading LiveData for
 * each instance.
 */
package settings.screens.changePassword.mobile

import android.app.Application
import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

class NewChangePasswordViewModelFactory(val context: Context,
                                        val phoneNumber: String?,
                                        val fromLogin: Boolean) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The context must be an Application or the cast fails, and a null phone number is passed
        // on as "".
        return NewChangePasswordMobileViewModel(context as Application, SnackBarLiveData(context),
                LoadingLiveData(), phoneNumber ?: "", fromLogin) as T
    }
}
