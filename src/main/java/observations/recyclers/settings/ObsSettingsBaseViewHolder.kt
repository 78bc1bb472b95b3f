/*
 * Base row holder that keeps the adapter callback from bind so subclasses can report events
 * through it.
 */
package observations.recyclers.settings

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ObsSettingsBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    protected var callback: ObsSettingsAdapterCallback? = null

    open fun bind(callback: ObsSettingsAdapterCallback) {
        this.callback = callback
    }
}
