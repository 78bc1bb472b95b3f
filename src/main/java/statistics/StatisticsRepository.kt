/*
 * Fetches statistics data from a Parse backend in the background: school documents that carry
 * curriculums, and several fixed curriculum catalogs. Each method builds its own query, caps it at
 * 1000 rows, runs it with findInBackground and passes the callback a list that is never null,
 * together with the exception. On failure the caller therefore gets an empty list plus the error.
 * The methods share no state, so callers combine results themselves. Date filters are added only
 * when a range bound differs from LocalDate.MIN or LocalDate.MAX, which are the defaults, so the
 * default range applies no date filter at all.
 */
package statistics

import com.parse.ParseException
import com.parse.ParseQuery
import java.time.LocalDate
import java.time.LocalTime
import model.BlogDoc
import model.Curriculum
import model.SchoolSubClass
import util.toDate

class StatisticsRepository {

    /**
     * Portfolio documents are type 3 rows with either a kid_owner or a port_kids_connected field.
     * ParseQuery.or joins those two subqueries, and every later constraint narrows the combined
     * query. A row must match both the school name and the school pointer. include() returns the
     * linked kids and curriculums in the same response. Only the first 1000 matches come back,
     * since nothing pages further.
     */
    fun getCurrInPortfolios(userSchool: SchoolSubClass, interval: ClosedRange<LocalDate> = LocalDate.MIN..LocalDate.MAX, done: (List<BlogDoc>, ParseException?) -> Unit) {
        // The end bound passes LocalTime.MAX to toDate while the start uses its default. For a
        // one-day range this should cover that whole day rather than a single instant.
        ParseQuery.or(
            listOf(
                ParseQuery<BlogDoc>("blogg_doc").whereExists("kid_owner"),
                ParseQuery<BlogDoc>("blogg_doc").whereExists("port_kids_connected")
            )
        )
            .whereEqualTo("school", userSchool.name).whereEqualTo("school_pointer", userSchool)
            .whereExists("curriculums").whereDoesNotExist("archive_state")
            .apply { if (interval.start != LocalDate.MIN) whereGreaterThanOrEqualTo("publish_date", interval.start.toDate()) }
            .apply { if (interval.endInclusive != LocalDate.MAX) whereLessThanOrEqualTo("publish_date", interval.endInclusive.toDate(LocalTime.MAX)) }
            .whereEqualTo("type", 3).include("kid_owner").include("port_kids_connected").include("curriculums")
            .setLimit(1000)
            .findInBackground { portList, e ->
                    done(portList?: ArrayList(), e)
            }
    }

    /**
     * Builds the same school, archive and date filters as getCurrInPortfolios, but as one query
     * for type 2 rows. It includes blogg_department instead of the kid fields.
     */
    fun getCurrInBlogs(userSchool: SchoolSubClass, interval: ClosedRange<LocalDate> = LocalDate.MIN..LocalDate.MAX, done: (List<BlogDoc>, ParseException?) -> Unit) {
        //Get the blogs.
        ParseQuery<BlogDoc>("blogg_doc")
            .whereExists("curriculums").whereEqualTo("school", userSchool.name)
            .whereEqualTo("school_pointer", userSchool)
            .whereDoesNotExist("archive_state")
            .whereEqualTo("type", 2)
            .apply { if (interval.start != LocalDate.MIN) whereGreaterThanOrEqualTo("publish_date", interval.start.toDate()) }
            .apply { if (interval.endInclusive != LocalDate.MAX) whereLessThanOrEqualTo("publish_date", interval.endInclusive.toDate(LocalTime.MAX)) }
            .include("blogg_department").include("curriculums")
            .setLimit(1000)
            .findInBackground { groupList, e ->
                done(groupList?: ArrayList(), e)
            }
    }

    /**
     * Unlike the other catalog loaders, this one also filters on sub_category, so only rows with
     * that sub-category are returned.
     */
    fun loadStaticLPFOCurriculums(done: (List<Curriculum>, ParseException?) -> Unit) {
        ParseQuery<Curriculum>("curriculums")
            .whereEqualTo("territory", 752).whereEqualTo("sub_category", "Mål")
            .whereEqualTo("catalog", StatCurriculum.LPFO_18.stringValue)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { curriclumsList, e ->
                done(curriclumsList ?: ArrayList(), e)
            }
    }

    /**
     * The LGR22 loaders differ only in the StatCurriculum catalog value they match. Each one skips
     * archived rows and returns at most 1000 of them.
     */
    fun loadStaticLGR22OvergripandeCurriculums(done: (List<Curriculum>, ParseException?) -> Unit) {
        ParseQuery<Curriculum>("curriculums")
            .whereEqualTo("territory", 752).whereEqualTo("catalog", StatCurriculum.LGR_22_OVERGRIPANDE_MAL.stringValue)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { curriclumsList, e ->
                done(curriclumsList ?: ArrayList(), e)
            }
    }


    fun loadStaticLGR22ForskolanCurriculums(done: (List<Curriculum>, ParseException?) -> Unit) {
        ParseQuery<Curriculum>("curriculums")
            .whereEqualTo("territory", 752).whereEqualTo("catalog", StatCurriculum.LGR_22_FORSKOLEKLASSEN.stringValue)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { curriclumsList, e ->
                done(curriclumsList ?: ArrayList(), e)
            }
    }

    fun loadStaticLGR22FritidsCurriculums(done: (List<Curriculum>, ParseException?) -> Unit) {
        ParseQuery<Curriculum>("curriculums")
            .whereEqualTo("territory", 752).whereEqualTo("catalog", StatCurriculum.LGR_22_FRITIDSHEMMET.stringValue)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { curriclumsList, e ->
                done(curriclumsList ?: ArrayList(), e)
            }
    }

    fun loadStaticLGR22KursplanerCurriculums(done: (List<Curriculum>, ParseException?) -> Unit) {
        ParseQuery<Curriculum>("curriculums")
            .whereEqualTo("territory", 752).whereEqualTo("catalog", StatCurriculum.LGR_22_ARSKURS_1_TILL_3.stringValue)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { curriclumsList, e ->
                done(curriclumsList ?: ArrayList(), e)
            }
    }

    /**
     * Matches territory 724 with the CURRICULUMS_ES catalog, where every other loader matches
     * territory 752.
     */
    fun loadStaticSpanishCurriculums(done: (List<Curriculum>, ParseException?) -> Unit) {
        ParseQuery<Curriculum>("curriculums")
            .whereEqualTo("territory", 724).whereEqualTo("catalog", StatCurriculum.CURRICULUMS_ES.stringValue)
            .whereDoesNotExist("archive_state")
            .setLimit(1000)
            .findInBackground { curriclumsList, e ->
                done(curriclumsList ?: ArrayList(), e)
            }
    }
}
