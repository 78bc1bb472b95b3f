/*
 * Stores a Parse blog result under a given interval. It overwrites intervalLoadedBlogs and
 * allBlogsLoaded rather than merging with what is already cached, records the load time, and then
 * sends the list once before closing the channel.
 */
package statistics

import com.parse.ParseException

import java.time.LocalDate
import java.time.LocalDateTime

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

import model.BlogDoc

internal class GetBlogsOutsideCachedIntervalCallback(private val handler: StatisticsGoalCacheHandler, private val interval: ClosedRange<LocalDate>, private val scope: ProducerScope<List<BlogDoc>>) : Function2<List<BlogDoc>?, ParseException?, Unit> {
    override fun invoke(list: List<BlogDoc>?, ex: ParseException?) {
        if (ex != null) {
            throw ex
        }
        handler.intervalLoadedBlogs.value = this.interval
        // The cached list is replaced, so blogs from the earlier interval are no longer held here.
        // A null result clears the cache to an empty list.
        handler.allBlogsLoaded.value = list ?: emptyList()
        handler.lastBlogUpdate.value = LocalDateTime.now()
        this.scope.trySendBlocking(list ?: emptyList())
        this.scope.channel.close()
    }
}
