package documentation.curriculums.screens.picker_dialog

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import java.util.ArrayList

import live_data.SnackBarLiveData

import model.Curriculum

import util.StringProvider

/**
 * @property context The context which initiated the ViewModel.
 * @property curriculums The list of the curriculums from which to display the curriculums that is to be opened.
 */
class CurriculumsFilterDialogViewModelFactory(val context: Context, val curriculums : ArrayList<Curriculum>) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The view model gets a new list sorted by order; the caller's list is not reordered, and
        // sortedBy is stable, so curriculums with equal order keep their input order.
        return CurriculumsPickerDialogViewModel(SnackBarLiveData(context), ArrayList(curriculums.sortedBy { it.order }), context.getSharedPreferences("1002", Context.MODE_PRIVATE), StringProvider(context)) as T
    }
}
