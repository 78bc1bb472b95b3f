/*
 * Unwraps a flow of ParseWrapperKotlin department results into plain department lists, passing
 * each value to DepartmentsMapCollector during collection.
 */
package document.screens.overview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.Department
import model.ParseWrapperKotlin

class DepartmentsFlow(private val flow : Flow<ParseWrapperKotlin<List<Department>>>) :
    Flow<List<Department>> {
    override suspend fun collect(collector: FlowCollector<List<Department>>) {
        flow.collect(DepartmentsMapCollector(collector))
    }
}
