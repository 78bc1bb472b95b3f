/*
 * Shows Substitute rows with a thumbnail, full name and phone number, and sends a tapped
 * substitute to substituteCallback. Unlike the other contact adapters, bind sets the image with
 * setProfileImage and writes the phone number into the work-title view. SubDiffUtil compares ids
 * for identity and a fixed set of fields for content, and ListAdapter uses it to rebind only rows
 * whose fields changed.
 */
package contact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.Substitute
import se.weltalor.android.tyra.databinding.ContactExtendedItemBinding
import util.setProfileImage

class ContactsSubsAdapter(val substituteCallback: (sub: Substitute) -> Unit) :
    ListAdapter<Substitute, ContactsSubsAdapter.SubsViewHolder>(SubDiffUtil()) {

    inner class SubsViewHolder(val binding: ContactExtendedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(sub: Substitute) {
            binding.contactImageView.setProfileImage(sub.thumbImage)
            binding.contactNameTv.text = sub.fullName
            binding.contactWorkTitleTv.text = sub.phoneNumber
        }

        //Hides the tag group and forwards clicks to the callback.
        init {
            // Hidden once at creation; bind never shows it, so every recycled row keeps it hidden.
            binding.tagGroup.isGone = true

            binding.root.setOnClickListener {
                // Positions equal to NO_POSITION, which occur while a row is being removed or an
                // update is pending, are filtered out so no stale item is looked up.
                bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { substituteCallback.invoke(getItem(it)) }
            }
        }

    }

    /**
     * Creates a SubsViewHolder with an inflated [ContactExtendedItemBinding]
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubsViewHolder {
        val binding =
            ContactExtendedItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SubsViewHolder(binding)
    }

    /**
     * Binds the substitute at the given position to the holder
     */
    override fun onBindViewHolder(holder: SubsViewHolder, position: Int) {
        val contact = getItem(position)
        holder.bind(contact)
    }

    /**
     * Rows are the same substitute when the ids match, and unchanged when the shown fields match.
     */
    class SubDiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Substitute>() {
        override fun areItemsTheSame(oldItem: Substitute, newItem: Substitute): Boolean =
            oldItem.id == newItem.id

        /**
         * A change in any of the five compared fields makes ListAdapter rebind that row; email is
         * compared even though bind does not show it.
         */
        override fun areContentsTheSame(oldItem: Substitute, newItem: Substitute): Boolean =
            oldItem.firstName == newItem.firstName &&
                oldItem.lastName == newItem.lastName &&
                oldItem.phoneNumber == newItem.phoneNumber &&
                oldItem.email == newItem.email &&
                oldItem.thumbImage == newItem.thumbImage
    }
}
