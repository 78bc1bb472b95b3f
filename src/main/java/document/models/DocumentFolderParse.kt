package document.models

import com.parse.ParseClassName
import com.parse.ParseObject
import document.util.DocumentInFolderItem
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import object_version.ObjectVersionParseVariable
import object_version.ObjectVersioning
import util.withKey
import util.withKeyNotNull

/**
 * A folder of the documents module. Its columns follow those of [DocumentParse]: a folder sits in
 * the same places (type, department, kid, other folder) and is visible by the same rules.
 */
@ParseClassName(DocumentFolderParse.CLASS_NAME)
class DocumentFolderParse : ParseObject(), DocumentInFolderItem, ObjectVersioning {

    @Suppress("MemberVisibilityCanBePrivate")
    companion object {
        const val CLASS_NAME = "document_folders"
        const val CLIENT_VERSION = 1

        const val NAME = "name"
        const val USER_SHARED_WITH = "user_shared_with"

        const val IN_DEFAULT_KID_FOLDER = "in_default_kid_folder"
        const val IN_KID_FOLDER = "in_kid_folder"
        const val IN_FOLDER = "in_folder"
        const val IN_DEP_FOLDER = "in_dep_folder"

        const val ONLY_STAFF = "only_staff"

        const val OWNER = "owner"
        const val SCHOOL = "school"
        const val SCHOOL_POINTER = "school_pointer"

        const val VISIBILITY_TYPE = "visibility_type"
    }

    override var type: DocumentType
        get() = DocumentType.getValueFromDB(getInt(VISIBILITY_TYPE))
        set(v) {
            put(VISIBILITY_TYPE, v.value)
        }

    override var inFolder: DocumentFolderParse? by withKey(IN_FOLDER)

    override var inDepFolder: DepartmentSubClass? by withKey(IN_DEP_FOLDER)

    override var inDefaultKidSubFolder: String?
        get() = getString(IN_DEFAULT_KID_FOLDER)
        set(value) {
            if (value == null)
                remove(IN_DEFAULT_KID_FOLDER)
            else
                put(IN_DEFAULT_KID_FOLDER, value)
        }

    override var inKidFolder: KidSubClassKotlin?
        get() = getParseObject(IN_KID_FOLDER) as? KidSubClassKotlin
        set(value) {
            if (value == null)
                remove(IN_KID_FOLDER)
            else
                put(IN_KID_FOLDER, value)
        }

    var name: String by withKeyNotNull(NAME)

    /**
     * falls back to the only shared user when no owner is stored
     */
    var owner: User?
        get() = (getParseUser(OWNER) as? User) ?: userSharedWith.singleOrNull()
        set(value) {
            if (value == null)
                remove(OWNER)
            else put(OWNER, value)
        }

    val hasRealOwner
        get() = has(OWNER)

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
            // False is stored by removing the key.
            if (value) put(ONLY_STAFF, value) else remove(ONLY_STAFF)
        }

    var schoolName: String by withKeyNotNull(SCHOOL)

    var school: SchoolSubClass by withKeyNotNull(SCHOOL_POINTER)

    override var objectVersion by ObjectVersionParseVariable<DocumentFolderParse>()

    override fun hasValidVersion(): Boolean = objectVersion <= CLIENT_VERSION

    /**
     * Points the department and kid of this folder at the loaded instances of the same objects, so
     * that the folder is found under them when the tree is built.
     */
    fun cacheParents(departments: List<DepartmentSubClass>, kids: List<KidSubClassKotlin>) {
        val depId = getParseObject(IN_DEP_FOLDER)?.objectId
        if (depId != null) departments.firstOrNull { it.objectId == depId }?.let { put(IN_DEP_FOLDER, it) }
        val kidId = getParseObject(IN_KID_FOLDER)?.objectId
        if (kidId != null) kids.firstOrNull { it.objectId == kidId }?.let { put(IN_KID_FOLDER, it) }
    }
}
