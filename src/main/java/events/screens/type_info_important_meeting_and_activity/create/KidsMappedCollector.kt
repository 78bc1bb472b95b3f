package events.screens.type_info_important_meeting_and_activity.create

import kotlinx.coroutines.flow.FlowCollector
import model.KidSubClassKotlin
import model.ParseWrapperKotlin

@Suppress("UNCHECKED_CAST")
/*
* Emits the kid list held by each wrapper, or an empty list when it holds none.
* */
class KidsMappedCollector<T>(private val collector: FlowCollector<List<KidSubClassKotlin>>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a ParseWrapperKotlin makes this cast throw ClassCastException.
        val result = value as ParseWrapperKotlin<*>
        // List element types are not checked here.
        collector.emit((result.data as List<KidSubClassKotlin>?) ?: listOf())
    }
}
