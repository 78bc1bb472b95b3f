/*
 * Collects a String flow, passing each emitted title to UploadViewModel.setTitle.
 */
package documentation.upload

import kotlinx.coroutines.flow.FlowCollector

class UploadTitleCollector(private val model: UploadViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        model.setTitle(value)
    }
}
