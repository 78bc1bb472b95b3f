/*
 * Shows weekly staff log statistics in a RecyclerView, computing each list change on a background
 * dispatcher before swapping it in. updateData diffs the incoming weeks and user against the
 * current ones, then replaces both and dispatches the changes. Every row gets view type 1 while a
 * user is selected and 0 otherwise. The callback, scope and both view pools are handed to every
 * created holder.
 */
package talvirix.recycler.stat

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import custom.ViewPool
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.User
import se.weltalor.android.tyra.R
import talvirix.model.StaffLogStatDay
import talvirix.model.StaffLogStatWeek

class StaffLogStatAdapter(context: Context, val scope: CoroutineScope, val callback: (String, List<StaffLogStatDay>) -> Unit) : RecyclerView.Adapter<StaffLogStatViewHolder>() {

    private var list = emptyList<StaffLogStatWeek>()
    private var selectedUser: User? = null

    private val weekViewPool = ViewPool(context, R.layout.viewholder_staff_log_stat_user_day)
    private val soloViewPool = ViewPool(context, R.layout.viewholder_staff_log_stat_user_day_solo)

    /**
     * The diff runs before list and selectedUser are reassigned, because the callback reads them
     * as the old state. The returned Job lets callers wait for or cancel the update.
     */
    fun updateData(soloUser: User?, newData: List<StaffLogStatWeek>): Job {
        return scope.launch {

            val result = withContext(Dispatchers.Default) {
                DiffUtil.calculateDiff(StaffLogDiffUtil(soloUser, newData))
            }

            selectedUser = soloUser
            list = newData

            result.dispatchUpdatesTo(this@StaffLogStatAdapter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffLogStatViewHolder =
            StaffLogStatViewHolder.newInstance(parent, viewType, callback, scope, weekViewPool, soloViewPool)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: StaffLogStatViewHolder, position: Int) = holder.bind(list[position])

    /**
     * The type ignores position, so all rows always share one type.
     */
    override fun getItemViewType(position: Int) = if (selectedUser != null) 1 else 0

    inner class StaffLogDiffUtil(private val newUser: User?, private val newItems: List<StaffLogStatWeek>) : DiffUtil.Callback() {

        override fun getOldListSize() = list.size
        override fun getNewListSize() = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // A changed user makes no pair match, so DiffUtil removes every old row and inserts
            // every new one.
            return newUser == selectedUser &&
                    newItems[newItemPosition].year == list[oldItemPosition].year &&
                    newItems[newItemPosition].week == list[oldItemPosition].week
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents count as equal only when the user is unchanged and the hash matches.
            return newUser == selectedUser && list[oldItemPosition].hash == newItems[newItemPosition].hash
        }
    }
}
