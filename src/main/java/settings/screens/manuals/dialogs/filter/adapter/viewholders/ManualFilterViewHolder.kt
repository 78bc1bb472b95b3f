/*
 * Common base for the three filter row holders, so the adapter can bind any row with the mode and
 * text.
 */
package settings.screens.manuals.dialogs.filter.adapter.viewholders

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import settings.screens.manuals.dialogs.filter.adapter.ManualFilterDialogState

abstract class ManualFilterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(state: ManualFilterDialogState, option: String)
}
