/*
 * Parcelable fallback MimeType and EventMimeTypes for strings that no other category matches.
 */
package enums

import kotlinx.parcelize.Parcelize

@Parcelize
data class Unknown(override val mimeType: String) : MimeType, EventMimeTypes
