package observations.model

import model.ObservationParseObject
import model.ObservationType

/**
 * Returns a new instance with the list for type replaced; other types keep their lists.
 */
fun ObsHistoryData.copy(type: ObservationType, newList: List<ObservationParseObject>): ObsHistoryData {
    val map = this.data.toMutableMap()
    map[type] = newList
    return copy(data = map)
}

fun ObsHistoryData.copyWithAdd(type: ObservationType, newObj: ObservationParseObject): ObsHistoryData {
    val map = this.data.toMutableMap()
    // A type with no list yet starts empty, so the first add gives a one-item list.
    map[type] = map[type].orEmpty() + newObj
    return copy(data = map)
}
