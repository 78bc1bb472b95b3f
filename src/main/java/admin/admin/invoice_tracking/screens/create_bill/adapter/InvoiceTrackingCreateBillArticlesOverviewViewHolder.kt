/*
 * Each card shows one invoice model: a recipient name, an optional page label, a list of invoice
 * rows and a colored total. newInstance inflates the card, and init wires a nested row adapter and
 * an add-article click that reuses the last bound invoice. bind stores the invoice first because
 * setTotal and the click handler both read that stored field. It then fills the texts, shows the
 * empty group when there are no rows, and may scroll the inner list to its last row.
 */
package admin.admin.invoice_tracking.screens.create_bill.adapter

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillArticlesCallback
import admin.admin.invoice_tracking.dialogs.edit_invoice.adapter.InvoiceTrackingCreateBillReceiverArticlesAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.math.BigDecimal
import model.ItInvoiceModel
import schedule.DividerItemDecoration
import se.weltalor.android.tyra.R
import util.esCurrencyFormat

class InvoiceTrackingCreateBillArticlesOverviewViewHolder(
    itemView: View,
    val listener: InvoiceTrackingCreateBillArticlesCallback,
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            listener: InvoiceTrackingCreateBillArticlesCallback,
        ): InvoiceTrackingCreateBillArticlesOverviewViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.invoice_tracking_create_bill_recipient_articles_over_view_item,
                         parent,
                         false)
            return InvoiceTrackingCreateBillArticlesOverviewViewHolder(view, listener)
        }
    }

    private val name: TextView =
        itemView.findViewById(R.id.invoice_tracking_create_bill_articles_overview_name)
    private val page: TextView =
        itemView.findViewById(R.id.invoice_tracking_create_bill_articles_overview_page)
    private val totalText: TextView =
        itemView.findViewById(R.id.invoice_tracking_create_bill_articles_overview_total)
    private val recyclerView: RecyclerView =
        itemView.findViewById(R.id.invoice_tracking_create_bill_articles_overview_recycler_view)
    private val emptyGroup: Group =
        itemView.findViewById(R.id.invoice_tracking_create_bill_articles_overview_empty_group)
    private val addArticle: TextView =
        itemView.findViewById(R.id.addTempArticleButton)

    private val adapter: InvoiceTrackingCreateBillReceiverArticlesAdapter =
        InvoiceTrackingCreateBillReceiverArticlesAdapter(false, listener)

    /**
     * Set only by bind, so a click on addArticle before the first bind would throw.
     */
    private lateinit var mInvoice: ItInvoiceModel

    init {
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(itemView.context))
        recyclerView.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.itemAnimator = null

        addArticle.setOnClickListener {
            // The second argument is true only when the invoice's itRecipientVh is BOTH.
            listener.openAddTempArticle(
                mInvoice,
                mInvoice.itRecipientVh == InvoiceRecipientSetting.BOTH
            )
        }
    }

    fun bind(invoice: ItInvoiceModel, isFirst: Boolean, scrollToBottom: Boolean) {
        mInvoice = invoice

        val recipient = invoice.recipient
        // Position 0 shows vh1 and any later position shows vh2; a null recipient leaves both name
        // parts null.
        val vh = if (isFirst) recipient?.vh1 else recipient?.vh2

        val vhFirstName = vh?.firstName
        val vhSurname1 = vh?.surname1
        val vhSurname2 = vh?.surname2.orEmpty()

        name.text = "$vhFirstName $vhSurname1 $vhSurname2"

        // The "1/2" or "2/2" label is visible only when the recipient setting is BOTH, and the
        // text follows isFirst.
        page.isVisible = recipient?.recipientSetting == InvoiceRecipientSetting.BOTH
        page.text = if (isFirst) "1/2" else "2/2"

        // Must run after mInvoice is assigned, since setTotal reads the rows from that field.
        setTotal()

        emptyGroup.isVisible = invoice.invoiceRows.isNullOrEmpty()
        adapter.setData(invoice.invoiceRows ?: ArrayList())

        if (scrollToBottom) {
            recyclerView.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    /**
     * Adds quantity × price × percentage for every row, counting a null quantity or price as 0 and
     * a null percentage as 1. For example, a row with quantity 2, price 10.50 and percentage 0.5
     * gives 10.50, and a row with quantity 1, price -3 and no percentage gives -3, so the total is
     * 7.50.
     */
    fun setTotal() {
        var total = BigDecimal.ZERO

        for (invoiceRow in mInvoice.invoiceRows.orEmpty()) {
            val tempTotal = (invoiceRow.quantity ?: BigDecimal.ZERO) *
                (invoiceRow.price ?: BigDecimal.ZERO)

            val percentage: BigDecimal = invoiceRow.percentage ?: BigDecimal.ONE
            total += tempTotal * percentage
        }

        totalText.text = totalText.context.getString(R.string.currency_euro_sign, esCurrencyFormat.format(total))


        // A total below zero is shown in the discount red, and zero or more in white.
        val colorId = if (total < BigDecimal.ZERO) R.color.invoice_track_discount_red else R.color.white

        totalText.setTextColor(ContextCompat.getColor(totalText.context, colorId))
    }
}
