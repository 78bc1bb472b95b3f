/*
 * Builds and binds the header row at position 0 through view binding: the main text is whatever
 * option the adapter passes, while the subtitle and the arrow depend on the mode. Clicks report
 * the adapter position like the other rows.
 */
package settings.screens.manuals.dialogs.filter.adapter.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ManualsFilterDialogHeaderItemBinding
import settings.screens.manuals.dialogs.filter.adapter.ManualFilterDialogState

class ManualFilterHeaderViewHolder(val binding: ManualsFilterDialogHeaderItemBinding) : ManualFilterViewHolder(binding.root) {

    companion object {
        const val TYPE = 1
        fun newInstance(parent: ViewGroup, clickListener: (Int) -> Unit) : ManualFilterViewHolder {
            val binding = ManualsFilterDialogHeaderItemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
            val viewHolder = ManualFilterHeaderViewHolder(binding)
            viewHolder.itemView.setOnClickListener { clickListener(viewHolder.adapterPosition) }
            return viewHolder
        }
    }

    override fun bind(state: ManualFilterDialogState, option: String) {
        binding.manualsFilterHeaderItemText.text = option
        // In TAGS mode the main text is the categories label and the subtitle is curriculum_field;
        // in CATEGORIES mode the subtitle is curriculum_categories.
        binding.manualsFilterHeaderItemSubText.text = itemView.context.getString(if (state == ManualFilterDialogState.TAGS) R.string.curriculum_field else R.string.curriculum_categories)
        // The arrow shows only in tag mode, the one mode in which a header click changes the list.
        binding.manualsFilterHeaderItemArrow.visibility = if (state == ManualFilterDialogState.TAGS) View.VISIBLE else View.GONE
    }
}
