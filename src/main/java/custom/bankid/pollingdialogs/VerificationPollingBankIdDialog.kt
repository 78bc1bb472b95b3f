/*
 * Turns the BankID verify responses for a national identity number and session into a flow that
 * emits only the verified session. Pending responses are logged and skipped, and an exception
 * response is rethrown to the collector. After the first verified session is emitted, the
 * collecting coroutine is cancelled. show attaches the argument bundle and shows the dialog on the
 * owner's parent fragment manager.
 */
package custom.bankid.pollingdialogs

import androidx.fragment.app.Fragment
import custom.bankid.BankId
import custom.bankid.BankId.BankIdException
import custom.bankid.BankId.BankIdSession
import custom.bankid.BankId.Pending
import custom.bankid.BankId.TyraVerifySession
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber
import kotlin.coroutines.coroutineContext

class VerificationPollingBankIdDialog : PollingBankIdDialog<TyraVerifySession>() {

    override fun poll(nin: String, session: BankIdSession): Flow<TyraVerifySession> {
        val responses = BankId.getVerifyResponse(nin, session)
        // The responses are collected only when the returned flow is collected, so nothing is
        // polled until then.
        return flow {
            responses.collect {
                when (it) {
                    Pending -> {
                        Timber.d("Pending")
                    }
                    is BankIdException -> throw it.exception
                    is TyraVerifySession -> {
                        emit(it)
                        // Stop polling once the verified session has been delivered
                        coroutineContext.cancel()
                    }
                }
            }
        }
    }

    companion object {
        fun show(owner: Fragment, nin: String, session: BankIdSession, thisDevice: Boolean) : VerificationPollingBankIdDialog {
            val login = VerificationPollingBankIdDialog()
            login.arguments = getArgumentsBundle(nin, session, thisDevice)
            // The TAG lets the dialog be found again through that same fragment manager.
            login.show(owner.parentFragmentManager, TAG)
            return login
        }

        const val TAG = "VerificationPollingBankIdDialog.TAG"
    }
}
