/*
 * Maps the stored visibility integers 1 to 4 onto document categories, each taking its colour from
 * the matching DocumentCategoryType.
 */
package document.models

import androidx.annotation.ColorRes

enum class DocumentType(
        val value: Int,
        val virtual: Boolean,
        @ColorRes val colorRes: Int,
        val folderDepth: Int
) {
    STAFF(1, false, DocumentCategoryType.STAFF.colorRes, 3),
    SCHOOL(2, false, DocumentCategoryType.SCHOOL.colorRes, 3),
    PRIVATE(3, false, DocumentCategoryType.PRIVATE.colorRes, 3),
    CHILD(4, false, DocumentCategoryType.CHILD.colorRes, 3);

    companion object {
        /**
         * Throws when no entry matches, for example when a missing column reads as 0.
         */
        fun getValueFromDB(value: Int) = values().find { it.value == value }!!
    }
}
