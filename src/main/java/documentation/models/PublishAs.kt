/*
 * Models who a post is published as and converts that choice to and from a stored string tag. Self
 * has a null tag, School and Anonymous have fixed strings, and Department puts its id behind a
 * "dep:" prefix. The two from overloads rebuild a case from flags or from a stored tag. Each case
 * supplies its own Parcelable CREATOR.
 */
package documentation.models

import android.os.Parcel
import android.os.Parcelable
import com.parse.ParseObject
import model.DepartmentSubClass
import java.io.Serializable

sealed class PublishAs(val value: String?) : Parcelable, Serializable {
    companion object {
        const val PUBLISH_AS_KEY = "publish_as"
        const val SCHOOL = "school"
        const val ANONYMOUS = "anonymous"
        const val DEPARTMENT_PREFIX = "dep:"

        /**
         * Flags are checked in order, so asSchool wins over asAnonymous, and both win over a
         * department id. With no flags and a null department the result is Self.
         */
        fun from(
            asDepartment: String? = null,
            asSchool: Boolean = false,
            asAnonymous: Boolean = false,
        ): PublishAs =
            when {
                asSchool -> School
                asAnonymous -> Anonymous
                asDepartment != null -> Department(asDepartment)
                else -> Self
            }

        /**
         * Inverse of value: null gives Self and "dep:42" gives Department("42"). Any other
         * unrecognized non-null tag falls back to Anonymous.
         */
        fun from(value: String?): PublishAs =
            when {
                value == null -> Self
                value == School.value -> School
                value == Anonymous.value -> Anonymous
                value.startsWith(DEPARTMENT_PREFIX) -> Department.fromTag(value)
                else -> Anonymous
            }
    }

    /**
     * The tag is the prefix plus the id, so Department("42").value is "dep:42".
     */
    data class Department(val departmentId: String) : PublishAs("$DEPARTMENT_PREFIX$departmentId") {
        companion object {
            fun fromTag(value: String): Department =
                Department(value.removePrefix(DEPARTMENT_PREFIX))

            @JvmField
            val CREATOR: Parcelable.Creator<Department> = object : Parcelable.Creator<Department> {
                override fun createFromParcel(parcel: Parcel): Department {
                    // Reads the single string written by writeToParcel; a null string throws here.
                    return Department(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<Department?> {
                    return arrayOfNulls(size)
                }
            }

        }


        /**
         * Builds a fresh reference to the department object from its id on every read, without
         * loading its data.
         */
        val departmentSubClass: DepartmentSubClass
            get() = ParseObject.createWithoutData(DepartmentSubClass::class.java, departmentId)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(departmentId)
        }
    }

    @Deprecated(message = "User School instead")
    object Anonymous : PublishAs("anonymous"), Parcelable.Creator<Anonymous> {
        override fun describeContents(): Int = 0

        /**
         * Only object identity matters, so a placeholder int is written. createFromParcel reads
         * and discards it to keep the parcel position aligned.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun createFromParcel(parcel: Parcel): Anonymous {
            parcel.readInt()
            return Anonymous
        }

        override fun newArray(size: Int): Array<Anonymous?> = arrayOfNulls(size)

        @JvmField
        val CREATOR: Parcelable.Creator<Anonymous> = this
    }

    object School : PublishAs("school"), Parcelable.Creator<School> {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun createFromParcel(parcel: Parcel): School {
            parcel.readInt()
            return School
        }

        override fun newArray(size: Int): Array<School?> = arrayOfNulls(size)

        @JvmField
        val CREATOR: Parcelable.Creator<School> = this
    }

    /**
     * Self's null value means a record with no stored tag maps back to Self.
     */
    object Self : PublishAs(null), Parcelable.Creator<Self> {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun createFromParcel(parcel: Parcel): Self {
            parcel.readInt()
            return Self
        }

        override fun newArray(size: Int): Array<Self?> = arrayOfNulls(size)

        @JvmField
        val CREATOR: Parcelable.Creator<Self> = this
    }
}
