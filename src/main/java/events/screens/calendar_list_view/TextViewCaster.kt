/*
 * Function value casting a View to TextView; other views throw ClassCastException.
 */
package events.screens.calendar_list_view

import android.view.View
import android.widget.TextView

internal object TextViewCaster : (View) -> TextView {
    override fun invoke(view: View): TextView = view as TextView
}
