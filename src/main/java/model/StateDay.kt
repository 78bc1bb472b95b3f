/*
 * Holds a parcelable day made of a Joda date, a weekday index and a lock state; `hasState` is true
 * for any state except `FREE`.
 */
package model

import android.os.Parcelable

import enums.LockedState

import kotlinx.parcelize.Parcelize

import org.joda.time.LocalDate

@Parcelize
data class StateDay(val date: LocalDate,
                    val dayInWeek: Int,
                    var state: LockedState = LockedState.FREE,
                    val dynamicallyLocked: Boolean = false) : Parcelable {
    val hasState: Boolean
        get() = state != LockedState.FREE
}
