/*
 * Pairs each media kind with a wildcard MIME type and a file suffix.
 */
package documentation.models

import java.io.Serializable

enum class MediaFormat(val mimeType: String, val suffix: String):
    Serializable {
    Video("video/*", ".mp4"),
    Image("image/*",".jpg"),
    Audio("audio/*", ".mp4"),
}
