/*
 * Appends the given view after any children the layout already holds.
 */
package observations.recyclers.history

import android.view.View
import android.widget.LinearLayout

internal fun addSubBottleAction(layout: LinearLayout, view: View) = layout.addView(
    view
)
