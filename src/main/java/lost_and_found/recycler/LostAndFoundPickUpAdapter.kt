/*
 * Shows each kid as a thumbnail with a name in a selectable list, and hands each tap to the view
 * model's pickKid. Whether a kid is picked is not stored here: each bind asks
 * viewModel.isKidPicked, so the highlight only changes when rows are bound again. setData swaps
 * the whole list and redraws every row. DiffCallback compares kids by objectId and treats matching
 * ids as unchanged.
 */
package lost_and_found.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import lost_and_found.screens.pickup.LostAndFoundPickUpViewModel
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LostAndFoundPickUpParentItemBinding
import util.loadImage

class LostAndFoundPickUpAdapter(val context: Context, val viewModel: LostAndFoundPickUpViewModel) :
    RecyclerView.Adapter<LostAndFoundPickUpAdapter.PickUpViewHolder>() {
    /**
     * Starts empty so the list shows no rows until setData is called.
     */
    private var listOfKids: List<KidSubClassKotlin> = emptyList()

    fun setData(newData: List<KidSubClassKotlin>) {
        this.listOfKids = newData
        // Every visible row is bound again, which also refreshes the picked highlight after a
        // selection changes.
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // Derived from the hash of objectId, so two kids with the same objectId get the same id.
        return listOfKids[position].objectId.hashCode().toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every row uses one layout, so the layout id serves as the single view type.
        return R.layout.lost_and_found_pick_up_parent_item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpViewHolder {
        return PickUpViewHolder(
            context,
            LostAndFoundPickUpParentItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: PickUpViewHolder, position: Int) {
        val kid = listOfKids[position]
        // The listener is set again on each bind so a recycled holder acts on the kid now at this
        // position.
        holder.binding.root.setOnClickListener {
            viewModel.pickKid(kid)
        }
        holder.bind(kid)
    }

    override fun getItemCount(): Int {
        return listOfKids.size
    }

    inner class PickUpViewHolder(val context: Context, val binding:LostAndFoundPickUpParentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(kid: KidSubClassKotlin) {
            binding.lnfPickUpParentImage.loadImage(kid.thumbImage)
            // Null clears a circle that a recycled view may still carry from an earlier picked
            // kid.
            binding.lnfPickUpParentImage.background = if (viewModel.isKidPicked(kid)) {
                context.getDrawable(R.drawable.blue_selection_circle)
            } else {
                null
            }
            binding.lnfPickUpParentLabel.text = kid.kidName
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<KidSubClassKotlin>() {
        override fun areItemsTheSame(
            oldItem: KidSubClassKotlin,
            newItem: KidSubClassKotlin
        ): Boolean {
            return oldItem.objectId == newItem.objectId
        }

        override fun areContentsTheSame(
            oldItem: KidSubClassKotlin,
            newItem: KidSubClassKotlin
        ): Boolean {
            // Because this returns true, kids with matching ids are never reported as changed.
            return true // Implement a deep comparison if needed
        }
    }
}
