/*
 * Narrows a MimeType to EventMimeTypes; all types except Image, PDF and Audio become Unknown.
 */
@file:JvmName("MimeTypeKt")

package enums

fun MimeType.asEventMimeTypes(): EventMimeTypes = when (this) {
    is Image -> this
    is PDF -> this
    is Audio -> this
    else -> Unknown(mimeType)
}
