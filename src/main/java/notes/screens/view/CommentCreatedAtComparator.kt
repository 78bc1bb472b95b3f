/*
 * Orders comment items by their wrapped comment's createdAt; a null item or timestamp sorts first.
 */
package notes.screens.view

class CommentCreatedAtComparator<T> : Comparator<Any?> {
   override fun compare(a: Any?, b: Any?) =
      compareValues(
         (a as NoteCommentItem?
            )?.notesCommentWrapper?.createdAt,
         (b as NoteCommentItem?
            )?.notesCommentWrapper?.createdAt
      )
}
