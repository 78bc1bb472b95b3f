/*
 * Completes a portfolio load for one kid: it refreshes the handler's interval, portfolio and
 * timestamp caches for every known kid, then sends this kid's list and closes the channel.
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

internal class PortForKidIntervalCallback(
    private val handler: StatisticsGoalCacheHandler,
    private val producerScope: ProducerScope<List<BlogDoc>>,
    private val kid: KidSubClassKotlin,
    private val interval: ClosedRange<LocalDate>
): (List<BlogDoc>?, ParseException?) -> Unit {
    override fun invoke(allPortfolioForInterval: List<BlogDoc>?, exc: ParseException?) {
        // Thrown before any cache change, so a failed load leaves caches untouched.
        if (exc != null) { throw exc }
        // Every known kid is marked loaded for this interval.
        handler.intervalLoadedPortfolio.value = handler.allKids.value.associateWith { interval }
        handler.allPortFolioLoaded.value =
            handler.getKidMapWithPort(handler.allKids.value, allPortfolioForInterval ?: listOf())
        handler.lastPortUpdate.value = LocalDateTime.now()
        // Read from the freshly rebuilt map; a kid missing there gets an empty list.
        producerScope.trySendBlocking(
            handler.allPortFolioLoaded.value.getOrDefault(
                kid,
                listOf()
            )
        )
        producerScope.channel.close()
    }
}
