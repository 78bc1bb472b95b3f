/*
 * Ends a suspended civic-number prompt by resuming its continuation with the success flag; the
 * completion flag and number are ignored.
 */
package login.screens.edit_user

import custom.civic_no.UserCivicNoCallback
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

internal class CivicNoCompletionListener(private val cont: CancellableContinuation<Boolean>) :
    UserCivicNoCallback {
    override fun onCompletion(isCompleted: Boolean, civicNumber: String?, success: Boolean) = cont.resume(success)
}
