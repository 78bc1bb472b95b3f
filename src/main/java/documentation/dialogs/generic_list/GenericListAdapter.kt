/*
 * Shows a list of pairs as rows, each with a name and an optional image, using a ListAdapter that
 * diffs each submitted list. A pair holds the image URL first and the display name second. Rows
 * are matched by name alone, and their contents always count as unchanged. Each view holder gets
 * the adapter's fallback image resource and decides whether the image is shown.
 */
package documentation.dialogs.generic_list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.databinding.ViewholderGenericImageListBinding

import util.loadImage

class GenericListAdapter(
    val fallbackImageRes: Int?,
) : ListAdapter<Pair<String, String>, GenericListAdapter.GenericListViewHolder>(ItemDiffUtil()) {
    override fun onBindViewHolder(holder: GenericListViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenericListViewHolder {
        return GenericListViewHolder.newInstance(parent, fallbackImageRes)
    }

    class ItemDiffUtil : DiffUtil.ItemCallback<Pair<String, String>>() {
        override fun areItemsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean {
            // Two pairs with the same name are treated as the same row, even when their image URLs
            // differ.
            return oldItem.second == newItem.second
        }

        override fun areContentsTheSame(
            oldItem: Pair<String, String>,
            newItem: Pair<String, String>
        ): Boolean {
            // Because contents are never reported as changed, a row whose name is kept but whose
            // image URL changes is not rebound.
            return true
        }
    }

    class GenericListViewHolder(
        val binding: ViewholderGenericImageListBinding,
        val fallbackImageRes: Int?,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: Pair<String, String>) {
            val (imageUrl, name) = item

            binding.name.text = name
            with(binding.image) {
                // A recycled holder may have hidden its image for an earlier item, so visibility
                // is reset first.
                visibility = View.VISIBLE
                // The image is hidden only when there is no URL and no fallback. For example, ("",
                // "Math") with a null fallback hides the image, while with a fallback set, the
                // fallback image is loaded.
                if (imageUrl.isNullOrBlank() && fallbackImageRes == null) {
                    visibility = View.GONE
                } else if (fallbackImageRes != null) {
                    loadImage(imageUrl, missingImagePlaceHolder = fallbackImageRes)
                } else {
                    loadImage(imageUrl)
                }
            }
        }

        companion object {
            fun newInstance(parent: ViewGroup, fallbackImageRes: Int?): GenericListViewHolder {
                return GenericListViewHolder(
                    ViewholderGenericImageListBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                    ),
                    fallbackImageRes
                )
            }
        }
    }
}
