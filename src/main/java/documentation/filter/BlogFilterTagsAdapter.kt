/*
 * Shows tags as checkable rows, with the check mark and icon coloured from each tag's bgColor and
 * the name passed through translatedTag. ListAdapter diffs submitted lists with TagsDiffUtil and
 * binds changed rows through the holder's bind. A tap flips the check mark on screen and hands the
 * tapped Tag to onTagClicked. Each later bind resets the mark from tag.selected.
 */
package documentation.filter

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.Tag
import se.weltalor.android.tyra.databinding.BlogFilterTagItemBinding
import util.translatedTag

class BlogFilterTagsAdapter(val onTagClicked: (Tag) -> Unit) :
    ListAdapter<Tag, BlogFilterTagsAdapter.BlogFilterTagsViewHolder>(TagsDiffUtil) {

    private object TagsDiffUtil : DiffUtil.ItemCallback<Tag>() {
        override fun areItemsTheSame(oldItem: Tag, newItem: Tag): Boolean {
            // Matching ids mark the same row, so a changed tag is redrawn in place.
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Tag, newItem: Tag): Boolean {
            // Equal hash codes count as unchanged contents, so only differences in fields that
            // feed Tag.hashCode cause a rebind.
            return oldItem.hashCode() == newItem.hashCode()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BlogFilterTagsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = BlogFilterTagItemBinding.inflate(inflater, parent, false)

        return BlogFilterTagsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BlogFilterTagsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    inner class BlogFilterTagsViewHolder(
        val binding: BlogFilterTagItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.filterTagItemCheckedTextview.setOnClickListener {
                val position = bindingAdapterPosition
                // NO_POSITION means the row is being removed or not yet laid out; returning avoids
                // getItem(-1).
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The flip is only visual until the next bind sets it from tag.selected.
                binding.filterTagItemCheckedTextview.isChecked =
                    !binding.filterTagItemCheckedTextview.isChecked

                onTagClicked(getItem(position))
            }
        }

        fun bind(tag: Tag) {
            binding.apply {
                // SRC_ATOP paints the tint over the mark's opaque pixels. A bgColor of "#FF0000"
                // gives a red check mark, and Color.parseColor throws IllegalArgumentException on
                // an unparseable string.
                filterTagItemCheckedTextview.checkMarkTintMode = PorterDuff.Mode.SRC_ATOP
                filterTagItemCheckedTextview.checkMarkTintList =
                    ColorStateList.valueOf(Color.parseColor(tag.bgColor))
                filterTagItemCheckedTextview.text = tag.name.translatedTag(binding.root.context)
                // SRC_IN keeps the icon's shape (its alpha) but fills it entirely with the tag
                // colour.
                filterTagItemImage.setColorFilter(
                    Color.parseColor(tag.bgColor),
                    PorterDuff.Mode.SRC_IN
                )
                // selected is an Int: only 1 checks the row, and any other value leaves it
                // unchecked.
                filterTagItemCheckedTextview.isChecked = tag.selected == 1
            }

        }
    }
}
