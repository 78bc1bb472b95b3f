/*
 * Lists parents and other relatives as UserInterface items and passes the tapped item to
 * contactCallBack. Beyond the name and relation shown by the other contact adapters, bind colours
 * the relation line by the item's runtime type: Parent items use text_medium and every other
 * UserInterface uses text_yellow. ListAdapter with the nested DiffUtil decides which rows get
 * rebound, and the inner holder reads the current item through getItem when clicked.
 */
package contact

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import check_in_out.UserInterface
import model.Parent
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactExtendedItemBinding
import util.loadImage
import util.translateRelation

class ContactsParentsRelativesAdapter(val contactCallBack: (ui: UserInterface) -> Unit) :
    ListAdapter<UserInterface, ContactsParentsRelativesAdapter.ContactViewHolder>(DiffUtil()) {

    inner class ContactViewHolder(val binding: ContactExtendedItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(ui: UserInterface) {
            binding.contactImageView.loadImage(ui.image)

            // Empty-string fallbacks keep the name format working when either part is null.
            val lastName = ui.lastName ?: ""
            val firstName = ui.firstName ?: ""


            val name =
                itemView.context.getString(
                    R.string.ss12k_first_name_spacer_last_name,
                    firstName,
                    lastName
                )
            binding.contactNameTv.text = name
            // A null relation falls back to the missing-relation string without calling
            // translateRelation.
            val relationTitle =
                ui.relation?.let { translateRelation(it, itemView.context) }
                    ?: itemView.context.getString(R.string.ss12k_missing_relation_info)
            binding.contactWorkTitleTv.text = relationTitle

            // Both branches set a colour because holders are recycled; setting it only for Parent
            // would leave a recycled row showing the previous item's colour.
            if (ui is Parent) {
                binding.contactWorkTitleTv.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_medium
                    )
                )
            } else {
                binding.contactWorkTitleTv.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.text_yellow
                    )
                )

            }
        }

        //Hides the tag group and forwards clicks to the callback.
        init {
            binding.tagGroup.isGone = true

            binding.root.setOnClickListener {
                // The position is looked up at click time; NO_POSITION means the holder has no
                // current item, so the click is ignored.
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    contactCallBack.invoke(getItem(position))
                }
            }
        }

    }

    /**
     * Compares contacts by id and by content hash so the list can compute its changes
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<UserInterface>() {
        override fun areItemsTheSame(oldItem: UserInterface, newItem: UserInterface): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: UserInterface, newItem: UserInterface): Boolean {
            // Two items with equal hash codes are treated as unchanged, so the result depends on
            // how each UserInterface implementation defines hashCode.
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
