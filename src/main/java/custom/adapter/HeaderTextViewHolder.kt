/*
 * Holds a single-line header row whose root view is the TextView itself. Its text can be plain or
 * spanned, and newInstance inflates the row into the given parent without attaching it.
 */
package custom.adapter

import android.text.SpannedString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.ItemSingleLineHeaderBinding

class HeaderTextViewHolder(val binding: ItemSingleLineHeaderBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * The binding's root is the label, so no child lookup is needed.
     */
    val label: TextView
        get() = binding.root

    fun bind(text: String) {
        label.text = text
    }

    fun bind(text: SpannedString) {
        label.text = text
    }

    companion object {
        fun newInstance(parent: ViewGroup): HeaderTextViewHolder {
            return HeaderTextViewHolder(
                ItemSingleLineHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }
}
