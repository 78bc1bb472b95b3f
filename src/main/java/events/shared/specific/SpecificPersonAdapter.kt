/*
 * Shows a mixed list of Specific items in a RecyclerView: headers, grouped persons with a
 * horizontal strip of sub-persons, and single persons, each with its own view holder chosen by
 * getItemViewType. Clicks go back to the caller as lists of ids through onPersonsClicked, or as
 * the tapped Header through onSelectAllClicked. The adapter keeps no selection state of its own,
 * so a selection change only appears after a new list is submitted. Each grouped row owns a nested
 * SpecificSubAdapter, and all of those nested lists draw from one shared view pool.
 */
package events.shared.specific

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import model.UserRole
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ItemSingleLineHeaderSelectAllBinding
import se.weltalor.android.tyra.databinding.ViewholderSpecificPersonGroupedBinding
import se.weltalor.android.tyra.databinding.ViewholderSpecificPersonSingleBinding
import se.weltalor.android.tyra.databinding.ViewholderSpecificPersonSubBinding
import ska.model.Addressable
import util.getDp
import util.loadImage
import util.setBackgroundColorRes

/**
 * Adapter for headers, grouped persons and single persons.
 * Headers can show a select all button.
 */
class SpecificPersonAdapter(
    val colorAccent: Int,
    val showSelectAll: Boolean,
    val onPersonsClicked: (List<String>) -> Unit,
    val onSelectAllClicked: (Specific) -> Unit,
) : ListAdapter<Specific, SpecificPersonAdapter.SpecificViewHolder>(DiffUtil()) {

    /**
     * Background tint for selected single and sub rows. blendARGB with ratio 0.90 takes 90% white
     * and 10% accent, so an accent of 0xFFFF0000 gives about 0xFFFFE5E5.
     */
    val backgroundColorStateList: ColorStateList =
        ColorUtils.blendARGB(colorAccent, Color.WHITE, 0.90f).let(ColorStateList::valueOf)

    /**
     * One pool is handed to every grouped row's nested list, so sub holders scrolled off in one
     * row can be reused in another. This works because every nested list uses SpecificSubAdapter
     * with its single view type.
     */
    private val sharedPool = RecyclerView.RecycledViewPool()

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_GROUP_PERSON = 1
        private const val VIEW_TYPE_SINGLE_PERSON = 2
    }

    /**
     * The when has no else branch, so each Specific subtype must map to one of the three
     * constants.
     */
    override fun getItemViewType(position: Int): Int {
        return when(getItem(position)) {
            is Header -> VIEW_TYPE_HEADER
            is GroupedPerson -> VIEW_TYPE_GROUP_PERSON
            is SinglePerson -> VIEW_TYPE_SINGLE_PERSON
        }
    }

    /**
     * The else branch is reached only by a viewType that getItemViewType does not produce.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpecificViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val binding = ItemSingleLineHeaderSelectAllBinding.inflate(inflater, parent, false)
                HeaderViewHolder(binding)
            }
            VIEW_TYPE_GROUP_PERSON -> {
                val binding = ViewholderSpecificPersonGroupedBinding.inflate(inflater, parent, false)
                GroupedViewHolder(binding)
            }
            VIEW_TYPE_SINGLE_PERSON -> {
                val binding = ViewholderSpecificPersonSingleBinding.inflate(inflater, parent, false)
                SingleViewHolder(binding)
            }
            else -> throw IllegalArgumentException("Unknown view type: $viewType")
        }
    }

    /**
     * Each holder receives the item as Specific and returns early for types it does not handle.
     */
    override fun onBindViewHolder(holder: SpecificViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Common base so onBindViewHolder can call bind without knowing the concrete holder.
     */
    abstract class SpecificViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(specific: Specific)
    }

    /**
     * ViewHolder for Specific.Header.
     * Binds [ItemSingleLineHeaderSelectAllBinding].
     * Shows the all button only when [showSelectAll] is set.
     */
    inner class HeaderViewHolder(
        val binding: ItemSingleLineHeaderSelectAllBinding
    ) : SpecificViewHolder(binding.root) {
        /**
         * The listener is set once per holder and looks up the item at click time, so after list
         * updates it reports the current Header. During removal bindingAdapterPosition is -1, so
         * getOrNull yields null and the click is dropped.
         */
        init {
            binding.selectAllButton.setOnClickListener {
                (currentList.getOrNull(bindingAdapterPosition) as? Header)?.let {
                    onSelectAllClicked(it)
                }
            }
        }

        override fun bind(specific: Specific) {
            // The label is set for every item type, not only headers.
            binding.label.setText(specific.name)
            // The button text flips between uncheck-all when isAllSelected is true and mark-all
            // when it is false.
            if (showSelectAll && specific is Header) {
                binding.selectAllButton.setText(
                    if (specific.isAllSelected) R.string.event_filter_uncheck_all
                    else R.string.event_filter_mark_all
                )
                binding.selectAllButton.visibility = View.VISIBLE
            } else {
                binding.selectAllButton.visibility = View.GONE
            }
        }
    }

    /**
     * ViewHolder for Specific.GroupedPerson.
     * Binds [ViewholderSpecificPersonGroupedBinding].
     */
    inner class GroupedViewHolder(
        val binding: ViewholderSpecificPersonGroupedBinding,
    ) : SpecificViewHolder(binding.root) {

        // If it is the first time using the view holder, bind the subs recycler view
        private val adapter: SpecificSubAdapter by lazy {
            // Because the adapter is created once and kept, later binds only call submitList and
            // let SubDiffUtil update changed rows.
            SpecificSubAdapter().also { adapter ->
                binding.list.apply {
                    this.adapter = adapter
                    layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    setRecycledViewPool(sharedPool)
                }
            }
        }

        /**
         * The group last bound, read by the row click listener. It is null until the first bind,
         * so earlier clicks do nothing.
         */
        private var main: GroupedPerson? = null

        init {
            // Sends the ids of all subs in the group, not just the selected ones.
            binding.root.setOnClickListener {
                main?.subs
                    ?.map { it.getObjectId() }
                    ?.let(onPersonsClicked)
            }
        }

        override fun bind(specific: Specific) {
            if (specific !is GroupedPerson) return
            // Rebinding the same group, for example after a selection change, keeps the strip's
            // scroll position. A recycled holder that now shows a different group, or one on its
            // first bind, scrolls back to the start.
            val isNew = main?.id != specific.id
            if (isNew) {
                binding.list.scrollToPosition(0)
            }
            main = specific

            binding.name.setText(specific.name)
            binding.image.loadImage(specific.main.thumbImage)

            // A group with no subs is not clickable and shows emptyLabel instead.
            binding.root.isClickable = specific.subs.isNotEmpty()
            binding.emptyLabel.isVisible = specific.subs.isEmpty()

            // Set main as selected if all subs are toggled
            val allSubsSelected = specific.subs.isNotEmpty() && specific.subs.all { specific.selectedSubs.contains(it.getObjectId()) }
            // With subs A and B, selectedSubs {A} gives false and {A, B} gives true. No subs gives
            // false, even though all() on an empty list is true.
            setIsSelected(allSubsSelected)

            // Update subs list
            val subList = specific.subs.sortedBy { it.getShortName(binding.root.context) }.map { sub ->
                Triple(sub, specific.selectedSubs.contains(sub.getObjectId()), specific.isGuardian)
            }
            // Subs are sorted by short name and each is paired with its selected flag and the
            // group's isGuardian flag before diffing.
            adapter.submitList(subList)
        }

        /**
         * A grouped row marks selection with the stroke alone: 2dp in the accent color versus 1dp
         * in grey_211, with no background tint.
         */
        private fun setIsSelected(isSelected: Boolean) {
            binding.root.apply {
                strokeWidth = if (isSelected) getDp(2) else getDp(1)
                strokeColor = if (isSelected) colorAccent else ContextCompat.getColor(binding.root.context, R.color.grey_211)
            }
        }
    }

    /**
     * ViewHolder for Specific.SinglePerson.
     * Binds [ViewholderSpecificPersonSingleBinding].
     * Never shows the all button.
     */
    inner class SingleViewHolder(
        val binding: ViewholderSpecificPersonSingleBinding
    ) : SpecificViewHolder(binding.root) {

        /**
         * The person last bound, read by the click listener.
         */
        private var main: SinglePerson? = null

        init {
            binding.root.setOnClickListener {
                // Reports a one-element list holding the person's id.
                main?.id?.let { personId ->
                    onPersonsClicked(listOf(personId))
                }
            }
        }

        override fun bind(specific: Specific) {
            if (specific !is SinglePerson) return
            main = specific

            binding.name.setText(specific.name)
            binding.image.loadImage(specific.main.thumbImage)
            setIsSelected(specific.isSelected)
        }

        /**
         * When selected, the row gets backgroundColorStateList as its tint. When not, it is given
         * a white background color. The stroke follows the same 2dp accent versus 1dp grey rule as
         * grouped rows.
         */
        private fun setIsSelected(isSelected: Boolean) {
            binding.root.apply {
                if (isSelected) {
                    backgroundTintList = backgroundColorStateList
                } else {
                    setBackgroundColorRes(R.color.white)
                }
                strokeWidth = if (isSelected) getDp(2) else getDp(1)
                strokeColor = if (isSelected) colorAccent else ContextCompat.getColor(binding.root.context, R.color.grey_211)
            }
        }
    }

    /**
     * Adapter for the sub-items in a [GroupedViewHolder].
     * Binds [ViewholderSpecificPersonSubBinding].
     * Never shows the all button.
     * Takes a Triple containing the [Addressable], a [Boolean] indicating whether the item is
     * selected, and a [Boolean] indicating whether to show the guardian or child.
     */
    private inner class SpecificSubAdapter : ListAdapter<Triple<Addressable, Boolean, Boolean>, SpecificSubAdapter.SpecificSubViewHolder>(SubDiffUtil()) {

        /**
         * Only one view type exists here, which keeps every holder compatible with the shared
         * pool.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): SpecificSubViewHolder {
            return SpecificSubViewHolder(ViewholderSpecificPersonSubBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ))
        }

        override fun onBindViewHolder(holder: SpecificSubViewHolder, position: Int) {
            holder.bind(getItem(position))
        }

        inner class SpecificSubViewHolder(
            val binding: ViewholderSpecificPersonSubBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * The sub-person last bound, read by the click listener.
             */
            private var main: Addressable? = null

            init {
                binding.root.setOnClickListener {
                    // A sub click reports just that one person's id, not the whole group.
                    main?.getObjectId()?.let { personId ->
                        onPersonsClicked(listOf(personId))
                    }
                }
            }

            fun bind(item: Triple<Addressable, Boolean /*isSelected*/, Boolean /*isGuardian*/>?) {
                // A null item returns early, leaving the holder's previous content in place.
                if (item == null) return
                val (person, isSelected, isGuardian) = item
                main = person

                // For a guardian group whose sub is a UserRole, the child's image and short name
                // are shown instead of the person's own. Other Addressables ignore the flag.
                if (isGuardian && person is UserRole) {
                    binding.image.loadImage(person.child)
                    binding.name.setText(person.child.getShortName(binding.root.context))
                } else {
                    binding.image.loadImage(person.thumbImage)
                    binding.name.setText(person.getShortName(binding.root.context))
                }
                setIsSelected(isSelected)
            }

            /**
             * Same selection styling as a single row: accent-tinted background and a 2dp accent
             * stroke, or white with a 1dp grey stroke.
             */
            private fun setIsSelected(isSelected: Boolean) {
                binding.root.apply {
                    if (isSelected) {
                        backgroundTintList = backgroundColorStateList
                    } else {
                        setBackgroundColorRes(R.color.white)
                    }
                    strokeWidth = if (isSelected) getDp(2) else getDp(1)
                    strokeColor = if (isSelected) colorAccent else ContextCompat.getColor(binding.root.context, R.color.grey_211)
                }
            }
        }
    }

    /**
     * Items match by id, and contents compare selection alone, so an item whose selection is
     * unchanged is not rebound.
     */
    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Specific>() {
        override fun areItemsTheSame(oldItem: Specific, newItem: Specific): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Specific, newItem: Specific): Boolean {
            return oldItem.selection == newItem.selection
        }
    }

    /**
     * Sub rows match by object id and are rebound only when the selected or guardian flag changes.
     */
    class SubDiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<Triple<Addressable, Boolean, Boolean>>() {
        override fun areItemsTheSame(
            oldItem: Triple<Addressable, Boolean, Boolean>,
            newItem: Triple<Addressable, Boolean, Boolean>
        ): Boolean {
            return oldItem.first.getObjectId() == newItem.first.getObjectId()
        }

        override fun areContentsTheSame(
            oldItem: Triple<Addressable, Boolean, Boolean>,
            newItem: Triple<Addressable, Boolean, Boolean>
        ): Boolean {
            // For example, (A, true, false) followed by (A, false, false) is the same item with
            // new contents, so only that row is rebound.
            return oldItem.second == newItem.second && oldItem.third == newItem.third
        }
    }
}
