/*
 * Toggles hint animation on every given TextInputLayout according to the flag.
 */
package util

import com.google.android.material.textfield.TextInputLayout

fun List<TextInputLayout>.setAnimation(animation: Boolean) {
    forEach {
        it.isHintAnimationEnabled = animation
    }
}
