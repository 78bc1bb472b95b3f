package talvirix.screens.overview

import talvirix.model.StaffCheckData

/**
 * Function to help with ranking of checked in staff so that those not checked in must be
 * at the bottom of the list of staff entries
 */
internal object StaffCheckCheckedInRank: ((StaffCheckData) -> Comparable<*>) {
    /**
     * Checked in is 0, checked out 1, and no log Int.MAX_VALUE, so staff without logs sort last.
     */
    override fun invoke(data: StaffCheckData): Int {
        return when {
            data.latestLog?.isCheckedIn == true -> 0
            data.latestLog?.isCheckedIn == false -> 1
            else -> Int.MAX_VALUE
        }
    }
}
