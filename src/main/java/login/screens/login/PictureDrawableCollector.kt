/*
 * Collector that renders each incoming SVG into a Picture, wraps it as a PictureDrawable and
 * forwards it; null stays null.
 */
package login.screens.login

import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.flow.FlowCollector

class PictureDrawableCollector<T>(private val collector: FlowCollector<PictureDrawable?>) : FlowCollector<SVG?> {
    override suspend fun emit(value: SVG?) {
        collector.emit(value?.let { PictureDrawable(it.renderToPicture()) })
    }
}
