package lansatro

import android.widget.TextView

import com.google.android.material.button.MaterialButton

import java.util.Calendar

// Holds a day's start, end and free values together with the views that show them
data class WeekDayHelper (var starts: Calendar? = null, var ends: Calendar? = null,
                     var frees: String? = null, var dateLabel: TextView? = null,
                     var dayStart: MaterialButton, var dayEnd: MaterialButton,
                     var dayFree: MaterialButton) {
    /**
     * True only when start, end and free are all null. The bound views are not checked.
     */
    val hasNoData get() = starts == null && ends == null && frees == null
}
