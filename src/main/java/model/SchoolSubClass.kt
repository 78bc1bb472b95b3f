/*
 * Maps a Parse "schools" record onto typed Kotlin properties, each reading or writing one named
 * field of the underlying ParseObject. Most properties are per-feature Boolean flags. The Module
 * methods treat a module's flags as a group: each field key is the module's modBase joined with
 * one config suffix. Nullable setters skip null, so assigning null leaves the stored value as it
 * was. put and remove only change the local object; nothing here saves it.
 */
package model

import admin.admin.invoice.Module
import admin.admin.invoice.ModuleStatus
import admin.admin.ss12k.Ss12kOrganisation
import admin.admin.ss12k.Ss12kOrganisationContext
import com.parse.ParseClassName
import com.parse.ParseObject
import enums.Territory
import java.time.ZoneId
import java.util.Date

/**
 * Binds this subclass to the Parse class "schools", so objects of that class can be built as
 * SchoolSubClass.
 */
@ParseClassName("schools")
class SchoolSubClass : ParseObject() {
    var name: String?
        get() {
            // The stored key is "schoolName", which differs from the property name.
            return getString("schoolName")
        }
        set(value) {
            // A null assignment is ignored, so this setter cannot clear the stored name.
            if (value != null) put("schoolName", value)
        }

    var videoMod: Boolean
        get() {
            return getBoolean("videoModAndroid")
        }
        set(value) {
            put("videoModAndroid", value)
        }

    var googleTranslate: Boolean
        get() {
            return getBoolean("googleTranslateAndroid")
        }
        set(value) {
            put("googleTranslateAndroid", value)
        }

    /**
     * The raw numeric code; territoryEnum converts it to and from Territory.
     */
    var territory: Int
        get() = getInt("territory")
        set(value) = put("territory", value)

    var territoryEnum: Territory
        get() {
            // Only 578, 724 and 752 map to a country. Any other value, including the 0 that Parse
            // returns for a missing number field, yields NONE.
            return when (territory) {
                578 -> Territory.NORWAY
                724 -> Territory.SPAIN
                752 -> Territory.SWEDEN
                else -> Territory.NONE
            }
        }
        set(value) {
            // This mapping must stay the exact inverse of the getter's, or a value written here
            // would read back as a different Territory.
            val territoryNum = when (value) {
                Territory.SWEDEN -> 752
                Territory.NORWAY -> 578
                Territory.SPAIN -> 724
                Territory.NONE -> null
            }
            when (territoryNum) {
                // NONE removes the field rather than storing a number, so a later read goes
                // through the getter's else branch and returns NONE.
                null -> remove("territory")
                else -> put("territory", territoryNum)
            }
        }

    var displaySchoolName: String?
        get() {
            // Falls back to name when no display name is stored, so this is null only when both
            // fields are missing.
            return getString("display_school_name") ?: name
        }
        set(value) {
            if (value != null) put("display_school_name", value)
        }

    fun getSchoolName(): String {
        // Never returns null; if neither name field is stored, the result is the empty string.
        return this.displaySchoolName ?: this.name ?: ""
    }

    var blogMod: Boolean
        get() {
            return getBoolean("blogModAndroid")
        }
        set(value) {
            put("blogModAndroid", value)
        }

    var boxMod: Boolean
        get() {
            return getBoolean("boxModAndroid")
        }
        set(value) {
            put("boxModAndroid", value)
        }

    var classListModTeachers: Boolean
        get() {
            return getBoolean("classListModAndroid")
        }
        set(value) {
            put("classListModAndroid", value)
        }

    var classListModParents: Boolean
        get() {
            return getBoolean("classListModAndroidParents")
        }
        set(value) {
            put("classListModAndroidParents", value)
        }

    var contactMod: Boolean
        get() {
            return getBoolean("contactModAndroid")
        }
        set(value) {
            put("contactModAndroid", value)
        }


    var docsMod: Boolean
        get() {
            return getBoolean("docsModAndroid")
        }
        set(value) {
            put("docsModAndroid", value)
        }

    /**
     * A null assignment is ignored, so an existing date cannot be cleared through this setter.
     */
    var documentFreeUntil: Date?
        get() {
            return getDate("document_free_until")
        }
        set(value) {
            if (value != null) put("document_free_until", value)
        }

    var eventsMod: Boolean
        get() {
            return getBoolean("eventsModAndroid")
        }
        set(value) {
            put("eventsModAndroid", value)
        }

    var foodMod: Boolean
        get() {
            return getBoolean("foodModAndroid")
        }
        set(value) {
            put("foodModAndroid", value)
        }

    var foodMenuJSON: String?
        get() {
            return getString("foodMenuJSON")
        }
        set(value) {
            if (value != null) put("foodMenuJSON", value)
        }

    var groupsMod: Boolean
        get() {
            return getBoolean("groupsModAndroid")
        }
        set(value) {
            put("groupsModAndroid", value)
        }

    var notesModTeachers: Boolean
        get() {
            return getBoolean("notesModAndroid")
        }
        set(value) {
            put("notesModAndroid", value)
        }

    var notesModParents: Boolean
        get() {
            return getBoolean("notesModAndroidParents")
        }
        set(value) {
            put("notesModAndroidParents", value)
        }

    var portMod: Boolean
        get() {
            return getBoolean("portModAndroid")
        }
        set(value) {
            put("portModAndroid", value)
        }

    var scheduleMod: Boolean
        get() {
            return getBoolean("scheduleModAndroid")
        }
        set(value) {
            put("scheduleModAndroid", value)
        }

    var scheduleModTeacher: Boolean
        get() {
            return getBoolean("scheduleModAndroidTeacher")
        }
        set(value) {
            put("scheduleModAndroidTeacher", value)
        }

    var sickMod: Boolean
        get() {
            return getBoolean("sickModAndroid")
        }
        set(value) {
            put("sickModAndroid", value)
        }

    var adminMod: Boolean
        get() {
            return getBoolean("superModAndroid")
        }
        set(value) {
            put("superModAndroid", value)
        }

    var uploadMod: Boolean
        get() {
            return getBoolean("uploadModAndroid")
        }
        set(value) {
            put("uploadModAndroid", value)
        }

    var itModTeacher: Boolean
        get() {
            return getBoolean("itModAndroidTeacher")
        }
        set(value) {
            put("itModAndroidTeacher", value)
        }

    var itModParent: Boolean
        get() {
            return getBoolean("itModAndroidParent")
        }
        set(value) {
            put("itModAndroidParent", value)
        }

    var staffChecking: Boolean
        get() {
            return getBoolean("staffCheckingModAndroid")
        }
        set(value) {
            put("staffCheckingModAndroid", value)
        }

    var multiUser: User?
        get() {
            return getParseUser("multi_user") as User?
        }
        set(value) {
            if (value != null) put("multi_user", value)
        }


    var settings: SchoolSettings?
        get() {
            // Checks that the key exists before fetching. The safe cast also gives null when the
            // stored object is not a SchoolSettings.
            return if(get("school_setting") != null){
                val set = getParseObject("school_setting") as? SchoolSettings
                set
            }else{
               null
            }
        }
        set(value) {
            if (value != null) put("school_setting", value)
        }

    var parentCheckInOutLocked: Boolean?
        get() {
            // Separates "never set" (null) from false. getBoolean alone reports a missing key as
            // false.
            return if(get("parentCheckInOutLocked") != null){
                getBoolean("parentCheckInOutLocked")
            }else{
                null
            }
        }
        set(value) {
            if (value != null) put("parentCheckInOutLocked",value)
        }


    /**
     *  If set to true, allows editing a kid's checkin and checkout time
     * */
    var allowedToEditKidCheckInTime: Boolean
        get() {
            return getBoolean("custom_check_in_out_time")
        }
        set(value) {
            put("custom_check_in_out_time" , value)
        }

    /**
     * has() tests only whether the key exists, so a stored 0 is returned as 0; only a missing
     * field falls back to 12.
     */
    val maxUploadImages: Int get() = if (has("upload_max_images")) getInt("upload_max_images") else 12

    val timezoneString: String
        get() = getString("timezone")
                ?: throw IllegalStateException("$name is missing timezone data")

    val timezone: ZoneId
        get() = ZoneId.of(this.timezoneString)


    val maxVideoLength: Int
        get() = if (has("video_lengthAndroid")) getInt("video_lengthAndroid") else 15


    val schoolOrganisationPointer: Ss12kOrganisation? get() = getParseObject("school_organisation") as? Ss12kOrganisation
    /**
     * Tests only that the key exists, so this can be true while schoolOrganisationPointer is null
     * after a failed cast.
     */
    val isOrganisationSchool: Boolean get() = has("school_organisation")

    /**
     * Presence check only, independent of whether organisationContextPointer casts successfully.
     */
    val isSs12kSchool: Boolean get() = has("organisation_context")
    var organisationContextPointer: Ss12kOrganisationContext?
        get() = getParseObject("organisation_context") as? Ss12kOrganisationContext
        set(value) {
            if (value != null) put("organisation_context", value)
        }

    val isIDPSchool: Boolean get() = has("idp")
    val idp: IdpSubClass?
        get() = getParseObject("idp") as? IdpSubClass


    /**
     * Base modules always count as active. Otherwise the module is active if any Android config's
     * flag is true. For example, with modBase "foodMod" and an Android suffix "Android", the key
     * checked is "foodModAndroid", the same field foodMod reads.
     */
    fun isModuleActive(module: Module): Boolean {
        if (module.isBase) {
            return true
        }
        val androidConfigs = module.configs.filter { it.isAndroid }
        return androidConfigs.any { getBoolean(module.modBase + it.suffix) }
    }

    /**
     * Uses the same rule as isModuleActive but returns a ModuleStatus; only Active or Inactive can
     * come back.
     */
    fun hasStatus(module: Module): ModuleStatus {
        if (module.isBase) {
            return ModuleStatus.Active
        }
        val androidConfigs = module.configs.filter { it.isAndroid }
        return if (androidConfigs.any { getBoolean(module.modBase + it.suffix) }) {
            ModuleStatus.Active
        } else {
            ModuleStatus.Inactive
        }
    }

    fun activateModule(module: Module) {
        // Writes true for every config, including non-Android ones, whereas the status checks read
        // only the Android configs.
        for (conf in module.configs) {
            put(module.modBase + conf.suffix, true)
        }
        // The hook runs after the flags are put, so it sees the module's flags already set to true
        // on this school.
        module.activationAction?.let { activateFunc ->
            activateFunc(this)
        }
    }

    fun deactivateModule(module: Module) {
        // Sets every config flag to false, even for base modules, which the status checks still
        // report as active.
        for (conf in module.configs) {
            put(module.modBase + conf.suffix, false)
        }
        // The hook runs after the flags are cleared, so it sees the module's flags already false.
        module.deactivationAction?.let { deactivateFunc ->
            deactivateFunc(this)
        }
    }

}
