package document.models

import android.content.Context
import com.parse.ParseObject

/**
 * An item of the document tree that holds other items.
 */
interface DocumentContainer : DocumentInterface {

    var itemsContained: List<DocumentInterface>

    /** Every file in this container and in the containers below it. */
    val allDocumentFiles: List<DocumentFile>
        get() = itemsContained.flatMap {
            when (it) {
                is DocumentContainer -> it.allDocumentFiles
                is DocumentFile -> listOf(it)
            }
        }

    /** Number of unread files below this container. */
    val hasUnread: Int
        get() = allDocumentFiles.count { !it.isRead }

    /** Number of files below this container that wait for the user's signature. */
    val hasUnsigned: Int
        get() = allDocumentFiles.count { it.signedStatus is SignedStatus.Required }

    val nrOfDocuments: Int
        get() = allDocumentFiles.size

    override fun contains(item: DocumentInterface): Boolean =
        isSameAs(item) || itemsContained.any { it.contains(item) }

    fun getTitle(context: Context): String = name

    fun getAllFiles(context: Context): List<DocumentFile> = allDocumentFiles

    /** The folders and documents to delete with this container: its own folder and everything below. */
    fun getAllParseItems(): List<ParseObject> =
        listOfNotNull(origin as? DocumentFolderParse) + itemsContained.flatMap {
            when (it) {
                is DocumentContainer -> it.getAllParseItems()
                is DocumentFile -> listOf(it.origin)
            }
        }

    fun findQuery(query: String): List<DocumentInterface> = itemsContained.findQuery(query)

    /** The ids from this container down to the container of [item], or null when it is not below. */
    fun findPath(item: DocumentInterface): List<String>? {
        if (isSameAs(item)) return listOf(objectId)
        if (itemsContained.any { it !is DocumentContainer && it.isSameAs(item) }) return listOf(objectId)
        return itemsContained.filterIsInstance<DocumentContainer>().firstNotNullOfOrNull { it.findPath(item) }
            ?.let { listOf(objectId) + it }
    }

    /** The containers from this one down to the folder with [folderId], or null when it is not below. */
    fun findContainerPath(folderId: String): List<DocumentContainer>? {
        if (objectId == folderId) return listOf(this)
        return itemsContained.filterIsInstance<DocumentContainer>().firstNotNullOfOrNull { it.findContainerPath(folderId) }
            ?.let { listOf(this) + it }
    }
}
