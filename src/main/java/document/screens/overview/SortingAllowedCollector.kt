/*
 * Maps each nullable container from upstream to the Boolean returned by the view model's
 * sortingAllowed check, then emits it downstream.
 */
package document.screens.overview

import document.models.DocumentContainer

import kotlinx.coroutines.flow.FlowCollector

class SortingAllowedCollector<T>(
    private val collector: FlowCollector<Boolean>,
    private val model: DocumentsOverviewViewModel,
): FlowCollector<T> {

    override suspend fun emit(value: T) {
        collector.emit(model.sortingAllowed((value as DocumentContainer?)))
    }

}
