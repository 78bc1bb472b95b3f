/*
 * Pairs a referenced person with a free-text relation type, which is empty by default.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.annotations.SerializedName

data class PersonRelation(
    @SerializedName("person")
    val person: PersonReference = PersonReference(),
    @SerializedName("relationType")
    val relationType: String = ""
)
