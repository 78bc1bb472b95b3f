/*
 * Shows lost-and-found tags as filter buttons. A tap passes the tag to the view model's
 * tagClickListener. Each button is coloured from the view model's selectedTags at bind time, so
 * setDataToTagItem or another rebind is needed for a new selection to show. With a null view
 * model, taps do nothing and every button stays grey.
 */
package lost_and_found.recycler

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button

import androidx.recyclerview.widget.RecyclerView

import lost_and_found.models.LnFTag
import lost_and_found.screens.lnf.LostAndFoundViewModel

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.LostAndFoundTagItemBinding

import util.setActiveTextColor
import util.setBackgroundColorRes

class LostAndFoundFilterOnTagAdapter(val context: Context, val lostAndFoundViewModel: LostAndFoundViewModel?) : RecyclerView.Adapter<LostAndFoundFilterOnTagAdapter.FilterOnTagViewHolder>() {
    private var listOfTag: List<LnFTag> = listOf()

    fun setDataToTagItem(newData: List<LnFTag>) {
        listOfTag = newData
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterOnTagViewHolder {
        val binding: LostAndFoundTagItemBinding = LostAndFoundTagItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FilterOnTagViewHolder(context, binding)
    }

    override fun onBindViewHolder(holder: FilterOnTagViewHolder, position: Int) {
        val tag: LnFTag = listOfTag[position]
        holder.binding.tagItemLayout.setOnClickListener {
            lostAndFoundViewModel?.tagClickListener(tag)
        }
        holder.bind(tag)
    }

    override fun getItemCount(): Int {
        return listOfTag.size
    }

    inner class FilterOnTagViewHolder(val context: Context, val binding: LostAndFoundTagItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(tag: LnFTag?) {
            setTagColor(binding.tagItemLayout, tag, lostAndFoundViewModel?.selectedTags?.value)
            // A null tag gets empty text instead of a string resource lookup.
            binding.tagItemLayout.text = if (tag == null) "" else context.getString(tag.desc)
        }

        /**
         * A button starts as grey with inactive text. It takes its own tag colour and active text
         * only when the tag is non-null, chosenTags is non-empty and chosenTags contains the tag.
         * For example, with selectedTags = [A], tag A gets A's colour while tag B stays grey.
         */
        private fun setTagColor(button: Button, tag: LnFTag?, chosenTags: List<LnFTag>?) {
            var pickEnableColor = R.color.md_grey_300
            var activeTextColor = false

            if (tag != null && chosenTags?.isNotEmpty() == true) {
                if (chosenTags.contains(tag)) {
                    pickEnableColor = tag.color
                    activeTextColor = true
                }
            }

            button.setBackgroundColorRes(pickEnableColor)
            button.setActiveTextColor(activeTextColor)
        }
    }
}
