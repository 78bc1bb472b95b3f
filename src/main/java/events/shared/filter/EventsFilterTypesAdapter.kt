/*
 * Shows a list of event types as checkable text rows with an icon, checked when the item is
 * selected. Each holder sets its click listener once and looks up the item at click time, so the
 * callback gets whatever item the row shows now. onTypeClicked receives the whole selectable item;
 * this adapter never changes the selection itself.
 */
package events.shared.filter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import events.models.EventTypeSelectable

import se.weltalor.android.tyra.databinding.EventsFilterTypeItemBinding

class EventsFilterTypesAdapter(
    val onTypeClicked: (type: EventTypeSelectable) -> Unit
) : ListAdapter<EventTypeSelectable, EventsFilterTypesAdapter.TypesViewHolder>(TagsDiffUtil) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypesViewHolder {
        val binding = EventsFilterTypeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TypesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TypesViewHolder, position: Int) {
        getSafeItem(position)?.let { holder.bind(it) }
    }

    /**
     * bindingAdapterPosition is -1 while a holder has no current position, so negative positions
     * give null and the click or bind is skipped.
     */
    private fun getSafeItem(position: Int): EventTypeSelectable? = if (position < 0) null else getItem(position)

    inner class TypesViewHolder(val binding: EventsFilterTypeItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.typeItemCheckedTextview.setOnClickListener {
                getSafeItem(bindingAdapterPosition)?.let { onTypeClicked.invoke(it) }
            }
        }

        fun bind(type: EventTypeSelectable) {
            binding.typeItemCheckedTextview.text = itemView.context.getString(type.eventType.nameRes)
            binding.typeItemImage.setImageResource(type.eventType.iconRes)
            binding.typeItemCheckedTextview.isChecked = type.isSelected
        }
    }

    private object TagsDiffUtil : DiffUtil.ItemCallback<EventTypeSelectable>() {
        /**
         * Rows are matched by the event type's name, so toggling selection rebinds the same row.
         */
        override fun areItemsTheSame(oldItem: EventTypeSelectable, newItem: EventTypeSelectable): Boolean
            = oldItem.eventType.name == newItem.eventType.name

        /**
         * A row is rebound when its hash code, name, icon, colour or selection differs; nameRes is
         * not compared here.
         */
        override fun areContentsTheSame(oldItem: EventTypeSelectable, newItem: EventTypeSelectable): Boolean
            = oldItem.hashCode() == newItem.hashCode()
                && oldItem.eventType.name == newItem.eventType.name
                && oldItem.eventType.iconRes == newItem.eventType.iconRes
                && oldItem.eventType.colorRes == newItem.eventType.colorRes
                && oldItem.isSelected == newItem.isSelected
    }
}
