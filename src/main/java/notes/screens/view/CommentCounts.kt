/*
 * Collects the first two values emitted by a ListSizeFlow over a view model's comments.
 */
package notes.screens.view

import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList

suspend fun NoteViewViewModel.commentCounts(): List<Int> =
        ListSizeFlow(comments).take(2).toList()
