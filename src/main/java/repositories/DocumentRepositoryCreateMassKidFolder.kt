/*
 * Creates one CHILD folder per kid, each with the same name, owner, school and staff flag, then
 * saves the whole list with a single call and reports the result as one ParseResponse.
 */
package repositories

import com.parse.ParseObject
import document.models.DocumentFolderParse
import document.models.DocumentType
import model.KidSubClassKotlin
import model.UserRole
import util.ParseResponse
import util.saveAndRevertOnFail

suspend fun DocumentRepository.createMassKidFolder(
    forKids: List<KidSubClassKotlin>,
    name: String,
    userRole: UserRole,
    onlyStaff: Boolean
): ParseResponse<List<DocumentFolderParse>> {
    val folders = forKids.map {
        val folder = ParseObject.create(DocumentFolderParse::class.java)
        folder.name = name
        folder.owner = userRole.user
        folder.school = userRole.schoolSubClass
        folder.schoolName = userRole.school
        folder.onlyStaff = onlyStaff
        folder.inKidFolder = it
        folder.type = DocumentType.CHILD
        folder
    }
    // One error value covers the whole batch, so a failure cannot be traced here to a single kid's
    // folder.
    val e = folders.saveAndRevertOnFail()
    return if(e == null) ParseResponse.Success(folders)
    else ParseResponse.Failure(e)
}
