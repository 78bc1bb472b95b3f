/*
 * Builds the filter dialog's view model from a Context, passing a new copy of the curriculums
 * sorted by order, a private preferences file and the flag that forces the catalog step.
 */
package documentation.curriculums.screens.filter_dialog

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import live_data.SnackBarLiveData

import model.Curriculum

import util.StringProvider

class CurriculumsFilterDialogViewModelFactory(
    val context: Context,
    val curriculums: ArrayList<Curriculum>, val switch: Boolean
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast is unchecked because create returns this view model whatever class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CurriculumsFilterDialogViewModel(
            SnackBarLiveData(context),
            ArrayList(curriculums.sortedBy { it.order }),
            context.getSharedPreferences(
                "1002",
                Context.MODE_PRIVATE
            ),
            StringProvider(context), switch
        ) as T
    }
}
