/*
 * Gson-mapped address record whose JSON keys match the property names; every field defaults to an
 * empty string.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class AddressItem(
    @SerializedName("country")
    val country: String = "",
    @SerializedName("locality")
    val locality: String = "",
    @SerializedName("postalCode")
    val postalCode: String = "",
    @SerializedName("streetAddress")
    val streetAddress: String = "",
    @SerializedName("type")
    val type: String = ""
)
