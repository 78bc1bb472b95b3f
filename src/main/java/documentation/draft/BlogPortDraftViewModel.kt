/*
 * Loads the current user role's blog/portfolio drafts and serves them to the UI split into the
 * role's own drafts and drafts shared with others. Each role emission triggers a repository fetch.
 * The results are sorted newest first and pushed into allDrafts, which feeds both counters and
 * drafts. Delete and publish run in viewModelScope, report through the snackbar, and then drop the
 * document from the cached list locally instead of fetching again. isLoading starts true and is
 * cleared after each load and after every delete or publish.
 */
package documentation.draft

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope

import base_data.BaseDataFactory

import documentation.models.PublishAs
import documentation.usecase.UploadBlogPortRepository

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

import live_data.SnackBarLiveData

import model.BPDocument
import model.BlogDoc
import model.UserRole

import repositories.BlogPortfolioRepository

import se.weltalor.android.tyra.R

import user_role.RealmController

import util.ParseResponse
import util.handleParseExceptionsOrEmpty
import util.SnackColor

class BlogPortDraftViewModel(application: Application) : AndroidViewModel(application) {

    val snackbar = SnackBarLiveData(application)

    private val repo: UploadBlogPortRepository = UploadBlogPortRepository

    /**
     * Shared eagerly with replay 1, so role.first() and replayCache give the latest role once one
     * has arrived.
     */
    private val role: SharedFlow<UserRole> =
        RealmController.currentUserRoleFlow.shareIn(viewModelScope, SharingStarted.Eagerly, 1)

    /**
     * Replay 1 lets deleteDocument and publishDocument read the current list with first(). Before
     * the first load arrives, those calls suspend.
     */
    private val allDrafts: MutableSharedFlow<List<BlogDoc>> = MutableSharedFlow(1)
    val isLoading: MutableStateFlow<Boolean> = MutableStateFlow(true)

    // Number of own drafts and of drafts shared with others
    val counters: Flow<Pair<Int, Int>> = allDrafts.combine(role) { list, role ->
        val myDraftList: MutableList<BlogDoc> = mutableListOf()
        val otherDraftList: MutableList<BlogDoc> = mutableListOf()
        list.forEach { document: BlogDoc ->
            val subtract = document.draftSharedWith.orEmpty().minus(role)
            if (subtract.isEmpty()) {
                myDraftList.add(document)
            } else {
                otherDraftList.add(document)
            }
        }
        Pair(myDraftList.size, otherDraftList.size)
    }

    val showMyDraft = MutableStateFlow(true);

    /**
     * Emits only after role, allDrafts and showMyDraft have each emitted, and recomputes when any
     * of them changes.
     */
    val drafts: Flow<List<BPDocument>> = combine(role, allDrafts, showMyDraft)
    { role, list, showMyDrafts ->
        list.filter { document ->
            val subtract = document.draftSharedWith.orEmpty().minus(role)
            // Keeps a document when its own-or-not state matches the toggle: true lists own
            // drafts, false lists drafts shared with others.
            return@filter (subtract.isEmpty()) == showMyDrafts
        }
    }

    val allDepartmentsSize = BaseDataFactory.getBaseDataController(application).allDepartmentsSize

    init {
        viewModelScope.launch {
            val results: Flow<ParseResponse<List<BlogDoc>>> =
                role.map { repo.getDrafts(it) }
            results.handleParseExceptionsOrEmpty(snackbar)
                .map { allDrafts -> allDrafts.sortedByDescending { document ->  document.createdAt }}
                .onEach { isLoading.value = false }
                .collect { list ->
                    allDrafts.emit(list)
                }
        }
    }

    fun deleteDocument(document: BPDocument, position: Int, hardDelete: Boolean): DisposableHandle {
        return viewModelScope.launch {
            isLoading.value = true
            // hardDelete removes the document through BlogPortfolioRepository. Otherwise the
            // repository soft-deletes it for the current role.
            val response = if (hardDelete) {
                BlogPortfolioRepository(getApplication()).deleteBlogDoc(document)
            } else {
                repo.softDeleteDraft(getApplication(), role.first(), document)
            }
            if (response is ParseResponse.Failure) {
                snackbar.showError(response.exception)
                // A failure leaves the cached list unchanged, and the completion handler still
                // resets isLoading.
                return@launch
            }
            // NoData shows no snackbar but still falls through to the local removal below.
            if (response == ParseResponse.NoData) {
                //Do nothing
            } else if (response is ParseResponse.Success) {
                snackbar.showSnack(SnackColor.Green, R.string.tyra_deleted)
            }

            val list = allDrafts.first().toMutableList()
            // Removes only the first element equal to document.
            list.remove(document)
            allDrafts.emit(list.toList())
        }.invokeOnCompletion {
            // Runs however the job ends: normally, by the early return or by cancellation.
            isLoading.value = false
        }
    }

    fun publishDocument(
        document: BPDocument,
        publishAs: PublishAs
    ): DisposableHandle {
        return viewModelScope.launch {
            isLoading.value = true
            val response = repo.publishDraft(getApplication(), role.first(), document, publishAs)
            if (response is ParseResponse.Failure) {
                snackbar.showError(response.exception)
                return@launch
            }
            if (response == ParseResponse.NoData) {
                //Do nothing
            } else if (response is ParseResponse.Success) {
                snackbar.showSnack(SnackColor.Green, R.string.ska_main_published)
            }

            val list = allDrafts.first().toMutableList()
            list.remove(document)
            allDrafts.emit(list.toList())
        }.invokeOnCompletion {
            isLoading.value = false
        }
    }

    fun getUserRole(): UserRole? {
        // Returns null until the role flow has emitted at least once.
        return role.replayCache.firstOrNull()
    }
}
