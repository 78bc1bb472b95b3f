/*
 * Merges several user role flows and reduces each joined snapshot to one boolean.
 */
package statistics.screens.charts

import enums.Territory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import model.UserRole

/**
 * Emits whether the first user role belongs to the Spain territory.
 */
class SpainTerritoryFlow(private val flows: Array<Flow<UserRole?>>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {

        // combine waits until every flow has emitted once, then runs again whenever any of them
        // emits.
        combine(*flows) {
            val currentUser = it.first()
            // A null role, subclass or territory compares unequal, giving false.
            val isSpain = currentUser?.schoolSubClass?.territoryEnum == Territory.SPAIN
            isSpain
        }.collect(collector)
    }
}
