/*
 * Builds a new DocumentFolderParse from the caller's role and options, attaches it to at most one
 * parent container, saves it and wraps the outcome in a ParseResponse.
 */
package repositories

import com.parse.ParseObject
import document.models.DocumentFolderParse
import document.models.DocumentType
import model.DepartmentSubClass
import model.KidSubClassKotlin
import model.UserRole
import util.ParseResponse
import util.saveAndRevertOnFail

suspend fun DocumentRepository.createFolder(
    name: String,
    userRole: UserRole,
    shareWithParent: Boolean?,
    inContainer: ParseObject?,
    type: DocumentType?
): ParseResponse<DocumentFolderParse> {
    val folder = ParseObject.create(DocumentFolderParse::class.java)
    folder.name = name
    folder.owner = userRole.user
    folder.school = userRole.schoolSubClass
    folder.schoolName = userRole.school
    // Only an explicit false marks the folder staff-only; null or true leaves onlyStaff unset.
    if(shareWithParent == false) folder.onlyStaff = true
    // Any other container type, or null, leaves every parent link unset.
    when(inContainer) {
        is DocumentFolderParse -> folder.inFolder = inContainer
        is KidSubClassKotlin -> folder.inKidFolder = inContainer
        is DepartmentSubClass -> folder.inDepFolder = inContainer
    }
    if(type!= null) folder.type = type
    if(type == DocumentType.PRIVATE) folder.userSharedWith = listOf(userRole.user)
    val e = folder.saveAndRevertOnFail()
    return if(e == null) ParseResponse.Success(folder)
    else ParseResponse.Failure(e)
}
