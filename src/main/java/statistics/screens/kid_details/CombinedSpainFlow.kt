/*
 * Combines role flows into a Boolean that is re-emitted whenever any of them emits.
 */
package statistics.screens.kid_details

import enums.Territory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import model.UserRole

class CombinedSpainFlow(private val flows: Array<out Flow<UserRole?>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        combine(*flows) {
            // Only the first flow's role is read; a null role or subclass yields false.
            it.first()?.schoolSubClass?.territoryEnum == Territory.SPAIN
        }.collect(collector)
    }
}
