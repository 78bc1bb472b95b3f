/*
 * An EditText that always reports itself as a text editor and, while its done flag is set, clears
 * IME_FLAG_NO_ENTER_ACTION from the editor info given to the keyboard, so the keyboard's enter key
 * can act as the action key.
 */
package custom

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.EditText

class ActionEditText : EditText {
    private var doneKeyboard = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    )

    override fun onCheckIsTextEditor(): Boolean {
        return true
    }

    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection {
        val inputConnection = super.onCreateInputConnection(outAttrs)
        if (doneKeyboard) {
            // Masks out only that one flag, so any other imeOptions bits set by super stay
            // unchanged.
            outAttrs.imeOptions = outAttrs.imeOptions and EditorInfo.IME_FLAG_NO_ENTER_ACTION.inv()
        }
        return inputConnection
    }

    fun setDoneKeyBoard(done: Boolean) {
        doneKeyboard = done
        onCheckIsTextEditor()
    }

}
