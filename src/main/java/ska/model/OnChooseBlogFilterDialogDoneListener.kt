/*
 * Callbacks for the blog filter: a date range with the depCount strings, and changes to the dep
 * selection. All three have empty default bodies, so implementers override only the ones they
 * need.
 */
package ska.model

import java.util.Date

interface OnChooseBlogFilterDialogDoneListener {
    fun onChooseBlogFilterDialogDone(dateFrom: Date, dateTo: Date, depCount: List<String>){}

    fun onDepSelectionChanged(allSelected: Boolean){}

    fun onDepSelected() {}
}
