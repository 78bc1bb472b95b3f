/*
 * Floating audio player that the user can drag around its parent. addToViewGroup adds it and
 * records the parent's bounds, and the first layout with a positive right edge centers it
 * horizontally at 70% of the parent's height. Dragging follows the finger, and releasing after a
 * drag pushes the view back inside the recorded bounds.
 */
package custom.audio_player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

import se.weltalor.android.tyra.databinding.AudioPlayerBinding

@SuppressLint("ClickableViewAccessibility")
class AudioPlayerView(context: Context) : FrameLayout(context) {

    private val binding = AudioPlayerBinding.inflate(LayoutInflater.from(context), this, true)

    val playButton
        get() = binding.playButton
    val waveAnimation
        get() = binding.waveAnimation
    val exitButton
        get() = binding.exitButton
    val timeKeeper
        get() = binding.timeKeeper

    /**
     * Finger-to-corner offset from ACTION_DOWN; e.g. rawX 300 with x 100 stores 200, so a move to
     * rawX 350 puts x at 150.
     */
    private var startMoveX: Float? = null
    private var startMoveY: Float? = null
    private var isMoving = false
    private val boundaryRect = Rect()

    /**
     * Set on the first sized layout so later layouts never recenter a dragged view.
     */
    private var hasCentered = false

    init {
        waveAnimation.numberOfWaves = 4
    }

    fun addToViewGroup(root: ViewGroup) {
        root.addView(this)
        // Captured once, so the bounds reflect the parent's size when this view was added.
        root.getDrawingRect(boundaryRect)
    }

    override fun performClick(): Boolean {
        super.performClick()
        return playButton.performClick()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (!hasCentered && right > 0) {
            hasCentered = true
            centerDown(right)
        }
    }

    @SuppressLint("Recycle")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return when {
            event == null -> false

            event.action == MotionEvent.ACTION_DOWN -> {
                startMoveX = event.rawX - this.x
                startMoveY = event.rawY - this.y
                true
            }

            event.action == MotionEvent.ACTION_MOVE -> {
                isMoving = true
                this.x = event.rawX - (startMoveX ?: 0f)
                this.y = event.rawY - (startMoveY ?: 0f)
                true
            }

            event.action == MotionEvent.ACTION_UP -> {
                if (isMoving) {
                    isMoving = false
                    handleOutOfBounds()
                }
                true
            }

            else -> return super.onTouchEvent(event)
        }
    }


    private fun handleOutOfBounds() {
        val rect = getViewRect()
        if (!boundaryRect.contains(rect)) {
            // Clamps against 0 and the boundary's right and bottom edges; e.g. boundary right
            // 1080, width 200 and x 1000 give right 1200, so x becomes 880.
            if (rect.left < 0) x = 0f
            else if (rect.right > boundaryRect.right) x = (boundaryRect.right - rect.width()).toFloat()

            if (rect.top < 0) y = 0f
            else if (rect.bottom > boundaryRect.bottom) y =
                (boundaryRect.bottom - rect.height()).toFloat()
        }
    }

    private fun getViewRect() = Rect(
        this.x.toInt(),
        this.y.toInt(),
        (this.x + this.width).toInt(),
        (this.y + this.height).toInt()
    )

    private fun centerDown(width: Int) {
        // right is passed as width; a 1080x1920 boundary and width 400 give x 340 and y 1344.
        x = (boundaryRect.width() / 2f) - (width / 2f)
        y = ((boundaryRect.height() * 0.70f))
    }

}
