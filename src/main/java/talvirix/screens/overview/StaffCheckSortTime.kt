package talvirix.screens.overview

import java.time.LocalTime

import talvirix.model.StaffCheckData

/**
 * The sorting function used when arranging the staff data based on their check-in or
 * check-out time.
 *
 * For staff who are currently checked in, choose the expected check out time. For staff who
 * have no check-in data yet, choose the expected check in time. Everyone else goes last
 */
internal object StaffCheckSortTime: ((StaffCheckData) -> Comparable<*>) {
    override fun invoke(data: StaffCheckData): Comparable<*> {
        return when {
            // Checked-in staff are keyed on expected end time. A missing day falls back to 23:59.
            data.latestLog?.isCheckedIn == true -> data.day?.endLocalTime ?: LocalTime.of(23, 59)
            // Only reached when not checked in, so that staff is keyed on expected start time.
            !data.hasCheckinData -> data.day?.startLocalTime ?: LocalTime.of(23, 59)
            else -> Int.MAX_VALUE
        }
    }

}
