/*
 * Gives a document item a required, mutable type and several nullable, mutable references to the
 * folders that can hold it.
 */
package document.util

import document.models.DocumentFolderParse
import document.models.DocumentType
import model.DepartmentSubClass
import model.KidSubClassKotlin

interface DocumentInFolderItem {

    var type: DocumentType
    /**
     * Every folder reference can be null, so callers must check for null before using any of them.
     */
    var inFolder: DocumentFolderParse?

    var inKidFolder: KidSubClassKotlin?
    var inDepFolder: DepartmentSubClass?
    var inDefaultKidSubFolder: String?

}
