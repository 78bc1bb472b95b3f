/*
 * Wires a dialog's text field, scroll view and a background layout so that the scroll view
 * animates toward its bottom whenever the field gains focus, changes text or receives Enter, and
 * the keyboard is hidden when the field loses focus. All four objects are held through weak
 * references, so every listener checks they are still reachable before acting. Touches on the
 * field tell its ancestors not to intercept the gesture, and touches on the scroll view allow
 * interception again. Construct it, then call setHandlers once to install the listeners.
 */
package dialogs

import android.animation.ObjectAnimator
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.DialogFragment
import com.google.android.material.textfield.TextInputEditText
import java.lang.ref.WeakReference
import util.hideKeyboard

class DialogScrollingHandler(fragment: DialogFragment,
                             editText: TextInputEditText,
                             scrollView: ScrollView,
                             resetFocusView: ConstraintLayout)
{
    private val mFragment = WeakReference(fragment)
    private val mEditText = WeakReference(editText)
    private val mScrollView = WeakReference(scrollView)
    private val mResetFocusView = WeakReference(resetFocusView)
    /**
     * Set while a scroll is pending so that triggers arriving before the next layout pass register
     * only one layout listener; it is cleared right after the animator starts.
     */
    private var animatorAdded = false


    init
    {
        // Focusable in touch mode is required for requestFocus to succeed on a tap; without it,
        // tapping the background would leave focus in the field.
        resetFocusView.isFocusable = true
        resetFocusView.isFocusableInTouchMode = true
    }


    fun setHandlers()
    {
        // Moving focus here makes the field lose focus, which runs the hide-keyboard branch below.
        mResetFocusView.get()?.setOnClickListener { it.requestFocus() }

        mEditText.get()?.setOnFocusChangeListener { v: View, hasFocus: Boolean ->
            if (hasFocus)
                scrollToBottom()
            else
                mFragment.get()?.hideKeyboard(v)
        }

        mEditText.get()?.addTextChangedListener(object : TextWatcher
        {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int)
            {
                scrollToBottom()
            }
        })

        mScrollView.get()?.setOnTouchListener { _: View, _: MotionEvent ->
            mEditText.get()?.parent?.requestDisallowInterceptTouchEvent(false)
            // Returning false lets the scroll view still handle the touch itself.
            false
        }

        mEditText.get()?.setOnTouchListener { v: View, _: MotionEvent ->
            v.parent.requestDisallowInterceptTouchEvent(true)
            false
        }

        mEditText.get()?.setOnKeyListener { _: View, keyCode: Int, _: KeyEvent ->
            if (keyCode == KeyEvent.KEYCODE_ENTER)
            {
                scrollToBottom()
            }
            // Returning false keeps the default Enter handling, such as inserting a line break.
            false
        }
    }


    /**
     * Animates scrollY over 500 ms to the scroll view's bottom edge in its parent's coordinates;
     * it animates at once if the view is laid out, otherwise it waits for the next layout so that
     * bottom holds a real value.
     */
    private fun scrollToBottom()
    {
        if (!animatorAdded)
        {
            animatorAdded = true

            mScrollView.get()?.let { scrollViewRef ->

                if (ViewCompat.isLaidOut(scrollViewRef) && !scrollViewRef.isLayoutRequested)
                {
                    ObjectAnimator.ofInt(mScrollView.get(), "scrollY", mScrollView.get()?.bottom ?: 0).let {
                        it.duration = 500
                        it.interpolator = AccelerateDecelerateInterpolator()
                        it.start()
                        animatorAdded = false
                    }
                }
                else
                {
                    // Wait for the next layout pass before animating
                    scrollViewRef.addOnLayoutChangeListener(object : View.OnLayoutChangeListener
                    {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int)
                        {
                            // Removed before animating so the scroll runs only on the first layout
                            // after the request, not on every later one.
                            v.removeOnLayoutChangeListener(this)
                            ObjectAnimator.ofInt(mScrollView.get(), "scrollY", mScrollView.get()?.bottom ?: 0).let {
                                it.duration = 500
                                it.interpolator = AccelerateDecelerateInterpolator()
                                it.start()
                                animatorAdded = false
                            }
                        }
                    })
                }
            }
        }
    }
}
