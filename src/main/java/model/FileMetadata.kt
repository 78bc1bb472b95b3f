/*
 * Holds optional resolution and duration for a file, usable both with kotlinx.serialization and as
 * an Android Parcelable. Each nullable field goes into the parcel as a presence flag, 0 for absent
 * and 1 for present, followed by the value when it is present. The Creator reads flags and values
 * back in the same order.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import java.time.Duration
import kotlinx.serialization.Serializable

/**
 * Metadata of a file: its resolution and, for media with a length, its duration.
 */
@Serializable
data class FileMetadata(
	val resolutionHeight: Int? = null,
	val resolutionWidth: Int? = null,
	val durationInMs: Int? = null,
) : Parcelable {

	/**
	 * Derived from durationInMs, so 1500 ms gives a Duration of 1.5 seconds; null when no duration
	 * is set.
	 */
	val duration: Duration?
		get() = durationInMs?.toLong()?.let { Duration.ofMillis(it) }

	override fun describeContents() = 0
	override fun writeToParcel(out: Parcel, flags: Int) {
		if (resolutionHeight == null) out.writeInt(0)
		else {
			out.writeInt(1)
			out.writeInt(resolutionHeight)
		}
		if (resolutionWidth == null) out.writeInt(0)
		else {
			out.writeInt(1)
			out.writeInt(resolutionWidth)
		}
		if (durationInMs == null) out.writeInt(0)
		else {
			out.writeInt(1)
			out.writeInt(durationInMs)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FileMetadata> = Creator()
	}

	class Creator : Parcelable.Creator<FileMetadata> {
		override fun createFromParcel(parcel: Parcel) = FileMetadata(
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
			if (parcel.readInt() == 0) null else parcel.readInt(),
		)
		override fun newArray(size: Int): Array<FileMetadata?> = arrayOfNulls(size)
	}
}
