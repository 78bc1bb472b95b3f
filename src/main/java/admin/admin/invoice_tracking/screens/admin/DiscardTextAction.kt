/*
 * Resets a view to the given text; the view must be an EditText, or the cast throws.
 */
package admin.admin.invoice_tracking.screens.admin

import android.view.View
import android.widget.EditText

internal class DiscardTextAction(
    private val view: View,
    private val discardText: String
) : () -> Unit {

    override fun invoke() {
        (view as EditText).setText(discardText)
    }
}
