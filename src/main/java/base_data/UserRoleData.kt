/*
 * Caches each school's UserRole records in memory, keyed by school id, and serves them to callers
 * through callback and suspend accessors. Every public getter first asks isDataInvalid. When the
 * cache is missing, empty or older than the timeout, it goes through fetchSchoolUserRoles, which
 * runs one Parse query. For callers with no staff role at that school, that method also calls the
 * kidsGetStrippedData cloud function before caching. allUserRoles and schoolFetchTime are set
 * together whenever a fetch result is cached, and users, relatives and staff lists are all derived
 * from that cached set. The suspend variants wrap the callback forms, and the cancellable ones
 * cancel the running query when the coroutine is cancelled.
 */
package base_data

import android.content.Context

import check_in_out.UserInterface

import com.parse.ParseCloud
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.suspendCancellableCoroutine

import model.KidSubClassKotlin
import model.User
import model.UserRole

import org.joda.time.Duration
import org.joda.time.Instant

import timber.log.Timber

import user_role.RealmController

import util.ParseResponse
import util.getRelatives
import util.getUsers
import util.toResponse

/**
 * One instance holds the cache for every school it is asked about, so the maps below grow per
 * school id until clearUserRoles empties them.
 */
class UserRoleData(context: Context) {

    /**
     * Time of the last cached fetch per school, compared against the caller's timeout in
     * isDataInvalid.
     */
    private val schoolFetchTime: MutableMap<String, Instant> = mutableMapOf()
    /**
     * Last fetched roles per school, stored as an immutable set that is replaced as a whole, never
     * mutated in place.
     */
    private val allUserRoles: MutableMap<String, Set<UserRole>> = mutableMapOf()
    /**
     * Passed to getRelatives when turning roles into relatives.
     */
    internal val context = context.applicationContext
    /**
     * Stamps schoolFetchTime after a fetch is cached.
     */
    internal fun getNow() = Instant.now()
    companion object {
        // Timeout in seconds, so cached data is reused for up to 30 minutes.
        private const val DEFAULT_DATA_TIMEOUT = 1800L
        // A timeout of 0 makes isDataInvalid true once at least one whole second has passed since
        // the fetch, because the age is compared in whole seconds with a strict greater-than.
        const val FORCE_FETCH = 0L
    }

    /**
     * Each of these reads the cache directly, so the entry is null when the school was never
     * fetched or was cleared.
     */
    private fun getSchoolUsers(schoolId:String) = allUserRoles[schoolId].getUsers()
    private fun getSchoolUserRoles(schoolId:String) = allUserRoles[schoolId]
    private fun getSchoolRelatives(schoolId:String) = allUserRoles[schoolId].getRelatives(context)

    /**
     * Returns the query object right after starting it in the background, so suspend callers can
     * cancel it, and the result arrives later through response.
     */
    private fun fetchSchoolUserRoles(schoolId:String, response: (List<UserRole>?, ParseException?) -> Unit): ParseQuery<UserRole> {
        // Staff status is decided from the signed-in user's active roles in RealmController whose
        // school pointer matches schoolId, and it picks both the extra include and the caching
        // path.
        val activeRealms = RealmController.mActiveRealms.orEmpty()
        val activeRoles = activeRealms.flatMap { it.activeUserRoles }
        val schoolRole = activeRoles.filter { it.schoolPointer.objectId == schoolId }
        val isStaff = schoolRole.any { it.isStaff }
        // Fetches every non-archived role of the school with user, extras, contact and person
        // included, in one request capped at 100000 rows.
        return ParseQuery(UserRole::class.java).whereEqualTo("school_pointer", ParseObject.createWithoutData("schools", schoolId))
                .whereDoesNotExist("archive_state")
                .include("user.user_extra")
                .include("user.user_nin")
                .include("alternative_contact")
                .include("person").also {
                    if(isStaff) {
                        // Only staff queries include the kid's department pointer.
                        it.include("kid.departmentPointer")
                    }
                }.setLimit(100000).apply {
                    // On an error or an empty result nothing is cached, so the next call fetches
                    // again.
                    findInBackground { objects, e ->
                        if(e == null && !objects.isNullOrEmpty()) {
                            // Staff results are cached and returned at once.
                            if(isStaff) {
                                schoolFetchTime[schoolId] = getNow()
                                allUserRoles[schoolId] = objects.toSet()
                                response(objects, null)
                            } else {
                                // Non-staff users load the school's other kids through the cloud function before caching
                                try {
                                    // Sends the ids of kids already loaded with data so the cloud
                                    // function can exclude them. The list it returns is not used
                                    // here; only its exception is passed on after caching.
                                    loadKidAsParent(schoolId, schoolRole.firstNotNullOf { it.school }, objects.filter { it.kid?.isDataAvailable == true }.map { it.kidSubClass }) { _, exception ->
                                        schoolFetchTime[schoolId] = getNow()
                                        allUserRoles[schoolId] = objects.toSet()
                                        response(objects, exception)
                                    }

                                } catch (ke: ParseException) {
                                    // A ParseException thrown while starting the cloud call
                                    // returns the roles without caching them.
                                    response(objects, ke)
                                } catch (ke: Exception) {
                                    // Any other exception, for example firstNotNullOf finding no
                                    // role with a school, still caches and returns the roles with
                                    // no error.
                                    schoolFetchTime[schoolId] = getNow()
                                    allUserRoles[schoolId] = objects.toSet()
                                    response(objects, null)
                                    Timber.e(ke)
                                }
                            }
                        } else {
                            response(objects, e)
                        }
                    }
        }
    }

    /**
     * Fetches through fetchSchoolUserRoles when the cache is invalid, otherwise answers at once
     * from the cache. In that cached case the response runs on the caller's thread before this
     * returns.
     */
    fun getUserRoles(schoolId:String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT, response: (List<UserRole>?, ParseException?) -> Unit){
        if(isDataInvalid(schoolId, dataTimeOutInSec)) {
            fetchSchoolUserRoles(schoolId, response)
        } else {
            // Returns a new list copied from the cached set, so its order follows the set.
            response(allUserRoles[schoolId]?.toList(), null)
        }
    }

    /**
     * Maps the callback to Failure when there is an error, to Success for a non-empty list, and to
     * NoData otherwise.
     */
    suspend fun getUserRoles(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT): ParseResponse<List<UserRole>> {
        return suspendCoroutine { continuation ->
            getUserRoles(schoolId, dataTimeOutInSec) { roles, e ->
                continuation.resume(
                    when{
                        e != null -> ParseResponse.Failure(e)
                        !roles.isNullOrEmpty() -> ParseResponse.Success(roles)
                        else -> ParseResponse.NoData
                    }
                )
            }
        }
    }

    /**
     * Loads the whole school of the kid, which must be non-null, then keeps only roles whose
     * kidObjId matches.
     */
    suspend fun getKidUserRoles(kid: KidSubClassKotlin, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT): ParseResponse<List<UserRole>> {
        return suspendCoroutine { continuation ->
            getUserRoles(kid.school!!.objectId, dataTimeOutInSec) { roles, e ->
                continuation.resume(
                    when {
                        e != null -> ParseResponse.Failure(e)
                        !roles.isNullOrEmpty() -> {
                            // Can be Success with an empty list when the school has roles but none
                            // for this kid.
                            ParseResponse.Success(roles.filter { it.kidObjId == kid.objectId })
                        }
                        else -> ParseResponse.NoData
                    }
                )
            }
        }
    }

    /**
     * Same cache-or-fetch choice as getUserRoles, converting roles to users on either path.
     */
    fun getUsers(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT, response: (List<User>?, ParseException?) -> Unit){
        if(isDataInvalid(schoolId, dataTimeOutInSec)) {
            fetchSchoolUserRoles(schoolId){ roles, e ->
                response(roles.getUsers(),e)
            }
        } else {
            response(getSchoolUsers(schoolId), null)
        }
    }

    /**
     * Relatives are built from the roles with the application context on both paths.
     */
    fun getRelatives(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT, response: (Map<String, List<UserInterface>>?, ParseException?) -> Unit){
        if(isDataInvalid(schoolId, dataTimeOutInSec)) {
            fetchSchoolUserRoles(schoolId){ roles, e ->
                response(roles.getRelatives(context),e)
            }
        } else {
            response(getSchoolRelatives(schoolId), null)
        }
    }

    /**
     * Gives Java callers an interface-based overload, with a version that leaves out the timeout.
     */
    @JvmOverloads
    fun getRelatives(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT, response: UserRoleDataResponse<Map<String, List<UserInterface>>>) =
            getRelatives(schoolId, dataTimeOutInSec = dataTimeOutInSec) { userInterfaceMap, parseException ->
                response.done(userInterfaceMap, parseException)
            }

    /**
     * An error wins over data, and an empty or null map gives NoData.
     */
    suspend fun getRelatives(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT)= suspendCoroutine<ParseResponse<Map<String, List<UserInterface>>>> { continuation ->
        getRelatives(schoolId, dataTimeOutInSec) { allRel, e ->
            continuation.resume(
                when{
                    e != null -> ParseResponse.Failure(e)
                    !allRel.isNullOrEmpty() -> ParseResponse.Success(allRel)
                    else -> ParseResponse.NoData
                }
            )
        }
    }

    /**
     * Searches every kid's relatives list and returns the first one whose id equals userId, so a
     * relative shared by several kids is still found once.
     */
    suspend fun getThisRelative(schoolId: String, userId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT) =
            suspendCoroutine<ParseResponse<UserInterface?>> { continuation ->
                getRelatives(schoolId, dataTimeOutInSec) { allRel, e ->
                    val rel = allRel?.values?.flatten()?.find { it.id == userId}
                    continuation.resume(
                            when{
                                e != null -> ParseResponse.Failure(e)
                                rel == null -> ParseResponse.NoData
                                else -> ParseResponse.Success(rel)
                            }
                    )
                }
            }


    /**
     * Looks up the relatives list keyed by the kid's object id. A missing key gives NoData, while
     * a present key with an empty list gives Success.
     */
    suspend fun getRelatives(kid: KidSubClassKotlin, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT) =
            suspendCoroutine<ParseResponse<List<UserInterface>?>> { continuation ->
                getRelatives(kid.school!!.objectId, dataTimeOutInSec) { allRel, e ->
                    continuation.resume(
                            when{
                                e != null -> ParseResponse.Failure(e)
                                !allRel.isNullOrEmpty() -> {
                                    // getOrDefault always finds the key here because containsKey
                                    // was just checked.
                                    if (allRel.containsKey(kid.objectId)) ParseResponse.Success(allRel.getOrDefault(kid.objectId,
                                            emptyList()))
                                    else ParseResponse.NoData
                                }
                                else -> ParseResponse.NoData
                            }
                    )
                }
            }

    /**
     * Callback type for the Java-facing getRelatives overload.
     */
    interface UserRoleDataResponse<T> {
        fun done(response: T?, exception: ParseException?)
    }

    /**
     * Cancellable version: if the coroutine is cancelled while fetching, the Parse query is
     * cancelled too.
     */
    suspend fun getUsers(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT): ParseResponse<List<User>?> =
            suspendCancellableCoroutine { continuation ->
                if(isDataInvalid(schoolId, dataTimeOutInSec)) {
                    val parseQuery =  fetchSchoolUserRoles(schoolId){ roles, e ->
                        continuation.resume(
                                (roles.getUsers() to e).toResponse()
                        )
                    }
                    // Registered after the query has started, and only on the fetching path, since
                    // the cached path resumes at once.
                    continuation.invokeOnCancellation {
                        parseQuery.cancel()
                    }
                } else {
                    continuation.resume(
                            (getSchoolUsers(schoolId) to null).toResponse()
                    )
                }
            }

    /**
     * Keeps roles with roleType of at least 400 and status 40, plus status 35 when includePaused
     * is true, and then maps them to users.
     */
    suspend fun getStaffUsers(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT, includePaused: Boolean = false): ParseResponse<List<User>?> =
            suspendCancellableCoroutine { continuation ->
                if (isDataInvalid(schoolId, dataTimeOutInSec)) {
                    val parseQuery = fetchSchoolUserRoles(schoolId) { roles, e ->
                        continuation.resume(
                                (roles
                                        ?.filter { it.roleType >= 400 }
                                        ?.filter {
                                            // Example: with includePaused false, a role with
                                            // status 35 is dropped, and with true it is kept.
                                            it.status == 40 ||
                                                    (includePaused && it.status == 35)
                                        }
                                        .getUsers() to e)
                                        .toResponse()
                        )
                    }
                    continuation.invokeOnCancellation {
                        parseQuery.cancel()
                    }
                } else {
                    continuation.resume(
                        (getSchoolUserRoles(schoolId)
                                ?.filter { it.roleType >= 400 }
                                ?.filter {
                                    it.status == 40 ||
                                            (includePaused && it.status == 35)
                                }
                                .getUsers() to null)
                                .toResponse()
                    )
                }
            }

    /**
     * Applies the same filters as getStaffUsers but returns the roles themselves rather than their
     * users.
     */
    suspend fun getStaffUserRoles(schoolId: String, dataTimeOutInSec: Long = DEFAULT_DATA_TIMEOUT, includePaused: Boolean = false): ParseResponse<List<UserRole>> =
            suspendCancellableCoroutine { continuation ->
                if (isDataInvalid(schoolId, dataTimeOutInSec)) {
                    val parseQuery = fetchSchoolUserRoles(schoolId) { roles, e ->
                        continuation.resume(
                                (roles
                                        ?.filter { it.roleType >= 400 }
                                        ?.filter {
                                            it.status == 40 ||
                                                    (includePaused && it.status == 35)
                                        } to e)
                                        .toResponse()
                        )
                    }
                    continuation.invokeOnCancellation {
                        parseQuery.cancel()
                    }
                } else {
                    continuation.resume(
                            (getSchoolUserRoles(schoolId)
                                    ?.filter { it.roleType >= 400 }
                                    ?.filter {
                                        it.status == 40 ||
                                                (includePaused && it.status == 35)
                                    } to null)
                                    .toResponse()
                    )
                }
            }


    // Cached data is invalid when nothing is cached for the school or it is older than the timeout
    private fun isDataInvalid(schoolId: String, timeout: Long): Boolean {
        val schoolUserRoles = allUserRoles[schoolId]
        // A null end instant in the Joda Duration constructor means now, so this is the cache age
        // in whole seconds. For example, with a fetch 1801 seconds ago and the default timeout,
        // 1801 > 1800 makes the data invalid.
        return (schoolUserRoles == null || schoolUserRoles.isEmpty() || schoolFetchTime[schoolId] == null || Duration(schoolFetchTime[schoolId], null).standardSeconds > timeout)
    }

    /**
     * Asks the cloud function for the school's kids, identified by id and name.
     */
    private fun loadKidAsParent(schoolId: String, schoolName: String, alreadyLoadedKids: List<KidSubClassKotlin> = emptyList(), response: (List<KidSubClassKotlin>, ParseException?) -> Unit){
        val params = HashMap<String, Any>()
        params["schoolId"] = schoolId
        params["schoolName"] = schoolName
        if(alreadyLoadedKids.isNotEmpty()){
            // Only added when there are kids to exclude, so an empty list sends no such parameter.
            params["kidIdsToExclude"] = alreadyLoadedKids.map { it.objectId }
        }
        // The response gets whatever list and exception the cloud call hands back.
        ParseCloud.callFunctionInBackground<List<KidSubClassKotlin>>("kidsGetStrippedData", params) { list, e ->
            response(list, e)
        }
    }

    /**
     * Returns false when the set already holds an equal role, and in that case the stored role is
     * not replaced.
     */
    fun updateUserRole(userRole: UserRole): Boolean {
        val userRoles = allUserRoles[userRole.schoolPointer.objectId].orEmpty().toMutableSet()
        val result = userRoles.add(userRole)
        // Does not touch schoolFetchTime, so for a school that was never fetched, isDataInvalid
        // stays true and the next getter fetches, replacing this set.
        allUserRoles[userRole.schoolPointer.objectId] = userRoles.toSet()
        return result
    }

    /**
     * Clearing both maps makes every school invalid, so each getter fetches again.
     */
    fun clearUserRoles(){
        schoolFetchTime.clear()
        allUserRoles.clear()
    }

}
