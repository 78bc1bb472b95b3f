/*
 * Publishes message text paired with a color int through the SingleLiveEventKotlin base. Callers
 * send with sendSnack, and observers register through the SnackbarObserver overload, which splits
 * each pair back into its two parts.
 */
package galrotro

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import se.weltalor.android.tyra.R

class SnackBarMessage(val context:Context) :
    SingleLiveEventKotlin<Pair<String, Int>>() {

    fun observe(
        owner: LifecycleOwner,
        observer: SnackbarObserver
    ) {

        // Wraps the observer so that each pair arrives at onNewMessage as its text, then its
        // color.
        super.observe(owner, Observer { t -> observer.onNewMessage(t.first, t.second) })
    }

    fun sendSnack(ok:Boolean, message:String) {
        // When ok is true the green color resource is used, otherwise the red one.
        var color = if (ok)  ContextCompat.getColor(context, R.color.green_check_in_color) else ContextCompat.getColor(context, R.color.red_check_out_picker_color)
        setValue(Pair(message, color))
    }

    interface SnackbarObserver {

        fun onNewMessage(snackbarMessageResourceId: String, color:Int)
    }
}
