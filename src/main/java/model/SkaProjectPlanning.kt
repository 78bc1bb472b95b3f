/*
 * Maps a Parse object of class ska_project_planning onto the typed properties of a shared document
 * interface. Most setters store their value with put, and remove the field when given null. The
 * cards and tagged-kids setters also clear on an empty list. setVisibilityAndDates is the entry
 * point that keeps the visibility and its two timestamps consistent.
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

@ParseClassName("ska_project_planning")
class SkaProjectPlanning : ParseObject(), SkaDocumentInterface {
    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    /**
     * CLIENT_VERSION is 0, so only objects at version 0 or lower pass; an object at version 1
     * returns false.
     */
    override fun hasValidVersion(): Boolean {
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
     * The as? cast gives null both when the field is absent and when the stored user is not a
     * User.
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
     * getInt returns 0 for a missing field, so an unset visibility reaches getType as 0.
     */
    override val visibility: SkaVisibility?
        get() = SkaVisibility.getType(getInt("visibility"))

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
     * archive_state is always written and never removed, and an unset field reads as 0.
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
            // Needs a current user role, because !! throws without one. Only the first matching id
            // is removed, so a list holding the id twice still shows one copy.
            list?.remove(RealmController.mCurrentUserRole!!.user.objectId)
            return list
        }
        set(draftSharedUsers) {
            // A null list clears the field. The current user's id is appended to a copy of the
            // caller's list, even if it is already there.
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
            // An empty list counts as null. Setting emptyList() removes cards, and the getter then
            // returns null rather than an empty list.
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
            val kidsList = if (taggedKids.isNullOrEmpty()) null else taggedKids

            if (kidsList == null) {
                remove("tagged_kids")
            } else {
                put("tagged_kids", kidsList)
            }
        }

    override fun setVisibilityAndDates(newVisibility: SkaVisibility) {
        // The check reads the stored visibility before setVisibility overwrites it. Done in the
        // other order, both values would always match and no publish date would be set. Publishing
        // again with the same visibility keeps the first date.
        if (newVisibility.isPublish && newVisibility != visibility) {
            setPublishDate(Date())
        }
        // The edited date comes from its own Date(), so it may be a few milliseconds after the
        // publish date.
        setEditedDate(Date())
        setVisibility(newVisibility)
    }

    companion object {
        @JvmField
        val CLIENT_VERSION = 0
    }
}
