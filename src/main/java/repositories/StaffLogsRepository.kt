/*
 * Reads and writes StaffLog records in Parse, running each call on the IO dispatcher. Read queries
 * filter by user, school pointer, school name and date, and set a limit of 10000. The two per-user
 * reads then add every log of any day that has no check-in, using a second OR query, and merge the
 * results. Writes change fields on the logs and save them as one batch through
 * saveAndRevertOnFail, which yields a ParseException or null. Edits and deletes set changed logs
 * to NOT_VIEWED and the day's other logs to DAY_HELPER with their notices turned off.
 */
package repositories

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.LocalDateRange
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.SchoolSubClass
import model.StaffLog
import model.User
import model.UserRole
import util.ParseResponse
import util.findAll
import util.saveAndRevertOnFail
import util.toDate
import util.toUTCDate

class StaffLogsRepository {
    companion object {
        private lateinit var INSTANCE: StaffLogsRepository
        /**
         * Creates the shared instance on the first call and returns that same instance on every
         * later call.
         */
        fun get(): StaffLogsRepository {
            if (::INSTANCE.isInitialized.not()) {
                INSTANCE = StaffLogsRepository()
            }
            return INSTANCE
        }
    }

    /**
     * A null staffUserId adds no user filter, so the logs of all staff at the school match.
     */
    suspend fun getStaffLog(
        school: SchoolSubClass,
        staffUserId: String? = null,
        dateSpan: LocalDateRange? = null,
    ): ParseResponse<List<StaffLog>> = withContext(Dispatchers.IO) {
        val query = ParseQuery.getQuery(StaffLog::class.java)
        if (staffUserId != null) query.whereEqualTo("user", ParseObject.createWithoutData(User::class.java, staffUserId))
        constrainStaffLogQuery(query, school, dateSpan)

        query.findAll()
    }

    /**
     * Same as the single-user overload, but it matches any of the given user ids; null adds no
     * user filter.
     */
    suspend fun getStaffLog(
        school: SchoolSubClass,
        staffUserIds: List<String>? = null,
        dateSpan: LocalDateRange? = null,
    ): ParseResponse<List<StaffLog>> = withContext(Dispatchers.IO) {
        val query = ParseQuery.getQuery(StaffLog::class.java)
        if (staffUserIds != null) query.whereContainedIn("user", staffUserIds.map { ParseObject.createWithoutData(User::class.java, it) })
        constrainStaffLogQuery(query, school, dateSpan)

        query.findAll()
    }

    /**
     * With no dateSpan only today's date matches, taken in the school's time zone.
     * Both bounds of a span are inclusive.
     */
    private fun constrainStaffLogQuery(
        query: ParseQuery<StaffLog>,
        school: SchoolSubClass,
        dateSpan: LocalDateRange?,
    ) {
        // Both the school pointer and the school name must match.
        query.whereEqualTo("school_pointer", school)
        query.whereEqualTo("school", school.name)
        query.limit = 10000

        if (dateSpan != null) {
            // Dates are compared as the UTC date of each local date, so a span from the 1st to the
            // 7th includes logs on both of those days.
            query.whereGreaterThanOrEqualTo("date", dateSpan.start.toUTCDate())
            query.whereLessThanOrEqualTo("date", dateSpan.endInclusive.toUTCDate())
        } else {
            // Today is taken in the school's zone, so just after midnight there the new day is
            // used even while UTC is still on the previous day.
            val date = LocalDate.now(school.timezone)
            query.whereEqualTo("date", date.toUTCDate())
        }
    }

    /**
     * Fetches the user's logs that have a not_viewed_by_user count above zero, then adds every log
     * from any of those days that has no check-in.
     */
    suspend fun getUnViewedLogs(userRole: UserRole): ParseResponse<List<StaffLog>> = withContext(Dispatchers.IO) {
        val query = ParseQuery.getQuery(StaffLog::class.java)
        query.limit = 10000
        query.whereEqualTo("user", userRole.user)
        query.whereEqualTo("school_pointer", userRole.schoolSubClass)
        query.whereEqualTo("school", userRole.schoolSubClass.name)
        query.whereGreaterThan("not_viewed_by_user", 0)
        val logsResponse = query.findAll()
        if (logsResponse is ParseResponse.Success) {
            val logs = logsResponse.result
            // Days without any check-in: all logs of those days are fetched as well
            val daysToCheckIn = withContext(Dispatchers.Default) {
                // For example, if Monday's logs have isCheckedIn false or null, Monday is kept; if
                // Tuesday has one log with isCheckedIn true, Tuesday is dropped.
                val groupedByDayAndUser = logs.groupBy { it.localDate }
                val grouped = groupedByDayAndUser.mapNotNull { (date, logs) ->
                    val hasCheckIn = logs.any { it.isCheckedIn == true }
                    if (!hasCheckIn) date to logs else null
                }
                grouped.toMap().keys
            }
            // When every day has a check-in, the first result is returned unchanged and unsorted.
            if (daysToCheckIn.isEmpty()) ParseResponse.Success(logs)
            else {
                val dayQueries = daysToCheckIn.map {
                    ParseQuery.getQuery(StaffLog::class.java).whereEqualTo("date", it.toUTCDate())
                }
                // One date-equality branch per day, ORed together; the user and school filters set
                // after this apply to the combined query.
                val negativeQuery = ParseQuery.or(dayQueries)
                negativeQuery.limit = 10000
                negativeQuery.whereEqualTo("user", userRole.user)
                negativeQuery.whereEqualTo("school_pointer", userRole.schoolSubClass)
                negativeQuery.whereEqualTo("school", userRole.schoolSubClass.name)
                val negativeLogsResponse = negativeQuery.findAll()
                if (negativeLogsResponse is ParseResponse.Success) {
                    // distinctBy keeps the first copy, so a log found by both queries keeps its
                    // instance from the first query; the merged list is then sorted by StaffLog's
                    // own ordering.
                    val finalResult = withContext(Dispatchers.Default) { (logs + negativeLogsResponse.result).distinctBy { it.objectId }.sorted() }
                    ParseResponse.Success(finalResult)
                } else negativeLogsResponse
            }
        } else logsResponse
    }

    /**
     * Matches the user's logs that are either not viewed or dated within the inclusive span, then
     * fills in days without a check-in as getUnViewedLogs does. This first query filters by school
     * pointer only, while the follow-up day query also matches the school name.
     */
    suspend fun getInitialMyTimesLogs(userRole: UserRole, dateSpan: LocalDateRange): ParseResponse<List<StaffLog>> = withContext(Dispatchers.IO) {
        val notViewedLogs = ParseQuery.getQuery(StaffLog::class.java)
        notViewedLogs.whereGreaterThan("not_viewed_by_user", 0)
        val allDateLogs = ParseQuery.getQuery(StaffLog::class.java)
        allDateLogs.whereGreaterThanOrEqualTo("date", dateSpan.start.toUTCDate())
        allDateLogs.whereLessThanOrEqualTo("date", dateSpan.endInclusive.toUTCDate())
        val query = ParseQuery.or(listOf(notViewedLogs, allDateLogs))
        query.limit = 10000
        query.whereEqualTo("user", userRole.user)
        query.whereEqualTo("school_pointer", userRole.schoolSubClass)
        val logsResponse = query.findAll()
        if (logsResponse is ParseResponse.Success) {
            val logs = logsResponse.result
            // Days without any check-in: all logs of those days are fetched as well
            val daysToCheckIn = withContext(Dispatchers.Default) {
                val groupedByDayAndUser = logs.groupBy { it.localDate }
                val grouped = groupedByDayAndUser.mapNotNull { (date, logs) ->
                    val hasCheckIn = logs.any { it.isCheckedIn == true }
                    if (!hasCheckIn) date to logs else null
                }
                grouped.toMap().keys
            }
            if (daysToCheckIn.isEmpty()) ParseResponse.Success(logs)
            else {
                val dayQueries = daysToCheckIn.map {
                    ParseQuery.getQuery(StaffLog::class.java).whereEqualTo("date", it.toUTCDate())
                }
                val negativeQuery = ParseQuery.or(dayQueries)
                negativeQuery.limit = 10000
                negativeQuery.whereEqualTo("user", userRole.user)
                negativeQuery.whereEqualTo("school_pointer", userRole.schoolSubClass)
                negativeQuery.whereEqualTo("school", userRole.schoolSubClass.name)
                val negativeLogsResponse = negativeQuery.findAll()
                if (negativeLogsResponse is ParseResponse.Success) {
                    val finalResult = withContext(Dispatchers.Default) { (logs + negativeLogsResponse.result).distinctBy { it.objectId }.sorted() }
                    ParseResponse.Success(finalResult)
                } else negativeLogsResponse
            }
        } else logsResponse
    }

    /**
     * Builds and saves one new log. Date and time default to now in the school's zone. On edit,
     * previousLogs are the day's existing logs and are saved with it.
     */
    suspend fun createStaffLog(
        userOwner: User,
        userPerformer: User,
        school: SchoolSubClass,
        date: LocalDate = LocalDate.now(school.timezone),
        time: LocalTime = LocalTime.now(school.timezone),
        checkIn: Boolean? = null,
        note: String? = null,
        endDeviation: LocalTime? = null,
        previousLogs: List<StaffLog>? = null,
        isEdit: Boolean = false,
        addServerTimingCheck: Boolean = false,
    ): ParseResponse<StaffLog> = withContext(Dispatchers.IO) {
        val staffLog = ParseObject.create(StaffLog::class.java).apply {
            user = userOwner
            this.school = school
            // schoolName is set only when the school has a name.
            school.name?.let { schoolName = it }
            this.date = date.toUTCDate()
            if (checkIn != null) isCheckedIn = checkIn
            if (endDeviation != null) {
                this.endDeviation = date.toDate(endDeviation, school.timezone)
            }
            if (previousLogs != null) {
                // Links the log to the owner's most recently created previous log, but only if
                // that log is on the same date. The first log of a day therefore keeps a null
                // logChain and acts as the head of the chain.
                previousLogs.filter { it.user == userOwner }.maxByOrNull { it.createdAt }?.let {
                    val logDate = it.localDate
                    if (logDate == date) logChain = it.objectId
                }
            }
            // An edit sets editedTimestamp instead of timestamp and marks the log NOT_VIEWED. The
            // notice is sent only when someone other than the owner made the edit.
            if (isEdit) {
                editedTimestamp = date.toDate(time, school.timezone)
                editedUserPerformer = userPerformer
                viewedStatus = StaffLog.ViewedStatus.NOT_VIEWED
                sendNotice(userOwner.objectId != userPerformer.objectId)
            } else {
                this.timestamp = date.toDate(time, school.timezone)
                sendNotice(true)
                // userPerformer and the optional sync-time check are set only for check-in or
                // check-out records.
                if (checkIn != null) {
                    this.userPerformer = userPerformer
                    if (addServerTimingCheck) addSyncTimeCheck()
                }
            }
        }
        // On edit, previous logs that were VIEWED become DAY_HELPER and their notices are turned
        // off. The new log is put at the head of the save list.
        val logsToSave = if (isEdit) {
            (previousLogs ?: emptyList()).onEach {
                if (it.viewedStatus == StaffLog.ViewedStatus.VIEWED) it.viewedStatus = StaffLog.ViewedStatus.DAY_HELPER
                it.sendNotice(false)
            }.toMutableList().apply { add(0, staffLog) }
        } else mutableListOf(staffLog)
        if (note != null) {
            // With no previous logs, the note goes on the new log as given. Otherwise it goes on
            // the chain head, the first log with a null logChain, and a blank note clears it to
            // null. first() throws if no log has a null logChain.
            if (previousLogs?.isEmpty() ?: true) {
                staffLog.note = note
            } else {
                val first = previousLogs!!.first { it.logChain == null }.apply {
                    this.note = note.let { if (it.isBlank()) null else it }
                }
                // The chain head is added to the batch only if it is not already in it.
                if (logsToSave.contains(first).not()) logsToSave.add(first)
            }
        }
        val error = logsToSave.saveAndRevertOnFail()

        if (error != null) ParseResponse.Failure(error)
        else ParseResponse.Success(staffLog)
    }

    /**
     * Edits are applied to each log in memory, and then every touched log is saved in one batch.
     */
    suspend fun editStaffLogData(
        logs: List<EditStaffLog>,
        userPerformer: User
    ): ParseException? = withContext(Dispatchers.IO) {
        val changedLogs = mutableListOf<StaffLog>()
        logs.forEach {
            val log = it.log
            // The new time goes on the log's own date and is converted with StaffLog.timezone, not
            // the school's zone.
            if (it.time != null) log.editedTimestamp = log.localDate.toDate(it.time, StaffLog.timezone)
            if (it.note != null) log.note = if (it.note.isBlank()) null else it.note
            log.editedUserPerformer = userPerformer
            log.viewedStatus = StaffLog.ViewedStatus.NOT_VIEWED
            log.sendNotice(log.user.objectId != userPerformer.objectId)
            changedLogs.add(log)
        }
        // Day logs that were not edited themselves become DAY_HELPER with their notices off.
        val dayHelperLogs = logs.asSequence().mapNotNull { it.dayLogs }.flatten() - changedLogs
        dayHelperLogs.forEach {
            it.viewedStatus = StaffLog.ViewedStatus.DAY_HELPER
            it.sendNotice(false)
            changedLogs.add(it)
        }
        changedLogs.saveAndRevertOnFail()
    }

    suspend fun addDeviationToStaffLog(
        logs: List<StaffLog>,
        deviation: LocalTime,
    ): ParseException? = withContext(Dispatchers.IO) {
        // The deviation goes on the chain head, the first log with a null logChain; first() throws
        // if none exists.
        val log = logs.first { it.logChain == null }.apply {
            endDeviation = localDate.toDate(deviation, StaffLog.timezone)
        }

        val error = log.saveAndRevertOnFail()

        error
    }

    suspend fun editNoteToStaffLogData(
        log: StaffLog,
        note: String,
    ): ParseException? = withContext(Dispatchers.IO) {
        // The note is stored as given, including a blank one, and the notice is turned off.
        log.note = note
        log.sendNotice(false)
        val error = log.saveAndRevertOnFail()

        error
    }

    suspend fun logsViewed(
        logs: List<StaffLog>,
    ): ParseException? = withContext(Dispatchers.IO) {
        // All logs are marked VIEWED with their notices off and saved in one batch.
        logs.forEach {
            it.viewedStatus = StaffLog.ViewedStatus.VIEWED
            it.sendNotice(false)
        }
        logs.saveAndRevertOnFail()
    }

    suspend fun deleteLogs(
        logs: List<Pair<StaffLog, List<StaffLog>?>>,
        userPerformer: User,
    ): ParseException? = withContext(Dispatchers.IO) {
        val logsToDelete = logs.map { it.first }
        // The other logs of the affected days, excluding the ones being deleted, become
        // DAY_HELPER.
        val dayHelper = logs.map { it.second ?: listOf() }.flatten() - logsToDelete
        dayHelper.forEach {
            it.viewedStatus = StaffLog.ViewedStatus.DAY_HELPER
            it.sendNotice(false)
        }
        logsToDelete.forEach {
            it.editedUserPerformer = userPerformer
            // Deletion sets archiveState to 200 and saves the log; it does not remove the record.
            it.archiveState = 200
            it.viewedStatus = StaffLog.ViewedStatus.NOT_VIEWED
            it.sendNotice(it.user.objectId != userPerformer.objectId)
        }
        val allLogs = logsToDelete + dayHelper
        allLogs.saveAndRevertOnFail()
    }

    /**
     * One requested edit. A null time or note leaves that field unchanged, and dayLogs holds the
     * day's other logs, which are marked DAY_HELPER.
     */
    data class EditStaffLog(
        val log: StaffLog,
        val time: LocalTime?,
        val note: String?,
        val dayLogs: List<StaffLog>?,
    )
}
