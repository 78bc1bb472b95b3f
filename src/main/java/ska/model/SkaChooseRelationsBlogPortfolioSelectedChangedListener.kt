/*
 * Callback for selection changes among blog or portfolio documents, with a detail hook that does
 * nothing by default.
 */
package ska.model

interface SkaChooseRelationsBlogPortfolioSelectedChangedListener {
    fun skaChooseRelationsBlogPortfolioSelectedChanged(selected: ArrayList<BlogDocTemp>)
    fun skaChooseRelationsBlogPortfolioSelectedDetail(item: BlogDocTemp) {}
}
