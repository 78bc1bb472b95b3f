/*
 * Models an invoice line whose nullable fields map to JSON keys via Gson and whose BigDecimal
 * totals are derived on each read rather than stored. totalPrice scales price by quantity and
 * percentage, totalUnitPrice scales the reversePercentage-with-iva price the same way, and their
 * difference is totalIVAPrice. writeToParcel and Creator must keep one field order.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import util.reversePercentage

data
class InvoiceRow(

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("price")
    var price: BigDecimal? = null,

    @SerializedName("quantity")
    var quantity: BigDecimal? = null,

    @SerializedName("percentage")
    var percentage: BigDecimal? = null,

    @SerializedName("category")
    var category: Int? = null,

    @SerializedName("iva")
    var iva: BigDecimal? = null,

) : Parcelable {

    val totalMultiplier: BigDecimal
        get() {
            val quantity = quantity ?: BigDecimal.ZERO
            // A missing percentage counts as one and leaves totals unscaled, while a missing
            // quantity makes every total zero; quantity 2 with percentage null gives a multiplier
            // of 2.
            val percentage = percentage ?: BigDecimal.ONE
            return quantity * percentage
        }

    val unitPrice: BigDecimal
        get() {
            return price
                ?.reversePercentage(iva)
                ?: BigDecimal.ZERO
        }

    val totalUnitPrice: BigDecimal
        get() = unitPrice * totalMultiplier

    val totalIVAPrice: BigDecimal
        get() = totalPrice - totalUnitPrice

    val totalPrice: BigDecimal
        get() {
            val price = price ?: BigDecimal.ZERO
            return price * totalMultiplier
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeSerializable(price)
        out.writeSerializable(quantity)
        out.writeSerializable(percentage)
        // Presence flag first, then the value when category is set
        val category = category
        if (category == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(category)
        }
        out.writeSerializable(iva)
    }

    class Creator : Parcelable.Creator<InvoiceRow> {
        override fun createFromParcel(parcel: Parcel): InvoiceRow {
            // Reads fields in exactly the order they were written; arguments evaluate left to
            // right, so the category presence flag is consumed before its value.
            return InvoiceRow(
                parcel.readString(),
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                parcel.readSerializable() as BigDecimal?,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readSerializable() as BigDecimal?
            )
        }

        override fun newArray(size: Int): Array<InvoiceRow?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android runtime looks up by name
         * when rebuilding an InvoiceRow from a Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceRow> = Creator()
    }
}
