/*
 * Wraps a Context so callers can resolve string resources by ID.
 */
package util

import android.content.Context
import androidx.annotation.StringRes

class StringProvider(val context: Context) {

    fun getString(@StringRes resourceId: Int): String {
        return context.getString(resourceId)
    }
}
