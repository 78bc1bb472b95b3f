/*
 * Wraps a lambda in a listener that forwards only the end event and ignores start, cancel and
 * repeat.
 */
package util

import android.animation.Animator
import android.animation.ValueAnimator

fun ValueAnimator.addEndAnimationListener(onAnimationEnd: (animation: Animator) -> Unit): ValueAnimator {
    addListener(object: Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
            onAnimationEnd(animator)
        }

        override fun onAnimationStart(p0: Animator) {}

        override fun onAnimationCancel(p0: Animator) {}

        override fun onAnimationRepeat(p0: Animator) {}

    })
    // Returns the same animator so calls can chain.
    return this
}
