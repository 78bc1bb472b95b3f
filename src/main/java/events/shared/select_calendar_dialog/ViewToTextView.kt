/*
 * Casts a View to TextView; any other view type throws ClassCastException.
 */
package events.shared.select_calendar_dialog

import android.view.View
import android.widget.TextView

internal val ViewToTextView = { view: View -> view as TextView }
