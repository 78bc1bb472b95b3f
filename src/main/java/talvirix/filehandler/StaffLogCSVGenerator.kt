/*
 * Builds a CSV report of worked time for a staff member. generate walks each date in the range and
 * matches that day's check-in and check-out logs with the planned day from the schedule for its
 * week-year. It adds one row for each date that has logs or planned times. saveTo then writes the
 * header and the rows as UTF-8. Rows and the file name live on the instance, so generate must run
 * before saveTo and name, and a second generate call adds to the existing rows.
 */
package talvirix.filehandler

import android.content.Context

import custom.Day
import custom.filehandler.interfaces.ExportGenerator

import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

import java.io.OutputStream
import java.io.OutputStreamWriter

import kotlinx.coroutines.runInterruptible

import model.StaffLog

import se.weltalor.android.tyra.R

import util.DateTimeFormatters
import util.weekYear

class StaffLogCSVGenerator(val context: Context) : ExportGenerator<ExportStaffLogData> {
    private lateinit var fileName: String
    private val dateTimeFormatter = DateTimeFormatters.dateTimeExport
    private val timeFormatter = DateTimeFormatters.time
    /**
     * Starts with the header row of eight columns; null cells are written as empty fields.
     */
    private val lines: MutableList<List<String?>> = mutableListOf(
        listOf(
            context.getString(R.string.csv_header_date),
            context.getString(R.string.csv_header_scheduled_start),
            context.getString(R.string.csv_header_scheduled_end),
            context.getString(R.string.csv_header_first_check_in),
            context.getString(R.string.csv_header_last_check_out),
            context.getString(R.string.csv_header_worked_time),
            context.getString(R.string.csv_header_difference),
            context.getString(R.string.csv_header_times),
        )
    )


    override suspend fun generate(from: ExportStaffLogData) {
        fileName = from.firstName + from.lastName
        // Schedules are keyed by their year converted to Int and looked up by date.weekYear; null
        // keys are dropped, and on duplicate keys the last schedule wins.
        val weeks = from.schedule.associateBy { it.year?.toInt() }.filterKeys { it != null }
        // Logs whose isCheckedIn is null are ignored entirely.
        val logsByDate = from.logs.filter { it.isCheckedIn != null }.groupBy { it.localDate }
        for (date in from.range) {
            val logs = logsByDate[date] ?: emptyList()
            val plannedDay = weeks[date.weekYear]?.getDay(date)
            // Dates with neither logs nor planned times produce no row.
            if (logs.isEmpty() && (plannedDay == null || !plannedDay.hasTimes())) {
                continue
            }
            val line = addLine(date, plannedDay, logs)
            lines.add(line)
        }
    }

    private fun addLine(date: LocalDate, plannedDay: Day?, logs: List<StaffLog>?): List<String?> {
        val line = mutableListOf<String?>(date.toString())

        line.add(plannedDay?.startLocalTime?.atDate(date)?.format(dateTimeFormatter))
        line.add(plannedDay?.endLocalTime?.atDate(date)?.format(dateTimeFormatter))

        if (logs == null) {
            nullSetEndLine(line, plannedDay)
            return line
        }
        val sorted = logs.sorted()
        val firstCheckIn = sorted.firstOrNull { it.isCheckedIn == true }
            ?.actualDetailTimeStamp
        // With no check-in, for example only check-outs, the row shows 0 worked minutes and the
        // negative planned minutes.
        if (firstCheckIn == null) {
            //fallback to zero/empty
            nullSetEndLine(line, plannedDay)
            return line
        }

        // Uses the last log only if it is a check-out; if the day ends checked in, 23:59 stands in
        // as the end time.
        val lastCheckOut = sorted.lastOrNull()?.takeIf { it.isCheckedIn == false }?.actualDetailTimeStamp
            ?: LocalTime.of(23,59)

        line.add(firstCheckIn.atDate(date).format(dateTimeFormatter))
        line.add(lastCheckOut.atDate(date).format(dateTimeFormatter))

        val timePairs = calculateTimePairs(sorted, firstCheckIn, lastCheckOut)
        val workedMinutes = calculateWorkedMinutes(timePairs)
        line.add(workedMinutes.toString())
        line.add(
            (workedMinutes - (plannedDay?.plannedMinutes
                ?: 0)).toString()
        )
        line.add(detailTimeString(timePairs))
        return line
    }


    private fun calculateTimePairs(sortedLogs: List<StaffLog>, firstCheckIn: LocalTime, lastCheckOut: LocalTime): List<Pair<LocalTime, LocalTime>> {
        // Two or fewer logs become a single span from the first check-in to the last check-out.
        return if (sortedLogs.size <= 2) {
            listOf(Pair(firstCheckIn, lastCheckOut))
        } else {
            // Assumes logs alternate in and out; with an odd count lastCheckOut closes the final
            // span, e.g. in 08:00, out 12:00, in 13:00 gives 08:00-12:00 and 13:00-23:59.
            val paired: List<LocalTime> = if (sortedLogs.size % 2 != 0) {
                // odd size
                sortedLogs.map { it.actualTimeStamp } + lastCheckOut
            } else {
                // even size
                sortedLogs.map { it.actualTimeStamp }
            }
            paired.windowed(2, 2).map { it[0] to it[1] }
        }
    }

    private fun calculateWorkedMinutes(timePairs: List<Pair<LocalTime, LocalTime>>): Int {
        // Each span is truncated to whole minutes; the Long sum is narrowed to Int.
        return timePairs.sumOf { (start, end) ->
            Duration.between(start, end).toMinutes()
        }.toInt()
    }

    private fun detailTimeString(timePairs: List<Pair<LocalTime, LocalTime>>): String {
        // Joins spans with " | ", each rendered through timeFormatter.
        return timePairs.joinToString(" | ") { (start, end) ->
            "${start.format(timeFormatter)} - ${end.format(timeFormatter)}"
        }
    }

    /**
     * Fills the five remaining columns so the row matches the header width.
     */
    private fun nullSetEndLine(line: MutableList<String?>, plannedDay: Day?) {
        line.add(null)
        line.add(null)
        line.add("0")
        line.add((-(plannedDay?.plannedMinutes ?: 0)).toString())
        line.add(null)
    }


    override suspend fun saveTo(output: OutputStream) {
        val writer = OutputStreamWriter(output, Charsets.UTF_8)
        // Runs the blocking writes so that coroutine cancellation interrupts them; every cell,
        // including the last, is followed by a comma.
        runInterruptible {
            for (line in lines) {
                for (cell in line) {
                    if (cell != null) {
                        writer.append(cell)
                    }
                    writer.append(",")
                }
                writer.append("\n")
            }
            // Closing the writer also closes the given output stream.
            writer.close()
        }
    }

    /**
     * Base name and extension; the first and last names are joined with no separator.
     */
    override val name
        get() = fileName to "csv"


    override val mimeType = "text/csv"

}
