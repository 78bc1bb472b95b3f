package login.screens.edit_user

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect runs source through a new HasTextCollector, which emits the Boolean downstream.
 */
class HasTextFlow(private val source: Flow<String?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        source.collect(HasTextCollector(collector))
    }
}
