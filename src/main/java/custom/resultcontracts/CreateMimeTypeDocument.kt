/*
 * Wraps a document-creation contract so that its intent asks only for openable documents of one
 * fixed mime type; the input goes to the wrapped contract, which also parses the result Uri.
 */
package custom.resultcontracts

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Creates a document of the given mime type
 */
class CreateMimeTypeDocument(
    val mimeType: String,
    val createDocument: ActivityResultContract<String, Uri?> = ActivityResultContracts.CreateDocument()
) : ActivityResultContract<String, Uri?>() {

    override fun createIntent(context: Context, input: String): Intent {
        val intent = createDocument.createIntent(context, input)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        // This runs after the wrapped contract builds the intent, so this mime type replaces any
        // type that contract set.
        intent.setType(mimeType)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return createDocument.parseResult(resultCode, intent)
    }

}
