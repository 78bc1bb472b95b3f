/*
 * Shows tags as labels, each paired with a flag for being selected without being saved. A label is
 * tinted with its tag colour when that flag is true or when alwaysOn is set. A tap passes the
 * holder's bindingAdapterPosition to the adapter's callback(Int), which looks up the pair and
 * passes it to the constructor's callback. When alwaysOn is set, no click listener is attached at
 * all.
 */
package documentation

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.DocTagSubClass
import se.weltalor.android.tyra.databinding.TagItemNewBinding
import util.setTintColor
import util.translateTag

class TagAdapter(val callback: ((Pair<DocTagSubClass, Boolean>) -> Unit), private val alwaysOn: Boolean = false) :
    ListAdapter<Pair<DocTagSubClass, Boolean>, TagAdapter.TagViewHolder>(TagAdapter.DiffUtil()) {

    fun callback(position: Int) {
        // Skips NO_POSITION (-1), which bindingAdapterPosition returns for a holder that is no
        // longer bound to an item.
        if (position >= 0) {
            callback.invoke(getItem(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
        return TagViewHolder.newInstance(parent, alwaysOn, ::callback)
    }

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }


    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Pair<DocTagSubClass, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Pair<DocTagSubClass, Boolean>,
            newItem: Pair<DocTagSubClass, Boolean>
        ): Boolean {
            // Items are matched by the tag's objectId.
            return oldItem.first.objectId == newItem.first.objectId
        }

        override fun areContentsTheSame(
            oldItem: Pair<DocTagSubClass, Boolean>,
            newItem: Pair<DocTagSubClass, Boolean>
        ): Boolean {
            // Only the selection flag is compared, so a changed name or colour with the same flag
            // is not redrawn.
            return oldItem.second == newItem.second
        }

    }


    class TagViewHolder(val binding: TagItemNewBinding, val alwaysOn: Boolean, val callback: ((Int) -> Unit)) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener is attached once per holder and reads the position at click time, so a
            // recycled holder reports its current item.
            if (!alwaysOn) binding.root.setOnClickListener {
                callback(bindingAdapterPosition)
            }

        }

        fun bind(item: Pair<DocTagSubClass, Boolean>) {

            val (tag, slectedWithoutBeingSaved) = item

            binding.apply {

                tagItemLabel.text = context.translateTag(tag.name)

                if (slectedWithoutBeingSaved || alwaysOn) {
                    tagItemRelLay.setTintColor(tag.color)
                } else {
                    // Clearing the tint matters because holders are recycled. Otherwise a
                    // previously selected tag's colour would stay on an unselected one.
                    tagItemRelLay.backgroundTintList = null
                }
            }

        }

        val context: Context
            get() = binding.root.context

        companion object {
            fun newInstance(parent: ViewGroup, alwaysOn: Boolean, callback: ((Int) -> Unit)): TagViewHolder {
                val binding = TagItemNewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return TagViewHolder(binding, alwaysOn, callback)
            }
        }
    }


}
