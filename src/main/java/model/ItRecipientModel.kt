/*
 * Holds an editable copy of an ItRecipient Parse object's fields, seeded from the parent passed
 * in, and writes them back with getAndSetParent. Writing back also stamps the last modifying user,
 * school and date from RealmController's current user role. The model moves between Android
 * components as a Parcelable, so writeToParcel and Creator must handle fields in the same order,
 * with a 0/1 flag before each nullable value. toModel wraps a possibly null ItRecipient.
 */
package model

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import user_role.RealmController
import java.util.Date

/**
 * Each default reads from parent, which is declared first, so passing only a parent copies its
 * fields. recipientSetting and archiveState are rebuilt through getType from the parent's stored
 * value rather than copied directly.
 */
data class ItRecipientModel(
        var parent: ItRecipient? = null,
        var dni: String? = parent?.dni,
        var kid: KidSubClassKotlin? = parent?.kid,
        var kidFirstName: String? = parent?.kidFirstName,
        var kidSurname1: String? = parent?.kidSurname1,
        var kidSurname2: String? = parent?.kidSurname2,
        var kidImage: ParseFile? = parent?.kidImage,
        var vh1: VH? = parent?.vh1,
        var vh2: VH? = parent?.vh2,
        var beca: Int? = parent?.beca,
        var recipientSetting: InvoiceRecipientSetting? = InvoiceRecipientSetting.getType(parent?.recipientSetting?.value),
        var archiveState: ArchiveState = ArchiveState.getType(parent?.archiveState?.value),
        var invoices: List<ItInvoiceModel>? = null,
        var autogiro: InvoiceRecipientSetting? = parent?.autogiro
) : Parcelable {

    /**
     * Copies every field except invoices onto the parent, creating a new ItRecipient if none is
     * set, and stores a null recipientSetting as VH1. RealmController.mCurrentUserRole must be
     * non-null, or the !! calls throw NullPointerException.
     */
    fun getAndSetParent(): ItRecipient {
        val parent = parent ?: ParseObject.create(ItRecipient::class.java)
        parent.recipientSetting = recipientSetting ?: InvoiceRecipientSetting.VH1
        parent.kid = kid
        parent.kidFirstName = kidFirstName
        parent.kidSurname1 = kidSurname1
        parent.kidSurname2 = kidSurname2
        val jpegFile = kidImage
        // A new ParseFile named "image.jpg" is built from the image's data only when the model's
        // image is a different object from the parent's, so an unchanged image keeps the existing
        // file.
        if (jpegFile != null && jpegFile != parent.kidImage) {
            val file = ParseFile("image.jpg", jpegFile.data)
            parent.kidImage = file
        }
        parent.dni = dni
        parent.vh1 = vh1
        parent.vh2 = vh2
        parent.beca = beca
        parent.archiveState = archiveState
        parent.lastModifiedUser = RealmController.mCurrentUserRole!!.user
        parent.school = RealmController.mCurrentUserRole!!.school
        parent.schoolPointer = RealmController.mCurrentUserRole!!.schoolSubClass
        parent.lastModifiedDate = Date()
        parent.autogiro = autogiro
        // Keeping the parent means a second call updates the same object instead of creating
        // another one.
        this.parent = parent
        return parent
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable field is preceded by an int flag, 0 for null and 1 for present, and enums are
     * written by name. For example, two invoices are written as 1, 2, then each invoice in turn.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(parent, flags)
        writeString(dni)
        writeParcelable(kid, flags)
        writeString(kidFirstName)
        writeString(kidSurname1)
        writeString(kidSurname2)
        writeParcelable(kidImage, flags)
        if (vh1 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            vh1!!.writeToParcel(dest, flags)
        }
        if (vh2 == null) {
            writeInt(0)
        } else {
            writeInt(1)
            vh2!!.writeToParcel(dest, flags)
        }
        if (beca == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(beca!!)
        }
        if (recipientSetting == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(recipientSetting?.name)
        }
        writeString(archiveState.name)
        if (invoices == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(invoices!!.size)
            invoices!!.forEach { it.writeToParcel(dest, flags) }
        }
        if (autogiro == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeString(autogiro!!.name)
        }
    }

    class Creator : Parcelable.Creator<ItRecipientModel> {

        /**
         * Reads in exactly the order writeToParcel writes, matching constructor parameter order;
         * changing one side alone shifts every later field. Enum names are turned back into values
         * with valueOf.
         */
        override fun createFromParcel(source: Parcel): ItRecipientModel = ItRecipientModel(
                source.readParcelable<ItRecipient>(ItRecipientModel::class.java.classLoader),
                source.readString(),
                source.readParcelable<KidSubClassKotlin>(ItRecipientModel::class.java.classLoader),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readParcelable<ParseFile>(ItRecipientModel::class.java.classLoader),
                if (source.readInt() == 0) null else VH.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else VH.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else InvoiceRecipientSetting.valueOf(source.readString()!!),
                ArchiveState.valueOf(source.readString()!!),
                if (source.readInt() == 0) null else {
                    // Invoices are written as a count followed by each invoice
                    val size = source.readInt()
                    val list = ArrayList<ItInvoiceModel>(size)
                    for (i in 0 until size) {
                        list.add(ItInvoiceModel.CREATOR.createFromParcel(source))
                    }
                    list
                },
                if (source.readInt() == 0) null else InvoiceRecipientSetting.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int) = Array<ItRecipientModel?>(size) { null }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItRecipientModel> = Creator()
    }
}

/**
 * With a null receiver every field is null except recipientSetting and archiveState, which come
 * from getType(null).
 */
fun ItRecipient?.toModel(): ItRecipientModel {
    return ItRecipientModel(this)
}
