/*
 * Emits true for a UserRole only when it is staff, not a superuser, and read-only for NOTES; other
 * types fail the cast.
 */
package notes.screens.view

import kotlinx.coroutines.flow.FlowCollector
import model.IsReadOnly
import model.UserRole

class IsReadOnlyCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
       return collector.emit(!(value as UserRole).isSuperUser && value.isStaff && value.isReadOnly(IsReadOnly.NOTES))
    }
}
