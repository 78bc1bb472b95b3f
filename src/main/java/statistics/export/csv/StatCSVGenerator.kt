/*
 * Counts how often curriculum goals occur in blog documents within a date interval and writes the
 * counts as semicolon-separated CSV. generate must run before saveTo, because generate stores the
 * rows in lines and saveTo only serializes them. generate loads the school's curriculum goals and
 * the matching blogs, either for one kid or for the school, optionally narrowed to one department.
 * In kid mode it counts per category and content; otherwise it counts per department name,
 * category and content. The rows are sorted, and goals that occur zero times are still included.
 */
package statistics.export.csv

import android.content.Context
import base_data.BaseDataFactory
import custom.filehandler.interfaces.ExportGenerator
import enums.Territory
import java.io.OutputStream
import java.time.LocalDate
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withContext
import model.BlogDoc
import model.Curriculum
import model.Department
import statistics.StatCurriculum
import statistics.StatisticsGoalCacheHandler
import statistics.export.ExportStatData
import timber.log.Timber
import kotlin.ranges.ClosedRange

class StatCSVGenerator(val context: Context) :
    ExportGenerator<ExportStatData> {

    /**
     * Holds the rows built by the latest generate call; until then it is empty, so saveTo would
     * write an empty file.
     */
    private var lines: List<List<String?>> = listOf()

    override suspend fun generate(from: ExportStatData) {

        coroutineScope {
            val schoolGoalHandler = StatisticsGoalCacheHandler.getSchoolGoalHandler(
                context,
                from.school
            )

            val kidObj = from.kid
            val departmentObj = from.department

            // Lazy, so departments are only fetched when awaited in school mode; in kid mode it is
            // cancelled before it ever starts. With no selected department, all departments from
            // the base data are used, or none if that value is null.
            val departmentGoalDeferred = this.async(start = CoroutineStart.LAZY) {
                if (departmentObj == null) {
                    BaseDataFactory.getBaseDataController(context).departments.value?.data
                        ?: listOf()
                } else {
                    listOf(Department(departmentObj.objectId, departmentObj.depName))
                }
            }

            val curriculumGoals = schoolGoalHandler.getAllCurriculums().first()
            val isForSpain =
                from.school.territoryEnum == Territory.SPAIN // if false -> forced LPFO 18

            // The catalog check runs inside any, so a blog with no curriculums never qualifies,
            // even for Spain, where any curriculum is enough.
            val hasRightCurriculumFun = { it: BlogDoc ->
                it.curriculums.orEmpty().any { item ->
                    item.catalog == StatCurriculum.LPFO_18.stringValue || isForSpain
                }
            }

            val ports = if (kidObj == null) {
                val schoolPorts =
                    schoolGoalHandler.getBlogsInInterval(from.interval).first().filter {
                        hasRightCurriculumFun(it)
                    }

                if (departmentObj != null) {
                    schoolPorts.filter {
                        // Matches the selected department against each blog's department list by
                        // equality.
                        it.blogDepartments.orEmpty().contains(departmentObj)
                    }
                } else {
                    schoolPorts
                }
            } else {
                schoolGoalHandler.getPortForKidInInterval(kidObj, from.interval).first().filter {
                    hasRightCurriculumFun(it)
                }
            }


            if (kidObj != null) {
                // kid mode

                departmentGoalDeferred.cancel() // cancel deferred

                lines = getKidGoalList(
                    isForSpain,
                    from.interval,
                    curriculumGoals,
                    ports
                )
                return@coroutineScope
            }

            // Awaiting both starts the lazy lookup and waits for its result.
            val departmentGoals = departmentGoalDeferred.await()
            lines = getSchoolGoalList(
                isForSpain,
                from.interval,
                departmentGoals,
                curriculumGoals,
                ports
            )
        }
    }

    private suspend fun getSchoolGoalList(
        isForSpain: Boolean,
        interval: ClosedRange<LocalDate>,
        allDepartments: List<Department>,
        allCurriculums: List<Curriculum>,
        ports: List<BlogDoc>
    ): List<List<String?>> = withContext(Dispatchers.Default) {
        // The category and content of each curriculum form the goal key; entries with a null part
        // are skipped while seeding.
        val allCurriculumLrpoPairs = allCurriculums.map { it.category to it.content }

        val goalOccurs = mutableMapOf<Triple<String, String, String>, Int>()

        for (department in allDepartments) {
            for ((catalog, lrpo) in allCurriculumLrpoPairs) {
                val curDepartmentName = department.depName
                if (curDepartmentName != null && catalog != null && lrpo != null) {
                    // Seeding every department and goal combination with 0 puts unused goals in
                    // the output and limits counting to known keys. For example, 2 departments and
                    // 3 goals give 6 keys.
                    goalOccurs[Triple(curDepartmentName, catalog, lrpo)] = 0
                }
            }
        }

        // now all occurrences are 0

        for (blog in ports) {
            for (department in blog.blogDepartments.orEmpty()) {
                for (curriculum in blog.curriculums.orEmpty()) {

                    try {
                        // computeIfPresent ignores keys that were never seeded. A null name throws
                        // at the !!, and the catch logs it, so only that combination is skipped.
                        goalOccurs.computeIfPresent(
                            Triple(
                                department.depName!!,
                                curriculum.category!!,
                                curriculum.content!!
                            )
                        ) { _, occurs ->
                            occurs + 1
                        } // increment if not null
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                }
            }
        }

        // Sorted by department name, then category, then content, in natural string order.
        val result = goalOccurs.toSortedMap(compareBy({ it.first }, { it.second }, { it.third }))

        return@withContext result.map { (key, value) ->
            val curTypeString = if (isForSpain) "Currículo" else "LPFÖ"
            // Columns: curriculum type label, department, category, content, interval start,
            // interval end, count.
            return@map listOf(
                curTypeString,
                key.first,
                key.second,
                key.third,
                interval.start.toString(),
                interval.endInclusive.toString(),
                value.toString(),
            )
        }
    }

    private suspend fun getKidGoalList(
        isForSpain: Boolean,
        interval: ClosedRange<LocalDate>,
        allCurriculums: List<Curriculum>,
        ports: List<BlogDoc>
    ): List<List<String?>> = withContext(Dispatchers.Default) {
        val allCurriculumLrpoPairs = allCurriculums.map { it.category to it.content }

        // Mirrors the school version without the department dimension, so the key is only category
        // and content.
        val goalOccurs = mutableMapOf<Pair<String, String>, Int>()

        for ((catalog, lrpo) in allCurriculumLrpoPairs) {
            if (catalog != null && lrpo != null) {
                goalOccurs[Pair(catalog, lrpo)] = 0
            }
        }

        // now all occurrences are 0

        for (blog in ports) {
            for (curriculum in blog.curriculums.orEmpty()) {

                try {
                    // Keys that were not seeded or that hold nulls are not counted, just as in the
                    // school version.
                    goalOccurs.computeIfPresent(
                        Pair(
                            curriculum.category!!,
                            curriculum.content!!
                        )
                    ) { _, occurs ->
                        occurs + 1
                    } // increment if not null
                } catch (e: Exception) {
                    Timber.e(e)
                }
            }

        }

        // sort
        val result = goalOccurs.toSortedMap(compareBy({ it.first }, { it.second }))

        // Columns: type label, category, content, interval start, interval end, count.
        return@withContext result.map { (key, value) ->
            val curTypeString = if (isForSpain) "Currículo" else "LPFÖ"
            return@map listOf(
                curTypeString,
                key.first,
                key.second,
                interval.start.toString(),
                interval.endInclusive.toString(),
                value.toString(),
            )
        }
    }


    /**
     * runInterruptible lets coroutine cancellation interrupt the blocking writes. Kotlin's
     * writer() defaults to UTF-8.
     */
    override suspend fun saveTo(output: OutputStream) = runInterruptible {
        val writer = output.writer()

        for (line in lines) {
            for (item in line) {
                // A null item leaves an empty field, but the separator is still written. Every
                // field, including the last, ends with ';', so ["a", null] becomes "a;;".
                if (item is String) {
                    // Fields containing a semicolon, quote, CR or LF are wrapped in quotes with
                    // inner quotes doubled. For example, he"llo becomes "he""llo".
                    writer.append(if (item.any { it == ';' || it == '"' || it == '\n' || it == '\r' }) "\"" + item.replace("\"", "\"\"") + "\"" else item)
                }

                writer.append(";")
            }
            writer.append("\n")
        }

        // Closing the writer flushes it and also closes the given output stream.
        writer.close()
    }


    override val name: Pair<String, String> = "stat" to "csv"
    override val mimeType: String = "text/csv"
}
