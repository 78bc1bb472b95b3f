/*
 * Decides whether an eight-hour check is due from a timestamp in the "1002" preferences file, and
 * exposes SharedPreferences changes as a cold Flow that unregisters its listener on close.
 */
package util

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import login.model.writeLastModified
import java.util.Calendar
import java.util.Locale

fun eightHourTaskNeeded(context: Context): Boolean {
    val sharedpref = context.getSharedPreferences("1002", 0)
    val timeSinceCheck = sharedpref.getLong("time_since_check", -1)
    // -1 means no check was stored, so the task is due.
    return if (timeSinceCheck == -1L) {
        true
    } else {
        getTimeDiff(timeSinceCheck, getNow())
    }
}

fun getNow() = Calendar.getInstance(Locale("sv", "SE")).timeInMillis

fun resetEightHourTask(context: Context) {
    writeLastModified(context)
}

fun SharedPreferences.toFlow(): Flow<Pair<SharedPreferences, String?>> = callbackFlow {
    // Emits once at once with an empty key so collectors get the current preferences before any
    // change.
    send(Pair(this@toFlow, ""))

    val listener = OnSharedPreferenceChangeListener { preferences, s -> trySendBlocking(Pair(preferences, s)) }

    registerOnSharedPreferenceChangeListener(listener)
    awaitClose { unregisterOnSharedPreferenceChangeListener(listener) }
}

fun getTimeDiff(timeSinceCheck: Long, now: Long): Boolean {
    val diff = now - timeSinceCheck
    // 8 × 3,600,000 ms; a gap of exactly eight hours counts as due.
    val hour8 = 28800000
    return diff >= hour8
}
