/*
 * Flow over a string flow that emits each value Base64-decoded, by collecting upstream through a
 * Base64DecodingCollector.
 */
package login.screens.login

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class Base64DecodingFlow(private val upstream: Flow<String?>) : Flow<ByteArray?> {
    override suspend fun collect(collector: FlowCollector<ByteArray?>) {
        upstream.collect(Base64DecodingCollector<ByteArray?>(collector))
    }
}
