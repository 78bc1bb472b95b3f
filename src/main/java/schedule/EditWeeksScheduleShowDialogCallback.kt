/*
 * Passes each selected day and pick-up through unchanged to the receiver's updateSelectedPickUp
 * method.
 */
package schedule

import check_in_out.UserInterface

internal class EditWeeksScheduleShowDialogCallback(private val receiver: EditWeeksScheduleKotlin) : (Int, UserInterface) -> Unit {
  override fun invoke(day: Int, pickUp: UserInterface) = receiver.updateSelectedPickUp(day, pickUp)
}
