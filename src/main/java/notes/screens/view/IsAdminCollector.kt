/*
 * Turns each upstream UserRole into true when its roleType is 500 or more; any other type throws
 * at the cast.
 */
package notes.screens.view

import kotlinx.coroutines.flow.FlowCollector
import model.UserRole

class IsAdminCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
       return collector.emit((value as UserRole).roleType >= 500)
    }
}
