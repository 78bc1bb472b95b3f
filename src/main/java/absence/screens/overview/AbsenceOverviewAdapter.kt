/*
 * Feeds a sticky-header grid with absent children grouped by the department string in each triple,
 * giving one section per department with a header above its children. updateData rebuilds the
 * department list and the section lists together so they stay index-aligned, and counting and
 * binding read both lists by section index. Each item holder keeps the child it last bound and
 * passes it to the callback's openChildView when the card is tapped.
 */
package absence.screens.overview

import absence.utils.ImmutableAbsenceLog
import absence.utils.SelectAbsentChild
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import custom.StickyHeaderViewHolder
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import model.KidSubClassKotlin
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.AbsenceOverviewItemBinding
import user_role.RealmController
import util.setProfileImage
import util.toLocalDate

class AbsenceOverviewAdapter(
    val callback: SelectAbsentChild,
    val context: Context
) : StickyHeaderGridAdapter() {

    private var absentChildren = listOf<Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>>()
    private var departments = listOf<String?>()
    private var sections = listOf<List<Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>>>()
    private val listOfPositionPairs = mutableListOf<Pair<Int, Int>>()

    /**
     * groupBy keeps keys in the order they first appear, so departments[i] heads sections[i].
     * Input already ordered by department gives headers in that order, and an empty list gives
     * zero sections. Every section is reported as changed.
     */
    fun updateData(_absentChildren: List<Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>>) {
        absentChildren = _absentChildren
        val deps = absentChildren.groupBy { it.second }
        departments = deps.keys.toList().distinct()
        sections = deps.values.toList()
        notifyAllSectionsDataSetChanged()
    }

    override fun getSectionCount(): Int = departments.size

    override fun getSectionItemCount(section: Int): Int {
        return sections[section].size
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerType: Int): StickyHeaderGridAdapter.HeaderViewHolder =
        StickyHeaderViewHolder.newInstance(parent)


    override fun onCreateItemViewHolder(parent: ViewGroup, itemType: Int): AbsenceOverviewViewHolder =
        AbsenceOverviewViewHolder.newInstance(parent, callback::openChildView)

    /**
     * A null department shows the no-department label. The accent color is passed only when the
     * department string equals that label, so a null entry shows the label without the accent. The
     * light background color is always passed.
     */
    override fun onBindHeaderViewHolder(viewHolder: StickyHeaderGridAdapter.HeaderViewHolder?, section: Int) {
        if (viewHolder is StickyHeaderViewHolder) {
            viewHolder.bind(
                context,
                departments[section] ?: viewHolder.itemView.context.getString(R.string.tyra_no_dep),
                if (departments[section] == viewHolder.itemView.context.getString(R.string.tyra_no_dep)) ContextCompat.getColor(
                    context,
                    R.color.ux_groups_main
                ) else null,
                ContextCompat.getColor(
                    viewHolder.itemView.context,
                    R.color.background_light
                )
            )
        }
    }

    override fun onBindItemViewHolder(viewHolder: StickyHeaderGridAdapter.ItemViewHolder?, section: Int, offset: Int) {
        val holder = viewHolder as AbsenceOverviewViewHolder
        val item = sections[section][offset] ?: return
        holder.bind(item)
        listOfPositionPairs.add(Pair(section, offset))
    }

    class AbsenceOverviewViewHolder(
        val binding: AbsenceOverviewItemBinding,
        val callback: (KidSubClassKotlin) -> Unit
    ) : StickyHeaderGridAdapter.ItemViewHolder(binding.root) {

        /**
         * The listener is set once per holder and reads child at tap time, so after recycling a
         * tap reports the kid bound last. Before any bind, taps do nothing.
         */
        init {
            binding.card.setOnClickListener {
                child?.let {
                    callback(it)
                }
            }
        }

        private var child: KidSubClassKotlin? = null

        /**
         * A missing log leaves both date fields empty and the check icon visible. The icon is
         * hidden only when a log's confirmed flag is false. Dates use the locale's short style.
         */
        fun bind(absentChild: Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>) {
            child = absentChild.first
            val formatter = DateTimeFormatter.ofLocalizedDate(FormatStyle.SHORT)
            val kid = absentChild.first
            val department = absentChild.second
            val absenceLog: ImmutableAbsenceLog? = absentChild.third
            with(binding) {
                image.setProfileImage(kid.image)
                name.text = kid.kidName
                startDate.text = absenceLog?.startDate?.format(formatter)
                endDate.text = absenceLog?.endDate?.format(formatter)
                checkIcon.visibility = if(absenceLog?.confirmed == false) View.INVISIBLE else View.VISIBLE

                // With no return date both fields show a dash. Otherwise the day of month is taken
                // in RealmController.currentTimeZone and the month shows as its short name, e.g. a
                // return on 3 March shows 3 and Mar in an English locale.
                returnDateTv.text = if(kid.backFromSickness?.toLocalDate()?.dayOfMonth != null) kid.backFromSickness?.toLocalDate(RealmController.currentTimeZone)?.dayOfMonth.toString() else "-"
                returnMonthTv.text = if(kid.backFromSickness?.toLocalDate()?.month != null) kid.backFromSickness?.toLocalDate()?.format(DateTimeFormatter.ofPattern("MMM")) else "-"
            }
        }

        companion object {
            fun newInstance(parent: ViewGroup, callback: (KidSubClassKotlin) -> Unit): AbsenceOverviewViewHolder {
                val inflater = LayoutInflater.from(parent.context)
                val binding =
                    AbsenceOverviewItemBinding.inflate(inflater, parent, false)
                return AbsenceOverviewViewHolder(binding, callback)
            }
        }
    }

    /**
     * Items count as the same child when their objectIds match, and as unchanged when their
     * absence logs are equal, so a changed department or name alone still counts as unchanged.
     */
    private object DiffUtil : ItemCallback<Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>>() {
        override fun areItemsTheSame(
            oldItem: Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>,
            newItem: Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>
        ): Boolean = oldItem.first.objectId == newItem.first.objectId

        override fun areContentsTheSame(
            oldItem: Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>,
            newItem: Triple<KidSubClassKotlin, String, ImmutableAbsenceLog>
        ): Boolean = oldItem.third == newItem.third
    }
}
