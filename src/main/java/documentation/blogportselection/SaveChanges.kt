/*
 * Writes the dialog's department selection and like, comment and reflection toggles into the blog
 * or port fields of the filter object, then saves through the persistence object.
 */
package documentation.blogportselection

import android.content.Context
import documentation.blogportselection.BlogPortSelectionDialog.BlogOrPort
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import util.realmFilterAsync
import util.realmPersistenceAsync

internal suspend fun CoroutineScope.saveChanges(context: Context, viewModel: BlogPortSelectionViewModel) {
    val persRef = realmPersistenceAsync(context).await()
    val filterRef = realmFilterAsync(context).await()
    // The current UI state is read once; later state changes are not saved.
    val uiState = viewModel._state.value
    val slot = uiState.blogOrPort
    // The when covers both BlogOrPort values, so each call writes exactly one side and leaves the
    // other side's fields untouched.
    when (slot) {
        BlogOrPort.BLOG -> {
            val depts = uiState.departmentsSelected
            // Only objectIds are kept, in selection order; an empty selection stores an empty
            // list.
            filterRef.selectedUploadBlogDepartments = depts.map { it.objectId }.toMutableList()
            filterRef.blogLikeSetting = uiState.isLikeActive
            filterRef.blogCommentSetting = uiState.isCommentActive
            filterRef.blogReflectionSetting = uiState.isReflectionActive
        }
        BlogOrPort.PORT -> {
            val depts = uiState.departmentsSelected
            filterRef.selectedUploadPortDepartments = depts.map { it.objectId }.toMutableList()
            filterRef.portLikeSetting = uiState.isLikeActive
            filterRef.portCommentSetting = uiState.isCommentActive
            filterRef.portReflectionSetting = uiState.isReflectionActive
        }
    }
    // Skip the save if the scope was cancelled while waiting.
    ensureActive()
    // Because this follows ensureActive, a cancelled scope throws before saving, leaving the
    // filter changes unpersisted.
    persRef.save(context)
}
