/*
 * Maps a row of the Parse class alternative_contacts onto typed Kotlin properties. Each property
 * is delegated through withKey to a column name from the companion constants. Image URLs come from
 * the two ParseFile columns. returnRelativeFromAltContact copies the stored fields into a
 * Relative.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import interfaces.Thumbnail
import util.withKey

/**
 * Reuses CLASS_NAME so that the annotation and any query built from the constant name the same
 * Parse class.
 */
@ParseClassName(AlternativeContact.CLASS_NAME)
class AlternativeContact : ParseObject(), Thumbnail {
    /**
     * These are the column names on the server. Renaming one changes which stored field the
     * matching property reads and writes.
     */
    companion object {
        const val CLASS_NAME = "alternative_contacts"
        const val OBJECT_ID = "objectId"
        const val FIRST_NAME = "first_name"
        const val LAST_NAME = "last_name"
        const val PHONE_NUMBER = "phone_number"
        const val OTHER_PHONE_NUMBER = "other_phone_number"
        const val EMAIL = "email_address"
        const val CITY = "city"
        const val ADDRESS = "address"
        const val ZIP_CODE = "zip_code"
        const val GEO = "geo"
        const val PICTURE = "picture"
        const val PICTURE_THUMB = "picture_thumb"
        const val RELATION = "relation"
        const val NIN = "nin"
        const val CONSENT_BY = "consent_by"
        const val CONSENT_EDITED_BY = "consent_edited_by"
        const val ARCHIVE_STATE = "archive_state"
        const val SCHOOL = "school_pointer"
        const val USER_ROLE_ID = "userRoleId"
        /**
         * SCHOOL_NAME holds plain text, while SCHOOL holds the school_pointer reference.
         */
        const val SCHOOL_NAME = "school"
    }

    var urId: String? by withKey(key = USER_ROLE_ID)

    var firstName: String? by withKey(key = FIRST_NAME)

    var lastName: String? by withKey(key = LAST_NAME)

    var phoneNumber: String? by withKey(key = PHONE_NUMBER)

    var otherPhoneNumber: String? by withKey(key = OTHER_PHONE_NUMBER)

    var email: String? by withKey(key = EMAIL)

    var nin: String? by withKey(key = NIN)

    var geo: GeoPoint? by withKey(key = GEO)

    var zipCode: String? by withKey(key = ZIP_CODE)

    var address: String? by withKey(key = ADDRESS)

    var city: String? by withKey(key = CITY)

    var picture: ParseFile? by withKey(key = PICTURE)

    var picture_thumb: ParseFile? by withKey(key = PICTURE_THUMB)

    var relation: String? by withKey(key = RELATION)

    var consentBy: User? by withKey(key = CONSENT_BY)

    var consentEditedBy: User? by withKey(key = CONSENT_EDITED_BY)

    var school: SchoolSubClass? by withKey(key = SCHOOL)

    var schoolName: String? by withKey(key = SCHOOL_NAME)

    /**
     * The int column is read again on each call and mapped by ArchiveState.getType.
     */
    fun getArchiveState(): ArchiveState {
        return ArchiveState.getType(value = getInt(ARCHIVE_STATE))
    }


    /**
     * Null when no thumbnail file is stored, otherwise the file's URL; image below follows the
     * same rule for picture.
     */
    override val thumbImage: String? get() {
        return picture_thumb?.url
    }

    override val image: String? get() {
        return picture?.url
    }

    /**
     * The arguments are positional, so their order must match Relative's constructor. image and
     * thumbImage pass URLs rather than files. Consent, school pointer, geo, nin and archive state
     * are not copied.
     */
    fun returnRelativeFromAltContact(): Relative {
        return Relative(
            objectId,
            urId,
            schoolName,
            firstName,
            lastName,
            image,
            thumbImage,
            relation,
            address,
            zipCode,
            city,
            phoneNumber,
            otherPhoneNumber,
            email
        )


    }
}
