package notes.screens.view

import android.content.Context
import enums.Module
import kotlinx.coroutines.flow.first
import milenex.NoticeController

/**
 * Without an id, this waits for the note flow's first value before marking it read.
 */
suspend fun NoteViewViewModel.markNoteRead(context: Context, noteId: String?) {
    // Create NoticeController with context
    val noticeController = NoticeController.getDefaultController(context)
    if (noteId != null) {
        // Only check read notices for this note itself
        checkReadNotices(context, noticeController, true, noteId)
    } else {
        val note = this.note.first()
        // While a push fetch is running, the note is only cached as unread and not checked.
        if (noticeController.isFetchingPush) {
            noticeController.setUnreadCached(Module.NOTE, note.id)
        } else {
            // Only check read notices for this note itself
            checkReadNotices(context, noticeController, false, note.id)
        }
    }
}
