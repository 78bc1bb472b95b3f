/*
 * Holds a sleep observation's editable start and end times, comment and delete flag, and lets it
 * be passed as a Parcelable. When the constructor arguments are omitted, the times and comment are
 * copied from the optional ObservationParseObject. writeToParcel and Creator.createFromParcel must
 * keep the same field order: parse object, start, end, comment, then delete.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalTime
import model.ObservationCommentParseObject
import model.ObservationParseObject

data class ObsSleepData(val parseObject: ObservationParseObject? = null,
                        var start: LocalTime? = parseObject?.sleepStart,
                        var end: LocalTime? = parseObject?.sleepEnd,
                        var comment: String? = parseObject?.comment?.comment,
                        var delete: Boolean = false) : Parcelable {

    /**
     * Reads the comment object from the parse object each time, so edits to the comment string do
     * not change it.
     */
    val parseComment: ObservationCommentParseObject?
        get() = parseObject?.comment

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeParcelable(parseObject, flags)
        writeSerializable(start)
        writeSerializable(end)
        writeString(comment)
        // The Boolean is written as 1 or 0, and any nonzero value reads back as true.
        writeInt((if (delete) 1 else 0))
    }

    class Creator : Parcelable.Creator<ObsSleepData> {
        /**
         * All five values are passed in write order, so the restored fields keep their parcelled
         * values and are not re-read from the parse object.
         */
        override fun createFromParcel(parcel: Parcel): ObsSleepData = ObsSleepData(
                parcel.readParcelable<ObservationParseObject>(ObsSleepData::class.java.classLoader),
                parcel.readSerializable() as LocalTime?,
                parcel.readSerializable() as LocalTime?,
                parcel.readString(),
                parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<ObsSleepData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ObsSleepData> = ObsSleepData.Creator()
    }
}
