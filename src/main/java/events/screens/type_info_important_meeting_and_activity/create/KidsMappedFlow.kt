/*
 * Turns a flow of parse wrappers into a flow of kid lists: collecting it collects the source
 * through KidsMappedCollector, which casts each wrapper's data and emits an empty list for null.
 */
package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.ParseWrapperKotlin

class KidsMappedFlow(
    private val flow: Flow<ParseWrapperKotlin<*>>
): Flow<List<KidSubClassKotlin>> {
    override suspend fun collect(collector: FlowCollector<List<KidSubClassKotlin>>) {
        /*
        maps every emitted wrapper to its list of kids
         */
        flow.collect(
            KidsMappedCollector(collector)
        )
    }
}
