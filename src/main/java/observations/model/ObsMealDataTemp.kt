/*
 * Holds editable meal fields for one observation. They are seeded from an optional
 * ObservationParseObject and are parcelable so edits can move between screens. writeToParcel and
 * createFromParcel follow the same field order, and nullable amount and eatType each carry a 0/1
 * presence flag.
 */
package observations.model

import android.os.Parcel
import android.os.Parcelable

import java.time.LocalDateTime

import model.KidSubClassKotlin
import model.MealType
import model.ObservationParseObject

/**
 * The defaults read parseObject only when no value is passed, so createFromParcel, which passes
 * every field, keeps the parcelled values.
 */
data class ObsMealDataTemp (
    var parseObject: ObservationParseObject?,
    var kid: KidSubClassKotlin? = null,
    var date: LocalDateTime? = parseObject?.dateTime,
    var amount: Int? = parseObject?.eatAmount,
    var comment: String? = parseObject?.comment?.comment,
    var eatType: MealType? = parseObject?.eatType,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(parseObject, flags)
        parcel.writeParcelable(kid, flags)
        parcel.writeSerializable(date)
        // A null amount writes just 0. Amount 3 writes 1 then 3, which the reader turns back into
        // 3.
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(amount!!)
        }
        parcel.writeString(comment)
        if (eatType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The enum is stored by name and restored with MealType.valueOf.
            parcel.writeString(eatType?.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<ObsMealDataTemp> {
        override fun createFromParcel(parcel: Parcel): ObsMealDataTemp {
            // Arguments are read in the exact order writeToParcel wrote them.
            return ObsMealDataTemp(
                parcel.readParcelable(ObsMealDataTemp::class.java.classLoader),
                parcel.readParcelable(ObsMealDataTemp::class.java.classLoader),
                parcel.readSerializable() as LocalDateTime?,
                if (parcel.readInt() == 0) { null } else { parcel.readInt() },
                parcel.readString(),
                if (parcel.readInt() == 0) { null } else { MealType.valueOf(parcel.readString()!!) }
            )
        }

        override fun newArray(size: Int): Array<ObsMealDataTemp?> {
            return arrayOfNulls(size)
        }
    }
}
