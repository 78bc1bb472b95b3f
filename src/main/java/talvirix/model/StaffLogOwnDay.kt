/*
 * Wraps one day's staff check-in and check-out logs together with that day's Day schedule and
 * derives times and worked minutes from them. Property initializers run in declaration order, so
 * the filtered and sorted logs exist before firstCheckIn and lastCheckOut read them, and the init
 * block then totals worked minutes. The status predicates read allLogs, so archived logs are
 * included there. Parceling writes a null flag, the count, each log and then the Day, and CREATOR
 * reads them back in that same order.
 */
package talvirix.model

import android.os.Parcel
import android.os.Parcelable
import custom.Day
import java.time.Duration
import java.time.LocalTime
import model.StaffLog

data class StaffLogOwnDay(val allLogs: List<StaffLog>?, val day: Day) : Parcelable {

    /**
     * Keeps only logs that have a direction and no archive state, sorted by StaffLog's natural
     * ordering.
     */
    val logs: List<StaffLog>? =
        allLogs?.filter { it.isCheckedIn != null && it.archiveState == null }?.sorted()
    val firstCheckIn: LocalTime? = firstCheckInLog?.actualTimeStamp
    /**
     * Falls back to 23:59 when the day has a check-in but does not end on a check-out; it stays
     * null only when there is no check-in.
     */
    val lastCheckOut: LocalTime? =
        lastCheckOutLog?.actualTimeStamp
            ?: if (firstCheckIn != null) {
                LocalTime.of(23, 59)
            } else null
    /**
     * Set in init; true exactly when a first check-in time exists.
     */
    val hasCompleteDay: Boolean
    var workedMinutes: Int = 0
        private set

    /**
     * A lazy list containing the check in and out logs in pairs, in the logs' natural order
     */
    val logPairs: List<Pair<StaffLog, StaffLog?>> by lazy {
        // Logs are paired by position, not by direction, so [in, out, in] gives (in, out) and (in,
        // null).
        logs.orEmpty().asSequence().sorted()
                .filter { it.isCheckedIn != null }
                .windowed(2, 2, true)
                .map { it.first() to it.getOrNull(1) }.toList()
    }

    val hasCheckOutLog: Boolean get() = lastCheckOutLog != null
    val firstCheckInLog get() = logs?.find { it.isCheckedIn == true }
    /**
     * Only the final log is considered; if it is a check-in, the result is null.
     */
    val lastCheckOutLog get() = logs?.lastOrNull()?.takeIf { it.isCheckedIn == false }

    val hasSchedule get() = this.day.hasTimes()

    val hasLogs get() = !logs.isNullOrEmpty()

    fun isEmptyDay() = !this.hasSchedule && !this.hasLogs

    /**
     * returns true if none of the check in/out logs has a timestamp, false otherwise or when there are no logs
     */
    fun isNew() = allLogs?.filter { it.isCheckedIn != null }?.any { it.timestamp != null } == false

    fun isEdited() = logs?.any { it.editedTimestamp != null } == true

    // all logs are archived and at least one of them has a timestamp
    fun isDeleted(): Boolean {
        fun logsInactive() = allLogs?.all { it.archiveState != null }
        fun timestampedLogsExist() = allLogs?.any { it.timestamp != null }
        // Comparing to true turns a null allLogs into false; an empty list fails the timestamp
        // check.
        return logsInactive() == true && timestampedLogsExist() == true
    }

    // all logs are archived and none of them has a timestamp
    fun isAdminCreatedAndDeleted(): Boolean {
        fun logsInactive() = allLogs?.all { it.archiveState != null }
        fun logsWithoutTimestamp() = allLogs?.all { it.timestamp == null }
        // An empty non-null list passes both checks and yields true, while a null list yields
        // false.
        return logsInactive() == true && logsWithoutTimestamp() == true
    }

    // first check in and last check out (or end of day) local times across all logs, archived ones included
    val deletedTimes get(): Pair<LocalTime?, LocalTime?>? {
        fun List<StaffLog>.getLastCheckOutOrEndOfDayTime(): LocalTime? =
            lastOrNull()?.takeIf { it.isCheckedIn == false }?.localTimestamp ?: LocalTime.of(23, 59)

        // sortedBy places logs with a null timestamp first.
        return allLogs?.sortedBy { it.timestamp }
            ?.let { it.find { log -> log.isCheckedIn == true }?.localTimestamp to it.getLastCheckOutOrEndOfDayTime() }
    }

    // first check in and last check out (or end of day) local times, or null when no log checks in with a time
    val originalTimes get(): Pair<LocalTime?, LocalTime?>? =
            allLogs?.map { it.localTimestamp to it.isCheckedIn }?.let {  timesCheckedInPair ->
                if (timesCheckedInPair.any { it.first != null && it.second == true }) {
                    fun List<Pair<LocalTime?, Boolean?>>.getLastCheckOutOrEndOfDayTime(): LocalTime? =
                        this.lastOrNull()?.takeIf { it.second == false }?.first ?: LocalTime.of(23, 59)

                    timesCheckedInPair.filter { it.first != null }.sortedBy { it.first }.let {
                            // first cannot throw here, because the any check above guarantees a
                            // check-in with a non-null time survives the filter.
                            pair -> pair.first{it.second == true}.first to pair.getLastCheckOutOrEndOfDayTime()
                    }
                } else null
            }

    val hasNote get() = note != null

    /**
     * The note comes from the first log whose logChain is null.
     */
    val note get() = allLogs?.find { it.logChain == null }?.note

    init {
        var lastLog: StaffLog? = null
        var lastLogCheckedIn: Boolean? = null

        hasCompleteDay = firstCheckIn != null

        if (hasCompleteDay){
            workedMinutes = 0
            // A check-out adds minutes only when the log directly before it is a check-in, so
            // consecutive check-ins or check-outs add nothing.
            logs.orEmpty().filter {it.isCheckedIn != null}.forEach {
                if (lastLogCheckedIn == true && it.isCheckedIn == false)
                    workedMinutes += Duration.between(lastLog?.actualTimeStamp,it.actualTimeStamp).toMinutes().toInt()

                lastLogCheckedIn = it.isCheckedIn
                lastLog = it
            }

            // When the day ends checked in, time runs to 23:59; for example in 09:00, out 12:00,
            // in 13:00 gives 180 + 659 = 839 minutes.
            if (lastLogCheckedIn == true){
                workedMinutes += Duration.between(lastLog?.actualTimeStamp, lastCheckOut ?: LocalTime.of(23, 59)).toMinutes().toInt()
            }
        }
    }

    val notViewedChanges get(): Boolean {
        // Archived logs count too; a null or empty list gives false.
        return allLogs.orEmpty().any { it.viewedStatus != StaffLog.ViewedStatus.VIEWED }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The 0/1 flag lets the reader tell a null list from an empty one.
        if (allLogs==null)
            parcel.writeInt(0)
        else{
            parcel.writeInt(1)
            parcel.writeInt(allLogs.size)
            allLogs.forEach {
                parcel.writeParcelable(it, flags)
            }
        }
        day.writeToParcel(parcel, flags)

    }

    companion object CREATOR : Parcelable.Creator<StaffLogOwnDay> {
        override fun createFromParcel(parcel: Parcel): StaffLogOwnDay {

            // readParcelable returns a nullable type, so the list is cast to non-null StaffLog.
            @Suppress("UNCHECKED_CAST")
            val logs = if (parcel.readInt()!=0){
                val size = parcel.readInt()
                size.run {
                    MutableList(size){
                        parcel.readParcelable<StaffLog>(StaffLogOwnDay::class.java.classLoader)
                    } as List<StaffLog>
                }
            } else{
                null
            }

            // The Day is read after the logs to match the write order.
            val day = Day.CREATOR.createFromParcel(parcel)

            return StaffLogOwnDay(
                logs,
                day
            )
        }

        override fun newArray(size: Int): Array<StaffLogOwnDay?> {
            return arrayOfNulls(size)
        }
    }
}
