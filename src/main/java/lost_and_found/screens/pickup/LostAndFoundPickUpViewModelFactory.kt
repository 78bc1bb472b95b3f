/*
 * Builds a LostAndFoundPickUpViewModel for any requested class and wires it to the application
 * context, a new lost-and-found repository, a snack bar and a kid loader.
 */
package lost_and_found.screens.pickup

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.SnackBarLiveData

import repositories.KidRepository
import repositories.LostAndFoundRepository

class LostAndFoundPickUpViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LostAndFoundPickUpViewModel(
            context = context.applicationContext,
            lostAndFoundRepository = LostAndFoundRepository(context.applicationContext),
            getKids = {
                KidRepository().loadKidsForSchoolLessData(context = context.applicationContext)
            },
            snackBar = SnackBarLiveData(context.applicationContext)
        ) as T
    }
}
