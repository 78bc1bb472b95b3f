/*
 * Gson maps JSON key person onto personReference; startDate stays a raw string.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class GroupMember(
    @SerializedName("person")
    val personReference: PersonReference = PersonReference(),
    @SerializedName("startDate")
    val startDate: String = ""
)
