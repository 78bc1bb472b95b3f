/*
 * Marks a fixed set of calendar days with a selection drawable and white text. The calendar asks
 * shouldDecorate for each day, and decorate applies the drawable and text colour to the days that
 * match.
 */
package absence

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.style.ForegroundColorSpan
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

class SelectionDecorator(
    var context: Context,
    private val drawable: Drawable,
    dates: List<CalendarDay>?
) : DayViewDecorator {

    /**
     * Copied into a HashSet for fast lookups; a null list means no day is ever decorated.
     */
    private val dates: HashSet<CalendarDay>?

    init {
        this.dates = dates?.let { HashSet(it) }
    }

    override fun shouldDecorate(day: CalendarDay): Boolean {
        return if (dates != null) {
            dates!!.contains(day)
        } else false
    }

    override fun decorate(view: DayViewFacade) {
        view.setSelectionDrawable(drawable)
        view.addSpan(ForegroundColorSpan(Color.WHITE))
    }
}
