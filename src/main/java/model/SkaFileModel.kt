/*
 * Provides an editable, parcelable model of a SkaFile and turns it back into Parse objects;
 * JvmName sets the Java class name for the top-level function. A model either wraps an existing
 * SkaFile, taking its name, size, url and thumbnail as defaults, or holds new bytes in srcArr.
 * setParent writes a model into a SkaFile, getAndSetFilesToSave does this for a list, and
 * filesHaveChanges flags models that have no SkaFile behind them.
 */
@file:JvmName("SkaFileKt")

package model

import java.util.ArrayList
import android.net.Uri
import android.os.Parcelable
import com.parse.ParseFile
import com.parse.ParseObject
import kotlinx.parcelize.Parcelize
import user_role.RealmController

fun List<SkaFile>?.toSkaFileModels(copy: Boolean = false): ArrayList<SkaFileModel>? {
    return this?.map {
        SkaFileModel(it).apply {
            // Reads the stored bytes through ParseFile.data, then drops parent, so the next
            // setParent creates a new SkaFile carrying the same bytes.
            if (copy) {this.srcArr = this.parent?.file?.data; this.parent = null}
        }
    } as? ArrayList<SkaFileModel>
}

@Parcelize
data class SkaFileModel(
    var parent: SkaFile? = null,
    var srcArr: ByteArray? = null,
    var name: String? = parent?.name,
    val width: Int = parent?.width ?: 0,
    val height: Int = parent?.height ?: 0,
    val url: String? = parent?.url,
    val pdfThumbNail: ParseFile? = parent?.pdfThumbNail,
    val uri: Uri? = null,
    val rotation: Float = 0F,
) : Parcelable {
    companion object {
        /**
         * mapNotNull drops models that still lack a parent after setParent, such as a new model
         * without bytes.
         */
        fun getAndSetFilesToSave(image: Boolean, files: List<SkaFileModel>?): ArrayList<SkaFile>? {
            return files?.mapNotNull {
                it.setParent(image)
                it.parent
            } as? ArrayList<SkaFile>

        }

        fun filesHaveChanges(files: List<SkaFileModel>?): Boolean {
            // A model without a parent counts as new, and a null list counts as unchanged.
            return files?.any { it.parent == null } ?: false
        }
    }

    // Creates or updates the backing SkaFile; the parent is only stored when there is data to upload.
    fun setParent(image: Boolean) {
        val parent = parent ?: ParseObject.create(SkaFile::class.java)
        // The name is written only when it differs, so an unchanged parent is left untouched.
        if (parent?.name != name) parent.name = name
        srcArr?.let { byteArray ->
            parent.setFile(image, byteArray)
            parent.width = width
            parent.height = height
            parent.pdfThumbNail = pdfThumbNail
            parent.school = RealmController.mCurrentUserRole?.school
            parent.schoolPointer = RealmController.mCurrentUserRole?.schoolSubClass
            // An existing uploader id is kept when the bytes are replaced.
            if (parent.userUploaderId == null) {
                parent.userUploaderId = RealmController.mCurrentUserRole?.user?.objectId
            }
            this.parent = parent
        }
    }
}
