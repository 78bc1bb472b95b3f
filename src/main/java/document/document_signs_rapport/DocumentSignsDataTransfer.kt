/*
 * Turns WorkManager input into report data. loadData reads the document id, save Uri and include
 * flag from the companion's keys, fetches the Parse document, then queries its signed
 * action_states. Each result becomes a signer entry with its time in the resolved zone; duplicates
 * are dropped and the list is sorted. Missing keys, a failed query or no signatures throw instead
 * of returning.
 */
package document.document_signs_rapport

import android.content.Context
import android.net.Uri
import androidx.work.Data
import com.parse.ParseObject
import com.parse.ParseQuery
import custom.filehandler.interfaces.WorkerDataTransfer
import java.time.LocalDateTime
import java.time.ZoneId
import model.User
import util.ParseResponse
import util.findAll

class DocumentSignsDataTransfer(val context: Context): WorkerDataTransfer<DocumentSignsData> {
    
    override suspend fun loadData(data: Data): DocumentSignsData {
        // getString returns null for an absent key, so a missing id fails here with
        // NullPointerException.
        val documentObjectID = data.getString(DocumentSignsDataTransfer.DOCUMENT_ID)!!
        val document = ParseObject.createWithoutData("documents", documentObjectID)
            .fetchIfNeeded<ParseObject>()
        val uri = Uri.parse(data.getString(DocumentSignsDataTransfer.URI)!!)
        val includeDocument = data.getBoolean(DocumentSignsDataTransfer.INCLUDE_DOCUMENT, true)
        // Only states with a signed value count, and include loads each owner's user_extra and
        // user_nin in the same query.
        val query = ParseQuery.getQuery<ParseObject>("action_states")
            .whereEqualTo("document", document)
            .whereExists("signed")
            .include("user_owner.user_extra")
            .include("user_owner.user_nin")
        
        return when (val response = query.findAll()) {
            is ParseResponse.Failure -> throw response.exception
            // A document with no signatures is an error here, not an empty report.
            ParseResponse.NoData -> throw NoSuchElementException()
            is ParseResponse.Success -> {
                // Use the school's timezone when available, otherwise the device's
                val zone = response.result
                    .firstOrNull()
                    ?.getParseObject("school_pointer")
                    ?.fetchIfNeeded<ParseObject>()
                    ?.getString("timezone")
                    ?.takeIf { it.isNotBlank() }
                    ?.let(ZoneId::of)
                    ?: ZoneId.systemDefault()
                // Entries equal in all four fields collapse through distinct. The sort puts named
                // users before anonymous ones, since false sorts before true, then orders by name
                // and date: anonymous "Ann" lands after named "Zoe".
                val set = response.result.asSequence().mapNotNull {
                    // The cast throws ClassCastException if the owner is not a User.
                    val user = it.getParseUser("user_owner") as User
                    val date = it.getDate("signed")!!
                    val time = LocalDateTime.ofInstant(date.toInstant(), zone)
                    DocumentSignsData.DocumentSignedUser(
                        user.getGivenName(context, true), user.getUserExtraLoginName(), time, user.isAnonymous
                    )
                }.distinct().sortedWith(
                    compareBy(
                        DocumentSignsData.DocumentSignedUser::isAnonymous,
                        DocumentSignsData.DocumentSignedUser::name,
                        DocumentSignsData.DocumentSignedUser::signedDate
                    ))
                    .toList()
                // Throws NullPointerException when the document has no file.
                val tempFile = document.getParseFile("file")?.file!!
                
                DocumentSignsData(
                    uri,
                    tempFile,
                    document.getString("name")!!,
                    document.getString("uuid")!!,
                    set,
                includeDocument
                )
            }
        }
    }
    
    companion object {
        const val DOCUMENT_ID = "DocumentSignsDataTransfer.documentid"
        const val URI = "DocumentSignsDataTransfer.uri"
        const val INCLUDE_DOCUMENT = "DocumentSignsDataTransfer.includeDocument"
    }
    
}
