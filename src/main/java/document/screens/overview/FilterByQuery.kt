/*
 * Narrows a parsed document list to the items that match a search query, and passes the flag pair
 * through unchanged.
 */
package document.screens.overview

import document.models.DocumentInterface
import document.models.findQuery

/** Filter if there is a query. */
internal fun filterByQuery(
    parsed: Pair<MutableList<DocumentInterface>, Pair<Boolean, Boolean>>,
    query: String?
): Pair<MutableList<DocumentInterface>, Pair<Boolean, Boolean>> {

    val (documents, hasItems) = parsed

    // A null or blank query returns the original pair object itself.
    return if (query.isNullOrBlank()) {
        parsed

    } else {
        documents.findQuery(query).distinct().toMutableList() to hasItems
    }
}
