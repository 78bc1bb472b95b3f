/*
 * Polls the server until converting the user's account to a NIN account finishes, and emits each
 * step into a flow. Every empty reply emits Pending, and the loop ends after one TyraLoginSession
 * or one BankIdException. The request parameters are built once and reused for every poll.
 */
package custom.bankid

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.withLock
import model.User

internal suspend fun FlowCollector<BankId.BankIdLoginResponse>.emitConvertToBankIdResponse(
    user: User,
    session: BankId.BankIdSession,
    nin: String
) {
    val params = hashMapOf(
        "userId" to user.objectId,
        "sessionId" to session.sessionId,
        "nin" to nin.replace("-", ""),
    )

    // The mutex is held for the whole loop, so other work that locks bankIdCallMutex waits until
    // polling ends.
    BankId.bankIdCallMutex.withLock {
        // Poll every two seconds until the server returns a session or an error.
        while (currentCoroutineContext().isActive) {
            // The wait comes before each request, so the first poll happens two seconds after
            // collection starts.
            delay(2000)
            val loginSession = pollConvertToNinAccount(params)
            // The error is checked first, so if a reply carries both a result and an error, the
            // error is emitted.
            if (loginSession.second != null) {
                emit(BankId.BankIdException(loginSession.second!!))
                break
            } else if (loginSession.first != null) {
                emit(BankId.TyraLoginSession(loginSession.first!!))
                break
            } else {
                emit(BankId.Pending)
            }
        }
    }
}
