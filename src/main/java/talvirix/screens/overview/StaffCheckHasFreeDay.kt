package talvirix.screens.overview

import talvirix.model.StaffCheckData

/**
 * Function to rank the staff entries by whether their day is a free day
 */
internal object StaffCheckHasFreeDay: ((StaffCheckData) -> Comparable<*>) {
    override fun invoke(data: StaffCheckData): Comparable<*> {
        // false sorts before true, so a missing day counts as a working day.
        return data.day?.isFree ?: false
    }
}
