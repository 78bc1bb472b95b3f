/*
 * Shows a child's contacts in a diffing RecyclerView list and passes taps on eligible rows to one
 * registered listener. DiffUtil matches rows by id, and onBindViewHolder hands each item to
 * ContactViewHolder.bind. bind styles the row by whether the contact is a Parent and, for parents,
 * by their UserRoleStatus. The click handler is attached once per holder and looks up the current
 * item at tap time. It forwards only active parents or relatives.
 */
package alvifen

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import check_in_out.UserInterface
import login.model.UserRoleStatus
import model.Parent
import model.Relative
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.OurKidsContactItemBinding
import util.loadImage
import util.translateRelation

class ChildFragmentContactsAdapter(val context: Context) : ListAdapter<UserInterface, ChildFragmentContactsAdapter.ContactViewHolder>(DiffUtil()) {

    /**
     * The click handler reads this without a null check, so setOnClickInterfaceListener must run
     * before an eligible row can be tapped, or the uninitialized lateinit property throws.
     */
    private lateinit var listener: ItemClickListener

    inner class ContactViewHolder(val context: Context, val binding: OurKidsContactItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            itemView.setOnClickListener {
                // The item is looked up by position at tap time, so a recycled holder reports its
                // current item. NO_POSITION gives null, and the tap is dropped.
                val contactInList = if (this.bindingAdapterPosition != RecyclerView.NO_POSITION) getItem(this.bindingAdapterPosition) else null

                contactInList?.let {
                    // A Parent passes only when its status maps to Active. Any Relative passes,
                    // and other UserInterface kinds are ignored.
                    if ((it is Parent && (UserRoleStatus.getStatusFromValue(it.status) == UserRoleStatus.Active)) || it is Relative) {
                        listener.clickedContact(it, this.bindingAdapterPosition)
                    }

                }
            }
        }

        fun bind(contact: UserInterface) {
            with(binding) {

                // Set design depending on if contact is parent or relative...
                if (contact is Parent) {
                    relationTextView.setTextColor(ContextCompat.getColor(relationTextView.context, R.color.text_medium))

                    // A null status falls back to Active, so such a parent is drawn as a normal
                    // clickable row.
                    val userStatus = UserRoleStatus.getStatusFromValue(contact.status ?: UserRoleStatus.Active.value)!!

                    // Statuses below Paused show the state button and are not clickable
                    if (userStatus.value < UserRoleStatus.Paused.value) {

                        itemView.isClickable = false

                        stateButton.visibility = View.VISIBLE
                        arrowForwardImageView.visibility = View.INVISIBLE
                    } else {
                        itemView.isClickable = true

                        stateButton.visibility = View.INVISIBLE
                        arrowForwardImageView.visibility = View.VISIBLE
                    }

                } else {
                    relationTextView.setTextColor(ContextCompat.getColor(relationTextView.context, R.color.text_yellow))

                    itemView.isClickable = true

                    stateButton.visibility = View.INVISIBLE
                    arrowForwardImageView.visibility = View.VISIBLE
                }

                thumbImageView.loadImage(contact.thumbImage)

                // Each missing name part becomes "-", so the format string always gets two
                // arguments.
                val firstName = contact.getFirstName() ?: "-"
                val lastName = contact.getLastName() ?: "-"
                val name = context.getString(R.string.ss12k_first_name_spacer_last_name, firstName, lastName)

                nameTextView.text = name

                // A null relation shows the missing-relation text instead of a translated value.
                val relation = contact.getRelation()?.let {
                    translateRelation(
                        it,
                        context
                    )
                } ?: context.getString(R.string.ss12k_missing_relation_info)

                relationTextView.text = relation

            }

        }

    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<UserInterface>() {
        override fun areItemsTheSame(oldItem: UserInterface, newItem: UserInterface): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Equality of contents rests on hashCode, so a row is rebound only when the new item's
         * hash differs from the old one's.
         */
        override fun areContentsTheSame(oldItem: UserInterface, newItem: UserInterface): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        return ContactViewHolder(
            context,
            OurKidsContactItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val curItem = getItem(position)
        holder.bind(curItem)
    }

    fun setOnClickInterfaceListener(listener: ItemClickListener) {
        this.listener = listener
    }

    interface ItemClickListener {
        fun clickedContact(contact: UserInterface?, position: Int)
    }
}
