/*
 * Builds one user's work statistics for a single day from their staff logs and that day's
 * schedule, and makes the result sortable and parcelable. Property initializers filter and sort
 * the logs, store a hash, then the init block sums worked minutes once. Derived properties compare
 * that total with the planned minutes and the minDiff threshold. The parcel layout is written
 * field by field, and Creator must read it back in the same order.
 */
package talvirix.model

import android.os.Parcel
import android.os.Parcelable
import custom.Day
import java.time.Duration
import java.time.LocalTime
import kotlin.math.abs
import model.StaffLog
import model.User

data class StaffLogStatDay(val user: User, val allLogs: List<StaffLog>?, val day: Day, val minDiff: Int? = null) :
  Parcelable, Comparable<StaffLogStatDay> {

  /**
   * Keeps only logs that have a check-in state and no archive state, sorted by StaffLog's own
   * ordering; stays null when allLogs is null.
   */
  val logs = allLogs?.filter { it.isCheckedIn != null && it.archiveState == null }?.sorted()

  /**
   * Reads allLogs, so archived or stateless logs can also supply the note.
   */
  val comment: String?
    get() = allLogs?.firstOrNull { it.logChain == null }?.note

  val hasComment get() = comment != null

  val hasSchedule: Boolean
    get() = day.hasTimes()

  val hasLogs: Boolean
    get() = !(logs == null || logs.isEmpty())

  val emptyDay: Boolean
    get() = !hasSchedule && !hasLogs

  val firstCheckInLog get() = logs?.sorted()?.firstOrNull { it.isCheckedIn == true }

  /**
   * Returns the greatest log only if it is a check-out, so a day ending on a check-in gives null.
   */
  val lastCheckOutLog get() = logs?.maxOrNull()?.takeIf { it.isCheckedIn == false }

  val firstCheckIn get() = firstCheckInLog?.actualTimeStamp

  val lastCheckOut get() = lastCheckOutLog?.actualTimeStamp

  /**
   * Property initializers run in declaration order, so logs is already set when this runs.
   */
  val hash = hashCode()

  val hasCompleteDay get() = firstCheckIn != null

  /**
   * Initialized to zero before the init block below adds to it.
   */
  var workedMinutes: Int = 0
    private set

  val timeDifferenceWorkedMinutes
    get() =
      if (hasSchedule)
        workedMinutes - day.plannedMinutes
      else workedMinutes

  /**
   * For example, 480 worked against 450 planned gives 30; it gives 0 when there is no check-in.
   */
  val timeDifferenceFromSchedule
    get() = if (hasCompleteDay && hasSchedule) timeDifferenceWorkedMinutes
    else if (hasCompleteDay && !hasSchedule) workedMinutes
    else 0

  /**
   * The comparison is strict, so with minDiff 30 a difference of -30 gives false.
   */
  val hasTimeDifference get() = if (minDiff == null) false else if (abs(timeDifferenceFromSchedule) > minDiff) true else false

  fun showAccordingToSchedule(): Boolean =
    day.hasTimes() && (firstCheckIn != day.startLocalTime || lastCheckOut != day.endLocalTime) && (logs ?: emptyList()).size <= 2

  init {
    // Sums every check-in to check-out span; a check-in left open counts until the last check-out or 23:59
    if (hasCompleteDay) {
      var previousTime: LocalTime = LocalTime.of(0, 0)
      var previousCheckedIn = false
      (logs ?: emptyList()).filter { log: StaffLog -> log.isCheckedIn != null }.forEach { log: StaffLog ->
        if (previousCheckedIn && !log.isCheckedIn!!) {
          workedMinutes += Duration.between(previousTime, log.actualTimeStamp).toMinutes().toInt()
        }
        previousCheckedIn = log.isCheckedIn!!
        previousTime = log.actualTimeStamp
      }
      if (previousCheckedIn) {
        // Here the final log is a check-in, so lastCheckOut is null and the span runs to 23:59.
        workedMinutes += Duration.between(previousTime, lastCheckOut ?: LocalTime.of(23, 59)).toMinutes().toInt()
      }
    }
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is StaffLogStatDay) return false
    if (user != other.user) return false
    if (logs != other.logs) return false
    if (day != other.day) return false
    if (minDiff != other.minDiff) return false

    return true
  }

  override fun hashCode(): Int {
    var result = user.hashCode() * 31
    // Summing the log hashes makes this part independent of log order.
    result += logs?.sumOf { it.hash() } ?: 0
    result = (result * 31 + day.hashCode()) * 31
    return result + (minDiff ?: 0)
  }

  /**
   * Returns 0 for the same date and names that differ only in case, even when equals is false.
   */
  override fun compareTo(other: StaffLogStatDay): Int =
    if (day.date != other.day.date) {
      day.date.compareTo(other.day.date)
    } else if (user.fullName != other.user.fullName) {
      user.fullName.lowercase().compareTo(other.user.fullName.lowercase())
    } else {
      0
    }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(user, flags)
    // Writes a presence flag, then the size, then each log, matching the reads in Creator.
    if (allLogs == null) {
      parcel.writeInt(0)
    } else {
      parcel.writeInt(1)
      parcel.writeInt(allLogs.size)
      allLogs.forEach {
        parcel.writeParcelable(it, flags)
      }
    }
    day.writeToParcel(parcel, flags)
    parcel.writeInt(if (minDiff == null) 0 else 1)
    if (minDiff != null) {
      parcel.writeInt(minDiff)
    }
  }

  class Creator : Parcelable.Creator<StaffLogStatDay> {

    override fun createFromParcel(parcel: Parcel): StaffLogStatDay {
      val user = parcel.readParcelable<User>(StaffLogStatDay::class.java.classLoader)!!
      var allLogs: MutableList<StaffLog?>? = null
      if (parcel.readInt() != 0) {
        val size = parcel.readInt()
        allLogs = emptyList<StaffLog?>().toMutableList()
        repeat(size) {
          allLogs!!.add(parcel.readParcelable(StaffLogStatDay::class.java.classLoader))
        }
      }
      val day = Day.CREATOR.createFromParcel(parcel)
      val minDiff = if (parcel.readInt() != 0) {
        parcel.readInt()
      } else {
        null
      }
      // The constructor derives logs, hash and workedMinutes again, so they are not parcelled.
      return StaffLogStatDay(user, allLogs as List<StaffLog>?, day, minDiff)
    }

    override fun newArray(size: Int) = arrayOfNulls<StaffLogStatDay>(size)

  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<StaffLogStatDay> = Creator()
  }
}
