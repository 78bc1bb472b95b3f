/*
 * Adapts a flow of school sub-classes into a flow of upload settings: each collect subscribes to
 * the source and hands every value to an UploadSettingsCollector that wraps the downstream
 * collector and context.
 */
package events.screens.type_info_important_meeting_and_activity.create

import android.content.Context

import documentation.models.UploadSettings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import model.SchoolSubClass

class UploadSettingsFlow(private val source: Flow<SchoolSubClass>, private val context: Context) : Flow<UploadSettings> {
    /**
     * Settings are rebuilt for every sub-class emitted, once per collect.
     */
    override suspend fun collect(collector: FlowCollector<UploadSettings>) {
        source.collect(UploadSettingsCollector<SchoolSubClass>(collector, context))
    }
}
