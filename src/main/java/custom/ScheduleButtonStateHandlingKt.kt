/*
 * Shorthand that resolves a colour resource to a colour int.
 */
@file:JvmName("ScheduleButtonStateHandlingKt")

package custom

import android.content.Context
import androidx.core.content.ContextCompat

internal fun Context.color(colorRes: Int) = ContextCompat.getColor(this, colorRes)
