/*
 * Passes each incoming person list, with the stored context, to model.addDepartmentsHeaders and
 * emits the List<Specific> it returns. Which headers appear is decided by the view model.
 */
package events.shared.specific

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector

class SpecificHeadersCollector<T>(
    private val downstream: FlowCollector<List<Specific>>,
    private val model: SpecificPersonViewModel,
    private val context: Context,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        downstream.emit(
            model.addDepartmentsHeaders(context, value as List<SpecificPerson>)
        )

    }
}
