/*
 * Parcelable MimeType for PDF that is also an EventMimeTypes and keeps the original string.
 */
package enums

import kotlinx.parcelize.Parcelize

@Parcelize
data class PDF(override val mimeType: String) : MimeType, EventMimeTypes
