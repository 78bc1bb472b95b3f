/*
 * Keeps a master list of documents and publishes them as sections grouped by visibility, each
 * named with its title and item count. search narrows the list by name and passes it to
 * filterDocuments. filterDocuments applies the Published/Draft/All filter and sorts the result. It
 * then applies the optional kid filter and hands the list to sortDocuments to build the sections.
 * The chosen filter is saved as an ordinal in shared preferences, so updateDocuments and search
 * reuse it later.
 */
package ska.model

import android.content.Context
import androidx.lifecycle.MutableLiveData
import java.util.Locale
import model.KidSubClassKotlin
import model.SectionItemsWrapper

class SkaDocumentsLiveData(val context: Context): MutableLiveData<ArrayList<SectionItemsWrapper<SkaDocumentInterface>>>() {    private var allDocuments = mutableListOf<SkaDocumentInterface>()
    var kid: KidSubClassKotlin? = null
    var search = ""

    /**
     * A null list changes nothing and returns null; otherwise the list is copied and the current
     * query is run again.
     */
    fun setDocuments(documents: List<SkaDocumentInterface>?) = documents?.let {
        allDocuments = it.toMutableList()
        search()
    }

    fun updateDocuments() {
        val preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        // A stored 0, also the default when nothing is saved, selects Published.
        val filter = SkaFilterType.values()[preferences.getInt("ska_documents_filter", 0)]
        filterDocuments(filter)
    }

    /**
     * Only the master list changes; the published sections stay as they are until search or
     * filterDocuments runs.
     */
    fun addToAllDocuments(skaDocument: SkaDocumentInterface) = allDocuments.add(skaDocument)

    /**
     * Edits the current sections in place instead of grouping again. The first section whose name
     * contains the visibility title loses the document and is renamed with the new count, e.g. "T
     * (3)" becomes "T (2)". The section is removed once it is empty.
     */
    fun deleteDocument(skaDocument: SkaDocumentInterface) {
        allDocuments.remove(skaDocument)

        val visibility = skaDocument.visibility
        val title = visibility.getVisibilitySharedWhoString(context)

        val data = value ?: arrayListOf()

        val section = data.firstOrNull { it.name?.contains(title)  == true}

        section?.list?.remove(skaDocument)
        section?.name = "$title (${section?.list?.size})"

        if (section?.list.isNullOrEmpty()) {
            data.remove(section)
        }

        value = data
    }

    /**
     * clear resets the saved query after publishing; search passes false so its query survives.
     */
    fun filterDocuments(filterType: SkaFilterType, clear: Boolean = true, skaDocuments: List<SkaDocumentInterface> = allDocuments) {
        val preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        preferences.edit().putInt("ska_documents_filter", filterType.ordinal).apply()

        val filteredDocuments =
            when (filterType) {
                SkaFilterType.Published -> skaDocuments.filter { (it.visibility != SkaVisibility.SharedDraft) && (it.visibility != SkaVisibility.PrivateDraft) }
                SkaFilterType.Draft -> skaDocuments.filter { (it.visibility == SkaVisibility.SharedDraft) || (it.visibility == SkaVisibility.PrivateDraft) }
                SkaFilterType.All -> skaDocuments
            }.sortedBy { it.name?.lowercase(Locale.getDefault()) }.sortedBy { it.visibility }.filter {
                // With no kid set every document passes. Otherwise a document needs a tagged kid
                // with the same objectId, and one with null taggedKids is dropped.
                kid?.let { kid -> it.taggedKids?.map{ kid -> kid.objectId}?.contains(kid.objectId) == true} ?: true
            }
        sortDocuments(filteredDocuments)

        if(clear) {
            search = ""
        }
    }

    /**
     * Expects the input already ordered by visibility. Each document is appended to the last
     * section, so one visibility must appear in a single run.
     */
    private fun sortDocuments(skaDocuments: List<SkaDocumentInterface>) {
        val documentsSections = ArrayList<SectionItemsWrapper<SkaDocumentInterface>>()

        // Visibilities that already have a section
        val sectionVisibilities = ArrayList<SkaVisibility>()

        skaDocuments.forEach {
            val title = it.visibility.getVisibilitySharedWhoString(context)

            if(!sectionVisibilities.contains(it.visibility)) {
                sectionVisibilities.add(it.visibility!!)
                documentsSections.add(SectionItemsWrapper(arrayListOf(), title))
            }

            val section = documentsSections.last()

            section.list?.add(it)
            section.name = "$title (${section.list?.size ?: 0})"
        }
        value = documentsSections
    }

    fun refresh() {
        // Assigning the same list again notifies observers without changing the data.
        value = value
    }

    /**
     * The query is matched against names without regard to case; an empty query keeps every
     * document. When no filter is given, the saved one is used.
     */
    fun search(filterType: SkaFilterType? = null, query: String = search) {
        search = query

        val preferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
        val filter = filterType ?: SkaFilterType.values().get(preferences.getInt("ska_documents_filter", 0))

        val toSearch = if(search.isNotEmpty()) {
            allDocuments.filter { it.name?.contains(query, true) == true}
        } else allDocuments

        filterDocuments(filter, false, toSearch)
    }

    fun setFilterKid(kid: KidSubClassKotlin?) {
        this.kid = kid

        // Reruns the current query and saved filter so the new kid filter takes effect.
        search()
    }
}
