/*
 * Parcelable, serializable counts of attendance replies and messages; two fields use snake_case
 * keys, and any missing count defaults to zero.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class StatusSummary(
    val attending : Int = 0,
    @SerialName("not_attending") val notAttending : Int = 0,
    @SerialName("not_replied") val notReplied: Int = 0,
    val messages : Int = 0
): Parcelable
