/*
 * Wraps one organisation id from JSON key id; null if missing.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class OrganisationReference(
    @SerializedName("id")
    val id: String? = null
)
