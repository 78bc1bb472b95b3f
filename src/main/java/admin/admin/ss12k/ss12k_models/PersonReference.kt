/*
 * Wraps one person id from JSON key id; defaults to null.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class PersonReference(
    @SerializedName("id")
    val id: String? = null
)
