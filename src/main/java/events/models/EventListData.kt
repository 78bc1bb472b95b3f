/*
 * Event list payload that works with kotlinx.serialization and Android parcels; absent fields fall
 * back to an empty list or null.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
data class EventListData(
    val events: List<EventListItemData> = emptyList(),
    val bookings: Bookings? = null
) : Parcelable {
    @Parcelize
    @Serializable
    data class Bookings(
        val me: List<String>? = null,
        val others: List<String>? = null
    ) : Parcelable
}
