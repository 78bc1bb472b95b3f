/*
 * Maps one record of the Parse "file_job" class, which links a user and a school to an uploaded
 * file and tracks the job's progress. Status and type are stored as integers and turned into enums
 * by matching each constant's value, falling back to UNKNOWN when nothing matches. changeStatus
 * only writes the value locally, so the caller must save the object afterwards. Version checks go
 * through the ObjectVersioning interface and compare the stored objectVersion against
 * CLIENT_VERSION.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import enums.FileMimeType
import java.time.LocalDateTime
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning
import util.toLocalDateTime
import util.withKey
import util.withKeyNotNull

@ParseClassName(FileJob.CLASS_NAME)
class FileJob : ParseObject(), ObjectVersioning {

    companion object {

        const val CLASS_NAME = "file_job"

        /** see [user]/[User] */
        const val USER = "user"

        /** see [school]/[SchoolSubClass] */
        const val SCHOOL = "school_pointer"

        /** see [getStatus]/[STATUS] */
        const val STATUS = "status"

        /** see [getType]/[TYPE] */
        const val TYPE = "type"

        const val NAME = "name"

        /** see [file]/[ParseFile] */
        const val FILE = "file"

        /** see [mimeType]/[String] */
        @Suppress("KDocUnresolvedReference")
        const val MIME_TYPE = "mime_type"

        const val ARCHIVE_STATE = "archive_state"

        const val TIME_TO_LIVE = "ttl"

        /**
         * Because this is 0, hasValidVersion fails for any record whose objectVersion is 1 or
         * higher.
         */
        const val CLIENT_VERSION = 0
    }

    val user by withKeyNotNull<User>(USER)

    val school by withKeyNotNull<SchoolSubClass>(SCHOOL)

    val name by withKey<String>(NAME)

    val file by withKey<ParseFile>(FILE)

    val mimeType by withKey<String>(MIME_TYPE)

    /**
     * Returns [mimeType] as a [FileMimeType] object.
     * */
    val mimeTypeEnum get() = FileMimeType.getMimeType(mimeType ?: "")

    override var objectVersion: Int by ObjectVersionUtil.ObjectVersion()

    val archiveState get() = ArchiveState.getType(getInt(ARCHIVE_STATE))

    /**
     * UNKNOWN is a fallback used only when reading, with value -1; changeStatus never writes it.
     */
    enum class STATUS(val value: Int) {
        QUEUED(10),
        IN_PROGRESS(20),
        COMPLETE(30),
        OPENED(40),
        ERROR(90),
        UNKNOWN(-1)
    }

    /**
     * Cannot be null
     * */
    val status: STATUS get() {
        // A missing status key gives 0 from getInt, which matches no constant, so status reads as
        // UNKNOWN.
        val value = getInt(Companion.STATUS)
        return FileJob.STATUS.values().find { it.value == value } ?: FileJob.STATUS.UNKNOWN
    }

    /** Will NOT save changes made!
     * */
    fun changeStatus(status: STATUS) {
        if (status == FileJob.STATUS.UNKNOWN) return
        else put(Companion.STATUS, status.value)
    }

    enum class TYPE(val value: Int) {
        PORTFOLIO(10),
        BLOG(20),
        UNKNOWN(-1)
    }

    /**
     * Uses the same lookup as status: a stored 20 gives BLOG, while 0 or 15 gives UNKNOWN.
     */
    fun getType(): TYPE {
        val value = getInt(Companion.TYPE)
        return FileJob.TYPE.values().find { it.value == value } ?: FileJob.TYPE.UNKNOWN
    }

    val timeToLive: LocalDateTime get() {
        // The !! throws when no ttl date is stored, so this should only be read on records that
        // have one.
        return getDate(TIME_TO_LIVE)!!.toLocalDateTime()
    }

    override fun hasValidVersion(): Boolean {
        return objectVersion <= CLIENT_VERSION
    }

}
