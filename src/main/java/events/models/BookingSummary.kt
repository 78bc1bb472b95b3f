/*
 * Holds five integer counts that are decoded from JSON and can be passed between Android
 * components as a Parcelable.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every count defaults to zero, so JSON missing any key still decodes; multiword keys arrive in
 * snake_case.
 */
@Parcelize
@Serializable
data class BookingSummary(
    val attending: Int = 0,
    @SerialName("free_times")
    val freeTimes: Int = 0,
    @SerialName("not_attending")
    val notAttending: Int = 0,
    @SerialName("not_replied")
    val notReplied: Int = 0,
    val messages: Int = 0
) : Parcelable
