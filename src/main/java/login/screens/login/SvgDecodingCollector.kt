/*
 * Collector that parses each incoming byte array as an SVG document with AndroidSVG and forwards
 * it; null bytes forward null.
 */
package login.screens.login

import com.caverock.androidsvg.SVG
import java.io.ByteArrayInputStream
import kotlinx.coroutines.flow.FlowCollector

class SvgDecodingCollector<T>(private val collector: FlowCollector<SVG?>) : FlowCollector<ByteArray?> {
    override suspend fun emit(value: ByteArray?) {
        val bytes = value?.let { ByteArrayInputStream(it) }?.let { SVG.getFromInputStream(it) }
        collector.emit(bytes)
    }
}
