/*
 * Holds one week's lock state plus its per-day states and moves them through a Parcel. The
 * secondary constructor reads year, nr, a day count, each StateDay, then the state name, in the
 * same order writeToParcel writes them. Day lookups fall back to FREE when no day exists.
 */
package model

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import enums.LockedState

data class StateWeek(
    val year: Int,
    val nr: Int,
    val days: List<StateDay>,
    var state: LockedState = LockedState.FREE
) : Parcelable {

    /**
     * An index outside the list, such as 7 for a five-day list, gives FREE instead of throwing.
     */
    fun getDayState(dayInWeek: Int) =
        days.getOrNull(dayInWeek)?.state ?: LockedState.FREE

    fun getDaysState() = days.map { it.state }

    val hasState: Boolean get() = state != LockedState.FREE || hasStateDays

    val hasStateDays: Boolean get() = days.any { it.hasState }

    /**
     * An empty days list gives zero distinct states, so this returns false.
     */
    fun getAllDaysHaveSameState() = days.map { it.state }.distinct().size == 1

    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        mutableListOf<StateDay>().apply {
            val size = parcel.readInt()
            (0 until size).forEach { _ ->
                add(parcelableCreator<StateDay>().createFromParcel(parcel))
            }
        },
        LockedState.valueOf(parcel.readString()!!)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(year)
        parcel.writeInt(nr)
        // The count goes first so the reader knows how many StateDay entries follow.
        parcel.writeInt(days.size)
        days.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(state.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StateWeek> {
        override fun createFromParcel(parcel: Parcel) = StateWeek(parcel)
        override fun newArray(size: Int) = arrayOfNulls<StateWeek?>(size)
    }
}
