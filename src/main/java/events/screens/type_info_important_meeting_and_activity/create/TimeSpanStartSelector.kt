/*
 * Property reference to a TimeSpan's start, usable as a selector function.
 */
package events.screens.type_info_important_meeting_and_activity.create

import events.models.TimeSpan

internal val TimeSpanStartSelector = TimeSpan::start
