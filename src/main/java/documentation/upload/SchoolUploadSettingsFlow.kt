/*
 * Turns a flow of schools into a flow of upload settings: each collect runs the source through a
 * new UploadSettingsCollector, so every school is fetched if needed and converted before it
 * reaches the downstream collector.
 */
package documentation.upload

import android.app.Application
import documentation.models.UploadSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class SchoolUploadSettingsFlow(
    private val flow: Flow<SchoolSubClass>,
    private val application: Application
) : Flow<UploadSettings> {
    override suspend fun collect(collector: FlowCollector<UploadSettings>) {
        flow.collect(UploadSettingsCollector(collector, application))
    }
}
