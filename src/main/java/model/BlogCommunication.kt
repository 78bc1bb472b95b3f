/*
 * Common contract for blog communication objects such as BlogComment. It holds the stored field
 * keys in its companion, the typed properties read and written under them, and two mutators that
 * return the object so calls can be chained.
 */
package model

import com.parse.ParseObject
import java.util.Date

interface BlogCommunication {
    companion object {
        const val REQUEST_UPDATE_BLOG_DOC = "BlogCommunication.REQUEST_UPDATE_BLOG_DOC"

        const val AUTHOR_KEY = "user_author"
        const val MESSAGE_KEY = "message"
        const val EDITED_KEY = "edited_date"
        const val KEY_BLOGDOC_ID = "BlogCommunication.KEY_BLOGDOC_ID"
        const val BLOGG_POINTER_KEY = "blogg_doc"
        const val KID_OWNER_ID = "kid_owner_id"
        const val SCHOOL_KEY = "school"
        const val SCHOOL_POINTER_KEY = "school_pointer"
        const val ARCHIVE_STATE_KEY = "archive_state"
        const val ARCHIVED_BY_KEY = "archived_by_user"
        const val ARCHIVED_AT_KEY = "archived_at"
    }

    /**
     * BlogComment backs this with ParseObject.objectId.
     */
    val id: String

    // implemented by ParseObject.getCreatedAt()
    fun getCreatedAt(): Date?

    var author: User?

    var editedDate: Date?

    var kidOwnerId: String?

    var blog: ParseObject?

    var schoolName: String?

    var schoolPointer: ParseObject?

    var archiveState: Int

    var archivedByUser: User?

    var archivedAt: Date?

    var message: String?

    fun edit(newMessage: String): BlogCommunication
    /**
     * Implementations return the same instance, as BlogComment does through apply.
     */
    fun setSoftDelete(userRole: UserRole): BlogCommunication
}
