/*
 * Loads, saves and deletes Parse "observations" records for parents and school staff. Parent reads
 * either gather the children of the active roles across the parent's realms or query one kid
 * directly. School reads filter by the current user role's school pointer and can be narrowed by
 * kids or date. Callback methods pass results to a function, while suspend methods wrap the
 * background query in a coroutine and return a ParseResponse of Failure, NoData or Success. Every
 * read includes the author and obs_comment.author.user pointers, and failed saves or deletes
 * revert local changes.
 */
package repositories

import android.content.Context
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.exception.MissingUserRoleException
import java.time.LocalDate
import java.time.LocalTime
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import model.KidSubClassKotlin
import model.ObservationParseObject
import model.ObservationType
import model.SchoolSubClass
import model.UserRole
import timber.log.Timber
import user_role.RealmController
import util.ParseResponse
import util.toDate
import util.toUTCDate

class ObservationsRepository {

    fun getParentsObservations(
        context: Context,
        amount: Int = 500,
        function: (List<ObservationParseObject>?, ParseException?) -> Unit
    ) {
        // The realm lookup is asynchronous, so the query is only built inside its callback; if the
        // lookup fails, the caller gets a null list with that exception.
        RealmController.getParentRealm(context) { realmInstances, parseException ->
            if (parseException == null) {
                // Children of all active roles in the parent's realms
                val childRoles = mutableListOf<UserRole>()
                realmInstances.forEach { realm ->
                    childRoles.addAll(realm.activeUserRoles)
                }
                // toSet drops children that are equal under their equals, so a kid reachable
                // through two roles is listed once in the query.
                val children = childRoles.map {
                    it.child
                }.toSet()

                // With no children there is nothing to match, so the caller gets an empty list and
                // no error, and no server round trip is made.
                if (children.isNotEmpty()) {
                    val query = ParseQuery<ParseObject>("observations")
                    query.whereContainedIn("kid", children)
                    query.include("obs_comment.author.user")
                    query.include("author")
                    // The limit caps the result count (500 by default); further matches are not
                    // fetched.
                    query.limit = amount

                    // The result list is cast unchecked to ObservationParseObject, and on failure
                    // the list passed on may be null.
                    query.findInBackground { observations, parseException ->
                        function(
                            observations as List<ObservationParseObject>?,
                            parseException
                        )
                    }
                } else {
                    function(emptyList(), null)
                }
            } else {
                function(null, parseException)
            }
        }
    }

    fun getParentsObservations(
        context: Context,
        kid: KidSubClassKotlin?,
        amount: Int = 500,
        function: (List<ObservationParseObject>?, ParseException?) -> Unit
    ) {
        // A null kid falls back to the realm-based overload, which covers all of the parent's
        // children.
        kid?.let {
            //For Parents
            val query = ParseQuery<ParseObject>("observations")
            query.whereEqualTo("kid", kid)
            query.include("obs_comment")
            query.include("obs_comment.author.user")
            query.include("author")
            query.limit = amount

            query.findInBackground { observations, parseException ->
                function(observations as List<ObservationParseObject>?, parseException)
            }
        } ?: getParentsObservations(context, amount, function)
    }

    fun getSchoolObservations(
        school: SchoolSubClass,
        kids: List<KidSubClassKotlin>? = null,
        amount: Int = 500,
        function: (List<ObservationParseObject>?, ParseException?) -> Unit
    ) {
        val query = ParseQuery<ParseObject>("observations")
        query.whereEqualTo("school_pointer", school)
        // A null kids list leaves the query filtered only by school.
        kids?.let {
            query.whereContainedIn("kid", it)
        }
        query.include("obs_comment")
        query.include("obs_comment.author.user")
        query.include("author")
        query.limit = amount

        query.findInBackground { observations, parseException ->
            function(observations as List<ObservationParseObject>?, parseException)
        }
    }

    fun getSchoolObservations(
        kids: List<KidSubClassKotlin>? = null,
        amount: Int = 500,
        function: (List<ObservationParseObject>?, ParseException?) -> Unit
    ) {
        // A missing role or school pointer yields a null list with MissingUserRoleException, so
        // that type must be usable as a ParseException.
        RealmController.mCurrentUserRole?.schoolPointer?.let {
            getSchoolObservations(it as SchoolSubClass, kids, amount, function)
        } ?: function(
            null,
            MissingUserRoleException()
        )
    }

    fun getObservations(
        kids: List<KidSubClassKotlin>? = null,
        onDate: LocalDate? = null,
        amount: Int = 500,
        function: (List<ObservationParseObject>?, ParseException?) -> Unit
    ) {
        RealmController.mCurrentUserRole?.schoolPointer?.let { searchSchool ->
            val query = ParseQuery<ParseObject>("observations")
            query.whereEqualTo("school_pointer", searchSchool)
            kids?.let {
                query.whereContainedIn("kid", it)
            }
            query.include("obs_comment")
            query.include("obs_comment.author.user")
            query.include("author")
            query.limit = amount
            // The date filter is an exact match on the UTC conversion of the day, not a range over
            // that day.
            onDate?.let {
                query.whereEqualTo("log_date", onDate.toUTCDate())
            }

            query.findInBackground { observations, parseException ->
                function(observations as List<ObservationParseObject>?, parseException)
            }
        } ?: function(
            null,
            MissingUserRoleException()
        )
    }

    /**
     * Returns Failure at once when there is no school pointer; otherwise pages newest first, e.g.
     * skip 500 with amount 500 returns results 501 to 1000.
     */
    suspend fun getKidObservations(
        kid: KidSubClassKotlin,
        skip: Int = 0,
        amount: Int = 500
    ) = RealmController.mCurrentUserRole?.schoolPointer?.let { searchSchool ->
        suspendCoroutine<ParseResponse<List<ObservationParseObject>>> { cont ->
            val query = ParseQuery<ParseObject>(
                "observations"
            ).whereEqualTo("kid", kid)
                .whereEqualTo("school_pointer", searchSchool)
                .include("obs_comment").include("obs_comment.author.user")
                .include("author")
                .orderByDescending("log_date")
                .setSkip(skip)
                .setLimit(amount)

            query.findInBackground { data, e ->
                cont.resume(
                    when {
                        e != null -> ParseResponse.Failure(e)
                        // An empty or null result is NoData, so callers can tell "nothing found"
                        // apart from a Success with items.
                        data.isNullOrEmpty() -> ParseResponse.NoData
                        else -> ParseResponse.Success(data as List<ObservationParseObject>)
                    }
                )
            }
        }
    } ?: ParseResponse.Failure(MissingUserRoleException())

    suspend fun getSchoolObservationsForDateAndType(date: LocalDate, type: ObservationType) =
        RealmController.mCurrentUserRole?.schoolPointer?.let { searchSchool ->
            suspendCoroutine<ParseResponse<List<ObservationParseObject>>> { cont ->
                val query = ParseQuery<ParseObject>(
                    "observations"
                ).whereEqualTo("school_pointer", searchSchool)

                when(type) { //EAT matches the exact UTC date, all other types the whole day
                    ObservationType.EAT -> query.whereEqualTo(
                        "log_date", date.toUTCDate()
                    )
                    else -> {
                        // Both bounds are inclusive, spanning from midnight to LocalTime.MAX of
                        // the same day after conversion with toDate.
                        query.whereGreaterThanOrEqualTo("log_date", date.atStartOfDay().toDate())
                        query.whereLessThanOrEqualTo("log_date", date.atTime(LocalTime.MAX).toDate())
                    }
                }

                // The type filter uses typeNr, and the fixed limit of 1000 ignores the amount
                // defaults used elsewhere.
                query.whereEqualTo("type", type.typeNr)
                    .setLimit(1000)
                    .include("obs_comment").include("obs_comment.author.user")
                    .include("author")

                query.findInBackground { data, e ->
                    cont.resume(
                        when {
                            e != null -> ParseResponse.Failure(e)
                            data.isNullOrEmpty() -> ParseResponse.NoData
                            else -> ParseResponse.Success(data as List<ObservationParseObject>)
                        }
                    )
                }
            }
        } ?: ParseResponse.Failure(MissingUserRoleException())


    /**
     * All observations are saved in one batch; on failure each observation's comment, kid and the
     * observation itself are reverted, dropping their unsaved local changes before the error is
     * reported.
     */
    fun saveObservation(
        observations: List<ObservationParseObject>,
        function: (ParseException?) -> Unit
    ) {
        ParseObject.saveAllInBackground(observations) { parseException ->
            if (parseException != null) {
                observations.forEach { observation ->
                    observation.comment?.revert()
                    observation.kid?.revert()
                    observation.revert()
                }
                function(parseException)
            } else {
                //Save was successful
                function(null)
            }
        }
    }

    /**
     * Same revert-on-failure rule as the batch save, but for a single observation.
     */
    fun saveObservation(
        observation: ObservationParseObject,
        function: (ParseException?) -> Unit
    ) {
        observation.saveInBackground { parseException: ParseException? ->
            if (parseException != null) {
                //Something went wrong revert the observation
                observation.comment?.revert()
                observation.kid?.revert()
                observation.revert()
                function(parseException)
            } else {
                //Save was successful
                function(null)
            }
        }
    }

    fun deleteObservation(
        observation: ObservationParseObject,
        function: ((ParseException?) -> Unit)? = null
    ) {
        // The comment is removed with deleteEventually, separately from the observation, and its
        // errors are only logged, so they never reach the callback.
        observation.comment?.deleteEventually {
            if (it != null) {
                Timber.e(it)
            }
        }
        // Only the observation's own delete result is passed to the optional callback; on failure
        // its local changes are reverted first.
        observation.deleteInBackground {
            if (it != null) {
                //Something went wrong revert the observation
                observation.revert()
            }
            function?.invoke(it)
        }
    }

}
