package statistics

import com.parse.ParseException

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

import model.Curriculum

internal class GetAllCurriculumsSortedCallback(private val handler: StatisticsGoalCacheHandler, private val scope: ProducerScope<List<Curriculum>>) : Function2<List<Curriculum>?, ParseException?, Unit> {
    override fun invoke(list: List<Curriculum>?, ex: ParseException?) {
        // A Parse error is rethrown before the cache or channel is touched.
        if (ex != null) {
            throw ex
        }
        // Only the cached list is sorted by order; the received list is sent as is
        handler.allExportableCurriculums.value = (list ?: emptyList()).sortedBy { curriculum -> curriculum.order }
        // trySendBlocking blocks this thread until the channel accepts the list.
        this.scope.trySendBlocking(list ?: emptyList())
        // Closing after one send completes the flow with exactly one list.
        this.scope.channel.close()
    }
}
