/*
 * Collects a flow of role lists through SchoolSettingsCollector, so the given collector receives
 * one settings list per role list; invoking suspends until the source completes.
 */
package login.screens.edit_user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSettings
import model.UserRole

class SchoolSettingsTransform(private val source: Flow<List<UserRole>>) {
    suspend operator fun invoke(collector: FlowCollector<List<SchoolSettings>>) = source.collect(
        SchoolSettingsCollector(collector)
    )
}
