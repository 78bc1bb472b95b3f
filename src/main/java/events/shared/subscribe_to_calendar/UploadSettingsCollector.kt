/*
 * For each school subclass it receives, loads the record if needed, builds UploadSettings from it
 * and the context, and emits exactly one result downstream.
 */
package events.shared.subscribe_to_calendar

import android.content.Context
import documentation.models.UploadSettings
import kotlinx.coroutines.flow.FlowCollector
import model.SchoolSubClass

class UploadSettingsCollector<T>(private val collector: FlowCollector<UploadSettings>, private val context: Context) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value of any other type throws here.
        val subClass = value as SchoolSubClass

        val school: SchoolSubClass = subClass.fetchIfNeeded()

        val settings = UploadSettings.from(context, school)

        collector.emit(settings)
    }
}
