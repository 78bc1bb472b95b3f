/*
 * Completes a callback-backed curriculum producer: on success it caches the list in the handler,
 * sends it once, then closes the channel, ending the flow.
 */
package statistics

import com.parse.ParseException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import model.Curriculum

internal class Lgr22ForskolanCurriculumsCallback(
    private val handler: StatisticsGoalCacheHandler,
    private val producerScope: ProducerScope<List<Curriculum>>
): (List<Curriculum>?, ParseException?) -> Unit {
    override fun invoke(curriculums: List<Curriculum>?, exc: ParseException?) {
        // Rethrown before any cache or channel change.
        if (exc != null) { throw exc }
        // A null list counts as empty.
        handler.allLGR22ForskolanCurriculums.value = curriculums ?: listOf()
        producerScope.trySendBlocking(curriculums ?: listOf())
        producerScope.channel.close()
    }
}
