package model

import com.parse.ParseClassName
import com.parse.ParseObject
import enums.ArchiveState
import java.util.Date
import util.withKey

/**
 * Class that describes a Parse tags object.
 */
@ParseClassName("tags")
class TagParseClass: ParseObject(), TagInterface {

    /**
     * The name of the [TagParseClass]
     */
    override var name: String
        get() = getString(NAME)!!
        set(value) { put(NAME, value) }

    /**
     * The color of the [TagParseClass].
     */
    override var color: String?
        get() = getString(COLOR)
        set(value) {
            // Null removes the key rather than storing null, so the getter then returns null.
            if (value != null) {
                put(COLOR, value)
            } else {
                remove(COLOR)
            }
        }

    /**
     * Type of the [TagParseClass].
     */
    override var type: String
        get() = getString(TYPE)!!
        set(value) { put(TYPE, value) }

    /**
     * The category of the [TagParseClass].
     */
    override var category: String?
        get() = getString(CATEGORY)
        set(value) {
            // Null removes the key rather than storing null, so the getter then returns null.
            if (value != null) {
                put(CATEGORY, value)
            } else {
                remove(CATEGORY)
            }
        }

    /**
     * Is there any constrains on who can give the [TagParseClass].
     *
     * If ```true``` only staff members should be able to give.
     */
    override var onlyStaff: Boolean? by withKey(ONLY_STAFF)

    /**
     * School pointer for the [TagParseClass].
     */
    var school: SchoolSubClass
        get() = getParseObject(SCHOOL) as SchoolSubClass
        set(value) { put(SCHOOL, value) }

    /**
     * Who made the [TagParseClass]?
     */
    var author: UserRole?
        get() = getParseObject(AUTHOR) as? UserRole
        set(value) {
            // A null author removes the pointer, so the safe cast in the getter yields null.
            if (value != null){
                put(AUTHOR, value)
            } else {
                remove(AUTHOR)
            }
        }

    /**
     * Has the [TagParseClass] been archived?
     * `true` if [archiveState] != [ArchiveState.ACTIVE]
     */
    val isArchived: Boolean
        get() = archiveState != ArchiveState.ACTIVE


    /**
     * The State if the [TagParseClass].
     * @see [ArchiveState]
     */
    var archiveState: ArchiveState
        get() = ArchiveState.getType(getInt(ARCHIVE_STATE))
        set(state) {
            // A state whose value is 0 is never stored; its key is removed instead. getInt reads a
            // missing key as 0, so the getter still returns the state with value 0.
            state.value
                .let { if (it == 0) null else it }
                .also {
                    if (it != null) put(ARCHIVE_STATE, it)
                    else remove(ARCHIVE_STATE)
                }
        }

    /**
     * Date the [TagParseClass] was archived.
     */
    var archivedAt: Date?
        get() = getDate(ARCHIVED_AT)
        set(value) {
            // Null removes the key, so getDate returns null afterwards.
            if (value != null) put(ARCHIVED_AT, value)
            else remove(ARCHIVED_AT)
        }

    /**
     * Who archived the [TagParseClass].
     */
    var archivedBy: UserRole?
        get() = getParseObject(ARCHIVED_BY) as? UserRole
        set(value) {
            // A null value removes the pointer rather than storing null.
            if (value != null)
                put(ARCHIVED_BY, value)
            else
                remove(ARCHIVED_BY)
        }



    companion object {

        const val CLASS_NAME = "tags"


        /**
         * These strings are the stored column names; renaming one orphans existing data.
         */
        const val OBJECT_ID = "objectId"
        const val NAME = "name"
        const val COLOR = "color"
        const val TYPE = "type"
        const val CATEGORY = "category"
        const val ONLY_STAFF = "only_staff"
        const val SCHOOL = "school_pointer"
        const val AUTHOR = "author"
        const val ARCHIVE_STATE = "archive_state"
        const val ARCHIVED_AT = "archived_at"
        const val ARCHIVED_BY = "archived_by"

    }

}
