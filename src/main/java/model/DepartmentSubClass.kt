/*
 * Maps a Parse row of class "dep_con" onto a department entry, with column keys kept in the
 * companion. For the Thumbnail interface it turns stored files into URLs. thumbImage falls back to
 * the full image when the row has no thumbnail column. For DiffUtilItem, objectId identifies the
 * row and contentSum is a hash of name, both URLs and school, so list diffing sees a change when
 * any of them changes.
 */
package model

import admin.admin.ss12k.ss12k_models.Ss12kGroup
import com.parse.ParseClassName
import com.parse.ParseFile
import com.parse.ParseObject
import interfaces.DiffUtilItem
import interfaces.Thumbnail

@ParseClassName("dep_con")
class DepartmentSubClass: ParseObject(), DiffUtilItem, Thumbnail{
    var depName: String?
        get() = super.getString(KLASS_NAME)
        set(name: String?) {
            // Null is ignored, so an existing name cannot be cleared here.
            if (name != null) put(KLASS_NAME, name)
        }
    override val image: String?
        get() {
            val image: ParseFile? = super.getParseFile(CONTACT_PIC)
            return if (image != null) {
                image.getUrl()
            } else null
        }
    override val thumbImage: String?
        get() {
            // If the thumbnail column exists but holds no file, the result is null rather than the
            // full image.
            return if (has(CONTACT_PIC_THUMB)) {
                val image: ParseFile? = super.getParseFile(CONTACT_PIC_THUMB)
                image?.getUrl()
            } else {
                image
            }
        }
    var school: String?
        get() = super.getString(SCHOOL)
        set(name: String?) {
            if (name != null) put(SCHOOL, name)
        }
    val departmentGroup: Ss12kGroup?
        get() = super.getParseObject(DEPARTMENT_GROUP_POINTER) as? Ss12kGroup

    val departmentGroupId: String?
        get() = super.getString(DEPARTMENT_GROUP_ID)
    /**
     * Null parts join as the text "null", e.g. depName "A" with the rest null hashes
     * "Anullnullnull".
     */
    override val contentSum: Int
        get() = (depName + image + thumbImage + school).hashCode()
    override val uniqueId: String
        get() = objectId

    companion object {
        const val DEP_CON = "dep_con"
        const val KLASS_NAME = "klassName"
        const val CONTACT_PIC = "contactPic"
        const val CONTACT_PIC_THUMB = "contactPic_thumb"
        const val SCHOOL = "school"
        const val DEPARTMENT_GROUP_POINTER = "department_group"
        const val DEPARTMENT_GROUP_ID = "department_group_id"
    }
}
