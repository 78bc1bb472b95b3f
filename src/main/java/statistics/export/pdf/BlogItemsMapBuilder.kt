/*
 * Builds a map from each area to a pair: its count of distinct goals and its count of curriculums.
 * Areas use the same key rule as the pie counts: category in distinct-goal or Spain mode,
 * otherwise the first curriculum tag or the item tag.
 */
package statistics.export.pdf

import kotlinx.coroutines.Deferred
import model.Curriculum
import statistics.models.BlogItem
import timber.log.Timber

class BlogItemsMapBuilder(
    private val curriculums: Deferred<List<Curriculum>>,
    private val items: Deferred<List<BlogItem>>,
    private val isDistinctGoals: Boolean,
    private val isForSpain: Boolean) {

    // Maps each area to (number of distinct goals among its items, number of curriculums)
    suspend fun build(): Map<String, Pair<Int, Int>> {
        var grouped: Map<String, Int> = mutableMapOf()
        var uniqueGoals: Map<String, Int> = mutableMapOf()
        // Any exception here is logged and swallowed. If the curriculums fail, the result is
        // empty; if only the items fail, every area gets zero distinct goals.
        try {
            grouped = curriculums.await().groupingBy {
                if (isDistinctGoals || isForSpain) it.category!! else (it.tags ?: emptyList()).first() ?: ""
            }.eachCount().toMutableMap()

            uniqueGoals = items.await().groupBy {
                if (isDistinctGoals || isForSpain) it.category!! else it.tag!!
            }.mapValues { entry ->
                entry.value.distinctBy { it.goal }.size
            }.toMutableMap()
        } catch (e: Exception) {
            Timber.e(e)
        }

        val combinedMap = mutableMapOf<String, Pair<Int, Int>>()
        // Only curriculum areas become keys, so items in other areas drop out here.
        grouped.forEach { entry ->
            val key = entry.key
            val value = entry.value
            val distinctCount = uniqueGoals[key] ?: 0
            combinedMap[key] = Pair(distinctCount, value)
        }

        return combinedMap
    }
}
