/*
 * Wraps a flow of department selections: collecting it feeds every selection list through a
 * FilteredKidsCollector, which emits the matching kids to the caller's collector.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.DepartmentSubClassSelectable
import model.KidSubClassKotlin

class FilteredKidsFlow(
    private val source: Flow<List<DepartmentSubClassSelectable>>,
    private val model: EventsCreateViewModel
) : Flow<List<KidSubClassKotlin>> {
    override suspend fun collect(collector: FlowCollector<List<KidSubClassKotlin>>) {
        source.collect(FilteredKidsCollector(collector, model))
    }
}
