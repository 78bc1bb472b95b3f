/*
 * Binds one curriculum row in a sticky-header grid, showing an optional title, the content text, a
 * horizontal strip of tags and a checkbox. The tags come from a nested RecyclerView whose adapter
 * is created once per holder; each bind replaces its data. Every bind resets visibility, because
 * rows are reused. In editable mode, clicks on the checkbox or on the whole row report the
 * curriculum and its new checked state to the listener.
 */
package documentation.curriculums.screens.curriculums

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import documentation.curriculums.model.OnCurriculumChosenListener
import model.Curriculum
import se.weltalor.android.tyra.R

class CurriculumsViewHolder constructor(itemView: View, val listener: OnCurriculumChosenListener?)
    : StickyHeaderGridAdapter.ItemViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.curriculums_header_title)
    private val content: TextView = itemView.findViewById(R.id.curriculums_content)
    private val checkBox: CheckBox = itemView.findViewById(R.id.curriculums_check_box)
    private val rv: RecyclerView = itemView.findViewById(R.id.curriculums_recycler_view)
    /**
     * This adapter lives as long as the holder, so bind swaps its tags instead of building a new
     * adapter for each row.
     */
    private var adapter = CurriculumsTagAdapter()

    init {
        rv.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter
    }

    fun bind(curriculum: Curriculum, chosen: Boolean = false, editable: Boolean = false) {
        //tags, color
        if (curriculum.tags != null){
            // Null tag or colour entries become empty strings, and the colour list stays null when
            // tagsColor is null.
            adapter.updateTags(curriculum.tags?.map { it.orEmpty() } ?: listOf(), curriculum.tagsColor?.map { it.orEmpty() })
            rv.visibility = View.VISIBLE
        }
        else {
            // Clearing the tags stops a reused row from keeping the previous curriculum's tags.
            adapter.updateTags(listOf(), listOf())
            rv.visibility = View.GONE
        }

        //title
        if (curriculum.title != null){
            title.text = curriculum.title
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
            // The text is cleared as well, so a reused row keeps no earlier title even while
            // hidden.
            title.text = ""
        }

        //content
        content.text = curriculum.content

        checkBox.visibility = if (!editable) View.GONE else View.VISIBLE

        if(editable) {

            checkBox.isChecked = chosen

            // A CheckBox toggles itself before its click listener runs, so isChecked here is
            // already the new state.
            checkBox.setOnClickListener { listener?.onCurriculumChosen(curriculum, checkBox.isChecked) }


            itemView.setOnClickListener {
                // A row click does not reach the checkbox, so the row flips it by hand and then
                // reports it like a checkbox click.
                checkBox.isChecked = !checkBox.isChecked
                listener?.onCurriculumChosen(curriculum, checkBox.isChecked)
            }

        }
    }

    /**
     * This toggles the current state rather than setting a given one, then notifies the listener.
     */
    fun setChecked(curriculum: Curriculum) {
        checkBox.isChecked = !checkBox.isChecked
        listener?.onCurriculumChosen(curriculum, checkBox.isChecked)
    }

    companion object {
        fun newInstance(parent: ViewGroup, listener: OnCurriculumChosenListener?): CurriculumsViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.curriculum_item, parent, false)
            return CurriculumsViewHolder(view, listener)
        }
    }
}
