/*
 * Shows sharing people in a RecyclerView split into a shared group and a not-shared group, each
 * preceded by a header row. submit builds the display list with null items as headers and records
 * which groups exist in hasShared and hasNotShared. getItemViewType maps null to the header view
 * type, and the bind methods read hasShared to pick each header's label. Row identity in the diff
 * comes from SharingDiffUtil, and role taps reach clickedOnUserRoles through each
 * SharingViewHolder.
 */
package document.screens.share.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import event.screens.list.adapter.HeaderViewHolder
import model.UserRole
import se.weltalor.android.tyra.R

class SharingAdapter(
    context: Context,
    val clickedOnUserRoles: (SharingPerson, UserRole?) -> Unit,
) : ListAdapter<SharingPerson?, ViewHolder>(
    SharingDiffUtil()
) {

    companion object {
        const val HEADER_VIEW = 0
        const val SHARING_VIEW = 1
    }

    private val sharedWithText = context.getString(R.string.groups_shared_with)
    private val notSharedWithText = context.getString(R.string.tyra_not_shared_with)

    /**
     * Set by submit and read when binding headers, so they describe the last list passed to
     * submit.
     */
    private var hasShared = false
    private var hasNotShared = false

    fun submit(list: List<SharingPerson>) {
        val displayList = mutableListOf<SharingPerson?>()

        // A null item is a header, placed before the shared group and before the not shared group.
        hasShared = false
        hasNotShared = false
        // The scan stops at the first not-shared item, judged by oldShare when set and by
        // sharedWith otherwise, so hasShared only reflects items before it and the input is
        // expected in shared-then-not-shared order; for example, [S, S, N, N] gives index 2.
        val index = list.indexOfFirst {
            if (it.oldShare != null) {
                if (it.oldShare == true) {
                    hasShared = true
                }
                if (it.oldShare == false) {
                    hasNotShared = true
                    return@indexOfFirst true
                }
            } else {
                if (it.sharedWith) {
                    hasShared = true
                }
                if (!it.sharedWith) {
                    hasNotShared = true
                    return@indexOfFirst true
                }
            }
            return@indexOfFirst false
        }

        var insertIndex = 0
        if (hasShared) {
            displayList.add(null)
            // Plus one for the header at 0: the example becomes [null, S, S, N, N], and the second
            // header goes in at 3, giving [null, S, S, null, N, N]; with no shared items it stays
            // 0.
            insertIndex = index + 1
        }

        displayList.addAll(list)

        if (hasNotShared) {
            displayList.add(insertIndex, null)
        }
        // The list differ treats two nulls as the same unchanged item, so headers are not rebound
        // by the diff; refreshing position 0 updates its label.
        this.submitList(displayList) {
            notifyItemChanged(0)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item == null) {
            HEADER_VIEW
        } else {
            SHARING_VIEW
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        if (viewType == SHARING_VIEW) {
            SharingViewHolder.newInstance(parent, clickedOnUserRoles)
        } else {
            HeaderViewHolder.newInstance(parent)
        }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        if (item != null) {
            (holder as SharingViewHolder).bind(item)
        } else {
            // Position 0 is the shared header only when shared items exist; any other header is
            // the not-shared one.
            val title = if (position == 0 && hasShared) {
                sharedWithText
            } else {
                notSharedWithText
            }
            (holder as HeaderViewHolder).bind(label = title)
        }
    }

    /**
     * Headers are rebound whatever the payloads, and other holders fall through to the full bind
     * via super.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (holder is HeaderViewHolder) {
            val title = if (position == 0 && hasShared) {
                sharedWithText
            } else {
                notSharedWithText
            }
            // Just rebind the header
            (holder as HeaderViewHolder).bind(label = title)
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }


    class SharingDiffUtil : DiffUtil.ItemCallback<SharingPerson?>() {
        /**
         * Personal rows match by userRole and Child rows by child; a Personal and a Child never
         * match.
         */
        override fun areItemsTheSame(oldItem: SharingPerson, newItem: SharingPerson): Boolean {
            if (oldItem is SharingPerson.Personal && newItem is SharingPerson.Personal) {
                return oldItem.userRole == newItem.userRole
            }
            if (oldItem is SharingPerson.Child && newItem is SharingPerson.Child) {
                return oldItem.child == newItem.child
            }
            return false
        }

        /**
         * Uses data-class equality, so a change in sharing state or oldShare rebinds the row.
         */
        override fun areContentsTheSame(oldItem: SharingPerson, newItem: SharingPerson): Boolean {
            return newItem == oldItem
        }
    }
}
