/*
 * Turns a staff member's time logs for a date range into a paginated A4 PDF. foldData merges the
 * logs with per-year schedules into Week rows, each holding Day cells with check-in/out pairs and
 * the logged-minus-planned minutes. generate then picks a portrait layout with Monday–Friday
 * columns, or a landscape layout with Monday–Sunday columns when any week has a Saturday or Sunday
 * entry. It adds rows to the inflated table one at a time and re-measures after each, and newPage
 * moves an overflowing row onto a fresh page after drawing and finishing the old one. Borders are
 * painted straight onto each page canvas after layout, and generate must run before saveTo or
 * name.
 */
package talvirix.filehandler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.graphics.pdf.PdfDocument.PageInfo
import android.graphics.pdf.PdfDocument.PageInfo.Builder
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_INCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.makeMeasureSpec
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TableLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children

import custom.filehandler.interfaces.ExportGenerator

import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

import java.io.OutputStream

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

import model.Schedule
import model.StaffLog

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.PdfStafflogA4LandscapeBinding
import se.weltalor.android.tyra.databinding.PdfStafflogA4PortraitBinding

import util.DateTimeFormatters
import util.weekOfYear
import util.weekYear
import util.withDayOfWeek

import custom.rangeTo

/**
 * Keeps mutable per-export state (the open document, current page, bindings and orientation), so
 * one instance handles a single export: saveTo closes the document.
 */
class StaffLogPDFGenerator(val context: Context) : ExportGenerator<ExportStaffLogData> {
    /**
     * Set in generate from first and last name joined with no separator; reading name before
     * generate throws UninitializedPropertyAccessException.
     */
    private lateinit var fileName: String

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val timeFormatter: DateTimeFormatter = DateTimeFormatters.time
    /**
     * Receives every page in turn; finished pages stay in it until saveTo writes and closes it.
     */
    private val document = PdfDocument()

    /**
     * Only the binding matching standingA4 is set by newPage; the view getters below read it
     * through !!, so they throw NullPointerException when it is null, such as after generate
     * clears both.
     */
    private var portraitBinding: PdfStafflogA4PortraitBinding? = null
    private var landscapeBinding: PdfStafflogA4LandscapeBinding? = null

    /**
     * true gives a 595x842 page with five weekday columns, false an 842x595 page with seven; it is
     * set once in generate before the first page is started.
     */
    private var standingA4 = true

    private val height = 842 // 1 densityDpi = 72 -> DinA4 => 595 x 842
    private val width = 595

    /**
     * Y coordinate in page points that table.bottom may not pass. The landscape value is lower
     * because that page is only 595 tall.
     */
    private val dataTableEndCutOff: Int
        get() = if (standingA4) 800 else 550 // bottom is measured from the top of the page

    /**
     * Replaced in newPage only after the previous page has been drawn and finished.
     */
    private lateinit var page: PdfDocument.Page
    /**
     * Incremented in newPage before each startPage call.
     */
    private var pageNumber = 1

    /**
     * Freshly inflated for each page, so each page's table starts with only the layout's own rows.
     */
    private lateinit var root: ConstraintLayout

    /**
     * Each of these getters resolves against the root of the current page, so after newPage they
     * point at the new page's views.
     */
    val table: TableLayout
        get() = ((if (standingA4) portraitBinding?.dataTablePortrait else landscapeBinding?.dataTableLandscape))!!

    val headerLayout: ConstraintLayout
        get() = ((if (standingA4) portraitBinding?.headerLayoutPortrait else landscapeBinding?.headerLayoutLandscape))!!

    val firstName: TextView
        get() = ((if (standingA4) portraitBinding?.firstNamePortrait else landscapeBinding?.firstNameLandscape))!!

    val lastName: TextView
        get() = ((if (standingA4) portraitBinding?.lastNamePortrait else landscapeBinding?.lastNameLandscape))!!

    val dni: TextView
        get() = ((if (standingA4) portraitBinding?.dniPortrait else landscapeBinding?.dniLandscape))!!

    val school: TextView
        get() = ((if (standingA4) portraitBinding?.schoolPortrait else landscapeBinding?.schoolLandscape))!!

    val timeDifference: TextView
        get() = ((if (standingA4) portraitBinding?.differenceTotalLabelPortrait else landscapeBinding?.differenceTotalLabelLandscape))!!

    val dateSpan: TextView
        get() = ((if (standingA4) portraitBinding?.dateSpanPortrait else landscapeBinding?.dateSpanLandscape))!!

    val header: TableRow
        get() = ((if (standingA4) portraitBinding?.headerRowPortrait else landscapeBinding?.headerRowLandscape))!!

    val seperator: View
        get() = ((if (standingA4) portraitBinding?.seperatorPortrait else landscapeBinding?.seperatorLandscape))!!

    /**
     * The order of steps matters: the first page must exist before measuring, and layout must run
     * before table.bottom or header positions can be read. Only the last page is drawn and
     * finished here; every earlier page is finished inside newPage.
     */
    override suspend fun generate(from: ExportStaffLogData) {
        val (has, totalDifferenceInMinutes, weeks) = foldData(from)
        fileName = "${from.firstName}${from.lastName}"
        // Landscape is chosen exactly when some week holds a Saturday or Sunday Day.
        standingA4 = !has

        // firstPage = true fills the name, dni, school and total fields, and no row is carried
        // over.
        newPage(from, totalDifferenceInMinutes, true, null)

        // Gives the header views positions so drawHeaderBorders can draw around them.
        measureView(root, page)

        // Only page one gets the header box, because later pages hide the name fields.
        page.canvas?.let { drawHeaderBorders(it) }

        weeks.forEach { week ->
            val row = createRowView(week)

            table.addView(row, TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            measureView(root, page)

            // Example: in portrait a row that pushes table.bottom to 812 (> 800) is moved to a new
            // page. The row is not checked again there, so one row taller than a page stays on it.
            if (table.bottom > dataTableEndCutOff) {
                newPage(from, totalDifferenceInMinutes, false, row)
            }
        }

        // Draws the final page, which no newPage call has finished.
        root.draw(page.canvas)

        page.canvas?.let { drawBorders(it) }

        document.finishPage(page)

        // Releases the inflated views; the view getters throw from here on.
        portraitBinding = null
        landscapeBinding = null
    }

    /**
     * Writes on the IO dispatcher, and runInterruptible lets coroutine cancellation interrupt the
     * blocking write. The finally block closes the document even when writing fails, so this works
     * once per instance.
     */
    override suspend fun saveTo(output: OutputStream) {
        try {
            runInterruptible(Dispatchers.IO) {
                document.writeTo(output)
            }
        } finally {
            document.close()
        }
    }

    private fun generatePageInfo(pageNumber: Int) : PageInfo {
        // Width and height are swapped for landscape, giving 842x595.
        return Builder(if (standingA4) width else height, if (standingA4) height else width, pageNumber).create()
    }

    private fun createPageView(): ConstraintLayout {
        // Inflated with no parent, so the root's XML layout params are ignored and its size comes
        // only from measureView.
        val view: View? = inflater.inflate(if (standingA4) R.layout.pdf_stafflog_a4_portrait else R.layout.pdf_stafflog_a4_landscape, null)

        return view as ConstraintLayout
    }

    /**
     * EXACTLY specs force the root to fill the canvas. Laying it out at (0,0) makes its child
     * coordinates page coordinates, which the border drawing depends on.
     */
    private fun measureView(view: View, page: PdfDocument.Page) {
        view.measure(
            makeMeasureSpec(page.canvas.width, EXACTLY),
            makeMeasureSpec(page.canvas.height, EXACTLY)
        )

        view.layout(0, 0, page.canvas.width, page.canvas.height)
    }

    /**
     * Fills the week label and one cell per weekday, five in portrait or seven in landscape, plus
     * the week's difference. Cells for days outside the export range are then greyed out and
     * blanked, overriding the text just set.
     */
    private fun createRowView(rowWeek: Week): TableRow {
        val row: TableRow = inflater.inflate(if (standingA4) R.layout.pdf_stafflog_row_portrait else R.layout.pdf_stafflog_row_landscape, null) as TableRow
        // The row is inflated without a parent, so it has no layout params until this line.
        row.layoutParams = TableRow.LayoutParams(MATCH_PARENT, WRAP_CONTENT)

        if (standingA4) {
            val weekLabel = row.findViewById<TextView>(R.id.week_portrait)
            weekLabel.text = getWeekString(rowWeek)

            val monday = row.findViewById<TextView>(R.id.monday_portrait)
            val tuesday = row.findViewById<TextView>(R.id.tuesday_portrait)
            val wednesday = row.findViewById<TextView>(R.id.wednesday_portrait)
            val thursday = row.findViewById<TextView>(R.id.thursday_portrait)
            val friday = row.findViewById<TextView>(R.id.friday_portrait)

            monday.text = getTimeString(rowWeek, DayOfWeek.MONDAY)
            tuesday.text = getTimeString(rowWeek, DayOfWeek.TUESDAY)
            wednesday.text = getTimeString(rowWeek, DayOfWeek.WEDNESDAY)
            thursday.text = getTimeString(rowWeek, DayOfWeek.THURSDAY)
            friday.text = getTimeString(rowWeek, DayOfWeek.FRIDAY)

            val timeDifference = row.findViewById<TextView>(R.id.timeDifference_portrait)
            timeDifference.text = formatTimeDifference(rowWeek.differenceInMinute)

            // null means the whole Monday–Sunday span lies in the range, so no cell is greyed; the
            // portrait branch never looks at weekend entries.
            rowWeek.outsideDateRange?.let { outside ->
                if (outside.contains(DayOfWeek.MONDAY)) {
                    monday.setBackgroundResource(R.color.md_grey_200)
                    monday.text = null
                }
                if (outside.contains(DayOfWeek.TUESDAY)) {
                    tuesday.setBackgroundResource(R.color.md_grey_200)
                    tuesday.text = null
                }
                if (outside.contains(DayOfWeek.WEDNESDAY)) {
                    wednesday.setBackgroundResource(R.color.md_grey_200)
                    wednesday.text = null
                }
                if (outside.contains(DayOfWeek.THURSDAY)) {
                    thursday.setBackgroundResource(R.color.md_grey_200)
                    thursday.text = null
                }
                if (outside.contains(DayOfWeek.FRIDAY)) {
                    friday.setBackgroundResource(R.color.md_grey_200)
                    friday.text = null
                }
            }
        } else {
            val weekLabel = row.findViewById<TextView>(R.id.week_landscape)
            weekLabel.text = getWeekString(rowWeek)

            val monday = row.findViewById<TextView>(R.id.monday_landscape)
            val tuesday = row.findViewById<TextView>(R.id.tuesday_landscape)
            val wednesday = row.findViewById<TextView>(R.id.wednesday_landscape)
            val thursday = row.findViewById<TextView>(R.id.thursday_landscape)
            val friday = row.findViewById<TextView>(R.id.friday_landscape)
            val saturday = row.findViewById<TextView>(R.id.saturday_landscape)
            val sunday = row.findViewById<TextView>(R.id.sunday_landscape)

            monday.text = getTimeString(rowWeek, DayOfWeek.MONDAY)
            tuesday.text = getTimeString(rowWeek, DayOfWeek.TUESDAY)
            wednesday.text = getTimeString(rowWeek, DayOfWeek.WEDNESDAY)
            thursday.text = getTimeString(rowWeek, DayOfWeek.THURSDAY)
            friday.text = getTimeString(rowWeek, DayOfWeek.FRIDAY)
            saturday.text = getTimeString(rowWeek, DayOfWeek.SATURDAY)
            sunday.text = getTimeString(rowWeek, DayOfWeek.SUNDAY)

            val timeDifference = row.findViewById<TextView>(R.id.timeDifference_landscape)
            timeDifference.text = formatTimeDifference(rowWeek.differenceInMinute)

            rowWeek.outsideDateRange?.let { outside ->
                if (outside.contains(DayOfWeek.MONDAY)) {
                    monday.setBackgroundResource(R.color.md_grey_200)
                    monday.text = null
                }
                if (outside.contains(DayOfWeek.TUESDAY)) {
                    tuesday.setBackgroundResource(R.color.md_grey_200)
                    tuesday.text = null
                }
                if (outside.contains(DayOfWeek.WEDNESDAY)) {
                    wednesday.setBackgroundResource(R.color.md_grey_200)
                    wednesday.text = null
                }
                if (outside.contains(DayOfWeek.THURSDAY)) {
                    thursday.setBackgroundResource(R.color.md_grey_200)
                    thursday.text = null
                }
                if (outside.contains(DayOfWeek.FRIDAY)) {
                    friday.setBackgroundResource(R.color.md_grey_200)
                    friday.text = null
                }
                if (outside.contains(DayOfWeek.SATURDAY)) {
                    saturday.setBackgroundResource(R.color.md_grey_200)
                    saturday.text = null
                }
                if (outside.contains(DayOfWeek.SUNDAY)) {
                    sunday.setBackgroundResource(R.color.md_grey_200)
                    sunday.text = null
                }
            }
        }

        return row
    }

    /**
     * For a later page: remove the carried row from the old table, re-layout, draw, add borders
     * and finish the old page. Then start the next page with a new root and binding, fill the
     * header fields, and put the row into the new table.
     */
    private fun newPage(data: ExportStaffLogData, totalDifferenceInMinutes: Int, firstPage: Boolean, row: TableRow?) {
        if (!firstPage) {
            // A View can have only one parent, so the row must leave the old table before addView
            // on the new one, or addView throws IllegalStateException.
            table.removeView(row)

            // Re-layout without the row, so drawBorders uses the shrunken table bounds of the old
            // page.
            measureView(root, page)

            root.draw(page.canvas)
            page.canvas?.let { drawBorders(it) }
            document.finishPage(page)
        }

        pageNumber++
        page = document.startPage(generatePageInfo(pageNumber))

        root = createPageView()

        // Replacing the binding is what redirects every view getter to the new page.
        if (standingA4) {
            portraitBinding = PdfStafflogA4PortraitBinding.bind(root)
        } else {
            landscapeBinding = PdfStafflogA4LandscapeBinding.bind(root)
        }

        // GONE gives up the fields' space on continuation pages.
        if (!firstPage) {
            firstName.visibility = View.GONE
            lastName.visibility = View.GONE
            dni.visibility = View.GONE
            school.visibility = View.GONE
        } else {
            firstName.text = data.firstName
            lastName.text = data.lastName
            dni.text = data.dni
            school.text = "${context.getString(R.string.tyra_time_report)} ${data.school}"
        }

        // Shown on every page; drawBorders uses its top as the upper edge of the outer frame.
        dateSpan.text = "${data.range.start.format(DateTimeFormatters.longMonthDayYearDate)} - ${data.range.endInclusive.format(DateTimeFormatters.longMonthDayYearDate)}"

        if (firstPage) {
            timeDifference.text = formatTimeDifference(totalDifferenceInMinutes)
            timeDifference.setTypeface(timeDifference.typeface, Typeface.BOLD)
        } else {
            // INVISIBLE, unlike GONE, keeps the label's space in the layout.
            timeDifference.visibility = View.INVISIBLE
        }

        row?.let {
            table.addView(row, TableLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

            measureView(root, page)
        }
    }

    /**
     * One calendar date: schedule text in parentheses or null, formatted time pairs, and logged
     * minus planned minutes.
     */
    private data class Day (
        val date: LocalDate,
        val schedule: String?,
        val times: List<SpannedString>,
        val differenceInMinute: Int,
    )

    /**
     * One table row. days holds only dates that have logs or a plan, keyed by weekday.
     * outsideDateRange lists the weekdays of this week that fall outside the export range, or is
     * null.
     */
    private data class Week (
        val year: Int,
        val nr: Int,
        val range: String,
        val days: Map<DayOfWeek, Day>,
        val outsideDateRange: List<DayOfWeek>?
    ) {
        /**
         * Sum over the days present; a week with no days gives 0.
         */
        val differenceInMinute: Int
            get() = days.values.sumOf { it.differenceInMinute }

        /**
         * True only when a Saturday or Sunday Day exists, meaning that date had logs or a plan.
         */
        val hasWeekend: Boolean
            get() = days.keys.any { it == DayOfWeek.SATURDAY || it == DayOfWeek.SUNDAY }
    }

    //returns if mon - fri (false) or mon - sun (true)
    private fun foldData(data: ExportStaffLogData): Triple<Boolean, Int, List<Week>> {
        //group logs by date
        val timeMapping: Map<LocalDate, List<StaffLog>> = data.logs.groupBy { it.localDate }

        //group schedule by year
        val scheduleMapping: Map<Int, Schedule> = data.schedule.associateBy { it.year!!.toInt() } //has year

        //map each date in the range to its planned day
        val dayMapping: Map<LocalDate, custom.Day> = data.range.mapNotNull {
            // Schedules are looked up by the date's weekYear, not its calendar year; dates with no
            // matching schedule, or for which getDay gives null, get no plan.
            scheduleMapping[it.weekYear]?.getDay(it)
        }.associateBy { it.date }

        //updated all days that contains logs with the right data
        val updatedLogDays: List<Day> = (dayMapping.keys + timeMapping.keys).mapNotNull { date ->
            val logs = timeMapping[date]
            // Keys are the union of planned and logged dates, so log dates outside the range also
            // become Days here, though only weeks from the range iterator are shown later.
            val plan = dayMapping[date]

            // If logs is null the date came from dayMapping, so plan is non-null and the run
            // branch always yields a Day.
            logs?.let {
                val (pairs, unfinished) = getTimePairs(it)

                // Example: pairs 08:00-12:00 and 13:00-16:30 give 240 + 210 = 450 minutes.
                val timePairDifferenceInMinutes = pairs.sumOf {
                    Duration.between(it.first, it.second).toMinutes().toInt()
                }

                // A missing plan counts as 0 planned minutes. Example: 450 logged against 480
                // planned gives -30.
                val difference = timePairDifferenceInMinutes - (plan?.plannedMinutes ?: 0)

                // Fixed times take precedence over the free flag; a plan with neither gives no
                // schedule line.
                val scheduleOrStatus = if (plan != null && plan.hasTimes()) {
                    "(${plan.startTime}-${plan.endTime})"
                } else if (plan != null && plan.isFree) {
                    "(${context.getString(R.string.tyra_absent)})"
                } else {
                    null
                }

                // Used to mark only the last pair, and only when getTimePairs padded it.
                val lastIndex = pairs.lastIndex

                Day(
                    date,
                    scheduleOrStatus,
                    pairs.mapIndexed { index, it ->
                        if (index == lastIndex && unfinished) {    //is last and unfinished -> make light
                            // The end of an unfinished pair is the 23:59 filler from getTimePairs,
                            // so it is drawn grey to set it apart from a real checkout.
                            SpannableStringBuilder().apply {
                                append(it.first.format(timeFormatter))
                                append("-")
                                append(it.second.format(timeFormatter), ForegroundColorSpan(ContextCompat.getColor(context, R.color.md_grey_600)), SPAN_INCLUSIVE_EXCLUSIVE)
                            }.let { sb ->
                                SpannedString(sb)
                            }
                        } else {
                            SpannedString("${it.first.format(timeFormatter)}-${it.second.format(timeFormatter)}")
                        }
                    },
                    difference
                )
            } ?: run {
                // A planned day with no logs has no times and a difference of minus the plan.
                // Example: 480 planned minutes gives -480.
                plan?.let { plan ->
                    Day(
                        date,
                        if (plan.hasTimes()) {
                            "(${plan.startTime}-${plan.endTime})"
                        } else if (plan.isFree) {
                            "(${context.getString(R.string.tyra_absent)})"
                        } else {
                            null
                        },
                        emptyList(),
                        -plan.plannedMinutes
                    )
                }
            }
        }

        //map updated days to week number and year
        val weeksByNumber: Map<Pair<Int, Int>, List<Day>> = updatedLogDays.groupBy { it.date.weekYear to it.date.weekOfYear }

        //iterate through date range by week (week = monday to friday or sunday)
        val weeks = data.range.weekIterator().asSequence().map { (year, weekOfYear, from) ->
            val to = from.withDayOfWeek(DayOfWeek.SUNDAY)  //sunday from week is always after friday

            //if from - sunday is not outside the date range, show all days
            val outside = if (data.range.contains(from) && data.range.contains(to)) {
                // null when both from and the Sunday of its week lie in the range. Otherwise it
                // lists the weekdays not in the range: if from is a Monday and the range starts
                // that Wednesday, the list is [MONDAY, TUESDAY].
                null
            } else {
                (from..to).filter { date ->
                    !data.range.contains(date)
                }.map { it.dayOfWeek }
            }

            // Days are taken by the (weekYear, weekOfYear) key; a week with no data gets an empty
            // map and every cell shows "-".
            Week(
                year,
                weekOfYear,
                "$from\n$to",
                (weeksByNumber[year to weekOfYear] ?: emptyList()).associateBy { it.date.dayOfWeek },
                outside
            )
        }.toList()

        // Decides portrait versus landscape in generate.
        val has = weeks.any { it.hasWeekend }

        // Only days inside the iterated weeks count, so logs from dates outside those weeks never
        // reach the total.
        val totalDifferenceInMinute = weeks.sumOf { it.differenceInMinute }

        return Triple(has, totalDifferenceInMinute, weeks)
    }

    /**
     * Keeps logs with a non-null isCheckedIn, orders them by StaffLog's own ordering and pairs
     * consecutive timestamps, without checking whether each is a check-in or check-out. Example:
     * 08:00, 12:00, 13:00 give (08:00,12:00), (13:00,23:59) and unfinished = true.
     */
    private fun getTimePairs(logs: List<StaffLog>): Pair<List<Pair<LocalTime, LocalTime>>, Boolean> {
        // Empty input gives no pairs and not unfinished. If the filter removes every log, the size
        // is 0, which is even, so the result is the same.
        if (logs.isEmpty()) return Pair(emptyList(), false)

        val sortedLogs = logs
            .filter { it.isCheckedIn != null }
            .sorted()
            .map { it.actualTimeStamp }

        val unfinished: Boolean
        // An odd count means the last stamp has no partner, so 23:59 is appended to close the day.
        val alignLogs = if (sortedLogs.size % 2 != 0) {
            unfinished = true
            sortedLogs + LocalTime.of(23, 59)
        } else {
            unfinished = false
            sortedLogs
        }

        // Step 2 gives non-overlapping pairs. Because the list length is now even, no partial
        // window is dropped.
        return alignLogs.windowed(2, 2) {
            Pair(it[0], it[1])
        } to unfinished
    }

    /**
     * Sign, then the absolute hours and minutes. Example: -135 gives -135/60 = -2 and -135%60 =
     * -15, so "-2" and "15" with the resource abbreviations; zero is shown with "+".
     */
    private fun formatTimeDifference(minutes: Int): String = StringBuilder().apply {
        append(if (minutes >= 0) "+" else "-")
        append(abs(minutes/ 60))
        append(context.getString(R.string.tyra_hour_abr))
        append(" ")
        append(abs(minutes % 60))
        append(context.getString(R.string.tyra_min_abr))
    }.toString()

    /**
     * The bold first line is the week number text. It is followed by the range's two dates, which
     * sit on separate lines because Week.range holds a newline.
     */
    private fun getWeekString(rowWeek: Week): SpannedString {
        val sb = SpannableStringBuilder().apply {
            val start = length
            append(context.getString(R.string.schedule_week_text, rowWeek.nr))
            append('\n')
            // The bold span also covers the newline, ending just before the range text.
            setSpan(StyleSpan(Typeface.BOLD), start, length, SPAN_INCLUSIVE_EXCLUSIVE)
            append(rowWeek.range)
        }

        return SpannedString(sb)
    }

    /**
     * With no Day, or one with neither schedule nor times, the cell is a newline and "-", so the
     * dash sits on the second line. Otherwise the first line is the bold schedule and each time
     * pair follows on its own line.
     */
    private fun getTimeString(week: Week, dayOfWeek: DayOfWeek): SpannedString {
        val sb = SpannableStringBuilder()

        val day = week.days[dayOfWeek]

        if (day == null || (day.schedule == null && day.times.isEmpty())) {
            sb.append('\n').append("-")
        } else {
            sb.apply {
                val start = length
                // When schedule is null, start equals length, so the bold span covers nothing and
                // the first line stays empty.
                day.schedule?.let { append(it) }
                setSpan(StyleSpan(Typeface.BOLD), start, length, SPAN_INCLUSIVE_EXCLUSIVE)

                day.times.forEach {
                    append('\n')
                    append(it)
                }
            }
        }

        return SpannedString(sb)
    }

    private val linePaint = Paint().apply {
        color = Color.BLACK
        style = Paint.Style.STROKE
        // Stroke width 0 draws hairlines, one device pixel wide at any scale.
        strokeWidth = 0f
    }

    /**
     * Used by drawBorders to erase lines inside the separator column.
     */
    private val whiteFillerPaint = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.FILL
    }

    /**
     * Draws a frame around the header, then translates into the header's own coordinates, because
     * school, firstName and lastName positions are relative to headerLayout. save and restore undo
     * that translation.
     */
    private fun drawHeaderBorders(canvas: Canvas) {
        canvas.drawRect(
            Rect(headerLayout.left, headerLayout.top, headerLayout.right, headerLayout.bottom),
            linePaint
        )

        canvas.save()

        canvas.translate(headerLayout.left.toFloat(), headerLayout.top.toFloat())

        //draw school line
        canvas.drawLine(
            school.left.toFloat(),
            school.bottom.toFloat(),
            school.right.toFloat(),
            school.bottom.toFloat(),
            linePaint
        )

        //draw line from school --> to firstname/lastname
        arrayListOf(firstName, lastName).map {
            // Each name field's right edge becomes a vertical line from the school line down to
            // the bottom of firstName.
            it.right.toFloat()
        }.forEach {
            canvas.drawLine(
                it,
                school.bottom.toFloat(),
                it,
                firstName.bottom.toFloat(),
                linePaint
            )
        }

        canvas.restore()
    }

    /**
     * Row and header positions are relative to the table, so table.left and table.top are added.
     * The order is outer frame, row lines, white-out of the separator column, column lines, then
     * the separator edges.
     */
    private fun drawBorders(canvas: Canvas) {
        // The outer frame runs from the date span's top down to the table bottom.
        canvas.drawRect(
            Rect(table.left, dateSpan.top, table.right, table.bottom),
            linePaint
        )

        val tableLeft = table.left.toFloat()
        val tableRight = table.right.toFloat()

        val headerBottom = table.top + header.bottom.toFloat()  //header bottom is relative to the table
        val tableBottom = table.bottom.toFloat()

        //draw table row line
        table.children.toList().dropLast(1).map {
            (table.top + it.bottom).toFloat()
        }.forEach {
            // Every child except the last gets a line at its bottom; the last row's bottom is
            // already the frame's lower edge.
            canvas.drawLine(
                tableLeft,
                it,
                tableRight,
                it,
                linePaint
            )
        }

        //clear the separator column
        canvas.drawRect(
            Rect((tableLeft + seperator.left).toInt(), dateSpan.top - 1, (tableLeft + seperator.right).toInt(), tableBottom.toInt() + 1),
            whiteFillerPaint
        )

        //draw table column line
        header.children.toList().map { tableLeft + it.right.toFloat() }.forEach {
            // Column lines start below the header row so header cells stay unsplit, and they come
            // after the white fill so they are not erased.
            canvas.drawLine(
                it,
                headerBottom,
                it,
                tableBottom,
                linePaint
            )
        }

        // The separator's edges are redrawn from the date span's top because the white fill, one
        // pixel taller at both ends, erased the frame there.
        canvas.drawLine(
            tableLeft + seperator.left,
            dateSpan.top.toFloat(),
            tableLeft + seperator.left,
            tableBottom,
            linePaint
        )

        canvas.drawLine(
            tableLeft + seperator.right,
            dateSpan.top.toFloat(),
            tableLeft + seperator.right,
            tableBottom,
            linePaint
        )
    }

    /**
     * Base file name and extension; valid only after generate has set fileName.
     */
    override val name: Pair<String, String>
        get() = fileName to "pdf"

    override val mimeType: String
        get() = "application/pdf"
}
