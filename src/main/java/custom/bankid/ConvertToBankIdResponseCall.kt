/*
 * Turns one background call to the Parse Cloud function "pollConvertToNINAccount" into a suspend
 * function.
 */
package custom.bankid

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Returns the server's string and any ParseException as a pair, leaving it to the caller to decide
 * which one counts.
 */
internal suspend fun pollConvertToNinAccount(params: HashMap<String, String>): Pair<String?, ParseException?> =
    suspendCancellableCoroutine<Pair<String?, ParseException?>> { continuation ->
        ParseCloud.callFunctionInBackground(
            "pollConvertToNINAccount",
            params,
            FunctionCallback<String> { result, e -> continuation.resume(result to e) }
        )
    }
