/*
 * Lets the host receive the saved tag order and a dialog-ready notice.
 */
package admin.admin.tags_new

import model.DocTagSubClass

interface NewChangeTagsMoveListener {
    fun onChangeTagsMoved(tags: ArrayList<DocTagSubClass>)

    fun onMoveDialogAttached()
}
