/*
 * Merges two blog lists by concatenation, old entries first, keeping duplicates.
 */
package statistics

import model.BlogDoc

internal object GetKidMapWithPortMerge : Function2<List<BlogDoc>, List<BlogDoc>, List<BlogDoc>> {
    override fun invoke(old: List<BlogDoc>, new: List<BlogDoc>): List<BlogDoc> {
        return old + new
    }
}
