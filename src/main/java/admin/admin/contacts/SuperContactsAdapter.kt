/*
 * Shows school contacts in a RecyclerView through ListAdapter, matching rows by id and spotting
 * changes by hash code. Each row shows the contact's image, full name and translated relation.
 * Tapping a row passes that row's current contact to the callback given at construction.
 */
package admin.admin.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import model.SchoolContact

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactExtendedItemBinding

import util.loadImage
import util.translateRelation

class SuperContactsAdapter(val contactCallBack: (SchoolContact) -> Unit)
    : ListAdapter<SchoolContact, SuperContactsAdapter.ContactViewHolder>(DiffUtil()){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(ContactExtendedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ContactViewHolder(val binding: ContactExtendedItemBinding): RecyclerView.ViewHolder(binding.root) {

        init {
            // bind never shows the tag group, so it is hidden once per holder.
            binding.tagGroup.visibility = View.GONE
            binding.root.setOnClickListener {
                // The position can be NO_POSITION while a row is removed or not yet laid out, and
                // the check keeps getItem from seeing it.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) contactCallBack(getItem(position))
            }
        }

        fun bind(contact: SchoolContact) {
            binding.contactImageView.loadImage(contact.image)
            // Null names become empty strings, so the formatted name never contains "null".
            binding.contactNameTv.text = itemView.context.getString(R.string.ss12k_first_name_spacer_last_name,
                contact.firstName ?: "", contact.lastName ?: "")
            binding.contactWorkTitleTv.text = contact.relation?.let { translateRelation(it, itemView.context) } ?: itemView.context.getString(R.string.ss12k_missing_relation_info)
        }
    }

    class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<SchoolContact>() {
        override fun areItemsTheSame(oldItem: SchoolContact, newItem: SchoolContact): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: SchoolContact, newItem: SchoolContact): Boolean {
            // Rows rebind only when hashCode values differ, so this follows whichever fields
            // SchoolContact's hashCode covers.
            return oldItem.hashCode() == newItem.hashCode()
        }
    }
}
