package events.screens.calendar_list_view

import android.os.Bundle
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Exposes handleFilterDialogResult as a (String, Bundle) callback. The receiver must be an
 * EventsCalendarListFragment.
 */
internal class HandleFilterDialogResult(receiver: Any?) : FunctionReferenceImpl(
  2,
  receiver,
  EventsCalendarListFragment::class.java,
  "handleFilterDialogResult",
  "handleFilterDialogResult(Ljava/lang/String;Landroid/os/Bundle;)V",
  0
), Function2<String, Bundle, kotlin.Unit> {
  override fun invoke(
    p1: String,
    p2: Bundle
  ) = (receiver as EventsCalendarListFragment).handleFilterDialogResult(
    p1,
    p2
  )
}
