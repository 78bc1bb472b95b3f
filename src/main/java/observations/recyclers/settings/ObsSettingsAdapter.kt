/*
 * Shows one settings row per kid in a RecyclerView. loadData replaces the settings and kids
 * together; each row is built with the current settings and bound to the shared callback.
 */
package observations.recyclers.settings

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.KidSubClassKotlin
import model.ObservationsSettings
import observations.model.ObservationSettingsViewData

class ObsSettingsAdapter(val callback: ObsSettingsAdapterCallback) :
    RecyclerView.Adapter<ObsSettingsKidViewHolder>() {

    init {
        // Stable ids come from getItemId, so rows keep their identity across reloads.
        setHasStableIds(true)
    }

    private var settings: ObservationsSettings? = null
    private var kidList: List<KidSubClassKotlin> = listOf()

    fun loadData(data: ObservationSettingsViewData) {
        this.settings = data.settings
        this.kidList = data.kids ?: listOf()
        notifyDataSetChanged()
    }

    /**
     * Holders created before a later loadData keep the settings they were built with.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ObsSettingsKidViewHolder.newInstance(parent, settings)

    override fun getItemCount() = kidList.size

    override fun onBindViewHolder(holder: ObsSettingsKidViewHolder, position: Int) {
        holder.bind(callback, kidList[position])
    }

    override fun getItemId(position: Int) = kidList[position].objectId.hashCode().toLong()
}
