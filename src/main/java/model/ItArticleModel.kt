/*
 * Holds an invoice article's editable fields, each defaulting from an optional parent ItArticle,
 * and passes them between Android components as a Parcelable. getAndSetParent writes the fields
 * back onto the parent and stamps school and modification data from the current user role. The
 * parcel writer and reader must keep the same field order.
 */
package model

import admin.admin.invoice_tracking.InvoiceArticleCategory
import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject
import java.math.BigDecimal
import java.util.Date
import user_role.RealmController

data class ItArticleModel(
        var parent: ItArticle? = null,
        var category: InvoiceArticleCategory? = parent?.category,
        var name: String? = parent?.name,
        var price: BigDecimal? = parent?.price,
        var order: Int? = parent?.order,
        var iva: BigDecimal? = parent?.iva

) : Parcelable {

    fun getAndSetParent(): ItArticle {


        // Creates a new ItArticle when none exists and stores it in parent, so later calls update
        // that same object.
        parent = (parent ?: ParseObject.create(ItArticle::class.java))!!
        parent?.also {
            it.category = InvoiceArticleCategory.getType(category?.value)
            it.name = name
            it.price = price
            // Needs RealmController.mCurrentUserRole to be set, or this throws.
            it.school = RealmController.mCurrentUserRole!!.school
            it.schoolPointer = RealmController.mCurrentUserRole!!.schoolSubClass
            it.lastModifiedDate = Date()
            it.lastModifiedUser = RealmController.mCurrentUserRole!!.user
            it.order = order
            it.iva = iva

        }
        return parent!!
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(parent, flags)
        out.run {
            // An int flag comes before each nullable field without its own null marker: 0 means
            // null, and 1 is followed by the value. The category is stored by enum name.
            if (category == null) writeInt(0) else {
                writeInt(1)
                writeString(category!!.name)
            }
            writeString(name)
            // Price and iva go through writeSerializable, which stores a null without a flag.
            writeSerializable(price)
            if (order == null) writeInt(0) else {
                writeInt(1)
                writeInt(order!!)
            }
            writeSerializable(iva)

        }
    }

    companion object CREATOR : Parcelable.Creator<ItArticleModel> {
        override fun createFromParcel(parcel: Parcel): ItArticleModel {
            // Reads must follow the write order exactly. For example, a null order reads flag 0
            // and does not read a second int.
            return ItArticleModel(
                    parcel.readParcelable(ItArticleModel::class.java.classLoader),
                    if (parcel.readInt() == 0) null else InvoiceArticleCategory.valueOf(parcel.readString()),
                    parcel.readString(),
                    parcel.readSerializable() as BigDecimal?,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readSerializable() as BigDecimal?
            )
        }

        override fun newArray(size: Int): Array<ItArticleModel?> {
            return arrayOfNulls(size)
        }
    }

}
