package events.shared.select_calendar_dialog

import events.models.TimeSpan

/**
 * Orders by start, breaking ties by end; identical spans compare equal.
 */
private val timeSpanComparator: Comparator<TimeSpan> = compareBy(TimeSpan::start) then compareBy(TimeSpan::end)
