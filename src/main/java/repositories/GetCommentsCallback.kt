package repositories

import com.parse.FindCallback
import com.parse.ParseException
import com.parse.ParseObject
import model.BlogComment

/**
 * An implementation of [FindCallback] which passes the loaded comments
 * and the error on to the given callback
 */
class GetCommentsCallback<T : ParseObject?>(
        private val callback : (List<BlogComment?>?, ParseException?) -> Unit) : FindCallback<T> {
    @Suppress("UNCHECKED_CAST")
    override fun done(comments: MutableList<T>?, e: ParseException?) {
        // Unchecked cast: the list is handed on as is, with no check that each element is a
        // BlogComment.
        callback(comments as List<BlogComment?>?, e)
    }
}
