/*
 * Exposes a container flow as a Boolean flow, and each collection runs upstream values through
 * SortingAllowedCollector, which asks the view model once per value.
 */
package document.screens.overview

import document.models.DocumentContainer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SortingAllowedFlow(
    private val flow: Flow<DocumentContainer?>,
    private val model: DocumentsOverviewViewModel
): Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(SortingAllowedCollector(collector, model))
    }

}
