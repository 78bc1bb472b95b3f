/*
 * Maps a record of the "files" server class onto FileInterface, reading and writing each field
 * through ParseObject keys named in the companion. Optional fields set to null are removed from
 * the object rather than stored. Display URLs are derived from the mime type and the thumbnail.
 * Origins are kept as a unique list of strings built from another object's class name and
 * objectId.
 */
package model

import android.net.Uri
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import enums.ArchiveState
import enums.MimeType
import java.util.Collections
import util.JsonSerializationParseVariable

@ParseClassName("files")
class FileParseClass : ParseObject(), FileInterface {
	// Metadata is stored on the server as a JSON string.
	override var metadata: FileMetadata? by JsonSerializationParseVariable(META_DATA, FileMetadata.serializer())

	/**
	 * Throws if the record has no file, so the file must be set before uri or image is read.
	 */
	var file: ParseFile
		set(value) {
			put(FILE, value)
		}
		get() = getParseFile(FILE)!!

	override val uri: Uri
		get() = Uri.parse(file.url)

	override var name: String?
		set(value) {
			if (value == null) remove(NAME)
			else put(NAME, value)
		}
		get() = getString(NAME)

	var mimeTypeString: String
		set(value) {
			put(MIME_TYPE, value)
		}
		get() = getString(MIME_TYPE)!!

	override val mimeType: MimeType
		get() = MimeType.getMimeType(mimeTypeString)

	var thumbnail: ParseFile?
		set(value) {
			if (value == null) remove(THUMBNAIL)
			else put(THUMBNAIL, value)
		}
		get() = getParseFile(THUMBNAIL)

	override val thumbImage: String?
		get() {
			// Uses the thumbnail URL when there is one. Images with no thumbnail URL fall back to
			// the file's own URL, and other types give null.
			val temp = thumbnail
			return if (temp != null) {
				temp.url ?: if (mimeType is Image) file.url else null
			} else if (mimeType is Image) {
				file.url
			} else {
				null
			}
		}

	override val image: String?
		get() = when (mimeType) {
			is Image -> file.url
			else -> thumbImage
		}

	override var uploader: UserRole
		set(value) {
			put(UPLOADER, value)
		}
		get() = getParseObject(UPLOADER) as UserRole

	override var school: SchoolSubClass
		set(value) {
			put(SCHOOL_POINTER, value)
		}
		get() = getParseObject(SCHOOL_POINTER) as SchoolSubClass

	val isArchived: Boolean
		get() = archiveState != ArchiveState.ACTIVE

	var archiveState: ArchiveState
		get() = ArchiveState.getType(getInt(ARCHIVE_STATE))
		set(value) {
			when (value.value) {
				// The value 0 is stored by deleting the key, so only nonzero states occupy a field
				// on the object.
				0 -> remove(ARCHIVE_STATE)
				else -> put(ARCHIVE_STATE, value.value)
			}
		}

	fun addOrigin(value: ParseObject) {
		// The objectId must exist because it forms part of the stored origin string. addUnique
		// keeps a second add of the same object from creating a duplicate.
		require(value.objectId != null) { "ParseObject added must have objectId, save before adding to origins array" }
		addUnique(ORIGINS, generateUniqueId(value))
	}

	fun removeOrigin(value: ParseObject) {
		require(value.objectId != null) { "ParseObject removed must have objectId, save before adding to origins array" }
		removeAll(ORIGINS, Collections.singleton(generateUniqueId(value)))
	}

	companion object {
		const val CLASS_NAME = "files"
		const val FILE = "file"
		const val META_DATA = "metadata"
		const val MIME_TYPE = "mime_type"
		const val NAME = "name"
		const val THUMBNAIL = "thumbnail"
		const val UPLOADER = "uploader"
		const val SCHOOL_POINTER = "school_pointer"
		const val ARCHIVE_STATE = "archive_state"
		const val ORIGINS = "origins"

		private const val ORIGINS_SEPARATOR = ':'

		// Origin entries have the form "<className>:<objectId>"
		private fun generateUniqueId(value: ParseObject) = "${value.className}$ORIGINS_SEPARATOR${value.objectId}"
	}
}
