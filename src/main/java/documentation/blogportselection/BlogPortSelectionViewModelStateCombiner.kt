package documentation.blogportselection

/*
A function that combines BlogPortSelectionDialog.UiState and
Triple<BlogOrPort, Boolean, Boolean> into a (UiState, Triple) Pair
 */
suspend fun combineUiStateWithTriple(
    one: BlogPortSelectionDialog.UiState,
    triple: Triple<BlogPortSelectionDialog.BlogOrPort, Boolean, Boolean>
) = one to triple
