/*
 * Holds parcelable date-selection flags (repeat, multi-select, seven-day calendar, edit mode),
 * each with a default.
 */
package events.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class SelectDatesUiState(
    val isRepeat: Boolean = false,
    val isSelectMultiple: Boolean = false,
    val isSevenDayCalendar: Boolean = true,
    val isEditMode: Boolean = false,
) :
    Parcelable
