/*
 * Converts dp to pixels by multiplying by display density and rounding, e.g. 16 at 2.625 gives 42.
 */
package util

import android.content.Context

import kotlin.math.roundToInt

fun Int.dpToPx(context: Context): Int =
    (this * context.resources.displayMetrics.density).roundToInt()
