/*
 * Converts each upstream container value into a display-name string and forwards it downstream.
 */
package document.screens.overview

import android.content.Context

import document.models.DocumentContainer

import kotlinx.coroutines.flow.FlowCollector

import se.weltalor.android.tyra.R

class ContainerNameCollector<T>(
    private val collector: FlowCollector<String>,
    private val context: Context,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A null container and a null name both fall back to the tyra_doc_module string resource.
        collector.emit((value as DocumentContainer?)?.name
            ?: context.getString(R.string.tyra_doc_module))
    }
}
