/*
 * Presents a stored Parse record of class ss12k_Group as typed, read-only properties. Plain text
 * fields come straight from getString under the companion-object keys. The meta, organisation and
 * membership fields are stored as JSON, and each access turns them back into text and parses that
 * text with Gson. When one of these JSON fields is missing, the property returns an empty default
 * object rather than null.
 */
package admin.admin.ss12k.ss12k_models

import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName("ss12k_Group")
class Ss12kGroup: ParseObject() {
    val ss12kId: String?
        get() = getString(SS12K_ID)

    /**
     * Parsed anew on each access; an absent field yields an empty Ss12kMeta, never null.
     */
    val meta: Ss12kMeta
        get() = getJSONObject(META)?.let {
            Gson().fromJson(it.toString(), Ss12kMeta::class.java)
        } ?: Ss12kMeta()

    val organisationContextPointer: String?
        get() = getString(ORGANISATION_CONTEXT_POINTER)

    val displayName: String?
        get() = getString(DISPLAY_NAME)

    val startDate: String?
        get() = getString(START_DATE)

    val endDate: String?
        get() = getString(END_DATE)

    val groupType: String?
        get() = getString(GROUP_TYPE)

    val organisation: OrganisationReference
        get() {
            val jsonObject = getJSONObject(ORGANISATION)
            return jsonObject?.let {
                Gson().fromJson(it.toString(), OrganisationReference::class.java)
            } ?: OrganisationReference()
        }

    /**
     * The field holds a JSON array, so it is read with getJSONArray and parsed as
     * GroupMembershipList, and a missing array gives an empty list.
     */
    val groupMembershipList: List<GroupMember>
        get() {
            val jsonObject = getJSONArray(GROUP_MEMBERSHIP_LIST)
            return jsonObject?.let {
                Gson().fromJson(it.toString(), GroupMembershipList::class.java)
            } ?: GroupMembershipList()
        }

    val tyraDepartmentId: String?
        get() = getString(TYRA_DEPARTMENT_ID)

    companion object {
        const val SS12K_ID = "ss12k_id"
        const val META = "meta"
        const val ORGANISATION_CONTEXT_POINTER = "organisation_context"

        const val DISPLAY_NAME = "displayName"
        const val START_DATE = "startDate"
        const val END_DATE = "endDate"
        const val GROUP_TYPE = "groupType"
        const val GROUP_MEMBERSHIP_LIST = "groupMemberships"
        const val TYRA_DEPARTMENT_ID = "tyra_department_id"
        const val ORGANISATION = "organisation"

        // Must equal the @ParseClassName value above so that both name the same Parse class.
        const val CLASS_NAME = "ss12k_Group"
    }
}
