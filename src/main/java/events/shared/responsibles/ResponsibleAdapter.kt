/*
 * Shows EventResponsible items as checkable rows in a RecyclerView and reports taps through the
 * onClick callback. Items are matched by id and compared by selection and title, and a change
 * yields the new selection flag as its payload. Each holder passes the tapped position to
 * onItemClick, which looks up the item before calling onClick.
 */
package events.shared.responsibles

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import events.models.EventResponsible
import se.weltalor.android.tyra.databinding.EventsResponsibleForViewholderBinding

class ResponsibleAdapter(
    val onClick: (EventResponsible) -> Unit
) : ListAdapter<EventResponsible, ResponsibleAdapter.ResponsibleViewHolder>(DiffUtil()) {

    class DiffUtil() : androidx.recyclerview.widget.DiffUtil.ItemCallback<EventResponsible>() {
        override fun areItemsTheSame(
            oldItem: EventResponsible,
            newItem: EventResponsible
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: EventResponsible,
            newItem: EventResponsible
        ): Boolean {
            // Selection and title are compared, so either change triggers a rebind.
            return oldItem.isSelected == newItem.isSelected && oldItem.title == newItem.title
        }

        override fun getChangePayload(
            oldItem: EventResponsible,
            newItem: EventResponsible
        ): Boolean {
            // The payload is the new selection flag, which onBindViewHolder casts back to Boolean;
            // it is asked for only when ids match but contents differ.
            return newItem.isSelected
        }

    }
    class ResponsibleViewHolder(
        val binding: EventsResponsibleForViewholderBinding,
        val onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            // The position is read at click time, so it follows moves since binding, but it can be
            // NO_POSITION while the holder is not bound.
            binding.name.setOnClickListener { onClick(bindingAdapterPosition) }
        }

        fun bind(item: EventResponsible?) {
            if(item == null) return
            binding.name.text = item.title

            updateSelection(item.isSelected)
        }

        fun updateSelection(isSelected: Boolean) {
            binding.name.isChecked = isSelected
        }
    }

    private fun onItemClick(position: Int) {
        // Ignores taps on a holder that has no adapter position, such as one being removed.
        if (position == RecyclerView.NO_POSITION) return
        onClick(getItem(position))
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResponsibleViewHolder {
        val binding = EventsResponsibleForViewholderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ResponsibleViewHolder(binding, ::onItemClick)
    }

    override fun onBindViewHolder(
        holder: ResponsibleViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the full bind in the two-argument overload runs.
        if(payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            // Partial rebind: the payload carries the new selection state
            holder.binding.name.text = getItem(position).title
            // Payloads can pile up between frames, and the last one holds the newest selection
            // state.
            holder.updateSelection(payloads.getOrElse(payloads.lastIndex) { getItem(position).isSelected } as Boolean)
        }
    }


    override fun onBindViewHolder(holder: ResponsibleViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

}
