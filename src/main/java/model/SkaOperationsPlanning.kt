/*
 * Stores one planning document as a Parse object of class "ska_operations_planning" and exposes
 * its stored keys as typed Kotlin properties. Most setters remove the key when given null, and
 * list setters also remove it when given an empty list, so both read back as null.
 * setVisibilityAndDates changes visibility together with the edit and publish dates. The draft
 * shared users list is stored with the current user's id but returned without it, so both of its
 * accessors need RealmController.mCurrentUserRole set.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseUser
import java.util.Date
import object_version.ObjectVersionUtil
import ska.model.SkaDocumentInterface
import ska.model.SkaVisibility
import ska.model.isPublish
import user_role.RealmController

@ParseClassName("ska_operations_planning")
class SkaOperationsPlanning : ParseObject(), SkaDocumentInterface {
    companion object {
        const val CLIENT_VERSION = 0
    }

    override var objectVersion by ObjectVersionUtil.ObjectVersion()
    /**
     * A record is valid only if its stored version is at most CLIENT_VERSION (0), so a record with
     * version 1 or more is rejected.
     */
    override fun hasValidVersion() = objectVersion <= CLIENT_VERSION

    override var name: String?
        get() = getString("name")
        set(name) {
            if (name == null) remove("name")
            else put("name", name)
        }

    override var author: User?
        get() = getParseUser("author") as? User
        set(user) {
            if (user == null) remove("author")
            else put("author", user)
        }

    /**
     * getInt yields 0 when the key is absent, so a removed visibility is passed to getType as 0.
     */
    override val visibility: SkaVisibility?
        get() = SkaVisibility.getType(getInt("visibility"))

    fun setVisibility(visibility: SkaVisibility?) {
        val newValue = visibility?.value
        if (newValue == null) remove("visibility")
        else put("visibility", newValue)
    }

    override val editedDate: Date?
        get() = getDate("edited_date")

    fun setEditedDate(editedDate: Date?) {
        if (editedDate == null) remove("edited_date")
        else put("edited_date", editedDate)
    }

    override val publishDate: Date?
        get() = getDate("publish_date")

    fun setPublishDate(publishDate: Date?) {
        if (publishDate == null) remove("publish_date")
        else put("publish_date", publishDate)
    }

    /**
     * There is no null case: a missing key reads as 0.
     */
    override var archiveState: Int
        get() = getInt("archive_state")
        set(archiveState) {
            put("archive_state", archiveState)
        }


    // The current user is stored with the shared users but hidden from callers.
    @Suppress("UNCHECKED_CAST")
    override var draftSharedUsers: List<String>?
        get() = getList<String>("draft_shared_users")?.also {
            // This strips the current user from the list that getList returned. If the id appears
            // twice, remove drops only the first copy.
            it.remove(RealmController.mCurrentUserRole!!.user.objectId)
        }
        set(draftSharedUsers) {
            val withCurrentUser =
                draftSharedUsers?.let { ArrayList(it) }?.also {
                    it.add(RealmController.mCurrentUserRole!!.user.objectId)
                }

            if (withCurrentUser == null) remove("draft_shared_users")
            else put("draft_shared_users", withCurrentUser)
        }

    override var cards: List<String>?
        get() = (getList<String>("cards") as? ArrayList<String>)
        set(cards) {
            // An empty list is treated like null, so it reads back as null.
            val newValue = cards.takeIf { !it.isNullOrEmpty() }
            if (newValue == null) remove("cards")
            else put("cards", newValue)
        }

    override var school: String?
        get() = getString("school")
        set(school) {
            if (school == null) remove("school")
            else put("school", school)
        }
    override var schoolPointer: SchoolSubClass?
        get() = getParseObject("school_pointer")  as? SchoolSubClass
        set(schoolPointer) {
            if (schoolPointer == null) remove("school_pointer")
            else put("school_pointer", schoolPointer)
        }

    override var taggedKids: List<KidSubClassKotlin>?
        get() = getList("tagged_kids")
        set(kids) {
            val newValue = kids.takeIf { !it.isNullOrEmpty() }
            if (newValue == null) remove("tagged_kids")
            else put("tagged_kids", newValue)
        }

    override fun setVisibilityAndDates(newVisibility: SkaVisibility) {
        // The check reads the current visibility before it is replaced, so publishing again at the
        // same visibility keeps the original publish date.
        if (newVisibility.isPublish && newVisibility != visibility)
            setPublishDate(Date())
        setEditedDate(Date())
        setVisibility(newVisibility)
    }

}
