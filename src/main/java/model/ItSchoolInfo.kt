/*
 * A Parse-backed record of a school's organization, address, bank and legal details, where each
 * property maps to one Parse field through withKey. School id and zip code are each kept in a text
 * field and a number field, and public string properties join the two. A correlative counter is
 * raised with Parse's increment, saved, and then read back. hasValidVersion checks the stored
 * objectVersion against the version this client understands.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import java.util.Date
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.saveWithResult
import util.withKey

@ParseClassName("it_school_info")
class ItSchoolInfo : ParseObject(), ObjectVersioning {

    private var schoolIdNumber: Int? by withKey("school_id")
    private var schoolIdText: String? by withKey("school_id_text")

    var orgName: String? by withKey("org_name")
    var orgNumber: String? by withKey("org_number")
    var bankNumber: String? by withKey("bank_number")
    var taxNumber: Int? by withKey("tax_number")

    var streetAddress: String? by withKey("street_address")
    var streetNumber: String? by withKey("street_number")
    private var zipCodeNumber: Int? by withKey("zip_code")
    private var zipCodeText: String? by withKey("zip_code_text")
    var cityName: String? by withKey("city_name")
    var country: String? by withKey("country")

    var bic: String? by withKey("bic")

    var legalText: String? by withKey("legal_text")
    var lastModifiedUser: User? by withKey("last_modified_user")
    var lastModifiedDate: Date? by withKey("last_modified_date")
    var logo: ParseFile? by withKey("school_logo")
    var school: String? by withKey("school")
    var schoolPointer: SchoolSubClass? by withKey("school_pointer")

    private var correlativeNumberYear: Int? by withKey(COR_NUMBER_YEAR)

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    // Stored as text, and also as a number when the text is numeric; reads fall back to the number.
    var schoolId: String?
        get() = schoolIdText ?: schoolIdNumber?.toString()
        set(value) {
            schoolIdText = value
            // Setting "0123" stores the text "0123" and the number 123, while "A12" stores the
            // number as null, so no old number is left behind.
            schoolIdNumber = value?.toIntOrNull()
        }

    var zipCode: String?
        get() = zipCodeText ?: zipCodeNumber?.toString()
        set(value) {
            zipCodeText = value
            // Same text-plus-number storage as schoolId, with toIntOrNull giving null for
            // non-numeric codes.
            zipCodeNumber = value?.toIntOrNull()
        }

    /**
     * Null when no logo file is set.
     */
    val logoLink get() = logo?.url

    /** method to update and save correlative_number with its function to get the newly generated correlative number */
    suspend fun incrementAndGetNewHighCorrelative(amount: Int): Result<Int> {
        // The increment is queued as a Parse increment operation rather than computed here, so it
        // only takes effect when the object is saved.
        increment(CORRELATIVE_NUMBER, amount)
        // After a successful save, getInt reads the counter as saved, so a counter at 10 with
        // amount 3 gives 13. If the save fails, the failure is passed on and no number is read.
        return this.saveWithResult().map { getInt(CORRELATIVE_NUMBER) }
    }

    companion object {
        const val CLIENT_VERSION = 1
        const val CORRELATIVE_NUMBER = "correlative_number"
        const val COR_NUMBER_YEAR = "correlative_number_year"
    }

    /**
     * With CLIENT_VERSION 1, an object stored with objectVersion 2 is reported as invalid.
     */
    override fun hasValidVersion() = objectVersion <= CLIENT_VERSION
}
