/*
 * Shared base type that lets ObsHistoryAdapter hold its simple and advanced history rows together
 * and bind each from one ObsHistoryData.
 */
package observations.recyclers.history

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import observations.model.ObsHistoryData

abstract class AbstractObsHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(history: ObsHistoryData)
}
