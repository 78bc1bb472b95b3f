/*
 * Loads a UriDataHandler from WorkManager Data; declared to throw ParseException.
 */
package custom.filehandler.interfaces

import androidx.work.Data
import com.parse.ParseException

interface WorkerDataTransfer<O : UriDataHandler> {
    @Throws(ParseException::class)
    suspend fun loadData(data: Data): O
}
