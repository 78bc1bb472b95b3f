/*
 * Shows kids grouped under department headers, where each header shows how many of its kids are
 * selected and a button to mark or unmark them all. solveList groups and sorts the given kid and
 * selection pairs on a background dispatcher, then submits the flat list on the main thread, where
 * ListAdapter diffs it against the current one. Both view holders report clicks as adapter
 * positions. The adapter turns each position back into its item and passes the department or kid
 * pair to the matching constructor callback.
 */
package documentation.blogportselection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.parse.ParseObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.yield
import model.DepartmentSubClass
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderDepartmentSelectorHeaderBinding
import se.weltalor.android.tyra.databinding.ViewholderSelectChildBinding
import util.loadImage

class DepartmentChildPickerAdapter(
    val scope: CoroutineScope,
    val kidCallback: (Pair<KidSubClassKotlin, Boolean>) -> Unit,
    val departmentCallback: (Pair<DepartmentSubClass, Boolean>) -> Unit
) : ListAdapter<DepartmentChildPickerAdapter.Companion.DepartmentOrChildSelectable, DepartmentChildPickerAdapter.Companion.SelectableViewHolder>(
    DiffUtil()
) {

    /**
     * Keeps the latest build so a newer solveList call can cancel it before a stale list reaches
     * submitList.
     */
    private var submittingListJob: Job? = null

    private fun kidCallback(adapterPosition: Int) {
        // bindingAdapterPosition is negative (NO_POSITION) when the holder is no longer bound, so
        // such clicks are dropped instead of reaching getItem.
        if (adapterPosition >= 0) {
            // A header position reaching this method is ignored, because header clicks go through
            // departmentCallback instead.
            when (val item = getItem(adapterPosition)) {
                is Companion.Department -> {}
                is Companion.Child -> kidCallback.invoke(item.value)
            }
        }
    }

    private fun departmentCallback(adapterPosition: Int) {
        // Same position guard as for kid clicks; a kid position reaching this method is ignored.
        if (adapterPosition >= 0) {
            when (val item = getItem(adapterPosition)) {
                is Companion.Department -> departmentCallback.invoke(item.value)
                is Companion.Child -> {}
            }
        }
    }

    // Builds the list off the main thread: each department header is followed by its kids sorted by name
    fun solveList(selectedKids: List<Pair<KidSubClassKotlin, Boolean>>) {
        submittingListJob?.cancel()
        submittingListJob = scope.launch(Dispatchers.Default) {
            val kidsGroupedByDepartment = selectedKids
                .groupBy {
                    it.first.departmentClass
                }

            // Headers are ordered by department name. The null key, which holds kids with no
            // departmentClass, is removed after sorting, so those kids never appear in the list.
            val departments = kidsGroupedByDepartment
                .keys
                .sortedBy {
                    it?.depName
                }
                .filterNotNull()

            // Suspension point where a cancellation from a newer solveList call can stop the work
            // between steps.
            yield()

            val orderedList = departments
                .fold(mutableListOf<DepartmentOrChildSelectable>()) { acc, departmentSubClass ->
                    val kidsFromDepartment = kidsGroupedByDepartment[departmentSubClass] ?: emptyList()
                    val kidsFromDepartmentSorted = kidsFromDepartment.sortedBy { it.first.kidName }
                    // For kids selected true, true and false, allChecked is false and counter is
                    // 2. The header then shows the name with (2) and the mark-all label. Every
                    // group holds at least one kid, so allChecked is never true just because a
                    // group is empty.
                    val allChecked = kidsFromDepartmentSorted.all { it.second }
                    acc.add(
                        Department(
                            value = departmentSubClass to allChecked,
                            counter = kidsFromDepartmentSorted.count { it.second }
                        )
                    )
                    acc.addAll(kidsFromDepartmentSorted.map { Child(it) })
                    acc
                }

            yield()

            // submitList is called on the main thread; if the job is cancelled before this point,
            // the list is never submitted.
            withContext(Dispatchers.Main) {
                submitList(orderedList)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // Headers and kids get separate view types, so onCreateViewHolder can build the matching
        // holder.
        return when (item) {
            is Department -> HEADER
            is Child -> ITEM
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectableViewHolder {
        return when (viewType) {
            // The method references send holder clicks back through the position lookup and type
            // checks above.
            HEADER -> HeaderViewHolder.newInstance(parent, ::departmentCallback)
            ITEM -> ItemViewHolder.newInstance(parent, ::kidCallback)
            else -> throw IllegalArgumentException("$viewType is missing")
        }
    }

    override fun onBindViewHolder(holder: SelectableViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * This nested class shares its name with androidx DiffUtil, so the supertype has to be written
     * with its full package name.
     */
    private class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<DepartmentOrChildSelectable>() {
        override fun areItemsTheSame(
            oldItem: DepartmentOrChildSelectable,
            newItem: DepartmentOrChildSelectable
        ): Boolean {
            // Rows count as the same item when their Parse objects share an id, so a row keeps its
            // identity when only its selection changes.
            return oldItem.parseObject.hasSameId(newItem.parseObject)
        }

        override fun areContentsTheSame(
            oldItem: DepartmentOrChildSelectable,
            newItem: DepartmentOrChildSelectable
        ): Boolean {
            // Department compares both its pair and its counter, and Child compares its pair, so a
            // changed selection flag or count makes the row rebind.
            return oldItem == newItem
        }
    }

    companion object {
        const val HEADER = 0
        const val ITEM = 1

        sealed interface DepartmentOrChildSelectable {
            val parseObject: ParseObject
            val selected: Boolean
        }

        data class Department(
            val value: Pair<DepartmentSubClass, Boolean>,
            val counter: Int
        ) : DepartmentOrChildSelectable {
            override val parseObject: ParseObject
                get() = value.first
            override val selected: Boolean
                get() = value.second

        }

        @JvmInline
        value class Child(
            val value: Pair<KidSubClassKotlin, Boolean>,
        ) : DepartmentOrChildSelectable {
            override val parseObject: ParseObject
                get() = value.first
            override val selected: Boolean
                get() = value.second
        }

        abstract class SelectableViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            abstract fun bind(item: DepartmentOrChildSelectable?)
        }
    }

    class HeaderViewHolder(val binding: ViewholderDepartmentSelectorHeaderBinding) : SelectableViewHolder(binding.root) {
        override fun bind(item: DepartmentOrChildSelectable?) {
            (item as? Department)?.let { department ->
                binding.text.text = "${department.value.first.depName} (${department.counter})"
                binding.selectAll.setText(
                    if (department.value.second) {
                        R.string.event_filter_uncheck_all
                    } else {
                        R.string.event_filter_mark_all
                    }
                )
            }
        }
        companion object {
            fun newInstance(parent: ViewGroup, departmentCallback: (Int) -> Unit): SelectableViewHolder {
                val viewHolder = HeaderViewHolder(
                    ViewholderDepartmentSelectorHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                // The listener is set once, when the holder is created, and reads the position
                // only at click time, so a recycled holder reports the row it currently shows.
                viewHolder.binding.selectAll.setOnClickListener {
                    departmentCallback(viewHolder.bindingAdapterPosition)
                }
                return viewHolder
            }
        }
    }

    class ItemViewHolder(val binding: ViewholderSelectChildBinding) : SelectableViewHolder(binding.root) {
        override fun bind(item: DepartmentOrChildSelectable?) {
            (item as? Child)?.let { child ->
                binding.image.loadImage(child.value.first)
                binding.name.text = child.value.first.kidName
                // The confirmed icon is visible only while this kid is selected.
                binding.kidConfirmedIcon.isVisible = child.value.second
            }
        }

        companion object {
            fun newInstance(parent: ViewGroup, kidCallback: (Int) -> Unit): SelectableViewHolder {
                val viewHolder = ItemViewHolder(
                    ViewholderSelectChildBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                )
                // The whole row is the tap target for toggling a kid.
                viewHolder.binding.root.setOnClickListener {
                    kidCallback(viewHolder.bindingAdapterPosition)
                }
                return viewHolder
            }
        }
    }
}
