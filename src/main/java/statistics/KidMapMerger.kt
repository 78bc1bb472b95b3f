package statistics

import model.BlogDoc

/**
 * Merges two portfolio lists for a kid into one combined list
 * of all [BlogDoc]s.
 */
internal object KidMapMerger: (List<BlogDoc>, List<BlogDoc>) -> List<BlogDoc> {
    override fun invoke(
        old: List<BlogDoc>,
        new: List<BlogDoc>
    ): List<BlogDoc> {
        // Entries from old come before those from new, and duplicates are kept.
        return old + new
    }
}
