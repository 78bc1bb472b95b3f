/*
 * Reads a Parse "user_nin" object through typed read-only properties keyed by the companion
 * constants. It decodes the stored territory int and decides whether a national identity number
 * needs or has verification. hasValidVersion checks the stored object version against this
 * client's version.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseObject
import com.parse.ParseUser
import enums.Territory
import java.util.Date
import login.model.LoginMethod
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.withKey
import util.withKeyNotNull

/**
 * "nin"             -> string
 * "user_object_id"  -> string
 * "edited_date"     -> date
 * "territory"       -> int
 * "verified"        -> boolean
 */
@ParseClassName("user_nin")
class UserNin: ParseObject(), ObjectVersioning {
    val nin: String? by withKey(NIN)
    val userObjectID: String by withKeyNotNull(USER_OBJECT_ID)
    val editedDate: Date? by withKey(EDITED_DATE)
    val verified: Boolean? by withKey(VERIFIED)
    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    // Stored as numeric country code
    val territory: Territory
        get() = when (getInt(TERRITORY)) {
            752 -> Territory.SWEDEN
            724 -> Territory.SPAIN
            578 -> Territory.NORWAY
            else -> Territory.NONE
        }

    /**
     * Cases are checked in order, and the first match wins. A BankID identity-provider user gets
     * NIN_IDP_USER in any territory. A non-IdP user in Norway, or with an unknown code mapped to
     * NONE, gets NOT_NEEDED even with a blank nin. A Swedish user with a nin and verified null
     * gets UNVERIFIED.
     */
    fun verifiedStatus(user: User = ParseUser.getCurrentUser() as User): VerifiedStatus =
        when {
            user.isIdpUser && user.loginMethod == LoginMethod.BANKID -> VerifiedStatus.NIN_IDP_USER
            territory != Territory.SWEDEN -> VerifiedStatus.NOT_NEEDED
            nin.isNullOrBlank() -> VerifiedStatus.NO_NIN
            verified == true -> VerifiedStatus.VERIFIED
            else -> VerifiedStatus.UNVERIFIED
        }

    /**
     * With CLIENT_VERSION at 0, only a stored version of 0 or below passes.
     */
    override fun hasValidVersion(): Boolean = objectVersion <= CLIENT_VERSION

    enum class VerifiedStatus {
        NOT_NEEDED,
        NO_NIN,
        UNVERIFIED,
        VERIFIED,
        NIN_IDP_USER
    }

    companion object {
        const val CLIENT_VERSION = 0
        const val USER_OBJECT_ID    = "user_object_id"
        const val NIN               = "nin"
        const val TERRITORY         = "territory"
        const val VERIFIED          = "verified"
        const val EDITED_DATE       = "edited_date"
    }
}
