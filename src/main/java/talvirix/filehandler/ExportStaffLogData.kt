/*
 * Holds what the CSV generator needs once the worker has rebuilt it from input Data: person
 * details, identity value, date range, schedules, logs and target Uri.
 */
package talvirix.filehandler

import android.net.Uri
import custom.LocalDateRange
import custom.filehandler.interfaces.UriDataHandler
import model.Schedule
import model.StaffLog

data class ExportStaffLogData(
    val firstName: String,
    val lastName: String,
    val school: String,
    val dni: String,
    val range: LocalDateRange,
    val schedule: List<Schedule>,
    val logs: List<StaffLog>,

    override val uri: Uri?,
) : UriDataHandler
