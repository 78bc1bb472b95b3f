/*
 * Single-method callback that renders an image into the given ImageView.
 */
package documentation.models

import android.widget.ImageView

fun interface DisplayImage {
    fun displayImage(imageView: ImageView)
}
