/*
 * Wraps a flow of nullable containers as a flow of names, and each collection subscribes upstream
 * and converts values through ContainerNameCollector.
 */
package document.screens.overview

import android.content.Context

import document.models.DocumentContainer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ContainerNameFlow(
    private val flow: Flow<DocumentContainer?>,
    private val context: Context
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(ContainerNameCollector(collector, context))
    }
}
