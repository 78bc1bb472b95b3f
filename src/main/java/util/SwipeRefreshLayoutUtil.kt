/*
 * Hides the refresh spinner by reflectively reading the private mCircleView field and zeroing its
 * alpha; a missing or inaccessible field only prints a stack trace.
 */
package util

import android.widget.ImageView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

fun SwipeRefreshLayout.removeProgressIndicator() {
    try {
        val field = javaClass.getDeclaredField("mCircleView")
        // The field is private, so reflection must lift access checks before reading it.
        field.isAccessible = true
        val image = field.get(this) as ImageView
        image.alpha = 0f
    } catch (e: NoSuchFieldException) {
        e.printStackTrace()
    } catch (e: IllegalAccessException) {
        e.printStackTrace()
    }
}
