package documentation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the [ImageViewerDialogViewModel] with the application context, so the view model does not
 * keep the dialog's activity alive.
 */
class ImageViewerDialogViewModelFactory(val context: Context) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        ImageViewerDialogViewModel(context.applicationContext) as T
}
