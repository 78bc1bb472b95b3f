package check_in_out.checking_dialog

import android.content.Context
import check_in_out.Kid
import model.Schedule
import java.time.LocalDate

/**
 * we can attempt to assign who will pick up the child.
 */
suspend fun KidCheckInOutViewModel.assignPickupWho(
    context: Context,
    kid: Kid, schedule: Schedule?
): Kid {
    // Keeps an already chosen pickup person; without a schedule nothing can be assigned.
    if (kid.pickupWho != null || schedule == null) return kid
    val today = LocalDate.now()
    kid.pickupWho = schedule.getDayPickUp(context, today)?.let { arrayListOf(it) }
    pickUp.value = kid.pickupWho?.firstOrNull()
    return kid
}
