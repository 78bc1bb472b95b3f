/*
 * Pairs a read-state record with its user's roles so it can travel through Android parcels. Most
 * fields default to values read from the wrapped record at construction, while objectVersion reads
 * and writes straight through to that record. writeToParcel and Creator.createFromParcel must
 * handle the fields in the same order, with the same null markers. CREATOR is the static entry
 * point Android uses to rebuild instances.
 */
package model

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import object_version.ObjectVersioning

/**
 * Default arguments are evaluated once, when the wrapper is built, so later changes to origin do
 * not show in these fields.
 */
data class NotesReadStateWrapper(val origin: NotesReadState,
                                 val id: String = origin.objectId,
                                 val note: Notes = origin.note,
                                 val readRevision: Int? = origin.readRevision,
                                 val previousReadRevision: Int? = origin.previousReadRevision,
                                 val school: SchoolSubClass? = origin.school,
                                 val schoolName: String = origin.schoolName,
                                 val user: User = origin.user,
                                 val userRoles: List<UserRole>,
                                 val createdAt: Date? = origin.createdAt,
                                 val updatedAt: Date? = origin.updatedAt): Parcelable, ObjectVersioning {
    /**
     * Unlike the other fields, this is not a copy, so setting it changes the wrapped record.
     */
    override var objectVersion: Int
        get() = origin.objectVersion
        set(value) {
            origin.objectVersion = value
        }

    override fun hasValidVersion(): Boolean = origin.hasValidVersion()

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read, in the same position, in createFromParcel, so
     * reordering one side without the other corrupts every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(origin, flags)
        out.writeString(id)
        out.writeParcelable(note, flags)
        // A leading 0/1 marks whether the nullable revision follows
        if (readRevision == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(readRevision)
        }
        if (previousReadRevision == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(previousReadRevision)
        }
        out.writeParcelable(school, flags)
        out.writeString(schoolName)
        out.writeParcelable(user, flags)
        // The count goes first so the reader knows how many role entries follow before the dates.
        out.writeInt(userRoles.size)
        userRoles.forEach { out.writeParcelable(it, flags)}
        out.writeSerializable(createdAt)
        out.writeSerializable(updatedAt)
    }

    class Creator : Parcelable.Creator<NotesReadStateWrapper> {
        override fun createFromParcel(parcel: Parcel): NotesReadStateWrapper {
            val origin = parcel.readParcelable<NotesReadState>(NotesReadStateWrapper::class.java.classLoader)
            val id = parcel.readString()
            val notes = parcel.readParcelable<Notes>(NotesReadStateWrapper::class.java.classLoader)
            // For example, the pair 1, 7 gives 7, while a single 0 gives null and leaves the next
            // value unread.
            val readRevision = parcel.let{ val int = it.readInt(); if (int == 0) null else it.readInt() }
            val previousReadRevision = parcel.let{ val int = it.readInt(); if (int == 0) null else it.readInt() }
            val school = parcel.readParcelable<SchoolSubClass>(NotesReadStateWrapper::class.java.classLoader)
            val schoolName = parcel.readString()
            val user = parcel.readParcelable<User>(NotesReadStateWrapper::class.java.classLoader)
            val userRolesSize = parcel.readInt()
            val userRoles = mutableListOf<UserRole>()
            for (i in 0 until userRolesSize) {
                // A role that reads back as null is dropped, so the list can be shorter than the
                // count that was written.
                parcel.readParcelable<UserRole>(NotesReadStateWrapper::class.java.classLoader)?.let{
                    userRoles.add(it)
                }
            }
            // Dates go through Java serialization, and a null written by writeSerializable reads
            // back as null.
            val createdAt = parcel.readSerializable() as Date?
            val updatedAt = parcel.readSerializable() as Date?
            return NotesReadStateWrapper(origin!!,
                                         id!!,
                                         notes!!,
                                         readRevision,
                                         previousReadRevision,
                                         school,
                                         schoolName!!,
                                         user!!,
                                         userRoles,
                                         createdAt,
                                         updatedAt)
        }

        override fun newArray(size: Int): Array<NotesReadStateWrapper?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<NotesReadStateWrapper> = Creator()
    }
}
