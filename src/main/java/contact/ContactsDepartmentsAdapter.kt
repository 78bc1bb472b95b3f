/*
 * Shows SchoolContact rows in ContactExtendedItemBinding views and hands the contact of a tapped
 * row to departmentCallBack. ListAdapter holds the current list and uses the nested DiffUtil to
 * decide which rows to rebind. onCreateViewHolder inflates one row per holder, and
 * onBindViewHolder passes the item at a position to ContactViewHolder.bind. The holder is an inner
 * class so its click listener can call the adapter's getItem when the row is tapped.
 */
package contact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.SchoolContact
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactExtendedItemBinding
import util.loadImage
import util.translateRelation

class ContactsDepartmentsAdapter(val departmentCallBack: (contact: SchoolContact) -> Unit) :
    ListAdapter<SchoolContact, ContactsDepartmentsAdapter.ContactViewHolder>(DiffUtil()) {
    /**
     * Inner so that the listener set up in init can reach the enclosing adapter's getItem and
     * departmentCallBack.
     */
    inner class ContactViewHolder(val binding: ContactExtendedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(contact: SchoolContact) {
            binding.contactImageView.loadImage(contact.image)

            // Missing names become empty strings so the formatted name is still built; a contact
            // with firstName set and lastName null is formatted with an empty second argument.
            val lastName = contact.lastName ?: ""
            val firstName = contact.firstName ?: ""
            val name =
                itemView.context.getString(
                    R.string.ss12k_first_name_spacer_last_name,
                    firstName,
                    lastName
                )

            binding.contactNameTv.text = name
            // A null relation skips translateRelation and shows the missing-relation string
            // instead.
            val relationTitle =
                contact.relation?.let { translateRelation(it, itemView.context) }
                    ?: itemView.context.getString(R.string.ss12k_missing_relation_info)
            binding.contactWorkTitleTv.text = relationTitle
        }

        //Hides the tag group and forwards clicks to the callback.
        init {
            binding.tagGroup.isGone = true

            binding.root.setOnClickListener {
                // Read at click time rather than bind time because the row may have moved since it
                // was bound; NO_POSITION means the holder is no longer tied to an item, so the
                // click is dropped.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    departmentCallBack.invoke(getItem(position))
                }
            }
        }

    }

    /**
     * Compares contacts by id and by content hash so the list can compute its changes
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<SchoolContact>() {
        override fun areItemsTheSame(oldItem: SchoolContact, newItem: SchoolContact): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SchoolContact, newItem: SchoolContact): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }
    }

    /**
     * Creates a ContactViewHolder with an inflated [ContactExtendedItemBinding]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val binding =
            ContactExtendedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactViewHolder(binding)
    }

    /**
     * Binds the contact at the given position to the holder
     */
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = getItem(position)
        holder.bind(contact)
    }


}
