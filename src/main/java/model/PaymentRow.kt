/*
 * Holds one payment of an invoice, maps it to JSON through the Gson names, and carries it in a
 * Parcel. The nullable method code goes behind a presence marker, and the amount goes as a
 * Serializable.
 */
package model

import admin.admin.invoice_tracking.InvoicePaymentMethod
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Represents a single row of an invoice's payments list.
 */
data class PaymentRow (

    @SerializedName("paymentMethod")
    var paymentMethod: Int? = null,

    @SerializedName("amount")
    var amount: BigDecimal? = null

): Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A method of 3 is written as 1 then 3, while a null method is written as a single 0 with
        // no value after it.
        if (paymentMethod == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(paymentMethod!!)
        }
        // A null amount is also accepted here, which is why the read casts to a nullable
        // BigDecimal.
        parcel.writeSerializable(amount)
    }

    companion object CREATOR : Parcelable.Creator<PaymentRow> {

        override fun createFromParcel(parcel: Parcel): PaymentRow {
            return PaymentRow (
                paymentMethod = if (parcel.readInt() == 0) null else parcel.readInt(),
                amount = parcel.readSerializable() as java.math.BigDecimal?
            )
        }

        override fun newArray(size: Int): Array<PaymentRow?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Returns the int value of this payment method as an enumerated type.
     */
    fun getInvoicePaymentMethod(): InvoicePaymentMethod {

        // The stored int, which may be null, is passed unchanged to InvoicePaymentMethod.getType.
        return InvoicePaymentMethod.getType(paymentMethod)

    }

}
