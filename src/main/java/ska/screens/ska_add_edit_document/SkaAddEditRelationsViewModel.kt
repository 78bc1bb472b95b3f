/*
 * Keeps the editable list of relation cards for one card, fetches their related objects on
 * creation and publishes them grouped into named sections. Callers replace the relations of one
 * type at a time, and each replacement is diffed against the current cards so unchanged relations
 * keep their card objects. saveCard ends the flow with one done event saying whether to add, edit
 * or delete the card.
 */
package ska.screens.ska_add_edit_document

import android.content.Context

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.parse.ParseException
import com.parse.ParseObject

import live_data.LoadingLiveData
import live_data.SnackBarLiveData

import model.SectionItemsWrapper
import model.SkaCardsModel

import repositories.BlogPortfolioRepository

import se.weltalor.android.tyra.R

import galrotro.SingleLiveEventKotlin

import ska.model.BlogDocTemp
import ska.model.SkaCardsLiveData
import ska.model.SkaCardsType
import ska.model.SkaDocumentInterface
import ska.model.SkaRelationType
import ska.model.SkaSaveType
import ska.model.SkaType
import ska.model.getTerritoryName

class SkaAddEditRelationsViewModel(
    val context: Context,
    snackBar: SnackBarLiveData,
    val loading: LoadingLiveData,
    val skaCardsModel: SkaCardsModel?,
    val containerInt: Int,
    repository: BlogPortfolioRepository
) : ViewModel() {

    /**
     * Seeded from the parent ids of the incoming relation cards; the cards themselves arrive only
     * after the fetch in init succeeds.
     */
    val mRelations = SkaCardsLiveData(skaCardsModel?.relationCards?.mapNotNull { it.parent?.objectId } as? ArrayList<String>)
    /**
     * Rebuilt whenever mRelations changes; each wrapper is one named section of cards.
     */
    val mSortedRelations = MediatorLiveData<ArrayList<SectionItemsWrapper<SkaCardsModel>>>()

    /**
     * Carries the card to save, the kind of save and the objects archived by mRelations; on Delete
     * the card is null when none was passed in.
     */
    val done = SingleLiveEventKotlin<Triple<SkaCardsModel?, SkaSaveType, List<ParseObject>?>>()

    val showNoData = MutableLiveData<Boolean>()

    init {

        // Loading stays on until the fetch callback runs; on failure mRelations keeps its seeded
        // value and only an error is shown.
        loading.loading(true)
        val relationCards = skaCardsModel?.relationCards ?: ArrayList()
        repository.fetchRelationsIfNeeded(relationCards) { e: ParseException? ->
            loading.loading(false)
            if (e == null) {
                mRelations.value = arrayListOf(*relationCards.toTypedArray())
            } else snackBar.showError(e)
        }

        // Group the relations into sections by relation type
        mSortedRelations.addSource(mRelations) {
            if (it != null) {
                val sortedRelations = arrayListOf<SectionItemsWrapper<SkaCardsModel>>()
                it.forEach {
                    // Relation types unknown to getSectionName all get the empty name and so share
                    // one section.
                    val name = getSectionName(it.relationType)
                    (sortedRelations.find { it.name == name }
                        ?: SectionItemsWrapper(arrayListOf<SkaCardsModel>(), name).also { sortedRelations.add(it) }).list!!.add(it)
                }
                // Sections are ordered by their first card's relation type, so the display order
                // follows the type values, not the section names.
                if (sortedRelations.size > 1) sortedRelations.sortBy { it.list!![0].relationType }

                mSortedRelations.value = sortedRelations
            }
        }
    }

    fun getSectionName(relationType: Int): String {
        return when (relationType) {
            SkaRelationType.Blog.value -> context.getString(R.string.tyra_blogg_module)
            SkaRelationType.Portfolio.value -> context.getString(R.string.tyra_port_module)
            SkaRelationType.OperationsPlanning.value -> context.getTerritoryName(SkaType.OperationsPlanning)
            SkaRelationType.ProjectPlanning.value -> context.getTerritoryName(SkaType.ProjectPlanning)
            SkaRelationType.Reflection.value -> context.getTerritoryName(SkaType.Reflections)

            else -> ""
        }
    }

    /**
     * Replaces all Blog cards (blog true) or all Portfolio cards with the given selection, newest
     * publish date first, and an already related document keeps its card. For example, with
     * existing cards A and B and a selection of A and C, B's card is removed, a card for C is
     * added and A's card is untouched.
     */
    fun addUpdateBlogDocs(blogDocs: ArrayList<BlogDocTemp>, blog: Boolean) {

        val modelsThatExisted = mRelations.value?.filter {
            it.relationType == if (blog) SkaRelationType.Blog.value else SkaRelationType.Portfolio.value
        } ?: arrayListOf()

        val models = arrayListOf<SkaCardsModel>()
        blogDocs.sortedByDescending { it.blogDoc.publishDate }
            .forEach {
                models.add(
                    modelsThatExisted.find { m -> m.relationTo == it.blogDoc }
                        ?: SkaCardsModel(
                            relationContainer = containerInt,
                            portfolioKid = it.kid,
                            cardType = SkaCardsType.RelationBlogDocs.value,
                            relationType = if (blog) SkaRelationType.Blog.value else SkaRelationType.Portfolio.value,
                            relationTo = it.blogDoc as ParseObject
                        )
                )
            }

        mRelations.removeCards(modelsThatExisted.filter { !models.contains(it) })
        mRelations.addCards(models.filter { !modelsThatExisted.contains(it) })
    }

    /**
     * Same diff as addUpdateBlogDocs for the three document types, matching each item against
     * relationTo and ordering the cards by name.
     */
    fun addUdateDocuments(items: ArrayList<SkaDocumentInterface>, skaType: SkaType) {

        // Because this when is used as an expression, it must cover every SkaType, so a new type
        // needs a branch here.
        val (cardType, relationType) = when (skaType) {
            SkaType.Reflections -> Pair(SkaCardsType.RelationReflections.value, SkaRelationType.Reflection.value)
            SkaType.OperationsPlanning -> Pair(SkaCardsType.RelationOperationPlans.value, SkaRelationType.OperationsPlanning.value)
            SkaType.ProjectPlanning -> Pair(SkaCardsType.RelationProjectPlans.value, SkaRelationType.ProjectPlanning.value)
        }

        val modelsThatExisted = mRelations.value?.filter { it.relationType == relationType } ?: arrayListOf()
        val models = arrayListOf<SkaCardsModel>()
        items.sortedBy { it.name }
            .forEach {
                models.add(
                    modelsThatExisted.find { m -> m.relationTo == it }
                        ?: SkaCardsModel(
                            relationContainer = containerInt,
                            cardType = cardType,
                            relationType = relationType,
                            relationTo = it as ParseObject
                        )
                )
            }
        mRelations.removeCards(modelsThatExisted.filter { !models.contains(it) })
        mRelations.addCards(models.filter { !modelsThatExisted.contains(it) })
    }

    fun saveCard() {
        // A null or empty relation list leaves nothing to save, so the card is reported for
        // deletion.
        val update = mRelations.value != null && !mRelations.value!!.isEmpty()
        if (update) {
            (skaCardsModel
                ?: SkaCardsModel(
                    null,
                    relationContainer = containerInt,
                    cardType = SkaCardsType.AllRelationCard.value
                ))
                .also {
                    it.relationCards = mRelations.value
                    // Add when the view model was opened without a card, Edit when the incoming
                    // one is reused.
                    done.value = Triple(it, if (skaCardsModel == null) SkaSaveType.Add else SkaSaveType.Edit, mRelations.archived)
                }
        } else {
            done.value = Triple(skaCardsModel, SkaSaveType.Delete, null)
        }
    }
}
