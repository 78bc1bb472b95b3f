/*
 * Writes the kid's pickup time to the debug log, null included.
 */
package check_in_out.checking_dialog

import check_in_out.Kid
import timber.log.Timber

fun logPickupTime(kid: Kid) {
    Timber.d("Time: ${kid.timeToPickup}")
}
