/*
 * Returns, on each call, the app-private SharedPreferences file named "1002" from the held
 * context.
 */
package document.screens.overview

import android.content.Context
import android.content.SharedPreferences

class PrefsProvider(private val context: Context) : () -> SharedPreferences {
    override fun invoke(): SharedPreferences = context.getSharedPreferences("1002", Context.MODE_PRIVATE)
}
