/*
 * Lets the user browse a document tree and choose a target folder. selectedFolderPath is the stack
 * of opened folders, and selectedFolder is an optional empty folder picked as the target without
 * being opened. The listing, the " > " breadcrumb and the action flag are all derived from these
 * two flows. folderSelected pushes onto the stack or toggles the selection, and back undoes the
 * selection first and pops the stack after that.
 */
package document.dialog.move

import androidx.lifecycle.ViewModel
import custom.DefaultSortingType
import document.models.DocumentContainer
import document.models.DocumentInterface
import document.models.DocumentType
import document.models.findPathTo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import model.UserRole
import util.sort

private const val PATH_SEPARATOR = " > "

class DialogDocumentSelectFolderViewModel(
    val role: UserRole,
    val tree: List<DocumentInterface>,
    startFolder: String? = null,
    ) : ViewModel() {
    /**
     * An empty list means the root. A start folder preloads the stack with its path.
     */
    private val selectedFolderPath = MutableStateFlow(getStartFolder(startFolder))

    /**
     * Filtering comes after sorting, so only containers are listed and documents are hidden.
     */
    val folderItemsContained = selectedFolderPath.map { pathItemContaining(it) }.sort(
        DefaultSortingType.NAME.comparator).map { items -> items.filterIsInstance<DocumentContainer>() }

    /**
     * Empty folders cannot be opened, so they are chosen here instead of being pushed.
     */
    val selectedFolder = MutableStateFlow<DocumentContainer?>(null)
    val path = selectedFolderPath.combine(selectedFolder) { list, child -> if(child != null) list + child else list }
        .map { pathNaming(it) }

    /**
     * A root path holding only one CHILD or SCHOOL folder gives false, and selecting any empty
     * folder inside it gives true.
     */
    val isActionPossible = selectedFolderPath.combine(selectedFolder) { list, child ->
        checkIfActionPossible(list, child)
    }

    private fun getStartFolder(start: String?): List<DocumentContainer> {
        return if(start != null) tree.findPathTo(start)
        else emptyList()
    }

    private fun pathItemContaining(list: List<DocumentContainer>): List<DocumentInterface> {
        return if(list.isEmpty()) {
            // At the root only the first entries are offered; staff get one more than others
            tree.take(if(role.isStaff) 4 else 3)
        } else list.last().itemsContained
    }

    private fun pathNaming(list: List<DocumentContainer>): String {
        return list.map { it.name }.joinToString (PATH_SEPARATOR)
    }

    private fun checkIfActionPossible(list: List<DocumentContainer>, selectedFolder: DocumentContainer?): Boolean {
        return selectedFolder != null || !(list.isEmpty() || list.singleOrNull()?.type == DocumentType.CHILD || list.singleOrNull()?.type == DocumentType.SCHOOL)
    }

    fun getTarget(): DocumentContainer? {
        // Null at the root when nothing is selected.
        return selectedFolder.value ?: selectedFolderPath.value.lastOrNull()
    }
    fun folderSelected(folder: DocumentContainer) {
        if(folder.itemsContained.isEmpty()) {
            // Selecting the same folder twice clears the selection.
            selectedFolder.update { if(it == folder) null else folder }
        } else {
            // The selection is cleared so it is not carried into the newly opened folder.
            selectedFolder.value = null
            selectedFolderPath.update {
                it + folder
            }
        }
    }

    fun back(): Boolean {
        // False means there is nothing left to undo.
        return if(selectedFolderPath.value.isEmpty() && selectedFolder.value == null) {
            false
        } else {
            if(selectedFolder.value != null) {
                selectedFolder.value = null
            } else {
                selectedFolderPath.update {
                    it.dropLast(1)
                }
            }
            true
        }
    }

}
