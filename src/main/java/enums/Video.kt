/*
 * Parcelable MimeType for video; it is not an EventMimeTypes, so asEventMimeTypes turns it into
 * Unknown.
 */
package enums

import kotlinx.parcelize.Parcelize

@Parcelize
data class Video(override val mimeType: String) : MimeType
