/*
 * Runs for one chosen year. It first loads the current role, then sends pushes for the weeks of
 * the edited range that fall in that year. If the role lookup fails, it shows the stored
 * ParseException and resets the progress button.
 */
package schedule

import android.content.Context

import androidx.core.content.ContextCompat

import com.parse.ParseException

import java.util.Calendar

import se.weltalor.android.tyra.R

import user_role.RealmController

internal class EditWeeksSchedulePerformSaveCancelListener(
  private val outer: EditWeeksScheduleKotlin, private val e: ParseException)
  : (Int?) -> Unit
{
  override fun invoke(year: Int?) {
    // A null year does nothing.
    year?.let {
      RealmController.getCurrent(outer.requireContext(), outer.mDestType, outer.kidObjId) { role, error ->
        if (error == null) {
          var startW = outer.startWeek
          var endW = outer.endWeek
          val startY = outer.startYear
          // A year after the start year is sent from its first week; a start year before the end
          // year runs to its last week
          if (startY!= year) {
            startW = 1
          } else if (outer.endYear != year) {
            val cal = Calendar.getInstance(outer.sweden)
            cal.set(Calendar.YEAR, year)
            // The week count comes from a calendar built with outer.sweden, so it is 52 or 53
            // depending on the year.
            endW = cal.getActualMaximum(Calendar.WEEK_OF_YEAR)
          }
          // The year is passed as both start and end year, so each call covers one year only.
          Helper.Parent.sendPushMany(outer.requireContext(),
            outer.kidObjId, outer.kidName, outer.kidDepID, startW, endW, year, year, role)
        } else {
          // The message comes from the constructor's ParseException, not from the role lookup's
          // error.
          outer.showSnack(Helper.getErrorMsg(outer.activity as Context, e),
            ContextCompat.getColor(outer.requireContext(), R.color.red_check_out_picker_color))
          outer.mProgActionButton.progress = 0
        }

      }
    }
  }
}
