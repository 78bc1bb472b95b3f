/*
 * Single-method callback that opens a piece of media with the given Context.
 */
package documentation.models

import android.content.Context

fun interface OpenMedia {
    fun openMedia(context: Context)

}
