/*
 * Wraps the generator's blog item query in a single suspend call, passing the export data, cache
 * handler, goal string and Spain flag through unchanged.
 */
package statistics.export.pdf

import statistics.StatisticsGoalCacheHandler
import statistics.export.ExportStatData
import statistics.models.BlogItem

class BlogItemsLoader(
    private val generator: StatPDFGenerator,
    private val data: ExportStatData,
    private val handler: StatisticsGoalCacheHandler,
    private val languageSpecificGoalString: String,
    private val isForSpain: Boolean) {
    suspend fun load(): List<BlogItem> {
        return generator.getBlogItems(
            data,
            handler,
            languageSpecificGoalString,
            isForSpain)
    }
}
