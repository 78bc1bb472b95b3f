/*
 * Receives schools, fetches each one if needed, builds UploadSettings from the fetched school and
 * the application, and emits the result downstream, one setting per school and in the same order.
 */
package documentation.upload

import android.app.Application
import documentation.models.UploadSettings
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class UploadSettingsCollector(
    private val collector: FlowCollector<UploadSettings>,
    private val application: Application
) : FlowCollector<SchoolSubClass> {
    override suspend fun emit(value: SchoolSubClass) {
        val ssc: SchoolSubClass = value.fetchIfNeeded()
        val uploadSettings = UploadSettings.from(application, ssc)
        collector.emit(uploadSettings)
    }
}
