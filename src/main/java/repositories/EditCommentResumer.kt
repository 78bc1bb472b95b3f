/*
 * Lets a coroutine await an error-only callback by resuming its continuation with the received
 * exception, possibly null.
 */
package repositories

import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class EditCommentResumer(val continuation: Continuation<ParseException?>) : (ParseException?) -> Unit {
    override fun invoke(e: ParseException?) {
        continuation.resume(e)
    }
}
