/*
 * Adapts a collector of school settings so it accepts lists of user roles, emitting one settings
 * list per role list after fetching as needed.
 */
package login.screens.edit_user

import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSettings
import model.UserRole

import util.fetchAsNeeded

class SchoolSettingsCollector(
    private val collector: FlowCollector<List<SchoolSettings>>,
    ) : FlowCollector<List<UserRole>> {
    override suspend fun emit(value: List<UserRole>) {
        collector.emit(
            value.mapNotNull {
                // Roles whose school sub class has null settings are dropped, so the output list
                // can be shorter than the input.
                it.schoolSubClass.fetchAsNeeded().settings?.fetchAsNeeded()
            }
        )

    }
}
