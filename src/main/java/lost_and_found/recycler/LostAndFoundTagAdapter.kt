/*
 * Shows lost-and-found tags as buttons and forwards each tap to the optional add view model. The
 * chosen tag is read from the view model each time a row is bound, and only that tag gets its own
 * colour while every other tag is grey. With a null view model, taps do nothing and every tag
 * stays grey. setDataToTagItem replaces the list and redraws every button.
 */
package lost_and_found.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import lost_and_found.models.LnFTag
import lost_and_found.screens.add.LostAndFoundAddViewModel
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LostAndFoundTagItemBinding
import util.setActiveTextColor
import util.setBackgroundColorRes

class LostAndFoundTagAdapter(val context: Context, private val lostAndFoundAddViewModel: LostAndFoundAddViewModel?) :
    RecyclerView.Adapter<LostAndFoundTagAdapter.LostAndFoundTagViewHolder>() {
    private var listOfTag: List<LnFTag> = emptyList()

    fun setDataToTagItem(newData: List<LnFTag>) {
        this.listOfTag = newData
        // A full redraw also recolours every button against the current chosen tag.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LostAndFoundTagViewHolder {
        return LostAndFoundTagViewHolder(
            context,
            LostAndFoundTagItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: LostAndFoundTagViewHolder, position: Int) {
        val tag = listOfTag[position]
        holder.binding.tagItemLayout.setOnClickListener {
            // The safe call makes a tap a no-op when no view model was supplied.
            lostAndFoundAddViewModel?.tagOnClickListener(tag)
        }
        holder.bind(tag)
    }

    override fun getItemCount(): Int {
        return listOfTag.size
    }

    inner class LostAndFoundTagViewHolder(val context: Context,
        val binding: LostAndFoundTagItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(tag: LnFTag?) {
            // Read at bind time, so a newly chosen tag only shows after the rows are bound again.
            val chosenTag = lostAndFoundAddViewModel?.chosenTag?.value
            setTagColor(binding.tagItemLayout, tag, chosenTag)
            binding.tagItemLayout.text = if (tag != null)
                // desc is a string resource id; a null tag gets empty text.
                context.getString(tag.desc)
            else ""
        }

        private fun setTagColor(button: Button, tag: LnFTag?, chosenTag: LnFTag?) {
            if (tag != null && chosenTag != null) {
                // This uses reference identity, so an equal but separate instance of the chosen
                // tag still counts as not chosen.
                if (tag === chosenTag) {
                    button.setBackgroundColorRes(tag.color)
                    button.setActiveTextColor(true)
                } else {
                    // With tag A chosen, A gets its own colour and white-or-active text, while B
                    // lands here in grey.
                    button.setBackgroundColorRes(R.color.md_grey_300)
                    button.setActiveTextColor(false)
                }
            } else {
                // Covers a null tag or no chosen tag, so nothing is highlighted.
                button.setBackgroundColorRes(R.color.md_grey_300)
                button.setActiveTextColor(false)
            }
        }
    }
}
