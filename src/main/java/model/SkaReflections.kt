/*
 * Gives typed access to the fields of a Parse object of class ska_reflections, as required by a
 * shared document interface. Setters write their value with put, or remove the field for null.
 * List fields also treat an empty list as a clear. setVisibilityAndDates changes visibility and
 * stamps the edited and publish dates, reading the old visibility before it replaces it.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import object_version.ObjectVersionUtil
import ska.model.SkaDocumentInterface
import ska.model.SkaVisibility
import ska.model.isPublish
import user_role.RealmController
import java.util.Date

@ParseClassName("ska_reflections")
class SkaReflections : ParseObject(), SkaDocumentInterface {
    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    override fun hasValidVersion(): Boolean {
        // With CLIENT_VERSION at 0, any object whose version is above 0 is reported as invalid.
        return this.objectVersion <= CLIENT_VERSION
    }

    override var name: String?
        get() = getString("name")
        set(name) {
            if (name == null) {
                remove("name")
            } else {
                put("name", name)
            }
        }

    /**
     * Returns null if the field is missing or if the stored user cannot be cast to User.
     */
    override var author: User?
        get() = getParseUser("author") as? User
        set(author) {
            if (author == null) {
                remove("author")
            } else {
                put("author", author)
            }
        }

    /**
     * A missing visibility field reads as 0 through getInt before it is mapped by getType.
     */
    override val visibility: SkaVisibility?
        get() = SkaVisibility.getType(getInt("visibility"))

    /**
     * Both a null visibility and a null value inside it remove the field.
     */
    fun setVisibility(visibility: SkaVisibility?) {
        val visibilityInt = visibility?.value
        if (visibilityInt == null) {
            remove("visibility")
        } else {
            put("visibility", visibilityInt)
        }
    }

    override val editedDate: Date?
        get() = getDate("edited_date")

    fun setEditedDate(editedDate: Date?) {
        if (editedDate == null) {
            remove("edited_date")
        } else {
            put("edited_date", editedDate)
        }
    }

    override val publishDate: Date?
        get() = getDate("publish_date")

    fun setPublishDate(publishDate: Date?) {
        if (publishDate == null) {
            remove("publish_date")
        } else {
            put("publish_date", publishDate)
        }
    }

    /**
     * This is the one field set without a null branch. It is always put, and it reads as 0 when
     * unset.
     */
    override var archiveState: Int
        get() = getInt("archive_state")
        set(archiveState) {
            put("archive_state", archiveState)
        }

    // The current user is stored in the list but hidden from callers.
    override var draftSharedUsers: List<String>?
        get() {
            val list = getList<String>("draft_shared_users")
            // Throws if no current user role is set. Each read strips a single occurrence of the
            // current user's id.
            list?.remove(RealmController.mCurrentUserRole!!.user.objectId)
            return list
        }
        set(draftSharedUsers) {
            // A null list clears the field. Otherwise a copy of the caller's list gets the current
            // user's id appended, which can produce a duplicate.
            val list = draftSharedUsers?.let { ArrayList(it) }
            if (list != null) {
                list.add(RealmController.mCurrentUserRole!!.user.objectId)
            }

            if (list == null) {
                remove("draft_shared_users")
            } else {
                put("draft_shared_users", list)
            }
        }

    override var cards: List<String>?
        get() = getList("cards")
        set(cards) {
            // An empty or null list removes cards. For example, setting an empty list makes the
            // getter return null afterwards.
            val cardsList = if (cards.isNullOrEmpty()) null else cards

            if (cardsList == null) {
                remove("cards")
            } else {
                put("cards", cardsList)
            }
        }

    override var school: String?
        get() = getString("school")
        set(school) {
            if (school == null) {
                remove("school")
            } else {
                put("school", school)
            }
        }

    override var schoolPointer: SchoolSubClass?
        get() = getParseObject("school_pointer") as? SchoolSubClass
        set(schoolPointer) {
            if (schoolPointer == null) {
                remove("school_pointer")
            } else {
                put("school_pointer", schoolPointer)
            }
        }

    override var taggedKids: List<KidSubClassKotlin>?
        get() = getList("tagged_kids")
        set(taggedKids) {
            // Follows the cards rule: a null or empty list removes tagged_kids.
            val kidsList = if (taggedKids.isNullOrEmpty()) null else taggedKids

            if (kidsList == null) {
                remove("tagged_kids")
            } else {
                put("tagged_kids", kidsList)
            }
        }

    override fun setVisibilityAndDates(newVisibility: SkaVisibility) {
        // This must run before setVisibility, since after it the new and stored visibility would
        // be equal and the publish date would never be set. Only a change into a publish
        // visibility stamps a new date.
        if (newVisibility.isPublish && newVisibility != visibility) {
            setPublishDate(Date())
        }
        // Every call refreshes the edited date, whether or not the visibility changed.
        setEditedDate(Date())
        setVisibility(newVisibility)
    }

    companion object {
        @JvmField
        val CLIENT_VERSION = 0
    }
}
