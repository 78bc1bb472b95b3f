/*
 * Wraps a downstream collector so each emitted list is cast to SpecificPerson items, given
 * department headers by the model, then forwarded.
 */
package events.shared.specific

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

class DepartmentHeadersCollector<T>(private val downstream: FlowCollector<List<Specific>>, private val model: SpecificPersonViewModel, private val context: Context) : FlowCollector<List<Specific>> {
    override suspend fun emit(value: List<Specific>) {
        downstream.emit(model.addDepartmentsHeaders(context, value as List<SpecificPerson>))
    }
}
