/*
 * Describes a speed-dial entry by icon, text and color resource ids; an entry counts as cancel
 * only by overriding isCancel.
 */
package custom.speeddial

import android.os.Parcelable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface SpeedDialOption : Parcelable {

    @get:DrawableRes
    val iconRes: Int

    @get:StringRes
    val textRes: Int

    @get:ColorRes
    val colorRes: Int

    val isCancel: Boolean get() = false
}
