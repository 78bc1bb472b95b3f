/*
 * Clears the error shown on a TextInputLayout whenever its text changes; only the after-change
 * callback does anything.
 */
package admin.admin.invoice_tracking.dialogs

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

internal class ClearErrorTextWatcher(private val edit: TextInputLayout) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Any edit, even a deletion, clears the message.
        edit.error = null
    }

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
}
