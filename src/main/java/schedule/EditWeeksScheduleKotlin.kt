/*
 * Adds a Monday-to-Friday pickup person to the inherited multi-week editor. setWeeks takes the
 * department id and state weeks from the bundle, and loadWeek fills the calendars and pickups from
 * a parcelled Week. onViewCreated builds three view lists that line up by index with
 * dayPickupString. Tapping an avatar opens PickupDialog, whose callback updateSelectedPickUp
 * rewrites that day's slot. saveWeeks then sends a copy of the slots with the state weeks, and
 * goBack broadcasts the saved week span before leaving.
 */
package schedule

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import check_in_out.UserInterface
import com.parse.ParseException
import com.parse.ParseImageView
import com.squareup.picasso.Picasso
import custom.CircleTransform
import dialogs.PickupDialog

import java.util.Calendar

import model.DestType
import model.StateWeeks

import org.joda.time.LocalDate

import se.weltalor.android.tyra.R

import util.hasImage
import util.initials

/**
 * Several weeks of a child's times: the staff multi-week editor, with the child's own week data,
 * who picks the child up each day, and the state weeks that decide which weeks may be written.
 */
class EditWeeksScheduleKotlin : lansatro.EditWeeksPersScheduleKotlin() {

  internal var kidDepID: String? = null
  private var mStateWeeks: StateWeeks? = null
  private var mPickupDialog: PickupDialog? = null
  /** Per day (0 = Monday): the one picking up, with the views that show it. */
  private val dayPickupString = arrayOfNulls<String>(5)
  /**
   * Filled only in onViewCreated, in Monday-to-Friday order, so index i here matches
   * dayPickupString[i] and weekday[i]; reading them before the view exists throws
   * IndexOutOfBoundsException.
   */
  private val dayPickup = ArrayList<ParseImageView>()
  private val dayPickupBorder = ArrayList<ImageView>()
  private val dayPickupInitials = ArrayList<TextView>()

  override fun setWeeks(b: Bundle, now: LocalDate) {
    super.setWeeks(b, now)
    kidDepID = b.getString(ID_DEP_OF_KID)
    mStateWeeks = b.getParcelable(STATE_WEEKS)
  }

  override fun overview() {
    // The fifth argument is true from week 27 on: week 30 gives true, week 26 gives false.
    Helper.Parent.overview(getActivity(), kidObjId, thisYear, mWeekNumber, mWeekNumber > 26, mDestType)
  }

  override val weekAction = "schedule_week"

  override fun weekSchedule() {
    Helper.Parent.weekSchedule(getActivity(), kidObjId, thisYear, weekNumber, null, mDestType)
  }

  override fun loadWeek(extras: Bundle?): Boolean {
    // A missing parcel or a year of zero or less rejects the bundle; a week lacking starts or ends
    // is still accepted but changes no view.
    val schedule = extras?.getParcelable<Week>("schedule.data") ?: return false
    if (schedule.year <= 0) return false
    if (schedule.starts != null && schedule.ends != null) {
      loadCalendars(schedule.starts!!, schedule.ends!!)
      loadPickups(schedule.pickup, schedule.url)
      updateInterface()
    }
    return true
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    listOf(R.id.mon, R.id.tue, R.id.wed, R.id.thu, R.id.fri).forEachIndexed { dayIndex, id ->
      val day = view.findViewById<View>(id)
      dayPickup.add(day.findViewById(R.id.pickup))
      dayPickupBorder.add(day.findViewById<ImageView>(R.id.border_pickup).also { it.visibility = View.VISIBLE })
      dayPickupInitials.add(day.findViewById(R.id.pickup_initials))
      // The pickup avatar opens the list of the child's guardians and contacts for that day.
      dayPickup[dayIndex].setOnClickListener {
        setSaveEnabled(true)
        hideAllPickers()
        // A day marked free gets its free mark cleared before a pickup is chosen, since
        // loadPickups stores no pickup for free days.
        if (weekday[dayIndex].frees != null) {
          weekday[dayIndex].frees = null
          // toggleDayFree takes the day index plus two, so Monday (0) passes 2 and Friday (4)
          // passes 6.
          toggleDayFree(dayIndex + 2)
        }
        showDialog(getDayNameForIndex(dayIndex), dayIndex, dayPickupString[dayIndex])
      }
    }
  }

  override val goBack = Runnable {
    val intent = Intent()
    intent.action = ScheduleParentFragment.EDIT_WEEKS_SAVED
    intent.putExtra(ScheduleParentFragment.SAVED_WEEKS_START, startWeek)
    intent.putExtra(ScheduleParentFragment.SAVED_WEEKS_END, endWeek)
    // The broadcast goes out before onBackPressed, while requireActivity still has an activity to
    // return.
    LocalBroadcastManager.getInstance(requireActivity().baseContext).sendBroadcast(intent)
    requireActivity().onBackPressed()
  }

  override fun saveWeeks(starts: Array<Calendar?>, ends: Array<Calendar?>, frees: Array<String?>, callback: (Boolean, ParseException?) -> Unit) {
    // copyOf hands the save a separate array, so pickups changed while the save runs do not alter
    // what is written.
    Helper.Parent.saveWeeks(
        getActivity(), kidObjId, kidName, kidDep, kidDepID, startYear, startWeek, endYear,
        endWeek, frequencyVal + 1, starts, ends, frees, dayPickupString.copyOf(), mDestType, mStateWeeks, callback
    )
  }

  /**
   * Shows the stored pickup persons of the loaded week: their pictures when known, otherwise the
   * blank avatar.
   */
  private fun loadPickups(pickups: Array<String?>?, urls: Array<String?>?) {
    for (i in weekday.indices) {
      val pickup = pickups?.getOrNull(i)
      // The text "null", a missing entry and a free day all count as no pickup; that day's avatar
      // and initials are left as they are.
      if (pickup == null || pickup == "null" || weekday[i].frees != null) {
        dayPickupString[i] = null
        continue
      }
      dayPickupString[i] = pickup
      val url = urls?.getOrNull(i)
      // With a blank url the pickup id is still kept, but the avatar keeps its current image.
      if (!url.isNullOrBlank()) {
        Picasso.get().load(url)
            .placeholder(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(dayPickup[i])
        dayPickupInitials[i].text = ""
      }
    }
  }

  private fun showDialog(dayString: String, day: Int, pickupString: String?) {
    // Without the child's object id no dialog is shown.
    val kidId = kidObjId ?: return
    // The dialog gets the day's current pickup id and reports the choice through
    // updateSelectedPickUp.
    mPickupDialog = PickupDialog.newInstance(dayString, day, kidId, pickupString, ::updateSelectedPickUp, mDestType)
    mPickupDialog?.show(parentFragmentManager, PICKUP_DIALOG_TAG)
  }

  /**
   * Sets, or with null clears, who picks the child up on the given weekday (0 = Monday).
   */
  internal fun updateSelectedPickUp(selWeekday: Int, pickupContact: UserInterface?) {
    pickupContact?.let {
      Picasso.get().load(pickupContact.thumbImage)
          .placeholder(R.drawable.temp_placeholder_round)
          .transform(CircleTransform())
          .into(dayPickup[selWeekday])
      // Initials show only when the contact has no image, so they never overlay a picture.
      dayPickupInitials[selWeekday].text = if (pickupContact.hasImage) "" else pickupContact.initials
      dayPickupString[selWeekday] = pickupContact.urId
      // Both branches hide the border, so a cleared day also loses it.
      dayPickupBorder[selWeekday].visibility = View.INVISIBLE
    } ?: run {
      dayPickupBorder[selWeekday].visibility = View.INVISIBLE
      dayPickupInitials[selWeekday].text = ""
      dayPickupString[selWeekday] = null
      Picasso.get().load(R.drawable.blank_user_small_round)
          .transform(CircleTransform())
          .into(dayPickup[selWeekday])
    }
    // Any change, including clearing, counts as unsaved and refreshes the interface.
    setSaveEnabled(true)
    updateInterface()
  }

  companion object StaticObjects {
    private const val ID_DEP_OF_KID = "kid_dep_id"

    private const val STATE_WEEKS = "state_weeks"

    private const val PICKUP_DIALOG_TAG = "EditWeeksScheduleKotlin.PICKUP_DIALOG"

    /**
     * YEAR is not put into the arguments, so onCreate falls back to the current week-based year. The
     * state list decides which weeks may be written.
     */
    @JvmStatic
    fun newInstance(childId: String, kidName: String, kidDep: String, kidDepId: String?, stateWeeks: StateWeeks?, destType: DestType?): EditWeeksScheduleKotlin {
      val f = EditWeeksScheduleKotlin()
      val args = Bundle().apply {
        // ID_DEP_OF_KID and STATE_WEEKS are the same keys setWeeks reads back.
        putString(OBJ_ID_OF_KID, childId)
        putString(NAME_OF_KID, kidName)
        putString(DEP_OF_KID, kidDep)
        putString(ID_DEP_OF_KID, kidDepId)
        putParcelable(STATE_WEEKS, stateWeeks)
        putParcelable(DEST_TYPE, destType)
      }
      f.arguments = args
      return f
    }
  }
}
