/*
 * Bridges a Parse-style save callback to a coroutine Continuation, resuming with the exception
 * when one is passed and otherwise with the saved school info.
 */
package repositories

import com.parse.ParseException
import model.ItSchoolInfo
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

private class SaveSchoolInfoCallback(private val continuation: Continuation<ItSchoolInfo>) :
    (ParseException?, ItSchoolInfo) -> Unit {
    override fun invoke(ex: ParseException?, schoolInfo: ItSchoolInfo) {
        if (ex != null) {
            continuation.resumeWithException(ex)
        } else {
            continuation.resume(schoolInfo)
        }
    }
}
