/*
 * Collects a String flow, storing each emitted value through UploadViewModel.setContent, in order.
 */
package documentation.upload

import kotlinx.coroutines.flow.FlowCollector

class UploadContentCollector(private val model: UploadViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        model.setContent(value)
    }
}
