/*
 * Displays checkable rows and diffs submitted lists with CheckListDiffUtil. Every holder gets the
 * private position handler, so clicks come back here and either go to the external callback or
 * rebuild the list with that item's selection flipped. One tint state list is built from the
 * context and shared by all holders.
 */
package custom.adapter.check_list

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter

import se.weltalor.android.tyra.R

class CheckListAdapter(
    context: Context,
    val callback: ((item: CheckListItem) -> Unit)? = null,
    checkBoxTint: Int = R.color.primary_dark,
    val showImages: Boolean = false,
    val missingImageRes: Int = R.drawable.blank_department_small_round
) : ListAdapter<CheckListItem, CheckListViewHolder>(CheckListDiffUtil()) {

    // Without a callback, a click toggles the item's selection in place
    private fun callback(position: Int) {
        // A click on a holder that is no longer bound reports NO_POSITION (-1), so it is ignored.
        if (position < 0) return
        // Copying the property to a local lets the nullable function be smart-cast and invoked.
        val callback1 = callback
        if (callback1 != null) {
            callback1(getItem(position))
        } else {
            val item = getItem(position)
            val copy = item.copy(selected = !item.selected)
            // Rows are matched by id, and submitList diffs the old list against the new one before
            // applying it.
            submitList(list.map {
                when (it.id) {
                    copy.id -> copy
                    else -> it
                }
            })
        }
    }

    /**
     * The empty state set matches any state, so it must stay after the checked entry.
     */
    private val colorState = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf(),
        ),
        intArrayOf(
            ContextCompat.getColor(context, checkBoxTint),
            ContextCompat.getColor(context, R.color.text_dark)
        )
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckListViewHolder {
        return CheckListViewHolder.newInstance(parent, ::callback, colorState, showImages, missingImageRes)
    }

    override fun onBindViewHolder(holder: CheckListViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    val list:List<CheckListItem>
        get() = currentList

    val checkedList:List<CheckListItem>
        get() = list.filter { it.selected }
}
