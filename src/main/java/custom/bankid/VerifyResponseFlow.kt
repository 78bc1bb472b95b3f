/*
 * Polls the server every two seconds until it returns a UserNin for the BankID session, emitting
 * progress as a cold flow. The whole loop holds BankId.bankIdCallMutex, so other code taking that
 * lock waits until polling ends. Each round waits, calls pollSetNinAuthorized, and then either
 * emits Pending and repeats or emits the final result and stops.
 */
package custom.bankid

import com.parse.ParseException
import custom.bankid.BankId.BankIdException
import custom.bankid.BankId.BankIdSession
import custom.bankid.BankId.BankIdVerifyResponse
import custom.bankid.BankId.Pending
import custom.bankid.BankId.TyraVerifySession
import enums.Territory
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import model.UserNin

fun getVerifyResponse(
    session: BankIdSession,
    territory: Territory,
    nin: String
): Flow<BankIdVerifyResponse> = flow {
    val request = hashMapOf<String, Any>(
        "sessionId" to session.sessionId,
        "territory" to territory.code,
        "nin" to nin.replace("-", "")
    )
    val bankIdCall: suspend () -> Pair<UserNin?, ParseException?> = { pollSetNinAuthorized(request) }

    BankId.bankIdCallMutex.withLock {
        while (currentCoroutineContext().isActive) {
            // Wait before every call, the first one included.
            delay(2000L) // same as MINIMUM_CALL_DELAY
            val (userNin, error) = bankIdCall()
            when {
                error != null -> {
                    emit(BankIdException(error))
                    break
                }
                userNin != null -> {
                    emit(TyraVerifySession(userNin))
                    // coroutineScope returns only after everything launched inside it finishes, so
                    // the flow completes after that fetch.
                    coroutineScope { launchFetchCurrentUser() }
                    break
                }
                else -> emit(Pending)
            }
        }
    }
}
