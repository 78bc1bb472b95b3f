/*
 * Wraps LoginViewModel.handleError as a suspend function object, passing each ParseException
 * straight to it.
 */
package login.screens.login

import com.parse.ParseException

internal class CancelPollingBankIdHandleError(private val viewModel: LoginViewModel) :
    suspend (ParseException) -> Unit {
    override suspend operator fun invoke(e: ParseException) =
        viewModel.handleError(e)
}
