/*
 * Wraps a flow of user roles as a flow of like and comment settings; each collect runs the source
 * through a new LikeCommentSettingsCollector, so every role yields one possibly null value.
 */
package documentation.upload

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.LikeCommentSettings
import model.UserRole

class UserRoleLikeCommentFlow(
    private val flow: Flow<UserRole>
) : Flow<LikeCommentSettings?> {

    override suspend fun collect(collector: FlowCollector<LikeCommentSettings?>) {
        flow.collect(LikeCommentSettingsCollector(collector))
    }
}
