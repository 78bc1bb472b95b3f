/*
 * Keeps only documents whose onlyStaff equals staffOnly, and only when isLast is true; otherwise
 * it returns the list unfiltered.
 */
package document.screens.overview

import document.models.DocumentInterface

/**
 * Filters Documents by staff only.
 */
class StaffOnlyFilter {

    operator fun invoke(input: Pair<List<DocumentInterface>, Boolean>, staffOnly: Boolean): List<DocumentInterface> {
        val (list, isLast) = input
        return if (isLast) {
            list.filter { v -> v.onlyStaff == staffOnly }
        } else {
            list
        }
    }

}
