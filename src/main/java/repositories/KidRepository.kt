/*
 * Queries, saves and edits kid records in the Parse "kids" class, along with their KidsExtra
 * details and linked user roles. Most loaders first resolve the current user role through
 * RealmController.getCurrent, and only then build a query, usually scoped to that role's school. A
 * role lookup error is passed on; a missing role gives null data with a null error. Results come
 * back as LiveData wrapping a ParseWrapperKotlin, as a plain callback, or from suspend functions
 * as ParseResponse or Result. Saves of kid objects go through Parse; the callback save methods
 * revert the objects when the save fails.
 */
package repositories

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.exception.MissingSchoolException
import custom.exception.MissingUserRoleException
import java.io.ByteArrayOutputStream
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import login.model.UserRoleStatus
import model.KidSubClassKotlin
import model.KidsExtra
import model.ParseWrapperKotlin
import model.UserRole
import alvifen.ChildAction
import user_role.RealmController
import util.ParseResponse
import util.createScaledParseFiles
import util.fetchAsNeeded
import util.findAll
import util.findOne
import util.saveWithResult

class KidRepository {
    /**
     * The LiveData is returned at once and stays empty until both the role lookup and the query
     * have finished, because its value is only set inside those callbacks. The value then has one
     * of three shapes: a list with a null error, a null list with an error, or both null when
     * there is no current role.
     */
    fun loadKidsForSchool(context: Context): LiveData<ParseWrapperKotlin<List<KidSubClassKotlin>>> {
        val kidsLiveData = MutableLiveData<ParseWrapperKotlin<List<KidSubClassKotlin>>>()

        RealmController.getCurrent(context, null, null) { usrRole, e ->
            if (e == null) {
                if (usrRole != null) {
                    val schoolQuery = ParseQuery<KidSubClassKotlin>("kids")
                    schoolQuery.whereEqualTo("school", usrRole.school)
                    // Kids without a departmentPointer are left out, and the rows are ordered by
                    // department, then kidName.
                    schoolQuery.whereExists("departmentPointer")
                    // Relatives, their users' user_extra and the school pointer are included so
                    // callers can read them without further fetches.
                    schoolQuery.include("relatives")
                    schoolQuery.include("relatives.user.user_extra")
                    schoolQuery.include("school_pointer")
                    // Only the first 500 matching kids are returned, while the other loaders allow
                    // 1000.
                    schoolQuery.limit = 500
                    schoolQuery.orderByAscending("department")
                    schoolQuery.addAscendingOrder("kidName")
                    schoolQuery.findInBackground { t: MutableList<KidSubClassKotlin>?, e: ParseException? ->
                        if (e == null) {
                            kidsLiveData.value = ParseWrapperKotlin(
                                t,
                                null
                            )
                        } else {
                            kidsLiveData.value = ParseWrapperKotlin(
                                null,
                                e
                            )
                        }
                    }
                } else {
                    // Both fields null signals that there is no current role, which callers can
                    // tell apart from a query failure.
                    kidsLiveData.value = ParseWrapperKotlin(
                        null,
                        null
                    )
                }
            } else {
                kidsLiveData.value = ParseWrapperKotlin(
                    null,
                    e
                )
            }
        }

        return kidsLiveData
    }

    /**
     * The callback form hands the raw query result straight to function, so an empty list arrives
     * as an empty list, not as null. No include is added unless it is named in additionalIncludes.
     * Kids without a department are kept only when includeKidWithMissingDepartment is true.
     */
    fun loadKidsForSchool(context: Context,
                          includeKidWithMissingDepartment: Boolean = false,
                          additionalIncludes: List<String> = emptyList(),
                          function: (List<KidSubClassKotlin>?, ParseException?) -> Unit) {

        RealmController.getCurrent(context, null, null) { usrRole, e ->
            if (e == null) {
                if (usrRole != null) {
                    val schoolQuery = ParseQuery<KidSubClassKotlin>("kids")
                    schoolQuery.whereEqualTo("school", usrRole.school)
                    if (!includeKidWithMissingDepartment) {
                        schoolQuery.whereExists("departmentPointer")
                    }
                    if (additionalIncludes.isNotEmpty()) {
                        additionalIncludes.forEach { schoolQuery.include(it) }
                    }
                    schoolQuery.limit = 1000
                    schoolQuery.orderByAscending("department")
                    schoolQuery.addAscendingOrder("kidName")
                    schoolQuery.findInBackground { t: MutableList<KidSubClassKotlin>?, e: ParseException? ->
                        function(t, e)
                    }
                } else {
                    // No current role: the callback gets null for both the list and the error.
                    function(null, null)
                }
            } else {
                function(null, e)
            }
        }
    }

    /**
     * Same filter, order and 1000-row limit as the callback loader, but with no include calls, so
     * related objects such as relatives arrive as unfetched pointers.
     */
    fun loadKidsForSchoolLessData(context: Context): LiveData<ParseWrapperKotlin<List<KidSubClassKotlin>>> {
        val kidLileData = MutableLiveData<ParseWrapperKotlin<List<KidSubClassKotlin>>>()
        RealmController.getCurrent(context, null, null) { usrRole, e ->
            if (e == null) {
                if (usrRole != null) {
                    val schoolQuery = ParseQuery<KidSubClassKotlin>("kids")
                    schoolQuery.whereEqualTo("school", usrRole.school)
                    schoolQuery.whereExists("departmentPointer")
                    schoolQuery.limit = 1000
                    schoolQuery.orderByAscending("department")
                    schoolQuery.addAscendingOrder("kidName")
                    schoolQuery.findInBackground { t: MutableList<KidSubClassKotlin>?, e: ParseException? ->
                        if (e == null) {
                            kidLileData.value =
                                ParseWrapperKotlin(
                                    t,
                                    null
                                )
                        } else {
                            kidLileData.value = ParseWrapperKotlin(
                                null,
                                e
                            )
                        }
                    }
                } else {
                    kidLileData.value =
                        ParseWrapperKotlin(null, null)
                }
            } else {
                kidLileData.value = ParseWrapperKotlin(null, e)
            }
        }
        return kidLileData
    }

    /**
     * Shorthand that excludes kids without a department and adds no includes. It ends up in the
     * full callback variant.
     */
    fun loadKidsForSchool(context: Context,
                          function: (List<KidSubClassKotlin>?, ParseException?) -> Unit) =
            loadKidsForSchool(context, false, function = function)

    /**
     * Overload that passes an explicit department flag and an empty include list to the full
     * callback variant.
     */
    fun loadKidsForSchool(context: Context,
                          includeKidWithMissingDepartment: Boolean,
                          function: (List<KidSubClassKotlin>?, ParseException?) -> Unit) =
            loadKidsForSchool(context, includeKidWithMissingDepartment, emptyList(), function)


    /**
     * Turns the callback loader into a suspend call. An error becomes Failure. A null or empty
     * list becomes NoData, so a user with no current role gets NoData rather than Failure. Any
     * other list becomes Success.
     */
    suspend fun loadKidsForSchoolSuspend(context: Context,
                                         includeKidWithMissingDepartment: Boolean = false,
                                         additionalIncludes: List<String> = emptyList()): ParseResponse<List<KidSubClassKotlin>> {
        return suspendCoroutine { continuation ->
            loadKidsForSchool(context, includeKidWithMissingDepartment, additionalIncludes) { list, e ->
                if (e != null) {
                    continuation.resume(ParseResponse.Failure(e))
                } else {
                    if (list.isNullOrEmpty()) {
                        continuation.resume(ParseResponse.NoData)
                    } else {
                        continuation.resume(ParseResponse.Success(list))
                    }
                }
            }
        }
    }


    /**
     * Loads the kids that have at least one of the sleep, eat or poop observations enabled.
     * ***/
    fun loadKidsForSchoolWithLogs(context: Context,
                                  function: (List<KidSubClassKotlin>?, ParseException?) -> Unit) {
        RealmController.getCurrent(context, null, null) { usrRole, e ->
            if (e == null) {
                if (usrRole != null) {

                    // Three single-condition queries are built and combined with OR. The school,
                    // department and limit constraints are then added to the combined query, so
                    // they apply to every branch.
                    val orQueries = mutableListOf<ParseQuery<KidSubClassKotlin>>()
                    // The range 0..2 is inclusive, giving three queries: index 0 is sleep, 1 is
                    // eat and 2 is poop.
                    for (i in 0..2) {
                        val q = ParseQuery<KidSubClassKotlin>("kids")
                        when (i) {
                            0 -> q.whereEqualTo("obs_sleep", true)
                            1 -> q.whereEqualTo("obs_eat", true)
                            2 -> q.whereEqualTo("obs_poop", true)
                        }
                        orQueries.add(q)
                    }
                    val orQuery = ParseQuery.or(orQueries)
                    orQuery.whereEqualTo("school", usrRole.school)
                    orQuery.whereExists("departmentPointer")
                    orQuery.limit = 1000
                    orQuery.findInBackground { t: MutableList<KidSubClassKotlin>?, e: ParseException? ->
                        function(t, e)
                    }
                } else {
                    function(null, null)
                }
            } else {
                function(null, e)
            }
        }
    }

    /**
     * The current role only gates the call. The query matches the id and requires a department,
     * but it is not restricted to the role's school.
     */
    fun loadKidFromId(context: Context, kidId: String?, function: (KidSubClassKotlin?, ParseException?) -> Unit) {
        RealmController.getCurrent(context, null, null) { role, e ->
            if (e == null) {
                if (role != null) {
                    val query = ParseQuery<KidSubClassKotlin>("kids")
                    query.whereEqualTo("objectId", kidId)
                    query.whereExists("departmentPointer")
                    query.getFirstInBackground { t: KidSubClassKotlin?, e: ParseException? ->
                        function(t, e)
                    }
                } else {
                    function(null, null)
                }
            } else {
                function(null, e)
            }
        }
    }

    /**
     * Unlike the callback version, this skips the role lookup and returns NoData for a null or
     * blank id without querying. The department requirement is opt-in.
     */
    suspend fun loadKidFromId(kidId: String?,
                              withDepartmentOnly: Boolean = false): ParseResponse<KidSubClassKotlin> {
        if (kidId.isNullOrBlank()) {
            return ParseResponse.NoData
        }
        val query = ParseQuery(KidSubClassKotlin::class.java)
                .whereEqualTo("objectId", kidId)
        if (withDepartmentOnly) {
            query.whereExists("departmentPointer")
        }
        return query.findOne()
    }

    /**
     * Returns kids whose updatedAt is at or after date. Staff roles match every kid whose school
     * field and school_pointer both equal the role's. Any other role matches only the kid linked
     * to it, and reads userRole.kid directly.
     */
    suspend fun getUpdatedKids(userRole: UserRole,
                               date: Date): ParseResponse<List<KidSubClassKotlin>> {

        val query = ParseQuery(KidSubClassKotlin::class.java)
                .whereGreaterThanOrEqualTo("updatedAt", date)
        if (userRole.isStaff) {
            query.whereEqualTo("school", userRole.school)
            query.whereEqualTo("school_pointer", userRole.schoolPointer)
        } else {
            query.whereEqualTo("objectId", userRole.kid.objectId)
        }
        return query.findAll()
    }

    /**
     * On failure revert discards the kid's unsaved local changes before the callback runs, so the
     * object returns to its last fetched or saved state.
     */
    fun saveKids(kid: KidSubClassKotlin, function: (ParseException?) -> Unit) {
        kid.saveInBackground {
            if (it != null) {
                kid.revert()
                function(it)
            } else {
                function(null)
            }
        }
    }

    /**
     * All kids are sent in one batch save. On any error, every kid in the list is reverted before
     * the callback gets the exception.
     */
    fun saveKids(kids: List<KidSubClassKotlin>, function: (ParseException?) -> Unit) {
        ParseObject.saveAllInBackground(kids) {
            if (it != null) {
                for (kid in kids) {
                    kid.revert()
                }
                function(it)
            } else {
                function(null)
            }
        }
    }

    /**
     * Runs on the IO dispatcher. It resolves the kid's KidsExtra by first fetching the kid's extra
     * pointer, then querying by kid_object_id, and finally creating a new one. A found or created
     * extra is put on the kid under "kid_extra". Only the kid is saved at the end, so the extra is
     * linked to the kid through that key.
     */
    suspend fun updateKidAllergiesOrOtherInfo(currentUserRole: UserRole,
                                              kid: KidSubClassKotlin,
                                              action: ChildAction,
                                              allergies: String?,
                                              otherInfo: String?): Result<KidSubClassKotlin> = withContext(Dispatchers.IO) {
        var kidExtra = kid.extra?.fetchAsNeeded()

        if (kidExtra == null) {
            val query = ParseQuery(KidsExtra::class.java).whereEqualTo("kid_object_id", kid.objectId)
            val response = query.findAll()
            // A query failure ends the call with that exception. When several extras share the kid
            // id, the first one returned is used, and NoData leads on to creating a new extra.
            kidExtra = when (response) {
                is ParseResponse.Success -> response.result.firstOrNull()
                is ParseResponse.Failure -> return@withContext Result.failure(response.exception)
                is ParseResponse.NoData -> null
            }
            if (kidExtra != null) {
                kid.put("kid_extra", kidExtra)
            }
        }
        if (kidExtra == null) {
            // The new extra takes the kid's id and school name. Its school pointer comes from the
            // kid's school, or else the current role's schoolSubClass. If both are missing, the
            // call fails with MissingSchoolException before the extra is attached to the kid.
            kidExtra = ParseObject.create(KidsExtra::class.java).also { extra ->
                extra.kidObjectId = kid.objectId
                extra.schoolName = kid.schoolName
                // Falls back to the school of the current user role when the kid has none
                extra.schoolPointer = (
                        kid.school?.fetchAsNeeded()
                                ?: (currentUserRole.schoolSubClass
                                        ?: return@withContext Result.failure(MissingSchoolException())).fetchAsNeeded())
                kid.put("kid_extra", extra)
            }
        }
        if (kidExtra == null) return@withContext Result.failure(MissingUserRoleException())
        // Only the action's own field changes, and a null or blank value clears it to null. For
        // example, ALLERGIES with "  " sets allergies to null and leaves otherInfo untouched. Any
        // other action fails with IllegalStateException.
        when (action) {
            ChildAction.ALLERGIES -> {
                if (allergies.isNullOrBlank()) {
                    kidExtra.allergies = null
                } else {
                    kidExtra.allergies = allergies
                }
            }
            ChildAction.OTHER_INFO -> {
                if (otherInfo.isNullOrBlank()) {
                    kidExtra.otherInfo = null
                } else {
                    kidExtra.otherInfo = otherInfo
                }
            }
            else -> return@withContext Result.failure(IllegalStateException())
        }
        kidExtra.setUserRoleSignal(currentUserRole)

        // The result of saving the kid is returned, either the kid or the save failure.
        return@withContext kid.saveWithResult()
    }


    /**
     * Runs on the IO dispatcher. It either deletes both image files or replaces them with new
     * ones, then clears the notice flag and saves the kid.
     */
    suspend fun updateKidImages(context: Context,
                                kid: KidSubClassKotlin,
                                delete: Boolean? = false,
                                imageBitmap: Bitmap? = null,
                                imageByteArray: ByteArray? = null): Result<KidSubClassKotlin> = withContext(Dispatchers.IO) {
        // A call that neither deletes nor provides any image data fails with
        // IllegalArgumentException before anything changes.
        if (!delete!! && imageBitmap == null && imageByteArray == null) {
            return@withContext Result.failure(IllegalArgumentException())
        }

        if (delete == true) {
            kid.imageFile = null
            kid.thumbImageFile = null
        } else {

            // Raw bytes take priority over the bitmap. A bitmap is only encoded, as JPEG at
            // quality 100, when no byte array is given.
            val finalByte = imageByteArray ?: if (imageBitmap != null) {
                ByteArrayOutputStream().use {
                    imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
                    it.toByteArray()
                }
            } else {
                null
            }

            if (finalByte != null) {
                // createScaledParseFiles returns a pair, destructured here into the full-size file
                // and the thumbnail file.
                val (imageFile, thumbNailFile) = finalByte.createScaledParseFiles(context)

                kid.imageFile = imageFile
                kid.thumbImageFile = thumbNailFile
            } else {
                return@withContext Result.failure(NullPointerException())
            }
        }
        // The notice flag is cleared in both the delete path and the upload path, and the kid is
        // saved once at the end.
        kid.setNotice(false)
        return@withContext kid.saveWithResult()
    }

    /**
     * Runs on the IO dispatcher. It loads the user roles linked to kid within the kid's school.
     * Archived roles are left out unless includeArchived is true, and an optional minimum status
     * is compared by its numeric value. The user's user_extra, the alternative contact and the
     * person are included. The default afterFilter keeps a role if it is paused or active, or has
     * a person, or has an active alternative contact that is set.
     */
    suspend fun fetchKidsUserRoles(kid: KidSubClassKotlin,
                                   withStatusOrGreater: UserRoleStatus? = null,
                                   includeArchived: Boolean = false,
                                   afterFilter: ((UserRole)->Boolean)? = {
                                       it.isPausedOrActive() || it.person != null
                                               || (it.isAltConActive() && it.alternativeContact != null)
                                   }): ParseResponse<List<UserRole>> = withContext(Dispatchers.IO){

        val userRoleQuery = ParseQuery(UserRole::class.java)
                .whereEqualTo("school_pointer", kid.school)
                .whereEqualTo("kid", kid)

        if (!includeArchived) {
            userRoleQuery.whereDoesNotExist("archive_state")
        }
        if (withStatusOrGreater != null) {
            userRoleQuery.whereGreaterThanOrEqualTo(
                    "status", withStatusOrGreater.value)
        }

        userRoleQuery.include("user.user_extra")
                .include("alternative_contact")
                .include("person")


        val result = userRoleQuery.findAll()

        // A null afterFilter returns the query result unchanged. Filtering applies only to
        // Success, so Failure and NoData pass through as they are. A filter that removes every
        // role yields an empty Success, not NoData.
        return@withContext if (afterFilter == null) result else {
            if (result is ParseResponse.Success) {
                ParseResponse.Success(result.result.filter(afterFilter))
            } else {
                result
            }
        }
    }

}
