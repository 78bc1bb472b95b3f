/*
 * A Parse-stored shared-document record that maps Kotlin properties onto named columns of the
 * documents class. Most setters remove the column on null or false, so absent columns read back as
 * defaults. Some setters also write a second column: setting the kid folder also stores the kid's
 * department id, and setting the default kid folder also sets objectVersion. hasValidVersion
 * compares that stored version against CLIENT_VERSION.
 */
package document.models

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import com.parse.ParseUser
import document.util.DocumentInFolderItem
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import model.UserRole
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import push.PDestType
import util.withKey
import util.withKeyNotNull

@ParseClassName(DocumentParse.CLASS_NAME)
class DocumentParse : ParseObject(), DocumentInFolderItem, ObjectVersioning {

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        const val CLASS_NAME = "documents"
        const val CLIENT_VERSION = 1

        const val NAME = "name"
        const val FILE = "file"
        const val MIME_TYPE = "mime_type"
        const val USER_SHARED_WITH = "user_shared_with"
        const val UUID = "uuid"

        const val IN_DEFAULT_KID_FOLDER = "in_default_kid_folder"

        const val IN_KID_FOLDER = "in_kid_folder"

        const val IN_FOLDER = "in_folder"
        const val IN_DEP_FOLDER = "in_dep_folder"

        const val NOTICE_KID_DEP_ID = "notice_kid_dep_id"

        const val NOTICE_USER_ID = "notice_user_id"

        const val ONLY_STAFF = "only_staff"
        const val REQUIRE_SIGN = "require_sign"

        const val OWNER = "owner"
        const val SCHOOL = "school"
        const val SCHOOL_POINTER = "school_pointer"

        const val VISIBILITY_TYPE = "visibility_type"

        const val DEST_TYPE = "dest_type"
        const val SEND_PUSH = "sendPush"
    }

    /**
     * Reads go through DocumentType.getValueFromDB, so a missing or unknown visibility value makes
     * this getter throw rather than return a default.
     */
    override var type: DocumentType
        get() = DocumentType.getValueFromDB(getInt(VISIBILITY_TYPE))
        set(v) {
            put(VISIBILITY_TYPE, v.value)
        }

    override var inFolder: DocumentFolderParse? by withKey(IN_FOLDER)

    override var inDepFolder: DepartmentSubClass? by withKey(IN_DEP_FOLDER)

    override var inDefaultKidSubFolder: String?
        @Suppress("DEPRECATION")
        get() = getString(IN_DEFAULT_KID_FOLDER)
        set(value) {
            // Setting a folder marks version 1 and clearing it marks version 0. Both are at most
            // CLIENT_VERSION, so hasValidVersion still returns true on this client.
            objectVersion = if(value == null) 0 else 1

            if(value == null)
                remove(IN_DEFAULT_KID_FOLDER)
            else
                put(IN_DEFAULT_KID_FOLDER, value)
        }

    override var inKidFolder: KidSubClassKotlin?
        get() = getParseObject(IN_KID_FOLDER) as? KidSubClassKotlin
        set(value) {
            // Copies the kid's department objectId into NOTICE_KID_DEP_ID. A null kid, or a kid
            // without a department pointer, removes that column.
            val depId = value?.departmentPointer?.objectId
            if(depId == null)
                remove(NOTICE_KID_DEP_ID)
            else
                put(NOTICE_KID_DEP_ID, depId)

            if(value == null)
                remove(IN_KID_FOLDER)
            else
                put(IN_KID_FOLDER, value)
        }

    var name: String by withKeyNotNull(NAME)

    var file: ParseFile by withKeyNotNull(FILE)

    /**
     * A document with no stored mime type reads as "application/pdf".
     */
    var mimeType: String
        get() = getString(MIME_TYPE) ?: "application/pdf"
        set(value) {
            put(MIME_TYPE, value)
        }

    var uuid: String by withKeyNotNull(UUID)

    var requireSign: Boolean
        get() = getBoolean(REQUIRE_SIGN)
        set(value) {
            // False is stored by removing the column, and getBoolean on a missing key reads as
            // false.
            if(value) put(REQUIRE_SIGN, value) else remove(REQUIRE_SIGN)
        }

    /**
     * falls back to the only shared user when no owner is stored
     */
    var owner: User?
        get() = (getParseUser(OWNER) as? User) ?: userSharedWith.singleOrNull()
        set(value) {
            // Clearing the owner lets the getter fall back to userSharedWith. It yields null when
            // there are zero or two or more active shared users.
            if(value == null)
                remove(OWNER)
            else put(OWNER, value)
        }

    /**
     * This is true only when an owner column is stored, unlike owner, which may return the
     * fallback shared user.
     */
    val hasRealOwner
        get() = has(OWNER)

    @Suppress("UNCHECKED_CAST")
    var userSharedWith: List<User>
        get() = (getList<User>(USER_SHARED_WITH) ?: emptyList<User>()).filter {
            it.isDataAvailable && it.isActive
        }
        set(value) {
            put(USER_SHARED_WITH, value)
        }

    var onlyStaff: Boolean
        get() = getBoolean(ONLY_STAFF)
        set(value) {
            // Only true is stored; false removes the column, which then reads as false.
            val onlyStaff = if(value) value else null
            if(onlyStaff == null)
                remove(ONLY_STAFF)
            else put(ONLY_STAFF, onlyStaff as Any)
        }

    var schoolName: String by withKeyNotNull(SCHOOL)

    var school: SchoolSubClass by withKeyNotNull(SCHOOL_POINTER)

    override var objectVersion by ObjectVersionUtil.ObjectVersion()

    /**
     * Stores the user's objectId string, not a pointer. The UserRole overload stores the id of the
     * role's user.
     */
    fun noticeUserId(user: User) { put(NOTICE_USER_ID, user.objectId) }
    fun noticeUserId(userRole: UserRole) { put(NOTICE_USER_ID, userRole.user.objectId) }

    fun sendPush(send: Boolean) {  put(SEND_PUSH, send) }

    var destType: PDestType?
        get() {
            // A missing column reads as 0. Any int that matches no PDestType value gives null.
            val toDest = getInt(DEST_TYPE)
            return PDestType.values().firstOrNull { it.value == toDest }
        }
        set(value) {
            // Null stores 0. Other non-listed values write nothing and leave the stored value
            // unchanged.
            if (value == null) put(DEST_TYPE, 0)
            else when (value) {
                PDestType.TEACHER,
                PDestType.PARENT,
                PDestType.BOTH -> put(DEST_TYPE, value.value)
                else -> {}
            }
        }

    override fun hasValidVersion(): Boolean {
        // For example, a record saved with version 2 gives false here, because CLIENT_VERSION is
        // 1.
        return objectVersion <= CLIENT_VERSION
    }
}
