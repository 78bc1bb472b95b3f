/*
 * Gives the SearchView's inner text field a custom cursor drawable, using the public setter on API
 * 29+ and reflection on the private TextView field below that; failures are printed, not thrown.
 */
package util

import android.os.Build
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import se.weltalor.android.tyra.R

fun initABSearchCursor(searchView: SearchView) {
    try {
        val cursorField = "mCursorDrawableRes"
        // Resolves the framework id of the inner text field; if this lookup fails, the cast or the
        // field write throws and the catch below logs it.
        val headResId = searchView.context.resources.getIdentifier("android:id/search_src_text", null, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val textView = searchView.findViewById<View>(headResId) as TextView
            textView.setTextCursorDrawable(R.drawable.search_cursor)
        } else {
            // Older APIs have no setter, so the private cursor field is set via reflection
            val androidTextView = TextView::class.java
            val cursorField = androidTextView.getDeclaredField(cursorField)
            cursorField.isAccessible = true
            cursorField[searchView.findViewById<View>(headResId)] = R.drawable.search_cursor
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
