/*
 * Adapts a Parse data callback to a coroutine continuation, resuming it with the fetched bytes.
 */
package statistics.export.pdf

import com.parse.GetDataCallback
import com.parse.ParseException
import kotlin.Result
import kotlin.coroutines.Continuation

class ImageBytesCallback(private val cont: Continuation<ByteArray?>) : GetDataCallback {
	override fun done(bytes: ByteArray?, e: ParseException?) {
		if (e == null && bytes != null) {
			cont.resumeWith(Result.success(bytes))
		} else {
			cont.resumeWith(Result.success(null))
		}
	}
}
