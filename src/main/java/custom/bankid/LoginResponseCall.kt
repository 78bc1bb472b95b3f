/*
 * Turns one background call to the Parse Cloud function "pollLoginWithNIN" into a suspend
 * function.
 */
package custom.bankid

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Returns the string result and any ParseException as a pair, and the caller decides whether it
 * means success, an error or still pending.
 */
internal suspend fun BankId.pollLoginWithNin(params: HashMap<String, String>): Pair<String?, ParseException?> =
    suspendCancellableCoroutine<Pair<String?, ParseException?>> { continuation ->
        ParseCloud.callFunctionInBackground(
            "pollLoginWithNIN",
            params,
            FunctionCallback<String> { result, e -> continuation.resume(result to e) }
        )
    }
