package custom.audio_player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import se.weltalor.android.tyra.R
import kotlin.math.max
import kotlin.math.pow
import kotlin.math.sin

class WaveAnimationViewSketchStyle(
    context: Context, attrs: AttributeSet
) : View(context, attrs) {
    private var phase = 0f
    private var phaseShift = -0.1f
    private var amplitude = 0.9f
    private var frequency = 1f
    private var idleAmplitude = 0.05f
    var numberOfWaves = 8
    private var primaryWaveLineWidth = 4f
    private var secondaryWaveLineWidth = 1f
    var isStraightLine = false
    private var density = 5.0f
    var mPaintColor: Paint
    private val path = Path()


    fun updateViewColor(color: Int) {
        mPaintColor.color = color

    }


    fun updateAmplitude(ampli: Float) {
        // Amplitude never drops below idleAmplitude, so quiet input still shows a small wave.
        amplitude = max(ampli, idleAmplitude)
    }


    override fun onDraw(canvas: Canvas) {

        if (!isStraightLine) {

            for (waveNumber in 0 until numberOfWaves) {
                mPaintColor.strokeWidth =
                    if (waveNumber == 0) primaryWaveLineWidth else secondaryWaveLineWidth
                val midWidth = width / 2.0f
                val midHeight = height / 2.0f

                // Wave 0 gets 1.0 and later waves shrink and can flip sign. With 8 waves, wave 7
                // gets (1 - 7/8) * 1.5 - 0.5 = -0.3125.
                val middleScaler =
                    (1f - waveNumber.toFloat() / numberOfWaves) * 1.5f - 0.5f
                val scaling = middleScaler * amplitude

                val divisor = width.toFloat()
                // The one Path is reused for every wave, so it is cleared first.
                path.reset()
                var x = 0f
                // Stepping past width by one density step lets the last sample reach the right
                // edge.
                while (x < density + width) {

                    // Applies a parabolic scaling function so that the waves look like abstract sound waves
                    val parabolicScalar: Float =
                        (-((1f / midWidth).toDouble() * (x - midWidth))
                            .pow(2.0) + 1).toFloat()

                    val y =
                        (oscillator(
                            x,
                            divisor,
                            midHeight,
                            parabolicScalar,
                            scaling
                        )).toFloat()

                    if (x == 0f) {
                        path.moveTo(x, y)
                    } else {
                        path.lineTo(x, y)
                    }
                    x += density
                }

                mPaintColor.style = Paint.Style.STROKE
                mPaintColor.isAntiAlias = true
                canvas.drawPath(path, mPaintColor)
            }
        } else {

            // When not speaking, straight lines are drawn across the middle
            var i = 5
            while (i >= -5) {
                canvas.drawLine(
                    i.toFloat(),
                    height / 2.0f,
                    width.toFloat(),
                    height / 2.0f,
                    mPaintColor
                )
                i -= 5
            }
        }
        // Advancing the phase and invalidating on every draw keeps the animation running
        // continuously.
        phase += phaseShift
        invalidate()
    }

    /**
     * Custom oscillator function
     *
     * @param x The current x coordinate on the graph
     * @param divisor The period of the virtual wave
     * @param midHeight The mid-height of the view
     * @param parabolicScalar Scales the amplitude depending on the x position
     * @param scaling Scales the amplitude of the current wave
     * @return The y value to use for plotting a graph
     */
    private fun oscillator(
        x: Float,
        divisor: Float,
        midHeight: Float,
        parabolicScalar: Float,
        scaling: Float
    ): Double {
        // With a primary wave and full amplitude, the peak stays within the view. Each factor
        // except the sine is at most 1, so the offset is at most maxAmplitude from midHeight.
        return (maxAmplitude * parabolicScalar * scaling * sin(
            2 * Math.PI * (x / divisor) * frequency + phase
        )) + midHeight
    }

    private val maxAmplitude: Float
        /**
         * Calculate the maximum amplitude in dependency of how much vertical space there is.
         *
         * @return Maximum amplitude
         */
        get() = (height / 2.0f) - 4.0f

    fun updateFrequency(frequency: Float) {
        this.frequency = frequency
    }

    fun updateSpeaking(isSpeaking: Boolean){
        isStraightLine = !isSpeaking
    }

    fun updateSpeed(phase: Float) {
        phaseShift = phase
    }


    init {
        mPaintColor = Paint()
        mPaintColor.color = ContextCompat.getColor(context, R.color.blue_tyra)

    }
}
