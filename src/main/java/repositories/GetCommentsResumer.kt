package repositories

import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * An implementation of [FindCallback] which resumes the continuation
 * with the loaded comments and the error as a pair
 */
class GetCommentsResumer<T : ParseObject>(private val continuation: Continuation<Pair<List<T>?, ParseException?>>) : FindCallback<T> {
    override fun done(comments: MutableList<T>?, e: ParseException?) {
        // List and error travel together in one pair, so the caller checks the error itself;
        // nothing is thrown into the coroutine.
        continuation.resume(comments to e)
    }
}
