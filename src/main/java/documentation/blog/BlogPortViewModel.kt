/*
 * Drives a paged list of blog or portfolio documents and the actions taken on them. loadData
 * resolves the user role, the child and an optional document id and pushes them into state and
 * shared flows. blogItems combines those flows with the filter and an invalidate signal, and
 * builds a new Parse paging source whenever any of them emits. One-shot UI events (scroll to top,
 * refresh an item, close the screen, confirm a bulk delete) go out through channels exposed as
 * flows. Likes, deletes, translation, media export and bulk deletion each launch in viewModelScope
 * and report failures through the snackbar.
 */
package documentation.blog

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.ItemSnapshotList
import androidx.paging.PagingData
import androidx.paging.cachedIn
import base_data.BaseDataFactory
import com.parse.ParseObject
import documentation.blog.bpdocument_adapter.BlogTranslation
import documentation.export.BlogPortExportSelection
import documentation.export.BlogPortExportSelectionAction
import documentation.filter.BlogFilterModel
import documentation.paging.getParsePagingDataFlow
import documentation.usecase.MediaDownloadToFolderUseCase
import documentation.usecase.MediaDownloadToZipUseCase
import enums.BlogDocType
import java.time.LocalDate
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import live_data.SnackBarLiveData
import login.util.TextException
import model.BPDocument
import model.BlogDoc
import model.Department
import model.DepartmentSubClass
import model.DestType
import model.DocTagSubClass
import model.KidSubClassKotlin
import model.SchoolSubClass
import model.Tag
import model.UserRole
import milenex.Notice
import milenex.NoticeController
import milenex.origins.BloggCommentOrigin
import milenex.origins.BloggOrigin
import milenex.origins.PortCommentOrigin
import milenex.origins.PortOrigin
import milenex.setNoticeRead
import object_version.ObjectVersionLiveData
import object_version.ObjectVersionUtil
import okhttp3.internal.Util
import repositories.BlogPortfolioRepository
import repositories.LikeRepository
import se.weltalor.android.tyra.R
import translation.Translation
import user_role.RealmController
import util.ParseResponse
import util.SnackColor
import util.fetchAsNeeded
import util.getCurrentUserRole
import util.getCurrentUserRoleOrNull
import util.translateMany

class BlogPortViewModel(application: Application) : AndroidViewModel(application) {
    val snackbar = SnackBarLiveData(application)

    val objectVersioning = ObjectVersionLiveData()

    val blogRepo = BlogPortfolioRepository(application)

    val likeCommentRepo = LikeRepository()
    val destType = MutableStateFlow<DestType?>(null)
    private val child = MutableStateFlow<KidSubClassKotlin?>(null)
    private val documentId = MutableStateFlow<String?>(null)
    /**
     * Replays the latest role, so updateLikeFor's first() suspends until loadData emits one, and
     * getExportSelection can read it synchronously from the replay cache.
     */
    private val _userRole = MutableSharedFlow<UserRole>(1)
    val userRole: SharedFlow<UserRole> = _userRole.asSharedFlow()
    /**
     * Has no initial value, so blogItems builds nothing until loadData emits here. When sorted,
     * the resolved role comes first and is used as the primary role for paging.
     */
    private val allRoles = MutableSharedFlow<List<UserRole>>(1)

    val filter = MutableStateFlow<BlogFilterModel?>(null)

    /**
     * These are rendezvous channels, so send suspends until the UI collects. The send(0) inside
     * blogItems therefore holds back each new paging source until the scroll event is received.
     */
    private val _scrollTo = Channel<Int>()
    val scrollTo = _scrollTo.receiveAsFlow()

    internal val _updateItem = Channel<Int>()
    val updateItem = _updateItem.receiveAsFlow()

    private val _popFragment = Channel<Unit>()
    val popFragment = _popFragment.receiveAsFlow()

    /**
     * Holds the result of findManyObjectsToDelete between the search and the user's confirmation.
     * deleteManyDocument clears it once it finishes.
     */
    private var manyDeleteDocument: List<BlogDoc>? = null
    private var departmentsToRemoveFrom: List<String>? = null

    private val _askForManyDeleteConfirm = Channel<Int>()
    val askForManyDeleteConfirm = _askForManyDeleteConfirm.receiveAsFlow()

    /**
     * Emits immediately so that combine has a value for this flow from the start. Each later emit
     * re-runs combine and reloads the list from scratch.
     */
    internal val invalidate = MutableSharedFlow<Unit>(1).apply { tryEmit(Unit) }
    val hasMenu = MutableStateFlow(true)
    /**
     * Starts as true. Only the bulk search and bulk delete paths change it.
     */
    val isLoading = MutableStateFlow<Boolean>(true)

    val allDepartmentsSize = BaseDataFactory.getBaseDataController(application).allDepartmentsSize

    /**
     * The block reads isBlogOrPort as a plain field rather than a flow. A change to it only takes
     * effect on the next emission. cachedIn keeps the paged data across collectors for as long as
     * the view model lives.
     */
    @Suppress("UNCHECKED_CAST")
    val blogItems: Flow<PagingData<BPDocument>> = ObjectVersionUtil.hasValidVersioningPagingData(
        combine(allRoles, filter, child, documentId, invalidate) { role, filterModel, kid, documentId, _ ->
            _scrollTo.send(0)

            // A portfolio needs a child or a document. For example, PORT with kid == null and
            // documentId == null yields null, and filterNotNull drops it, so the previous list
            // stays.
            if (isBlogOrPort == BlogDocType.PORT && kid == null && documentId == null) {
                return@combine null
            }

            val pagingSource =
                blogRepo.getBlogPortPagingSource(role.first(), kid, documentId, isBlogOrPort, filterModel, role)
            pagingSource
        }.filterNotNull().getParsePagingDataFlow()
        , objectVersioning
    ).cachedIn(viewModelScope) as Flow<PagingData<BPDocument>>

    /**
     * Null means translation is off. An empty map means it is on but nothing has been translated
     * yet. Entries are keyed by document id.
     */
    private val _translatedContents = MutableStateFlow<Map<String, BlogTranslation>?>(null)

    init {
        viewModelScope.launch {
            if (Translation.active) {
                _translatedContents.emit(emptyMap())
            }
        }
    }

    private var exportDocument: BPDocument? = null

    var isBlogOrPort: BlogDocType = BlogDocType.BLOGG
        private set

    /**
     * The role comes from roleID if one is given. Otherwise it falls back in order: the role for
     * destType and kidID, then for destType alone, then the current role. Failing to get the role
     * or the child shows an error and closes the screen.
     */
    fun loadData(
        blog: Boolean,
        roleID: String?,
        kidID: String?,
        docId: String?,
        destType: DestType?
    ) = viewModelScope.launch {
        // Must be set before checkFilterModelAndUpdateIfNeeded and updateNotices run, because both
        // read it.
        isBlogOrPort = if (blog) BlogDocType.BLOGG else BlogDocType.PORT

        val role: UserRole = try {
            if (!roleID.isNullOrEmpty()) {
                ParseObject.createWithoutData(UserRole::class.java, roleID).fetchAsNeeded()
            } else {
                RealmController.getCurrentUserRoleOrNull(getApplication(), destType, kidID)
                    ?: RealmController.getCurrentUserRoleOrNull(getApplication(), destType)
                    ?: RealmController.getCurrentUserRole(getApplication())
            }
        } catch (e: Exception) {
            snackbar.showError()
            _popFragment.send(Unit)
            return@launch
        }

        checkFilterModelAndUpdateIfNeeded(role, destType)
        child.value = try {
            if (kidID != null) ParseObject.createWithoutData<KidSubClassKotlin>(
                KidSubClassKotlin::class.java,
                kidID
            ).fetchAsNeeded() else null
        } catch (e: Exception) {
            snackbar.showError()
            _popFragment.send(Unit)
            return@launch
        }

        documentId.value = docId

        // Opening a single document hides the menu.
        if (!docId.isNullOrBlank()) {
            hasMenu.value = false
        }

        // Non-staff users get every active realm role plus the resolved one, de-duplicated by
        // objectId, with the resolved role first. For example, active roles [A, B] with resolved
        // role B become [A, B], which sorts to [B, A]. Staff users, or any failure here, get just
        // the resolved role.
        try {
            if (!role.isStaff) {
                val roles = RealmController.currentRealm?.userRoles.orEmpty().filter { it.isActive() }
                if (roles.isEmpty()) {
                    allRoles.emit(listOf(role))
                } else {
                    allRoles.emit((roles + role).distinctBy { it.objectId }.sortedByDescending { it.objectId == role.objectId })
                }
            } else {
                allRoles.emit(listOf(role))
            }
        } catch (e: Exception) {
            allRoles.emit(listOf(role))
        }

        _userRole.emit(role)

        // A failed school fetch shows an error but loading carries on. Translation then stays off
        // unless Translation.active already enabled it.
        val school = try {
            role.schoolSubClass.fetchAsNeeded() as SchoolSubClass
        } catch (e: Exception) {
            snackbar.showError()
            null
        }

        if (school?.googleTranslate == true) {
            _translatedContents.emit(emptyMap())
        }

        // Runs last because it may wait for the notice controller to finish fetching.
        updateNotices(docId, role, kidID)
    }

    fun updateFilter(filter: BlogFilterModel) {
        this.filter.value = filter
    }

    /**
     * Reacts with "heart" as the current role. On success it sends the position so the UI can
     * redraw just that row.
     */
    fun updateLikeFor(blogDoc: BPDocument, position: Int) {
        viewModelScope.launch {
            when (val response = likeCommentRepo.likeClicked(userRole.first(), blogDoc as BlogDoc, "heart")) {
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                ParseResponse.NoData -> snackbar.showError()
                is ParseResponse.Success -> _updateItem.send(position)
            }
        }
    }

    /**
     * A null document id does nothing.
     */
    fun updateLikeFor(bpDocumentId: String?, emote: Boolean, snapshot: ItemSnapshotList<BPDocument>) =
        viewModelScope.launch {
            updateLikeForItem(snapshot, bpDocumentId ?: return@launch)
        }

    fun updateItemWith(objectId: String, snapshot: ItemSnapshotList<BPDocument>) {
        viewModelScope.launch {
            sendItemIndex(snapshot, objectId)
        }
    }

    /**
     * Any result other than Failure, including NoData, reloads the list.
     */
    fun deleteBlogDoc(blogDoc: BPDocument) = viewModelScope.launch {
        when (val response = blogRepo.deleteBlogDoc(blogDoc, child.value)) {
            is ParseResponse.Failure -> snackbar.showError(response.exception)
            else -> invalidate.emit(Unit)
        }
    }

    /**
     * Documents without an id are skipped.
     */
    fun saveMediaFor(context: Context, mediaDocumentsToSave: List<BPDocument>, folder: Uri) {
        val ids = mediaDocumentsToSave.mapNotNull { it.id }
        MediaDownloadToFolderUseCase(context, ids, folder).start()
    }

    val translatedContents: StateFlow<Map<String, BlogTranslation>?> = _translatedContents.asStateFlow()

    /**
     * A second call for an already translated document only flips showTranslation and sends no new
     * request. So calls one, two and three show the translation as on, off, then on.
     */
    fun translateContent(doc: BPDocument) = viewModelScope.launch {
        if (translatedContents.value?.containsKey(doc.id) == true) {
            _translatedContents.update {
                val toMutableMap = it!!.toMutableMap()
                val previousDoc = toMutableMap[doc.id!!]!!
                toMutableMap[doc.id!!] = previousDoc.copy(showTranslation = previousDoc.showTranslation.not())
                toMutableMap
            }
            return@launch
        }

        val (compareTitle, compareContent) = translateMany(
            listOf(
                doc.title,
                doc.content
            ), doc.languageCode
        )

        // Stops a cancelled coroutine from storing a translation after the request returns.
        ensureActive()

        _translatedContents.update {
            // If translation was off (null), this creates the map anyway.
            val toMutableMap = it?.toMutableMap() ?: mutableMapOf()
            toMutableMap[doc.id!!] = BlogTranslation(
                originalTitle = doc.title,
                originalContent = doc.content,
                translatedTitle = compareTitle,
                translatedContent = compareContent,
                showTranslation = true
            )
            toMutableMap
        }
    }

    fun updateItemWith(item: BPDocument, position: Int) {
        viewModelScope.launch {
            updateItemAt(item, position)
        }
    }

    /**
     * Main.immediate starts the share at once when called from the main thread.
     */
    fun shareData(context: Context, blogDoc: BPDocument) = viewModelScope.launch(Dispatchers.Main.immediate) {
        shareData(blogDoc, context)
    }

    /**
     * The arguments are not read. Every call just reloads the list.
     */
    fun checkIfAndUpdateDoc(id: String?, items: List<BPDocument>) {
        invalidate.tryEmit(Unit)
    }

    /**
     * Null while the role is not loaded, or failed to load, so the caller opens no export.
     */
    fun getExportSelection(
        exportAction: BlogPortExportSelectionAction,
        document: BPDocument? = null
    ): BlogPortExportSelection? {
        val role = userRole.replayCache.firstOrNull() ?: return null
        // With no filter dates, the range defaults to the last 182 days up to today. Only tags and
        // departments with selected == 1 are passed, as pointer objects carrying ids only. The
        // document is included only if it is a BlogDoc.
        return BlogPortExportSelection(
            exportAction,
            role,
            filter.value?.startDate ?: LocalDate.now().minusDays(182),
            filter.value?.endDate ?: LocalDate.now(),
            child.value,
            filter.value?.tags?.filter { it?.selected == 1 }?.mapNotNull { tag ->
                tag?.id?.let { ParseObject.createWithoutData(DocTagSubClass::class.java, it) as DocTagSubClass }
            },
            filter.value?.departments?.filter { it?.selected == 1 }
                ?.mapNotNull { department ->
                    department?.id?.let { objectId -> ParseObject.createWithoutData(DepartmentSubClass::class.java, objectId) as DepartmentSubClass }
                },
            (document as? BlogDoc)?.let { listOf(it) }
        )
    }

    /**
     * Works in two calls. The first passes a document with no folder, which stores it. The second
     * passes a folder, which downloads the stored document's media and clears it. Passing neither
     * clears the stored document. A folder given with no stored document does nothing.
     */
    fun exportFolder(document: BPDocument? = null, folder: Uri? = null) {
        if (document != null && folder == null) {
            this.exportDocument = document
        } else if (document == null && folder == null) {
            this.exportDocument = null
        } else if (this.exportDocument != null && folder != null) {
            val ids = listOfNotNull(exportDocument?.id)
            MediaDownloadToFolderUseCase(getApplication(), ids, folder).start()
            this.exportDocument = null
        }
    }

    /**
     * Follows the same two-call order as exportFolder, but writes a zip file.
     */
    fun exportZip(document: BPDocument? = null, zipFile: Uri? = null) {
        if (document != null && zipFile == null) {
            this.exportDocument = document
        } else if (document == null && zipFile == null) {
            this.exportDocument = null
        } else if (this.exportDocument != null && zipFile != null) {
            val ids = listOfNotNull(exportDocument?.id)
            MediaDownloadToZipUseCase(getApplication(), ids, zipFile).start()
            this.exportDocument = null
        }
    }

    /**
     * isLoading is reset on completion, including after cancellation. On success, both the matches
     * and the department list are stored, and the number of matches is sent to ask for
     * confirmation.
     */
    fun findManyObjectsToDelete(dateFrom: Date, dateTo: Date, depCount: List<String>) {
        viewModelScope.launch {
            isLoading.value = true
            when (val response =
                blogRepo.findManyObjectsToDelete(getApplication(), dateFrom, dateTo, depCount)) {
                is ParseResponse.Failure -> snackbar.showError(response.exception)
                ParseResponse.NoData -> snackbar.showSnack(
                    SnackColor.Red,
                    R.string.no_posts_matched_the_search
                )
                is ParseResponse.Success -> {
                    manyDeleteDocument = response.result
                    departmentsToRemoveFrom = depCount
                    _askForManyDeleteConfirm.send(response.result?.size ?: 0)
                }
            }
        }.invokeOnCompletion { isLoading.value = false }
    }

    /**
     * The defaults are read at call time, so a call without arguments deletes what the last search
     * found.
     */
    fun deleteManyDocument(
        documents: List<BlogDoc>? = manyDeleteDocument,
        departmentToDeleteFrom: List<String>? = departmentsToRemoveFrom
    ) {
        viewModelScope.launch {
            isLoading.value = true

            // A null or empty list gives a generic error. An empty department list gives the
            // no_chosen_dep error.
            val deleteFor = documents?.takeIf { it.isEmpty().not() }
            if (deleteFor == null) {
                snackbar.showError()
                return@launch
            }

            val deleteFromDeps = departmentToDeleteFrom?.takeIf { it.isEmpty().not() }
            if (deleteFromDeps == null) {
                snackbar.showError(TextException(R.string.no_chosen_dep))
                return@launch
            }

            // The repository returns an exception on failure and null on success. Only success
            // reloads the list.
            blogRepo.deleteManyObjects(deleteFor, deleteFromDeps)?.let {
                snackbar.showError(it)
                return@launch
            }
            invalidate.emit(Unit)

        }.invokeOnCompletion {
            manyDeleteDocument = null
            departmentsToRemoveFrom = null
            isLoading.value = false
        }
    }

    private suspend fun updateNotices(docId: String?, role: UserRole, kidID: String?) {
        val controller = NoticeController.getDefaultController(getApplication())

        // Polls every 100 ms until both fetches finish. No timeout is applied.
        while (controller.isFetchingPush() || controller.isFetching()) {
            delay(100)
        }

        val toSetToReadFrom = controller.notices
        // With a document id, only notices for that document are matched. Otherwise blog mode
        // matches blog and blog-comment notices for the role's school, and portfolio mode matches
        // portfolio and portfolio-comment notices for kidID.
        val filtered: List<Notice> = if (docId != null) {
            toSetToReadFrom.filter { it.origin.objectId == docId }
        } else if (isBlogOrPort == BlogDocType.BLOGG) {
            toSetToReadFrom.filter { (it.origin is BloggOrigin || it.origin is BloggCommentOrigin) && it.school == role.school }
        } else if (isBlogOrPort == BlogDocType.PORT) {
            toSetToReadFrom.filter { (it.origin is PortOrigin || it.origin is PortCommentOrigin) && it.kid.id == kidID }
        } else {
            emptyList()
        }

        if (filtered.isEmpty()) {
            return
        }

        getApplication<Application>().setNoticeRead(docId != null, false, filtered.map { it.objectId })
    }

    /**
     * Applies only to staff viewing the blog. If the school has departments and some are stored as
     * selected, the filter's department list is replaced by the school's departments. For example,
     * school departments D1 and D2 with stored {D2} mark only D2 with selected = 1. The other
     * filter fields are kept, and setting the filter reloads the list.
     */
    private fun checkFilterModelAndUpdateIfNeeded(role: UserRole, destType: DestType?) {
        if (isBlogOrPort == BlogDocType.BLOGG && role.isStaff) {
            val realmPersistence = RealmController.realmPersistence(getApplication())
            val realmFilters = realmPersistence?.realmFilter?.selectedBloggDepartments.orEmpty().toSet()

            val schoolDepartments = BaseDataFactory.getBaseDataController(getApplication()).departments.value?.data
                .orEmpty().filter { it.school == role.school }

            if (schoolDepartments.isNotEmpty() && realmFilters.isNotEmpty()) {
                filter.update { filterModel ->
                    (filterModel ?: BlogFilterModel()).copy(departments = schoolDepartments.map {
                        val model = Department(it.id, it.depName, it.image, it.thumbImage, it.school)
                        if (realmFilters.contains(it.id)) {
                            model.selected = 1
                        }
                        model
                    })
                }
            }
        }
    }

    /**
     * The color is the resource's ARGB int written in hex, so alpha is included. For example,
     * 0xFF112233 becomes "#ff112233".
     */
    private fun initMissingTagTag(application: Application): Tag {
        return Tag(
            "missingTagTag",
            application.getString(R.string.blog_filter_posts_without_tag),
            "#" + Integer.toHexString(ContextCompat.getColor(application, R.color.primary_pressed)),
            0,
            0,
            1000
        )
    }

}
