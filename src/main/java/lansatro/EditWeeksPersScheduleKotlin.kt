/*
 * Edits and saves one weekly schedule of start and end times for Monday to Friday, applied over a
 * range of weeks, for the kid given in the fragment arguments. onCreate reads the arguments and
 * sends an overview request, and onResume requests the stored week; the reply comes back as a
 * local broadcast to callback, and loadWeek and loadCalendars turn it into Calendar values in the
 * five weekday slots. Tapping a button opens one of three sliding pickers (week, time or
 * frequency), which are fed and read back only through local broadcasts handled by weekCallback
 * and frequencyCallback. Each change is redrawn by updateInterface and
 * updateWeekSelectorInterFace. The action bar's save button runs checkBeforeSave, then performSave
 * and saveWeeks, whose callback broadcasts the saved range and closes the screen.
 */
package lansatro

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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.android.material.button.MaterialButton
import com.nispok.snackbar.Snackbar
import com.nispok.snackbar.SnackbarManager
import com.nispok.snackbar.enums.SnackbarType
import com.parse.ParseException

import custom.ScheduleButtonStateHandling
import custom.ScheduleButtonStateHandling.ButtonState
import custom.viewbinding.ViewBindingDialogFragment

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

import kotlin.math.max

import model.DestType

import modules.com.dd.CircularProgressButton.CircularProgressButton

import org.joda.time.LocalDate
import org.json.JSONObject

import se.weltalor.android.tyra.FirstPageActivity
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.FragmentScheduleSetweeksParentsNewBinding

import timber.log.Timber

import util.ErrorUtils
import util.autoSizing
import util.centerHorizontalTo
import util.getErrorMsg
import util.getSwedishLocaleForCalendar

/**
 * Subclasses can override setWeeks, overview, weekSchedule, weekAction, loadWeek, saveWeeks and
 * goBack to change which week is loaded, how it is requested and parsed, and how it is saved; the
 * picker and validation logic stays shared.
 */
open class EditWeeksPersScheduleKotlin : ViewBindingDialogFragment<FragmentScheduleSetweeksParentsNewBinding>(),
ScheduleButtonStateHandling {

  /**
   * Assigned only in setCustomActionBar, and only when the host has a support action bar. The code
   * sets progress to 0 to reset it, to 1 while checking or saving, and to 100 after a successful
   * save.
   */
  internal lateinit var mProgActionButton: CircularProgressButton
  /**
   * Set by the cast in onAttach. It is the source of the shared preferences and of the action bar.
   */
  private var firstPageActivity: FirstPageActivity? = null
  /**
   * Shown in place of the save button while saving is disabled; setSaveEnabled switches between
   * the two.
   */
  private lateinit var mSaveEnabledLabel: TextView
  /**
   * Makes the frequency picker's show and hide slides skip starting a second animation while this
   * flag is set.
   */
  private var currentlyAnimatingFrequencyPicker = false
  /**
   * Shared by the week and time pickers' slides, so a running slide of either one blocks the other
   * from starting.
   */
  private var currentlyAnimatingTimePicker = false
  private var startWeekButton: MaterialButton? = null
  private var endWeekButton: MaterialButton? = null
  private var frequencyButton: MaterialButton? = null
  /**
   * Remembers which week button opened the week picker, so weekCallback knows whether a picked
   * week or year applies to the start or the end of the range.
   */
  private var selectedWeekType: WeekType? = null
  private var startYearTextView: TextView? = null
  private var endYearTextView: TextView? = null
  private var scrollView: ScrollView? = null
  /**
   * The three show flags are set by the show functions and read by hideAllPickers to decide which
   * hide functions to call.
   */
  var mWeekPickerIsShowing = false
  var mFrequencyPickerIsShowing = false
  private var pickerWrapper: FrameLayout? = null
  internal var kidObjId: String? = null
  internal var kidName: String? = null
  protected var kidDep = ""
  /**
   * Passed unchanged to saveWeeks.
   */
  private var mLockedWeeks: ArrayList<String> ? = null
  protected var mTeacherURID: String? = null
  /**
   * A week of 0 means the range end is unset; checkBeforeSave refuses to save while either week is
   * 0.
   */
  internal var startWeek = 0
  internal var endWeek = 0
  internal var startYear = 0
  internal var endYear = 0
  /**
   * When non-null, the end of a picker's slide-in animation scrolls the scroll view. Only the
   * Wednesday to Friday listeners set it.
   */
  private var scrollToViewTarget: View? = null
  protected var mWeekNumber = 0
  /**
   * Blocks repeated taps on save. Each failure path and onDetach clear it again.
   */
  private var mClicked = false
  /**
   * True between onAttach and onDetach. Snackbars, receivers and save callbacks do their UI work
   * only while it is set.
   */
  private var inFragment = false
  /**
   * Starts as true, so the first setSaveEnabled(false) from setCustomActionBar gets past the early
   * return and hides the button.
   */
  private var mIsSaveEnabled: Boolean = true
  /**
   * Set by performSave and cleared by each of its outcomes, so a second tap cannot start a second
   * save while one is pending.
   */
  private var inSave = false

  /**
   * The year used for new Calendars and shown in both year labels.
   */
  protected var thisYear = 0
  /**
   * Zero-based index into the schedule_frequence_picker string array.
   */
  protected var frequencyVal = 0
  /**
   * The button shown with the SELECTED state by updateInterface. It is cleared when a picker
   * hides.
   */
  private var mSelectedView: View? = null
  var mTimePickerIsShowing = false
  /**
   * Index (0 to 4) of the weekday whose time the time picker is editing; TIME_SELECTED and
   * TIME_DELETED write to this slot.
   */
  private var selCal = 0
  protected var weekNumber = 0
  /**
   * Stays true until callback gets the first reply, so onResume repeats the weekSchedule request
   * until then.
   */
  private var init = true

  private var handler: Handler? = null

  /**
   * Formats times as 24-hour hours and minutes with leading zeros, e.g. 7:05 is shown as "07:05".
   */
  private val simpleDateFormat = SimpleDateFormat("HH:mm", Locale(Locale.getDefault().language, "SE"))
  private var typeface: Typeface? = null
  /**
   * One WeekDayHelper per weekday, index 0 to 4 matching DayOfWeek ordinals, filled in
   * initViewsAndSetTypeFace.
   */
  protected val weekday: MutableList<WeekDayHelper> = ArrayList()
  internal var mDestType: DestType ? = null

  /**
   * Computed once, on first use, from a Calendar in the locale returned by
   * getSwedishLocaleForCalendar.
   */
  private val currentYear: Int by lazy {
    val today = Calendar.getInstance(getSwedishLocaleForCalendar())
    today.get(Calendar.YEAR)
  }

  /**
   * Computed once; week numbers follow the week rules of that calendar locale.
   */
  private val currentWeek: Int by lazy {
    val today = Calendar.getInstance(getSwedishLocaleForCalendar())
    today.get(Calendar.WEEK_OF_YEAR)
  }

  /**
   * The locale given to every Calendar created in this class.
   */
  internal var sweden: Locale? = null
  /**
   * Records whether the open time picker edits a start or an end time.
   */
  private var calType: CalType? = null


  /**
   * Runs after onAttach, so firstPageActivity is already set when setCustomActionBar needs it at
   * the end.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    handler = Handler()
    val font_path = "fonts/" + getString(R.string.tyra_font)
    typeface = Typeface.createFromAsset(requireActivity().assets, font_path)
    sweden = getSwedishLocaleForCalendar()
    val b: Bundle? = arguments
    if (b != null) {
      // Missing string arguments fall back to the text "null", not to a null reference.
      kidObjId = b.getString(OBJ_ID_OF_KID, "null")
      kidName = b.getString(NAME_OF_KID, "null")
      kidDep = b.getString(DEP_OF_KID, "null")
      mLockedWeeks = b.getStringArrayList(LOCKED_WEEKS)
      mTeacherURID = b.getString(TEACHER_UR_ID, "null")
      val now = LocalDate.now()
      // Without a YEAR argument, thisYear is today's week-based year, which around New Year can
      // differ from the calendar year.
      thisYear = b.getInt(YEAR, now.weekyear)
      // Must run before overview, because overview reads mWeekNumber.
      setWeeks(b, now)
      mDestType = b.getParcelable(DEST_TYPE)
      try {
        overview()
      } catch (e: Exception) {
        Timber.e(e)
      }
    }
    setCustomActionBar()
  }

  /** The editor opens on the current week. */
  protected open fun setWeeks(b: Bundle, now: LocalDate) {
    // Only the years and the displayed week follow today; startWeek and endWeek stay 0, so the
    // range counts as unset until the week picker fills it.
    startYear = now.weekyear
    endYear = now.weekyear
    mWeekNumber = now.weekOfWeekyear
    weekNumber = mWeekNumber
  }

  /**
   * The last argument is true from week 27 onward, e.g. false for week 26 and true for week 27.
   */
  protected open fun overview() {
    Helper.Parent.overview(getActivity(), mTeacherURID, thisYear, mWeekNumber, mWeekNumber > 26)
  }

  /** The action of the stored week's reply, and its request. */
  protected open val weekAction = "schedule_week_pers"

  /**
   * The reply is picked up by callback, whose filter uses weekAction.
   */
  protected open fun weekSchedule() {
    Helper.Parent.weekSchedule(getActivity(), mTeacherURID, thisYear, weekNumber)
  }

  /**
   * The weekAction receiver is registered here because weekAction is read when onAttach runs. All
   * three receivers stay active until onDetach. The cast throws if the host is not a
   * FirstPageActivity.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    LocalBroadcastManager.getInstance(requireActivity())
        .registerReceiver(callback, Helper.getFilter(weekAction))
    inFragment = true
    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(weekCallback,
        Helper.getFilter("WeekPicker.WEEK_SELECTED",
            "WeekPicker.YEAR_SELECTED",
            "TimePickerWeeksFragment.TIME_SELECTED",
            "TimePickerWeeksFragment.TIME_DELETED"))
    firstPageActivity = context as FirstPageActivity
    LocalBroadcastManager.getInstance(requireActivity())
        .registerReceiver(frequencyCallback, Helper.getFilter("FrequencyPickerFragment.FREQUENCY_SELECTED"))
  }

  /**
   * Requires mProgActionButton to have been assigned in setCustomActionBar. Unregisters the three
   * receivers registered in onAttach.
   */
  override fun onDetach() {
    super.onDetach()
    mClicked = false
    mProgActionButton.setProgress(0)
    inFragment = false
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(callback)
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(weekCallback)
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(frequencyCallback)

  }

  /**
   * Sends the stored-week request on each resume until a reply has cleared init. Exceptions are
   * printed and ignored.
   */
  override fun onResume() {
    super.onResume()
    if (init) {
      try {
        weekSchedule()
      } catch (e: Exception) {
        e.printStackTrace()
      }
    }
  }

  /**
   * Hides the title and the progress view, then passes the binding to setSafeBinding; the binding
   * property used in onViewCreated refers to it.
   */
  override fun onCreateView(
      inflater: LayoutInflater, container: ViewGroup ?, savedInstanceState: Bundle ?): View? {
    val v = inflater.inflate(R.layout.fragment_schedule_setweeks_parents_new, container, false)
    val binding = FragmentScheduleSetweeksParentsNewBinding.bind(v)
    binding.title.visibility = View.GONE
    binding.progress.visibility = View.GONE
    setSafeBinding(binding)
    return v
  }

  /**
   * Removes the picker fragments from the parent fragment manager before the view goes. The time
   * picker is looked up by tag, or else by its container id, and the week picker by tag. The
   * transaction is committed only if at least one fragment was removed. An IllegalStateException,
   * such as one thrown by a commit after the state was saved, is printed and does not stop
   * super.onDestroyView.
   */
  override fun onDestroyView() {
    try {
      var weeksPickerRemoved = false
      val parentFragmentManager = parentFragmentManager
      parentFragmentManager.beginTransaction().also {
        val timesPicker = parentFragmentManager.findFragmentByTag("times_picker")
        val weeksPicker = parentFragmentManager.findFragmentByTag("weeks_picker")
        if (timesPicker != null) {
          it.remove(timesPicker)
          // The flag records that the time picker was removed, so the commit below still runs when
          // no week picker exists.
          weeksPickerRemoved = true
        } else {
          val fragment = parentFragmentManager.findFragmentById(R.id.times_picker)
          if (fragment != null) {
            it.remove(fragment)
            weeksPickerRemoved = true
          }
        }
        if (weeksPicker != null) {
          it.remove(weeksPicker)
          it.commit()
        } else {
          Timber.v("DEBUG WEEKFRAG IS NULL")
          if (!weeksPickerRemoved) {
            Timber.v("DEBUG REMOVE FRAGMENT(S) IN EDIT WEEKS")
          } else {
            it.commit()
          }
        }
      }
    } catch (e: IllegalStateException) {
      e.printStackTrace()
    }
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A tap on the background closes whichever pickers are open.
    binding.wrapper.setOnClickListener {
      hideAllPickers()
    }
    scrollView = view.findViewById(R.id.scroller)
    pickerWrapper = view.findViewById(R.id.picker_wrapper)

    // Must come before updateInterface, which reads the weekday list that this call fills.
    initViewsAndSetTypeFace(view)
    updateInterface()
  }

  /**
   * Rounds to the nearest pixel, e.g. 240 dp at density 1.5 gives 360 + 0.5, which truncates to
   * 360.
   */
  private fun convertDPToPixels(dp: Int): Int {
    val scale: Float = requireContext().resources.displayMetrics.density
    return (dp * scale + 0.5f).toInt()
  }

  /**
   * Broadcasts the saved start and end weeks before going back, so listeners get the range while
   * the back press is handled.
   */
  open val goBack = Runnable {
    val intent = Intent()
    intent.action = "schedule.pers.EDIT_WEEKS_SAVED"
    intent.putExtra("schedule.pers.SAVED_WEEKS_START", startWeek)
    intent.putExtra("schedule.pers.SAVED_WEEKS_END", endWeek)
    LocalBroadcastManager.getInstance(requireActivity().baseContext).sendBroadcast(intent)
    requireActivity().onBackPressed()
  }

  /**
   * Wires the frequency, year, week and weekday views, fills weekday, and applies the typeface. It
   * runs once per created view.
   */
  private fun initViewsAndSetTypeFace(view: View) {

    frequencyButton = view.findViewById(R.id.frequency)
    frequencyButton ?.setOnClickListener(frequencyListener)
    val sharedPref_free = firstPageActivity!!.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)
    // The saved index selects the frequency button's label; without a saved value it is 0, the
    // first entry.
    frequencyVal = sharedPref_free.getInt(FREQUENCY_VALUE_ID, 0)
    frequencyButton ?.setText(resources.getStringArray(R.array.schedule_frequence_picker)[frequencyVal])

    startYearTextView = view.findViewById(R.id.startyear)
    endYearTextView = view.findViewById(R.id.endyear)
    startYearTextView!!.typeface = typeface
    endYearTextView!!.typeface = typeface
    startYearTextView?.text = thisYear.toString()
    endYearTextView!!.text = thisYear.toString()
    view.findViewById<TextView>(R.id.weeks_monday_label).typeface = typeface
    view.findViewById<TextView>(R.id.weeks_tuesday_label).typeface = typeface
    view.findViewById<TextView>(R.id.weeks_wed_label).typeface = typeface
    view.findViewById<TextView>(R.id.weeks_thursday_label).typeface = typeface
    view.findViewById<TextView>(R.id.weeks_friday_label).typeface = typeface

    startWeekButton = view.findViewById(R.id.startweek)
    startWeekButton ?.setOnClickListener(weekListener)
    endWeekButton = view.findViewById(R.id.endweek)
    endWeekButton ?.setOnClickListener(weekListener)


    // The order Monday to Friday must match DayOfWeek ordinals and dayListener, since index i
    // links the views, the slot and the listener.
    val week = listOf(
      view.findViewById<View>(R.id.mon),
      view.findViewById<View>(R.id.tue),
      view.findViewById<View>(R.id.wed),
      view.findViewById<View>(R.id.thu),
      view.findViewById<View>(R.id.fri)
    )

    week.forEach {
      it.findViewById<ImageView>(R.id.border_pickup).visibility = View.GONE
    }

    // Each day's start, end and free buttons share one listener, which tells them apart by view
    // id.
    for (i in 0 until  DAYSOFWEEK) {
      weekday.add(
          i,
          WeekDayHelper(
              null,
              null,
              null,
              null,
              week[i].findViewById(R.id.start),
              week[i].findViewById(R.id.end),
              week[i].findViewById(R.id.free)
          )
      )
      weekday[i].dayStart.setOnClickListener(dayListener[i])
      weekday[i].dayEnd.setOnClickListener(dayListener[i])
      weekday[i].dayFree.setOnClickListener(dayListener[i])

      // The first four arguments are null, so every slot starts with no start, end or free value
      // until a tap or loadCalendars fills it.
      weekday[i].dayStart.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
      weekday[i].dayEnd.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
      weekday[i].dayFree.setText(R.string.tyra_absence)

      weekday[i].dayStart.autoSizing()
      weekday[i].dayEnd.autoSizing()
      weekday[i].dayFree.autoSizing()
    }

    view.findViewById<TextView>(R.id.weeks_monday_label).setTypeface(typeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_tuesday_label).setTypeface(typeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_wed_label).setTypeface(typeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_thursday_label).setTypeface(typeface, Typeface.BOLD)
    view.findViewById<TextView>(R.id.weeks_friday_label).setTypeface(typeface, Typeface.BOLD)
    // All three picker containers start invisible; each show function makes exactly one of them
    // visible.
    pickerWrapper?.findViewById<FrameLayout>(R.id.frequency_picker)?.visibility = FrameLayout.INVISIBLE // Don't see until clicked!
    pickerWrapper?.findViewById<FrameLayout>(R.id.times_picker)?.visibility = FrameLayout.INVISIBLE // Don't see until clicked!
    pickerWrapper?.findViewById<FrameLayout>(R.id.weeks_picker)?.visibility = FrameLayout.INVISIBLE // Don't see until clicked!
    hideSubLabels(view)

    // Centres the column headers over Monday's start and end buttons; the other days are assumed
    // to line up under them.
    binding.startTimeLabel.centerHorizontalTo(weekday.firstOrNull()?.dayStart, binding.mon.root)
    binding.endTimeLabel.centerHorizontalTo(weekday.firstOrNull()?.dayEnd, binding.mon.root)
  }

  /**
   * Hides the date line under each weekday label.
   */
  private fun hideSubLabels(view: View) {
    view.findViewById<TextView>(R.id.set_week_monday_label_date).visibility = View.GONE
    view.findViewById<TextView>(R.id.set_week_tuesday_label_date).visibility = View.GONE
    view.findViewById<TextView>(R.id.set_week_wednesday_label_date).visibility = View.GONE
    view.findViewById<TextView>(R.id.set_week_thursday_label_date).visibility = View.GONE
    view.findViewById<TextView>(R.id.set_week_friday_label_date).visibility = View.GONE
  }

  /**
   * Puts the title and the progress save button into the activity's action bar. When there is no
   * support action bar, nothing is set, including mProgActionButton.
   */
  private fun setCustomActionBar() {
    Timber.v("testing: setCustomActionBar")
    val actionBar = (firstPageActivity as AppCompatActivity).supportActionBar
    if (actionBar != null) {
      actionBar.setCustomView(R.layout.prog_button_action_view)
      val certString = requireActivity().getString(R.string.firstpage_add_times)
      val titleLabel =
          actionBar.customView.findViewById<TextView>(R.id.action_bar_title_label)
      titleLabel.text = certString
      titleLabel.setTypeface(typeface)
       mProgActionButton = actionBar.customView.findViewById(R.id.prog_button_but)
      mProgActionButton.setText(R.string.tyra_save_caps)
      mSaveEnabledLabel = actionBar.customView.findViewById(R.id.save_disabled_label)
      // Saving starts disabled; a tap on any day button enables it again through
      // setSaveEnabled(true).
      setSaveEnabled(false)

      mProgActionButton.setOnClickListener {
        // Only the first tap runs the checks; mClicked stays true until a failure resets it or the
        // screen closes.
        if (!mClicked) {
          mClicked = true
          checkBeforeSave()
        }
      }
      mProgActionButton.setTypeface(typeface)
      actionBar.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM or ActionBar.DISPLAY_SHOW_HOME
    }
  }

  /**
   * Validates the range and every day before saving: weeks set, each non-free day with both or
   * neither time and start strictly before end, then year and week order. Each failure shows a red
   * snackbar and resets mClicked and the button's progress; only a fully valid state reaches
   * performSave.
   */
  fun checkBeforeSave() {
    val startWeekEndWeekNextWeekMsg = getString(R.string.schedule_start_week_end_week_next_year_issue)
    val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
    // Progress 1 in indeterminate mode shows the button busy while the checks run.
    mProgActionButton.setProgress(1)
    mProgActionButton.setIndeterminateProgressMode(true)
    if (startWeek == 0) {
      val startWeekError = getString(R.string.schedule_start_week_is_not_set)
          showSnack(startWeekError, color)
          mClicked = false
          mProgActionButton.setProgress(0)
      return
    }
    if (endWeek == 0) {
      val endWeekError = getString(R.string.schedule_end_week_is_not_set)
      showSnack(endWeekError, color)
      mClicked = false
      mProgActionButton.setProgress(0)
      return
    }
    // Days marked free are skipped; their times are not checked.
    for (i in 0 until weekday.size) {
      val dayName = getDayNameForIndex(i)
      val str: String = resources.getString(R.string.schedule_pickup_and_dropoff, dayName)
      val color1 = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)

      if (weekday[i].frees == null) {
        // Exactly one of start and end is set, e.g. a start of 08:00 with no end.
        if ((weekday[i].starts != null && weekday[i].ends == null) || (weekday[i].starts == null && weekday[i].ends != null)) {
          if (inFragment) {
            showSnack(str, color1)
            mClicked = false
            mProgActionButton.setProgress(0)
          }
          inSave = false
          return
        }
        if (weekday[i].starts != null && weekday[i].ends != null) {
          // For example, a start of 16:00 with an end of 08:00 fails here.
          if (weekday[i].starts!!.time.after(weekday[i].ends!!.time)) {
            if (inFragment) {
              val message =
                  getString(R.string.schedule_start_time_is_before_end_time_pers, dayName)
              showSnack(message, color1)
              mClicked = false
              mProgActionButton.setProgress(0)
            }
            inSave = false
            return
          } else if (weekday[i].starts!!.time == weekday[i].ends!!.time) {
            if (inFragment) {
              val message =
                  getString(R.string.schedule_start_time_is_end_time_pers, dayName)
              showSnack(message, color1)
              mClicked = false
              mProgActionButton.setProgress(0)
            }
            inSave = false
            return
          }
        }
      }
    }

    mProgActionButton.setProgress(1)
    if (startYear > 0 && endYear > 0) {
      if (startWeek > 0 && endWeek > 0) {
            // A start year after the end year is rejected outright.
            if (startYear > endYear) {
              val msg = getString(R.string.schedule_start_end_year_error_msg)
              val red_missing_color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
              showSnack(msg, red_missing_color)
              mProgActionButton.setProgress(0)
              return
            } else if (startYear == endYear) {
              // Within one year the end week may not come before the start week, e.g. weeks 10 to
              // 10 pass but 12 to 10 fail.
              if (startWeek <= endWeek) {
                if (!inSave) {
                  performSave()
                } else {
                  Timber.v("IS SAVING!!")
                }
              } else {
                showSnack(startWeekEndWeekNextWeekMsg, color)
                mClicked = false
                mProgActionButton.setProgress(0)
              }
            } else {
              // Across years only an end week lower than the start week is saved, e.g. week 50 to
              // week 5 of a later year passes, but week 50 to week 51 shows the next-year message.
              if (endWeek < startWeek) {
                if (!inSave) {
                  mProgActionButton.setProgress(1)
                  performSave()
                } else {
                  Timber.v("IS SAVING!!")
                }
              } else if (inFragment) {
                showSnack(startWeekEndWeekNextWeekMsg, color)
                mClicked = false
                mProgActionButton.setProgress(0)
              }
            }
          } else {
        // Reached only when a week is negative, since week 0 already returned above.
        val error = getString(R.string.schedule_start_end_week_not_selected)
        showSnack(error, color)
        mClicked = false
        mProgActionButton.setProgress(0)
      }
    } else if (inFragment) {
      val error = getString(R.string.schedule_requires_both_start_and_end_year)
      showSnack(error, color)
      mClicked = false
      mProgActionButton.setProgress(0)
    }
  }

  /**
   * Closes the pickers, marks the save as pending, repeats the per-day time checks, then passes
   * the five slots to saveWeeks as parallel arrays.
   */
  fun performSave() {
    hideAllPickers()
    mProgActionButton.setIndeterminateProgressMode(true)
    inSave = true
    for (i in 0 until weekday.size) {
      val dayName = getDayNameForIndex(i)
      if (weekday[i].frees == null) {
        if ((weekday[i].ends == null && weekday[i].ends != null) || (weekday[i].starts == null && weekday[i].starts != null)) {
          if (inFragment) {
            mClicked = false
            mProgActionButton.setProgress(0)
            val str = getString(R.string.schedule_start_and_end, dayName)
            val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)

            showSnack(str,color)
          }
          inSave = false
          return
        }
        if (weekday[i].starts != null && weekday[i].ends != null) {
          if (weekday[i].starts!!.time.after(weekday[i].ends!!.time)) {
            if (inFragment) {
              mClicked = false
              mProgActionButton.setProgress(0)
              val str = getString(R.string.schedule_start_time_is_before_end_time_pers, dayName)
              val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
              showSnack(str, color)
            }
            inSave = false
            return
          } else if (weekday[i].starts?.time == weekday[i].ends?.time) {
            if (inFragment) {
              mClicked = false
              mProgActionButton.setProgress(0)
              val str = getString(R.string.schedule_start_time_is_before_end_time_pers, dayName)
              val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)
              showSnack(str, color)
            }
            inSave = false
            return
          }
        }
      }
    }

    // Built by position, Monday to Friday, so weekday must hold exactly the five slots; array
    // index i belongs to day i.
    val startWeeks =
        arrayOf(weekday[0].starts, weekday[1].starts, weekday[2].starts, weekday[3].starts, weekday[4].starts)
    val endWeeks = arrayOf(weekday[0].ends, weekday[1].ends, weekday[2].ends, weekday[3].ends, weekday[4].ends)
    val freeWeeks = arrayOf(weekday[0].frees, weekday[1].frees, weekday[2].frees, weekday[3].frees, weekday[4].frees)
    // The callback works only while inFragment. It has three outcomes: success, a false result
    // without an error, and an error.
    saveWeeks(startWeeks, endWeeks, freeWeeks) { saving, error ->
      if (inFragment) {
        if (error == null) {
          if (saving) {
            // If the activity is gone, the callback returns without finishing the success steps.
            val sharedPref = firstPageActivity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)
                ?: return@saveWeeks
            sharedPref.edit().also {
              // The chosen frequency is stored only after a successful save and becomes the preset
              // for the next visit.
              it.putInt(FREQUENCY_VALUE_ID, frequencyVal)
            }.apply()

            // goBack runs 500 ms later, after the button has been set to 100.
            Handler().postDelayed(goBack, 500)
            mProgActionButton.setIndeterminateProgressMode(false)
            mProgActionButton.setProgress(100)
            inSave = false
          } else {
            inSave = false

            if (inFragment) {
              firstPageActivity?.runOnUiThread {
                mClicked = false

                val msg = ErrorUtils.getErrorMsg(
                    requireContext(),
                    error,
                    null,
                    requireContext().getString(R.string.schedule_something_went_wrong_when_saving_schedule)
                )
                val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)

                showSnack(msg, color)
                mProgActionButton.setProgress(0)
              }
            }
          }
        } else {
          inSave = false
          if (inFragment) {
            requireActivity().runOnUiThread {
              mClicked = false
              mProgActionButton.setProgress(0)
              val msg = ErrorUtils.getErrorMsg(
                  requireContext(),
                  error,
                  null,
                  requireContext().getString(R.string.schedule_something_went_wrong_when_saving_schedule)
              )
              val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)

              showSnack(msg, color)
              mProgActionButton.setProgress(0)
            }
          }
        }
      }
    }
  }

  /**
   * Sends the frequency one-based: picker index 0 is sent as 1, index 2 as 3. The callback gets
   * the saving flag and a ParseException or null.
   */
  protected open fun saveWeeks(starts: Array<Calendar?>, ends: Array<Calendar?>, frees: Array<String?>, callback: (Boolean, ParseException?) -> Unit) {
    Helper.Parent.saveWeeks(
        getActivity(), kidObjId, kidName, kidDep, startYear, startWeek, endYear,
        endWeek, frequencyVal + 1, starts, ends, frees, mTeacherURID, mDestType, mLockedWeeks, callback
    )
  }

  /**
   * Receives the frequency picker's choice, stores its index and shows its label in the frequency
   * button.
   */
  private val frequencyCallback = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      if (action == "FrequencyPickerFragment.FREQUENCY_SELECTED") {
        // A missing extra counts as index 0.
        frequencyVal = intent.getIntExtra("FrequencyPickerFragment.FREQUENCEINT", 0)
        frequencyButton?.text = resources.getStringArray(R.array.schedule_frequence_picker)[frequencyVal]
        frequencyButton?.let { it.setState(ButtonState.SELECTED) }
      }
    }
  }

  /**
   * Handles the week picker's week and year choices and the time picker's time set and delete,
   * always applying them to the slot chosen by selectedWeekType or by selCal and calType.
   */
  private val weekCallback = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      if (action == "WeekPicker.WEEK_SELECTED") {
        Timber.d("///// WEEK SELECTED")
        // Missing extra defaults to week 1.
        val week = intent.getIntExtra("WeekPicker.WEEK", 1)
        when (selectedWeekType) {
          WeekType.START -> {
            updateStartWeek(week)
            // Keeps start at or before end within one year: picking start week 30 while the end is
            // week 20 moves the end to 30 as well.
            if (startYear == endYear) {
              if (startWeek > endWeek) {
                updateEndWeek(week, ButtonState.ON)
              }
            }
          }
          WeekType.END -> {
            updateEndWeek(week)
            if (startYear == endYear) {
              // Likewise, picking end week 5 while the start is week 12 moves the start to 5.
              if (startWeek > endWeek) {
                updateStartWeek(week, ButtonState.ON)
              }
            }
          }
          null -> {}
        }
      } else if (action == "WeekPicker.YEAR_SELECTED") {
        Timber.d("///// YEAR SELECTED")
        // Missing extra defaults to year 1.
        val year = intent.getIntExtra("WeekPicker.YEAR", 1)
        when (selectedWeekType) {
          // With no week button chosen yet, a year is treated as the start year.
          WeekType.START, null -> {
            updateStartYear(year)
            // A future year starts at week 1; the current or an earlier year starts at the current
            // week.
            if (year > currentYear) {
              updateStartWeek(1)
            } else {
              updateStartWeek(currentWeek)
            }
            // If the end year is now earlier than the new start year, the end moves to that year
            // at week 1.
            if (endYear < year) {
              updateEndYear(year)
              updateEndWeek(1, ButtonState.ON)
            }
          }
          WeekType.END -> {
            updateEndYear(year)
            if (year > currentYear) {
              updateEndWeek(1)
            } else {
              // The end week never falls below the start week, e.g. with currentWeek 10 and
              // startWeek 15 it becomes 15.
              updateEndWeek(max(currentWeek, startWeek))
            }
            // An end year earlier than the start year pulls the start back to that year and to the
            // same week as the end.
            if (startYear > year) {
              updateStartYear(year)
              updateStartWeek(endWeek, ButtonState.ON)
            }
          }
        }
      } else if (action == "TimePickerWeeksFragment.TIME_SELECTED") {
        // The time must be "H:mm" or "HH:mm". It is split on ':' into hour and minute, e.g.
        // "07:45" gives hour 7 and minute 45. A missing extra gives "12:30".
        val time = intent.getStringExtra("TimePickerWeeksFragment.TIME") ?: "12:30"
        // Without the activity the whole time update is skipped, including the redraw.
        val sharedPref = firstPageActivity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE) ?: return
        if(calType == CalType.START) {
          weekday[selCal].starts?.set(Calendar.HOUR_OF_DAY, time.split(":").toTypedArray()[0].toInt())
          weekday[selCal].starts?.set(Calendar.MINUTE, time.split(":").toTypedArray()[1].toInt())

          // The picked time is also stored as the default for the next newly created start time in
          // showTimePickerDialog; end times below get the same treatment.
          sharedPref.edit().also {
            it.putInt(START_TIME_HOUR_ID, time.split(":").toTypedArray()[0].toInt())
            it.putInt(START_TIME_MINUTE_ID, time.split(":").toTypedArray()[1].toInt())
          }.apply()
        }
        else if (calType == CalType.END)
        {
          weekday[selCal].ends?.set(Calendar.HOUR_OF_DAY, time.split(":").toTypedArray()[0].toInt())
          weekday[selCal].ends?.set(Calendar.MINUTE, time.split(":").toTypedArray()[1].toInt())
          sharedPref.edit().also {
            it.putInt(END_TIME_HOUR_ID, time.split(":").toTypedArray()[0].toInt())
            it.putInt(END_TIME_MINUTE_ID, time.split(":").toTypedArray()[1].toInt())
          }.apply()
        }
        updateInterface()
      } else if (action == "TimePickerWeeksFragment.TIME_DELETED") {
        // Deleting clears only the slot side that the picker was opened for; the day keeps its
        // other time.
        when(calType) {
          CalType.START -> weekday[selCal].starts = null
          CalType.END -> weekday[selCal].ends = null
          null -> {}
        }

        // No schedule for any day means we can't save
        if (weekday.all { it.hasNoData })
          setSaveEnabled(false)

        updateInterface()
      }
    }

  }

  /**
   * Receives the stored-week reply. It acts only on weekAction while attached, loads the week, and
   * shows any error text the reply carries.
   */
  private val callback = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      val action = intent.action
      if (action == weekAction && inFragment) {
        // Stops onResume from requesting the week again.
        init = false
        // A false result, meaning no stored schedule, only resets the save button state.
        if (!loadWeek(intent.extras)) {
          mClicked = false
          mProgActionButton.setProgress(0)
        }
        if (intent.hasExtra("schedule_error_msg")) {
          val schedule_err_msg = intent.getStringExtra("schedule_error_msg")
          val schedule_err_msg_str = schedule_err_msg ?: ""
          val color = ContextCompat.getColor(requireContext(), R.color.red_check_out_picker_color)

          showSnack(schedule_err_msg_str, color)
        }
      }
    }
  }

  /**
   * Loads the reply's stored week. A year of 0 or less is treated as no stored schedule (false),
   * and it only resets the save button.
   */
  protected open fun loadWeek(extras: Bundle?): Boolean {
    val schedule = extras?.getParcelable<Week>("schedule.data.pers") ?: return false
    if (schedule.year <= 0) return false
    // Times are loaded only when both arrays are present; otherwise the call still returns true
    // with nothing changed.
    if (schedule.starts != null && schedule.ends != null) {
      loadCalendars(schedule.starts!!, schedule.ends!!)
      updateInterface()
    }
    return true
  }

  /**
   * Fills slot i from entry i of each array. Null, JSONObject.NULL and the text "null" are
   * skipped, FREE_LABEL marks the day free, and any other entry must be "H:mm". The starts and
   * ends arrays are processed in separate loops.
   */
  protected fun loadCalendars(starts: Array<String?>, ends: Array<String?>) {

    for (i in 0 until starts.size) {
      if (starts[i] == null || starts[i] == JSONObject.NULL) {
        Timber.v("No time for this day")
      } else if (starts[i].equals(FREE_LABEL)) {
        weekday[i].frees = FREE_LABEL
        weekday[i].dayFree.setState(ButtonState.ON)
        // toggleDayFree takes day number i + 2, so index 0 gives 2, which maps back to weekday[0].
        toggleDayFree(i + 2)
      } else if (starts[i].equals("null")) {
        Timber.v("DO NOTHING")
      } else {
        // The Calendar is pinned to thisYear, weekNumber and the slot's weekday. Seconds and
        // milliseconds are zeroed, so checkBeforeSave compares only hours and minutes.
        val myCal = Calendar.getInstance(sweden)
        myCal[Calendar.YEAR] = thisYear
        myCal[Calendar.WEEK_OF_YEAR] = weekNumber
        myCal[Calendar.DAY_OF_WEEK] = getDayForIndex(i)
        myCal[Calendar.HOUR_OF_DAY] = starts[i]!!.split(":").toTypedArray()[0].toInt()
        myCal[Calendar.MINUTE] = starts[i]!!.split(":").toTypedArray()[1].toInt()
        myCal[Calendar.SECOND] = 0
        myCal[Calendar.MILLISECOND] = 0
        weekday[i].starts = myCal
      }
    }
    for (i in 0 until ends.size) {
      if (ends[i] == null || ends[i] == JSONObject.NULL) {
        Timber.v("No time for this day")
      } else if (ends[i].equals(FREE_LABEL)) {
        weekday[i].frees = FREE_LABEL
        weekday[i].dayFree.setState(ButtonState.ON)
      } else if (!ends[i].equals("null")) {
        val myCal = Calendar.getInstance(sweden)
        myCal[Calendar.YEAR] = thisYear
        myCal[Calendar.WEEK_OF_YEAR] = weekNumber
        myCal[Calendar.DAY_OF_WEEK] = getDayForIndex(i)
        myCal[Calendar.HOUR_OF_DAY] = ends[i]!!.split(":").toTypedArray()[0].toInt()
        myCal[Calendar.MINUTE] = ends[i]!!.split(":").toTypedArray()[1].toInt()
        myCal[Calendar.SECOND] = 0
        myCal[Calendar.MILLISECOND] = 0
        weekday[i].ends = myCal
      }
    }
    // Leaves the save button idle after loading.
    mClicked = false
    mProgActionButton.setProgress(0)
  }

  /**
   * For each slot the start and end buttons show FREE when the day is free, otherwise SELECTED if
   * that button is mSelectedView and has a time, otherwise ON with a time, otherwise OFF. Text is
   * written only when a time exists.
   */
  protected fun updateInterface()  {
    for (i in weekday.indices) {
      if (weekday[i].frees == FREE_LABEL) {
        weekday[i].dayStart.setState(ButtonState.FREE)
      } else if (mSelectedView === weekday[i].dayStart && weekday[i].starts != null) {
        weekday[i].dayStart.setState(ButtonState.SELECTED)
        weekday[i].dayStart.text = simpleDateFormat.format(weekday[i].starts!!.time)
      } else if (weekday[i].starts != null) {
        weekday[i].dayStart.setState(ButtonState.ON)
        weekday[i].dayStart.text = simpleDateFormat.format(weekday[i].starts!!.time)
      } else {
        weekday[i].dayStart.setState(ButtonState.OFF)
      }
      if (weekday[i].frees == FREE_LABEL) {
        weekday[i].dayEnd.setState(ButtonState.FREE)
      } else if (mSelectedView === weekday[i].dayEnd && weekday[i].ends != null) {
        weekday[i].dayEnd.setState(ButtonState.SELECTED)
        weekday[i].dayEnd.text = simpleDateFormat.format(weekday[i].ends!!.time)
      } else if (weekday[i].ends != null) {
        weekday[i].dayEnd.setState(ButtonState.ON)
        weekday[i].dayEnd.text = simpleDateFormat.format(weekday[i].ends!!.time)
      } else {
        weekday[i].dayEnd.setState(ButtonState.OFF)
      }
    }
  }

  /**
   * An unset week button is switched OFF only while the week picker is showing; otherwise its
   * state is left as is.
   */
  private fun updateWeekSelectorInterFace() {
    if (startWeek != 0) {
      startWeekButton ?. let { it.setState(ButtonState.ON) }
    } else if (mWeekPickerIsShowing) {
      startWeekButton ?. let { it.setState(ButtonState.OFF) }
    }
    if (endWeek != 0) {
      endWeekButton ?. let { it.setState(ButtonState.ON) }
    } else if (mWeekPickerIsShowing) {
      endWeekButton ?. let { it.setState(ButtonState.OFF) }
    }
    // The frequency button is OFF only while both weeks are unset.
    frequencyButton?.let { it.setState(if (startWeek == 0 && endWeek == 0) ButtonState.OFF else ButtonState.ON) }
  }

  /**
   * First redraws the week buttons, then marks the tapped one SELECTED, so only one of them is
   * highlighted.
   */
  private val weekListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      mSelectedView = view
      updateWeekSelectorInterFace()
      (view as? MaterialButton)?.let { it.setState(ButtonState.SELECTED) }
      when (view.id) {
        R.id.startweek -> {
          selectedWeekType = WeekType.START
          scrollToViewTarget = null
          showWeekPicker(true)
        }
        R.id.endweek -> {
          selectedWeekType = WeekType.END
          scrollToViewTarget = null
          showWeekPicker(false)
        }
      }
    }
  }

  /**
   * Opens the frequency picker. The tapped button ends up SELECTED after the redraws, and no
   * scroll target is set.
   */
  private val frequencyListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      mSelectedView = view
      updateInterface()
      updateWeekSelectorInterFace()
      (view as? MaterialButton)?.let { it.setState(ButtonState.SELECTED) }
      scrollToViewTarget = null
      showFrequencyPicker()
    }
  }

  /**
   * Any tap on a day enables saving; the free branch can disable it again when no day has data
   * left.
   */
  private val mondayListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      setSaveEnabled(true)
      mSelectedView = view
      updateInterface()
      updateWeekSelectorInterFace()
      when (view.id) {
        R.id.start -> {
          // Choosing a time on a free day first clears the free marker and its button.
          if (weekday[DayOfWeek.Monday.ordinal].frees != null) {
            weekday[DayOfWeek.Monday.ordinal].frees = null
            toggleDayFree(2)
          }
          // Index 0 is Monday's slot; the time picker's result goes to this index through selCal.
          showTimePickerDialog(CalType.START,0, getString(R.string.schedule_monday))
          // Monday and Tuesday set no scroll target, so their picker slide ends without scrolling.
          scrollToViewTarget = null
        }
        R.id.free -> {
          hideAllPickers()
          // Toggles between free and not free. The day's times are kept, and updateInterface shows
          // FREE until the marker is cleared.
          weekday[DayOfWeek.Monday.ordinal].frees =
              if (weekday[DayOfWeek.Monday.ordinal].frees == null) FREE_LABEL else null
          updateInterface()
          toggleDayFree(2)

          // No schedule data for any day means we can't save
          if (weekday.all { it.hasNoData })
            setSaveEnabled(false)
        }
        R.id.end -> {
          if (weekday[DayOfWeek.Monday.ordinal].frees != null) {
            weekday[DayOfWeek.Monday.ordinal].frees = null
            toggleDayFree(2)
          }
          showTimePickerDialog(CalType.END,0, getString(R.string.schedule_monday))
          scrollToViewTarget = null
        }
      }
    }
  }

  /**
   * Same flow as Monday for slot 1. It skips Monday's first updateInterface call;
   * showTimePickerDialog redraws at its end.
   */
  private val tuesdayListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      setSaveEnabled(true)
      mSelectedView = view
      updateWeekSelectorInterFace()
      when (view.id) {
        R.id.start -> {
          if (weekday[DayOfWeek.Tuesday.ordinal].frees != null) {
            weekday[DayOfWeek.Tuesday.ordinal].frees = null
            toggleDayFree(3)
          }
          showTimePickerDialog(CalType.START,1, getString(R.string.schedule_tuesday))
          scrollToViewTarget = null
        }
        R.id.free -> {
          hideAllPickers()
          weekday[DayOfWeek.Tuesday.ordinal].frees =
              if (weekday[DayOfWeek.Tuesday.ordinal].frees == null) FREE_LABEL else null
          updateInterface()
          toggleDayFree(3)

          // No schedule data for any day means we can't save
          if (weekday.all { it.hasNoData })
            setSaveEnabled(false)
        }
        R.id.end -> {
          if (weekday[DayOfWeek.Tuesday.ordinal].frees != null) {
            weekday[DayOfWeek.Tuesday.ordinal].frees = null
            toggleDayFree(3)
          }
          showTimePickerDialog(CalType.END,1, getString(R.string.schedule_tuesday))
          scrollToViewTarget = null
        }
      }
    }
  }

  /**
   * Same flow for slot 2, but the tapped time button becomes the scroll target after the slide.
   */
  private val wednesdayListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      setSaveEnabled(true)
      mSelectedView = view
      updateWeekSelectorInterFace()
      when (view.id) {
        R.id.start -> {
          if (weekday[DayOfWeek.Wednesday.ordinal].frees != null) {
            weekday[DayOfWeek.Wednesday.ordinal].frees = null
            toggleDayFree(4)
          }
          showTimePickerDialog(CalType.START,2, getString(R.string.schedule_wednesday))
          scrollToViewTarget = weekday[2].dayStart
        }
        R.id.free -> {
          hideAllPickers()
          weekday[DayOfWeek.Wednesday.ordinal].frees =
              if (weekday[DayOfWeek.Wednesday.ordinal].frees == null) FREE_LABEL else null
          updateInterface()
          toggleDayFree(4)

          // No schedule data for any day means we can't save
          if (weekday.all { it.hasNoData })
            setSaveEnabled(false)

        }
        R.id.end -> {
          if (weekday[DayOfWeek.Wednesday.ordinal].frees != null) {
            weekday[DayOfWeek.Wednesday.ordinal].frees = null
            toggleDayFree(4)
          }
          showTimePickerDialog(CalType.END,2, getString(R.string.schedule_wednesday))
          scrollToViewTarget = weekday[2].dayEnd
        }
      }
    }
  }

  /**
   * Same flow as Wednesday for slot 3.
   */
  private val thursdayListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      setSaveEnabled(true)
      mSelectedView = view
      updateWeekSelectorInterFace()
      when (view.id) {
        R.id.start -> {
          if (weekday[DayOfWeek.Thursday.ordinal].frees != null) {
            weekday[DayOfWeek.Thursday.ordinal].frees = null
            toggleDayFree(5)
          }
          showTimePickerDialog(CalType.START,3, getString(R.string.schedule_thursday))
          scrollToViewTarget = weekday[3].dayStart
        }
        R.id.free -> {
          hideAllPickers()
          weekday[DayOfWeek.Thursday.ordinal].frees =
              if (weekday[DayOfWeek.Thursday.ordinal].frees == null) FREE_LABEL else null
          updateInterface()
          toggleDayFree(5)

          // No schedule data for any day means we can't save
          if (weekday.all { it.hasNoData })
            setSaveEnabled(false)

        }
        R.id.end -> {
          if (weekday[DayOfWeek.Thursday.ordinal].frees != null) {
            weekday[DayOfWeek.Thursday.ordinal].frees = null
            toggleDayFree(5)
          }
          showTimePickerDialog(CalType.END,3, getString(R.string.schedule_thursday))
          scrollToViewTarget = weekday[3].dayEnd
        }
      }
    }
  }

  /**
   * Same flow as Wednesday for slot 4.
   */
  private val fridayListener = object : View.OnClickListener {
    override fun onClick(view: View) {
      setSaveEnabled(true)
      mSelectedView = view
      updateWeekSelectorInterFace()
      when (view.id) {
        R.id.start -> {
          if (weekday[DayOfWeek.Friday.ordinal].frees != null) {
            weekday[DayOfWeek.Friday.ordinal].frees = null
            toggleDayFree(6)
          }
          showTimePickerDialog(CalType.START,4, getString(R.string.schedule_friday))
          scrollToViewTarget = weekday[4].dayStart
        }
        R.id.free -> {
          hideAllPickers()
          weekday[DayOfWeek.Friday.ordinal].frees =
              if (weekday[DayOfWeek.Friday.ordinal].frees == null) FREE_LABEL else null
          updateInterface()
          toggleDayFree(6)

          // No schedule data for any day means we can't save
          if (weekday.all { it.hasNoData })
            setSaveEnabled(false)
        }
        R.id.end -> {
          if (weekday[DayOfWeek.Friday.ordinal].frees != null) {
            weekday[DayOfWeek.Friday.ordinal].frees = null
            toggleDayFree(6)
          }
          showTimePickerDialog(CalType.END,4, getString(R.string.schedule_friday))
          scrollToViewTarget = weekday[4].dayEnd
        }
      }
    }
  }

  /**
   * Declared after the five listeners because property initializers run in declaration order;
   * earlier, the list would capture null entries. Index i serves weekday[i].
   */
  private val dayListener = listOf(
      mondayListener,
      tuesdayListener,
      wednesdayListener,
      thursdayListener,
      fridayListener
  )

  /**
   * Any index outside 0 to 4 falls back to Monday's name.
   */
  protected fun getDayNameForIndex(index: Int): String {
    return when (index) {
      DayOfWeek.Monday.ordinal -> getString(R.string.schedule_monday)
      DayOfWeek.Tuesday.ordinal -> getString(R.string.schedule_tuesday)
      DayOfWeek.Wednesday.ordinal -> getString(R.string.schedule_wednesday)
      DayOfWeek.Thursday.ordinal -> getString(R.string.schedule_thursday)
      DayOfWeek.Friday.ordinal -> getString(R.string.schedule_friday)
      else -> getString(R.string.schedule_monday)
    }
  }

  /**
   * Nothing is shown once the fragment is detached.
   */
  fun showSnack(message: String, backgroundColor: Int) {
    if (inFragment) {

      SnackbarManager.show(
          Snackbar.with(getActivity())
              .text(message).textColor(Color.WHITE).color(backgroundColor)
              .type(SnackbarType.MULTI_LINE)
      )
    }
  }

  /**
   * Makes the frequency container the only visible picker, sends it the current index, then slides
   * the wrapper in.
   */
  private fun showFrequencyPicker() {
    mTimePickerIsShowing = false
    mWeekPickerIsShowing = false
    mFrequencyPickerIsShowing = true
    pickerWrapper?.findViewById<FrameLayout>(R.id.frequency_picker)?.visibility = FrameLayout.VISIBLE
    pickerWrapper?.findViewById<FrameLayout>(R.id.times_picker)?.visibility = FrameLayout.INVISIBLE
    pickerWrapper?.findViewById<FrameLayout>(R.id.weeks_picker)?.visibility = FrameLayout.INVISIBLE
    sendFrequencyMessage(frequencyVal)
    val p: ViewGroup.MarginLayoutParams = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
    // Slides in only when the wrapper is off screen (bottom margin not 0) and no frequency slide
    // is running.
    if (p.bottomMargin != 0 && !currentlyAnimatingFrequencyPicker) {
      currentlyAnimatingFrequencyPicker = true
      // The bottom margin animates from minus the wrapper height to 0 over 100 ms, e.g. -600 px to
      // 0 for a 600 px wrapper.
      val va = ValueAnimator.ofInt(-pickerWrapper!!.height, 0)
      val mDuration = 100
      va.duration = mDuration.toLong()
      va.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        val params = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = value
        pickerWrapper!!.requestLayout()
        currentlyAnimatingFrequencyPicker = false
      }
      va.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          if (scrollToViewTarget != null) {
            scrollToView()
          }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      va.start()
    }
  }

  /**
   * Opens the week picker for the start or the end. Weeks still unset are first set to the current
   * week, and the side being edited is shown as SELECTED.
   */
  private fun showWeekPicker(isStart: Boolean) {
    mTimePickerIsShowing = false
    mWeekPickerIsShowing = true
    mFrequencyPickerIsShowing = false
    if (startWeek == 0) {
      updateStartWeek(Calendar.getInstance(sweden).get(Calendar.WEEK_OF_YEAR),
          ButtonState.SELECTED.takeIf { isStart } ?: ButtonState.ON)
    }
    if (endWeek == 0) {
      updateEndWeek(Calendar.getInstance(sweden).get(Calendar.WEEK_OF_YEAR),
          ButtonState.SELECTED.takeIf { !isStart } ?: ButtonState.ON)
    }

    pickerWrapper?.findViewById<FrameLayout>(R.id.frequency_picker)?.visibility = FrameLayout.INVISIBLE
    pickerWrapper?.findViewById<FrameLayout>(R.id.times_picker)?.visibility = FrameLayout.INVISIBLE
    val weekPicker = pickerWrapper?.findViewById<FrameLayout>(R.id.weeks_picker)
    weekPicker?.visibility = FrameLayout.VISIBLE
    val headerText = pickerWrapper!!.findViewById<TextView>(R.id.week_picker_header_text)
    if (isStart) {
      headerText.text = getString(R.string.schedule_from_och_med)
      // The picker is sent the year and week of the side being edited, plus whether it is the
      // start.
      sendWeekMessage(startYear, startWeek, true)
    } else {
      headerText.text = getString(R.string.schedule_to_och_med)
      sendWeekMessage(endYear, endWeek, false)
    }
    // The next-year frame is hidden through week 26; from week 27 its title shows thisYear + 1.
    if (mWeekNumber <= 26) {
      val nextYear = pickerWrapper?.findViewById<FrameLayout>(R.id.next_year)
      nextYear!!.visibility = FrameLayout.INVISIBLE
    } else {
      val nextYear = thisYear + 1
      val nextYearTitle = pickerWrapper?.findViewById<TextView>(R.id.next_year_title)
      nextYearTitle!!.text = nextYear.toString()
    }
    val p: ViewGroup.MarginLayoutParams = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
    if (p.bottomMargin != 0 && !currentlyAnimatingTimePicker) {
      currentlyAnimatingTimePicker = true
      val va = ValueAnimator.ofInt(-pickerWrapper!!.height, 0)
      val mDuration = 100
      va.duration = mDuration.toLong()
      va.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        val params = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = value
        pickerWrapper!!.requestLayout()
        currentlyAnimatingTimePicker = false
      }
      va.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          if (scrollToViewTarget != null) {
            scrollToView()
          }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      va.start()
    }
  }

  /**
   * Records the slot and side for the picker's result, creates a Calendar for that slot if it has
   * none, and opens the time picker at its time.
   */
  private fun showTimePickerDialog(type: CalType, index: Int, day: String) {
    val calendarType = if (type == CalType.START)
      getString(R.string.schedule_start, day)
    else
      getString(R.string.schedule_end, day)

    selCal = index
    calType = type
    if(type == CalType.START) {
      if (weekday[index].starts == null) {
        weekday[index].starts = Calendar.getInstance(sweden)
        weekday[index].starts?.set(Calendar.YEAR, thisYear)
        weekday[index].starts?.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
        weekday[index].starts?.set(Calendar.DAY_OF_WEEK, getDayForIndex(index))
        // A new start defaults to the last picked start time, or 8:00; a new end defaults to the
        // last picked end time, or 16:00.
        weekday[index].starts?.set(Calendar.HOUR_OF_DAY,
            firstPageActivity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(START_TIME_HOUR_ID, 8))
        weekday[index].starts?.set(Calendar.MINUTE,
            firstPageActivity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(START_TIME_MINUTE_ID, 0))
        weekday[index].starts?.set(Calendar.SECOND, 0)
        weekday[index].starts?.set(Calendar.MILLISECOND, 0)
      }
      // The time is sent without zero padding, e.g. 8:00 is sent as "8:0".
      showTimePicker("${weekday[index].starts?.get(Calendar.HOUR_OF_DAY)}:${weekday[index].starts?.get(Calendar.MINUTE)}", calendarType)
    }
    else if(type == CalType.END) {
      if (weekday[index].ends == null) {
        weekday[index].ends = Calendar.getInstance(sweden)
        weekday[index].ends?.set(Calendar.YEAR, thisYear)
        weekday[index].ends?.set(Calendar.WEEK_OF_YEAR, mWeekNumber)
        weekday[index].ends?.set(Calendar.DAY_OF_WEEK, getDayForIndex(index))
        weekday[index].ends?.set(Calendar.HOUR_OF_DAY,
            firstPageActivity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(END_TIME_HOUR_ID, 16))
        weekday[index].ends?.set(Calendar.MINUTE,
            firstPageActivity?.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)!!.getInt(END_TIME_MINUTE_ID, 0))
        weekday[index].ends?.set(Calendar.SECOND, 0)
        weekday[index].ends?.set(Calendar.MILLISECOND, 0)
      }
      showTimePicker("${weekday[index].ends?.get(Calendar.HOUR_OF_DAY)}:${weekday[index].ends?.get(Calendar.MINUTE)}", calendarType)
    }

    // Redraws so the new or kept time appears on the day's button.
    updateInterface()
  }

  /**
   * Makes the time container the only visible picker, sends it the time and title, then slides the
   * wrapper in as the other pickers do.
   */
  private fun showTimePicker(timeString: String, titleString: String) {
    mTimePickerIsShowing = true
    mWeekPickerIsShowing = false
    mFrequencyPickerIsShowing = false
    pickerWrapper?.findViewById<FrameLayout>(R.id.frequency_picker)?.visibility = FrameLayout.INVISIBLE
    pickerWrapper?.findViewById<FrameLayout>(R.id.weeks_picker)?.visibility = FrameLayout.INVISIBLE
    val timesPickerFragment = pickerWrapper?.findViewById<FrameLayout>(R.id.times_picker)
    timesPickerFragment?.visibility = FrameLayout.VISIBLE
    sendTimeMessage(timeString, titleString)
    val p: ViewGroup.MarginLayoutParams = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
    if (p.bottomMargin != 0 && !currentlyAnimatingTimePicker) {
      currentlyAnimatingTimePicker = true
      val va = ValueAnimator.ofInt(-pickerWrapper!!.height, 0)
      val mDuration = 100
      va.duration = mDuration.toLong()
      va.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        val params = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = value
        pickerWrapper!!.requestLayout()
        currentlyAnimatingTimePicker = false
      }
      va.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          if (scrollToViewTarget != null) {
            scrollToView()
          }
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }
      })
      va.start()
    }
  }

  /**
   * The frequency picker fragment receives its starting index through this broadcast.
   */
  private fun sendFrequencyMessage(frequency: Int) {
    val intent = Intent()
    intent.action = "FrequencyPickerFragment.UPDATE_FREQUENCY"
    intent.putExtra("FrequencyPickerFragment.FREQUENCEINT", frequency)
    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
  }

  /**
   * Seeds the time picker fragment with the shown time and its title.
   */
  private fun sendTimeMessage(timeString: String, titleString: String) {
    val intent = Intent()
    intent.action = "TimePickerWeeksFragment.UPDATE_PICKER"
    intent.putExtra("TimePickerWeeksFragment.UPDATE_PICKER.TIMESTRING", timeString)
    intent.putExtra("TimePickerWeeksFragment.UPDATE_PICKER.TITLESTRING", titleString)
    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
  }

  /**
   * Seeds the week picker fragment; the last extra tells it whether it edits the range start.
   */
  private fun sendWeekMessage(year: Int, week: Int, isStart: Boolean) {
    val intent = Intent()
    intent.action = "WeekPicker.UPDATE_PICKER"
    intent.putExtra("WeekPicker.YEAR", year)
    intent.putExtra("WeekPicker.WEEK", week)
    intent.putExtra("WeekPicker.FIRST", isStart)
    LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(intent)
  }

  /**
   * Clears the selection, stores the chosen frequency index in preferences, and slides the wrapper
   * out.
   */
  fun hideFrequencyPicker() {
    mSelectedView = null
    updateInterface()
    updateWeekSelectorInterFace()
    mFrequencyPickerIsShowing = false
    firstPageActivity?.let {
      val sharedPref = it.getSharedPreferences(PREFS_ID, Context.MODE_PRIVATE)
      sharedPref?.edit()?.putInt(FREQUENCY_VALUE_ID, frequencyVal)?.apply()
    }
    val p: ViewGroup.MarginLayoutParams = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
    if (p.bottomMargin == 0 && !currentlyAnimatingFrequencyPicker) {
      currentlyAnimatingFrequencyPicker = true
      // Slides out from a bottom margin of 0 to minus the wrapper height, and only when the
      // wrapper is fully shown.
      val va = ValueAnimator.ofInt(0, -pickerWrapper!!.height)
      val mDuration = 100
      va.duration = mDuration.toLong()
      va.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        val params = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = value
        pickerWrapper!!.requestLayout()
        currentlyAnimatingFrequencyPicker = false
      }
      va.start()
    }
  }

  /**
   * Clears the selection and slides the wrapper out; it shares the time picker's animation flag.
   */
  fun hideWeekPicker() {
    mSelectedView = null
    updateInterface()
    updateWeekSelectorInterFace()
    mWeekPickerIsShowing = false
    val p: ViewGroup.MarginLayoutParams = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
    if (p.bottomMargin == 0 && !currentlyAnimatingTimePicker) {
      currentlyAnimatingTimePicker = true
      val va = ValueAnimator.ofInt(0, -pickerWrapper!!.height)
      val mDuration = 100
      va.duration = mDuration.toLong()
      va.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        val params = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = value
        pickerWrapper!!.requestLayout()
        currentlyAnimatingTimePicker = false
      }
      va.start()
    }
  }

  /**
   * Clears the selection and slides the wrapper out. Unlike the other hide functions, it does not
   * redraw the week buttons.
   */
  fun hideTimePicker() {
    mSelectedView = null
    updateInterface()
    mTimePickerIsShowing = false
    val p = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
    if (p.bottomMargin == 0 && !currentlyAnimatingTimePicker) {
      currentlyAnimatingTimePicker = true
      val va = ValueAnimator.ofInt(0, -pickerWrapper!!.height)
      val mDuration = 100
      va.duration = mDuration.toLong()
      va.addUpdateListener { animation ->
        val value = animation.animatedValue as Int
        val params = pickerWrapper!!.layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = value
        pickerWrapper!!.requestLayout()
        currentlyAnimatingTimePicker = false
      }
      va.start()
    }
  }

  /**
   * Hides only the pickers whose show flag is set; the view argument is not read.
   */
  protected fun hideAllPickers(view: View ? = null) {
    if (mTimePickerIsShowing) {
      hideTimePicker()
    }
    if (mWeekPickerIsShowing) {
      hideWeekPicker()
    }
    if (mFrequencyPickerIsShowing) {
      hideFrequencyPicker()
    }
  }

  /**
   * Posted so that the scroll runs after the pending layout. It always scrolls to 240 dp from the
   * top, not to scrollToViewTarget itself.
   */
  private fun scrollToView() {
    val handler = Handler()
    handler.post {
      scrollView?.smoothScrollTo(0, convertDPToPixels(240))
    }
  }

  /**
   * Maps slot index to the Calendar day constant; any index outside 0 to 4 gives MONDAY.
   */
  private fun getDayForIndex(index: Int): Int {
    var day = Calendar.MONDAY
    if (index == DayOfWeek.Monday.ordinal) {
      day = Calendar.MONDAY
    } else if (index == DayOfWeek.Tuesday.ordinal) {
      day = Calendar.TUESDAY
    } else if (index == DayOfWeek.Wednesday.ordinal) {
      day = Calendar.WEDNESDAY
    } else if (index == DayOfWeek.Thursday.ordinal) {
      day = Calendar.THURSDAY
    } else if (index == DayOfWeek.Friday.ordinal) {
      day = Calendar.FRIDAY
    }
    return day
  }

  /**
   * day is the slot index plus 2, e.g. 2 for Monday and 6 for Friday. The free button is ON when
   * the slot holds FREE_LABEL and OFF otherwise, then the day buttons are redrawn.
   */
  protected fun toggleDayFree(day: Int) {
    (weekday[day - 2].dayFree).setState(if (weekday[day - 2].frees == FREE_LABEL) ButtonState.ON else ButtonState.OFF
    )
    updateInterface()
  }

  private fun updateStartYear(year: Int) {
    startYear = year
    startYearTextView ?.text = year.toString()
    startYearTextView ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
  }

  private fun updateEndYear(year: Int) {
    endYear = year
    endYearTextView ?.text = year.toString()
    endYearTextView ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.black))
  }

  /**
   * The button shows SELECTED unless the caller passes another state, as the range adjustments in
   * weekCallback do with ON.
   */
  private fun updateStartWeek(week: Int, b: ButtonState = ButtonState.SELECTED) {
    startWeek = week
    startWeekButton?.text = week.toString()
    startWeekButton?.let { it.setState(b) }
  }

  private fun updateEndWeek(week: Int, b: ButtonState = ButtonState.SELECTED) {
    endWeek = week
    endWeekButton?.text = week.toString()
    endWeekButton?.let { it.setState(b) }
  }


  /**
   * Returns early when the state is unchanged. Otherwise it shows the enabled button or the
   * disabled label, never both.
   */
  protected fun setSaveEnabled(isEnabled: Boolean) {
    if (mIsSaveEnabled == isEnabled) return
    mIsSaveEnabled = isEnabled
    mProgActionButton.isEnabled = isEnabled
    mProgActionButton.visibility = if (isEnabled) View.VISIBLE else View.INVISIBLE
    mSaveEnabledLabel.visibility = if (isEnabled) View.GONE else View.VISIBLE
  }

  /**
   * Which side of a day's time span the time picker edits.
   */
  private enum class CalType {
    START,
    END
  }

  /**
   * Ordinals 0 to 4 are the weekday slot indices.
   */
  enum class DayOfWeek {
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday
  }

  /**
   * Which end of the week range the week picker edits.
   */
  private enum class WeekType {
    START,
    END
  }

  companion object StaticObjects {
    protected const val OBJ_ID_OF_KID = "kid_obj_id"
    protected const val NAME_OF_KID = "kid_name"
    protected const val DEP_OF_KID = "kid_dep"
    protected const val YEAR = "year"

    /**
     * Name of the shared preferences file that holds the frequency index and the default start and
     * end times.
     */
    private const val PREFS_ID = "1002"

    private const val START_TIME_HOUR_ID = "START_TIME_HOUR_ID"
    private const val START_TIME_MINUTE_ID = "START_TIME_MINUTE_ID"

    private const val END_TIME_HOUR_ID = "END_TIME_HOUR_ID"
    private const val END_TIME_MINUTE_ID = "END_TIME_MINUTE_ID"

    /**
     * Marker stored in a day's frees and recognised in loaded start and end entries.
     */
    private const val FREE_LABEL = "ledig"

    private const val DAYSOFWEEK = 5

    private const val FREQUENCY_VALUE_ID = "FREQUENCY_VALUE_ID"

    private const val CALENDAR_DAY_SHIFT = 2

    protected const val DEST_TYPE = "dest_type"

    private const val LOCKED_WEEKS = "locked_weeks"

    protected const val TEACHER_UR_ID = "teacher_userrole_id"

    /**
     * Does not put a YEAR argument, so thisYear falls back to today's week-based year in onCreate.
     */
    fun newInstance(childId: String, kidName: String, kidDep: String, lockedWeeks: ArrayList<String>, teacherUrid: String, destType: DestType?): EditWeeksPersScheduleKotlin {
      val f = EditWeeksPersScheduleKotlin()
      val args = Bundle().apply {
        putString(OBJ_ID_OF_KID, childId)
        putString(NAME_OF_KID, kidName)
        putString(DEP_OF_KID, kidDep)
        putStringArrayList(LOCKED_WEEKS, lockedWeeks)
        putString(TEACHER_UR_ID, teacherUrid)
        putParcelable(DEST_TYPE, destType)
      }
      f.arguments = args
      return f
    }
  }
}
