/*
 * Extension helpers that tint views and look up color resources through ContextCompat, which works
 * across API levels.
 */
package util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment

/**
 * Null falls back to light grey #F3F3F3, and a malformed string makes parseColor throw
 * IllegalArgumentException.
 */
fun View.setTintColor(color: String?) {
    ViewCompat.setBackgroundTintList(
        this, ColorStateList.valueOf(
            Color.parseColor(color ?: "#F3F3F3")
        )
    )
}

fun ImageView.setTint(@ColorRes colorRes: Int) {
    imageTintList = ColorStateList.valueOf(
        ContextCompat.getColor(context, colorRes)
    )
}

fun CheckBox.setTint(@ColorRes color: Int) {
    buttonTintList = ColorStateList.valueOf(ContextCompat.getColor(context, color))
}

/**
 * requireContext throws IllegalStateException when the fragment is not attached.
 */
fun Fragment.getColor(@ColorRes res: Int) = ContextCompat.getColor(requireContext(), res)

fun Context.getColorCompat(@ColorRes res: Int) = ContextCompat.getColor(this, res)
