package lansatro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.parse.ParseException

import java.util.Calendar

import model.DestType

import org.joda.time.LocalDate

/**
 * One week of a staff member's working times: the multi-week editor fixed to the week it was opened
 * for, so the week range and frequency row is hidden and the week is saved on its own.
 */
class EditWeekPersScheduleKotlin : EditWeeksPersScheduleKotlin() {

  override fun setWeeks(b: Bundle, now: LocalDate) {
    startYear = thisYear
    endYear = thisYear
    mWeekNumber = b.getInt(WEEK_NUM, now.weekOfWeekyear)
    weekNumber = mWeekNumber
    startWeek = mWeekNumber
    endWeek = mWeekNumber
  }

  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup ?, savedInstanceState: Bundle ?): View? {
    val v = super.onCreateView(inflater, container, savedInstanceState)
    binding.multipleWeekTop.visibility = View.GONE
    return v
  }

  override val goBack = Runnable {
    val intent = Intent()
    intent.action = "schedule.pers.EDIT_WEEK_SAVED"
    intent.putExtra("schedule.pers.SAVED_WEEK", weekNumber)
    LocalBroadcastManager.getInstance(requireActivity().baseContext).sendBroadcast(intent)
    requireActivity().onBackPressed()
  }

  override fun saveWeeks(starts: Array<Calendar?>, ends: Array<Calendar?>, frees: Array<String?>, callback: (Boolean, ParseException?) -> Unit) {
    Helper.Parent.saveWeek(
        getActivity(), kidObjId, kidName, kidDep, thisYear, weekNumber,
        starts, ends, frees, mTeacherURID, mDestType, callback
    )
  }

  companion object {
    private const val WEEK_NUM = "week_num"

    /**
     * The week and its year come from the staff member's schedule overview.
     */
    @JvmStatic
    fun newInstance(childId: String, kidName: String, kidDep: String, week: Int, year: Int, teacherUrid: String, destType: DestType?): EditWeekPersScheduleKotlin {
      val f = EditWeekPersScheduleKotlin()
      val args = Bundle().apply {
        putString(OBJ_ID_OF_KID, childId)
        putString(NAME_OF_KID, kidName)
        putString(DEP_OF_KID, kidDep)
        putInt(WEEK_NUM, week)
        putInt(YEAR, year)
        putString(TEACHER_UR_ID, teacherUrid)
        putParcelable(DEST_TYPE, destType)
      }
      f.arguments = args
      return f
    }
  }
}
