/*
 * Counts blog items per area for a pie chart. Areas come from the awaited curriculums, keyed by
 * category in distinct-goal or Spain mode and by first tag otherwise. Each item whose key matches
 * a known area adds one to it.
 */
package statistics.export.pdf

import com.github.mikephil.charting.data.PieEntry
import kotlinx.coroutines.Deferred
import model.Curriculum
import statistics.models.BlogItem

class AreaCountsCalculator(
    private val curriculums: Deferred<List<Curriculum>>,
    private val items: Deferred<List<BlogItem>>,
    private val isDistinctGoals: Boolean,
    private val isForSpain: Boolean
) {
    suspend fun calculate(): List<PieEntry> {
        val allCurriculums = curriculums.await()

        val groupedByCat = allCurriculums.groupBy {
            if (isDistinctGoals || isForSpain) it.category!!
            else (it.tags ?: emptyList()).first() ?: ""
        }

        val allAreaCounts = mutableMapOf<String, Int>()
        groupedByCat.forEach {
            allAreaCounts[it.key] = 0
        }

        val allItems = items.await()

        allItems.forEach {
            val tag = if (isDistinctGoals || isForSpain) it.category!! else it.tag!!
            // Items whose key names no curriculum area are ignored, and areas with no items stay
            // at zero. For example, areas A and B with items A, A and C give A=2 and B=0.
            allAreaCounts.computeIfPresent(tag) { _, v -> v+1 }
        }

        val sorted = allAreaCounts.toList()
            .toMutableList()

        val entries = ArrayList<PieEntry>(sorted.size)

        sorted.forEach { item ->
            entries.add(
                PieEntry(item.second.toFloat(), item.first)
            )
        }

        return entries
    }
}
