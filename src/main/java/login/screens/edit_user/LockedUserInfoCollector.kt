/*
 * Turns each emitted list of school settings into one Boolean that is true when any school's
 * organisation config locks user info.
 */
package login.screens.edit_user

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSettings

internal class LockedUserInfoCollector(
    private val collector: FlowCollector<Boolean>,
): FlowCollector<List<SchoolSettings>> {
    override suspend fun emit(value: List<SchoolSettings>) {
        // An empty list emits false.
        collector.emit(value.any {
            it.organisationConfig.lockedUserInfo
        })
    }
}
