/*
 * A typed view over a Parse "kids" record, where each property reads or writes one field of the
 * underlying ParseObject and keeps no state of its own. Derived values such as the full name, the
 * initials and the thumbnail fallback are worked out again on every read. Most setters ignore
 * null, so the stored value stays as it was. The image file, thumbnail file, sleep time and check
 * note setters remove the field on null instead.
 */
package model

import absence.utils.AbsenceLog
import admin.admin.ss12k.ss12k_models.Ss12kPlacement
import android.content.Context
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import interfaces.MutableThumbnail
import java.util.Date
import ska.model.Addressable
import util.withKey

/**
 * Binds this subclass to the Parse class named "kids", so fetched records of that class arrive as
 * this type.
 */
@ParseClassName("kids")
class KidSubClassKotlin : ParseObject(), Addressable, MutableThumbnail {
    var firstName: String?
        get() = getString("firstName")
        set(value) {
            value?.let { put("firstName", it) }
        }
    var lastName: String?
        get() = getString("lastName")
        set(value) {
            value?.let { put("lastName", it) }
        }
    val fullName: String?
        get() {
            // Copying into locals lets the null checks smart-cast, since the properties are
            // re-read from the object each time.
            val firstName = firstName
            val lastName = lastName
            // Both parts are required, so "Anna" and "Berg" give "Anna Berg", and a missing last
            // name gives null.
            return if (firstName != null && lastName != null) "$firstName $lastName" else null
        }
    val initials: String
        get() {
            // Each missing part becomes "N", so first "anna" and last "berg" give "AB", and no
            // first name with last "berg" gives "NB".
            return (firstName?.firstOrNull()?.toString() ?: "N").uppercase() + (lastName?.firstOrNull()?.toString()
                ?: "N").uppercase()
        }
    override var image: String?
        get() {
            // The getter yields the file's URL, while the setter stores whatever string it
            // receives under the same key.
            return getParseFile("kidImage")?.url
        }
        set(kidImage) {
            kidImage?.let {
                put("kidImage", it)
            }
        }
    var imageFile: ParseFile?
        get() = getParseFile("kidImage")
        set(value) {
            // Unlike the string setters, null clears the stored file here.
            if (value == null) this.remove("kidImage")
            else put("kidImage", value)
        }

    // Falls back to the full-size image when no thumbnail exists
    override var thumbImage: String?
        get() = getParseFile("kidImage_thumb")?.url ?: image
        set(kidImageThumb) {
            kidImageThumb?.let { put("kidImage_thumb", it) }
        }
    var thumbImageFile: ParseFile?
        get() = getParseFile("kidImage_thumb")
        set(value) {
            if (value == null) this.remove("kidImage_thumb")
            else put("kidImage_thumb", value)
        }
    var kidRelatives: List<UserRole>?
        get() = getList<UserRole>("relatives")
        set(value) {
            value?.let { put("relatives", it) }
        }
    var department: String?
        get() = getString("department")
        set(value) {
            value?.let { put("department", it) }
        }
    /**
     * This shares its stored field with departmentClass, which reads it back as DepartmentSubClass
     * or null.
     */
    var departmentPointer: ParseObject?
        get() = getParseObject("departmentPointer")
        set(value) {
            value?.let { put("departmentPointer", it) }
        }
    var placementPointer: Ss12kPlacement?
        get() = getParseObject("placement") as? Ss12kPlacement
        set(value) {
            value?.let { put("placement", it) }
        }
    var departmentClass: DepartmentSubClass?
        get() = getParseObject("departmentPointer") as? DepartmentSubClass
        set(value) {
            value?.let { put("departmentPointer", it) }
        }
    var persIdNum: String?
        get() = getString("kid_pers_id_num")
        set(value) {
            value?.let { put("kid_pers_id_num", it) }
        }
    var kidName: String?
        get() = getString("kidName")
        set(value) {
            value?.let { put("kidName", it) }
        }
    var sleep: Boolean
        get() = getBoolean("obs_sleep")
        set(value) {
            put("obs_sleep", value)
        }
    var sleepTime: Int?
        get() = getInt("obs_sleep_time")
        set(value) {
            if (value == null) this.remove("obs_sleep_time")
            else put("obs_sleep_time", value)
        }
    var eat: Boolean
        get() = getBoolean("obs_eat")
        set(value) {
            put("obs_eat", value)
        }
    var poop: Boolean
        get() = getBoolean("obs_poop")
        set(value) {
            put("obs_poop", value)
        }
    var bottle: Boolean
        get() = getBoolean("obs_bottle")
        set(value) {
            put("obs_bottle", value)
        }
    /**
     * The stored flag is kept under the "kidSick" key.
     */
    var isAbsent: Boolean
        get() = getBoolean("kidSick")
        set(value) {
            put("kidSick", value)
        }
    var backFromSickness by withKey<Date?>("BackFrSicknessDate")
    var sicknessInfo by withKey<String?>("sicknessInfo")
    var absenceInfo by withKey<String?>("sicknessInfo")
    val schoolName: String?
        get() = getString("school")
    var school: SchoolSubClass?
        get() = getParseObject("school_pointer") as? SchoolSubClass
        set(value) {
            value?.let { put("school_pointer", it) }
        }
    var checkNote: String?
        get() = if (has("checkInOut_pinned_note")) getString("checkInOut_pinned_note") else null
        set(value) {
            if (value == null) remove("checkInOut_pinned_note")
            else put("checkInOut_pinned_note", value)
        }
    val extra: KidsExtra?
        get() = if (has("kid_extra")) getParseObject("kid_extra") as KidsExtra
        else null
    /**
     * Each withKey property from here on is bound to the Parse key named in its call.
     */
    var isCheckedIn by withKey<Boolean?>("kidCheckIn")
    var whoCheckedInOut by withKey<UserRole?>("who_check_in_out")
    var whoCheckedInOutUser by withKey<User?>("whoCheckInOut")
    var timeToPickUp by withKey<String?>("timeToPickUp")
    var checkInOutDate by withKey<Date?>("checkInOutDate")
    var hiddenInClassList by withKey<Boolean?>("hidden_in_dep_list")
    var canBeTaggedInBlog by withKey<Boolean?>("canBeTagged")
    var pinnedNote by withKey<String?>("checkInOut_pinned_note")
    var tempNote by withKey<String?>("pickupInfo")
    var hiddenNote by withKey<String?>("checkInOut_s_note")
    var birthDate by withKey<Date?>("birth_date")
    var startDate by withKey<String?>("start_date")
    var action by withKey<Int?>("action")
    var absenceLog by withKey<AbsenceLog?>("absenceLog")
    val removedFromSS12K: Boolean
        get() = getBoolean("removed_from_ss12k")

    fun setNotice(notice: Boolean) {
        put("setNotice", notice)
    }

    fun setNoticeUserId(user: User) {
        // Only the user's objectId string is stored, not a pointer to the user object.
        put("notice_user_id", user.objectId)
    }

    /**
     * The Addressable short name is the stored kidName, and the context is not used.
     */
    override fun getShortName(context: Context): String? {
        return kidName
    }
}
