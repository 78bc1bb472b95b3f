/*
 * Exposes a BankID login as a cold flow, so each collector polls the session afresh. It emits
 * Pending until an error or a login session arrives, and that one final value ends the stream.
 */
package custom.bankid

import custom.bankid.BankId.BankIdException
import custom.bankid.BankId.BankIdLoginResponse
import custom.bankid.BankId.BankIdSession
import custom.bankid.BankId.Pending
import custom.bankid.BankId.TyraLoginSession
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock

fun getLoginResponse(session: BankIdSession): Flow<BankIdLoginResponse> = flow {
    var done = false
    val params = hashMapOf(
        "sessionId" to session.sessionId
    )

    // The lock is held across the delays too, so other callers of this mutex wait for the whole
    // poll, not just one request.
    BankId.bankIdCallMutex.withLock { // only one call at time

        // poll every two seconds until a login session or an error arrives
        while (!done && currentCoroutineContext().isActive) {
            delay(2000L)

            val (loginSession, pe) = BankId.pollLoginWithNin(params)
            when {
                // An error takes precedence if both values come back.
                pe != null -> {
                    emit(BankIdException(pe))
                    done = true
                }
                loginSession != null -> {
                    emit(TyraLoginSession(loginSession))
                    done = true
                }
                else -> emit(Pending)
            }
        }

    }

}
