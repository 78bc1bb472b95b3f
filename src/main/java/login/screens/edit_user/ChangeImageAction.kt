/*
 * Reads an image file and replaces the user's image and its thumbnail with the two scaled results.
 */
package login.screens.edit_user

import android.content.Context
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import model.User
import util.createScaledParseFiles

suspend fun CoroutineScope.changeImageAction(
    user: User,
    file: File,
    context: Context
) {
    val files = withContext(Dispatchers.IO) {
        file.readBytes().createScaledParseFiles(context)
    }
    // If the scope was cancelled during the IO work, this throws, so the user is left unchanged.
    ensureActive()

    val (image, thumbnail) = files
    user.setImage(image)
    user.setThumbnailImage(thumbnail)
}
