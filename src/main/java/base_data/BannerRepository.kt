/*
 * Fetches and dismisses banner items through Parse cloud functions and returns each outcome as a
 * ParseResponse from a suspend call. The model-based fetch overload reduces its arguments to
 * object ids and delegates to the id-based overload. That overload builds the parameter map, calls
 * the "fetchBannerItems" cloud function in the background and resumes the suspended caller from
 * the callback with Success, NoData or Failure. Dismissal sends the item as a JSON string through
 * callCloudFunctionResponse.
 */
package base_data

import com.parse.FunctionCallback
import com.parse.ParseCloud
import com.parse.ParseException
import custom.serialization.json
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import model.DepartmentSubClass
import model.SchoolSubClass
import model.UserRole
import org.json.JSONObject
import timber.log.Timber
import util.ParseResponse
import util.callCloudFunctionResponse
import java.util.Locale
import kotlin.coroutines.resume

/**
 * Needed for the unchecked cast of the callback data to a list of maps.
 */
@Suppress("UNCHECKED_CAST")
object BannerRepository {

    suspend fun fetchBannerItems(
        userRoles: List<UserRole>,
        school: SchoolSubClass,
        departments: List<DepartmentSubClass>,
        eventOldFilterTypes: List<String>? = null
    ): ParseResponse<List<BannerItem>> {
        // Only objectId values are sent, so both overloads produce the same request for the same
        // ids.
        return fetchBannerItems(
            userRolesIds = userRoles.map { it.objectId },
            schoolId = school.objectId,
            departmentIds = departments.map { it.objectId },
            eventOldFilterTypes = eventOldFilterTypes
        )
    }

    /**
     * Fetch banner items
     * @param userRolesIds      A list of the users possible user roles
     * @param schoolId          The selected schools id
     * @param departmentIds     A list of selected departments ids
     */
    suspend fun fetchBannerItems(
        userRolesIds: List<String>,
        schoolId: String,
        departmentIds: List<String>,
        eventOldFilterTypes: List<String>? = null
    ): ParseResponse<List<BannerItem>> {
        // A null eventOldFilterTypes is still put in the map under its key, and the language comes
        // from the device's default locale at call time.
        val params: Map<String, Any?> = mutableMapOf(
            "userRolesIds" to userRolesIds,
            "schoolId" to schoolId,
            "departmentIds" to departmentIds,
            "eventOldFilterTypes" to eventOldFilterTypes,
            "deviceType" to "android",
            "version" to 1556,
            "languageCode" to Locale.getDefault().language
        )
        // Every branch of the callback resumes the continuation once, so the caller always gets a
        // ParseResponse instead of an exception.
        return suspendCancellableCoroutine { cont ->
            ParseCloud.callFunctionInBackground("fetchBannerItems", params, object : FunctionCallback<Any?> {

                override fun done(data: Any?, error: ParseException?) {

                    try {
                        // Because of type erasure this safe cast only checks that data is a List;
                        // a non-list or null result becomes null and ends as NoData.
                        val dictionaryArray = data as? List<Map<*, *>>
                        // An error wins over any data returned with it.
                        error?.let { e ->
                            cont.resume(ParseResponse.Failure(e))
                        } ?: run {

                            dictionaryArray?.let { dictionary ->
                                if (dictionary.isNotEmpty()) {
                                    try {
                                        val items = arrayListOf<BannerItem>()

                                        for (i in 0 until dictionary.size) {
                                            val item = dictionary[i]
                                            // Each map is turned back into JSON text so
                                            // kotlinx.serialization can decode it with the shared
                                            // json configuration.
                                            val jsonData = JSONObject(item).toString()
                                            val objectData: BannerItem = json.decodeFromString(jsonData)
                                            items.add(objectData)
                                        }

                                        // One item that fails to decode fails the whole list;
                                        // partial results are never returned.
                                        cont.resume(ParseResponse.Success(items))

                                    } catch (e: ParseException) {
                                        Timber.e(e)
                                        cont.resume(ParseResponse.Failure(e))
                                    } catch (t: Exception) {
                                        Timber.e(t)
                                        // Decoding and other errors are wrapped as OTHER_CAUSE
                                        // with the message "internal" and keep the original as the
                                        // cause.
                                        cont.resume(ParseResponse.Failure(ParseException(ParseException.OTHER_CAUSE, "internal", t)))
                                    }
                                } else {
                                    // An empty list is reported as NoData, not as an empty
                                    // Success.
                                    cont.resume(ParseResponse.NoData)
                                }
                            } ?: run {
                                cont.resume(ParseResponse.NoData)
                            }
                        }

                    } catch (e: ClassCastException) {
                        Timber.e(e)
                        cont.resume(ParseResponse.Failure(ParseException(e)))
                    }
                }
            })
        }
    }


    suspend fun dismissBannerItem(currentUserRole: UserRole, item: BannerActionItem): ParseResponse<Boolean> {

        // The item is encoded to a string first, so the cloud function receives JSON text instead
        // of a map.
        val params: Map<String, Any?> = mutableMapOf(
            "userRoleId" to currentUserRole.objectId,
            "item" to json.encodeToString(item)
        )

        return callCloudFunctionResponse("dismissBannerItem", params)
    }
}
