/*
 * Holds cards as LiveData and groups relation cards into one container card per relationContainer.
 * unWrapCards flattens the containers back into a plain list for change checks. Removing cards or
 * images collects their ParseObject parents in archived. Each change reassigns value so observers
 * are notified, even when the same list was edited in place. cardsId holds the ids that hasChanges
 * compares against and isEmpty tests.
 */
package ska.model

import androidx.lifecycle.MediatorLiveData
import com.parse.ParseObject
import model.SkaCards
import model.SkaCardsModel
import model.SkaFile
import model.SkaFileModel

/**
 * A null cardsId counts as empty in isEmpty.
 */
class SkaCardsLiveData(var cardsId: ArrayList<String>? = null) : MediatorLiveData<ArrayList<SkaCardsModel>>() {
    val archived = ArrayList<ParseObject>()

    /**
     * Returns null until a value is set; with relations split over two containers, it returns 2.
     */
    fun getContainerInt(): Int? {
        // filter cardType == SkaCardsType.AllRelationCard.value
        return value?.count { it.cardType == SkaCardsType.AllRelationCard.value }
    }

    /**
     * Walks cards in order, putting each card with relationTo set into a container that shares its
     * relationContainer and appending every other card as is. For example, [text, relA1, relB1,
     * relA2] becomes [text, containerA(relA1, relA2), containerB(relB1)].
     */
    fun setCards(cards: ArrayList<SkaCardsModel>) {
        val newCards = ArrayList<SkaCardsModel>()
        for (item in cards) {
            if (item.relationTo != null) { // is a relation (reflection | operation | blog | port)
                var container = newCards.firstOrNull { it.relationContainer == item.relationContainer }
                if (container == null) { // new container
                    container = SkaCardsModel(cardType = SkaCardsType.AllRelationCard.value, relationCards = ArrayList(), relationContainer = item.relationContainer)
                }
                // A container found in the list may have a null relationCards, so the list is
                // created before adding.
                if (container.relationCards == null) {container.relationCards = ArrayList()}
                container.relationCards?.add(item)
                // A container is appended only once, at the position of the first relation in its
                // group.
                if (!newCards.any { it.relationContainer == item.relationContainer }) {
                    newCards.add(container)
                }
                // else the container was already added
            } else {
                newCards.add(item)
            }
        }
        value = newCards
    }

    /**
     * Replaces each container with its relation cards in place and keeps other cards, or returns
     * null when no value is set; a container with null relationCards throws.
     */
    fun unWrapCards(): ArrayList<SkaCardsModel>? {
        value?.let {unwrapped ->
            val newCards = ArrayList<SkaCardsModel>()
            for (item in unwrapped) {
                if (item.cardType == SkaCardsType.AllRelationCard.value) {
                    newCards.addAll(item.relationCards!!)
                } else {
                    newCards.add(item)
                }
            }
            return newCards
        } ?: run {
            return null
        }
    }

    // add a single card
    fun addCard(card:SkaCardsModel) {
        // Starts a new list when value is null; the reassignment notifies observers.
        val c = value ?: ArrayList()
        c.add(card)
        value = c
    }

    // add a list of cards
    fun addCards(cards:List<SkaCardsModel>?) {
        val c = value ?: ArrayList()
        // A null list adds nothing but still reassigns value.
        c.addAll(cards ?: ArrayList())
        value = c
    }

    // remove a single card
    fun removeCard(card:SkaCardsModel) {
        // put card on temp
        if (card.parent != null) {
            // Archives the card's own parent plus the non-null parents of its images, pdfs or
            // relation cards; the !! throws if that list is null for the card's type.
            archived.add(card.parent!!)
        }
        when {
            card.cardType == SkaCardsType.Images.value -> {
                archived.addAll(card.images!!.mapNotNull { it.parent }.toList())
            }
            card.cardType == SkaCardsType.Pdfs.value -> {
                archived.addAll(card.pdfs!!.mapNotNull { it.parent }.toList())
            }
            card.cardType == SkaCardsType.AllRelationCard.value -> {
                archived.addAll(card.relationCards!!.mapNotNull { it.parent }.toList())
            }
        }
        // Removal uses SkaCardsModel equality, and nothing happens when value is null.
        val cards = value
        cards?.remove(card)
        value = cards
    }

    // remove a list of cards
    fun removeCards(cards:List<SkaCardsModel>?) {
        // put cards on temp
        cards?.forEach { card ->
            if (card.parent != null) {
                // Here only images and pdfs have their children archived; a container adds only
                // its own parent.
                archived.add(card.parent!!)
            }
            when {
                card.cardType == SkaCardsType.Images.value -> {
                    archived.addAll(card.images!!.mapNotNull { it.parent }.toList())
                }
                card.cardType == SkaCardsType.Pdfs.value -> {
                    archived.addAll(card.pdfs!!.mapNotNull { it.parent }.toList())
                }
            }
        }
        val c = value
        c?.removeAll(cards ?: emptyList())
        value = c
    }

    // remove an image from a skacars card
    fun removeImage(file: SkaFileModel, card: SkaCardsModel) {
        // put photo on archived
        if (file.parent != null) {
            archived.add(file.parent!!)
        }
        // Copies the images so card.images is replaced rather than edited in place; removing the
        // last image removes the whole card.
        val images = ArrayList(card.images.orEmpty())
        images.remove(file)
        card.images = images
        if (card.images.isNullOrEmpty()) {
            removeCard(card)
        } else {
            updateCard()
        }
    }

    fun updateCard() {
        // Reassigning the same list re-notifies observers after a card was changed in place.
        value = value
    }

    fun hasChanges(): Boolean {
        // Compares the flattened list, so grouping does not affect the result.
        return SkaCardsModel.cardsHaveChanges(unWrapCards(), cardsId)
    }

    fun isEmpty(): Boolean {
        // Emptiness is judged only by cardsId, not by the current value.
        cardsId?.let {
            return it.isEmpty()
        } ?: run {
            return true
        }
    }
}
