/*
 * Resolves each kid's school through the fetch helper and forwards it downstream.
 */
package check_in_out.checking_dialog

import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.SchoolSubClass
import util.fetchAsNeeded

class SchoolFromKidCollector(
    private val downstream : FlowCollector<SchoolSubClass?>
): FlowCollector<KidSubClassKotlin> {
    override suspend fun emit(value: KidSubClassKotlin) {
        // A kid with no school emits null rather than being skipped.
        val ssc = value.school?.fetchAsNeeded()
        downstream.emit(ssc)
    }
}
