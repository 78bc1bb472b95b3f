package notes.screens.overview

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import model.IsReadOnly
import model.UserRole

/**
 * ReadOnlyNotesFlow
 *
 * Wrap user role in order to emit only updates in read only status of notes
 *
 * @property source Source flow of the user role
 */
class ReadOnlyNotesFlow(val source:Flow<UserRole>):Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect{
            // Super users are never read-only, and non-staff always emit false, so only restricted
            // staff get true.
            role -> collector.emit(!role.isSuperUser && role.isStaff && role.isReadOnly(IsReadOnly.NOTES))
        }
    }
}
