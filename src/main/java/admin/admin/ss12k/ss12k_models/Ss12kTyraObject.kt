/*
 * Bundles a placement with its optional person, guardians, group and matching department and kid
 * records, and lets the whole bundle cross an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel handle the fields in the same fixed order. The guardian list is sent as
 * a presence flag, a count, then each guardian inline. Two helpers map the guardians through a
 * resolver and build the person's initials.
 */
package admin.admin.ss12k.ss12k_models

import android.os.Parcel
import android.os.Parcelable
import model.DepartmentSubClass
import model.KidSubClassKotlin

data class Ss12kTyraObject(
    val ss12kPlacement: Ss12kPlacement,
    val placementId: String? = ss12kPlacement.objectId,
    val ss12kPerson: Ss12kPerson? = null,
    var guardians: List<Guardian>? = null,
    val group: Ss12kGroup? = null,
    val tyraDepartmentSubClass: DepartmentSubClass? = null,
    val tyraKid: KidSubClassKotlin? = null,
): Parcelable
{

    companion object {
        const val TAG = "Ss12kTyraObject.TAG"

        @JvmField
        val CREATOR = object : Parcelable.Creator<Ss12kTyraObject> {
            override fun createFromParcel(parcel: Parcel): Ss12kTyraObject {
                return Ss12kTyraObject(
                    parcel.readParcelable(Ss12kTyraObject::class.java.classLoader)!!,
                    parcel.readString(),
                    parcel.readParcelable(Ss12kTyraObject::class.java.classLoader),
                    if (parcel.readInt() == 0) null else ArrayList<Guardian>().apply {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            add(Guardian.CREATOR.createFromParcel(parcel))
                        }
                    },
                    parcel.readParcelable(Ss12kTyraObject::class.java.classLoader),
                    parcel.readParcelable(Ss12kTyraObject::class.java.classLoader),
                    parcel.readParcelable(Ss12kTyraObject::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Ss12kTyraObject?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ss12kPlacement, flags)
        parcel.writeString(placementId)
        parcel.writeParcelable(ss12kPerson, flags)
        // Writes must follow the same order as createFromParcel reads them, or every later field
        // is read from the wrong position.
        if (guardians == null) { parcel.writeInt(0) } else {
            parcel.writeInt(1)
            guardians?.let {
                parcel.writeInt(it.size)
                it.forEach { guardian: Guardian -> guardian.writeToParcel(parcel, flags) }
            }
        }
        parcel.writeParcelable(group, flags)
        parcel.writeParcelable(tyraDepartmentSubClass, flags)
        parcel.writeParcelable(tyraKid, flags)
    }

    fun returnGuardiansFromResponsibles(resolver: (responsibleId: String) -> Ss12kPerson): List<Guardian> {
        val mutableList = mutableListOf<Guardian>()
        // A null guardian list gives an empty result; each guardian is replaced by its
        // makeUpParseLink result using the same resolver.
        guardians.orEmpty().forEach { mutableList.add(it.makeUpParseLink(resolver)) }
        return mutableList.toList()
    }

    fun returnInitials(): String {
        // Each side is the uppercased first letter, or empty when the name or person is null.
        // Given name "anna" and family name "berg" give "A B", while only "berg" gives " B".
        val firstName = ss12kPerson?.givenName?.let { it.first().toString().uppercase() } ?: ""
        val lastName = ss12kPerson?.familyName?.let { it.first().toString().uppercase() }?.uppercase() ?: ""
        return "$firstName $lastName"
    }

}
