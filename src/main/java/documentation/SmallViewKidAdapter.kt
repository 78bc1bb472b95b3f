/*
 * Shows kids as small image-and-name cells in a RecyclerView. ListAdapter diffs each submitted
 * list with ParseObjectDiffUtil. onCreateViewHolder inflates a fresh binding through the holder's
 * factory, and onBindViewHolder fills it from the kid at that position.
 */
package documentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.DiffUtil.ParseObjectDiffUtil
import model.KidSubClassKotlin
import se.weltalor.android.tyra.databinding.ViewholderSmallKidViewBinding
import util.loadImage

class SmallViewKidAdapter :
    ListAdapter<KidSubClassKotlin, SmallViewKidAdapter.SmallKidViewHolder>(ParseObjectDiffUtil()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallKidViewHolder {
        return SmallKidViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: SmallKidViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    class SmallKidViewHolder(val binding: ViewholderSmallKidViewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Both views are overwritten on every bind, so a recycled holder shows nothing from the
         * kid it showed before.
         */
        fun bind(kid: KidSubClassKotlin) {
            binding.apply {
                image.loadImage(kid)
                name.text = kid.kidName
            }
        }

        companion object {
            fun newInstance(parent: ViewGroup): SmallKidViewHolder {
                // The binding is inflated without attaching to the parent, because RecyclerView
                // adds the view itself.
                val binding = ViewholderSmallKidViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return SmallKidViewHolder(binding)
            }
        }
    }


}
