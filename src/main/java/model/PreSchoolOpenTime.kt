/*
 * Holds an optional start and end opening time that can be passed between Android components.
 */
package model

import android.os.Parcelable

import java.time.LocalTime

import kotlinx.parcelize.Parcelize

@Parcelize data class PreSchoolOpenTime(val start: LocalTime?, val end: LocalTime?): Parcelable
