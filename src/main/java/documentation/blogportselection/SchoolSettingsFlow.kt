/*
 * Turns a flow of schools into a flow of their settings, which are nullable because a school may
 * hold none.
 */
package documentation.blogportselection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSettings
import model.SchoolSubClass

/*
A flow that maps SchoolSubClass to SchoolSettings
 */
class SchoolSettingsFlow(private val upstream: Flow<SchoolSubClass>) : Flow<SchoolSettings?> {

    /**
     * Each collect subscribes upstream anew, through a collector that maps each school.
     */
    override suspend fun collect(collector: FlowCollector<SchoolSettings?>) =
        upstream.collect(SchoolSettingsFlowCollector(collector))
}
