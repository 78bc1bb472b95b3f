/*
 * Maps event type names to drawable and color resources, trims text to an approximate display
 * width with a trailing ellipsis, and finds list positions by date. textWidth supplies the width
 * estimate that ellipsize relies on, and minusTwoMonths does the arithmetic for
 * getLastDateForSpan. Both position finders return the first matching index and fall back to 0
 * when nothing matches.
 */
package event

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import events.models.EventInterface
import java.util.Date
import model.Event
import se.weltalor.android.tyra.R
import user_role.RealmController
import util.toDate

/**
 * Matches every character not counted as thin, so removing these matches leaves only the thin
 * characters.
 */
private const val NON_THIN = "[^iIl1\\.,']"

@DrawableRes
fun checkType(type: String?): Int {
    // Null or unknown types keep this pink default, which is the same drawable used for
    // "Föräldraförening".
    @DrawableRes var id = R.drawable.pink_circle
    when (type) {
        "Nyheter" -> id = R.drawable.blue_circle
        "Personal" -> id = R.drawable.e_green_circle
        "Föräldraförening" -> id = R.drawable.pink_circle
        "Föräldramöte" -> id = R.drawable.orange_circle
        "Studiedagar" -> id = R.drawable.red_circle
        "Övrigt" -> id = R.drawable.purple_circle
    }
    return id
}

@ColorRes
fun getCheckTypeColor(type: String?): Int {
    var color: Int = R.color.event_type_news // default is "Nyheter"
    when (type) {
        "Studiedagar" -> color = R.color.event_type_study_days
        "Personal" -> color = R.color.event_type_staff_only
        "Föräldraförening" -> color = R.color.event_type_parent_teacher_assosciation
        "Föräldramöte" -> color = R.color.event_type_parent_teacher_meetings
        "Övrigt" -> color = R.color.event_type_other
    }
    return color

}

fun ellipsize(text: String, max: Int): String {
    if (textWidth(text) <= max) return text

    // Start by chopping off at the word before max
    val end = text.lastIndexOf(' ', max - 3)

    // Just one long word. Chop it off.
    if (end == -1) return (text.substring(0, max - 3) + "...")

    // Step forward as long as textWidth allows.
    var oldEnd: Int = 0
    var newEnd = end
    // Each pass extends the candidate to the next space, or to the end of the text, and stops once
    // the prefix plus "..." is no longer under max; oldEnd then holds the last boundary that still
    // fit.
    do {
        oldEnd = newEnd
        newEnd = text.indexOf(' ', oldEnd + 1)
        if (newEnd == -1) newEnd = text.length
        val newText = text.substring(0, newEnd) + "..."
    } while (textWidth(newText) < max)

    return (text.substring(0, oldEnd) + "...")
}

private fun textWidth(str: String): Int {
    // Thin characters count as half width, rounded down: "Hill" has 4 characters, 3 of them thin,
    // so its width is 4 - 3/2 = 3.
    return str.length - str.replace(NON_THIN.toRegex(), "").length / 2
}

fun getLastDateForSpan(dateOfLastItem: Date?): Date {
    // A null date falls back to the current time.
    val last = dateOfLastItem ?: Date()
    val d = Date()
    d.time = minusTwoMonths(last)
    return d
}

private fun minusTwoMonths(date: Date): Long {
    // 5184000000 ms is 60 days.
    return date.time - 5184000000 // 2 months ago
}

fun getPositionFromDate(data: List<Event>, mDateOfLastItem: Date): Int {
    var result = -1
    for ((index, active) in data.withIndex()) {
        // Date equality compares exact milliseconds, so a date that differs by any amount does not
        // match.
        if (active.date == mDateOfLastItem) {
            result = index
            break
        }
    }

    // if, for some reason, where not able to find same date, we just return 0
    if (result < 0) result = 0
    return result
}

fun getPositionFromTimeSpan(data: List<EventInterface>, mDateOfLastItem: Date): Int {
    var result = -1
    for ((index, event) in data.withIndex()) {
        // An item with no time span or no start gets null here, which never equals the non-null
        // target date.
        val date = if (event.timeSpan != null && event.timeSpan!!.startAt != null) event.timeSpan!!.startAt!!.toDate(RealmController.currentTimeZone) else null
        if (date == mDateOfLastItem) {
            result = index
            break
        }
    }

    // if, for some reason, where not able to find same date, we just return 0
    if (result < 0) result = 0
    return result
}
