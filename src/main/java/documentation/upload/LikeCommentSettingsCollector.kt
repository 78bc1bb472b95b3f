/*
 * Lets a collector of like and comment settings receive user roles instead. For each role it reads
 * the school's settings pointer, suspends while Parse fetches it in the background, then emits its
 * likeComment value downstream. A role with no settings emits null, and a fetch error is thrown
 * into the collecting coroutine.
 */
package documentation.upload

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.FlowCollector
import model.LikeCommentSettings
import model.SchoolSettings
import model.UserRole

class LikeCommentSettingsCollector(
    private val collector: FlowCollector<LikeCommentSettings?>
) : FlowCollector<UserRole> {
    override suspend fun emit(value: UserRole) {
        val settings = value.schoolSubClass.settings
            ?.let { settings ->
                suspendCoroutine<SchoolSettings?> {
                    // Fetches the school settings in the background and resumes once they are loaded
                    settings.fetchIfNeededInBackground<SchoolSettings> { fetched, e ->
                        if (e != null) it.resumeWithException(e) else it.resume(fetched)
                    }
                }
            }
            ?.likeComment
        collector.emit(settings)
    }
}
