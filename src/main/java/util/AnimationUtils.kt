/*
 * Short view animations: a two-phase scale bounce, a shake driven by the vibrate animation
 * resource, and color flashes that go from one color resource to another and back, on a view's
 * backgroundColor or a card's cardBackgroundColor. Each function starts its animation at once.
 */
package util

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator
import android.view.animation.OvershootInterpolator

import androidx.core.content.ContextCompat

import com.google.android.material.card.MaterialCardView

import se.weltalor.android.tyra.R

@JvmOverloads
fun View.bounce(scale: Float = 0.8F, durationInMs: Long = 300L) {
    // Scale is reset to 1 first, so a bounce started during another bounce shrinks from full size.
    this.scaleX = 1F
    this.scaleY = 1F
    animate()
        .setInterpolator(OvershootInterpolator())
        .scaleX(scale)
        .scaleY(scale)
        .setDuration(durationInMs / 2)
        .withEndAction {
            // The second phase grows back to 1 over the other half, so the default 300 ms gives
            // two 150 ms phases.
            animate()
                .setInterpolator(DecelerateInterpolator())
                .scaleX(1F)
                .scaleY(1F)
                .setDuration(durationInMs / 2)
                .start()
        }
        .start()
}

fun View.vibrate(repeat: Int = 5, durationInMs: Long = 300L) {
    AnimationUtils.loadAnimation(context, R.anim.vibrate).apply {
        // Each run gets an equal share, for example 300 ms / 5 = 60 ms; repeatCount 5 plays six
        // runs, about 360 ms.
        this.duration = durationInMs / repeat
        this.repeatCount = repeat
        startAnimation(this)
    }
}

fun View.flashBackgroundColor(to: Int, from: Int = R.color.white, durationInMs: Long = 1_000L, interpolator: Interpolator = AccelerateDecelerateInterpolator(), repeat: Int = 0) {
    // Color ids are resolved to ARGB values, blended through from, to, from, so the view ends on
    // its starting color.
    ObjectAnimator.ofObject(
        this,
        "backgroundColor",
        ArgbEvaluator(),
        ContextCompat.getColor(context, from),
        ContextCompat.getColor(context, to),
        ContextCompat.getColor(context, from)
    ).apply {
        this.interpolator = interpolator
        this.duration = durationInMs
        this.repeatCount = repeat
        start()
    }
}

fun MaterialCardView.flashCardBackgroundColor(to: Int, from: Int = R.color.white, durationInMs: Long = 1_000L, interpolator: Interpolator = AccelerateDecelerateInterpolator(), repeat: Int = 0) {
    val evaluator: ArgbEvaluator = ArgbEvaluator()
    val fromColor = ContextCompat.getColor(context, from)
    val toColor = ContextCompat.getColor(context, to)
    val animator: ObjectAnimator = ObjectAnimator.ofObject(
        this,
        "cardBackgroundColor",
        evaluator,
        fromColor,
        toColor,
        fromColor
    ).apply {
        this.interpolator = interpolator
        this.duration = durationInMs
        this.repeatCount = repeat
        start()
    }
}
