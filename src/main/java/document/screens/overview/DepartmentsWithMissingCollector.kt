/*
 * Adds one trailing Department, built with a null first argument and the personel_missing_dep
 * label, to each incoming list before forwarding it.
 */
package document.screens.overview

import android.content.Context

import kotlinx.coroutines.flow.FlowCollector

import model.Department

import se.weltalor.android.tyra.R

class DepartmentsWithMissingCollector<T>(
    private val collector: FlowCollector<List<Department>>,
    private val context: Context
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // An empty input list still emits a one-element list holding only that added entry.
        val data = (value as List<Department>) + Department(
            null,
            context.getString(R.string.personel_missing_dep)
        )
        collector.emit(data)
    }
}
