/*
 * Handles a Parse curriculum result. It writes the same allExportableCurriculums field as
 * GetAllCurriculumsCallback, so whichever callback completes last decides the cached value.
 */
package statistics

import com.parse.ParseException

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking

import model.Curriculum

internal class GetOtherTerritoryCurriculumsCallback(private val handler: StatisticsGoalCacheHandler, private val scope: ProducerScope<List<Curriculum>>) : Function2<List<Curriculum>?, ParseException?, Unit> {
    override fun invoke(list: List<Curriculum>?, ex: ParseException?) {
        if (ex != null) {
            throw ex
        }
        handler.allExportableCurriculums.value = list ?: emptyList()
        // The list is sent once and then the channel is closed, which ends the producer's flow.
        this.scope.trySendBlocking(list ?: emptyList())
        this.scope.channel.close()
    }
}
