/*
 * Lets the user edit one week of a child's schedule. For each of five weekdays they can set a
 * drop-off time and a pick-up time, mark the day free, or choose who collects the child, and then
 * save the week. onResume asks Helper.Parent.weekSchedule for the stored week, and the reply
 * arrives later as a "schedule_week" local broadcast. That broadcast fills the per-day
 * WeekDayHelper list through loadCalendars and loadPickup. Day taps open a time picker that
 * answers through weekCallback broadcasts. performSave checks every day, hands arrays to
 * Helper.Parent.saveWeek, and on success broadcasts the saved week and leaves the screen.
 */
package schedule

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import check_in_out.UserInterface

import com.google.android.material.button.MaterialButton
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseImageView
import com.squareup.picasso.Picasso

import custom.CircleTransform
import custom.ScheduleButtonStateHandling
import custom.viewbinding.ViewBindingDialogFragment

import dialogs.PickupDialog
import dialogs.UpdateDialog

import enums.LockedState

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import model.DestType
import model.PreSchoolOpenTime
import model.SchoolSettings
import model.SchoolSubClass
import model.StateWeek

import modules.com.dd.CircularProgressButton.CircularProgressButton

import org.joda.time.LocalDate
import org.json.JSONObject

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentScheduleSetweeksParentsNewBinding

import timber.log.Timber

import user_role.RealmController

import util.ErrorUtils
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.getErrorMsg
import util.toLocalTime
import util.autoSizing
import util.centerHorizontalTo
import util.initials
import util.hasImage

/**
 * A dialog fragment bound to the week layout. It also implements ScheduleButtonStateHandling, so
 * the start, end and free buttons can take the setState calls used throughout this class.
 */
class EditWeekScheduleKotlin : ViewBindingDialogFragment<FragmentScheduleSetweeksParentsNewBinding>(),
  ScheduleButtonStateHandling {

  /**
   * The save button in the action bar's custom view. It is assigned only in setCustomActionBar,
   * and only when the activity has a support action bar. Its progress is 1 while saving, 100 on
   * success and 0 when reset.
   */
  private lateinit var mProgActionButton: CircularProgressButton
  /**
   * Week number and year of the edited week, read from the arguments. They default to week 1 and
   * the current calendar year.
   */
  private var mWeekNumber: Int = 0
  private var mYear: Int = 0
  /**
   * Set to true by showTimePickerDialog and back to false by hideTimePicker.
   */
  var mTimePickerIsShowing = false
  private lateinit var mTimePickerWrapper: FrameLayout
  private lateinit var mScrollView: ScrollView
  /**
   * Non-null only after a start or end tap on Wednesday, Thursday or Friday. When it is set, the
   * end of the picker slide-in animation triggers scrollToView.
   */
  private var mScrollToViewTarget: View? = null

  /**
   * Per-day snapshot of the loaded values, indexed 0 = Monday. Each slot holds an "HH:mm" string,
   * FREE_LABEL or null. The slots are pre-filled with nulls in initViewsAndSetTypeFace,
   * overwritten by loadCalendars, and compared against the current values in
   * checkIfTimesHaveChanged.
   */
  private var tempStartTime: MutableList<String?> = ArrayList()
  private var tempEndTime: MutableList<String?> = ArrayList()
  private lateinit var mKidName: String
  private lateinit var mKidObjId: String
  private lateinit var mKidDep: String
  private lateinit var mKidDepID: String
  /**
   * Stays true until the first "schedule_week" broadcast arrives, so onResume keeps asking for the
   * week only until it has been delivered once.
   */
  private var mInit = true
  /**
   * One entry per weekday, with index 0 = Monday through 4 = Friday. This matches the DayOfWeek
   * ordinals, the dayListener order and the layout rows mon…fri.
   */
  private var weekday: MutableList<WeekDayHelper> = ArrayList()
  private lateinit var mActivity: FirstPageActivity
  /**
   * True between onAttach and onDetach. Snackbars and asynchronous callbacks check it so they do
   * nothing after the fragment is detached.
   */
  private var mInFragment: Boolean = false
  /**
   * Index of the day whose time the picker is editing. Together with mCalType, it tells
   * weekCallback which Calendar to change.
   */
  private var mSelCal = 0
  /**
   * Blocks repeated save taps. It is set when save starts and cleared when validation or saving
   * fails, and again when a week is loaded.
   */
  private var mClicked: Boolean = false
  /**
   * Set to true while performSave runs, and back to false on each of its exit paths.
   */
  private var mInSave: Boolean = false
  private var mPickupDialog: PickupDialog? = null
  private var mUpdateDialog: UpdateDialog? = null
  /**
   * Per-day photo URL and initials of the chosen pickup person. toggleDayFree uses them to restore
   * the picture when a day stops being free. The "schedule_week" broadcast may replace the URL
   * array with the one it carries.
   */
  private var mPickupURL = arrayOf<String?>("","","","","")
  private var mPickupInitials = arrayOf<String?>("","","","","")
  private var hasTimeChanged = false
  private var isCurrentWeek = false
  /**
   * Evaluated lazily on first access. Every access comes after onCreate has set isCurrentWeek.
   * Example: on Wednesday, dayNum is 3, so Monday (index 0, 0 + 1 < 3) and Tuesday are old and
   * Wednesday is not. On Saturday, dayNum is 6, so all five days are old.
   */
  private val mOldDays: BooleanArray by lazy {
    if (!isCurrentWeek) {
      BooleanArray(DAYSOFWEEK) { false }
    } else {
      // Mark the days before today in the current week as old
      val dayNum = LocalDate.now().dayOfWeek // Monday = 1, Tuesday = 2, etc.
      BooleanArray(DAYSOFWEEK) { i -> i + 1 < dayNum }
    }
  }
  /**
   * Becomes true once the coroutine started in onViewCreated has finished, even when no open times
   * were found. performSave waits for this flag before it validates anything.
   */
  private var preSchoolOpenTimeFetched: Boolean = false
  private var preSchoolOpenTime: PreSchoolOpenTime? = null
  private var mCalType: EditWeekScheduleKotlin.CalType? = null
  private lateinit var mSaveEnabledLabel: TextView
  private lateinit var mTypeface: Typeface
  private lateinit var mTitle: TextView
  private var mSelectedView: View? = null
  private lateinit var mSweden: Locale
  /**
   * Per-day lock state from the arguments. getDayState(i) returns a LockedState. A null week makes
   * initViewsAndSetTypeFace treat every day as FREE.
   */
  private var mIsLocked: StateWeek? = null
  private var mDestType: DestType? = null
  /**
   * Filled in by the RealmController callback in onCreate. initViewsAndSetTypeFace reads it once
   * when it decides the locked-day warnings. The day listeners read it again on every tap.
   */
  private var canEditLockedDays: Boolean = false
  /**
   * Starts as true so that the first setSaveEnabled(false) in setCustomActionBar is not skipped by
   * that method's early return.
   */
  private var mIsSaveEnabled = true

  /**
   * Shared "HH:mm" formatter. It produces both the button texts and the snapshot strings, so that
   * checkIfTimesHaveChanged compares values in the same format.
   */
  private var mSimpleDateFormat = SimpleDateFormat("HH:mm", Locale(Locale.getDefault().language, "SE"))


  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // mSweden and mTypeface are assigned only inside this block. newInstance always sets
    // arguments. When a string argument is missing, the literal text "null" is stored instead.
    arguments?.let {
      mSweden = Locale("sv", "SE")
      // Used only to supply the current year when no YEAR argument is present.
      val c = Calendar.getInstance(mSweden)

      mKidObjId = it.getString(OBJ_ID_OF_KID, "null")
      mKidName = it.getString(NAME_OF_KID, "null")
      mKidDep = it.getString(DEP_OF_KID, "null")
      mKidDepID = it.getString(ID_DEP_OF_KID, "null")
      mWeekNumber = it.getInt(WEEK_NUM, 1)
      mYear = it.getInt(YEAR, c.get(Calendar.YEAR))
      mTypeface = Typeface.createFromAsset(requireActivity().assets, "fonts/" + getString(R.string.tyra_font))
      mIsLocked = it.getParcelable<StateWeek>(LOCKED_WEEK)
      mDestType = it.getParcelable<DestType>(DEST_TYPE)
    }

    // Resolves the current user's role for this child. Schedule-responsible staff and super users
    // may edit days that are not FREE.
    RealmController.getCurrent(requireContext(), mDestType, mKidObjId) { role, e ->
      if (e != null) {
        Timber.e(e)
      }
      if (role != null) {
        this.canEditLockedDays = role.staffScheduleResponsable || role.isSuperUser
      }
    }
    // Only the week number is compared here, using Joda's ISO week of the year. mYear does not
    // take part.
    val currentWeek = LocalDate.now().weekOfWeekyear
    isCurrentWeek = mWeekNumber == currentWeek

    // Called from onCreate, so the host activity must be an AppCompatActivity by this point. The
    // cast throws otherwise.
    setCustomActionBar()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Receives the loaded week. Together with weekCallback, this receiver is unregistered in
    // onDetach.
    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
      callback, Helper.getFilter("schedule_week")
    )

    // weekCallback handles only the two TimePickerWeeksFragment actions. WeekPicker broadcasts
    // matching this filter reach it but fall through its when without effect.
    val timeFilter = Helper.getFilter("WeekPicker.WEEK_SELECTED", "WeekPicker.YEAR_SELECTED", "TimePickerWeeksFragment.TIME_SELECTED", "TimePickerWeeksFragment.TIME_DELETED")
    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(
      weekCallback, timeFilter
    )
    mInFragment = true
    // The cast throws ClassCastException if the host is not a FirstPageActivity.
    mActivity = context as FirstPageActivity
  }

  override fun onDetach() {
    super.onDetach()
    mInFragment = false
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(weekCallback)
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(callback)
    // Dismisses whichever snackbar is still on screen, so that no error message stays visible
    // after leaving the screen.
    SnackbarManager.dismiss()
  }

  override fun onResume() {
    super.onResume()
    // Asks for the stored week only until the first reply has been handled. The data comes back
    // through callback, not as a return value.
    if (mInit) {
      try {
        Helper.Parent.weekSchedule(activity, mKidObjId, mYear, mWeekNumber, mIsLocked,  mDestType)
      } catch (e: java.lang.Exception) {
        e.printStackTrace()
      }

    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_schedule_setweeks_parents_new, container, false)
      .also {
        val binding: FragmentScheduleSetweeksParentsNewBinding = FragmentScheduleSetweeksParentsNewBinding.bind(it)
        // This screen edits a single week, so the multiple-week header is hidden.
        binding.multipleWeekTop.visibility = View.GONE
        setSafeBinding(binding)
      }
  }

  override fun onDestroyView() {
    try {
      // Removes the time picker fragment found by tag, or, failing that, by container id, so it
      // does not outlive this view. Commits made after the state has been saved throw
      // IllegalStateException, which is caught and logged.
      val fragMan = fragmentManager
      val fragTrans = fragMan!!.beginTransaction()
      val prev = fragMan.findFragmentByTag("time_picker")
      if (prev != null) {
        fragTrans.remove(prev)
        fragTrans.commit()
      } else {
        val prevTimePickerFragment = fragMan.findFragmentById(R.id.times_picker)
        if (prevTimePickerFragment != null) {
          fragTrans.remove(prevTimePickerFragment)
          fragTrans.commit()
        }
      }//end if
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    } // catch
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Loads the preschool's opening hours asynchronously. The child's sub class and its settings
    // are fetched as needed, and any missing link in the chain leaves preSchoolOpenTime null.
    lifecycleScope.launch {
      val current = RealmController.getCurrentUserRole(requireContext(), mDestType, mKidObjId)
      val schoolSubClass = current.schoolSubClass
      preSchoolOpenTime = schoolSubClass?.let {
        val fetchedSchoolSubClass = it.fetchAsNeeded<SchoolSubClass>()
        val settings = fetchedSchoolSubClass?.settings?.fetchAsNeeded<SchoolSettings>()
        settings?.preSchoolOpenTimes
      }
      preSchoolOpenTimeFetched = true
    }

    mScrollView = view.findViewById(R.id.scroller)
    mTimePickerWrapper = view.findViewById(R.id.picker_wrapper)
    // A tap on the wrapper outside the day rows closes the picker.
    binding.wrapper.setOnClickListener {
      hideTimePicker()
    }

    // The order matters: initViewsAndSetTypeFace creates the weekday entries and their date
    // labels, which setWeekDayDateLabel then fills.
    initViewsAndSetTypeFace(view)
    setWeekDayDateLabel()
    setHasOptionsMenu(true)
  }

  /**
   * Builds one WeekDayHelper per day from the row views. It sets the initial button states from
   * the lock state, wires listeners and warning buttons, and finally refreshes the buttons.
   */
  private fun initViewsAndSetTypeFace(view: View) {

    mTitle = view.findViewById(R.id.title)
    mTitle.typeface = mTypeface
    mTitle.text = getString(R.string.schedule_week_text, mWeekNumber)

    view.findViewById<TextView>(R.id.weeks_monday_label).setTypeface(mTypeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_tuesday_label).setTypeface(mTypeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_wed_label).setTypeface(mTypeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_thursday_label).setTypeface(mTypeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_friday_label).setTypeface(mTypeface, Typeface.BOLD)

    val labelsList = listOf<View>(
      view.findViewById(R.id.mon),
      view.findViewById(R.id.tue),
      view.findViewById(R.id.wed),
      view.findViewById(R.id.thu),
      view.findViewById(R.id.fri))

    for (i in 0 until DAYSOFWEEK) {
      val dayPickup = labelsList[i].findViewById<ParseImageView>(R.id.pickup)
      val dayStart = labelsList[i].findViewById<MaterialButton>(R.id.start)
      val dayEnd = labelsList[i].findViewById<MaterialButton>(R.id.end)
      val dayFree = labelsList[i].findViewById<MaterialButton>(R.id.free)
      val dayPickupBorder = labelsList[i].findViewById<ImageView>(R.id.border_pickup)
      val dayPickupInitials = labelsList[i].findViewById<TextView>(R.id.pickup_initials)

      // A day with no lock information counts as FREE.
      val dayState = mIsLocked?.getDayState(i) ?: LockedState.FREE

      val wd = WeekDayHelper(null, null, null, null, dayPickup, dayStart, dayEnd, dayFree, null,  dayPickupBorder, dayPickupInitials, dayState)

      weekday.add(i, wd)

      when (weekday[i].state) {
        // A closed day is dimmed to 70 % and shows a warning button that explains why. All three
        // buttons are drawn as closed, and the pickup image is disabled.
        LockedState.CLOSED -> {
          labelsList[i].alpha = 0.7f
          val lockedWeekWarningButton = labelsList[i].findViewById<Button>(R.id.lockedWeekWarningButton)
          lockedWeekWarningButton.setOnClickListener {
            val msg = getString(R.string.schedule_cant_change_closed_day)
            showSnack(msg, ContextCompat.getColor(requireContext(), R.color.yellow_info_real_color))
          }
          lockedWeekWarningButton.visibility = View.VISIBLE

          wd.dayFree.setState(ScheduleButtonStateHandling.ButtonState.CLOSED)
          wd.dayEnd.setState(ScheduleButtonStateHandling.ButtonState.CLOSED)
          wd.dayStart.setState(ScheduleButtonStateHandling.ButtonState.CLOSED)

          weekday[i].dayPickup.isEnabled = false
        }
        LockedState.LOCKED -> {
          // A locked day is dimmed and warns only for users who may not edit it. For users who may
          // edit it, the row looks normal.
          if (!this.canEditLockedDays) {
            labelsList[i].alpha = 0.7f
            val lockedWeekWarningButton = labelsList[i].findViewById<Button>(R.id.lockedWeekWarningButton)
            lockedWeekWarningButton.setOnClickListener {
                val msg = getString(R.string.schedule_cant_change_locked_day)
                showSnack(msg, ContextCompat.getColor(requireContext(), R.color.yellow_info_real_color))
            }
            lockedWeekWarningButton.visibility = View.VISIBLE
            weekday[i].dayPickup.isEnabled = false
          }
          wd.dayFree.setState(ScheduleButtonStateHandling.ButtonState.OFF, true)
        }
        else -> {
        // An open day starts with all three buttons off. updateInterface later shows the loaded
        // times.
        wd.dayFree.setState(ScheduleButtonStateHandling.ButtonState.OFF)
        wd.dayEnd.setState(ScheduleButtonStateHandling.ButtonState.OFF)
        wd.dayStart.setState(ScheduleButtonStateHandling.ButtonState.OFF)
      }
      }


      // The same listener goes on all four controls of a day. It tells them apart by view id.
      val dayLabelListener = weekday[i]
      dayLabelListener.dayPickup.setOnClickListener(dayListener[i])
      dayLabelListener.dayFree.setOnClickListener(dayListener[i])
      dayLabelListener.dayEnd.setOnClickListener(dayListener[i])
      dayLabelListener.dayStart.setOnClickListener(dayListener[i])

      dayLabelListener.dayFree.autoSizing()
      dayLabelListener.dayEnd.autoSizing()
      dayLabelListener.dayStart.autoSizing()

      // Past days of the current week are dimmed to 50 % and show a warning. performSave also
      // skips the opening-hours check for them.
      if (isCurrentWeek && mOldDays[i]) {
        labelsList[i].alpha = 0.5f

        val lockedWeekWarningButton = labelsList[i].findViewById<Button>(R.id.lockedWeekWarningButton)
        lockedWeekWarningButton.setOnClickListener {
          val msg = getString(R.string.locked_schedule_cant_change_old_dates)
          showSnack(msg, ContextCompat.getColor(requireContext(), R.color.yellow_info_real_color))
        }
        lockedWeekWarningButton.visibility = View.VISIBLE
      }
      // Placeholders for the per-day snapshot slots, so that loadCalendars can assign them by
      // index.
      tempStartTime.add(i, null)
      tempEndTime.add(i, null)
    }

    // Date labels are attached after the loop, by DayOfWeek ordinal. setWeekDayDateLabel writes
    // into them.
    weekday[DayOfWeek.Monday.ordinal].dateLabel = view.findViewById(R.id.set_week_monday_label_date)
    weekday[DayOfWeek.Tuesday.ordinal].dateLabel = view.findViewById(R.id.set_week_tuesday_label_date)
    weekday[DayOfWeek.Wednesday.ordinal].dateLabel = view.findViewById(R.id.set_week_wednesday_label_date)
    weekday[DayOfWeek.Thursday.ordinal].dateLabel = view.findViewById(R.id.set_week_thursday_label_date)
    weekday[DayOfWeek.Friday.ordinal].dateLabel = view.findViewById(R.id.set_week_friday_label_date)

    // Aligns the column headings horizontally with Monday's start and end buttons.
    binding.startTimeLabel.apply {
      centerHorizontalTo(weekday.firstOrNull()?.dayStart, binding.mon.root)
    }
    binding.endTimeLabel.apply {
      centerHorizontalTo(weekday.firstOrNull()?.dayEnd, binding.mon.root)
    }

    updateInterface()
  }

  /**
   * Builds the date text for each row from the week number and year. Example: with the Swedish
   * locale, the first day of the week is Monday (2), so i runs from 2 to 8. Only the first five
   * entries, Monday to Friday, are read. A date formatted as "3 feb." is shown as "3 feb" once the
   * dot is removed.
   */
  private fun setWeekDayDateLabel() {
    val c = Calendar.getInstance(mSweden)
    // Clearing first keeps the current date's fields from mixing with the week and year set next.
    c.clear()
    c.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
    c.set(Calendar.YEAR, mYear)
    val datesForWeekList = ArrayList<String>()

    val fdOW = c.firstDayOfWeek
    val simpleDateFormat = SimpleDateFormat("d MMM", Locale.getDefault())

    val lastDay = fdOW + 7
    for (i in fdOW until lastDay) {
      c.set(Calendar.DAY_OF_WEEK, i)
      datesForWeekList.add(simpleDateFormat.format(c.time).lowercase(Locale.ROOT))
    }

    for (i in 0 until DAYSOFWEEK) {
      weekday[i].dateLabel?.text = datesForWeekList[i].replace("\\.".toRegex(), "")
      weekday[i].dateLabel?.let { label -> label.autoSizing() }
    }
  }

  private fun setCustomActionBar() {
    Timber.v("testing: setCustomActionBar")
    // Installs a custom action-bar view holding the title and the progress save button. Without a
    // support action bar, nothing is set up, and mProgActionButton stays uninitialised.
    val mActionBar = (activity as AppCompatActivity).supportActionBar
    Timber.v("Action bar is " + mActionBar)
    if (mActionBar != null) {
      mActionBar.setCustomView(R.layout.prog_button_action_view)
      val title = requireContext().getString(R.string.firstpage_add_times)
      val actionTitle = mActionBar.customView.findViewById<TextView>(R.id.action_bar_title_label)
      actionTitle.text = title
      actionTitle.setTypeface(mTypeface)
      mProgActionButton =
          mActionBar.customView.findViewById(R.id.prog_button_but)
      mProgActionButton.setText(R.string.tyra_save_caps)

      mSaveEnabledLabel = mActionBar.customView.findViewById(R.id.save_disabled_label)
      // Save starts out disabled. The first tap on an editable day enables it through
      // setSaveEnabled(true).
      setSaveEnabled(false)

      mProgActionButton.setOnClickListener {
        Timber.v("testing: clicklistener setcustomactionbar, outside if")
        // mClicked makes repeated taps start only one save until it is reset.
        if (!(mClicked)) {
          mClicked = true
          performSave()
          Timber.v("testing: clicklistener setCustomActionBar")
        } // end if
      } //end set onClickListener
      mProgActionButton.typeface = mTypeface

      mActionBar.setDisplayOptions(
          ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
      )
    }
  }

  /**
   * Checks each day in order and stops at the first bad one with a red snackbar. If everything
   * passes, it collects the five days into arrays and calls saveWeek. The callback decides between
   * leaving the screen and showing an error.
   */
  private fun performSave() {
    hideTimePicker()
    mInSave = true
    // Shows the spinner right away, including while the opening hours are still loading.
    mProgActionButton.setIndeterminateProgressMode(true)
    if (mTimePickerIsShowing) {
      hideTimePicker()
    } // end if

    // If the opening hours are not known yet, it polls every 25 ms in the fragment's lifecycle
    // scope and then runs performSave again from the start. The coroutine stops if the lifecycle
    // ends first.
    if (!preSchoolOpenTimeFetched) {
      lifecycleScope.launch {
        run {
          while (!preSchoolOpenTimeFetched) {
            delay(25L)
          }
          performSave()
        }
      }
      return
    } // end if

    // One pass per weekday entry. Any failure returns before the save starts.
    val amount = weekday.size
    for (i in 0 until amount) {
      // ---- Check for incorrect times ---- //
      val dayString = getDayNameForIndex(i)
      val chooseStartTimeForWholeDay = resources.getString(R.string.schedule_pickup_and_dropoff, dayString)
      val errRed = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)

      // A day marked free skips every check.
      if (weekday[i].frees == null) {
        if (weekday[i].state != LockedState.CLOSED) {
          // On a day that is not closed, exactly one time set is an error. Example: start 08:00
          // with no end stops the save with the "pick-up and drop-off" message for that day.
          if ((weekday[i].starts != null && weekday[i].ends == null)
            || weekday[i].starts == null && weekday[i].ends != null
          ) {
            // Just one calendar set
            if (mInFragment) {
              showSnack(chooseStartTimeForWholeDay, errRed)
              mClicked = false
            }
            mInSave = false
            return
          }
        }
        if (weekday[i].starts != null && weekday[i].ends != null) {
          // The two Date values of the Calendars are compared. Example: start 16:00 and end 08:00
          // on the same date gives after() = true, and the save stops.
          if (weekday[i].starts!!.time.after(weekday[i].ends!!.time)) {
            if (mInFragment) {
              val dayName = getDayForIndexString(i)
              val startTimeAfterEndTime = getString(R.string.schedule_start_time_is_before_end_time, dayName)
              showSnack(startTimeAfterEndTime, errRed)
              mClicked = false
            }
            mInSave = false
            return
          }

          val startTimeSameAsEndTime = weekday[i].starts!!.time == weekday[i].ends!!.time
          if (startTimeSameAsEndTime) {
            if (mInFragment) {
              val dayName = getDayForIndexString(i)
              val startSameAsEndTimeMsg = getString(R.string.schedule_start_time_is_end_time, dayName)
              showSnack(startSameAsEndTimeMsg, errRed)
              mClicked = false
            }
            mInSave = false
            return
          }

          // Opening hours are checked only when they were found. The PreSchoolOpenTime is
          // destructured into a nullable open time and a nullable close time, and a missing bound
          // is not checked.
          preSchoolOpenTime?.let {
            val (openTimeLocal, closeTimeLocal) = it

            val selectedStartLocal = weekday[i].starts!!.time.toLocalTime()
            val selectedEndLocal = weekday[i].ends!!.time.toLocalTime()

            // Past days and LOCKED or CLOSED days are not held to the opening hours.
            if (mOldDays.getOrNull(i) == true) {
              Timber.v("Bypass open times because old day")
            } else {
              when (weekday[i].state) {
                LockedState.LOCKED,
                LockedState.CLOSED -> Timber.v("Bypass open times because LockedState")
                else -> {
                  // ---- Check after opening and before closing
                  // ---- then save times input by user.
                  if (openTimeLocal != null && openTimeLocal.isAfter(selectedStartLocal)) {
                    if (mInFragment) {
                      val outsideOpeningTimeMsg = getString(
                        R.string.schedule_error_outside_open_times,
                        openTimeLocal.toString(),
                        closeTimeLocal?.toString() ?: "23:59"
                      )
                      showSnack(outsideOpeningTimeMsg, errRed)
                      mClicked = false
                    }
                    mInSave = false
                    return
                  }
                  // Example: close at 17:00 and an end at 17:30 fails. A missing open time is
                  // shown as "00:00" in the message.
                  if (closeTimeLocal != null && closeTimeLocal.isBefore(selectedEndLocal)) {
                    if (mInFragment) {
                      val outsideOpeningTimeMsg = getString(
                        R.string.schedule_error_outside_open_times,
                        openTimeLocal?.toString() ?: "00:00",
                        closeTimeLocal.toString()
                      )
                      showSnack(outsideOpeningTimeMsg, errRed)
                      mClicked = false
                    }
                    mInSave = false
                    return
                  }
                }
              }
            }
          }
        }
      }
    }

    // Switches the button from the indeterminate spinner to an in-progress value while the request
    // runs.
    mProgActionButton.setProgress(1)

    // Each array holds five values read from indexes 0 to 4, in the Monday-to-Friday order
    // expected by saveWeek.
    val starts = arrayOf(weekday[0].starts, weekday[1].starts, weekday[2].starts, weekday[3].starts, weekday[4].starts)
    val ends = arrayOf(weekday[0].ends, weekday[1].ends, weekday[2].ends, weekday[3].ends, weekday[4].ends)
    val usersFromDay = arrayOf(weekday[0].dayPickupString, weekday[1].dayPickupString, weekday[2].dayPickupString, weekday[3].dayPickupString, weekday[4].dayPickupString)
    val frees = arrayOf(weekday[0].frees, weekday[1].frees, weekday[2].frees, weekday[3].frees, weekday[4].frees )
    // Compares the collected values with the snapshot taken when the week was loaded.
    checkIfTimesHaveChanged(starts, ends, frees)

    // The callback does nothing once the fragment has detached.
    Helper.Parent.saveWeek(activity, mKidObjId, mKidName, mKidDep, mKidDepID, mYear, mWeekNumber, starts, ends, frees, usersFromDay, mDestType) { success, e ->
      if (mInFragment) {
        if (e == null) {
          if (success) {
            // Handler() uses the looper of the thread running this callback. goBack runs 500 ms
            // later, which leaves time for the completed state to show.
            Handler().postDelayed(goBack, 500)
            mProgActionButton.setIndeterminateProgressMode(false)
            mProgActionButton.setProgress(100)

            mInSave = false
          } else {
            mInSave = false
            if (mInFragment) {
              mClicked = false
              activity?.runOnUiThread {
                val msg = ErrorUtils.getErrorMsg(requireContext(), e, null, requireContext().getString(R.string.schedule_something_went_wrong_when_saving_schedule))
                showSnack(msg, ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
                mProgActionButton.setProgress(0)
              }
            }
          }//end else
        } else {
          // A failure with an exception. The error text comes from Helper.getErrorMsg, and the
          // button goes back to its idle state.
          mInSave = false
          if (mInFragment) {
            mClicked = false
            mProgActionButton.setProgress(0)
            showSnack(Helper.getErrorMsg(activity, e), ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))

            mProgActionButton.setProgress(0)
          } // end if
        } // error
      } // end if in fragment
    }
  }

  /**
   * Turns the loaded start and end strings into the day model. Each slot is null, FREE_LABEL, the
   * text "null" or an "H:mm" time. A CLOSED day ignores its values and only redraws the free
   * button as closed. The optional pickup URLs load the pickup photos.
   */
  private fun loadCalendars(mStarts: Array<String?>, mEnds: Array<String?>, mUsers: Array<String?>, pickupUrls: Array<String?>? = null) {
    for (i in mStarts.indices) {
      if (mStarts[i] != null && mStarts[i] != JSONObject.NULL) {
        if (weekday[i].state == LockedState.CLOSED) {
          // Treat as "Stängt"
          weekday[i].dayFree.setState(ScheduleButtonStateHandling.ButtonState.CLOSED, isWeekDayLocked(i))
        } else if (mStarts[i] == FREE_LABEL) {
          weekday[i].frees= FREE_LABEL
          weekday[i].dayFree.setState(ScheduleButtonStateHandling.ButtonState.FREE, isWeekDayLocked(i))
          toggleDayFree(i + 2)
          tempStartTime[i] = FREE_LABEL
        } else if (mStarts[i] == "null") {
          Timber.v("DO NOTHING")
          tempStartTime[i] = null
        } else {
          // Example: "07:45" splits on ':' into hour 7 and minute 45 on this weekday of
          // mWeekNumber. The year is left at the current date's year, and seconds and milliseconds
          // are zeroed so that comparisons between times are exact.
          val c = Calendar.getInstance(mSweden)
          c.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
          c.set(Calendar.DAY_OF_WEEK, getDayForIndex(i))
          val tempHour = Regex(":").split(mStarts[i]!!)[0].toInt()
          val tempMin = Regex(":").split(mStarts[i]!!)[1].toInt()

          c.set(Calendar.HOUR_OF_DAY, tempHour)
          c.set(Calendar.MINUTE, tempMin)
          c.set(Calendar.SECOND, 0)
          c.set(Calendar.MILLISECOND, 0)

          weekday[i].starts = c
          // Records the loaded value in "HH:mm" form so checkIfTimesHaveChanged can detect an
          // edit.
          tempStartTime[i] = mSimpleDateFormat.format(weekday[i].starts?.time)
        }
      } else {
        Timber.v("No time for this day")
      }
    } // end for

    for (i in mEnds.indices) {
      if (mEnds[i] != null && mEnds[i] != JSONObject.NULL) {
        if (weekday[i].state == LockedState.CLOSED) {
          // Treat as "Stängt"
          weekday[i].dayFree.setState(ScheduleButtonStateHandling.ButtonState.CLOSED, isWeekDayLocked(i))
        } else if (mEnds[i] == FREE_LABEL) {
          // A free end marks the day free only when the lock state is known to be FREE. The
          // snapshot records it either way.
          if (mIsLocked?.getDayState(i) == LockedState.FREE) {
              weekday[i].frees= FREE_LABEL
          }
          tempEndTime[i] = FREE_LABEL
        } else if (mEnds[i] == "null") {
          tempEndTime[i] = null
        } else {
          val c = Calendar.getInstance(mSweden)
          c.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
          c.set(Calendar.DAY_OF_WEEK, getDayForIndex(i))
          val tempHour = Regex(":").split(mEnds[i]!!)[0].toInt()
          val tempMin = Regex(":").split(mEnds[i]!!)[1].toInt()

          c.set(Calendar.HOUR_OF_DAY, tempHour)
          c.set(Calendar.MINUTE, tempMin)
          c.set(Calendar.SECOND, 0)
          c.set(Calendar.MILLISECOND, 0)

          weekday[i].ends = c
          tempEndTime[i] = mSimpleDateFormat.format(weekday[i].ends?.time)
        }
      } else {
        Timber.v("No time for this day")
      }
    }
    for (i in weekday.indices) {
      // Without a URL array, pickup ids are not stored here. checkIfPickupExists and loadPickup
      // set them afterwards.
      if (pickupUrls != null) {
        if (pickupUrls[i] != null) {
          Picasso.get().load(pickupUrls[i])
              .placeholder(R.drawable.temp_placeholder)
              .transform(CircleTransform())
              .into(weekday[i].dayPickup)
          weekday[i].dayPickupString = mUsers.getOrNull(i)
          weekday[i].dayPickupInitials.text = ""
        } else {
          weekday[i].dayPickupString = mUsers.getOrNull(i)
        }
      }

    }//end for loop
    // A finished load leaves the save button idle and accepts taps again.
    mClicked = false
    mProgActionButton.progress = 0
  }

  /**
   * Matches each day's pickup id against the child's contacts to show a photo or initials. A free,
   * closed, blank or FREE_LABEL day gets the blank avatar and no pickup id. Found photos and
   * initials are remembered for toggleDayFree.
   */
  private fun loadPickup(pickup: Array<String?>, schedule: List<UserInterface>) {

    for (i in weekday.indices) {
        /**
         * ok we have the users now, determine if they have names or if we use initials
         */
        val user = pickup.getOrNull(i) ?: ""

        if (weekday[i].frees == FREE_LABEL || user.isBlank() || user == FREE_LABEL || weekday[i].state == LockedState.CLOSED) {
            weekday[i].dayPickupBorder.visibility = View.INVISIBLE
            weekday[i].dayPickupInitials.text = ""
            weekday[i].dayPickupString = null
            weekday[i].dayPickup.setImageResource(R.drawable.blank_user_small_round)
        } else {
            weekday[i].dayPickupBorder.visibility = View.INVISIBLE
            weekday[i].dayPickupString = user
            var md: UserInterface? = null
            // The labelled run lets return@out stop at the first contact whose urId matches.
            run out@ {
                schedule.forEach {
                    if (it.urId == user) {
                        md = it
                        return@out
                    }
                } // end schedule for each

            }
            // When no contact matches, the pickup id is still stored, but the picture stays as it
            // was.
            if (md != null) {
                if (md!!.thumbImage != null) {
                    // KidUser has picture set
                    mPickupURL[i] = md!!.thumbImage
                    mPickupInitials[i] = ""
                    weekday[i].dayPickupInitials.text = ""
                    // Images are loaded only while a context exists. Picasso is not asked to load
                    // into a detached view.
                    if (context != null) {
                        Picasso.get().load(md!!.thumbImage)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(CircleTransform())
                            .into(weekday[i].dayPickup)
                    }
                    weekday[i].dayPickupInitials.text = ""

                } else {
                    // KidUser doesn't have picture
                    weekday[i].dayPickupInitials.text = md!!.initials
                    if (context != null) {
                        Picasso.get().load(R.drawable.temp_placeholder_round)
                            .placeholder(R.drawable.temp_placeholder_round)
                            .transform(CircleTransform())
                            .into(weekday[i].dayPickup)
                    }
                    mPickupInitials[i] = md!!.initials
                }
            }
        }//end else
    } // end for
    updateInterface()
  }

  /**
   * Rebuilds the start and end buttons of every non-closed day from the model alone. Free days are
   * blanked. The button stored in mSelectedView is highlighted if it has a time. Set times show as
   * "HH:mm", and unset ones are off. Locked days pass true so their buttons are drawn locked.
   * Every model change ends by calling this.
   */
  private fun updateInterface() {
    Timber.v("Updating inteface")
    weekday.forEachIndexed {index, day ->
      if (day.state != LockedState.CLOSED) {
        // Check if the start button should be disabled.
        if (day.frees == FREE_LABEL) {
          day.dayStart.text = null
          day.dayStart.setState(ScheduleButtonStateHandling.ButtonState.FREE, isWeekDayLocked(index))
        } else if (mSelectedView == day.dayStart && day.starts != null) {
          day.dayStart.setState(ScheduleButtonStateHandling.ButtonState.SELECTED, isWeekDayLocked(index))
          day.dayStart.text = mSimpleDateFormat.format(day.starts?.time)
        } else if (day.starts != null) {
          day.dayStart.text = mSimpleDateFormat.format(day.starts?.time)
          day.dayStart.setState(ScheduleButtonStateHandling.ButtonState.ON, isWeekDayLocked(index))
        } else {
          day.dayStart.setState(ScheduleButtonStateHandling.ButtonState.OFF, isWeekDayLocked(index))
        }

        // Check if the end button should be disabled.
        if (day.frees == FREE_LABEL) {
          day.dayEnd.text = null
          day.dayEnd.setState(ScheduleButtonStateHandling.ButtonState.FREE, isWeekDayLocked(index))
        } else if (mSelectedView == day.dayEnd && day.ends != null) {
          day.dayEnd.setState(ScheduleButtonStateHandling.ButtonState.SELECTED, isWeekDayLocked(index))
          day.dayEnd.text = mSimpleDateFormat.format(day.ends?.time)
        } else if (day.ends != null) {
          day.dayEnd.text = mSimpleDateFormat.format(day.ends?.time)
          day.dayEnd.setState(ScheduleButtonStateHandling.ButtonState.ON, isWeekDayLocked(index))
        } else {
          day.dayEnd.setState(ScheduleButtonStateHandling.ButtonState.OFF, isWeekDayLocked(index))
        }
      }
    }//end forEach loop
  }

  /**
   * Tells listeners which week was saved, through a "schedule.EDIT_WEEK_SAVED" broadcast carrying
   * the week number, and then pops the screen. Nothing happens if the fragment has lost its
   * activity.
   */
  val goBack = Runnable {
    val a = activity
    if (a != null) {

        val intent = Intent().apply {
            action = "schedule.EDIT_WEEK_SAVED"
            putExtra("schedule.SAVED_WEEK", mWeekNumber)
        }
        LocalBroadcastManager.getInstance(a.baseContext)
                .sendBroadcast(intent)

        a.onBackPressed()

    } // end if
  }

  /**
   * Applies the picker's answers to the day and field stored in mSelCal and mCalType. Without an
   * activity, no preferences can be opened and the broadcast is ignored.
   */
  private var weekCallback = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val sharedPreferences = activity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE) ?: return

      when (intent.action) {
        "TimePickerWeeksFragment.TIME_SELECTED" -> {
          // The time arrives as "H:mm", or "12:00" when the extra is missing. Example: "09:15"
          // sets hour 9 and minute 15 on the start Calendar. It also stores 9 and 15 as the
          // default for the next new start time.
          val time = intent.getStringExtra("TimePickerWeeksFragment.TIME") ?: "12:00"
          if (mCalType == EditWeekScheduleKotlin.CalType.START) {
            weekday[mSelCal].starts?.set(Calendar.HOUR_OF_DAY, Regex(":").split(time)[0].toInt())
            weekday[mSelCal].starts?.set(Calendar.MINUTE, Regex(":").split(time)[1].toInt())
            // Remember the selected time as default for new start times
            val editor = sharedPreferences.edit()
            editor.putInt(START_TIME_HOUR_ID, Regex(":").split(time)[0].toInt())
            editor.putInt(START_TIME_MINUTE_ID, Regex(":").split(time)[1].toInt())
            editor.apply()
          } else if (mCalType == EditWeekScheduleKotlin.CalType.END) {
            weekday[mSelCal].ends?.set(Calendar.HOUR_OF_DAY, Regex(":").split(time)[0].toInt())
            weekday[mSelCal].ends?.set(Calendar.MINUTE, Regex(":").split(time)[1].toInt())
            // Remember the selected time as default for new end times
            val editor = sharedPreferences.edit()
            editor.putInt(END_TIME_HOUR_ID, Regex(":").split(time)[0].toInt())
            editor.putInt(END_TIME_MINUTE_ID, Regex(":").split(time)[1].toInt())
            editor.apply()
          }
          updateInterface()
        }
        "TimePickerWeeksFragment.TIME_DELETED" -> {
          // Clearing a time empties that field. Deleting a start removes the stored end defaults,
          // and deleting an end removes the stored start defaults. The next new time of that other
          // kind then falls back to 16:00 or 08:00.
          if (mCalType == EditWeekScheduleKotlin.CalType.START) {
            weekday[mSelCal].starts = null
            val editor = sharedPreferences.edit()
            editor.remove(END_TIME_HOUR_ID)
            editor.remove(END_TIME_MINUTE_ID)
            editor.apply()
          } else if (mCalType == EditWeekScheduleKotlin.CalType.END) {
            weekday[mSelCal].ends = null
            val editor = sharedPreferences.edit()
            editor.remove(START_TIME_HOUR_ID)
            editor.remove(START_TIME_MINUTE_ID)
            editor.apply()
          }
          updateInterface()
        }
      }
    }
  }

  /**
   * Any day that is not FREE, so LOCKED or CLOSED, ignores taps unless the role allows editing it.
   * Otherwise the tap enables save and remembers the tapped control for highlighting.
   */
  private val mondayListener  = View.OnClickListener { view ->
    if (weekday[0].state != LockedState.FREE && !canEditLockedDays) {
      return@OnClickListener
    }

    setSaveEnabled(true)
    mSelectedView = view
    when (view.id) {
      R.id.start -> {
        // Setting a time ends the free state first. The argument 2 is Monday's index 0 plus 2.
        if (weekday[DayOfWeek.Monday.ordinal].frees != null) {
          weekday[DayOfWeek.Monday.ordinal].frees = null
          toggleDayFree(2)
        }
        // Show time picker fragment
        showTimePickerDialog(EditWeekScheduleKotlin.CalType.START, DayOfWeek.Monday.ordinal,
          getString(R.string.schedule_monday)
        )
        mScrollToViewTarget = null
      }
      R.id.end -> {
        if (weekday[DayOfWeek.Monday.ordinal].frees != null) {
          weekday[DayOfWeek.Monday.ordinal].frees = null
          toggleDayFree(2)
        }
        // Show time picker fragment
        showTimePickerDialog(EditWeekScheduleKotlin.CalType.END, DayOfWeek.Monday.ordinal,
          getString(R.string.schedule_monday)
        )
        mScrollToViewTarget = null
      }

      // The pickup dialog gets the current pickup id so it can preselect that person.
      R.id.pickup -> {
        hideTimePicker()
        if (weekday[DayOfWeek.Monday.ordinal].frees != null) {
          weekday[DayOfWeek.Monday.ordinal].frees = null
          toggleDayFree(2)
        }
        // Show dialog fragment
        showDialog(getString(R.string.schedule_monday), DayOfWeek.Monday.ordinal, weekday[DayOfWeek.Monday.ordinal].dayPickupString)
      }
      R.id.free -> {
        hideTimePicker()
        // Toggles the free marker, then redraws both the time buttons and the free and pickup
        // controls.
        weekday[DayOfWeek.Monday.ordinal].frees = if (weekday[DayOfWeek.Monday.ordinal].frees == null) FREE_LABEL else null
        updateInterface()
        toggleDayFree(2)
      }
    }//end when
  } // end monday listener

  /**
   * Same flow as Monday, for index 1. toggleDayFree gets 3, and no scroll target is set.
   */
  private val tuesdayListener  = View.OnClickListener { view ->
    if (weekday[1].state != LockedState.FREE && !canEditLockedDays) {
      return@OnClickListener
    }
    setSaveEnabled(true)

    mSelectedView = view

    when (view.id) {
      R.id.start -> {
        if (weekday[DayOfWeek.Tuesday.ordinal].frees != null) {
          weekday[DayOfWeek.Tuesday.ordinal].frees = null
          toggleDayFree(3)
        }
        // Show time picker fragment
        showTimePickerDialog(EditWeekScheduleKotlin.CalType.START, DayOfWeek.Tuesday.ordinal,
          getString(R.string.schedule_tuesday)
        )
        mScrollToViewTarget = null
      }
      R.id.end -> {
        if (weekday[DayOfWeek.Tuesday.ordinal].frees != null) {
          weekday[DayOfWeek.Tuesday.ordinal].frees = null
          toggleDayFree(3)
        }
        // Show time picker fragment
        showTimePickerDialog(EditWeekScheduleKotlin.CalType.END, DayOfWeek.Tuesday.ordinal,
          getString(R.string.schedule_tuesday)
        )
        mScrollToViewTarget = null
      }
      R.id.pickup -> {
        hideTimePicker()
        if (weekday[DayOfWeek.Tuesday.ordinal].frees != null) {
          weekday[DayOfWeek.Tuesday.ordinal].frees = null
          toggleDayFree(3)
        }
        // Show dialog fragment
        showDialog(getString(R.string.schedule_tuesday), DayOfWeek.Tuesday.ordinal
          , weekday[DayOfWeek.Tuesday.ordinal].dayPickupString)
      }
      R.id.free -> {
        hideTimePicker()
        weekday[DayOfWeek.Tuesday.ordinal].frees =
          if (weekday[DayOfWeek.Tuesday.ordinal].frees == null) {
          FREE_LABEL
        } else {
          null
        }
        updateInterface()
        toggleDayFree(3)
      }
    }//end when
  } // end tuesday listener


  /**
   * Same flow as Monday, for index 2 with toggleDayFree(4). Start and end taps also set a scroll
   * target, so the row is scrolled into view after the picker slides in.
   */
  private val wednesdayListener = View.OnClickListener { view ->
    if (weekday[2].state != LockedState.FREE && !canEditLockedDays) {
      return@OnClickListener
    }
    setSaveEnabled(true)

    mSelectedView = view

    when (view.id) {
      R.id.start -> {
        if (weekday[DayOfWeek.Wednesday.ordinal].frees != null) {
          weekday[DayOfWeek.Wednesday.ordinal].frees = null
          toggleDayFree(4)
        }
        // Show time picker fragment
        showTimePickerDialog(
            EditWeekScheduleKotlin.CalType.START,
            DayOfWeek.Wednesday.ordinal,
            getString(R.string.schedule_wednesday))
        mScrollToViewTarget = weekday[DayOfWeek.Wednesday.ordinal].dayStart
      }
      R.id.end -> {
        if (weekday[DayOfWeek.Wednesday.ordinal].frees != null) {
          weekday[DayOfWeek.Wednesday.ordinal].frees = null
          toggleDayFree(4)
        }
        // Show time picker fragment
        showTimePickerDialog(
            EditWeekScheduleKotlin.CalType.END,
            DayOfWeek.Wednesday.ordinal,
            getString(R.string.schedule_wednesday))
        mScrollToViewTarget = weekday[DayOfWeek.Wednesday.ordinal].dayEnd
      }
      R.id.pickup -> {
        hideTimePicker()
        if (weekday[DayOfWeek.Wednesday.ordinal].frees != null) {
          weekday[DayOfWeek.Wednesday.ordinal].frees = null
          toggleDayFree(4)
        }
        // Show dialog fragment
        showDialog(
            getString(R.string.schedule_wednesday),
            DayOfWeek.Wednesday.ordinal,
            weekday[DayOfWeek.Wednesday.ordinal].dayPickupString)
      }
      R.id.free -> {
        hideTimePicker()
        weekday[DayOfWeek.Wednesday.ordinal].frees =
            if (weekday[DayOfWeek.Wednesday.ordinal].frees == null) {
              FREE_LABEL
            } else {
              null
            }
        updateInterface()
        toggleDayFree(4)
      }
    }//end when
  } // end wednesday listener

  /**
   * Same flow as Wednesday, for index 3 with toggleDayFree(5).
   */
  private val thursdayListener = View.OnClickListener { view ->
    if (weekday[3].state != LockedState.FREE && !canEditLockedDays) {
      return@OnClickListener
    }
    setSaveEnabled(true)

    mSelectedView = view

    when (view.id) {
      R.id.start -> {
        if (weekday[DayOfWeek.Thursday.ordinal].frees != null) {
          weekday[DayOfWeek.Thursday.ordinal].frees = null
          toggleDayFree(5)
        }
        // Show time picker fragment
        showTimePickerDialog(
            EditWeekScheduleKotlin.CalType.START,
            DayOfWeek.Thursday.ordinal,
            getString(R.string.schedule_thursday))
        mScrollToViewTarget = weekday[DayOfWeek.Thursday.ordinal].dayStart
      }
      R.id.end -> {
        if (weekday[DayOfWeek.Thursday.ordinal].frees != null) {
          weekday[DayOfWeek.Thursday.ordinal].frees = null
          toggleDayFree(5)
        }
        // Show time picker fragment
        showTimePickerDialog(
            EditWeekScheduleKotlin.CalType.END,
            DayOfWeek.Thursday.ordinal,
            getString(R.string.schedule_thursday))
        mScrollToViewTarget = weekday[DayOfWeek.Thursday.ordinal].dayEnd
      }
      R.id.pickup -> {
        hideTimePicker()
        if (weekday[DayOfWeek.Thursday.ordinal].frees != null) {
          weekday[DayOfWeek.Thursday.ordinal].frees = null
          toggleDayFree(5)
        }
        // Show dialog fragment
        showDialog(
            getString(R.string.schedule_thursday),
            DayOfWeek.Thursday.ordinal,
            weekday[DayOfWeek.Thursday.ordinal].dayPickupString)
      }
      R.id.free -> {
        hideTimePicker()
        weekday[DayOfWeek.Thursday.ordinal].frees =
            if (weekday[DayOfWeek.Thursday.ordinal].frees == null) {
              FREE_LABEL
            } else {
              null
            }
        updateInterface()
        toggleDayFree(5)
      }
    }//end when
  } // end thursday listener

  /**
   * Same flow as Thursday, for index 4 with toggleDayFree(6). Here the picker or dialog opens
   * before the free marker is cleared. toggleDayFree ends with updateInterface, so the buttons
   * still end up matching the model.
   */
  private val fridayListener  = View.OnClickListener { view ->
    if (weekday[4].state != LockedState.FREE && !canEditLockedDays) {
      return@OnClickListener
    }
    setSaveEnabled(true)

    mSelectedView = view

    when (view.id) {
      R.id.start -> {
        // Show time picker fragment
        showTimePickerDialog(
            EditWeekScheduleKotlin.CalType.START,
            DayOfWeek.Friday.ordinal,
            getString(R.string.schedule_friday))
        mScrollToViewTarget = weekday[DayOfWeek.Friday.ordinal].dayStart
        if (weekday[DayOfWeek.Friday.ordinal].frees != null) {
          weekday[DayOfWeek.Friday.ordinal].frees = null
          toggleDayFree(6)
        }
      }
      R.id.end -> {
        // Show time picker fragment
        showTimePickerDialog(
            EditWeekScheduleKotlin.CalType.END,
            DayOfWeek.Friday.ordinal,
            getString(R.string.schedule_friday))
        mScrollToViewTarget = weekday[DayOfWeek.Friday.ordinal].dayEnd
        if (weekday[DayOfWeek.Friday.ordinal].frees != null) {
          weekday[DayOfWeek.Friday.ordinal].frees = null
          toggleDayFree(6)
        }
      }
      R.id.pickup -> {
        hideTimePicker()
        // Show dialog fragment
        showDialog(
            getString(R.string.schedule_friday),
            DayOfWeek.Friday.ordinal,
            weekday[DayOfWeek.Friday.ordinal].dayPickupString)
        if (weekday[DayOfWeek.Friday.ordinal].frees != null) {
          weekday[DayOfWeek.Friday.ordinal].frees = null
          toggleDayFree(6)
        }
      }
      R.id.free -> {
        hideTimePicker()
        weekday[DayOfWeek.Friday.ordinal].frees =
            if (weekday[DayOfWeek.Friday.ordinal].frees == null) {
              FREE_LABEL
            } else {
              null
            }
        updateInterface()
        toggleDayFree(6)
      }
    }//end when

  } // end friday listener

  /**
   * Indexed by weekday position. It must be declared after the five listener properties, because
   * Kotlin initialises properties in declaration order.
   */
  private val dayListener = arrayOf(mondayListener, tuesdayListener, wednesdayListener, thursdayListener, fridayListener)

  /**
   * Clears the highlight and, if the picker is fully open (bottom margin 0) and not already
   * animating, slides it down out of view. The slide animates the margin from 0 to minus its
   * height over 100 ms.
   */
  fun hideTimePicker() {
    mSelectedView = null
    updateInterface()
    mTimePickerIsShowing = false

    val startSize = (mTimePickerWrapper.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    if (startSize == 0 && !mCurrentlyAnimatingPicker) {
      mCurrentlyAnimatingPicker = true
      val valueAnimator = ValueAnimator.ofInt(0, -mTimePickerWrapper.height)
      valueAnimator.duration = 100
      valueAnimator.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        (mTimePickerWrapper.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value
        mTimePickerWrapper.requestLayout()
        mCurrentlyAnimatingPicker = false
      }
      valueAnimator.start()
    }
  }

  private var mCurrentlyAnimatingPicker = false
  private var mCurrentlyAnimatingTimePicker = false

  /**
   * Rounds to the nearest pixel. Example: density 2.0 and 240 dp gives 480.5, which becomes 480.
   */
  private fun convertDPToPixels(dp: Int): Int {
    val scale = requireContext().resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
  }

  /**
   * Posted so that it runs after the pending layout pass. It always scrolls to 240 dp whichever
   * row was tapped.
   */
  private fun scrollToView() {
    Handler().post {
      mScrollView.scrollTo(0, convertDPToPixels(240))

    }
  }

  /**
   * Maps a weekday index to a Calendar constant. Example: 2 gives WEDNESDAY. Indexes outside 0 to
   * 4 fall back to MONDAY.
   */
  private fun getDayForIndex(day: Int): Int {
    var t = Calendar.MONDAY
    if (day == DayOfWeek.Monday.ordinal) {
      t = Calendar.MONDAY
    } else if (day == DayOfWeek.Tuesday.ordinal) {
      t = Calendar.TUESDAY
    } else if (day == DayOfWeek.Wednesday.ordinal) {
      t = Calendar.WEDNESDAY
    } else if (day == DayOfWeek.Thursday.ordinal) {
      t = Calendar.THURSDAY
    } else if (day == DayOfWeek.Friday.ordinal) {
      t = Calendar.FRIDAY
    }
    return t
  }

  /**
   * Localised day name for error messages. Indexes outside 0 to 4 give an empty string.
   */
  private fun getDayForIndexString(day: Int): String {
    var dayS = ""
    when (day) {
      DayOfWeek.Monday.ordinal -> dayS =
          getString(R.string.schedule_monday)
      DayOfWeek.Tuesday.ordinal -> dayS =
          getString(R.string.schedule_tuesday)
      DayOfWeek.Wednesday.ordinal -> dayS =
          getString(R.string.schedule_wednesday)
      DayOfWeek.Thursday.ordinal -> dayS =
          getString(R.string.schedule_thursday)
      DayOfWeek.Friday.ordinal -> dayS =
          getString(R.string.schedule_friday)
    }
    return dayS
  }

  /**
   * Takes index + 2, so 2 means Monday (index 0) and 6 means Friday (index 4). It redraws the free
   * button and the pickup image from the day's free marker. Closed days stay closed. Free days get
   * the blank avatar. Otherwise the remembered photo, or the placeholder with initials, comes
   * back.
   */
  private fun toggleDayFree(currentDay: Int) {
    val currentDayIndex = currentDay - 2

    if (weekday[currentDayIndex].state == LockedState.CLOSED) {
      weekday[currentDayIndex].dayFree.setState(ScheduleButtonStateHandling.ButtonState.CLOSED, isWeekDayLocked(currentDayIndex))
    } else if (weekday[currentDayIndex].frees == FREE_LABEL) {
      weekday[currentDayIndex].dayFree.setState(ScheduleButtonStateHandling.ButtonState.ON, isWeekDayLocked(currentDayIndex))

      Picasso.get().load(R.drawable.blank_user_small_round)
          .placeholder(R.drawable.blank_user_small_round)
          .transform(CircleTransform())
          .into(weekday[currentDayIndex].dayPickup)
      weekday[currentDayIndex].dayPickupInitials.text = ""

    } else {

      weekday[currentDayIndex].dayFree.setState(ScheduleButtonStateHandling.ButtonState.OFF, isWeekDayLocked(currentDayIndex))

      weekday[currentDayIndex].dayPickupInitials.text = mPickupInitials[currentDayIndex]
      if (!mPickupURL[currentDayIndex].isNullOrBlank()) {

        Picasso.get().load(mPickupURL[currentDayIndex])
            .placeholder(R.drawable.blank_user_small_round)
            .transform(CircleTransform())
            .into(weekday[currentDayIndex].dayPickup)

        weekday[currentDayIndex].dayPickupBorder.visibility = View.INVISIBLE
        weekday[currentDayIndex].dayPickupInitials.text = ""
      } else if (!mPickupInitials[currentDayIndex].isNullOrBlank()) {
        weekday[currentDayIndex].dayPickupInitials.text = mPickupInitials[currentDayIndex]
        weekday[currentDayIndex].dayPickupBorder.visibility = View.INVISIBLE
        Picasso.get().load(R.drawable.temp_placeholder_round)
            .transform(CircleTransform())
            .into(weekday[currentDayIndex].dayPickup)
      }
    }//end else
    updateInterface()
  }//end toggle time free

  /**
   * Stores which day and field the picker edits before the picker can reply. A missing time gets a
   * Calendar for that weekday of mYear and mWeekNumber, using the last chosen time from
   * preferences, or 08:00 for a start and 16:00 for an end. The picker is seeded with unpadded
   * text, for example "8:0".
   */
  private fun showTimePickerDialog(type: EditWeekScheduleKotlin.CalType, day: Int, dayString: String) {
    val msgText = if (type == EditWeekScheduleKotlin.CalType.START) {
      getString(R.string.schedule_dropoff, dayString)
    } else {
      getString(R.string.schedule_pickup, dayString)
    }
    mTimePickerIsShowing = true
    mSelCal = day
    mCalType = type

    if (type == EditWeekScheduleKotlin.CalType.START) {
      if (weekday[day].starts == null) {
        weekday[day].starts = Calendar.getInstance(mSweden)
        weekday[day].starts?.set(Calendar.YEAR, mYear)
        weekday[day].starts?.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
        weekday[day].starts?.set(Calendar.DAY_OF_WEEK, getDayForIndex(day))
        weekday[day].starts?.set(Calendar.HOUR_OF_DAY, this.activity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(START_TIME_HOUR_ID, 8))
        weekday[day].starts?.set(Calendar.MINUTE, this.activity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(START_TIME_MINUTE_ID, 0))
        weekday[day].starts?.set(Calendar.SECOND, 0)
        weekday[day].starts?.set(Calendar.MILLISECOND, 0)
      }
      val hours = weekday[day].starts?.get(Calendar.HOUR_OF_DAY)
      val minutes = weekday[day].starts?.get(Calendar.MINUTE)

      showTimePicker("$hours:$minutes", msgText)
    } else if (type == EditWeekScheduleKotlin.CalType.END) {

      if (weekday[day].ends == null) {
        weekday[day].ends = Calendar.getInstance(mSweden)
        weekday[day].ends?.set(Calendar.YEAR, mYear)
        weekday[day].ends?.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
        weekday[day].ends?.set(Calendar.DAY_OF_WEEK, getDayForIndex(day))

        val endHour = this.activity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(END_TIME_HOUR_ID, 16)
        weekday[day].ends?.set(Calendar.HOUR_OF_DAY, endHour)
        val endMinute = this.activity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(END_TIME_MINUTE_ID, 0)
        weekday[day].ends?.set(Calendar.MINUTE, endMinute)

        weekday[day].ends?.set(Calendar.SECOND, 0)
        weekday[day].ends?.set(Calendar.MILLISECOND, 0)
      }
      val hours = weekday[day].ends?.get(Calendar.HOUR_OF_DAY)
      val minutes = weekday[day].ends?.get(Calendar.MINUTE)
      showTimePicker("$hours:$minutes", msgText)
    }
    updateInterface()
  }//end time picker dialog

  /**
   * Shows only the times picker inside the wrapper and sends it the time and title. If the wrapper
   * is hidden (non-zero margin), it slides up over 100 ms, and it scrolls afterwards when a target
   * is set.
   */
  private fun showTimePicker(time: String, text: String) {
    mTimePickerWrapper.findViewById<FrameLayout>(R.id.frequency_picker)?.visibility =
        View.INVISIBLE
    mTimePickerWrapper.findViewById<FrameLayout>(R.id.weeks_picker)?.visibility =
        View.INVISIBLE

    mTimePickerWrapper.findViewById<FrameLayout>(R.id.times_picker)?.visibility =
        View.VISIBLE

    sendTimeMessage(time, text)
    val startSize = (mTimePickerWrapper.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
    if (startSize != 0 && !mCurrentlyAnimatingTimePicker) {
      mCurrentlyAnimatingTimePicker = true
      val valueAnimator = ValueAnimator.ofInt(-mTimePickerWrapper.height, 0)
      valueAnimator.duration = 100
      valueAnimator.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        (mTimePickerWrapper.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = value
        mTimePickerWrapper.requestLayout()
        mCurrentlyAnimatingTimePicker = false
      }
      valueAnimator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(a: Animator) {}
        override fun onAnimationEnd(a: Animator) {
          if (mScrollToViewTarget != null) {
            scrollToView()
          }
        }

        override fun onAnimationCancel(a: Animator) {}
        override fun onAnimationRepeat(a: Animator) {}
      })
      valueAnimator.start()
    }

  }//end show time picker

  /**
   * Opens the pickup chooser for one day. The chosen contact comes back through
   * updateSelectedPickUp. Without a fragment manager, nothing is shown.
   */
  private fun showDialog(dayString: String, day: Int, pickupString: String?) {
    mPickupDialog = PickupDialog.newInstance(dayString, day, mKidObjId, pickupString, ::updateSelectedPickUp, mDestType)
    mPickupDialog?.setTargetFragment(this@EditWeekScheduleKotlin, EditWeekScheduleKotlin.PROGRESS_DIALOG_PICKUP_SCHEDULE)
    val fragManager = fragmentManager
    val fragTrans = fragManager?.beginTransaction()
    fragTrans?.let {
      mPickupDialog?.show(it, EditWeekScheduleKotlin.CONTACTS_SUB_PROGRESS_REMOVING_DIALOG)
    } // end if

  }

  /**
   * The time picker receives its initial time and title through this local broadcast.
   */
  private fun sendTimeMessage(timeString: String, titleString: String) {
    val intent = Intent()
    intent.action = "TimePickerWeeksFragment.UPDATE_PICKER"
    intent.putExtra("TimePickerWeeksFragment.UPDATE_PICKER.TIMESTRING", timeString)
    intent.putExtra("TimePickerWeeksFragment.UPDATE_PICKER.TITLESTRING", titleString)
    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
  }

  /**
   * Handles the loaded week. Pickup URLs are remembered, and later onResume calls stop reloading.
   * Times and pickups are loaded only for a positive year with any start or end data. Otherwise
   * the save button is reset. An attached error message is shown, and the progress view is hidden
   * for every broadcast.
   */
  private var callback = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

      if (intent.action == "schedule_week") {
        if (mInFragment) {
          // Look for Schedule data
          val sc = intent.extras?.getParcelable<Week>("schedule.data")
          sc?.url?.let {
            mPickupURL = it
          }
          mInit = false
          if (sc != null) {
            if (sc.year > 0) {
              if (sc.starts != null || sc.ends != null) {
                if (sc.url != null){
                  loadCalendars(sc.starts, sc.ends, sc.pickup ?: emptyArray(), sc.url )
                  checkIfPickupExists(sc.pickup ?: emptyArray())
                } else {
                  loadCalendars(sc.starts, sc.ends, sc.pickup ?: emptyArray())
                  checkIfPickupExists(sc.pickup ?: emptyArray())
                } // end else
              }
            } else {
              mClicked = false
              mProgActionButton.progress = 0
            }
          } else {
            mClicked = false
            mProgActionButton.progress = 0
          }// end else
          if (intent.hasExtra("schedule_error_msg")) {
            val msg = intent.getStringExtra("schedule_error_msg") ?: ""
            showSnack(msg, ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
          }

        } // end if in fragment
      } // end if action is schedule week
      safeBinding?.progress?.visibility = View.GONE
    }//end onReceive
  }//end call back and notifications

  /**
   * Shows a multi-line snackbar with white text on the given colour, only while the fragment is
   * attached.
   */
  fun showSnack(message: String, backgroundColor: Int) {
    if (mInFragment) {
      val snackbar_result = Snackbar.with(activity).text(message).textColor(Color.WHITE).color(backgroundColor).type(SnackbarType.MULTI_LINE)
      SnackbarManager.show(snackbar_result)
    } // end if
  }// end show snack

  /**
   * Called by PickupDialog with the chosen contact, or null to clear it. A contact sets the pickup
   * id to its urId and shows initials only when it has no image. The photo URL and initials are
   * remembered for toggleDayFree. Null resets the day to the blank avatar with no pickup.
   */
  internal fun updateSelectedPickUp(selWeekday: Int, pickupContact: UserInterface?) {
    pickupContact?.let {
      Picasso.get().load(pickupContact.thumbImage)
          .placeholder(R.drawable.temp_placeholder_round)
          .transform(CircleTransform())
          .into(weekday[selWeekday].dayPickup)
      weekday[selWeekday].dayPickupInitials.text = if (pickupContact.hasImage) "" else pickupContact.initials
      weekday[selWeekday].dayPickupString = pickupContact.urId
      weekday[selWeekday].dayPickupBorder.visibility = View.INVISIBLE
      mPickupURL[selWeekday] = pickupContact.thumbImage
      mPickupInitials[selWeekday] = pickupContact.initials
    } ?: run {
      weekday[selWeekday].dayPickupBorder.visibility = View.INVISIBLE
      weekday[selWeekday].dayPickupInitials.text = ""
      weekday[selWeekday].dayPickupString = null
      mPickupURL[selWeekday] = ""
      mPickupInitials[selWeekday] = ""
      Picasso.get().load(R.drawable.blank_user_small_round)
          .transform(CircleTransform())
          .into(weekday[selWeekday].dayPickup)
    }
    updateInterface()
  }

  private fun checkIfPickupExists(pickup: Array<String?>) {
    // Load the kid's relatives to show the chosen pickup persons

    Helper.Parent.getKidData(activity, mKidObjId, mDestType) { success, schedule, e ->
      // The answer may come after the screen is left; then nothing is shown.
      if (!mInFragment) return@getKidData
      if (e == null) {
        if (success) {
          // The list is cast unchecked to UserInterface. loadPickup compares each element's urId
          // with the pickup ids.
          loadPickup(pickup, schedule as List<UserInterface>)
        } else {
          showSnack(resources.getString(R.string.tyra_something_went_wrong_base_less), ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
        }
      } else {
        showSnack(ErrorUtils.getErrorMsg(requireContext(), e, null, resources.getString(R.string.tyra_something_went_wrong_base_less)), ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color))
      }
    }
  }

  /**
   * Same mapping as getDayForIndexString. Used for the message about a day with only one of its
   * two times set.
   */
  private fun getDayNameForIndex(day: Int): String {
    return when (day) {
      DayOfWeek.Monday.ordinal -> getString(R.string.schedule_monday)
      DayOfWeek.Tuesday.ordinal -> getString(R.string.schedule_tuesday)
      DayOfWeek.Wednesday.ordinal -> getString(R.string.schedule_wednesday)
      DayOfWeek.Thursday.ordinal -> getString(R.string.schedule_thursday)
      DayOfWeek.Friday.ordinal -> getString(R.string.schedule_friday)
      else -> ""
    }
  }

  /**
   * Sets hasTimeChanged by comparing the values about to be saved with the loaded snapshot, day by
   * day. Once the flag is true, later days are skipped. Within one day, each check assigns the
   * flag in turn. Example: a day loaded as free ("ledig") and no longer free has free null, so the
   * flag becomes true. A day with nothing set and nothing loaded leaves it false.
   */
  private fun checkIfTimesHaveChanged(s: Array<Calendar?>, e: Array<Calendar?>, free: Array<String?>) {

    for(i in 0 until DAYSOFWEEK step 1) {
      if(!hasTimeChanged){
        if (s[i] != null) {
          hasTimeChanged = !tempStartTime[i].equals(mSimpleDateFormat.format(s[i]!!.time))
        }
        if (e[i] != null) {
          hasTimeChanged = !tempEndTime[i].equals(mSimpleDateFormat.format(e[i]!!.time))
        }
        if ( free[i] != null) {
          hasTimeChanged = !tempStartTime[i].equals(free[i])
        } else {
          hasTimeChanged = tempStartTime[i].equals(FREE_LABEL)
        }
        if (s[i] == null && e[i] == null && free[i] == null && tempStartTime[i] == null) {
          // nothing set for this day
          hasTimeChanged = false
        }
      }
    }

  }

  /**
   * Builds a non-cancelable progress dialog titled with the week number. It shows the dialog only
   * if a fragment manager is available. This overload takes no arguments and is separate from the
   * pickup showDialog.
   */
  private fun showDialog() {
    mUpdateDialog = UpdateDialog.newInstance(getString(R.string.tyra_dialog_removing), " " + getString(R.string.schedule_week, mWeekNumber))
    if (mUpdateDialog != null) {
      mUpdateDialog?.setTargetFragment(null, EditWeekScheduleKotlin.PROGRESS_DIALOG_SCHEDULE_UPDATING)
      mUpdateDialog!!.isCancelable = false
      val fragManager = mUpdateDialog!!.fragmentManager
      fragManager?.let {
        mUpdateDialog!!.show(it.beginTransaction(), EditWeekScheduleKotlin.SCHEDULE_PROGRESS_REMOVING_DIALOG)
      } // end fragManager let
    }
  }

  /**
   * True only for LOCKED. CLOSED days are handled separately wherever a closed look is needed.
   */
  private fun isWeekDayLocked(index: Int):Boolean {
    return weekday[index].state == LockedState.LOCKED
  }

  /**
   * Does nothing when the state is already the requested one. When save is disabled, the button is
   * hidden and the disabled label is shown in its place.
   */
  private fun setSaveEnabled(enabled: Boolean) {
    if (mIsSaveEnabled == enabled) {
      return
    }
    mIsSaveEnabled = enabled
    mProgActionButton.isEnabled = enabled
    mProgActionButton.visibility = if(enabled) View.VISIBLE else View.INVISIBLE
    mSaveEnabledLabel.visibility = if(enabled) View.GONE else View.VISIBLE
  }

  /**
   * Whether the open picker is editing the start (drop-off) time or the end (pick-up) time.
   */
  private enum class CalType {
    START, END
  }

  /**
   * Ordinals 0 to 4 are the weekday indexes used for weekday, dayListener and the per-day arrays.
   */
  private enum class DayOfWeek {
    Monday, Tuesday, Wednesday, Thursday, Friday
  }

  companion object {
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private const val OBJ_ID_OF_KID = "kid_obj_id"
    private const val NAME_OF_KID = "kid_name"
    private const val DEP_OF_KID = "kid_dep"
    private const val ID_DEP_OF_KID = "id_kid_dep"
    private const val WEEK_NUM = "week_num"
    private const val YEAR = "year"
    private const val LOCKED_WEEK = "locked_week"
    private const val DEST_TYPE = "dest_type"
    /**
     * Marker stored in a day's start or end string, and in its frees field, to mean the day is
     * free.
     */
    private const val FREE_LABEL = "ledig"
    /**
     * Preference keys holding the last chosen start and end times, used as defaults for new times.
     */
    private const val START_TIME_HOUR_ID = "START_TIME_HOUR_ID"
    private const val START_TIME_MINUTE_ID = "START_TIME_MINUTE_ID"
    private const val END_TIME_HOUR_ID = "END_TIME_HOUR_ID"
    private const val END_TIME_MINUTE_ID = "END_TIME_MINUTE_ID"
    /**
     * Number of editable weekdays. It sizes the per-day loops and arrays.
     */
    private const val DAYSOFWEEK = 5
    /**
     * Name of the preferences file that holds the default times.
     */
    private const val PREFS_ID = "1002"

    /**
     * Fragment tags and request codes for the pickup and progress dialogs.
     */
    private const val CONTACTS_SUB_PROGRESS_REMOVING_DIALOG = "schedule.setweek.pickup.dialog"
    private const val SCHEDULE_PROGRESS_REMOVING_DIALOG =
      "schedule..progress.removing.dialog"
    private const val PROGRESS_DIALOG_SCHEDULE_UPDATING = 1543623
    private const val PROGRESS_DIALOG_PICKUP_SCHEDULE = 34742

    /**
     * Packs every value the fragment needs into its arguments. onCreate reads them back under the
     * same keys.
     */
    fun newInstance(kidObjId: String, kidName: String, kidDep: String, kidDepID: String,
                    weekNumber: Int, year: Int, lockedWeek: StateWeek,
                    type: DestType?
    ): EditWeekScheduleKotlin {
      val fragment = EditWeekScheduleKotlin()
      val args = Bundle()
      args.putString(OBJ_ID_OF_KID, kidObjId)
      args.putString(NAME_OF_KID, kidName)
      args.putString(DEP_OF_KID, kidDep)
      args.putString(ID_DEP_OF_KID, kidDepID)
      args.putInt(WEEK_NUM, weekNumber)
      args.putInt(YEAR, year)
      args.putParcelable(LOCKED_WEEK, lockedWeek)
      args.putParcelable(DEST_TYPE, type)
      fragment.arguments = args
      return fragment
    }
  }



}
