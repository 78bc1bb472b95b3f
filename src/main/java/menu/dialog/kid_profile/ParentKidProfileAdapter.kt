/*
 * Shows a RecyclerView list of profile entries, with one layout for contacts and another for
 * Allergies and Other entries. getItemViewType picks the view type from the item's class, and
 * onCreateViewHolder passes that type to newInstance, which inflates the matching binding and adds
 * a click listener that reports the adapter position. The adapter turns that position into the
 * current item and hands it to the constructor's callback. DiffCallback lets ListAdapter work out
 * list updates by treating Allergies and Other as single rows and matching contacts by id.
 */
package menu.dialog.kid_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ContactExtendedItemBinding
import se.weltalor.android.tyra.databinding.UxNewChildExtraInfoItemBinding
import util.loadImage

class ParentKidProfileAdapter(
    val callback: (ProfileInfoContact) -> Unit
) : ListAdapter<ProfileInfoContact, ParentKidProfileAdapter.ProfileInfoContactViewHolder>(DiffCallback()) {

    /**
     * The position is read against the current list at click time, so the callback gets the item
     * shown now, not the one that was bound when the holder was made.
     */
    private fun callback(position: Int) {
        val item = getItem(position)
        callback.invoke(item)
    }

    /**
     * ProfileInfoViewHolder throws on a Contact, so this mapping must stay in step with the when
     * in newInstance.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is Contact -> ProfileInfoContactViewHolder.CONTACT_TYPE
        else -> ProfileInfoContactViewHolder.INFO_TYPE
    }

    /**
     * Because the lambda passes an Int, the call resolves to the private callback(position)
     * function above, not to the constructor's item callback.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ) = ProfileInfoContactViewHolder.newInstance(parent, viewType) { position -> callback(position) }

    override fun onBindViewHolder(holder: ProfileInfoContactViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    class DiffCallback : DiffUtil.ItemCallback<ProfileInfoContact>() {
        /**
         * Allergies and Other each count as one row whatever their text, so new text for them is a
         * content change of the same row. Contacts match by id, and any mixed pair, such as
         * Allergies against Contact, counts as a different item.
         */
        override fun areItemsTheSame(oldItem: ProfileInfoContact, newItem: ProfileInfoContact): Boolean {
            if (oldItem is Allergies && newItem is Allergies) {
                return true
            }

            if (oldItem is Other && newItem is Other) {
                return true
            }

            if (oldItem is Contact && newItem is Contact) {
                return oldItem.id == newItem.id
            }

            return false
        }

        /**
         * Text and every other bound field, such as blockedSensitiveInfo or a contact's image,
         * are compared, so a change to any of them is a content change.
         */
        override fun areContentsTheSame(oldItem: ProfileInfoContact, newItem: ProfileInfoContact): Boolean {
            if (oldItem.text != newItem.text) return false
            // DiffUtil only asks this for pairs that areItemsTheSame accepted, so the else branch
            // is reached only by mismatched types that never get here.
            return when {
                oldItem is Allergies && newItem is Allergies -> oldItem.blockedSensitiveInfo == newItem.blockedSensitiveInfo
                oldItem is Other && newItem is Other -> oldItem.blockedSensitiveInfo == newItem.blockedSensitiveInfo
                // Only the fields that ProfileContactViewHolder shows are compared; id was already
                // matched in areItemsTheSame.
                oldItem is Contact && newItem is Contact -> oldItem.image == newItem.image &&
                    oldItem.relation == newItem.relation && oldItem.isAltContact == newItem.isAltContact
                else -> true
            }
        }
    }

    class ProfileContactViewHolder(
        val binding: ContactExtendedItemBinding
    ) : ProfileInfoContactViewHolder(binding.root) {

        init {
            // Nothing in bind shows the tag group, so hiding it once at creation keeps it hidden
            // through every rebind of a recycled holder.
            binding.tagGroup.visibility = View.GONE
        }

        override fun bind(data: ProfileInfoContact) {
            // getItemViewType sends only Contacts to this holder; any other data would leave the
            // views as they were last bound.
            if (data is Contact) {
                binding.contactImageView.loadImage(data.image)
                binding.contactNameTv.text = data.text
                binding.contactWorkTitleTv.text = data.relation
                // Alternate contacts get text_yellow relation text and all others get text_medium.
                // The colour is set on every bind because a recycled view keeps its old colour.
                binding.contactWorkTitleTv.setTextColor(
                    ContextCompat.getColor(
                        root.context,
                        if (data.isAltContact) R.color.text_yellow else R.color.text_medium
                    )
                )
            }
        }
    }


    /**
     * root is kept so that newInstance can attach the click listener and subclasses can reach a
     * Context.
     */
    abstract class ProfileInfoContactViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        abstract fun bind(data: ProfileInfoContact)

        companion object {
            // Both values must match what getItemViewType returns; any other viewType makes
            // newInstance throw.
            const val INFO_TYPE = 0
            const val CONTACT_TYPE = 1

            fun newInstance(parent: ViewGroup, viewType: Int, callback: (Int) -> Unit): ProfileInfoContactViewHolder {
                val inflater = LayoutInflater.from(parent.context)

                val viewHolder = when (viewType) {
                    INFO_TYPE -> {
                        val binding = UxNewChildExtraInfoItemBinding.inflate(inflater, parent, false)
                        ProfileInfoViewHolder(binding)
                    }

                    CONTACT_TYPE -> {
                        val binding = ContactExtendedItemBinding.inflate(inflater, parent, false)
                        ProfileContactViewHolder(binding)
                    }

                    else -> throw IllegalArgumentException("Missing viewType: $viewType")
                }

                // The listener is set once per holder, not in bind, and reads the position only
                // when a click happens.
                viewHolder.root.setOnClickListener {
                    val position = viewHolder.bindingAdapterPosition
                    // The position is NO_POSITION while the item is being removed or the layout is
                    // being updated; clicks at such moments are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        callback(position)
                    }
                }

                return viewHolder
            }
        }
    }

    class ProfileInfoViewHolder(
        val binding: UxNewChildExtraInfoItemBinding
    ) : ProfileInfoContactViewHolder(binding.root) {
        override fun bind(data: ProfileInfoContact) {
            // The icon and header depend on the type. The when must cover every case of the sealed
            // interface, so Contact gets a branch that throws.
            when (data) {
                is Allergies -> {
                    binding.newChildExtraItemImageView.setImageResource(R.drawable.ux_red_circle)
                    binding.newChildHeaderItemLabel.setText(R.string.menu_kid_settings_allergies_sickness_header)
                }

                is Other -> {
                    binding.newChildExtraItemImageView.setImageResource(R.drawable.ux_orange_circle)
                    binding.newChildHeaderItemLabel.setText(R.string.tyra_other)
                }

                is Contact -> {
                    throw IllegalArgumentException("Contact not allowed")
                }
            }

            // The blocked checks come first, so a blocked entry shows only the sensitive block,
            // whatever its text holds. All branches set all three visibilities because holders are
            // recycled. For example, Other("Naps at 12") shows its label and edit view.
            if (data is Allergies && data.blockedSensitiveInfo) {
                binding.sensitiveConLay.visibility = View.VISIBLE
                binding.newChildExtraItemLabel.visibility = View.GONE
                binding.newChildExtraItemEdit.visibility = View.GONE

            } else if(data is Other && data.blockedSensitiveInfo ) {
                binding.sensitiveConLay.visibility = View.VISIBLE
                binding.newChildExtraItemLabel.visibility = View.GONE
                binding.newChildExtraItemEdit.visibility = View.GONE

            } else if (data.text != null) {
                binding.sensitiveConLay.visibility = View.GONE
                binding.newChildExtraItemLabel.text = data.text
                binding.newChildExtraItemLabel.visibility = View.VISIBLE
                binding.newChildExtraItemEdit.visibility = View.VISIBLE
            } else {
                // With null text, Allergies shows tyra_no_allergies_or_sickness and Other shows
                // tyra_no_other_info.
                binding.newChildExtraItemLabel.setText(
                    if (data is Allergies) {
                        R.string.tyra_no_allergies_or_sickness
                    } else {
                        R.string.tyra_no_other_info
                    }
                )
                binding.sensitiveConLay.visibility = View.GONE
                binding.newChildExtraItemLabel.visibility = View.VISIBLE
                binding.newChildExtraItemEdit.visibility = View.VISIBLE
            }
        }
    }
}
