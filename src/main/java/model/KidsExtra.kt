/*
 * Parse object of class "kids_extra" holding extra details about a child. Each property reads and
 * writes its field through withKey, using the key constants in the companion object.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import util.withKey

@ParseClassName(KidsExtra.CLASS_NAME)
class KidsExtra : ParseObject() {
    var schoolPointer by withKey<SchoolSubClass?>(SCHOOL_OBJ)

    var schoolName by withKey<String?>(SCHOOL_NAME)
    var allergies by withKey<String?>(ALLERGIES)

    var otherInfo by withKey<String?>(OTHER_INFO)
    var kidObjectId by withKey<String?>(KID_OBJECT_ID)

    /**
     * Stores only the role's objectId, not a pointer, under a key that has no constant in the
     * companion.
     */
    fun setUserRoleSignal(role: UserRole) = put("userRoleId", role.objectId)

    companion object {
        const val CLASS_NAME = "kids_extra"
        const val SCHOOL_OBJ = "school_pointer"
        const val SCHOOL_NAME = "school_name"
        const val ALLERGIES = "allergies"
        const val OTHER_INFO = "other_info"
        const val KID_OBJECT_ID = "kid_object_id"
    }
}
