/*
 * Kinds of document category, each carrying a color resource ID.
 */
package document.models

import se.weltalor.android.tyra.R

enum class DocumentCategoryType (val colorRes: Int) {
    STAFF(R.color.ux_upload_main),
    SCHOOL(R.color.ux_classlist_main),
    PRIVATE(R.color.document_light_blue),
    CHILD(R.color.ux_groups_main),
    SHARED(R.color.black),
    FAVORITE(R.color.ux_contacts_main),
    LINK(R.color.md_grey_600);
}
