package documentation.blog

import android.content.Context
import androidx.appcompat.app.AlertDialog
import model.BPDocumentMenuOptions
import se.weltalor.android.tyra.R

/**
 * The menu of a blog or portfolio post: one row per option, in the given order. [onItemChosen]
 * gets the index of the tapped option.
 */
class ItemMenuDialog(
    private val context: Context,
    private val items: List<BPDocumentMenuOptions>,
    private val onItemChosen: (Int) -> Unit
) {
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setItems(items.map { context.getString(it.textRes) }.toTypedArray()) { dialog, which ->
            dialog.dismiss()
            onItemChosen(which)
        }
        .setNegativeButton(R.string.tyra_cancel, null)
        .show()
}
