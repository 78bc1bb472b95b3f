/*
 * Adds two error helpers. One substitutes a caller-supplied reply when ErrorUtils lookup yields
 * only the generic error; the other pulls the code and message out of a JSON-formatted exception
 * message.
 */
@file:JvmName("ErrorUtilsKt")

package util

import android.content.Context
import com.parse.ParseException
import org.json.JSONException
import org.json.JSONObject
import se.weltalor.android.tyra.R
import timber.log.Timber

private const val codeKey = "code"
private const val messageKey = "message"

fun ErrorUtils.Companion.getErrorMsg(
	context: Context,
	e: ParseException?,
	msg: String? = null,
	reply: String
): String {
	val errorMsg = getErrorMsg(context, e, msg)
	// Plain string comparison, so generic text with an appended code such as (42) differs and is
	// kept.
	return if (errorMsg != context.getString(R.string.error_main_error_str)) {
		errorMsg
	} else {
		reply
	}
}


fun ParseException.getDetailedException(): Pair<Int, String>? {
	if (message.isNullOrBlank()) return null
	return try {
		val jObj = JSONObject(message.orEmpty())
		val code = jObj.getInt(codeKey)
		val message = jObj.getString(messageKey)
		code to message
	} catch (ex: JSONException) {
		Timber.e(this)
		null
	}
}
