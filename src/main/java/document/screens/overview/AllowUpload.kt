package document.screens.overview

import document.models.DocumentContainer
import document.models.DocumentDepFolder
import document.models.DocumentFolder
import document.models.DocumentKidFolder
import document.models.DocumentKidSubFolder
import document.models.DocumentType
import model.IsReadOnly
import model.UserRole

/**
 * Checks run in order: early refusals must stay above the grants, since a parent's CHILD shortcut
 * returns true before the missing-department checks run.
 */
fun allowUpload(role: UserRole,
                container: DocumentContainer?,
                searchQuery: String?): Boolean {
    // Don't allow upload when a search is active or no container is open
    if (!searchQuery.isNullOrBlank() || container == null) return false
    // Never allow upload to an archived kid folder
    if (container is DocumentKidSubFolder && container.isArchived) return false
    // Parents may always upload to child folders
    if (!role.isStaff && container.type == DocumentType.CHILD) return true
    // Any other parent upload needs the parent upload permission
    if (!role.isStaff && !role.isUploadDocumentParent) return false
    // Staff with read-only role may not upload
    if (role.isStaff && role.isReadOnly(IsReadOnly.DOCUMENT)) return false
    // Folders of a missing department are not uploaded to
    if (container is DocumentDepFolder && container.missingDep) return false
    // Must stay above the final return, which would otherwise accept every DocumentFolder.
    if (container is DocumentFolder && container.missingDep) return false
    // Only these kinds of containers allow uploading
    return (container is DocumentFolder)
            || (container is DocumentKidSubFolder && !container.isArchived)
            || (container.type == DocumentType.PRIVATE)
            || (container.type == DocumentType.STAFF)
            || (container.type == DocumentType.SCHOOL && container is DocumentDepFolder)
            || (container.type == DocumentType.CHILD && container is DocumentKidFolder)
}
