/*
 * Holds a person's name, identity, address and bank payment details. Gson maps these from JSON
 * using the SerializedName keys, and Android can pass the object between components as a
 * Parcelable. A Parcel carries no field names, so the secondary constructor and writeToParcel must
 * handle the thirteen fields in the same order. The nested PaymentType enum turns the raw
 * payment_type integer into a typed value, and name builds a display string from the three name
 * parts.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VH(
        @SerializedName(value = "firstName") var firstName: String? = null,
        @SerializedName(value = "surname1") var surname1: String? = null,
        @SerializedName(value = "surname2") var surname2: String? = null,
        @SerializedName(value = "dni") var dni: String? = null,
        @SerializedName(value = "acc-nr") var accNumber: String? = null,
        @SerializedName(value = "street_address") var address: String? = null,
        @SerializedName(value = "zip_code") var zipCode: String? = null,
        @SerializedName(value = "city") var city: String? = null,
        @SerializedName(value = "country") var country: String? = null,
        @SerializedName(value = "bic") var bic: String? = null,
        @SerializedName(value = "payment_type") var payment_type: Int? = null,
        @SerializedName(value = "mndtid") var mandateReferenceId: String? = null,
        @SerializedName(value = "dtOfsgntr") var mandateReferenceDate: String? = null)
    : Parcelable {

    /**
     * This reads in exactly the order writeToParcel writes. Adding or moving a field in one place
     * without the other shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        // presence flag followed by the value
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(firstName)
        dest.writeString(surname1)
        dest.writeString(surname2)
        dest.writeString(dni)
        dest.writeString(accNumber)
        dest.writeString(address)
        dest.writeString(zipCode)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeString(bic)
        // The value is copied to a local so the smart cast to Int holds, since a var property
        // cannot be smart-cast. Null is written as a single 0 flag, and a value as 1 followed by
        // the number, so 2 becomes 1, 2.
        val type = payment_type
        if (type == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(type)
        }
        dest.writeString(mandateReferenceId)
        dest.writeString(mandateReferenceDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This property has no backing field, so it adds nothing to the parcel, to Gson output or to
     * data-class equality; it only converts payment_type. An unknown stored number such as 3 reads
     * back as null.
     */
    var paymentType: PaymentType?
        get() {
            return PaymentType.find(payment_type)
        }
        set(value) {
            payment_type = value?.dbValue
        }

    enum class PaymentType private constructor(val dbValue: Int) {

        SINGLE(1),
        REPEATING(2);

        companion object {
            /**
             * Scans the constants in order. Null input, or a number with no matching dbValue,
             * returns null: find(2) gives REPEATING, and find(5) gives null.
             */
            fun find(value: Int?): PaymentType? {
                value?.let {
                    for (paymentType in PaymentType.values()) {
                        if (value == paymentType.dbValue) {
                            return paymentType
                        }
                    }
                }
                return null
            }
        }
    }

    companion object {

        /**
         * JvmField exposes CREATOR as a static field, which is where the Parcelable machinery
         * looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VH> = object : Parcelable.Creator<VH> {
            override fun createFromParcel(parcel: Parcel): VH {
                return VH(parcel)
            }

            override fun newArray(size: Int): Array<VH?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Null parts are skipped but empty strings are kept. With firstName "Ana", surname1 null and
     * surname2 "Ruiz", the result is "Ana Ruiz", while an empty surname1 would give a double
     * space. If all three parts are null, the result is an empty string.
     */
    val name: String
        get() = listOfNotNull(firstName, surname1, surname2).joinToString(" ")
}
