/*
 * Reports that adding or editing a card has finished. Both arguments are optional.
 */
package ska.model

import model.SkaCardsModel

interface SkaAddCardDoneListener {
    fun addEditCardDone(
        skaSaveType: SkaSaveType? = null,
        skaCard: SkaCardsModel? = null,
    )
}
