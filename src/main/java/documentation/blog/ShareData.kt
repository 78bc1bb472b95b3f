/*
 * Shares a blog document's title and content as plain text through the system chooser, or shows a
 * red snackbar when both are blank.
 */
package documentation.blog

import android.content.Context
import android.content.Intent

import model.BPDocument

import se.weltalor.android.tyra.R

import util.SnackColor

 suspend fun BlogPortViewModel.shareData(blogDoc: BPDocument, context: Context)  {
    if (blogDoc.content.isNullOrBlank() && blogDoc.title.isNullOrBlank()) {
        snackbar.showSnack(SnackColor.Red, R.string.no_data_to_save)
        return
    }
     val intent = Intent().apply {
        action = Intent.ACTION_SEND
        // Title "Hi" and content "Text" give "Hi\nText"; a blank title is left out along with its
        // newline.
        val data = buildString {
            if (!blogDoc.title.isNullOrBlank()) {
                append(blogDoc.title)
                append('\n')
            }
            if (!blogDoc.content.isNullOrBlank()) {
                append(blogDoc.content)
            }
        }
        putExtra(Intent.EXTRA_TEXT, data)
        type = "text/plain"
    }
    val shareIntent = Intent.createChooser(intent, null)
    context.startActivity(shareIntent)
}
