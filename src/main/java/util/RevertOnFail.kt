/*
 * Save callback that logs a failed save and reverts the object's unsaved local changes; success
 * does nothing.
 */
package util

import com.parse.ParseException
import com.parse.ParseObject
import com.parse.SaveCallback
import timber.log.Timber

class RevertOnFail(val obj: ParseObject) : SaveCallback {
    override fun done(e: ParseException?) {
        if (e != null) {
            Timber.e("Reverting: $obj cause: $e")
            obj.revert()
        }
    }
}
