/*
 * Extensions that show or hide the soft keyboard through InputMethodManager from an activity,
 * fragment or view. They also put touch listeners on a fragment's views, so touching any view that
 * is not an EditText hides the keyboard. Hiding uses the window token of the focused view.
 */
package util

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

@JvmOverloads
fun AppCompatActivity.hideKeyboard(currentFocus: View? = this.currentFocus) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

@JvmOverloads
fun Fragment.hideKeyboard(currentFocus: View? = this.activity?.currentFocus) {
    // Needs an attached activity: a null activity makes the cast to InputMethodManager throw.
    val imm = this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
}

/**
 * Hides the keyboard for whichever view has focus, then clears focus on the given view, which may
 * be a different view; exceptions from clearFocus are printed and swallowed.
 */
fun AppCompatActivity.hideKeyboardAndClearFocusOnView(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
    try {
        view.clearFocus()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * Fragment form of the function above; like hideKeyboard, it needs an attached activity.
 */
fun Fragment.hideKeyboardAndClearFocusOnView(view: View) {
    val imm = this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(this.activity?.currentFocus?.windowToken, 0)
    try {
        view.clearFocus()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

fun AppCompatActivity.showKeyboard() {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // toggleSoftInput toggles, so if the keyboard is already shown this call can hide it.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

/**
 * Uses a safe cast, so with no activity it does nothing.
 */
fun Fragment.showKeyboard() {
    (this.activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun View.showKeyboard() {
    ContextCompat.getSystemService(this.context, InputMethodManager::class.java)?.showSoftInput(this, 1)
}

// Closes keyboard on touch outside of edit text and clears focus
fun Fragment.setHideKeyboardOnTouchAndClearFocus(view: View) {
    // Every view that is not an EditText gets a listener that replaces any touch listener it had;
    // returning false lets the view still handle the touch.
    if (view !is EditText) {
        view.setOnTouchListener { _, _ ->
            this.hideKeyboard()
            this.activity?.currentFocus?.let{ currentFocus ->
                val editText : EditText? = if (currentFocus is EditText) currentFocus else null
                editText?.clearFocus()
            }
            false
        }
    }
    // Recursion covers the whole subtree, and EditTexts inside it keep their own touch handling.
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) {
            val innerView = view.getChildAt(i)
            this.setHideKeyboardOnTouchAndClearFocus(innerView)
        }
    }
}

// Closes keyboard on touch outside of edit text
fun Fragment.setHideKeyboardOnTouch(view: View) {
    // Unlike the function above, only this one view gets a listener; its children are not visited.
    if (view !is EditText) {
        view.setOnTouchListener { _, _ ->
            this.hideKeyboard()
            false
        }
    }
}
