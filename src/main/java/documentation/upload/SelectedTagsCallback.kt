/*
 * Lets a caller suspend until tags arrive, by turning a five-argument tag callback into a resume
 * of the held continuation. Only the all-tags list and the error are used; the other three lists
 * are ignored.
 */
package documentation.upload

import com.parse.ParseException
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import model.DocTagSubClass
import model.Tag

/**
 * Resumes [continuation] with all tags of the school, or with the fetch error.
 */
class SelectedTagsCallback(
    private val continuation: Continuation<List<DocTagSubClass>>
) : (List<DocTagSubClass>?, List<DocTagSubClass>?, List<DocTagSubClass>?, ArrayList<Tag>?, ParseException?) -> Unit {
    override fun invoke(
        mineTags: List<DocTagSubClass>?,
        globalTags: List<DocTagSubClass>?,
        allTags: List<DocTagSubClass>?,
        draftOrAllTogether: ArrayList<Tag>?,
        e: ParseException?
    ) {
        // An error takes precedence over any lists passed with it. A null allTags resumes with an
        // empty list.
        if (e != null) continuation.resumeWithException(e)
        else continuation.resume(allTags.orEmpty())
    }
}
