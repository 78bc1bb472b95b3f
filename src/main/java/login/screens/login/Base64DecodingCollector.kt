/*
 * Collector that Base64-decodes each incoming string into bytes and forwards the result; null is
 * passed on unchanged.
 */
package login.screens.login

import android.util.Base64
import kotlinx.coroutines.flow.FlowCollector

class Base64DecodingCollector<T>(private val collector: FlowCollector<ByteArray?>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        val qr = value?.let { Base64.decode(it, Base64.DEFAULT) }
        collector.emit(qr)
    }

}
