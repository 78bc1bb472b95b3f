package model

import java.util.ArrayList

/**
 * With copy, each model gets detached file models that carry their own bytes. A null receiver
 * gives null.
 */
fun List<model.SkaCards>?.toSkaCardsModels(copy: Boolean): ArrayList<SkaCardsModel>? {
    return this?.map {
        SkaCardsModel(it, images = it.images?.toSkaFileModels(copy), pdfs = it.pdfs?.toSkaFileModels(copy) )
            .apply { if (copy) this.parent = null }
    } as? ArrayList<SkaCardsModel>
}
