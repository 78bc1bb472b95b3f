/*
 * Turns a Parse-style callback into a continuation result: an error resumes with that exception,
 * otherwise with the search list, or an empty list when it is null.
 */
package documentation.upload

import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import model.DocTagSubClass
import model.Tag

class UploadViewModelSelectedTags(
        private val cont: Continuation<List<DocTagSubClass>>,
) {
    operator fun invoke(id: List<DocTagSubClass>?, version: List<DocTagSubClass>?, search: List<DocTagSubClass>?, tags: ArrayList<Tag>?, error: ParseException?) {
        if (error != null) {
            cont.resumeWithException(error)
        } else {
            cont.resume(search ?: emptyList())
        }
    }
}
