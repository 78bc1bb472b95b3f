package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

/**
 * One e-mail address of an SS12K person. Gson fills fields by reflection, so a missing key can
 * leave non-null fields null.
 */
data class EmailItem(
    @SerializedName("value")
    val value: String,

    @SerializedName("type")
    val type: String
)
