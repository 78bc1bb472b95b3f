/*
 * Receives tag-row taps, and the empty default lets implementers ignore them.
 */
package admin.admin.tags_new

import model.DocTagSubClass

interface NewChangeTagsClickListener {
    fun onTagClicked(tag: DocTagSubClass) {

    }
}
