/*
 * Inflates and fills one catalog row: a button showing the catalog name, and a check image that is
 * visible only when that name is the filter's chosen catalog.
 */
package settings.screens.manuals.dialogs.catalog.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.RecyclerView
import se.weltalor.android.tyra.databinding.ManualsPickerDialogItemBinding
import settings.screens.manuals.ManualsFilter

class ManualCatalogViewHolder(val binding: ManualsPickerDialogItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        fun newInstance(parent: ViewGroup, catalogClick: (String) -> Unit): ManualCatalogViewHolder {
            return ManualsPickerDialogItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false).apply {
                // The listener is attached once per inflated view, so it reads the catalog from
                // the button's tag rather than capturing a name, which keeps it correct when the
                // row is recycled and rebound.
                manualsPickerItemBtn.setOnClickListener { view ->
                    catalogClick(view.tag as String)
                }
            }.let {
                ManualCatalogViewHolder(it)
            }
        }
    }

    fun bind(filter: ManualsFilter, catalog: String) {
        binding.apply {
            // isInvisible keeps the image's space in the layout, so the button text stays aligned;
            // a null chosenCatalog hides the check on every row.
            manualsPickerSelectedImage.isInvisible = filter.chosenCatalog != catalog
            manualsPickerItemBtn.text = catalog
            manualsPickerItemBtn.tag = catalog
        }

    }
}
