/*
 * Stores an observation comment as a Parse object. Its text, author role, school name and school
 * pointer are all nullable and are kept under fixed keys through the withKey delegate.
 * hasValidVersion accepts the object only when its stored object version does not exceed
 * CLIENT_VERSION.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.withKey

@ParseClassName(ObservationCommentParseObject.CLASS_NAME)
class ObservationCommentParseObject : ParseObject(), ObjectVersioning {
    companion object Keys {
        const val CLASS_NAME = "obs_comments"
        const val COMMENT_KEY = "comment"
        const val AUTHOR_KEY = "author"
        const val SCHOOL_NAME_KEY = "school_name"
        const val SCHOOL_POINTER_KEY = "school_pointer"

        const val CLIENT_VERSION = 0
    }
    var comment: String? by withKey(COMMENT_KEY)
    var author: UserRole? by withKey(AUTHOR_KEY)
    var schoolName: String? by withKey(SCHOOL_NAME_KEY)
    var school: SchoolSubClass? by withKey(SCHOOL_POINTER_KEY)

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    override fun hasValidVersion(): Boolean {
        // With CLIENT_VERSION at 0, any stored version above 0 is rejected.
        return objectVersion <= CLIENT_VERSION
    }
}
