package login.screens.edit_user

import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits true downstream when the text is present, false when it is null or blank.
 */
class HasTextCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(!value.isNullOrBlank())
    }
}
