/*
 * Wraps a Parse row of class "blogg_reflections" as a BlogCommunication, with each property read
 * and written through its own column. The author and message setters remove their column when
 * given null, while the other nullable setters ignore null and keep the stored value. edit and
 * setSoftDelete change several fields on this same object and return it for chaining. Neither one
 * saves, so the caller must save the object for the changes to persist.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import java.util.Date

@ParseClassName("blogg_reflections")
class BlogReflection() : ParseObject(), BlogCommunication {
    override val id: String
        get() = objectId
    override var author: User?
        get() {
            // The as? cast yields null both when the column is empty and when the stored pointer
            // is not a User instance.
            return  super.getParseObject("user_author") as? User
        }
        set(user: User?){
            // Null removes the column, so the author can be cleared; most setters below cannot do
            // this.
            if (user != null) put("user_author", user) else {
                remove("user_author")
            }
        }
    override var message: String?
        get() = super.getString("message")
        set(message: String?) {
            if (message != null) put("message", message) else {
                remove("message")
            }
        }
    override var editedDate: Date?
        get() = super.getDate("edited_date")
        set(editedDate: Date?) {
            // A null argument is ignored, so an existing edited date cannot be cleared through
            // this setter.
            if (editedDate != null) put("edited_date", editedDate)
        }
    override var blog: ParseObject?
        get() = super.getParseObject("blogg_doc")
        set(doc: ParseObject?) {
            if (doc != null) put("blogg_doc", doc)
        }
    override var kidOwnerId: String?
        get() = super.getString("kid_owner_id")
        set(kidId: String?) {
            if (kidId != null) put("kid_owner_id", kidId)
        }
    override var schoolName: String?
        get() = super.getString("school")
        set(school: String?) {
            if (school != null) put(
                "school",
                school
            )
        }
    override var schoolPointer: ParseObject?
        get() = super.getParseObject("school_pointer")
        set(schoolPointer: ParseObject?) {
            if (schoolPointer != null) put("school_pointer", schoolPointer) }
    /**
     * Parse's getInt gives 0 when the column is missing, so a never-archived row reads as 0.
     */
    override var archiveState: Int
        get() = super.getInt("archive_state")
        set(int: Int) {
            put("archive_state", int)
        }
    override var archivedByUser: User?
        get() {
            return  super.getParseObject("archived_by_user") as? User
        }
        set(user: User?){
            if (user != null) put("archived_by_user", user) }

    override var archivedAt: Date?
        get() = super.getDate("archived_at")
        set(archivedDate: Date?) {
            if (archivedDate != null) put("archived_at", archivedDate)
        }

    override fun edit(newMessage: String): BlogReflection {
        // Both assignments go through the setters above; the non-null message is stored and
        // editedDate becomes the current local time.
        message = newMessage
        editedDate = Date()
        return this
    }

    override fun setSoftDelete(userRole: UserRole): BlogReflection {
        // 400 is the archive state used for soft-deleted reflections
        archiveState = 400
        // The archivedByUser setter ignores null, so if userRole.user is null, any earlier
        // archiver stays stored while the state and time still change.
        archivedByUser = userRole.user
        archivedAt = Date()
        return this
    }

    companion object {
        /**
         * Matches the ParseClassName value, so queries built from this name target the same class.
         */
        const val CLASS_NAME = "blogg_reflections"
    }
}
