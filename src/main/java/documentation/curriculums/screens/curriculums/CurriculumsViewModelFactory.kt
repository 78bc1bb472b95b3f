/*
 * Builds a CurriculumsViewModel with new dependencies on every create call, reading preferences
 * from the private file "1002". The requested modelClass is not checked, and the result is cast to
 * T without a check.
 */
package documentation.curriculums.screens.curriculums

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import base_data.BaseDataFactory
import live_data.SnackBarLiveData
import repositories.CurriculumRepository

class CurriculumsViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val snackBar = SnackBarLiveData(context)
        val curriculumRepository = CurriculumRepository()
        val sharedPreferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        val baseDataController = BaseDataFactory.getBaseDataController(context)
        return CurriculumsViewModel(snackBar, curriculumRepository, sharedPreferences, baseDataController) as T
    }
}
