/*
 * Callbacks for when the tag dialog is attached and when a tag is done.
 */
package admin.admin.tags_new

import model.DocTagSubClass

interface NewCreateEditTagClickListener {
    fun onCreateDialogAttached()
    fun onCreateEditTagDone(tag: DocTagSubClass, state: NewTagsState)
}
