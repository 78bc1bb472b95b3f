/*
 * Handles the result of a portfolio document query for one kid. It first writes the handler's
 * shared cache state in a fixed order (loaded interval, per-kid portfolio map, update time), then
 * sends that kid's documents into a producer channel and closes it, so a reader of the channel
 * finds the cache already filled.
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

internal class PortForKidLoadCallback(
    val handler: StatisticsGoalCacheHandler,
    val scope: ProducerScope<List<BlogDoc>>,
    val kid: KidSubClassKotlin,
    val interval: ClosedRange<LocalDate>
) : (List<BlogDoc>?, ParseException?) -> Unit {
    override fun invoke(data: List<BlogDoc>?, exc: ParseException?) {
        // A query error is rethrown from the callback rather than sent to the channel, and the
        // steps below are skipped.
        if (exc != null) {
            throw exc
        }
        // Every kid in allKids is recorded as loaded for this interval, not only the kid that was
        // asked for.
        handler.intervalLoadedPortfolio.value =
            handler.allKids.value.associateWith { _ ->
                interval
            }
        handler.allPortFolioLoaded.value =
            handler.getKidMapWithPort(handler.allKids.value, data ?: emptyList())
        handler.lastPortUpdate.value = LocalDateTime.now()
        // A kid missing from the map gets an empty list, and trySendBlocking blocks the calling
        // thread until the channel accepts the value.
        scope.trySendBlocking(
            handler.allPortFolioLoaded.value.getOrDefault(kid, emptyList())
        )
        // Closing after the single send ends the producer, so the consuming flow completes after
        // one value.
        scope.channel.close()
    }
}
