/*
 * Indexing syntax, FreeTimeStartTimeGetter[freeTime], returns the given FreeTime's startTime.
 */
package events.shared.controller

import events.models.FreeTime

internal object FreeTimeStartTimeGetter {
    operator fun get(
        freeTime: FreeTime
    ) = freeTime.startTime
}
