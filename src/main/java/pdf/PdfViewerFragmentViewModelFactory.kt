package pdf

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the PDF viewer's view model with the given context, which it uses for downloading.
 */
class PdfViewerFragmentViewModelFactory(
    val context: Context,
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PdfViewerFragmentViewModel(context) as T
    }
}
