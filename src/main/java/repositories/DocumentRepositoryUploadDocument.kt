/*
 * Creates a DocumentParse from the role and options, picks a push destination from its type, and
 * links it to a folder, kid or department. It then reads the Uri's bytes into a ParseFile. The
 * file is saved first, and the document is saved only after that save returns no error. Unreadable
 * input yields NoData.
 */
package repositories

import android.content.Context
import android.net.Uri
import com.parse.ParseFile
import com.parse.ParseObject
import document.models.DocumentFolderParse
import document.models.DocumentParse
import document.models.DocumentType
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.UserRole
import push.PDestType
import util.ParseResponse
import util.saveWithResponse
import util.suspendSaveInBackground

suspend fun DocumentRepository.uploadDocument(
    name: String,
    mimeType: String,
    userRole: UserRole,
    type: DocumentType?,
    requireSigning: Boolean,
    shareWithParent: Boolean?,
    sendPush: Boolean?,
    inContainer: ParseObject?,
    inDefaultKidFolder: String?,
    context: Context,
    file: Uri
): ParseResponse<DocumentParse> {
    val document = ParseObject.create(DocumentParse::class.java)
    document.name = name
    document.mimeType = mimeType
    document.school = userRole.schoolSubClass
    document.schoolName = userRole.school
    if(type != null) document.type = type
    if(requireSigning) document.requireSign = requireSigning
    if(shareWithParent == false) document.onlyStaff = true
    document.owner = userRole.user
    // The uploader is placed in the share list whatever the document type.
    document.userSharedWith = listOf(userRole.user)
    document.noticeUserId(userRole)
    document.sendPush(sendPush ?: false)
    // Example: a staff role uploading a CHILD document with shareWithParent true targets PARENT,
    // while a parent role, or staff with null or false, targets TEACHER.
    val destType = when(type){
        null -> null
        DocumentType.CHILD -> if(userRole.isStaff && shareWithParent == true) PDestType.PARENT else PDestType.TEACHER
        DocumentType.SCHOOL -> PDestType.PARENT
        DocumentType.STAFF -> PDestType.TEACHER
        DocumentType.PRIVATE -> null
    }
    document.destType = destType
    when(inContainer){
        is DocumentFolderParse -> {
            document.inFolder = inContainer
            // inherit the folder's kid and department links
            document.inKidFolder = inContainer.inKidFolder
            document.inDepFolder = inContainer.inDepFolder
        }
        is KidSubClassKotlin -> {
            document.inKidFolder = inContainer
        }
        is DepartmentSubClass -> {
            document.inDepFolder = inContainer
        }
    }
    if(!inDefaultKidFolder.isNullOrBlank()) document.inDefaultKidSubFolder = inDefaultKidFolder
    var docFile: ParseFile? = null
    // Any exception while opening or reading the stream is swallowed, which leaves docFile null.
    runCatching {
        context.contentResolver.openInputStream(file)?.buffered()?.use {
            docFile = ParseFile("document", it.readBytes(), mimeType)
        }
    }
    // A null stream from the resolver or a failed read returns NoData before anything is saved.
    if(docFile == null) return ParseResponse.NoData
    val eFile = docFile!!.suspendSaveInBackground()
    if(eFile != null) return ParseResponse.Failure(eFile)
    document.file = docFile!!
    return document.saveWithResponse()
}
