package repositories

import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes the continuation with the error of the delete, so the callback
 * can be used from a coroutine
 */
private class HardDeleteCommentResumer(val continuation: Continuation<ParseException?>) : (ParseException?) -> Unit {
    /**
     * The delete error comes back as a value; a second invoke would resume the same continuation
     * twice.
     */
    override fun invoke(e: ParseException?) {
        continuation.resume(e)
    }
}
