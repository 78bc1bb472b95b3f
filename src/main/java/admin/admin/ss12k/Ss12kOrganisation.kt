package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kMeta

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName(Ss12kOrganisation.CLASS_NAME)
class Ss12kOrganisation : ParseObject() {

    val ss12kId: String?
        get() = getString(SS12K_ID)

    val displayName: String?
        get() = getString(DISPLAY_NAME)

    val organisationType: String?
        get() = getString(ORGANISATION_TYPE)

    val schoolTypes: List<String>?
        get() = getList(SCHOOL_TYPES)

    val tyraSchoolId: String?
        get() = getString(TYRA_SCHOOL_ID)

    /**
     * Unlike the nullable getters, this cast throws if meta is absent or is not an Ss12kMeta.
     */
    val meta: Ss12kMeta
        get() = get(META) as Ss12kMeta

    companion object {
        const val ORGANISATION_CONTEXT_POINTER = "organisation_context"

        const val CLASS_NAME = "ss12k_Organisation"
        const val SS12K_ID = "ss12k_id"
        /**
         * Used as a nested key, as in "placedAt.id" in placement queries, so it is distinct from
         * SS12K_ID.
         */
        const val ID = "id"
        const val DISPLAY_NAME = "displayName"
        const val ORGANISATION_TYPE = "organisationType"
        const val SCHOOL_TYPES = "schoolTypes"
        const val TYRA_SCHOOL_ID = "tyra_school_id"
        const val META = "meta"
    }
}
