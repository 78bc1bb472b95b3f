package util

import android.widget.EditText

import androidx.core.widget.doAfterTextChanged

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import timber.log.Timber

// Makes the EditText non-interactive and shows its text in the hint color
fun EditText.setDisabled() {
    this.isFocusable = false
    this.isClickable = false
    this.isLongClickable = false
    this.isFocusableInTouchMode = false
    // Uses the whole hint color state list, not a single color.
    this.setTextColor(this.hintTextColors)
}

// Moves the cursor to the end of the text
fun EditText.setLastSelection() {
    if (this.text.toString().isNotEmpty()) {
        try {
            // An out-of-range index is only logged, and the cursor stays where it was.
            setSelection(this.text.toString().length)
        } catch (e: IndexOutOfBoundsException) {
            Timber.v("8767 IndexOutOfBoundsException setLastException()")
        }
    }
}

/**
 * Emits the text each time it changes, while the flow is collected.
 */
fun EditText.watchAsFlow(): Flow<String> = callbackFlow {
    val watcher = doAfterTextChanged { trySend(it?.toString().orEmpty()) }
    awaitClose { removeTextChangedListener(watcher) }
}
