package statistics

import java.time.LocalDate
import kotlinx.coroutines.flow.Flow
import model.BlogDoc
import model.KidSubClassKotlin

/** The blogs of each emitted list that were published within [interval]. */
internal fun Flow<List<BlogDoc>>.blogsIntervalMapped(interval: ClosedRange<LocalDate>): Flow<List<BlogDoc>> =
    BlogsInIntervalFlow(this, interval)

/** Each emitted per-kid map cut to the portfolio posts published within [interval]. */
internal fun Flow<Map<KidSubClassKotlin, List<BlogDoc>>>.portInIntervalMapped(
    handler: StatisticsGoalCacheHandler,
    interval: ClosedRange<LocalDate>
): Flow<Map<KidSubClassKotlin, List<BlogDoc>>> = PortInIntervalMapFlow(this, handler, interval)

/** The portfolio posts of [kid] from each emitted per-kid map. */
internal fun Flow<Map<KidSubClassKotlin, List<BlogDoc>>>.kidPortfolioMapped(kid: KidSubClassKotlin): Flow<List<BlogDoc>> =
    PortForKidFlow(this, kid)

/** The posts of each emitted list that were published within [interval]. */
internal fun Flow<List<BlogDoc>>.kidPortfolioIntervalMapped(interval: ClosedRange<LocalDate>): Flow<List<BlogDoc>> =
    IntervalFilterFlow(this, interval)

/** Adds the posts a kid owns to the ones already kept for that kid. */
internal fun mergeOwnerBlogs(portKept: List<BlogDoc>, portAdded: List<BlogDoc>): List<BlogDoc> =
    KidMapMerger(portKept, portAdded)

/** Adds the posts a kid is connected to to the ones already kept for that kid. */
internal fun mergeConnectedBlogs(portKept: List<BlogDoc>, portAdded: List<BlogDoc>): List<BlogDoc> =
    GetKidMapWithPortMerge(portKept, portAdded)

/** Bodies of the map-merge functions handed to Java as BiFunction. */
fun StatisticsGoalCacheHandler.Companion.lambda0(
    function: Function2<Any?, Any?, Any?>,
    first: Any?,
    second: Any?
): Any? = function(first, second)

fun StatisticsGoalCacheHandler.Companion.lambda1(
    function: Function2<Any?, Any?, Any?>,
    first: Any?,
    second: Any?
): Any? = function(first, second)
