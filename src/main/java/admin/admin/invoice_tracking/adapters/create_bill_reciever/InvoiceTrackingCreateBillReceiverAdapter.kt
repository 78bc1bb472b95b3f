/*
 * Shows recipients in a RecyclerView and tracks which are selected, with click behaviour set by
 * the selector type. mData holds the shown rows and chosen holds the selection; setData,
 * addRecipients, setSelected and the select-all helpers replace or edit them, then redraw. Each
 * view holder reports clicks back through this adapter, which updates chosen, passes the live
 * chosen list to the selection listener and forwards the click to the outer listener. Selection is
 * matched by equality, while setData matches rows by dni.
 */
package admin.admin.invoice_tracking.adapters.create_bill_reciever

import admin.admin.invoice_tracking.InvoiceTrackingRecipientChooseSelectedChangedListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientClickedListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientItemClickedListener
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import model.ItRecipientModel
import se.weltalor.android.tyra.R
import ska.model.SelectorType

class InvoiceTrackingCreateBillReceiverAdapter(val selectorType: SelectorType = SelectorType.None, val selectedChangeListener: InvoiceTrackingRecipientChooseSelectedChangedListener? = null, val small: Boolean = false, val listener: InvoiceTrackingRecipientClickedListener? = null, val itemListener: InvoiceTrackingRecipientItemClickedListener? = null)
    : RecyclerView.Adapter<InvoiceTrackingCreateBillReceiverViewHolder>(),InvoiceTrackingRecipientClickedListener,InvoiceTrackingRecipientItemClickedListener {

    var mData: ArrayList<ItRecipientModel> = arrayListOf()
    override fun getItemCount(): Int {
        return mData.size
    }

    var chosen: ArrayList<ItRecipientModel> = arrayListOf()

    init {
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        // Requires a non-null parent on every row; the id is the hash of that parent's objectId.
        return mData[position].parent!!.objectId.hashCode().toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceTrackingCreateBillReceiverViewHolder {
        // The adapter passes itself as both click listeners so it can update selection before
        // forwarding; small picks the compact layout.
        return InvoiceTrackingCreateBillReceiverViewHolder.newInstance(parent, if(!small) R.layout.invoice_tracking_create_bill_recipient_item else R.layout.invoice_tracking_create_bill_recipient_small_item, this, this)
    }

    override fun onBindViewHolder(holder: InvoiceTrackingCreateBillReceiverViewHolder, position: Int) {
        holder.bind(mData[position],chosen.contains(mData[position]))
    }

    /**
     * Defaults to keeping the current selection; both lists are copied, though their elements are
     * shared.
     */
    fun setData(data: List<ItRecipientModel>, selected: List<ItRecipientModel> = chosen) {
        mData = arrayListOf()
        mData.addAll(data)

        chosen = arrayListOf()
        chosen.addAll(selected)

        if(chosen.isNotEmpty()){
            // For each selected recipient, the first shown row with the same dni is replaced by
            // the selected object, so later contains and indexOf calls match it; e.g. row A with
            // dni 1 becomes the chosen A' with dni 1.
            chosen.forEach { selectedRecipient->
                var updateAt = -1
                val updateWithThis = selectedRecipient

                for(i in mData.indices){
                    if(mData[i].dni == updateWithThis.dni) {
                        updateAt = i
                        break
                    }
                }
                if(updateAt != -1){
                    if(updateWithThis != mData[updateAt]){
                        mData[updateAt] = updateWithThis
                    }
                }
            }
        }

        // The listener hears only a non-empty selection, so clearing the selection through setData
        // is silent.
        if(chosen.isNotEmpty())
            selectedChangeListener?.invoiceTrackingRecipientChooseSelectedChanged(chosen)

        notifyDataSetChanged()
    }

    fun addRecipients(data: List<ItRecipientModel>, removedRecipients: ArrayList<ItRecipientModel>){
        mData.addAll(data)
        // Removal runs after adding, so a recipient present in both lists ends up absent.
        mData.removeAll(removedRecipients)

        if(mData.size > 1)
            mData.sortBy { it.kidFirstName }

        // In Single mode, a chosen recipient that was just removed is dropped from the selection.
        if(selectorType == SelectorType.Single && chosen.isNotEmpty() && removedRecipients.contains(chosen[0])){
            chosen.remove(chosen[0])
        }

        if(chosen.isEmpty() && mData.isNotEmpty()){ // nothing chosen: select the first recipient
            setSelected(arrayListOf(mData[0]))
        }else{
            notifyDataSetChanged()
        }
    }

    fun setSelected(selected: List<ItRecipientModel>){
        chosen = arrayListOf()
        chosen.addAll(selected)

        selectedChangeListener?.invoiceTrackingRecipientChooseSelectedChanged(chosen)

        notifyDataSetChanged()
    }

    fun selectAllShown(){
        chosen.addAll(mData)
        // distinct() drops duplicates by equality, keeping first occurrences, so rows already
        // chosen aren't listed twice.
        chosen = ArrayList(chosen.distinct())
        selectedChangeListener?.invoiceTrackingRecipientChooseSelectedChanged(chosen)
        notifyDataSetChanged()
    }

    fun deselectAllShown(){
        // Only the shown rows are removed; selected recipients outside mData stay chosen.
        chosen.removeAll(mData)
        selectedChangeListener?.invoiceTrackingRecipientChooseSelectedChanged(chosen)
        notifyDataSetChanged()
    }

    fun isAllShownSelected(): Boolean{
        // An empty selection counts as not all selected, even when mData is empty.
        return if(chosen.isEmpty()) false else chosen.containsAll(mData)
    }

    override fun recipientClicked(recipient: ItRecipientModel) {
        // Both lookups use equality; position is -1 if the recipient isn't shown.
        val isChecked = chosen.contains(recipient)
        val position = mData.indexOf(recipient)
        if (selectorType != SelectorType.None) {
            var ignoreNotifying = false
            if(isChecked){
                // A checked row is deselected only in the full layout; in the small layout it
                // stays selected and the selection listener is skipped.
                if (!small) {
                    chosen.remove(recipient)
                }else{
                    ignoreNotifying =true
                }
            } else {
                // Remove mode drops an unchecked row from the list instead of selecting it.
                if(selectorType == SelectorType.Remove){
                    mData.remove(recipient)
                    notifyItemRemoved(position)
                }else if (selectorType == SelectorType.Multi) {
                    chosen.add(recipient)
                    notifyItemChanged(position)
                } else if (selectorType == SelectorType.Single){
                    // Single mode keeps at most one chosen element by overwriting index 0, then
                    // redraws all rows so the previous check clears.
                    if(chosen.isEmpty())
                        chosen.add(recipient)
                    else
                        chosen[0] = recipient

                    notifyDataSetChanged()
                }
            }
            // In Remove mode the row is redrawn only when it was checked, as an unchecked one has
            // just been removed.
            if(selectorType == SelectorType.Remove){
                if(isChecked) notifyItemChanged(position)
            }else{
                notifyItemChanged(position)
            }

            if(!ignoreNotifying)
                selectedChangeListener?.invoiceTrackingRecipientChooseSelectedChanged(chosen)
        }
        // The outer listener hears every click, including in None mode, where selection is left
        // untouched.
        listener?.recipientClicked(recipient)
    }

    override fun onItemViewClicked() {
        itemListener?.onItemViewClicked()
    }
}
