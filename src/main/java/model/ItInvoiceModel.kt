/*
 * Holds an editable copy of an invoice's fields, seeded from an optional ItInvoice parent, and
 * passes it between Android components as a Parcelable. getAndSetParent writes the copied fields
 * back onto the parent, or onto a newly created Parse object when there is none. It stamps the
 * object with the current user role's user and school, recomputes the payment status and fills in
 * a missing invoice number. It then keeps that object as the new parent. writeToParcel and the
 * private Parcel constructor must handle the fields in the same order, with a 0/1 flag before each
 * nullable enum, Int or list.
 */
package model

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import admin.admin.invoice_tracking.InvoiceStatus
import admin.admin.invoice_tracking.InvoiceVisibility
import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Calendar
import java.util.Date
import user_role.RealmController
import util.isStringTempUUDI

/**
 * Defaults read from parent, so passing only a parent copies its values. The row lists are copied
 * into new mutable lists, so adding or removing rows here leaves the parent's lists alone until
 * getAndSetParent assigns them back.
 */
data class ItInvoiceModel(
    var parent: ItInvoice? = null,

    var recipient: ItRecipient? = parent?.itRecipient,

    var itRecipientVh: InvoiceRecipientSetting? = parent?.itRecipientVh,
    var invoiceNr: String? = parent?.invoiceNr,
    var forDate: Date? = parent?.forDate,
    var dueDate: Date? = parent?.dueDate,
    var status: InvoiceStatus? = parent?.status,
    var visibility: InvoiceVisibility? = parent?.visibility,
    var hasBeca: Int? = parent?.hasBeca,

    var invoiceRows: MutableList<InvoiceRow>? = parent?.invoiceRows?.toMutableList(),
    var paymentRows: MutableList<PaymentRow>? = parent?.paymentRows?.toMutableList(),

    var objectVersion: Int = parent?.objectVersion ?: 0
): Parcelable {

    /**
     * RealmController.mCurrentUserRole must be set, or the !! calls throw. The status defaulted
     * below is always overwritten by the paid-amount check further down.
     */
    fun getAndSetParent(newInvoiceNumber: String? = null): ItInvoice {
        val it = this.parent ?: ParseObject.create<ItInvoice>(ItInvoice::class.java)
        it.lastModifiedUser = RealmController.mCurrentUserRole!!.user
        it.school = RealmController.mCurrentUserRole!!.school
        it.schoolPointer = RealmController.mCurrentUserRole!!.schoolPointer
        it.lastModifiedDate = Date()

        it.invoiceRows = invoiceRows
        it.dueDate = dueDate
        it.forDate = forDate
        it.itRecipient = recipient
        it.status = status?: InvoiceStatus.Unpaid
        it.visibility = visibility?: InvoiceVisibility.Admins
        it.itRecipientVh = itRecipientVh?: InvoiceRecipientSetting.VH1
        it.hasBeca = hasBeca

        it.objectVersion = objectVersion

        // tKidId is only set for AdminsParents visibility. With any other visibility, a tKidId
        // already on the parent is left unchanged.
        if (visibility == InvoiceVisibility.AdminsParents) {
            recipient?.let {r ->
                r.kid?.let {k ->
                    it.tKidId = k.objectId
                }
            }
        }

        it.paymentRows = paymentRows

        // Both totals are read only after the invoice and payment rows have been assigned to the
        // object.
        val totalPaidAmount = it.totalPaidAmount
        val totalAmount = it.totalAmount

        // Paid is rounded up and total rounded down to cents before comparing. For example, paid
        // 99.991 becomes 100.00 and total 100.009 becomes 100.00, giving FullyPaid. A zero total
        // with nothing paid is also FullyPaid, since 0.00 >= 0.00.
        it.status = if (totalPaidAmount.setScale(2, RoundingMode.CEILING) >= totalAmount.setScale(2, RoundingMode.FLOOR)) {
            InvoiceStatus.FullyPaid
        } else if (totalPaidAmount > BigDecimal.ZERO) {
            InvoiceStatus.PartiallyPaid
        } else {
            InvoiceStatus.Unpaid
        }


        // The timestamp parts come from the device's default time zone at the moment of the call.
        val cal = Calendar.getInstance()
        val year = cal.get(Calendar.YEAR)
        val month = String.format("%02d", cal.get(Calendar.MONTH) + 1)
        val day = String.format("%02d", cal.get(Calendar.DATE))
        val hour = String.format("%02d", cal.get(Calendar.HOUR_OF_DAY))
        val minute = String.format("%02d", cal.get(Calendar.MINUTE))

        // Temporary UUID-based DNIs are shortened to their last 8 characters
        val dni by lazy {
            // Because dni is lazy, recipient and its dni must be non-null only when a fallback
            // number is actually built.
            if (recipient!!.dni!!.isStringTempUUDI()) {
                recipient!!.dni!!.takeLast(8)
            } else {
                recipient!!.dni!!
            }
        }

        // A number is built only when none is passed and none exists: month (from 1), day, hour of
        // the day (0-23) and minute are two digits each, so distinct minutes give distinct strings.
        // itRecipientVh must be non-null on this path, since the defaulted value above is not used
        // here.
        it.invoiceNr = newInvoiceNumber?: invoiceNr?: dni+
                year +
                month +
                day +
                hour +
                minute +
                itRecipientVh!!.value



        // Storing the object as parent means a second call updates the same Parse object instead
        // of creating another one.
        this.parent = it

        return it
    }

    /**
     * Reads in exactly the order writeToParcel writes. Each 0 flag yields null, and each enum is
     * restored with valueOf, which throws if the stored name matches no constant.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readParcelable(ItInvoiceModel::class.java.classLoader),
        parcel.readParcelable(ItInvoiceModel::class.java.classLoader),
        if (parcel.readInt() == 0) null else InvoiceRecipientSetting.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readSerializable() as Date?,
        parcel.readSerializable() as Date?,
        if (parcel.readInt() == 0) null else InvoiceStatus.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else InvoiceVisibility.valueOf(parcel.readString()!!),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null
        else {
            // The row count comes first, then that many rows are read through the row type's
            // CREATOR.
            val size = parcel.readInt()
            val m = mutableListOf<InvoiceRow>()
            (0 until size).forEach { _ ->
                m.add(InvoiceRow.CREATOR.createFromParcel(parcel))
            }
            m.toMutableList()
        } ,
        if (parcel.readInt() == 0) null
        else {
            val size = parcel.readInt()
            val m = mutableListOf<PaymentRow>()
            (0 until size).forEach { _ ->
                m.add(PaymentRow.CREATOR.createFromParcel(parcel))
            }
            m.toMutableList()
        },
        parcel.readInt()

    )

    /**
     * Each nullable enum is written as a 1 flag followed by its name, and each null value as a
     * single 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(parent, flags)
        parcel.writeParcelable(recipient, flags)
        if (itRecipientVh == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(itRecipientVh!!.name)
        }

        parcel.writeString(invoiceNr)
        parcel.writeSerializable(forDate)
        parcel.writeSerializable(dueDate)
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(status!!.name)
        }
        if (visibility == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(visibility!!.name)
        }
        if (hasBeca == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(hasBeca!!)
        }

        if (invoiceRows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size is written before the rows so the reader knows how many rows to read back.
            parcel.writeInt(invoiceRows!!.size)
            invoiceRows!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (paymentRows == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(paymentRows!!.size)
            paymentRows!!.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

        // This is the last field written, so the constructor must also read it last.
        parcel.writeInt(objectVersion)
    }

    /**
     * Returns 0, so no special contents such as file descriptors are declared.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is how Android's Parcelable mechanism
         * finds it by name.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ItInvoiceModel> {
            override fun createFromParcel(parcel: Parcel): ItInvoiceModel {
                return ItInvoiceModel(parcel)
            }

            // Returns an array of nulls that the caller fills in.
            override fun newArray(size: Int): Array<ItInvoiceModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
