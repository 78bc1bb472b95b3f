/*
 * Loads one user role's documents, folders, action states, departments, kids and school document
 * settings into flows, and combines them into one document tree flow built by
 * generateDocumentTree. loadUserDocumentTree blocks the tree, loads everything in parallel on IO,
 * then unblocks it. Each mutating method calls a repository in the shared companion scope, then
 * emits an updated or re-emitted cached list so the combine rebuilds the tree. One handler exists
 * per role objectId, and all handlers share the scope and repositories. Exceptions thrown inside
 * launched coroutines go to whatever handler was added with setExceptionHandler.
 */
package document.util

import android.content.Context
import android.net.Uri
import com.parse.ParseException
import com.parse.ParseObject
import document.models.DocumentContainer
import document.models.DocumentDefaultKidFolder
import document.models.DocumentExternalLink
import document.models.DocumentFile
import document.models.DocumentFolder
import document.models.DocumentFolderParse
import document.models.DocumentInterface
import document.models.DocumentKidSubFolder
import document.models.DocumentParse
import document.models.DocumentType
import document.models.SignedStatus
import document.models.generateDocumentTree
import java.util.MissingFormatArgumentException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.shareIn
import model.ActionState
import model.DepartmentSubClass
import model.DestType
import model.KidSubClassKotlin
import model.SchoolSettings
import model.SchoolSubClass
import model.User
import model.UserRole
import repositories.ActionStateRepository
import repositories.DocumentRepository
import repositories.KidRepository
import user_role.RealmController
import util.ParseResponse
import util.getCurrentUserRole
import document.util.deleteDocumentItem as deleteDocumentItemAndContents
import util.fetchAsNeeded
import util.saveAndRevertOnFail

/**
 * The constructor is private, so instances come only from the companion get methods, which cache
 * them per role.
 */
class DocumentTreeHandler private constructor(
    var context: Context,
    val userRole: UserRole,
) {
    /**
     * Starts true, so the tree emits nothing until the first load has finished. While it is true
     * the combine yields null, and filterNotNull drops it.
     */
    internal val blockEmitting = MutableStateFlow(true)

    /**
     * These three shared flows have no initial value. combine waits until each has emitted once,
     * and first() on them suspends until then. replayCache.firstOrNull() gives the latest list, or
     * null before the first emission.
     */
    internal val actionStates = MutableSharedFlow<List<ActionState>>(1)
    internal val documents = MutableSharedFlow<List<DocumentParse>>(replay = 1)
    internal val folders = MutableSharedFlow<List<DocumentFolderParse>>(replay = 1)

    /**
     * State flows start empty, so combine always has a value for them.
     */
    internal val kids = MutableStateFlow<List<KidSubClassKotlin>>(emptyList())
    internal val departments = MutableStateFlow<List<DepartmentSubClass>>(emptyList())
    private val externalLinks = MutableStateFlow<List<DocumentExternalLink>>(emptyList())
    private val defaultKidSubFolders = MutableStateFlow<List<DocumentDefaultKidFolder>>(emptyList())
    private val hiddenDocumentTypes = MutableStateFlow<Set<DocumentType>>(emptySet())

    /**
     * The nine-flow combine uses the array overload, so values arrive untyped and are cast by
     * position in the order listed. shareIn uses replay 0, so a collector that joins while others
     * are already collecting gets only later trees.
     */
    @Suppress("UNCHECKED_CAST")
    val tree: SharedFlow<List<DocumentInterface>> =
        combine(
            blockEmitting,
            documents,
            folders,
            actionStates,
            departments,
            kids,
            externalLinks,
            defaultKidSubFolders,
            hiddenDocumentTypes
        ) { values ->
            // No tree is produced while emitting is blocked
            if (values[0] as Boolean) return@combine null
            // A MutableSharedFlow does not skip a list equal to its last one. Re-emitting the
            // cached list, as many methods below do, still makes the combine run again and rebuild
            // the tree.
            generateDocumentTree(
                context,
                userRole,
                values[1] as List<DocumentParse>,
                values[2] as List<DocumentFolderParse>,
                values[3] as List<ActionState>,
                departments = values[4] as List<DepartmentSubClass>,
                kids = values[5] as List<KidSubClassKotlin>,
                externalLinks = values[6] as List<DocumentExternalLink>,
                defaultKidSubFolders = values[7] as List<DocumentDefaultKidFolder>,
                hiddenDocumentTypes = values[8] as Set<DocumentType>
            )
        }.filterNotNull()
            .shareIn(
            scope,
                SharingStarted.WhileSubscribed(), 0
            )

    companion object {
        // One scope is shared by every handler. The SupervisorJob keeps one failed launch from
        // cancelling the others.
        private var scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

        internal val actionStateRepo = ActionStateRepository()
        internal val documentRepo = DocumentRepository()
        internal val kidRepo = KidRepository()

        // Keyed by the role's objectId, so asking twice for the same role returns the same handler
        // and the same flows.
        private val treeMap: MutableMap<String, DocumentTreeHandler> = mutableMapOf()
        // The existing instance is reused, but its context is replaced with the application
        // context on every call, so no Activity context is kept.
        operator fun get(context: Context, userRole: UserRole): DocumentTreeHandler {
            val inst = treeMap.getOrPut(userRole.objectId) {
                DocumentTreeHandler(context.applicationContext, userRole)
            }
            inst.context = context.applicationContext
            return inst
        }
        @Throws(ParseException::class)
        suspend fun get(context: Context, destType: DestType? = null, kidId: String? = null): DocumentTreeHandler {
            val userRole = RealmController.getCurrentUserRole(context, destType, kidId)
            return get(context, userRole)
        }
    }

    /**
     * Blocking first keeps the tree silent during a reload. The unblock runs only after loadData
     * returns, and its coroutineScope waits for every child load.
     */
    fun loadUserDocumentTree() {
        blockEmitting.value = true
        scope.launch(Dispatchers.IO) {
            loadData(context, userRole)
            blockEmitting.value = false
        }
    }

    /**
     * plus returns a new scope, which replaces the shared companion scope. Launches by every
     * handler from then on use the handler. The tree's shareIn already captured the scope at
     * construction.
     */
    fun setExceptionHandler(handler: CoroutineExceptionHandler) {
        scope += handler
    }

    private suspend fun loadData(
        context: Context,
        userRole: UserRole,
    ): Unit = coroutineScope {
        // Departments, kids and action states load concurrently with the settings fetch below.
        launch(Dispatchers.IO) { loadDepartments(userRole, context) }
        launch(Dispatchers.IO) { loadKids(userRole, context) }
        launch(Dispatchers.IO) { loadDataActionStates(userRole) }

        // External links, default kid sub-folders and hidden types are school settings.
        val settings = userRole.schoolSubClass.fetchAsNeeded<SchoolSubClass>().settings?.fetchAsNeeded<SchoolSettings>()
        // Missing settings give empty lists. The hidden types are also passed to both document
        // loads.
        val hiddenTypes = settings?.documentHiddenTypes.orEmpty()
        this@DocumentTreeHandler.externalLinks.emit(settings?.documentExternalLinks.orEmpty())
        this@DocumentTreeHandler.defaultKidSubFolders.emit(settings?.documentDefaultKidFolders.orEmpty())
        this@DocumentTreeHandler.hiddenDocumentTypes.emit(hiddenTypes.toSet())

        // Folders are emitted before the files list. A failed load throws to the scope's handler.
        launch(Dispatchers.IO) {
            // NoData counts as no folders. A Failure throws out of this child, and through
            // coroutineScope out of loadData.
            val folders = when (val response = documentRepo.loadDocumentFolders(userRole, hiddenTypes)) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> throw response.exception
                ParseResponse.NoData -> emptyList()
            }
            // Each folder caches its parent department or kid from whatever lists the state flows
            // hold at this moment.
            folders.forEach { it.cacheParents(departments.value, this@DocumentTreeHandler.kids.value) }
            this@DocumentTreeHandler.folders.emit(folders)

            // Files load only after the folders have been emitted.
            val files = when (val response = documentRepo.loadDocuments(userRole, hiddenTypes)) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> throw response.exception
                ParseResponse.NoData -> emptyList()
            }
            this@DocumentTreeHandler.documents.emit(files)
        }
    }

    /**
     * A file that already has an action state counts as read, so nothing is sent.
     */
    fun readDocumentFile(file: DocumentFile,callback: (suspend ( DocumentFile) -> Unit)? = null) {
        if(file.actionState != null) return
        scope.launch {
            // A NoData result ends the coroutine without emitting. A Failure throws to the scope's
            // handler.
            val actionState = when (val response = actionStateRepo.setActionState(userRole, file.origin)) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> throw response.exception
                ParseResponse.NoData -> null
            } ?: return@launch
            // distinct drops an action state equal to one already in the list.
            this@DocumentTreeHandler.actionStates.emit(
                (this@DocumentTreeHandler.actionStates.first() + actionState).distinct()
            )
            // The callback gets a DocumentFile rebuilt with the new action state. The !! requires
            // generate to return non-null.
            callback?.invoke(DocumentFile.generate(file.origin, actionState, userRole)!!)
        }
    }

    /**
     * Only files without an action state are marked. The requests run one after another, failed
     * ones are silently skipped, and there is a single emission at the end.
     */
    fun readAll(context: Context, folder: DocumentContainer) {
        scope.launch {
            val newStates = folder.getAllFiles(context)
                .filter { it.actionState == null }
                .mapNotNull { file ->
                    when (val response = actionStateRepo.setActionState(userRole, file.origin)) {
                        is ParseResponse.Success -> response.result
                        else -> null
                    }
                }
            actionStates.emit((actionStates.first() + newStates).distinct())
        }
    }

    /**
     * A signed file is ignored. An unread file throws synchronously on the caller's thread, before
     * anything is launched.
     */
    fun signDocumentFile(file: DocumentFile, callback: (suspend ( DocumentFile) -> Unit)? = null) {
        if(file.signedStatus is SignedStatus.Signed) return

        if (file.actionState == null){
            throw MissingFormatArgumentException("Missing action state")
        }
        scope.launch {
            when (val response = actionStateRepo.setActionState(userRole, file.origin, true)) {
                is ParseResponse.Success -> response.result
                is ParseResponse.Failure -> throw response.exception
                ParseResponse.NoData -> Unit
            }
            // Re-emits the unchanged cached list, only so the tree regenerates.
            actionStates.tryEmit(actionStates.replayCache.firstOrNull() ?: emptyList())
            callback?.invoke(DocumentFile.generate(file.origin, file.actionState, userRole)!!)
        }
    }

    /**
     * Only files and folders can move. Any other item, or a target container without a type,
     * returns without doing anything.
     */
    fun moveDocumentItem(item: DocumentInterface, to: DocumentContainer) {
        val parse = when (item) {
            is DocumentFile -> item.origin
            is DocumentFolder -> item.origin
            else -> return
        } as DocumentInFolderItem

        val type = to.type ?: return

        val kidSubFolder = to as? DocumentKidSubFolder
        // A kid folder id is sent only when the target is a kid sub-folder. Otherwise it is null.
        val kidFolderId = kidSubFolder?.objectId

        scope.launch {
            documentRepo.moveDocumentItem(userRole, parse, type, to.origin, kidFolderId)

            // The list of the moved kind is re-emitted unchanged to trigger a rebuild.
            when (item) {
                is DocumentFile -> documents.tryEmit(documents.replayCache.firstOrNull() ?: emptyList())
                is DocumentFolder -> folders.tryEmit(folders.replayCache.firstOrNull() ?: emptyList())
                else -> Unit
            }
        }
    }

    /**
     * A Failure throws to the scope's handler, while NoData ends quietly without calling
     * onSuccess.
     */
    fun copyDocumentItem(file: DocumentFile, name: String? = null, to: DocumentContainer,onSuccess: ((DocumentParse) -> Unit)? = null) {
        scope.launch {
            val response = documentRepo.copyDocument(this@DocumentTreeHandler.userRole,file.origin, name, to)
            if (response is ParseResponse.Failure) throw response.exception
            if (response !is ParseResponse.Success) return@launch
            val newItem = response.result
            // The copy is appended to the latest document list. onSuccess runs only after that
            // emission.
            this@DocumentTreeHandler.documents.emit(documents.first() + newItem)
            onSuccess?.invoke(newItem)
        }
    }

    /**
     * deleteDocumentItemAndContents is this package's deleteDocumentItem, imported under an alias
     * to avoid clashing with this method's name.
     */
    fun deleteDocumentItem( item: DocumentInterface) {
        scope.launch {
            deleteDocumentItemAndContents(item)
            // Removal from the local list matches on objectId.
            when (item) {
                is DocumentFile -> documents.emit(documents.first().filter { it.objectId != item.origin.objectId })
                is DocumentFolder -> folders.emit(folders.first().filter { it.objectId != item.origin.objectId })
                else -> Unit
            }
        }
    }

    /**
     * The callback sees every response before the tree refresh. A Failure is thrown only when no
     * callback was given to handle it.
     */
    fun shareDocumentFile(file: DocumentFile, updateSharedUsers: Map<User, Boolean>, sendPush: Boolean?, callback: (( ParseResponse<DocumentParse>) -> Unit)? = null) {
        scope.launch {
            val response = documentRepo.updateFileSharing(userRole,file.origin, updateSharedUsers, sendPush)

            callback?.invoke(response)
            when(response){
                is ParseResponse.Success -> {
                    this@DocumentTreeHandler.documents.tryEmit(documents.replayCache.firstOrNull() ?: emptyList())
                }
                is ParseResponse.Failure -> {
                    if(callback == null) throw response.exception
                }
                else -> Unit
            }
        }
    }

    fun  favoriteDocumentFile(file: DocumentFile, favorite: Boolean = true) {
        scope.launch {
            // The existing action state is passed along. A successful result is appended with
            // duplicates removed, and NoData emits nothing.
            val actionState = when(val response = actionStateRepo.setFavorite(this@DocumentTreeHandler.userRole, file.origin, file.actionState, favorite)) {
                is ParseResponse.Success -> {
                    (actionStates.first() + response.result).distinct()
                }
                is ParseResponse.Failure -> {
                    throw response.exception
                }
                else -> return@launch
            }
            this@DocumentTreeHandler.actionStates.emit(actionState)
        }
    }

    fun rename(item: DocumentInterface, newName: String) {
        scope.launch {
            renameItem(item, newName)
            when (item) {
                is DocumentFile -> documents.tryEmit(documents.replayCache.firstOrNull() ?: emptyList())
                is DocumentFolder -> folders.tryEmit(folders.replayCache.firstOrNull() ?: emptyList())
                else -> Unit
            }
        }
    }

    /**
     * Runs in the caller's coroutine and reports upload failure as a returned Failure rather than
     * throwing. NoData becomes a ParseException with code -1.
     */
    suspend fun uploadItem(file: Uri, name: String, mimeType: String, container: DocumentContainer, requireSigning: Boolean, shareWithParent: Boolean?,  sendPush: Boolean? = null,callback: (suspend (DocumentParse) -> Unit)? = null): ParseResponse<Unit> {
        val parse = when (val response = documentRepo.uploadDocument(context, userRole, file, name, mimeType, requireSigning, shareWithParent, container.type, container.origin,(container as? DocumentKidSubFolder)?.objectId,sendPush)) {
            is ParseResponse.Success -> response.result
            is ParseResponse.Failure -> return ParseResponse.Failure(response.exception)
            ParseResponse.NoData -> return ParseResponse.Failure(ParseException(-1,"Missing File"))
        }

        // A failure to create the action state does not fail the upload. The document is then
        // added without one.
        val actionState = when (val response = actionStateRepo.setActionState(userRole, parse)) {
            is ParseResponse.Success -> response.result
            else -> null
        }

        if(actionState != null){
            // Saved only when an action state was created.
            parse.saveAndRevertOnFail()
        }
        // Blocking around both emissions stops the combine from building an intermediate tree with
        // only one of them. Unblocking at the end gives a single rebuild.
        blockEmitting.value = true
        if(actionState != null)  this@DocumentTreeHandler.actionStates.emit(this@DocumentTreeHandler.actionStates.first() + actionState)
        // The callback runs before the new document joins the list.
        callback?.invoke(parse)
        this@DocumentTreeHandler.documents.emit(this@DocumentTreeHandler.documents.first() + parse)
        blockEmitting.value = false
        return ParseResponse.Success(Unit)
    }

    fun requestSignature(item: DocumentFile, request: Boolean, sendPush: Boolean?) {
        scope.launch {
            // The handler itself is passed in. Afterwards the cached documents are re-emitted to
            // rebuild the tree.
            requestSignatureAndPublish(item, request, this@DocumentTreeHandler, sendPush)
            documents.tryEmit(documents.replayCache.firstOrNull() ?: emptyList())
        }
    }

    fun changeChildDocumentVisibility(document: DocumentFile, onlyStaff: Boolean) {
        scope.launch {
            documentRepo.changeChildDocumentVisibility(userRole, document.origin, onlyStaff)
            this@DocumentTreeHandler.documents.tryEmit(this@DocumentTreeHandler.documents.replayCache.firstOrNull() ?: emptyList())
        }
    }

    /**
     * Failure and NoData are returned unchanged. Only a success appends the new folder.
     */
    suspend fun createFolder(name: String, container: DocumentContainer, shareWithParent: Boolean?): ParseResponse<DocumentFolderParse> {
        val response = documentRepo.createFolder(userRole,name, container.type, container.origin, shareWithParent)
        if (response !is ParseResponse.Success) return response
        folders.emit(folders.first() + response.result)

        return response
    }

    /**
     * Every created kid folder is appended in one emission.
     */
    suspend fun createMassKidSubFolder(name: String, onlyStaff: Boolean, kids: List<KidSubClassKotlin>): ParseResponse<List<DocumentFolderParse>> {
        val response = documentRepo.createMassKidFolder(userRole, name, kids, onlyStaff)
        if (response !is ParseResponse.Success) return response
        folders.emit(folders.first() + response.result)
        return response
    }

    /**
     * Uses the cached document when present, pairing it with any cached action state for that id.
     * No network call is made in that case.
     */
    suspend fun loadDocumentFile(documentId: String): DocumentFile {
        var documentParse = (documents.replayCache.firstOrNull() ?: emptyList()).find { it.objectId == documentId }
        var actionState = (actionStates.replayCache.firstOrNull() ?: emptyList()).find { it.document?.objectId == documentId }
        documentParse?.let {
            return DocumentFile.generate(it, actionState,userRole)!!
        }

        // Otherwise the document and its action state load in parallel on the shared scope. The
        // action state is looked up through a pointer built from the id alone.
        listOf(
            scope.launch { documentParse = (documentRepo.loadDocument(documentId) as? ParseResponse.Success)?.result },
            scope.launch { actionState = actionStateRepo.hasActionState(userRole, ParseObject.createWithoutData(DocumentParse::class.java, documentId)) }
        ).joinAll()

        // If the document could not be loaded, documentParse is null and the !! throws.
        return DocumentFile.generate(documentParse!!, actionState,userRole)!!
    }

    /**
     * Builds a folder-only tree with no documents, action states or external links, and without
     * archived default kid folders. It suspends until folders have been emitted once.
     */
    suspend fun getFolderTree(): List<DocumentInterface> = withContext(Dispatchers.Default) {
        generateDocumentTree(
            context,
            userRole,
            emptyList(),
            folders.first(),
            emptyList(),
            departments = departments.value,
            kids = this@DocumentTreeHandler.kids.value,
            externalLinks = emptyList(),
            defaultKidSubFolders = this@DocumentTreeHandler.defaultKidSubFolders.value.filter { !it.isArchived },
            hiddenDocumentTypes 	= this@DocumentTreeHandler.hiddenDocumentTypes.value.toSet()
        )
    }
}
