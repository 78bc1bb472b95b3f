/*
 * Turns a flow of wrappers into a flow of AllUserRolesData. Each collect call collects the source
 * afresh and passes every element through AllUserRolesDataCollector.
 */
package events.shared.specific

import base_data.AllUserRolesData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.ParseWrapperKotlin

class AllUserRolesDataFlow(private val source: Flow<ParseWrapperKotlin<*>>) : Flow<AllUserRolesData?> {
    override suspend fun collect(collector: FlowCollector<AllUserRolesData?>) {
        source.collect(AllUserRolesDataCollector(collector))
    }
}
