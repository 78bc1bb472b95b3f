package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents the current user's organisation configuration preferences.
 */
@Serializable
data class OrganisationConfig (

    @SerialName("locked_user_info_field")
    val lockedUserInfo: Boolean = false

) {


}
