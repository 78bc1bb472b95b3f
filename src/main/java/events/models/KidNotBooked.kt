/*
 * Kid entry for the booking overview, serializable with kotlinx and parcelable; optional fields
 * left out take their defaults.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class KidNotBooked(
    val type: String,
    val kidId: String,
    val name: String,
    val departmentName: String? = null,
    val imageUrl: String? = null,
    val reminderSent: Boolean = false,
    val freeTimesAvailable: Boolean = true,
) : BookingOverviewItem, Parcelable {

    /**
     * The item's id is the kidId.
     */
    override val id: String
        get() = kidId
}
