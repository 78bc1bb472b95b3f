/*
 * Pairs one event item with a selection flag so both are parcelled together.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class EventListItemDataSelectable(val eventListItemData: EventListItemData, val isSelected: Boolean) : Parcelable
