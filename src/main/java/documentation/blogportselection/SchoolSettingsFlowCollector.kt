/*
 * Emits the settings of each school, loaded where needed, to the wrapped collector.
 */
package documentation.blogportselection

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSettings
import model.SchoolSubClass

/*
A FlowCollector that maps SchoolSubClass to SchoolSettings
 */
class SchoolSettingsFlowCollector(private val downstream: FlowCollector<SchoolSettings?>) :
    FlowCollector<SchoolSubClass> {

    /**
     * A school without settings emits null rather than being skipped.
     */
    override suspend fun emit(value: SchoolSubClass) =
        downstream.emit(value.settings?.fetchIfNeeded())
}
