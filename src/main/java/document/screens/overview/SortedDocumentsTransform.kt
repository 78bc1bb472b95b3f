/*
 * Sorts a document list and passes the showCheckReadAll flag through unchanged.
 */
package document.screens.overview

import custom.DefaultSortingType
import custom.SortingType
import document.models.DocumentInterface

/**
 * Sorts and modifies visibility for Documents
 */
class SortedDocumentsTransform {

    operator fun invoke(input: Pair<List<DocumentInterface>, Pair<Boolean, Boolean>>, sortingType: SortingType): Pair<List<DocumentInterface>, Boolean> {
        val (dis, checkNeeded) = input
        // The caller's sortingType applies only when isLast is true; otherwise the NAME comparator
        // always sorts the list, whatever sortingType is given.
        val (isLast, showCheckReadAll) = checkNeeded
        return if (isLast) {
            dis.sortedWith(sortingType.comparator) to showCheckReadAll
        } else {
            dis.sortedWith(DefaultSortingType.NAME.comparator) to showCheckReadAll
        }
    }
}
