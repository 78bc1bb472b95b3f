/*
 * Wraps LoginViewModel.handleState as a suspend function object, forwarding each
 * LoginSessionResponse unchanged to the view model.
 */
package login.screens.login

import login.util.LoginSessionResponse

internal class GiveUserChoiceHandleState(private val viewModel: LoginViewModel) :
    suspend (LoginSessionResponse) -> Unit {
    override suspend operator fun invoke(response: LoginSessionResponse) =
        viewModel.handleState(response)
}
