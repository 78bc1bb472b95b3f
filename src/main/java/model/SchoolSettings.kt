/*
 * Holds one school's settings as a Parse object and exposes each setting as a typed Kotlin
 * property backed by one key string from the companion object. Plain values go through the withKey
 * delegate. Nested values are kept as JSON and converted on every get and set: Gson handles
 * like/comment settings and the document lists, kotlinx serialization handles the organisation
 * config, and the open times are built by hand. Several getters fall back to null or a default
 * instance when their key is absent.
 */
package model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.parse.ParseClassName
import com.parse.ParseObject
import custom.serialization.json
import document.models.DocumentDefaultKidFolder
import document.models.DocumentExternalLink
import document.models.DocumentType
import java.time.LocalTime
import kotlinx.serialization.decodeFromString
import org.json.JSONArray
import org.json.JSONObject
import util.GSON
import util.JsonParseVariable
import util.withKey

/**
 * The annotation value equals CLASS_NAME, so both refer to the same Parse class.
 */
@ParseClassName("school_settings")
class SchoolSettings : ParseObject() {

    /**
     * The TypeToken hands the delegate the full nullable ObservationsSettings type for converting
     * the JSON stored under OBSERVATIONS.
     */
    var observations: ObservationsSettings? by JsonParseVariable(OBSERVATIONS, object : TypeToken<ObservationsSettings?>() {}.type)

    var likeComment: LikeCommentSettings
        get() {
            // Round-trips the stored JSONObject through its string form into Gson. When the key is
            // missing, a new default LikeCommentSettings is returned, so this getter never yields
            // null.
            return getJSONObject(LIKE_COMMENT_SETTINGS)?.let {
                Gson().fromJson(it.toString(), LikeCommentSettings::class.java)
            } ?: LikeCommentSettings()
        }
        set(value) {
            // Writes a JSONObject rather than a JSON string, so the value is kept as a nested
            // object under the key.
            put(LIKE_COMMENT_SETTINGS, JSONObject(Gson().toJson(value)))
        }

    var schoolId: String? by withKey(SCHOOL_OBJ_ID)

    var schoolName: String? by withKey(SCHOOL_NAME)

    /**
     * The performer type.
     */
    var performedBy: UserRole? by withKey(PERFORMED_BY)

    val hiddenAllergies: Boolean? by withKey(HIDDEN_ALLERGIES)

    val hiddenOther: Boolean? by withKey(HIDDEN_OTHER)

    val onlyQualifiedCanStaffCheck: Boolean? by withKey(QUALIFIED_STAFF_CHECKING)

    /**
     * If true, the kid check-in push will be optional.
     */
    var isKidCheckInPushOptional: Boolean? by withKey(KID_CHECK_PUSH_OPTIONAL)

    /**
     * If true, the mass kid check-in will be enabled.
     */
    var isKidMassCheckInAllowed: Boolean? by withKey(ALLOW_MASS_KID_CHECK)

    /**
     * If true, parents cannot change their child image.
     */
    val blockParentImageChange: Boolean
        get() = if (this.has(PARENT_BLOCKED_IMAGE_CHANGE)) {
            this.getBoolean(PARENT_BLOCKED_IMAGE_CHANGE)
        } else false

    /**
     * If true, non-admin users will be able to create folders
     */
    var documentNoneAdminCreateFolders: Boolean
        get() = getBoolean(DOCUMENT_STAFF_CREATE_FOLDER)
        set(value) = put(DOCUMENT_STAFF_CREATE_FOLDER, value)

    /**
     * List of external links for documents.
     */
    var documentExternalLinks: List<DocumentExternalLink>?
        get() {
            // Nested objects in the list are read as maps, and each field is taken separately. A
            // missing or wrongly typed field becomes "" or 0 instead of failing. For example,
            // {"name":"Policy"} gives name "Policy", link "", visibility 0.
            val list = getList<Any>(DOCUMENT_EXTERNAL_LINKS) ?: return null
            @Suppress("UNCHECKED_CAST") // Cannot get list of DocumentExternalLink natively
            list as List<HashMap<String, Any?>>

            return list.map {
                DocumentExternalLink(
                    name = it["name"] as? String ?: "",
                    link = it["link"] as? String ?: "",
                    visibility = it["visibility"] as? Int ?: 0,
                )
            }
        }
        set(value) {
            // A null or empty list removes the key entirely, so the getter afterwards returns null
            // rather than an empty list.
            val array = if (value.isNullOrEmpty()) null
            else JSONArray(GSON.get().toJson(value))
            if (array == null) remove(DOCUMENT_EXTERNAL_LINKS)
            else put(DOCUMENT_EXTERNAL_LINKS, array)
        }

    /**
     * List of default kid folders.
     */
    var documentDefaultKidFolders: List<DocumentDefaultKidFolder>?
        get() {
            val list = getList<Any>(DOCUMENT_DEFAULT_KID_FOLDERS) ?: return null
            @Suppress("UNCHECKED_CAST") // Cannot get list of DocumentDefaultKidFolder natively
            list as List<HashMap<String, Any?>>

            // Works the same way as the external links getter. The difference is archiveState,
            // which stays null when absent, while the other fields default to "" or false.
            return list.map {
                DocumentDefaultKidFolder(
                    id = it["id"] as? String ?: "",
                    name = it["name"] as? String ?: "",
                    onlyStaff = it["only_staff"] as? Boolean ?: false,
                    archiveState = it["archive_state"] as? Int,
                )
            }
        }
        set(value) {
            // As with external links, an empty list is stored as no key at all.
            val array = if (value.isNullOrEmpty()) null
            else JSONArray(GSON.get().toJson(value))
            if (array == null) remove(DOCUMENT_DEFAULT_KID_FOLDERS)
            else put(DOCUMENT_DEFAULT_KID_FOLDERS, array)
        }

    /**
     * Keeps the DocumentType constants whose value appears in the stored list. The result follows
     * enum declaration order, not stored order, and stored values that match no constant are
     * dropped.
     */
    val documentHiddenTypes: List<DocumentType>?
        get() = getList<Any>(DOCUMENT_HIDDEN_TYPES)?.let { list ->
            DocumentType.values().filter { list.contains(it.value) }
        }

    /**
     * ParseObject.getBoolean returns false for a missing key, so an unset flag reads as false here
     * and in the other Boolean properties.
     */
    var noAbsenceLocking: Boolean
        get() {
            return getBoolean(ABSENCE_NO_LOCKING)
        }
        set(value) {
            put(ABSENCE_NO_LOCKING, value)
        }

    var hasAbsenceReportBack: Boolean
        get() {
            return getBoolean(ABSENCE_HAS_REPORT_BACK)
        }
        set(value) {
            put(ABSENCE_HAS_REPORT_BACK, value)
        }

    var preSchoolOpenTimes: PreSchoolOpenTime?
        get() {
            if (has(PRESCHOOL_OPEN_TIMES)) {
                val o = getJSONObject(PRESCHOOL_OPEN_TIMES) ?: return null
                // Start and end are parsed independently, so a bad or missing one becomes null
                // without losing the other. For example, {"start":"08:00","end":"x"} gives start
                // 08:00 and end null.
                return PreSchoolOpenTime(
                    try { LocalTime.parse(o.getString("start")) } catch (e: Exception) { null },
                    try { LocalTime.parse(o.getString("end")) } catch (e: Exception) { null },
                )
            }
            return null
        }
        set(value) {
            // A null value removes the key instead of storing an empty object.
            value?.let { time ->
                val o = JSONObject()
                o.put("start", time.start.toString())
                o.put("end", time.end.toString())
                put(PRESCHOOL_OPEN_TIMES, o)
            } ?: remove(PRESCHOOL_OPEN_TIMES)
        }

    var eventIs7DayWeek: Boolean
        get() {
            return getBoolean(EVENT_IS_7_DAY_WEEK)
        }
        set(value) {
            put(EVENT_IS_7_DAY_WEEK, value)
        }

    val organisationConfig: OrganisationConfig
        get() {
            // If the key is absent or decoding yields null, execution falls through to a default
            // OrganisationConfig, so callers always get an instance.
            getJSONObject(ORGANISATION_CONFIG)?.toString()?.let {
                json.decodeFromString<OrganisationConfig?>(it)?.let { config -> return config }
            }
            return OrganisationConfig()
        }

    companion object {
        /**
         * The class name in Parse.
         */
        const val CLASS_NAME = "school_settings"

        // Keys
        const val LIKE_COMMENT_SETTINGS = "like_comment"
        const val OBSERVATIONS = "observations"
        // - School Details
        const val SCHOOL_NAME = "school_name"
        const val SCHOOL_OBJ_ID = "school_obj_id"
        // - Absences
        const val ABSENCE_NO_LOCKING = "absence_no_locking"
        const val ABSENCE_HAS_REPORT_BACK = "absence_has_report_back"
        // - KidChecking
        const val PERFORMED_BY = "performed_by"
        const val KID_CHECK_PUSH_OPTIONAL = "kid_check_push_optional"
        const val ALLOW_MASS_KID_CHECK = "allow_mass_kid_check"
        const val HIDDEN_ALLERGIES = "hidden_allergies"
        const val HIDDEN_OTHER = "hidden_other"
        const val QUALIFIED_STAFF_CHECKING = "only_qualified_can_do_staff_check_in_out"
        const val PARENT_BLOCKED_IMAGE_CHANGE = "parent_blocked_image_change"
        // - Preschool open times
        const val PRESCHOOL_OPEN_TIMES = "preschool_open_times"
        // - Documents
        const val DOCUMENT_STAFF_CREATE_FOLDER = "doc_staff_create_folder"
        const val DOCUMENT_EXTERNAL_LINKS = "document_external_links"
        const val DOCUMENT_HIDDEN_TYPES = "document_hidden_types"
        const val DOCUMENT_DEFAULT_KID_FOLDERS = "document_default_kid_folders"
        const val ORGANISATION_CONFIG = "organisation_config"
        /**
         * This key is camelCase, unlike the snake_case keys above, and must match the stored field
         * name exactly.
         */
        const val EVENT_IS_7_DAY_WEEK = "eventIs7DayWeek"
    }
}
