/*
 * Tells a list adapter's diffing that two Manual entries are the same item when their objectId
 * values are equal.
 */
package settings.screens.manuals.adapter

import androidx.recyclerview.widget.DiffUtil
import model.Manual

object ManualDiffUtil : DiffUtil.ItemCallback<Manual>() {

    override fun areItemsTheSame(oldItem: Manual, newItem: Manual): Boolean =
            oldItem.objectId == newItem.objectId

    override fun areContentsTheSame(oldItem: Manual, newItem: Manual): Boolean =
            true
}
