/*
 * Flow over a byte-array flow that emits each value parsed as an SVG, by collecting upstream
 * through an SvgDecodingCollector.
 */
package login.screens.login

import com.caverock.androidsvg.SVG
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SvgDecodingFlow(private val upstream: Flow<ByteArray?>) : Flow<SVG?> {
    override suspend fun collect(collector: FlowCollector<SVG?>) {
        upstream.collect(SvgDecodingCollector<SVG?>(collector))
    }
}
