/*
 * Reacts to an image fetch result by storing the image URI on the note.
 */
package notes.screens.view

import android.net.Uri

private class ImageFetchCallback(private val fragment: NoteViewFragment) : (Boolean, Int?, Uri) -> Unit {
    override fun invoke(success: Boolean, code: Int?, imageUri: Uri) {
        // Only a successful fetch updates the note; the code is ignored.
        if (success) {
            fragment.vm.updateNote(newImage = imageUri)
        }
    }
}
