package login.screens.edit_user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSettings

// This class prepares a flow that emits
// a Boolean indicating if any school locks the user info
class LockedUserInfoFlow(
    private val source: Flow<List<SchoolSettings>>
): Flow<Boolean> {
    /**
     * Each collection collects the source anew and emits one Boolean per settings list.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(LockedUserInfoCollector(
            collector = collector
        ))
    }
}
