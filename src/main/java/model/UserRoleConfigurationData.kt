/*
 * Keeps, per staff role, which modules are read-only, and turns that setting to and from JSON.
 * fromJSONObject builds the object from the role's stored JSON, and toJson writes it back as a map
 * for storage. Each IsReadOnly entry reads its own section through check, and the summary
 * properties and howManyIsNotReadOnly all go through isReadOnly for every entry. The setting is
 * held as eleven nullable sections, each wrapping one read-only flag.
 */
package model

import org.json.JSONObject

/**
 * The per-module read-only settings of a staff user role, stored as JSON in the role's
 * "configuration" column. A missing section counts as not read-only.
 */
data class UserRoleConfiguration(
    val events: EventConfiguration? = null,
    val upload: UploadConfiguration? = null,
    val lostAndFound: LostAndFoundConfiguration? = null,
    val checking: CheckingConfiguration? = null,
    val ska: SkaConfiguration? = null,
    val absence: AbsenceConfiguration? = null,
    val activities: ActivitiesConfiguration? = null,
    val box: BoxConfiguration? = null,
    val documents: DocumentConfiguration? = null,
    val notes: NotesConfiguration? = null,
    val childInfo: ChildInfoConfiguration? = null
) {

    /**
     * Every section set to the same read-only value.
     */
    constructor(readOnly: Boolean) : this(
        EventConfiguration(readOnly),
        UploadConfiguration(readOnly),
        LostAndFoundConfiguration(readOnly),
        CheckingConfiguration(readOnly),
        SkaConfiguration(readOnly),
        AbsenceConfiguration(readOnly),
        ActivitiesConfiguration(readOnly),
        BoxConfiguration(readOnly),
        DocumentConfiguration(readOnly),
        NotesConfiguration(readOnly),
        ChildInfoConfiguration(readOnly)
    )

    /**
     * Hands the decision to the entry itself, so which section a feature reads is fixed in
     * IsReadOnly and not here.
     */
    fun isReadOnly(property: IsReadOnly): Boolean = property.check(this)

    val isAnyReadOnly: Boolean
        get() = IsReadOnly.values().any { isReadOnly(it) }

    /**
     * A mix of read-only and editable sections makes isAnyReadOnly true but both isAllReadOnly and
     * isNoneReadOnly false.
     */
    val isAllReadOnly: Boolean
        get() = IsReadOnly.values().all { isReadOnly(it) }

    val isNoneReadOnly: Boolean
        get() = IsReadOnly.values().none { isReadOnly(it) }

    /**
     * Counts the editable features among those the school has, as (not read-only, total).
     */
    fun howManyIsNotReadOnly(school: SchoolSubClass?): Pair<Int, Int> {
        // A feature is counted when it has no connected module, or when its module is active at
        // the school. A null school drops every module-bound feature. For example, with one
        // unbound feature and two bound ones of which only one is active, two features are
        // counted.
        val features = IsReadOnly.values().filter { feature ->
            feature.moduleConnected?.let { school?.isModuleActive(it) ?: false } ?: true
        }
        // Continuing that example, if the active bound feature is read-only and the unbound one is
        // not, the result is (1, 2).
        return features.count { !isReadOnly(it) } to features.size
    }

    /**
     * Null sections are left out entirely, so a section absent when read stays absent when written
     * back.
     */
    fun toJson(): Map<String, Any> = mutableMapOf<String, Any>().apply {
        events?.let { put(EVENTS, it.toJson()) }
        upload?.let { put(UPLOAD, it.toJson()) }
        lostAndFound?.let { put(LOST_AND_FOUND, it.toJson()) }
        checking?.let { put(CHECKING, it.toJson()) }
        ska?.let { put(SKA, it.toJson()) }
        absence?.let { put(ABSENCE, it.toJson()) }
        activities?.let { put(ACTIVITIES, it.toJson()) }
        box?.let { put(BOX, it.toJson()) }
        documents?.let { put(DOCUMENTS, it.toJson()) }
        notes?.let { put(NOTES, it.toJson()) }
        childInfo?.let { put(CHILD_INFO, it.toJson()) }
    }

    companion object {
        const val EVENTS = "events"
        const val UPLOAD = "upload"
        const val LOST_AND_FOUND = "lostAndFound"
        const val CHECKING = "checking"
        const val SKA = "ska"
        const val ABSENCE = "absence"
        const val ACTIVITIES = "activities"
        const val BOX = "box"
        const val DOCUMENTS = "documents"
        const val NOTES = "notes"
        const val CHILD_INFO = "childInfo"
        const val READ_ONLY = "readOnly"

        /**
         * Each section is stored as a one-key object holding its flag under "readOnly".
         */
        private fun ReadOnly.toJson() = mapOf(READ_ONLY to readOnly)

        /**
         * Returns null when the key is absent or not an object, which leaves that section null. An
         * object without a usable flag yields false.
         */
        private fun JSONObject.readOnlyOf(key: String): Boolean? =
            optJSONObject(key)?.optBoolean(READ_ONLY, false)

        /**
         * A missing or empty object gives a configuration with no sections.
         */
        @JvmStatic
        fun fromJSONObject(json: JSONObject?): UserRoleConfiguration {
            // A null object gives every section null.
            if (json == null) return UserRoleConfiguration()
            return UserRoleConfiguration(
                events = json.readOnlyOf(EVENTS)?.let { EventConfiguration(it) },
                upload = json.readOnlyOf(UPLOAD)?.let { UploadConfiguration(it) },
                lostAndFound = json.readOnlyOf(LOST_AND_FOUND)?.let { LostAndFoundConfiguration(it) },
                checking = json.readOnlyOf(CHECKING)?.let { CheckingConfiguration(it) },
                ska = json.readOnlyOf(SKA)?.let { SkaConfiguration(it) },
                absence = json.readOnlyOf(ABSENCE)?.let { AbsenceConfiguration(it) },
                activities = json.readOnlyOf(ACTIVITIES)?.let { ActivitiesConfiguration(it) },
                box = json.readOnlyOf(BOX)?.let { BoxConfiguration(it) },
                documents = json.readOnlyOf(DOCUMENTS)?.let { DocumentConfiguration(it) },
                notes = json.readOnlyOf(NOTES)?.let { NotesConfiguration(it) },
                childInfo = json.readOnlyOf(CHILD_INFO)?.let { ChildInfoConfiguration(it) }
            )
        }
    }
}
