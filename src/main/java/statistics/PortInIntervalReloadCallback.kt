/*
 * Handles the result of a portfolio reload for an interval. It overwrites the handler's loaded
 * interval for all kids, its per-kid portfolio map and its last update time, then pushes that map
 * once into the producer channel and closes it.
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

internal class PortInIntervalReloadCallback(
    val handler: StatisticsGoalCacheHandler,
    val s: ProducerScope<Map<KidSubClassKotlin, List<BlogDoc>>>,
    val interval: ClosedRange<LocalDate>
) : (List<BlogDoc>?, ParseException?) -> Unit {
    override fun invoke(data: List<BlogDoc>?, exc: ParseException?) {
        if (exc != null) {
            // An error ends the callback by rethrowing, before any cache field is written.
            throw exc
        }
        handler.intervalLoadedPortfolio.value =
            handler.allKids.value.associateWith { _ ->
                interval
            }
        // The per-kid map replaces the previous cache as a whole, and a null result counts as no
        // documents.
        handler.allPortFolioLoaded.value =
            handler.getKidMapWithPort(handler.allKids.value, data ?: emptyList())
        handler.lastPortUpdate.value = LocalDateTime.now()
        s.trySendBlocking(
            handler.allPortFolioLoaded.value
        )
        // The producer is closed right after its one send, so collectors get exactly one map.
        s.channel.close()
    }
}
