/*
 * Unwraps each incoming value, expected to be a ParseWrapperKotlin, and forwards its data
 * downstream. The data may be null.
 */
package events.shared.specific

import base_data.AllUserRolesData
import kotlinx.coroutines.flow.FlowCollector
import model.ParseWrapperKotlin

class AllUserRolesDataCollector<T>(
    private val downstream: FlowCollector<AllUserRolesData?>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        @Suppress("UNCHECKED_CAST")
        downstream.emit((value as ParseWrapperKotlin<AllUserRolesData>).data)
    }
}
