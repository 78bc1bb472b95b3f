/*
 * Builds a LostAndFoundAddViewModel whose repositories and snack bar all get the application
 * context, whatever class is requested.
 */
package lost_and_found.screens.add

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import live_data.SnackBarLiveData
import repositories.DepartmentRepository
import repositories.LostAndFoundRepository

class LostAndFoundAddViewModelFactory(val context: Context): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return LostAndFoundAddViewModel(
            context.applicationContext,
            LostAndFoundRepository(context.applicationContext),
            {DepartmentRepository(context.applicationContext).readDepartments()},
            SnackBarLiveData(context.applicationContext)
        ) as T
    }
}
