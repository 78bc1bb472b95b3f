/*
 * Acts as a coroutine exception handler tied to the overview view model, so uncaught failures
 * reset its progress flag and show an error through its snackbar live data.
 */
package document.screens.overview

import com.parse.ParseException

import java.util.concurrent.CancellationException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler

class TreeHandlerExceptionHandler(
    private val model: DocumentsOverviewViewModel
) : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    /**
     * Hides the progress and reports the [exception]; cancellations are rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The flag is cleared first, so progress is hidden for every exception type, including
        // cancellations that are then rethrown.
        model.showProgress.value = false
        when (exception) {
            is ParseException -> model.snackBarLiveData.showError(exception)
            is CancellationException -> throw exception
            else -> model.snackBarLiveData.showError()
        }
    }
}
