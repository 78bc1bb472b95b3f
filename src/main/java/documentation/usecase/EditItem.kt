/*
 * Edits an existing blog document in two passes, non-media fields first and then media items. It
 * saves the document with a fresh edited date only when the media pass has not failed.
 */
package documentation.usecase

import android.content.Context
import documentation.models.UploadItem
import java.util.Date
import model.BlogDoc
import model.UserRole
import util.ParseResponse
import util.saveWithResponse

internal suspend fun editItemInBackground(
    item: UploadItem,
    userRole: UserRole,
    context: Context
): ParseResponse<BlogDoc> {
    // Without an origin there is nothing to edit or revert, so no data is returned.
    if (item.origin == null) return ParseResponse.NoData
    val document = UploadBlogPortRepository.editBPItemSkipMedia(
        role = userRole,
        item = item
    )
    val response =
        UploadBlogPortRepository.editMediaItems(
            context = context,
            role = userRole,
            item = item,
            document = document
        )
    // On a media failure the origin is reverted, the document is not saved, and that failure is
    // returned.
    return if (response is ParseResponse.Failure) {
        item.origin?.revert()
        response
    } else {
        document.editedDate = Date()
        document.saveWithResponse()
    }
}
