package custom.audio_player

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import kotlin.math.pow
import kotlin.math.sin
import se.weltalor.android.tyra.R

class WaveAnimationView(
    context: Context,
    attrs: AttributeSet
) : View(context, attrs) {
    private var phase: Float = 0.toFloat()
    private var amplitude: Float = 0.9.toFloat()
    private var idleAmplitude: Float = 0.05.toFloat()
    private var density: Float = 5.toFloat() // the lower the better resolution
    private var primaryWaveLineWidth: Float = 4.toFloat() // primary line width
    private var secondaryWaveLineWidth: Float = 1.toFloat()
    private var frequency: Float = 1.0.toFloat()
    private var phaseShift: Float = -0.1.toFloat()
    var numberOfWaves: Int = 8
    var isStraightLine = false

    /**
     * Set color of waves
     * @param newColor as android.graphics.Color
     */
    fun updateViewColor(newColor: Int) {
        mPaintColor.color = newColor
    }

    /**
     * Adjust ampli value dynamically, never below the idle amplitude
     */
    fun updateAmplitude(ampli: Float) {
        val newAmplitude = ampli.coerceAtLeast(idleAmplitude)
        amplitude = newAmplitude
    }

    /**
     * Ends by calling invalidate, so it redraws every frame while attached and advances phase even
     * in straight-line mode.
     */
    override fun onDraw(canvas: Canvas) {

            if(!isStraightLine) {
                for (i in 0 until numberOfWaves) {
                    mPaintColor.strokeWidth = if (i == 0) primaryWaveLineWidth else secondaryWaveLineWidth

                    val halfHeight = height / 2.0f
                    val width = width.toFloat()
                    val halfColorAmplitude = width / 2f
                    // The 4 px margin keeps the peaks inside the view.
                    val maxAmplitude = halfHeight - 4.0f
                    // Progress falls from 1.0 with the wave index; the derived factor between
                    // 1.0 and -0.5 alters the wave's amplitude.
                    val progress = 1.0f - i.toFloat() / numberOfWaves
                    // With 8 waves the factor is 1.0 at i = 0 and -0.3125 at i = 7. It crosses
                    // zero at progress 1/3, so later waves are drawn inverted.
                    val normedAmplitude = (1.5f * progress - 0.5f) * amplitude

                    path.reset()

                    var x = 0f

                    // Going to width + density puts the last point at or past the right edge. With
                    // width 200 and density 5, points run from 0 to 200.
                    while (x < width + density) {

                        // We use a parable to scale the sinus wave, that has its peak in the middle of the view.
                        val scaling =
                            (-((1 / halfColorAmplitude).toDouble() * (x - halfColorAmplitude)).pow(2.0) + 1).toFloat()

                        // frequency is the number of full sine periods across the width.
                        val y = (scaling * maxAmplitude * normedAmplitude * sin(2 * Math.PI * (x / width) * frequency + phase) + halfHeight).toFloat()

                        if (x == 0f) path.moveTo(x, y) else path.lineTo(x, y)

                        x += density
                    }

                    mPaintColor.style = Paint.Style.STROKE
                    mPaintColor.isAntiAlias = true

                    canvas.drawPath(path, mPaintColor)
                }
            }else{
                for(x in 5 downTo -5 step 5){
                    canvas.drawLine(x.toFloat(), height/2.0f, width.toFloat(), height/2.0f, mPaintColor)
                }
            }

        phase += phaseShift // Move the wave
        invalidate() // Call again onDraw()
    }

    /**
     * Adjust frequency value dynamically
     */
    fun updateFrequency(freq: Float) {
        frequency = freq
    }

    fun updateSpeaking(isSpeaking: Boolean){
        isStraightLine = !isSpeaking
    }

    /**
     * Adjust the phase shift applied on each frame
     */
    fun updateSpeed(phase: Float) {
        phaseShift = phase
    }

    var mPaintColor: Paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.ab_blue)
    }
    private val path = Path()
}
