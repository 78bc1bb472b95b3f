/*
 * Adapts a SchoolSubClass flow into one of nullable organisation contexts, running the upstream
 * once per collect.
 */
package admin.admin.ss12k

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

internal class OrganisationContextFlow(
    private val upstream: Flow<SchoolSubClass>
) : Flow<Ss12kOrganisationContext?>
{
    override suspend fun collect(collector: FlowCollector<Ss12kOrganisationContext?>) {
        upstream.collect(OrganisationContextCollector(collector))
    }
}
