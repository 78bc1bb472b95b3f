/*
 * Forwards each requestKey and Bundle to handleDeleteEventsDialogResult on the receiver cast to
 * EventsCalendarListFragment; other types throw.
 */
package events.screens.calendar_list_view

import android.os.Bundle

internal class HandleDeleteEventsDialogResult(private val receiver: Any?) : Function2<String, Bundle, kotlin.Unit> {
  override fun invoke(
    requestKey: String,
    args: Bundle
  ) = (receiver as EventsCalendarListFragment).handleDeleteEventsDialogResult(
    requestKey,
    args
  )
}
