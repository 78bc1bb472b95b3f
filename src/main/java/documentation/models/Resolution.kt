/*
 * Width-height pair that is parcelable, serializable and ordered by width, then height. It also
 * provides an aspect ratio and proportional rescaling to fit a bounding size.
 */
package documentation.models

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import kotlin.math.roundToInt

data class Resolution(
    val width: Int = 0,
    val height: Int = 0,
) : Parcelable, Serializable, Comparable<Resolution> {
    /**
     * Uses float division, so a zero height yields infinity or NaN instead of throwing.
     */
    val ratio: Float get() = width.toFloat() / height.toFloat()

    /**
     * Takes the smaller per-axis factor, so the result fits inside the target and keeps the ratio.
     * For example, 2000x1000 into 1000x1000 uses 0.5 and gives 1000x500. A larger target gives a
     * factor above 1 and enlarges.
     */
    fun scaleDown(resolution: Resolution, evenOut: Boolean = false): Resolution {
        val scale = minOf(
            resolution.width.toDouble() / width,
            resolution.height.toDouble() / height
        )

        val (width, height) = listOf(
            (width * scale).toInt(),
            (height * scale).toInt()
        ).map { int ->
            when {
                // Rounds each truncated side to the nearest even number: 721 becomes 722, because
                // 360.5 rounds up to 361.
                evenOut -> (int.toFloat() / 2).roundToInt() * 2
                else -> int
            }
        }

        return Resolution(width, height)
    }

    override fun compareTo(other: Resolution): Int = comparator.compare(this, other)

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(width)
        out.writeInt(height)
    }

    companion object {
        val comparator = compareBy(Resolution::width, Resolution::height)

        @JvmField
        val CREATOR = object : Parcelable.Creator<Resolution> {
            override fun createFromParcel(parcel: Parcel): Resolution =
                Resolution(parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int): Array<Resolution?> = arrayOfNulls(size)
        }
    }
}
