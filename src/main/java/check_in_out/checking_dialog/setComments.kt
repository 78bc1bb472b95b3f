/*
 * Saves a note through KidCheckingUseCase. On success it marks the model updated and copies the
 * returned note into the kid flow; on failure it shows the error in a snackbar.
 */
package check_in_out.checking_dialog

import android.content.Context
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

suspend fun KidCheckInOutViewModel.setComments(context: Context, option: Int,
                                               text: String) {
    // The !! throws when parseKid's first value is null.
    val kid = parseKid.first()!!
    KidCheckingUseCase.setNoteOnKid(context, kid, option, text) { source, exception ->
        if (exception != null) {
            snackbar.showDialogError(exception)
        } else if (source != null) {
            isUpdated = true
            viewModelScope.launch { applyComment(option, source) }
            isLoading.value = false
        }
    }
}
