/*
 * Appends the given view as the last child of the layout.
 */
package observations.recyclers.history

import android.view.View
import android.widget.LinearLayout

internal fun addCommentViewAction(layout: LinearLayout, view: View) =
    layout.addView(view)
