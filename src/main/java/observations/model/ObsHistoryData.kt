/*
 * Holds one kid's observations for a date, grouped by observation type, with a simple flag. It
 * supports Parcelable and has copy helpers that replace or append one type's list. The parcel
 * layout is the kid, the date, the map size, then for each entry the type name, list size and each
 * observation, then the flag as 0/1. CREATOR reads in that order into a LinkedHashMap, so entry
 * order survives a round trip.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDateTime

import model.KidSubClassKotlin
import model.ObservationParseObject
import model.ObservationType

data class ObsHistoryData(
    val kid: KidSubClassKotlin,
    val date: LocalDateTime,
    val data: Map<ObservationType, List<ObservationParseObject>>,
    val simple: Boolean
) : Parcelable {

    /**
     * A type missing from the map gives an empty list rather than null, so callers can iterate
     * directly.
     */
    val simpleList get() = data[ObservationType.SIMPLE]?: listOf()
    val sleepList get() = data[ObservationType.SLEEP]?:listOf()
    val foodList get() = data[ObservationType.EAT]?:listOf()
    val bottleList get() = data[ObservationType.BOTTLE]?:listOf()
    val pottyList get() = data[ObservationType.POOP]?:listOf()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeParcelable(kid, i)
        parcel.writeSerializable(date)
        // This count tells the reader how many entry blocks to read before the trailing flag.
        parcel.writeInt(data.size)
        for (entry in data.entries) {
            parcel.writeString(entry.key.name)
            parcel.writeInt(entry.value.size)
            for (obs in entry.value) {
                parcel.writeParcelable(obs, i)
            }
        }
        parcel.writeInt(if (simple) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ObsHistoryData> {
            override fun createFromParcel(parcel: Parcel): ObsHistoryData {
                val kidSubClassKotlin: KidSubClassKotlin = parcel.readParcelable(ObsHistoryData::class.java.classLoader)
                val date: LocalDateTime = parcel.readSerializable() as LocalDateTime
                val mapSize = parcel.readInt()
                val dayLogMap: MutableMap<ObservationType, List<ObservationParseObject>> = LinkedHashMap(mapSize)
                for (j in 0 until mapSize) {
                    // Keys are written with name, so valueOf maps them back; an unknown name
                    // throws.
                    val key: ObservationType = ObservationType.valueOf(parcel.readString()!!)
                    val listSize = parcel.readInt()
                    val values: MutableList<ObservationParseObject> = ArrayList(listSize)
                    for (k in 0 until listSize) {
                        val obs: ObservationParseObject = parcel.readParcelable(ObsHistoryData::class.java.classLoader)
                        values.add(obs)
                    }
                    dayLogMap[key] = values
                }
                val simple = parcel.readInt() != 0
                return ObsHistoryData(kidSubClassKotlin, date, dayLogMap, simple)
            }
            override fun newArray(size: Int) = arrayOfNulls<ObsHistoryData>(size)
        }
    }
}

/**
 * Returns a new object with one type's list replaced, or added if absent; the map is copied first,
 * so the receiver is unchanged.
 */
fun ObsHistoryData.copy(type: ObservationType, newList: List<ObservationParseObject>): ObsHistoryData {
    val map = this.data.toMutableMap()
    map[type] = newList
    return copy(data = map)
}

/**
 * Appends one observation to that type's list, starting from empty when the type is absent; for
 * example, two SLEEP items become three and the other types stay as they are.
 */
fun ObsHistoryData.copyWithAdd(type: ObservationType, newObj: ObservationParseObject): ObsHistoryData {
    val map = this.data.toMutableMap()
    map[type] = map[type].orEmpty() + newObj
    return copy(data = map)
}
