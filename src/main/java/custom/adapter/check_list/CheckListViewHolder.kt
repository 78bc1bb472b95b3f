/*
 * Inflates and binds one checklist row and reports clicks as adapter positions. The listener is
 * set once at creation. Each bind resets the name, checked state, tint and image visibility, so a
 * recycled view shows only the new item.
 */
package custom.adapter.check_list

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.databinding.ViewholderCheckListItemBinding

import util.loadImage

class CheckListViewHolder(
    val binding: ViewholderCheckListItemBinding,
    val callback: (position: Int) -> Unit,
    val colorStateList: ColorStateList,
    val showImages: Boolean,
    val missingImageRes: Int
) : RecyclerView.ViewHolder(binding.root) {

    init {
        binding.root.setOnClickListener {
            // The position is read at click time, so it stays correct after items move.
            callback(bindingAdapterPosition)
        }
    }

    fun bind(item: CheckListItem?) {
        // A null item leaves the recycled view showing its previous row.
        item ?: return

        binding.image.also { image ->
            if (showImages) {
                image.loadImage(
                    imageUrl = item.image,
                    missingImagePlaceHolder = missingImageRes
                )
            }
            // The image view is hidden whenever showImages is false.
            image.isGone = !showImages
        }

        binding.name.text = item.name
        binding.checkBox.isChecked = item.selected
        binding.checkBox.buttonTintList = colorStateList
    }

    companion object {
        fun newInstance(
            parent: ViewGroup,
            callback: (position: Int) -> Unit,
            colorStateList: ColorStateList,
            showImages: Boolean,
            missingImageRes: Int
        ): CheckListViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView attaches rows itself. The parent is still
            // passed so the layout params resolve.
            val binding = ViewholderCheckListItemBinding.inflate(inflater, parent, false)
            return CheckListViewHolder(binding, callback, colorStateList, showImages, missingImageRes)
        }
    }
}
