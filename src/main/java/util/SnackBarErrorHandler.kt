/*
 * Reports coroutine failures through SnackBarLiveData: a ParseException is shown with its details,
 * CancellationException is rethrown, and anything else gets a generic error. The delegated handler
 * is built from action, so a custom action replaces this.
 */
package util

import com.parse.ParseException
import kotlinx.coroutines.CoroutineExceptionHandler
import live_data.SnackBarLiveData
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

class SnackBarErrorHandler(
    val snackBar: SnackBarLiveData,
    val action: (CoroutineContext, Throwable) -> Unit = { _, e ->
        if (e is ParseException) {
            snackBar.showError(e)
        } else if (e is CancellationException) {
            // Cancellation is propagated instead of being reported
            throw e
        } else {
            snackBar.showError()
        }
    },
    val handler: CoroutineExceptionHandler = CoroutineExceptionHandler(action)

) : CoroutineExceptionHandler by handler
