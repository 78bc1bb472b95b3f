package repositories

import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the error of the soft delete, so the callback
 * can be used from a coroutine
 */
internal class SoftDeleteCommentResumer(val continuation: Continuation<ParseException?>) : (ParseException?) -> Unit {
    /**
     * The soft delete error is returned as a value rather than thrown into the coroutine.
     */
    override fun invoke(e: ParseException?) {
        continuation.resume(e)
    }
}
