/*
 * Turns each SchoolSubClass emission into UploadSettings built with the held Context, after
 * calling fetchIfNeeded. The cast throws ClassCastException if that call returns another type.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.content.Context

import documentation.models.UploadSettings

import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass

class UploadSettingsCollector<T>(private val collector: FlowCollector<UploadSettings>, val context: Context) : FlowCollector<SchoolSubClass> {
    override suspend fun emit(value: SchoolSubClass) {
        // The downstream collector receives the settings only after fetchIfNeeded returns.
        collector.emit(UploadSettings.from(context, value.fetchIfNeeded() as SchoolSubClass))
    }
}
