/*
 * Carries a staff-log export request across the WorkManager boundary, where Data holds only simple
 * values and string arrays. saveData runs on the caller's side. It flattens the user, school and
 * range into Data under the companion keys, and stores Parse objects only as object ids. loadData
 * runs inside the worker on Dispatchers.IO. It fetches those ids again from Parse to rebuild an
 * ExportStaffLogData. Both methods read and write the same keys, so a change to a key affects both
 * directions.
 */
package talvirix.filehandler

import android.net.Uri
import androidx.work.Data
import com.parse.GetCallback
import com.parse.ParseObject
import custom.LocalDateRange
import custom.filehandler.interfaces.WorkerDataTransfer
import java.time.format.DateTimeFormatter
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import model.Schedule
import model.SchoolSubClass
import model.StaffLog
import model.User
import model.UserNin
import user_role.RealmController
import util.toLocalDate

class ExportStaffLogDataTransfer : WorkerDataTransfer<ExportStaffLogData> {
	fun saveData(
		user: User,
		school: String,
		uri: Uri?,
		dateRange: LocalDateRange,
		schedules: List<Schedule>,
		logs: List<StaffLog>,
	): Data {
		val nin = user.ninObject
		// The birth date is formatted as ISO yyyy-MM-dd in RealmController's current time zone and
		// is kept as the identity fallback; a missing birth date stays null.
		val birthDate =
			user.birthDate?.toLocalDate(RealmController.currentTimeZone)?.format(DateTimeFormatter.ISO_LOCAL_DATE)

		return Data.Builder().apply {
			this.put(FIRSTNAME, user.firstName)
			this.put(LASTNAME, user.lastName)
			this.put(SCHOOL, school)
			// Only the id of the nin object is stored; loadData fetches the number itself.
			this.put(NIN, nin?.objectId)
			this.put(BACKUP_NIN, birthDate)
			this.put(DATERANGE, dateRange.toString())
			this.put(SCHEDULES, schedules.map { it.objectId }.toTypedArray())
			// Archived logs are filtered out here, and again after the fetch in loadData.
			this.put(LOGS, logs.filter { !it.isArchived }.map { it.objectId }.toTypedArray())
			this.put(URI, uri?.toString())
		}.build()
	}

	override suspend fun loadData(data: Data): ExportStaffLogData = withContext(Dispatchers.IO) {
		// fetchAllIfNeeded is a blocking Parse call, which is why the work runs on the IO
		// dispatcher; the !! makes a missing LOGS entry throw.
		val logs = ParseObject.fetchAllIfNeeded(
			data.getStringArray(LOGS)!!.map {
				ParseObject.createWithoutData(StaffLog::class.java, it)
			}
		).filter { !it.isArchived }

		// The school time zone of the first log is written to the shared StaffLog.timezone; with
		// no logs, or no time zone, that value is left unchanged.
		logs.firstOrNull()?.school?.fetchIfNeeded<SchoolSubClass>()?.timezone?.let { StaffLog.timezone = it }

		val schedules = ParseObject.fetchAllIfNeeded(
			data.getStringArray(SCHEDULES)!!.map {
				ParseObject.createWithoutData(Schedule::class.java, it)
			}
		)

		// The identity value is chosen in order: the fetched nin, else the stored birth date
		// unless it is the text "null", else "-". For example, with no nin id and a birth date of
		// 1990-05-02 the result is "1990-05-02". A fetch error is resumed as an exception, so
		// loadData fails.
		val dni = data.getString(NIN)?.let { ninId ->
			suspendCoroutine<UserNin> { continuation ->
				ParseObject.createWithoutData(UserNin::class.java, ninId)
					.fetchIfNeededInBackground(GetCallback<UserNin> { fetched, e ->
						if (e != null) continuation.resumeWithException(e) else continuation.resume(fetched)
					})
			}
		}?.nin ?: data.getString(BACKUP_NIN)?.takeIf { it != "null" } ?: "-"

		// Required keys are asserted with !!, so Data that saveData did not write throws here; the
		// range is parsed back from the text made by dateRange.toString().
		return@withContext ExportStaffLogData(
			firstName = data.getString(FIRSTNAME)!!,
			lastName = data.getString(LASTNAME)!!,
			school = data.getString(SCHOOL)!!,
			dni = dni,
			range = LocalDateRange.from(data.getString(DATERANGE)!!),
			schedule = schedules,
			logs = logs,
			uri = data.getString(URI)?.let { Uri.parse(it) },
		)
	}

	companion object {
		private const val FIRSTNAME = "ExportStaffLogDataTransfer.firstname"
		private const val LASTNAME = "ExportStaffLogDataTransfer.lastname"
		private const val SCHOOL = "ExportStaffLogDataTransfer.school"
		private const val NIN = "ExportStaffLogDataTransfer.dni"
		private const val BACKUP_NIN = "ExportStaffLogDataTransfer.dni.backup"
		private const val DATERANGE = "ExportStaffLogDataTransfer.daterange"
		private const val SCHEDULES = "ExportStaffLogDataTransfer.schedule"
		private const val LOGS = "ExportStaffLogDataTransfer.logs"
		private const val URI = "ExportStaffLogDataTransfer.uri"
	}
}
