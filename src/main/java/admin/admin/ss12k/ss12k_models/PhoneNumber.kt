/*
 * Gson-mapped phone number holding its value, its type label and a mobile flag.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class PhoneNumber (
    @SerializedName("value")
    val value: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("mobile")
    val mobile: Boolean
)
