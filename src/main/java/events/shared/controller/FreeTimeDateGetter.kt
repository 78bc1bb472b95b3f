/*
 * Lets callers write FreeTimeDateGetter[freeTime] to read that FreeTime's date.
 */
package events.shared.controller

import events.models.FreeTime

internal object FreeTimeDateGetter {
    operator fun get(
        freeTime: FreeTime
    ) = freeTime.date
}
