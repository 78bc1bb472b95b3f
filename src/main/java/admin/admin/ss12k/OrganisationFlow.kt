/*
 * Adapts a SchoolSubClass flow into nullable organisations, running the upstream once per collect.
 */
package admin.admin.ss12k

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

internal class OrganisationFlow(
    private val upstream: Flow<SchoolSubClass>
) : Flow<Ss12kOrganisation?>
{
    override suspend fun collect(collector: FlowCollector<Ss12kOrganisation?>) {
        upstream.collect(OrganisationCollector(collector))
    }
}
