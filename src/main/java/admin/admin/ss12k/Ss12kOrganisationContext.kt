/*
 * Wraps the ss12k_organisation_context Parse object, which the placements query uses to scope its
 * results. It exposes stored settings read-only. The baseUrl and secret properties live only in
 * memory, even though key constants with matching names exist.
 */
package admin.admin.ss12k

import com.parse.ParseClassName
import com.parse.ParseObject

import java.util.Date

@ParseClassName(Ss12kOrganisationContext.CLASS_NAME)
class Ss12kOrganisationContext : ParseObject() {

    // Held locally only, not stored on the Parse object
    var baseUrl: String? = null
    var secret: String? = null

    val uniqueName: String?
        get() = getString(UNIQUE_NAME)
    val timeHorizon: Date?
        get() = getDate(TIME_HORIZON)
    /**
     * Parse's getBoolean returns false for a missing field, so an unset department_centric or
     * import_duties reads as off.
     */
    val isDepartmentCentric: Boolean
        get() = getBoolean(DEPARTMENT_CENTRIC)
    val importDuties: Boolean
        get() = getBoolean(IMPORT_DUTIES)

    companion object {
        const val CLASS_NAME = "ss12k_organisation_context"
        const val CREATED_AT = "createdAt"
        const val UPDATED_AT = "updatedAt"
        // The baseUrl and secret properties above do not read or write these keys.
        const val BASE_URL = "base_url"
        const val SECRET = "secret"
        const val UNIQUE_NAME = "unique_name"
        const val TIME_HORIZON = "time_horizon"
        const val IMPORT_DUTIES = "import_duties"
        const val DEPARTMENT_CENTRIC = "department_centric"
    }
}
