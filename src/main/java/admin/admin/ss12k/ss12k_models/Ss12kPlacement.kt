/*
 * Wraps a Parse record of the ss12k_Placement class, which links a child, an organisation and a
 * group with dates and weekly hours. JSON-valued fields are parsed with Gson on every access and
 * fall back to default-constructed objects when absent. The only writable property is tyraKidId,
 * which connects the placement to an app-side kid.
 */
package admin.admin.ss12k.ss12k_models

import admin.admin.ss12k.Ss12kOrganisationContext
import com.google.gson.Gson
import com.parse.ParseClassName
import com.parse.ParseObject

@ParseClassName(Ss12kPlacement.CLASS_NAME)
class Ss12kPlacement : ParseObject() {

  val ss12kId: String? get() = getString(SS12K_ID)

  val schoolType: String? get() = getString(SCHOOL_TYPE)

  val placedAt: OrganisationReference get() {
    val placedAtString = getJSONObject(PLACED_AT)?.toString()
    return Gson().fromJson(placedAtString, OrganisationReference::class.java) ?: OrganisationReference()
  }

  val child: PersonReference get() {
    val childString = getJSONObject(CHILD)?.toString()
    return Gson().fromJson(childString, PersonReference::class.java) ?: PersonReference()
  }
  /**
   * Reads the pointer with get() and casts it, so the stored value must be an
   * Ss12kOrganisationContext.
   */
  val ss12kOrganisationContextPointer: Ss12kOrganisationContext get() = get(ORGANISATION_CONTEXT_POINTER) as Ss12kOrganisationContext
  val meta: Ss12kMeta get() {
    val metaString = getJSONObject(META)?.toString()
    return Gson().fromJson(metaString, Ss12kMeta::class.java) ?: Ss12kMeta()
  }
  val startDate: String? get() = getString(START_DATE)
  val endDate: String? get() = getString(END_DATE)
  /**
   * Parse's getInt yields 0 when the field is missing, so zero also stands for no value.
   */
  val maxWeeklyScheduleHours: Int get() = getInt(MAX_WEEKLY_SCHEDULE_HOURS)
  val group: GroupReference get() {
    val groupString = getJSONObject(GROUP)?.toString()
    return Gson().fromJson(groupString, GroupReference::class.java) ?: GroupReference()
  }

  var tyraKidId: String?
    get() = getString(TYRA_KID_ID)
    set(tyraKid) {
      // Clearing the value removes the key rather than storing null.
      if (tyraKid == null) {
        remove(TYRA_KID_ID)
      } else {
        put(TYRA_KID_ID, tyraKid)
      }
    }

  /**
   * Whether a tyraKidId has been set
   */
  val hasTyraKid: Boolean
    get() = !tyraKidId.isNullOrEmpty()

  companion object {
    const val CLASS_NAME = "ss12k_Placement"
    const val SS12K_ID = "ss12k_id"
    const val SCHOOL_TYPE = "schoolType"
    const val PLACED_AT = "placedAt"
    const val CHILD = "child"
    const val ORGANISATION_CONTEXT_POINTER = "organisation_context"
    const val META = "meta"
    const val START_DATE = "startDate"
    const val END_DATE = "endDate"
    const val MAX_WEEKLY_SCHEDULE_HOURS = "maxWeeklyScheduleHours"
    const val GROUP = "group"
    const val REASON = "reason"
    const val TYRA_KID_ID = "tyra_kid_id"
  }
}
