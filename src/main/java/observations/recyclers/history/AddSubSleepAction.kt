/*
 * Appends the view to the layout, after all existing child views.
 */
package observations.recyclers.history

import android.view.View
import android.widget.LinearLayout

internal fun addSubSleepAction(
    layout: LinearLayout, view: View
) = layout.addView(view)
