package custom.resultcontracts

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * Creates a document from a pair of file name and optional mime type;
 * a missing or blank mime type falls back to any type.
 */
class CreateGenericMimeTypeDocument(
    val createDocument: (String) -> ActivityResultContract<String, Uri?> = { mimeType ->
        ActivityResultContracts.CreateDocument(mimeType)
    }
) : ActivityResultContract<Pair<String, String?>, Uri?>() {

    // createIntent sets this and parseResult reuses it. Before any intent is created, parseResult
    // returns null.
    private var contract: ActivityResultContract<String, Uri?>? = null

    override fun createIntent(context: Context, input: Pair<String, String?>): Intent {
        val name = input.first
        val mimeType = input.second?.takeIf { it.isNotBlank() }
        contract = createDocument(mimeType ?: "*/*")
        val intent = contract!!.createIntent(context, name)
        // Asks only for documents that can be opened as streams.
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
        return contract?.parseResult(resultCode, intent)
    }

}
