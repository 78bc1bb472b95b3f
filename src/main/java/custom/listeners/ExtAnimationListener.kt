/*
 * Wraps one callback in an Animation.AnimationListener that runs it only when an animation ends;
 * start and repeat do nothing.
 */
package custom.listeners

import android.view.animation.Animation

fun EndAnimationListener(action: (Animation?)->Unit): Animation.AnimationListener {
    return object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation?) {
        }

        override fun onAnimationEnd(animation: Animation?) {
            action(animation)
        }

        override fun onAnimationRepeat(animation: Animation?) {
        }

    }
}
