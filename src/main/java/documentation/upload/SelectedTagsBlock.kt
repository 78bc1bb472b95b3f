/*
 * Loads tags from a new BlogDocTagRepository, suspending until the getTags callback resumes the
 * coroutine, then emits that list once to the receiving collector.
 */
package documentation.upload

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.suspendCoroutine
import model.DocTagSubClass
import repositories.BlogDocTagRepository

suspend fun FlowCollector<List<DocTagSubClass>>.emitSelectedTags() {
    val repo = BlogDocTagRepository()
    val list = suspendCoroutine<List<DocTagSubClass>> { continuation ->
        repo.getTags(done = SelectedTagsCallback(continuation))
    }
    emit(list)
}
