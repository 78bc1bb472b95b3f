/*
 * Maps a Parse object of class ska_cards to typed Kotlin properties, and each property reads and
 * writes one column through ParseObject get and put calls. Several optional setters ignore null
 * and keep the old value, while school, schoolPointer, tvisibility and ttaggedKids remove their
 * column on null. A card carries the content that its cardType selects, and a relation card points
 * to other objects through the relation_from and relation_to columns. hasValidVersion accepts only
 * objects whose stored version is at most CLIENT_VERSION.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseUser
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import ska.model.SkaVisibility

@ParseClassName ("ska_cards")
class SkaCards : ParseObject (), ObjectVersioning {
    override var objectVersion by ObjectVersionUtil.ObjectVersion()
    // A stored version of 0 passes, and any higher stored version makes the object invalid for
    // this client.
    override fun hasValidVersion(): Boolean = objectVersion <= CLIENT_VERSION

    var cardType: Int
        get() = getInt ("card_type")
        set(type) { put ("card_type", type) }

    var text: String?
        get() = getString ("text")
        set(text) { if (text != null) put ("text", text) }

    var images: ArrayList<SkaFile>?
        get() = getList<SkaFile>("images") as? ArrayList<SkaFile>
        set(images) { if (images != null) put ("images", images) }

    var pdfs: ArrayList<SkaFile>?
        get() = getList<SkaFile>("pdfs") as? ArrayList<SkaFile>
        set(pdfs) { if (pdfs != null) put ("pdfs", pdfs) }

    var lastModifiedUser: User?
        get() = getParseUser("last_modified_user") as? User
        set(lastModifiedUser) { if (lastModifiedUser != null) put ("last_modified_user", lastModifiedUser) }

    var lastModifiedDate: Date?
        get() = getDate("last_modified_date")
        set(lastModifiedDate) { if (lastModifiedDate != null) put("last_modified_date", lastModifiedDate) }

    var curriculums: ArrayList<Curriculum>?
        get() = getList<Curriculum>("curriculums") as? ArrayList<Curriculum>
        set(curriculums) { if (curriculums != null) put ("curriculums", curriculums) }

    // Relations are stored as single-element arrays
    var relationFrom: ParseObject?
        get() = with (getList<ParseObject>("relation_from")) { if (this.isNullOrEmpty()) null else this[0]}
        // The value is wrapped in a one-element list, so a null argument is stored as a list
        // holding null, and the getter reads that back as null.
        set (relationFrom) {if (arrayListOf(relationFrom) != null) put ("relation_from", arrayListOf(relationFrom))}

    var relationTo: ParseObject?
        get() = with (getList<ParseObject>("relation_to")) { if (this.isNullOrEmpty()) null else this[0]}
        set (relationTo) {if (arrayListOf(relationTo) != null) put ("relation_to", arrayListOf(relationTo))}

    var relationType: Int
        get() = getInt ("relation_type")
        set(relationType) { put ("relation_type", relationType) }

    var relationContainer: Int
        get() = getInt ("relation_container")
        set(relationContainer) { put ("relation_container", relationContainer) }

    var school: String?
        get() = getString("school")
        set(s) { if (s == null) remove("school") else put("school", s)}

    var schoolPointer: SchoolSubClass?
        get() = getParseObject("school_pointer") as? SchoolSubClass
        set(s) { if (s == null) remove("school_pointer") else put("school_pointer", s)}

    var tvisibility: SkaVisibility?
        get() = SkaVisibility.getType(getInt("T_visibility"))
        set(visibility) { visibility?.value.let { if (it == null) remove("T_visibility") else put("T_visibility", it) } }

    var ttaggedKids: List<String>?
        get() = getList("T_tagged_kids_id")
        set(id) { if (id == null) remove("T_tagged_kids_id") else put("T_tagged_kids_id", id)}

    var kidOwnerId: String?
        get() = getString("kid_owner_id")
        set(id) { if (id != null) put("kid_owner_id", id)}

    companion object { const val CLIENT_VERSION = 0 }
}
