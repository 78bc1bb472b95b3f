/*
 * Extends TextInputEditText with a clear icon drawn at the end of the field. Any text change shows
 * the icon. A touch listener hit-tests the icon's area, taking the layout direction into account.
 * A press swaps in the pressed drawable, and the release clears the text, restores the normal
 * drawable and removes the icon. The mClearButtonImage field is shared between the listener and
 * the show and hide helpers, so the drawable set just before showClearButton is the one displayed.
 */
package custom

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.textfield.TextInputEditText
import se.weltalor.android.tyra.R

class EditTextWithClearButton : TextInputEditText {
    /**
     * Holds whichever clear drawable, pressed or not pressed, the next showClearButton call will
     * display.
     */
    private var mClearButtonImage: Drawable? = null

    constructor(context: Context): super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init()
    }

    /**
     * Every constructor calls this, so each instance gets the drawable, the touch listener and the
     * text watcher.
     */
    private fun init()
    {
        mClearButtonImage = ResourcesCompat.getDrawable(resources, R.drawable.ic_clear_not_pressed_vector, null)

        setOnTouchListener { v: View?, event: MotionEvent ->
            if (compoundDrawablesRelative[2] != null) {
                val clearButtonStart: Float
                val clearButtonEnd: Float
                var isClearButtonClicked = false
                // In right-to-left layouts the end slot is on the left, so the hit area runs from
                // the left edge to paddingStart plus the icon width. Otherwise a tap to the right
                // of width minus paddingEnd minus the icon width hits; for example, width 400,
                // paddingEnd 16 and a 48-wide icon give x > 336.
                if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                    clearButtonEnd = (mClearButtonImage!!.intrinsicWidth + paddingStart).toFloat()
                    if (event.x < clearButtonEnd) isClearButtonClicked = true
                } else {
                    clearButtonStart = (width - paddingEnd - mClearButtonImage!!.intrinsicWidth).toFloat()
                    if (event.x > clearButtonStart) isClearButtonClicked = true
                }
                if (isClearButtonClicked) {
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        mClearButtonImage = ResourcesCompat.getDrawable(resources, R.drawable.ic_clear_pressed_vector, null)
                        showClearButton()
                    }
                    if (event.action == MotionEvent.ACTION_UP) {
                        mClearButtonImage = ResourcesCompat.getDrawable(resources, R.drawable.ic_clear_not_pressed_vector, null)
                        // Clearing fires the text watcher, which shows the icon again, so
                        // hideClearButton must run after the clear.
                        text?.clear()
                        hideClearButton()
                        // Consuming the release stops the field from handling it as an ordinary
                        // tap.
                        return@setOnTouchListener true
                    }
                }
            }
            // Returning false lets every other touch, including the press on the icon, reach the
            // normal EditText handling.
            false
        }
        this.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                showClearButton()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun showClearButton()
    {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mClearButtonImage, null)
    }

    private fun hideClearButton()
    {
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

}
