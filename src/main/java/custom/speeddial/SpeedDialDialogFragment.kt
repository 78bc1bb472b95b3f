package custom.speeddial

import android.view.View
import androidx.fragment.app.Fragment
import util.getLocationInWindow

fun showSpeedDial(
    owner: Fragment,
    view: View,
    requestKey: String,
    options: List<SpeedDialOption>
) {
    // Adds the pivot, which defaults to the view's centre, so the dialog anchors on that point.
    val (x, y) = getLocationInWindow(view)
    SpeedDialDialogFragment.show(
        owner,
        x + view.pivotX,
        y + view.pivotY,
        requestKey,
        options
    )
}
