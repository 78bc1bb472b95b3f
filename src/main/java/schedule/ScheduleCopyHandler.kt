/*
 * Builds copies of a week schedule stored as a JSON array of rows, each row holding one value per
 * day. While copying, it remaps pick-up ids to their counterparts for another target.
 * getCommonPickups produces, per target key, a map from source pick-up id to target pick-up id,
 * matched by the underlying user or contact id. The copy methods take one such map to rewrite the
 * pick-up row.
 */
package schedule

import model.StateWeek
import model.UserRole

import org.json.JSONArray

import util.isAllNull

/**
 * Index of the row whose cells are pick-up ids and are remapped; every other row is copied as is.
 */
private const val PICKUP_ROW = 2

class ScheduleCopyHandler {

  /**
   * Days with a state keep the old value, while other days take the new value, or, in the pick-up
   * row, the mapped id with the old id as fallback. With no new data, only days with a state keep
   * values and the rest become null.
   */
  fun getCopyJsonArray(stateWeek: StateWeek, oldJson: JSONArray?, newJson: JSONArray?, commonPickUps: Map<String, String>?): JSONArray {
    return if (newJson == null && oldJson == null) {
      JSONArray()
    } else if (newJson != null) {
      val jsonArray = JSONArray()
      for (i in 0 until newJson.length()) {
        val row = newJson.optJSONArray(i)
        val rowOld = oldJson?.optJSONArray(i)
        val vals = JSONArray()
        for (j in 0 until row.length()) {
          // The new row's width drives the loop, so stateWeek.days must have at least that many
          // entries.
          if (stateWeek.days[j].hasState)
            vals.put(rowOld?.get(j))
          else {
            if (i == PICKUP_ROW) {
              val common = commonPickUps?.get(row.get(j))
              if (common != null) vals.put(common)
              else vals.put(rowOld?.getStringOrNull(j))
            }
            else vals.put(row.get(j))
          }
        }
        // A pick-up row that ends up all null is dropped, which moves any later rows up one index.
        if (i != PICKUP_ROW || !vals.isAllNull())
          jsonArray.put(vals)
      }
      jsonArray
    } else {
      val jsonArray = JSONArray()
      for (i in 0 until oldJson!!.length()) {
        val rowOld = oldJson.optJSONArray(i)
        val vals = JSONArray()
        for (j in 0 until rowOld.length()) {
          if (stateWeek.days[j].hasState)
            vals.put(rowOld?.get(j))
          else
            vals.put(null)
        }
        jsonArray.put(vals)
      }
      jsonArray
    }
  }
  /**
   * Works like the method above but without day states: every day takes the new value, and
   * pick-ups are mapped or fall back to the old id.
   */
  fun getCopyJsonArray(oldJson: JSONArray?, newJson: JSONArray?, commonPickUps: Map<String, String>?): JSONArray {
    return if (newJson == null ) {
      JSONArray()
    } else {
      val jsonArray = JSONArray()
      for (i in 0 until newJson.length()) {
        val row = newJson.optJSONArray(i)
        val rowOld = oldJson?.optJSONArray(i)
        val vals = JSONArray()
        for (j in 0 until row.length()) {
          if (i == PICKUP_ROW) {
            val common = commonPickUps?.get(row.get(j))
            if (common != null)
              vals.put(common)
            else
              vals.put(rowOld?.getStringOrNull(j))
          }
          else vals.put(row.get(j))
        }
        if (i != PICKUP_ROW || !vals.isAllNull())
          jsonArray.put(vals)
      }
      jsonArray
    }
  }

  private fun JSONArray.getStringOrNull(index: Int): String? {
    val nullable = this?.optString(index)
    // Blank text and the literal "null" both count as no pick-up, so a JSON null cell reads as
    // missing.
    return if (nullable == null || nullable.isBlank() || nullable == "null") null else nullable
  }

  fun getCommonPickups(fromPickup: List<UserRole>?, toPickups: Map<String, List<UserRole>?>?): Map<String, Map<String, String>>? {
    if (fromPickup == null) return null
    if (toPickups == null) return null
    // Keys are user ids, falling back to the alternative contact's id; a later duplicate key
    // overwrites an earlier one.
    val destPickup = fromPickup.map { (it.user?.objectId ?: it.alternativeContact.objectId) to it.objectId }.toMap()
    return toPickups.map {
      val destMap = it.value?.map { (it.user?.objectId ?: it.alternativeContact.objectId) to it.objectId }
      // Target users with no source counterpart are dropped, and a null target list gives an empty
      // map. Example: source A and target B, both for user u1, give the pair A to B.
      it.key to (destMap?.mapNotNull { if (destPickup.containsKey(it.first)) (destPickup[it.first] ?: "") to it.second else null }?.toMap()?: emptyMap())
    }.toMap()
  }

}
