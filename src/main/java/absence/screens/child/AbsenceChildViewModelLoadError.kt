/*
 * Handles a Parse load failure by showing it in the view model's snackbar.
 */
package absence.screens.child

import com.parse.ParseException

private class AbsenceChildViewModelLoadError(private val viewModel: AbsenceChildViewModel) :
    suspend (ParseException) -> Unit {

    override suspend fun invoke(e: ParseException) {
        viewModel.snackbar.showError(e)
    }
}
