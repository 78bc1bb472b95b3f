/*
 * Reports whether any listed item is unread, but only when a container is given and the list is
 * non-empty.
 */
package document.screens.overview

import document.models.DocumentContainer
import document.models.DocumentFile
import document.models.DocumentInterface

class ShowReadAllCheck {

    operator fun invoke(list: List<DocumentInterface>, container: DocumentContainer?): Boolean {
        return if (container == null || list.isEmpty()) {
            false
        } else {
            // A container counts when hasUnread is positive, a file when isRead is false; other
            // item types never match.
            list.any { (it is DocumentContainer && it.hasUnread > 0) || (it is DocumentFile && !it.isRead) }
        }

    }
}
