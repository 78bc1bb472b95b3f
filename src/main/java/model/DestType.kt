/*
 * Parcelable bundle of optional school fields, a destination code that defaults to -1, and a push
 * flag that defaults to false.
 */
package model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DestType(
        val schoolObjId : String? = null,
        val schoolName : String? = null,
        val schoolDisplayName : String? = null,
        val destination: Int? = -1,
        val fromPush : Boolean = false
) : Parcelable
