/*
 * Lets a coroutine await a comment-and-error callback by resuming with both values as a pair; a
 * second invoke would throw.
 */
package repositories

import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import model.BlogComment

internal class SaveNewMessageResumer(val continuation: Continuation<Pair<BlogComment?, ParseException?>>) : (BlogComment?, ParseException?) -> Unit {
    override fun invoke(comment: BlogComment?, e: ParseException?) {
        continuation.resume(comment to e)
    }
}
