/*
 * Shows a list of children in a grid with sticky headers, one section per department. updateData
 * splits the list into sections and department labels, which must stay in the same order. The
 * library then asks for section and item counts and binds each header and child cell from those
 * two lists. A header shows its department name, or a fallback string when the department is null.
 * A child cell shows photo, name and absence state, and a tap passes the child to the callback's
 * openChildView.
 */
package absence.screens.select_child

import absence.utils.AbsenceLog
import absence.utils.SelectChild
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import custom.StickyHeaderViewHolder
import java.time.LocalDate
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderSelectChildBinding
import util.loadImage

class SelectChildAbsenceAdapter(val callback: SelectChild, val context: Context) : StickyHeaderGridAdapter() {

    private var children: List<KidSubClassKotlin?> = listOf()
    private var departments = listOf<String?>()
    /**
     * Parallel to departments: sections[i] holds the children whose department is departments[i].
     */
    private var sections : List<List<KidSubClassKotlin?>> = listOf()

    override fun getSectionCount(): Int {
        return departments.size
    }

    override fun getSectionItemCount(section: Int): Int {
        return sections[section].size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): HeaderViewHolder {
        return StickyHeaderViewHolder.newInstance(parent)
    }

    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): SelectChildViewHolder {
        return SelectChildViewHolder.newInstance(parent, this.callback::openChildView)
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, section: Int) {
        if(viewHolder is StickyHeaderViewHolder){
            // A null department shows the fallback label. The highlight colour applies only when
            // the department text equals that label exactly, with case counted. A null department
            // therefore gets the label but no highlight, and other departments pass null.
            viewHolder.bind(context, departments[section] ?: viewHolder.itemView.context.getString(R.string.tyra_no_dep), if(departments[section].equals(viewHolder.itemView.context.getString(R.string.tyra_no_dep), ignoreCase = false)) ContextCompat.getColor(context, R.color.ux_groups_main) else null, ContextCompat.getColor(context, R.color.white))
        }
    }

    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, section: Int, offset: Int) {
        // The cast holds because every item holder is created by onCreateItemViewHolder.
        val holder = viewHolder as SelectChildViewHolder
        val kid = sections[section][offset]
        if (kid != null) {
            holder.bind(kid)
            listOfPositionPairs.add(Pair(section, offset))
        }

    }
    private var listOfPositionPairs: MutableList<Pair<Int, Int>> =
        mutableListOf()

    private object DiffUtil : ItemCallback<KidSubClassKotlin>() {
        override fun areItemsTheSame(oldItem: KidSubClassKotlin, newItem: KidSubClassKotlin): Boolean {
            return oldItem.objectId == newItem.objectId
        }

        override fun areContentsTheSame(oldItem: KidSubClassKotlin, newItem: KidSubClassKotlin): Boolean {
            return true
        }
    }

    class SelectChildViewHolder(val binding: ViewholderSelectChildBinding, val callback: (KidSubClassKotlin) -> Unit) : ItemViewHolder(binding.root) {
        private var kid: KidSubClassKotlin? = null

        init {
            // The listener is set once per holder and reads the current kid, so a recycled holder
            // opens whichever child it was last bound to. Before the first bind, a tap does
            // nothing.
            binding.root.setOnClickListener {
                kid?.let {
                    callback.invoke(it)
                }
            }
        }

        fun bind(kid: KidSubClassKotlin) {
            this.kid = kid
            binding.image.loadImage(kid)
            binding.name.text = kid.kidName
            val absent = isKidAbsent(kid, kid.absenceLog)
            val color = if (absent) {
                R.color.red
            } else {
                R.color.text_dark
            }
            binding.name.setTextColor(ContextCompat.getColor(itemView.context, color))
            binding.kidConfirmedIcon.visibility = if (isAbsenceConfirmed(kid.absenceLog)) View.VISIBLE else View.GONE
        }

        private fun isKidAbsent(kid: KidSubClassKotlin, absenceLog: AbsenceLog?): Boolean {
            // The name turns red only when the flag is set, a log with data exists, and its end
            // date is today or later. For example, a log that ended yesterday leaves the name in
            // the normal colour.
            return kid.isAbsent && absenceLog != null && absenceLog.isDataAvailable && absenceLog.endDate >= LocalDate.now()
        }

        private fun isAbsenceConfirmed(absenceLog: AbsenceLog?): Boolean {
            // This check ignores kid.isAbsent, so the confirmed icon depends on the log alone.
            return absenceLog != null && absenceLog.isDataAvailable && absenceLog.confirmed == true && absenceLog.endDate >= LocalDate.now()
        }

        companion object {
            fun newInstance(parent: ViewGroup, callback: (KidSubClassKotlin) -> Unit): SelectChildViewHolder {
                // attachToRoot is false because the RecyclerView attaches the view itself.
                val binding = ViewholderSelectChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SelectChildViewHolder(binding, callback)
            }
        }
    }

    fun updateData(_children: List<KidSubClassKotlin?>){
        this.children = _children
        // groupBy keeps keys in first-seen order, and distinct does the same, so indexes line up.
        // For example, departments [A, B, A, null] give sections [[1st, 3rd], [2nd], [4th]] and
        // departments [A, B, null].
        this.sections =  this.children.groupBy { it?.department }.values.toList()
        departments = this.children.map { it?.department }.distinct()
        // Rebuilds every section, because the grouping may have changed completely.
        notifyAllSectionsDataSetChanged()

    }
}
