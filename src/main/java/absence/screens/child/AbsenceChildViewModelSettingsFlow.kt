/*
 * Turns a role flow into a flow of setting pairs, one pair for each emitted role.
 */
package absence.screens.child

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

internal class AbsenceChildViewModelSettingsFlow(private val source: Flow<UserRole>) :
    Flow<Pair<Boolean, Boolean>> {

    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) {
        // The source is collected only when this flow is collected.
        source.collect(
            AbsenceChildViewModelSettingsCollector(collector)
        )
    }
}
