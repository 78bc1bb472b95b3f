/*
 * Chains after a kid flow so that each kid collected upstream produces one nullable school for the
 * subscriber.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.SchoolSubClass

class SchoolFromKidFlow(
    private val source : Flow<KidSubClassKotlin>
): Flow<SchoolSubClass?> {
    override suspend fun collect(collector: FlowCollector<SchoolSubClass?>) {
        source.collect(SchoolFromKidCollector(collector))
    }
}
