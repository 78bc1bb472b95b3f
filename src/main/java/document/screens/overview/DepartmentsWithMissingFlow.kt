/*
 * Wraps a department-list flow so each collection passes values through
 * DepartmentsWithMissingCollector, which adds the missing-department entry to every emitted list.
 */
package document.screens.overview

import android.content.Context

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.Department

class DepartmentsWithMissingFlow(
    private val flow: Flow<List<Department>>,
    private val context: Context
) :
    Flow<List<Department>> {
    override suspend fun collect(collector: FlowCollector<List<Department>>) {
        flow.collect(DepartmentsWithMissingCollector(collector, context = context))
    }
}
