/*
 * Gives a title resolved through a Context, plus a tag that may be null.
 */
package util

import android.content.Context

interface FragmentTitleTagFactory {
    fun getTitle(context: Context): String
    val tag: String?
}
