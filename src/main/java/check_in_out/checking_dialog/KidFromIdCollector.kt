/*
 * Turns each kid id string into a kid object, which passes through the fetch helper before it is
 * emitted downstream.
 */
package check_in_out.checking_dialog

import com.parse.ParseObject
import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import util.fetchAsNeeded

class KidFromIdCollector(
    private val downstream : FlowCollector<KidSubClassKotlin>
): FlowCollector<String> {
    override suspend fun emit(value: String) {
        // The object created here holds only the id, so it is handed to the fetch helper before
        // use.
        val kskUnfetched = ParseObject.createWithoutData(KidSubClassKotlin::class.java,value)
        val ksk = kskUnfetched.fetchAsNeeded()
        downstream.emit(ksk)
    }
}
