package util

import android.graphics.Point
import android.view.Gravity
import android.view.WindowManager

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.parse.ParseUser

import model.User

/**
 * percent is a fraction of the display width, so 0.9 gives 90%. The height wraps the content, and
 * nothing changes while the dialog has no window.
 */
fun DialogFragment.setDialogWindowWidthSize(percent: Double) {
    val window = this.dialog?.window
    val size = Point()
    window?.windowManager?.defaultDisplay?.getSize(size)
    val width = size.x
    window?.setLayout((width * percent).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    window?.setGravity(Gravity.CENTER)
}

/**
 * If the current user is in multi user mode, dismisses the dialog fragment once it is resumed
 * again after having been stopped, e.g. after the application was put in the background.
 */
fun DialogFragment.dismissOnMultiUserPin(doOnMultiDismiss: (LifecycleOwner.() -> Unit)? = null) {
    // Requires a logged-in current user of type User, otherwise the cast fails.
    if ((ParseUser.getCurrentUser() as User).isMultiUser()) {
        lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onStop(owner: LifecycleOwner) {
                    super.onStop(owner)
                    // The callback runs first, then the dismissal, and only once the owner is
                    // resumed again.
                    owner.lifecycleScope.launchWhenResumed {
                        doOnMultiDismiss?.invoke(owner)
                        this@dismissOnMultiUserPin.dismiss()
                    }
                    // The observer removes itself, so only the first stop is handled.
                    this@dismissOnMultiUserPin.lifecycle.removeObserver(this)
                }
            }
        )
    }
}
