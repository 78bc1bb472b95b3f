/*
 * Handles the result of a portfolio query for an interval. It stores in the handler the interval
 * as loaded for every kid, the documents split per kid by getKidMapWithPort, and the update time,
 * then sends the whole per-kid map into the producer channel and closes it.
 */
package statistics

import com.parse.ParseException

import java.time.LocalDate
import java.time.LocalDateTime

import kotlin.ranges.ClosedRange

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

import model.BlogDoc
import model.KidSubClassKotlin

internal class PortInIntervalLoadCallback(
    val handler: StatisticsGoalCacheHandler,
    val s: ProducerScope<Map<KidSubClassKotlin, List<BlogDoc>>>,
    val interval: ClosedRange<LocalDate>
) : (List<BlogDoc>?, ParseException?) -> Unit {
    override fun invoke(data: List<BlogDoc>?, exc: ParseException?) {
        // Errors are rethrown to whoever invokes the callback, so the cache is left unchanged and
        // nothing is sent.
        if (exc != null) {
            throw exc
        }
        handler.intervalLoadedPortfolio.value =
            handler.allKids.value.associateWith { _ ->
                interval
            }
        // A null result is handled like an empty query, so the cache still gets a map built from
        // no documents.
        handler.allPortFolioLoaded.value =
            handler.getKidMapWithPort(handler.allKids.value, data ?: emptyList())

        handler.lastPortUpdate.value = LocalDateTime.now()
        s.trySendBlocking(
            handler.allPortFolioLoaded.value
        )
        // Only one map is ever sent before the channel is closed, which completes the consuming
        // flow.
        s.channel.close()
    }
}
