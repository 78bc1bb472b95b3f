package document.screens.overview

import custom.SortingType
import document.models.DocumentInterface
import document.models.DocumentParse
import model.Department

/*
 * The steps of DocumentsOverviewViewModel.documents. The flags that travel with the list are
 * (sorting allowed, divide staff and parent files).
 */

/** Keeps only the kid folders of the selected departments. */
internal fun filterDocumentsByDepartments(
    docs: List<DocumentInterface>,
    sortAndDivide: Pair<Boolean, Boolean>,
    departments: List<Department>
): Pair<MutableList<DocumentInterface>, Pair<Boolean, Boolean>> =
    filterKidsByDepartment(docs.toMutableList() to sortAndDivide, departments)

/** Searches the whole list when there is a query. */
internal fun filterDocumentsBySearch(
    docs: MutableList<DocumentInterface>,
    sortAndDivide: Pair<Boolean, Boolean>,
    search: String?
): Pair<MutableList<DocumentInterface>, Pair<Boolean, Boolean>> =
    filterByQuery(docs to sortAndDivide, search)

/** Sorts with the chosen sorting when sorting is allowed, else by name. */
internal fun sortDocuments(
    docs: List<DocumentInterface>,
    sortAndDivide: Pair<Boolean, Boolean>,
    sort: SortingType
): Pair<List<DocumentInterface>, Boolean> =
    SortedDocumentsTransform()(docs to sortAndDivide, sort)

/** Shows staff-only or parent-visible files when the container divides them. */
internal fun filterDocumentsByStaffOrParent(
    docs: List<DocumentInterface>,
    divide: Boolean,
    staffOnly: Boolean
): List<DocumentInterface> =
    StaffOnlyFilter()(docs to divide, staffOnly)

/** Queues an uploaded document so the list scrolls to it. */
internal fun uploadResponse(model: DocumentsOverviewViewModel): suspend (DocumentParse) -> Unit {
    val handler = UploadResponseHandler(model)
    return { handler.invoke(it) }
}

/** Confirms a copied file. */
internal fun copyToCallback(model: DocumentsOverviewViewModel): (DocumentParse) -> Unit =
    CopyToSnackCallback(model)
