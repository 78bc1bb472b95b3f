/*
 * Forwards a chosen day and pick-up straight to the receiver's updateSelectedPickUp, as a plain
 * function value.
 */
package schedule

import check_in_out.UserInterface

internal class EditWeekScheduleShowDialogCallback(private val receiver: EditWeekScheduleKotlin) : (Int, UserInterface) -> Unit {
  override fun invoke(day: Int, pickUp: UserInterface) = receiver.updateSelectedPickUp(day, pickUp)
}
