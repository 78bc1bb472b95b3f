/*
 * Lists kids as selectable rows, each with a profile image, a name and a check marker. Selection
 * is stored in each Kid's isCounted field. A tap flips that field on the object itself, updates
 * the marker at once and passes the kid to kidCallBack. The DiffUtil callback treats rows with the
 * same id as the same item, and compares their contents by hashCode.
 */
package contact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import model.Kid

import se.weltalor.android.tyra.databinding.ChildSelectionItemBinding

import util.setProfileImage

class ChildAddAlternativeContactMyChildrenAdapter(
    val kidCallBack: (Kid) -> Unit
) : ListAdapter<Kid, ChildAddAlternativeContactMyChildrenAdapter.ChildViewHolder>(DiffUtil()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildViewHolder {
        val bind = ChildSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ChildViewHolder(bind)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        val child = getItem(position)
        holder.bind(child)
    }

    inner class ChildViewHolder(
        val binding: ChildSelectionItemBinding
    ) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Hides the marker when the row is created; bind sets its real state for each kid.
            binding.childSelectionItemSelectImageView.visibility = View.INVISIBLE

        }

        fun bind(kid: Kid) {
            binding.childSelectionItemImageView.setProfileImage(kid.thumbImage)
            // The image view's tag carries the kid's id, and its content description uses the
            // first name.
            binding.childSelectionItemImageView.tag = kid.id
            binding.childSelectionItemImageView.contentDescription = kid.firstName
            binding.childSelectionItemChildNameLabel.text = kid.kidName
            // Any non-zero isCounted shows the marker, not only 1.
            binding.childSelectionItemSelectImageView.visibility =
                if (kid.isCounted != 0) View.VISIBLE else View.INVISIBLE
            binding.root.setOnClickListener {
                // Toggles 1 to 0 and any other value to 1; for example, 2 becomes 1 and stays
                // marked.
                kid.isCounted =
                    if (kid.isCounted == 1) 0 else 1
                binding.childSelectionItemSelectImageView.visibility =
                    if (kid.isCounted != 0) View.VISIBLE else View.INVISIBLE
                // The callback gets the same Kid instance that was just changed, not a copy.
                kidCallBack(kid)
            }

        }
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Kid>() {
        override fun areItemsTheSame(oldItem: Kid, newItem: Kid): Boolean = oldItem.id == newItem.id
        /**
         * Rows whose hashes are equal count as unchanged and are not rebound.
         */
        override fun areContentsTheSame(oldItem: Kid, newItem: Kid): Boolean = oldItem.hashCode() == newItem.hashCode()
    }

}
