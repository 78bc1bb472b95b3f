/*
 * Created and modified stamps, whose empty defaults let Ss12kMeta() stand for absent meta.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class Ss12kMeta(
    @SerializedName("created")
    val created: String = "",

    @SerializedName("modified")
    val modified: String = ""
)
