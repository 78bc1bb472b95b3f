/*
 * Shows a list of ItArticle rows in a RecyclerView and binds each one through
 * InvoiceTrackingAdminViewHolder, passing a stripe flag and the adapter's animate flag. setData
 * swaps the list and rebinds every row. It then clears animate after 1200 ms on the main thread,
 * so later binds set colours directly.
 */
package admin.admin.invoice_tracking.screens.admin.adapter

import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.ItArticle

class InvoiceTrackingAdminAdapter(val lifecycleScope: LifecycleCoroutineScope, var mData: List<ItArticle> = ArrayList(), var animate: Boolean = false) :
    RecyclerView.Adapter<InvoiceTrackingAdminViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // The stable id comes from the article's hashCode, so a row keeps its id only while its
        // article hashes the same.
        return mData[position].hashCode().toLong()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceTrackingAdminViewHolder {
        return InvoiceTrackingAdminViewHolder.newInstance(parent)
    }

    override fun onBindViewHolder(holder: InvoiceTrackingAdminViewHolder, position: Int) {
        // Odd positions get the blue stripe: positions 1 and 3 are blue, and positions 0 and 2 are
        // white.
        holder.bind(mData[position], position % 2 == 1, animate)
    }

    fun setData(data: List<ItArticle>, animateBool: Boolean) {
        animate = animateBool
        mData = data
        notifyDataSetChanged()
        // Turn animation off again once the background transitions have finished
        lifecycleScope.launch(Dispatchers.Main) {
            // This matches the 1200 ms colour animation in the view holder, so rows bound during
            // the fade still animate.
            delay(1200)
            this@InvoiceTrackingAdminAdapter.animate = false
        }
    }

}
