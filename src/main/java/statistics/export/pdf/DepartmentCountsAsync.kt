/*
 * Counts the awaited blog items per department and returns them as pie chart entries.
 */
package statistics.export.pdf

import com.github.mikephil.charting.data.PieEntry
import kotlinx.coroutines.Deferred
import statistics.models.BlogItem

suspend fun departmentCountsAsync(items: Deferred<List<BlogItem>>) = items.await()
	.groupBy { blogItem -> blogItem.department }
	.map { groupedEntry -> PieEntry(groupedEntry.value.size.toFloat(), groupedEntry.key) }
