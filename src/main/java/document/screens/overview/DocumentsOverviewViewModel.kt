/*
 * Builds the state for a document browser screen from reactive flows and forwards user actions to
 * a document tree handler. The current user role yields a `DocumentTreeHandler`, whose tree
 * becomes `documentRoot`. `folderPath`, a list of object ids, resolves against that root to
 * `selectedContainer`, and most other outputs derive from those two. The `documents` list passes
 * through department, search, sort and staff/parent filters in that order. Action methods launch
 * in `viewModelScope`, fetch the handler with `first()`, and turn `showProgress` on; the tree
 * collector and the handler's exception handler are where it is turned off again.
 */
package document.screens.overview

import android.content.Context
import android.net.Uri
import androidx.core.content.edit
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import base_data.BaseDataFactory
import com.parse.ParseObject
import custom.SortKidFolderFirstname
import custom.SortingType
import document.models.DocumentCategory
import document.models.DocumentCategoryType
import document.models.DocumentContainer
import document.models.DocumentDepFolder
import document.models.DocumentFile
import document.models.DocumentFolder
import document.models.DocumentInterface
import document.models.DocumentKidFolder
import document.models.DocumentKidSubFolder
import document.models.DocumentMenuOptions
import document.models.DocumentType
import document.models.findPathTo
import document.models.getContainer
import document.util.DocumentTreeHandler
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import live_data.SnackBarLiveData
import model.Department
import model.IsReadOnly
import model.UserRole
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRole
import util.sort

class DocumentsOverviewViewModel(
    context: Context,
    val objectVersioning: ObjectVersionLiveData,
    val snackBarLiveData: SnackBarLiveData,
    val kidId: String?
) : ViewModel() {

    private val pref by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    val showProgress = MutableStateFlow(true)
    /**
     * Assigned only when `currentUserRole` emits into `treeHandler`. `hasOptions`, `getOptions`
     * and `pushAvailable` read it directly, so calling them before the first role arrives throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var ur: UserRole

    val currentUserRole = viewModelScope.getCurrentUserRole(
        context,
        kidId = kidId
    ).filterNotNull().shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    private val realmPersistence = RealmController.realmPersistence(context)

    /**
     * A null value means no saved filter. The `departments` flow treats null as every department
     * being selected.
     */
    private val selectedDepartments =
        MutableStateFlow<List<String>?>(realmPersistence?.realmFilter?.selectedDocumentChildDepartments)

    /**
     * Creates one handler per emitted role and caches the latest one, replaying 1. Any uncaught
     * coroutine failure inside the handler hides the progress indicator and shows a generic
     * snackbar error.
     */
    private val treeHandler = currentUserRole.onEach {
        ur = it
    }.map {
        DocumentTreeHandler.get(
            context,
            it
        )
    }.onEach {
        it.setExceptionHandler(CoroutineExceptionHandler { _, _ ->
            showProgress.value = false
            snackBarLiveData.showError()
        })
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Cached with a replay of 1 so that the synchronous `replayCache` reads in `hasOptions` and
     * `getOptions` can see the last value.
     */
    private val folderCreatePerm = NoneAdminFoldersFlow(currentUserRole).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Each new tree emission ends the loading state. `flatMapConcat` collects the tree flows of
     * successive handlers one after another, never in parallel.
     */
    private val documentRoot = treeHandler.flatMapConcat {
        it.tree
    }.onEach {
        showProgress.value = false
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Holds object ids from the root down. An empty list means the root is shown, and
     * `selectedContainer` emits null for it only if `getContainer` fails.
     */
    private val folderPath = MutableStateFlow(emptyList<String>())

    val searchQuery = MutableStateFlow<String?>(null)
    /**
     * Has a buffer of 1, so `tryEmit` from the navigation methods succeeds without suspending
     * while a collector is attached.
     */
    val resetSearchQuery = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    val selectedStaffOrParent = MutableStateFlow(false)

    /**
     * Example: for path [a, b, c] where c was deleted, this emits null once, trims the path to [a,
     * b], and the changed path makes the combine emit again with b.
     */
    val selectedContainer = combine(
        documentRoot, folderPath
    ) { docs, path ->
        try {
            docs.getContainer(path)
        } catch (e: IllegalArgumentException) {
            // Path no longer resolves: step back one level
            folderPath.update { f ->
                f.dropLast(1)
            }
            null
        }
    }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val currentCategory = combine(
        documentRoot, folderPath
    ) { docs, path ->
        currentCategory(docs, path)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Restored from preferences and written back by `sorting` whenever it is the active sort.
     */
    private val normalSort = MutableStateFlow(getSavedSortingType())
    /**
     * Starts at first name for every new view model and is never persisted.
     */
    private val childSort = MutableStateFlow<SortingType>(SortKidFolderFirstname)

    private val isChildSortActive = selectedContainer.map {
        it is DocumentCategory && it.type == DocumentType.CHILD
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Persistence happens as a side effect inside the combine. The normal sort is therefore saved
     * on every recomputation while the child sort is inactive, not only when the user changes it.
     */
    val sorting = combine(
        normalSort,
        childSort,
        isChildSortActive
    ) { normal, child, child_active ->
        if (child_active) {
            child
        } else {
            setSavedSortingType(normal)
            normal
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, normalSort.value)

    /**
     * Sorts departments by name and applies the saved or toggled selection. Each result is
     * persisted on IO before the list is narrowed to the current container.
     */
    val departments = DepartmentsFlow(
        BaseDataFactory.getBaseDataController(context).departments.asFlow()
    ).map { deps ->
        deps.sortedWith(DepartmentNameComparator())
    }.combine(
        selectedDepartments
    ) { deps, selectedDep ->
        // No saved selection means every department is selected.
        selectDepartments(deps.toMutableList(), selectedDep?.toMutableList())
    }
        .onEach { deps ->
            saveSelectedDepartmentRealmFilter(deps)
        }
        .flowOn(Dispatchers.IO)
        .combine(selectedContainer) { deps, container ->
            // Departments are offered only inside the children category.
            if (container == null) listOf() else departmentsForChild(deps, container)
        }.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val folderTitle = selectedContainer.map {
        it?.getTitle(context).orEmpty()
    }

    /**
     * Builds a staged pipeline in which each step passes the item list along with flags. Those
     * flags are allowSorting and divideParentStaff at first, and only the divide flag after
     * sorting. With no container, the root's items are shown. The computation runs on
     * `Dispatchers.Default`.
     */
    val documents = ObjectVersionUtil.hasValidVersioning(
        combine(
            currentUserRole,
            selectedContainer,
            documentRoot
        ) { ur, container, root ->
            val docs = container?.itemsContained ?: root
            val divideParentStaff = divideParentStaff(ur, container)
            val allowSorting = sortingAllowed(container)
            docs to (allowSorting to divideParentStaff)
        }.combine(
            departments
        ) { (docs, sort_and_divide), departments ->
            filterDocumentsByDepartments(
                docs,
                sort_and_divide,
                departments
            )
        }.combine(searchQuery) { (docs, sortAndDivide), search ->
            filterDocumentsBySearch(docs, sortAndDivide, search)
        }.combine(sorting) { (docs, sortAndDivide), sort ->
            sortDocuments(docs, sortAndDivide, sort)
        }.combine(selectedStaffOrParent) { (docs, divide), staff_or_parent ->
            filterDocumentsByStaffOrParent(docs, divide, staff_or_parent)
        },
        objectVersioning
    ).flowOn(Dispatchers.Default).shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    val allowUpload = combine(
        currentUserRole,
        selectedContainer,
        searchQuery
    ) { ur, container, search ->
        allowUpload(ur, container, search)
    }

    /**
     * `&&` binds tighter than `||`. Staff may create folders in any type, and upload-enabled
     * parents only in SCHOOL or PRIVATE. Either way, the path must be shallower than the type's
     * `folderDepth`, and a null type means no limit. Example: a depth of 2 with path [cat, folder]
     * gives false.
     */
    val allowFolderCreate = combine(
        allowUpload,
        currentUserRole,
        selectedContainer,
        folderPath,
        searchQuery
    ) { allow_upload, ur, container, folder_path, search ->
        if (!search.isNullOrBlank() || container == null || !allow_upload) {
            false
        } else if (ur.isSuperUser && container is DocumentCategory && container.type == DocumentType.CHILD) {
            true
        } else if (container.type != DocumentType.PRIVATE && !folderCreatePerm.first() && !ur.isSuperUser) {
            false
        } else {
            (ur.isStaff || ur.isUploadDocumentParent
                && (container.type == DocumentType.SCHOOL || container.type == DocumentType.PRIVATE))
                && (container.type?.folderDepth ?: Int.MAX_VALUE) > folder_path.size
        }
    }
    val showSorting = selectedContainer.map {
        sortingAllowed(it)
    }

    /**
     * Emits a pair of counts, files visible only to staff first and then files for parents.
     * Sub-containers are not counted. It emits null whenever the toggle should be hidden,
     * including at the CHILD category level itself.
     */
    val showStaffOrParent = combine(currentUserRole, selectedContainer) { ur, container ->
        if (container != null
            && container.type == DocumentType.CHILD
            && container !is DocumentCategory
            && divideParentStaff(ur, container)
        ) {
            val (onlyStaff, forParents) = container.itemsContained
                .filterIsInstance<DocumentFile>()
                .partition { it.onlyStaff }
            onlyStaff.size to forParents.size
        } else {
            null
        }
    }

    val showReadAll = combine(
        documents, selectedContainer
    ) { d, s ->
        ShowReadAllCheck()(d, s)
    }

    /**
     * Receives the objects from successful folder creations here and from `uploadResponse`. Being
     * concurrent, it can be offered to from coroutines on different threads.
     */
    val uploadQueue = ConcurrentLinkedQueue<ParseObject>()


    /**
     * Reads a position in `defaultValues()` and falls back to position 1 when nothing is stored.
     * `setSavedSortingType` stores `value.index`, so that index must match the position in this
     * list.
     */
    private fun getSavedSortingType(): SortingType {
        return SortingType.defaultValues()[pref.getInt(
            "doc_sort_type", 1
        )]
    }

    private fun setSavedSortingType(
        value: SortingType
    ) {
        pref.edit {
            putInt(
                "doc_sort_type",
                value.index
            )
        }
    }

    /**
     * Reads the replay cache without suspending, so it returns false until a container has been
     * emitted.
     */
    fun isInKidFolder() = selectedContainer.replayCache.firstOrNull()?.let {
        it is DocumentKidFolder || (it is DocumentFolder && it.origin.inKidFolder != null)
    } == true


    fun loadDocuments() {
        viewModelScope.launch {
            treeHandler.first().loadUserDocumentTree()
        }
    }

    /**
     * During a search, the item may sit anywhere in the tree. Its full path is computed from the
     * root, and the search is cleared, with the UI told through `resetSearchQuery`. Otherwise the
     * item is treated as a direct child and its id is appended.
     */
    fun openDocumentLocation(item: DocumentContainer) {
        val query = searchQuery.value
        if (!query.isNullOrBlank()) {
            viewModelScope.launch {
                val root = documentRoot.first()
                folderPath.value = root.findPathTo(item)
                resetSearchQuery.tryEmit(Unit)
                searchQuery.value = null
            }
        } else {
            folderPath.update { f ->
                f.plus(item.objectId)
            }
        }
    }

    /**
     * Returns true when the back press was consumed. It first pops one path level, and at the root
     * it clears an active search. It returns false only at the root with no search, so the caller
     * can handle back itself.
     */
    fun backLocation(): Boolean {
        val path = folderPath.value
        return if (path.isEmpty()) {
            val search = searchQuery.value
            if (!search.isNullOrBlank()) {
                searchQuery.value = null
                resetSearchQuery.tryEmit(Unit)
                true
            } else {
                false
            }
        } else {
            folderPath.update { f ->
                f.dropLast(1)
            }
            true
        }
    }

    fun setActionStateFor(item: DocumentFile) {
        viewModelScope.launch {
            treeHandler.first().readDocumentFile(item)
        }
    }

    /**
     * Does nothing when the container has no unread items, which avoids showing a progress
     * indicator that no tree update would clear.
     */
    fun readAll(context: Context) {
        viewModelScope.launch {
            val container = selectedContainer.first() ?: return@launch
            if (container.hasUnread > 0) {

                showProgress.value = true
                treeHandler.first().readAll(context, container)
            }
        }
    }

    fun uploadItem(
        file: Uri,
        name: String,
        mimeType: String,
        requireSigning: Boolean = false,
        shareWithParent: Boolean? = null,
        sendPush: Boolean
    ) {
        viewModelScope.launch {
            showProgress.value = true
            val treeHandler = treeHandler.first()
            // Waits for a non-null container, skipping the transient null emitted while an invalid
            // path is being trimmed.
            val container = selectedContainer.filterNotNull().first()

            val doc = treeHandler.uploadItem(
                file,
                name,
                mimeType,
                container,
                requireSigning,
                shareWithParent,
                sendPush,
                uploadResponse(this@DocumentsOverviewViewModel)
            )

            // Switches the staff/parent toggle to the inverse of the sharing flag.
            if (shareWithParent != null) selectedStaffOrParent.value = !shareWithParent

            // Only failures clear progress here. Success leaves it on until the tree emits again.
            if (doc is ParseResponse.Failure) {
                showProgress.value = false
                snackBarLiveData.showError(doc.exception)
            }
        }
    }

    fun createFolder(name: String, shareWithParent: Boolean?) {
        viewModelScope.launch {
            showProgress.value = true

            val handler = treeHandler.first()
            val selectedContainer = selectedContainer.filterNotNull().first()
            val result = handler.createFolder(
                name,
                selectedContainer,
                shareWithParent
            )
            when (result) {
                is ParseResponse.Success -> {
                    uploadQueue.offer(result.result)
                }
                is ParseResponse.Failure -> {
                    showProgress.value = false
                    snackBarLiveData.showError(result.exception)
                }
                else -> {
                    showProgress.value = false
                    snackBarLiveData.showError()
                }
            }
        }
    }

    /**
     * Takes kid folders from the currently filtered `documents` list, so folders hidden by a
     * department or search filter are skipped. Kids who already have an item with the same name
     * are excluded. If none remain, it returns without calling the handler.
     */
    fun createMassKidSubFolder(
        name: String,
        onlyStaff: Boolean
    ) {
        viewModelScope.launch {
            showProgress.value = true

            val kids = documents.first().asSequence().filterIsInstance<DocumentKidFolder>()
                .filter { kid ->
                    kid.itemsContained.none { it.itemName == name }
                }.map { kid ->
                    kid.origin
                }.toList()

            if (kids.isEmpty()) {
                showProgress.value = false
                return@launch
            }

            val treeHandler = treeHandler.first()

            when (val result = treeHandler.createMassKidSubFolder(name, onlyStaff, kids)) {
                is ParseResponse.Failure -> {
                    showProgress.value = false
                    snackBarLiveData.showError(result.exception)
                }
                else -> {
                    showProgress.value = false
                }
            }
        }
    }

    /**
     * Files always offer options. A container never does when the role marks documents read-only.
     * Otherwise ownership, super-user status, or staff with folder permission grants options.
     */
    fun hasOptions(item: DocumentInterface): Boolean {
        if (item is DocumentFile) return true
        else {
            if (item is DocumentContainer && ur.isReadOnly(IsReadOnly.DOCUMENT)) return false

            if (item.isOwner) return true

            if (ur.isSuperUser) return true

            // Reads the cached permission without waiting; before its first emission the value
            // counts as false.
            if (ur.isStaff && folderCreatePerm.replayCache.firstOrNull() == true) return true

            return false
        }
    }

    fun getOptions(item: DocumentInterface): List<DocumentMenuOptions> {
        if (item is DocumentKidFolder || item is DocumentDepFolder) return emptyList()

        val selectedContainer = selectedContainer.replayCache.firstOrNull()
        val allowCreateFolder = folderCreatePerm.replayCache.firstOrNull()

        return DocumentMenuOptions.getAllowedOptionList(
            ur,
            item,
            selectedContainer,
            allowCreateFolder ?: false
        )
    }

    /**
     * Staff see the staff/parent split only inside a kid folder, a kid subfolder, or a folder
     * whose origin lies within a kid folder.
     */
    private fun divideParentStaff(ur: UserRole, container: DocumentContainer?): Boolean {
        return ur.isStaff && (container is DocumentKidFolder || container is DocumentKidSubFolder
            || (container is DocumentFolder && container.origin.inKidFolder != null))
    }

    fun setFavorite(
        item: DocumentFile,
        isFavorite: Boolean
    ) {
        viewModelScope.launch {
            treeHandler.first().favoriteDocumentFile(item, isFavorite)
        }
    }

    fun changeName(item: DocumentInterface, newName: String) {
        viewModelScope.launch {
            showProgress.value = true
            val treeHandler = treeHandler.first()
            treeHandler.rename(item, newName)
        }
    }

    /**
     * When `destroy` is false, the item must be a `DocumentFile` or the cast throws. The file is
     * then re-shared with the current user mapped to false instead of being deleted.
     */
    fun deleteItem(item: DocumentInterface, destroy: Boolean) {
        viewModelScope.launch {
            showProgress.value = true
            val treeHandler = treeHandler.first()
            if (destroy) {
                treeHandler.deleteDocumentItem(item)
            } else {
                treeHandler.shareDocumentFile(
                    item as DocumentFile,
                    mapOf(
                        currentUserRole.first().user to false
                    ),
                    false
                )
            }
        }
    }

    suspend fun getFolderTree(): List<DocumentInterface> {
        val handler = treeHandler.first()
        return handler.getFolderTree()
    }

    /**
     * Picks the category-level root for the current type. Example: for a SCHOOL path [cat, school,
     * sub], it returns the container at [cat, school]. STAFF uses only the first id, and PRIVATE
     * or an untyped container yields null. `getContainer` throws `IllegalArgumentException` if the
     * trimmed path no longer resolves.
     */
    suspend fun getStartFolder(): DocumentContainer? = withContext(Dispatchers.Default) {
        val container = selectedContainer.first() ?: return@withContext null

        when (container.type ?: return@withContext null) {
            DocumentType.STAFF ->
                documentRoot.first().getContainer(
                    folderPath.first().take(1)
                )
            DocumentType.SCHOOL,
            DocumentType.CHILD ->
                documentRoot.first().getContainer(
                    folderPath.first().take(2)
                )
            DocumentType.PRIVATE -> null
        }
    }

    fun copyTo(item: DocumentInterface, folder: DocumentContainer?) {
        // Copying accepts only files, while `moveItemTo` accepts any item.
        if (folder == null || item !is DocumentFile) return

        viewModelScope.launch {
            val treeHandler = treeHandler.first()
            treeHandler.copyDocumentItem(
                item,
                to = folder,
                onSuccess = copyToCallback(this@DocumentsOverviewViewModel)
            )
        }
    }

    fun moveItemTo(item: DocumentInterface, folder: DocumentContainer?) {
        if (folder == null) return

        viewModelScope.launch {
            val treeHandler = treeHandler.first()
            treeHandler.moveDocumentItem(item, folder)
        }
    }

    fun requestSignature(
        item: DocumentInterface,
        request: Boolean = true,
        sendPush: Boolean
    ) {
        if (item !is DocumentFile) return

        viewModelScope.launch {
            val treeHandler = treeHandler.first()
            treeHandler.requestSignature(item, request, sendPush)
        }
    }

    /**
     * Returns null if the container or role is not cached yet, or if the user may not upload
     * there. Staff in a CHILD container get false. Elsewhere, a PDF gets true and any other MIME
     * type gets null. Example: an upload-enabled parent in SCHOOL with "application/pdf" gets
     * true.
     */
    fun getUploadOption(
        mimeType: String?
    ): Boolean? {
        val container = selectedContainer.replayCache.firstOrNull() ?: return null
        val ur = currentUserRole.replayCache.firstOrNull() ?: return null

        return if ((ur.isStaff || ur.isUploadDocumentParent) && (container.type != DocumentType.CHILD || ur.isStaff)) {
            when (container.type) {
                DocumentType.CHILD -> false
                else -> {
                    if (mimeType == "application/pdf") {
                        return true
                    } else {
                        null
                    }
                }
            }
        } else {
            null
        }
    }

    /**
     * With no saved selection, the toggle starts from all currently offered department ids.
     * `index` is a position in the last emitted `departments` list, and the selected state at that
     * position decides whether the id is removed or added.
     */
    fun changeDepartmentFilter(index: Int) {
        viewModelScope.launch {
            val selectedDep = selectedDepartments.value ?: departments.first().map {
                it.id
            }
            val dep = (departments.replayCache.firstOrNull() ?: emptyList())[index]

            selectedDepartments.value = if (dep.isSelected) {
                selectedDep.minus(dep.id)
            } else {
                selectedDep.plus(dep.id)
            }
        }
    }

    /**
     * Serializes the IO launches from `saveSelectedDepartmentRealmFilter`, so overlapping
     * department emissions do not write the filter concurrently.
     */
    private val realmFilterSaveMutex = Mutex()

    private fun saveSelectedDepartmentRealmFilter(
        deps: List<Department>
    ) {
        // Stores only the ids of selected departments.
        viewModelScope.launch(Dispatchers.IO) {
            realmFilterSaveMutex.withLock {
                realmPersistence?.realmFilter?.selectedDocumentChildDepartments =
                    deps.filter {
                        it.isSelected
                    }.map { it.id }.toMutableList()
            }
        }
    }

    fun changeOnlyStaffVisibility(item: DocumentInterface, onlyStaff: Boolean) {
        if (item !is DocumentFile) return

        viewModelScope.launch {
            treeHandler.first().changeChildDocumentVisibility(item, onlyStaff)
        }
    }


    /**
     * Both this and `setSorting` route through `isChildSortActive`. A choice made inside a CHILD
     * category therefore changes only the child sort.
     */
    fun getSortingList() = if (isChildSortActive.value) {
        SortingType.documentKidValues()
    } else {
        SortingType.defaultValues()
    }

    fun setSorting(sort: SortingType) {
        if (isChildSortActive.value) {
            childSort.value = sort
        } else {
            normalSort.value = sort
        }
    }

    /**
     * PRIVATE never allows push. Staff, or anyone in the CHILD category, may push, and
     * upload-enabled parents may push in SCHOOL. A null category falls through to these role
     * checks.
     */
    fun pushAvailable() = when (currentCategory.value) {
        DocumentCategoryType.PRIVATE -> false
        else -> {
            if (ur.isStaff || currentCategory.value == DocumentCategoryType.CHILD) {
                true
            } else if (ur.isUploadDocumentParent && currentCategory.value == DocumentCategoryType.SCHOOL) {
                true
            } else {
                false
            }
        }
    }

    /**
     * Sorting is offered whenever a container is open and is hidden at the root.
     */
    internal fun sortingAllowed(container: DocumentContainer?): Boolean {
        return container != null
    }

}
