/*
 * Maps a Parse object of class ska_files, which holds one uploaded image or PDF with its size,
 * owning school, uploader and an optional PDF thumbnail. The data sits under the image column or
 * the pdf column, and url and file both prefer image. Setters remove their column when given null,
 * and width and height remove theirs when given zero.
 */
package model

import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import object_version.ObjectVersionUtil
import object_version.ObjectVersioning

@ParseClassName ("ska_files")
class SkaFile : ParseObject (), ObjectVersioning {
    override var objectVersion by ObjectVersionUtil.ObjectVersion()
    override fun hasValidVersion(): Boolean = objectVersion <= CLIENT_VERSION

    var name: String?
        get() = getString("name")
        set(name) { if (name == null) remove("name") else put("name", name)}

    var width: Int
        get() = getInt("width")
        set(width) { (if (width != 0) width else null).let {if (it == null) remove("width") else put("width", it)} }

    var height: Int
        get() = getInt("height")
        set(height) { (if (height != 0) height else null).let {if (it == null) remove("height") else put("height", it)} }

    var school: String?
        get() = getString("school")
        set(s) { if (s == null) remove("school") else put("school", s)}

    var schoolPointer: SchoolSubClass?
        get() = getParseObject("school_pointer") as? SchoolSubClass
        set(s) { if (s == null) remove("school_pointer") else put("school_pointer", s)}

    var userUploaderId: String?
        get() = getString("user_uploader_id")
        set(id) { if (id == null) remove("user_uploader_id") else put("user_uploader_id", id)}

    // A missing column on both keys gives a null url.
    val url get() = getParseFile("image")?.url ?: getParseFile("pdf")?.url

    var pdfThumbNail: ParseFile?
        get() = getParseFile("pdf_thumbnail")
        set(f) = if (f == null) remove("pdf_thumbnail") else put("pdf_thumbnail", f)

    // The file is named image.jpg or document.pdf by kind, and the chosen column decides how url
    // and file find it.
    fun setFile (image: Boolean, srcArr: ByteArray) = put(if (image) "image" else "pdf", ParseFile(if (image) "image.jpg" else "document.pdf", srcArr))
    val file: ParseFile?
        get() {
            // we are lacking on veryfing the image actually exists first
            return getParseFile("image") ?: getParseFile("pdf")
        }

    companion object { const val CLIENT_VERSION = 0 }
}
