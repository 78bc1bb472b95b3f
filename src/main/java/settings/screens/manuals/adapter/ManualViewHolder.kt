/*
 * Shows one Manual as a row with its title, content text and a horizontal strip of its tags, and
 * passes row clicks on as the bound Manual.
 */
package settings.screens.manuals.adapter

import android.view.View
import android.view.ViewGroup
import android.view.LayoutInflater
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import model.Manual
import se.weltalor.android.tyra.R

class ManualViewHolder (
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val title = itemView.findViewById<TextView>(R.id.manuals_header_title)
    private val content = itemView.findViewById<TextView>(R.id.manuals_content)
    private val rv = itemView.findViewById<RecyclerView>(R.id.manuals_recycler_view)

    /**
     * Built on first access, which happens only once a bound manual has tags; that first access
     * also gives the strip its horizontal layout manager.
     */
    private val adapter: ManualsTagAdapter
            by lazy {
                rv.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
                ManualsTagAdapter().also { rv.adapter = it }
            }

    fun bind(manual: Manual) {
        // The click listener set in newInstance reads this tag to find which Manual was tapped.
        itemView.tag = manual
        // When tags are null, the nested adapter keeps the previous manual's tags, but the strip
        // is hidden on the next line.
        manual.tags?.let { adapter.tags = it }
        rv.visibility = if (manual.tags != null) { View.VISIBLE } else { View.GONE }
        // Set to an empty string rather than left alone, so a recycled row shows no stale title.
        manual.title?.let { title.text = it } ?: run { title.text = "" }
        title.visibility = if (manual.title != null) { View.VISIBLE } else { View.GONE }
        content.text = manual.content
    }

    companion object {

        /**
         * Each holder's root view gets a click handler that casts the view tag, set in bind, back
         * to a Manual.
         */
        fun newInstance(parent: ViewGroup, itemClickListener: (manual: Manual) -> Unit): ManualViewHolder =
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.manual_item, parent, false)
                        .also { view -> view.setOnClickListener { itemClickListener(it.tag as Manual) } }
                        .let { view -> ManualViewHolder(view) }
    }
}
