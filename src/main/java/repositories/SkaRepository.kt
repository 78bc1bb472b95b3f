/*
 * Reads, filters and saves planning and reflection documents and their cards on a Parse backend,
 * always scoped to the current role's school from RealmController. getSkaItems combines several
 * queries with OR. getSkaCards fetches cards by id, and removeSortConvertCards prunes and orders
 * them into models. saveDocument deletes archived cards, saves the cards, then the other objects,
 * then the document's card id list. deleteDocument fetches a document's cards and deletes the
 * document, the cards and their image and pdf objects in one batch; results come back through
 * callbacks.
 */
package repositories

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.BlogDoc
import model.SkaCards
import model.SkaCardsModel
import model.toSkaCardsModels
import ska.model.SkaCardsType
import ska.model.SkaDocumentInterface
import ska.model.SkaDocumentWrapper
import ska.model.SkaRelationType
import ska.model.SkaType
import ska.model.isRelationCard
import timber.log.Timber
import user_role.RealmController
import util.delete
import util.saveAndRevertOnFail

class SkaRepository {

    fun getSkaItems(
        skaType: SkaType,
        onlyPublished: Boolean = false,
        parent: Boolean = false,
        done: (List<SkaDocumentInterface>, ParseException?) -> Unit
    ) {
        val skaCollection = when (skaType) {
            SkaType.OperationsPlanning -> "ska_operations_planning"
            SkaType.ProjectPlanning -> "ska_project_planning"
            SkaType.Reflections -> "ska_reflections"
        }
        // In parent mode the base query matches only visibility 12; otherwise it matches any of
        // 11, 12 or 13.
        val queries = if (parent) ArrayList<ParseQuery<ParseObject>>()
            .apply { this.add(ParseQuery<ParseObject>(skaCollection).whereEqualTo("visibility", 12)) }
        else ArrayList<ParseQuery<ParseObject>>()
            .apply { this.add(ParseQuery<ParseObject>(skaCollection).whereContainedIn("visibility", arrayListOf(11, 12, 13))) }
        // Items the user authored or was shared as a draft are added only when neither
        // onlyPublished nor parent is set.
        if (onlyPublished.not() && parent.not()) {
            queries.add(ParseQuery<ParseObject>(skaCollection).whereEqualTo("author", RealmController.mCurrentUserRole!!.user))
            queries.add(ParseQuery<ParseObject>(skaCollection).whereContainedIn("draft_shared_users", arrayListOf(RealmController.mCurrentUserRole!!.user.objectId)))
        }
        // Parent mode also admits visibility 13 items whose tagged_kids contain the role's child.
        if (parent) queries.add(ParseQuery<ParseObject>(skaCollection).whereEqualTo("visibility", 13).whereContainedIn("tagged_kids", arrayListOf(RealmController.mCurrentUserRole?.child)))
        // The school filter applies to the OR of all queries. A null result list becomes empty,
        // and rows that are not SkaDocumentInterface are dropped before done receives them along
        // with any error.
        ParseQuery.or(queries).whereEqualTo("school", RealmController.mCurrentUserRole!!.school).setLimit(if (onlyPublished) 500 else 1000).findInBackground { documents, e -> done(documents.orEmpty().filterIsInstance<SkaDocumentInterface>(), e) }
    }

    fun getSkaCards(include: Boolean, cardsId: List<String>?, done: (ArrayList<SkaCards>?, ParseException?) -> Unit) {
        // A null id list skips the query, and done gets null for both cards and error.
        if (cardsId != null) {
            val query = ParseQuery.getQuery<SkaCards>("ska_cards").whereEqualTo("school", RealmController.mCurrentUserRole!!.school).whereContainedIn("objectId", cardsId).setLimit(1000).include("images").include("pdfs").include("relation_to")
            if (include) query.include("curriculums")
            query.findInBackground { list, e -> done(list as ArrayList<SkaCards>?, e) }
        } else {
            done(null, null)
        }
    }

    /**
     * The receiver map gives each id its position in cardsId, for example [b, a] becomes {b: 0, a:
     * 1}, so cards [a, b] sort to [b, a]. A card whose id is missing from cardsId has a null key
     * and sortedBy puts it first. The passed cards list is mutated by the removals.
     */
    fun removeSortConvertCards(
        cards: ArrayList<SkaCards>?,
        cardsId: List<String>?,
        copy: Boolean = false
    ): Pair<ArrayList<SkaCardsModel>, ArrayList<ParseObject>> = cardsId.orEmpty().withIndex().associate { it.value to it.index }.run {
        val archived = ArrayList<ParseObject>()
        val unattachedBlogs = ArrayList<SkaCards>()
        cards?.forEach {
            // Non-staff users only keep portfolio cards connected to or owned by their child
            if (!RealmController.mCurrentRealm!!.isStaff && it.relationType == SkaRelationType.Portfolio.value) {
                val kids = (it.relationTo as? BlogDoc)?.portKidsConnected
                if (kids?.contains(RealmController.mCurrentUserRole!!.child) != true && (it.relationTo as? BlogDoc)?.kidOwner != RealmController.mCurrentUserRole!!.child)
                    unattachedBlogs.add(it)
            }
            // A relation card whose target is gone is archived and returned, so saveDocument can
            // delete it. A card may land in both lists, and removeAll copes with that.
            if (it.isRelationCard() && it.relationTo == null)
                archived.add(it)
        }
        cards?.removeAll(archived)
        cards?.removeAll(unattachedBlogs)
        return@run Pair(cards?.sortedBy { this[it.objectId] }.toSkaCardsModels(copy) ?: ArrayList(), archived)
    }

    fun saveDocument(wrapper: SkaDocumentWrapper, cards: ArrayList<SkaCardsModel>? = null, archived: List<ParseObject> = ArrayList(), done: (SkaDocumentInterface, ParseException?) -> Unit) {
        CoroutineScope(Dispatchers.IO).launch {
            val document = wrapper.getAndSetParent()
            val cardsToSave = SkaCardsModel.getAndSetCardsToSave(cards, document)
            // Holds the cards to save plus the document itself.
            val saving = ArrayList(listOf<ParseObject>(*cardsToSave.second.toTypedArray(), document))
            if (archived.isNotEmpty())
                // If deleting archived cards fails, the error is reported and nothing is saved.
                archived.delete()?.let {
                    withContext(Dispatchers.Main.immediate) { done(wrapper.parent!!, it) }
                    return@launch
                }
            delay(100)
            // map saves every card even after one fails, and only the first error is reported.
            saving.filterIsInstance<SkaCards>().map { it.saveAndRevertOnFail() }.filterNotNull().firstOrNull()?.let {
                Timber.e(it)
                withContext(Dispatchers.Main.immediate) { done(wrapper.parent!!, it) }
                return@launch
            }
            // On failure all objects in saving are reverted, including cards that were already
            // saved.
            saving.filterNot { it is SkaCards }.saveAndRevertOnFail()?.let {
                Timber.e(it)
                saving.forEach { saving -> saving.revert() }
                withContext(Dispatchers.Main.immediate) { done(wrapper.parent!!, it) }
                return@launch
            }
            (document as SkaDocumentInterface).cards = cardsToSave.first.map { it.objectId }
            delay(100)
            // done always receives wrapper.parent, with the last save's error or null.
            document.saveAndRevertOnFail().let {
                withContext(Dispatchers.Main.immediate) { done(wrapper.parent!!, it) }
            }
        }
    }

    fun deleteDocument(include: Boolean, skaDocument: SkaDocumentInterface, done: (ParseException?) -> Unit) {
        getSkaCards(include, skaDocument.cards) { cards, e ->
            if (e != null) done(e) else {
                val delete = arrayListOf(skaDocument as ParseObject)
                cards?.forEach {
                    // Image and pdf cards take their attached objects with them, relying on
                    // getSkaCards having included images and pdfs.
                    when (it.cardType) {
                        SkaCardsType.Images.value -> delete.addAll(it.images!!)
                        SkaCardsType.Pdfs.value -> delete.addAll(it.pdfs!!)
                    }
                    delete.add(it)
                }
                // The document, the cards and the attachments are deleted in one batch call, and
                // done gets that call's error.
                ParseObject.deleteAllInBackground(delete) { done(it) }
            }
        }
    }
}
