/*
 * Gives typed, read-only access to a stored ss12k_Organisation Parse object. Each property reads
 * its field through a key constant in the companion. The same constants serve query code, as the
 * placements query uses ID to match placedAt against ss12kId.
 */
package admin.admin.ss12k

import admin.admin.ss12k.ss12k_models.Ss12kMeta
import com.google.gson.Gson

import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName(Ss12kOrganisation.CLASS_NAME)
class Ss12kOrganisation : ParseObject() {

    /**
     * Like the getters below, this returns null when the field is absent.
     */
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
     * Read from the stored JSON object; unlike the nullable getters, an absent meta gives an empty
     * Ss12kMeta.
     */
    val meta: Ss12kMeta
        get() = getJSONObject(META)?.let {
            // Gson parses the JSON text again into Ss12kMeta on every read, so each call returns a
            // new instance.
            Gson().fromJson(it.toString(), Ss12kMeta::class.java)
        } ?: Ss12kMeta()

    companion object {
        // This is the same key string the placements query uses to filter by context.
        const val ORGANISATION_CONTEXT_POINTER = "organisation_context"

        const val CLASS_NAME = "ss12k_Organisation"
        const val SS12K_ID = "ss12k_id"
        // ID names the id inside a placedAt value in placement queries; no getter here reads it.
        const val ID = "id"
        const val DISPLAY_NAME = "displayName"
        const val ORGANISATION_TYPE = "organisationType"
        const val SCHOOL_TYPES = "schoolTypes"
        const val TYRA_SCHOOL_ID = "tyra_school_id"
        const val META = "meta"
    }
}
