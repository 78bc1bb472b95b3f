/*
 * Common contract for the stored planning documents that the wrapper edits. It is parcelable and
 * versioned, and carries author, school, sharing and tagged-kid fields; visibility is read-only
 * here and changes only through setVisibilityAndDates.
 */
package ska.model

import android.os.Parcelable
import java.util.Date
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.User
import object_version.ObjectVersioning

interface SkaDocumentInterface: Parcelable, ObjectVersioning {
    var archiveState: Int
    var author: User?
    var cards: List<String>?
    var draftSharedUsers: List<String>?
    val editedDate: Date?
    var name: String?
    fun getObjectId(): String?
    val publishDate: Date?
    var school: String?
    var schoolPointer: SchoolSubClass?
    var taggedKids: List<KidSubClassKotlin>?
    val visibility: SkaVisibility?

    fun setVisibilityAndDates(newVisibility: SkaVisibility)
}
