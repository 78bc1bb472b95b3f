/*
 * Asks the Parse Cloud function "cancelGrandID" to cancel the given session by its sessionId, and
 * turns the callback's answer into a Kotlin Result.
 */
package custom.bankid

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun BankId.cancelBankIdSessionCall(
    session: BankId.BankIdSession,
): Result<Boolean> {
    val params = hashMapOf(
        "sessionId" to session.sessionId,
    )
    // The callback resumes the coroutine once with the result and the error as a pair, so both can
    // be checked after the call returns.
    val (success, parseException) = suspendCancellableCoroutine<Pair<Boolean?, ParseException?>> { continuation ->
        ParseCloud.callFunctionInBackground(
            "cancelGrandID",
            params,
            FunctionCallback<Boolean> { result, e -> continuation.resume(result to e) }
        )
    }

    // The result is a nullable Boolean, so only an explicit true succeeds; false or null with no
    // error falls through to the IllegalArgumentException failure.
    return if (success == true) {
        Result.success(true)
    } else if (parseException != null) {
        Result.failure(parseException)
    } else {
        Result.failure(IllegalArgumentException())
    }
}
