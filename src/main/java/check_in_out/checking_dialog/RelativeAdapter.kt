/*
 * Shows users as cards in a RecyclerView, each user paired with a selected flag. The view holder
 * reports clicks only as adapter positions, and the adapter turns a position back into its user
 * before handing it to the selected or details callback. Rows are matched by user id and compared
 * by the whole pair, so flipping a flag rebinds only the rows whose pair changed.
 */
package check_in_out.checking_dialog

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import check_in_out.UserInterface

import model.Relative

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.KidCheckingRelativeItemBinding

import util.bounce
import util.formatName
import util.loadImage
import util.translateRelation

class RelativeAdapter(
    val selectedCallback: ((UserInterface) -> Unit),
    val detailsCallback: ((UserInterface) -> Unit),
): ListAdapter<Pair<UserInterface, Boolean>, RelativeAdapter.RelativeViewHolder>(Diff()) {
    /**
     * The position comes from bindingAdapterPosition, which is negative (NO_POSITION) while the
     * holder has no adapter position, for example during a removal. Such clicks are dropped rather
     * than reading an invalid index.
     */
    fun onSelectedClick(position: Int) {
        if(position >= 0) {
            selectedCallback(
                getItem(position).first
            )
        }
    }

    /**
     * Uses the same negative-position guard as onSelectedClick but routes the user to
     * detailsCallback.
     */
    fun onDetailsClick(position: Int) {
        if(position >= 0) {
            detailsCallback(
                getItem(position).first
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RelativeViewHolder {
        // Passes the two position handlers as function references, so the holder never holds items
        // and the user is looked up only when the click happens.
        return RelativeViewHolder.newInstance(parent, ::onSelectedClick, ::onDetailsClick)
    }

    override fun onBindViewHolder(holder: RelativeViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    /**
     * Payloads are ignored: the super call falls through to the two-argument onBindViewHolder, so
     * every change does a full bind.
     */
    override fun onBindViewHolder(
        holder: RelativeViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    class RelativeViewHolder (
        val binding: KidCheckingRelativeItemBinding
    ): RecyclerView.ViewHolder(binding.root) {
        companion object {
            fun newInstance(parent: ViewGroup, selectedCallback: (Int)->Unit, detailsCallback: (Int)->Unit): RelativeViewHolder {
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                val binding = KidCheckingRelativeItemBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ),
                    parent,
                    false
                )
                val holder  = RelativeViewHolder(binding)
                // Listeners are set once per holder at creation, not at each bind. Reading
                // bindingAdapterPosition at click time lets a recycled holder report the row it
                // currently shows.
                holder.binding.root.setOnClickListener {
                    holder.binding.userImage.bounce(0.95f)
                    selectedCallback(holder.bindingAdapterPosition)
                }
                holder.binding.showDetailsButton.setOnClickListener {
                    holder.binding.showDetailsButton.bounce(0.95f)
                    detailsCallback(holder.bindingAdapterPosition)
                }
                return holder
            }
        }

        fun bind(item: Pair<UserInterface, Boolean>) {
            val relative = item.first
            val isSelected = item.second
            // Both branches set the stroke colour and width, because a recycled holder would
            // otherwise keep the previous row's stroke. A selected row gets primary_dark at width
            // 6, and any other row gets text_medium at width 1.
            if(isSelected) {
                binding.kidCheckingRelativeItemCard.strokeColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.primary_dark
                )
                binding.kidCheckingRelativeItemCard.strokeWidth = 6
            }
            else {
                binding.kidCheckingRelativeItemCard.strokeColor = ContextCompat.getColor(
                    itemView.context,
                    R.color.text_medium
                )
                binding.kidCheckingRelativeItemCard.strokeWidth = 1
            }
            binding.userImage.loadImage(relative)
            binding.nameTv.text = formatName(relative.firstName, relative.lastName, true)
            // A null relation is translated from the empty string instead of being skipped, so the
            // text view is always overwritten.
            binding.relationTv.text = translateRelation(relative.relation ?: "", binding.root.context)
            binding.relationTv.setTextColor(
                ContextCompat.getColor(
                    binding.root.context,
                    if (relative is Relative) R.color.text_yellow else R.color.text_medium
                )
            )
        }
    }

    private class Diff: DiffUtil.ItemCallback<Pair<UserInterface, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<UserInterface, Boolean>,
            newItem: Pair<UserInterface, Boolean>
        ): Boolean {
            // Identity is the user id alone. The same user with a flipped selection is treated as
            // the same row with changed content, not as a removal plus an insertion.
            return oldItem.first.id == newItem.first.id
        }

        override fun areContentsTheSame(
            oldItem: Pair<UserInterface, Boolean>,
            newItem: Pair<UserInterface, Boolean>
        ): Boolean {
            // The user and the selection flag are both compared, so a changed name, image or
            // relation under the same id rebinds the row.
            return oldItem == newItem
        }

    }
}
