/*
 * Flow over an SVG flow that emits each value as a PictureDrawable, by collecting upstream through
 * a PictureDrawableCollector, so nulls pass through as null.
 */
package login.screens.login

import android.graphics.drawable.PictureDrawable
import com.caverock.androidsvg.SVG
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PictureDrawableFlow(private val upstream: Flow<SVG?>) : Flow<PictureDrawable?> {
    override suspend fun collect(collector: FlowCollector<PictureDrawable?>) {
        upstream.collect(PictureDrawableCollector<PictureDrawable?>(collector))
    }
}
