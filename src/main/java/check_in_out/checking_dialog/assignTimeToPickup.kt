/*
 * Fills a missing pickup time from the day's end time when the day has times.
 */
package check_in_out.checking_dialog

import check_in_out.Kid
import custom.Day

fun assignTimeToPickup(kid: Kid, day: Day?): Kid {
    if (day != null && day.hasTimes() && kid.timeToPickup == null) {
        kid.timeToPickup = day.endTime
    }
    return kid
}
