/*
 * Callback that receives the chosen blog or portfolio documents when the dialog finishes.
 */
package ska.model

interface SkaChooseRelationsBlogPortfolioDialogDoneListener {
    fun skaChooseRelationsBlogPortfolioDialogDone(selected: List<BlogDocTemp>)
}
