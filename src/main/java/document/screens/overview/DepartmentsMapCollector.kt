/*
 * Forwards the department list carried in each wrapper value, and emits an empty list when the
 * wrapper's data is null.
 */
package document.screens.overview

import kotlinx.coroutines.flow.FlowCollector

import model.Department
import model.ParseWrapperKotlin

class DepartmentsMapCollector<T>(
    private val collector: FlowCollector<List<Department>>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val data = (value as ParseWrapperKotlin<List<Department>>).data ?: emptyList()
        collector.emit(data)
    }
}
