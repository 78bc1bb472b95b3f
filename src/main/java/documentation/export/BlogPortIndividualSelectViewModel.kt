/*
 * Lets the user pick individual blog or portfolio documents for export, starting from a selection
 * passed in through loadSelection. The selection flow replays its latest value, so list builds a
 * paged, filtered document query from it and updateSelection toggles documents within it.
 * loadSelection must run first, because until a selection is emitted, list and updateSelection
 * suspend on first().
 */
package documentation.export

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.cachedIn
import androidx.paging.filter
import documentation.filter.BlogFilterModel
import documentation.paging.getParsePagingDataFlow
import enums.BlogDocType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import model.BlogDoc
import model.Department
import model.Tag
import repositories.BlogPortfolioRepository
import util.toLocalDate

class BlogPortIndividualSelectViewModel(application: Application): AndroidViewModel(application) {
    private val repo = BlogPortfolioRepository(application)

    /**
     * Replay of one keeps the latest selection available to first() and replayCache, and every
     * update re-emits a full copy.
     */
    private val _selection = MutableSharedFlow<BlogPortExportSelection>(replay = 1)
    val selection = _selection.asSharedFlow()

    val selectedBlogDocs = selection.map { it.individualBlogSelected ?: emptyList() }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Reads the selection only once, so the paging source's dates, departments, tags and kid come
     * from the first selection, while the action filter below reads the current one from
     * replayCache.
     */
    val list = flow {
        val sel = selection.first()

        // No kid means blog posts; with a kid, portfolio documents tagged with that kid.
        val docType = if (sel.kid == null) BlogDocType.BLOGG else BlogDocType.PORT
        val depKey = sel.departments?.map { Department(it.objectId, null, null, null, 1) } ?: emptyList()
        val tagKey = sel.tags?.map { Tag(it.objectId, null, null, 1, 0, 0) } ?: emptyList()

        val filterModel = BlogFilterModel(
            startDate = sel.timeSpanStart,
            endDate = sel.timeSpanEnd,
            departments = depKey,
            tags = tagKey,
            taggedKids = listOfNotNull(sel.kid)
        )

        emit(
            repo.getBlogPortPagingSource(sel.userRole, sel.kid, null, docType, filterModel)
        )
    }.getParsePagingDataFlow().map { pagingData ->
        // Hide docs rejected by the current selection's action filter
        pagingData.filter {  blogDoc ->
            selection.replayCache.firstOrNull()?.action?.filter?.invoke(blogDoc) ?: true
        }
    }.cachedIn(viewModelScope)

    fun loadSelection(orgSelection: BlogPortExportSelection) {
        viewModelScope.launch {
            _selection.emit(orgSelection)
        }
    }

    fun updateSelection(blogDoc: BlogDoc) {
        viewModelScope.launch {

            val selectedBlogDocs = selection.first().individualBlogSelected?.toMutableList() ?: mutableListOf()

            // Toggles membership by equality, so a document already chosen is removed and any
            // other is added.
            if(selectedBlogDocs.contains(blogDoc)) selectedBlogDocs.remove(blogDoc) else selectedBlogDocs.add(blogDoc)

            // Keeps the list newest first, dating each document by eventDate, then
            // publishLocalDate, then the date of createdAt.
            _selection.emit(_selection.first().copy(
                individualBlogSelected = selectedBlogDocs
                    .sortedByDescending { (it.eventDate ?: it.publishLocalDate) ?: it.createdAt.toLocalDate() }
            ))
        }
    }
}
