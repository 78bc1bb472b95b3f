package admin.admin.invoice_tracking.dialogs

import android.text.Editable
import android.text.TextWatcher

import com.google.android.material.textfield.TextInputLayout

/**
 * A [TextWatcher] that clears the error on a [TextInputLayout] once the user starts typing.
 */
class ClearErrorWatcher(private val layout: TextInputLayout) : TextWatcher {
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * Runs after every change, deletions included, so any edit clears the error; the other two
     * callbacks do nothing.
     */
    override fun afterTextChanged(s: Editable?) { layout.error = null }
}
