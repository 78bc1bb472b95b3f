/*
 * Builds a LostAndFoundViewModel whatever class is requested, giving it a new
 * LostAndFoundRepository and SnackBarLiveData, both made from the application context rather than
 * the given context.
 */
package lost_and_found.screens.lnf

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.SnackBarLiveData

import repositories.LostAndFoundRepository

class LostAndFoundViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory(){
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val repo = LostAndFoundRepository(context.applicationContext)
        val snackBarLiveData = SnackBarLiveData(context.applicationContext)
        return LostAndFoundViewModel(repo, snackBarLiveData) as T
    }
}
