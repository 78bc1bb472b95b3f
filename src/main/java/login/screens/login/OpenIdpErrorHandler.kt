/*
 * Suspend function object that passes every ParseException it receives to the view model's
 * handleError.
 */
package login.screens.login

import com.parse.ParseException

class OpenIdpErrorHandler(private val receiver: LoginViewModel) : suspend (ParseException) -> Unit {
    override suspend fun invoke(e: ParseException) {
        receiver.handleError(e)
    }
}
