/*
 * Maps the Parse class "images" to one media record that may hold an image, a video file or an
 * audio file. Typed properties read and write its columns, with duration stored as whole seconds
 * and resolution split across width and height. The kind of media is decided from the is_video
 * flag first and then from whether an audio file is present. The file property picks video, then
 * audio, then image. setUploader records both the user's and the role's object ids, each under two
 * columns.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import documentation.models.MediaFormat
import documentation.models.Resolution
import java.time.Duration
import util.set
import util.withKey

@ParseClassName(Media.CLASS_NAME)
class Media : ParseObject(), IMedia {
    override val id: String
        get() = objectId

    override var school by withKey<SchoolSubClass>(SCHOOL)
    override var schoolName by withKey<String>(SCHOOL_NAME)
    override var shared by withKey<Boolean>(SHARED)

    var image by withKey<ParseFile>(IMAGE)

    var videoFile by withKey<ParseFile>(VIDEO_FILE)
    var videoSize by withKey<Long>(VIDEO_SIZE)

    var audioFile by withKey<ParseFile>(AUDIO_FILE)

    /**
     * Reads false when the key isn't loaded, instead of calling getBoolean on data that isn't
     * there.
     */
    var isVideo: Boolean
        get() = if (isDataAvailable(IS_VIDEO)) getBoolean(IS_VIDEO) else false
        set(value) = put(IS_VIDEO, value)

    val isAudio: Boolean
        get() = audioFile != null

    /**
     * The setter keeps only whole seconds, so 90.7 s is stored and read back as 90 s.
     */
    override var duration: Duration
        get() {
            val seconds = getLong(VIDEO_DURATION)
            return Duration.ofSeconds(seconds)
        }
        set(value) = put(VIDEO_DURATION, value.seconds)

    override var resolution: Resolution
        get() = Resolution(getInt(WIDTH), getInt(HEIGHT))
        set(value) {
            put(WIDTH, value.width)
            put(HEIGHT, value.height)
        }

    override val size: Long?
        get() = videoSize

    /**
     * Throws a NullPointerException when none of the three files is set.
     */
    override val file: ParseFile
        get() = videoFile ?: audioFile ?: image!!

    override val type: MediaFormat
        get() = when {
            isVideo -> MediaFormat.Video
            isAudio -> MediaFormat.Audio
            else -> MediaFormat.Image
        }

    fun setUploader(role: UserRole) {
        set(UPLOADER_OBJECT_ID, role.user.objectId)
        set(USER_UPLOADER_ID, role.user.objectId)
        set(UPLOADED_BY_OBJECT_ID, role.objectId)
        set(UPLOADER_ID, role.objectId)
    }

    companion object {
        const val CLASS_NAME = "images"
        const val SCHOOL = "school_pointer"
        const val SCHOOL_NAME = "school"
        const val SHARED = "shared"
        const val IMAGE = "image"
        const val IS_VIDEO = "is_video"
        const val VIDEO_FILE = "video_file"
        const val VIDEO_SIZE = "video_size"
        const val AUDIO_FILE = "audio_file"
        const val HEIGHT = "height"
        const val WIDTH = "width"
        const val VIDEO_DURATION = "video_duration"
        const val UPLOADED_BY_OBJECT_ID = "uploaded_by_object_id"
        const val UPLOADER_OBJECT_ID = "uploader_object_id"
        const val UPLOADER_ID = "uploader_id"
        const val UPLOADER = "uploader"
        const val USER_UPLOADER_ID = "user_uploader_id"
    }
}
