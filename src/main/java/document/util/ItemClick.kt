/*
 * Click callback for a document item, with a menu flag and view.
 */
package document.util

import android.view.View
import document.models.DocumentInterface

fun interface ItemClick {
    fun itemClicked(item: DocumentInterface, onMenu: Boolean, onView: View)
}
