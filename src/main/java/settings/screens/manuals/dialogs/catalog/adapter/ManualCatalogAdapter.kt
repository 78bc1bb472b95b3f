/*
 * Shows one RecyclerView row per catalog name, marks the catalog the filter has chosen, and passes
 * a tapped name to catalogClick.
 */
package settings.screens.manuals.dialogs.catalog.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import settings.screens.manuals.ManualsFilter

class ManualCatalogAdapter(
    val filter: ManualsFilter,
    val catalogs: List<String>,
    val catalogClick: (String) -> Unit
) : RecyclerView.Adapter<ManualCatalogViewHolder>() {
    override fun getItemCount() = catalogs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ManualCatalogViewHolder {
        // Every holder gets the same callback, which reads the row's catalog from the tag that
        // bind sets.
        return ManualCatalogViewHolder.newInstance(parent, catalogClick)
    }

    override fun onBindViewHolder(holder: ManualCatalogViewHolder, position: Int) {
        holder.bind(filter, catalogs[position])
    }
}
