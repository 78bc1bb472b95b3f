/*
 * Maps a school-subclass flow to upload settings. Each collect call starts the upstream flow once
 * and hands the shared context to a new UploadSettingsCollector, which emits one settings value
 * per school.
 */
package events.shared.subscribe_to_calendar

import android.content.Context
import documentation.models.UploadSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class UploadSettingsFlow(private val flow: Flow<SchoolSubClass>, private val context: Context) : Flow<UploadSettings> {
    override suspend fun collect(collector: FlowCollector<UploadSettings>) {
        flow.collect(UploadSettingsCollector(collector, context))
    }
}
