/*
 * For each incoming role, fetches the school and its settings as needed and emits one pair
 * downstream. The first value says whether absence locking applies, the second whether report-back
 * is shown.
 */
package absence.screens.child

import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSettings
import model.SchoolSubClass
import model.UserRole
import util.fetchAsNeeded

internal class AbsenceChildViewModelSettingsCollector(private val downstream: FlowCollector<Pair<Boolean, Boolean>>) :
    FlowCollector<UserRole> {

    override suspend fun emit(value: UserRole) {
        val role = value
        val schoolSubClass: SchoolSubClass = role.schoolSubClass.fetchAsNeeded()
        val settings: SchoolSettings? = schoolSubClass.settings?.fetchAsNeeded()
        // Without school settings: locking enabled, no report back
        val settingsPair = settings?.let {
            // Example: noAbsenceLocking false and hasAbsenceReportBack true give (true, false) for
            // staff and (true, true) otherwise.
            !it.noAbsenceLocking to (it.hasAbsenceReportBack && !role.isStaff)
        } ?: (true to false)
        downstream.emit(settingsPair)
    }
}
