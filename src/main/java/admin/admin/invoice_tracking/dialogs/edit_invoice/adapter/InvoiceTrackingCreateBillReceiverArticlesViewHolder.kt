/*
 * Fills one invoice article row: name, optional category, quantity, percentage share, unit price
 * and line total. The adapter calls newInstance to inflate the layout and then calls bind for each
 * position. Quantity and percentage appear either as plain text or as input fields whose clicks
 * ask the listener to open a dialog for that row. Negative price or total is drawn in the discount
 * red. Holders are recycled, so bind sets every visibility, colour and line limit on each call
 * rather than relying on earlier state.
 */
package admin.admin.invoice_tracking.dialogs.edit_invoice.adapter

import admin.admin.invoice_tracking.InvoiceArticleCategory
import admin.admin.invoice_tracking.InvoiceTrackingCreateBillReceiverArticlesListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import java.math.BigDecimal
import java.text.NumberFormat
import model.InvoiceRow
import se.weltalor.android.tyra.R
import util.esCurrencyFormat

class InvoiceTrackingCreateBillReceiverArticlesViewHolder(itemView: View, val listener:InvoiceTrackingCreateBillReceiverArticlesListener?) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun newInstance(parent: ViewGroup, listener: InvoiceTrackingCreateBillReceiverArticlesListener?): InvoiceTrackingCreateBillReceiverArticlesViewHolder {
            // The view is inflated without attaching, since RecyclerView attaches it itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.invoice_tracking_create_bill_recipient_articles_item, parent, false)
            return InvoiceTrackingCreateBillReceiverArticlesViewHolder(view, listener)
        }
    }

    private val name = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_articles_item_article)
    private val category = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_articles_item_category)
    private val numberOf = itemView.findViewById<TextInputLayout>(R.id.invoice_tracking_create_bill_recipient_articles_item_number_of)
    private val percentage = itemView.findViewById<TextInputLayout>(R.id.invoice_tacking_create_bill_recipient_articles_item_percentage)
    private val numberOfText = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_articles_item_number_of_text)
    private val percentageText = itemView.findViewById<TextView>(R.id.invoice_tacking_create_bill_recipient_articles_item_percentage_text)
    private val price = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_articles_item_price)
    private val total = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_articles_item_total)

    /**
     * The default-locale formatter decides the decimal separator shown for quantity and
     * percentage.
     */
    private val decimalFormat = NumberFormat.getInstance()
    /**
     * Read once per holder; bind uses it to leave the name's line limit untouched on tablets.
     */
    private val isTablet = itemView.context.resources.getBoolean(R.bool.isTablet)

    fun bind(row: InvoiceRow, grey:Boolean, text:Boolean, position:Int) {

        itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, if(grey) R.color.invoice_track_item_bg_blue else R.color.white))

        // INVISIBLE rather than GONE keeps the hidden member of each field/text pair taking space,
        // so the row layout does not shift between modes.
        numberOf.visibility = if(text) View.INVISIBLE else View.VISIBLE
        numberOfText.visibility = if(text) View.VISIBLE else View.INVISIBLE
        percentage.visibility = if(text) View.INVISIBLE else View.VISIBLE
        percentageText.visibility = if(text) View.VISIBLE else View.INVISIBLE

        if(text) {
            // A missing quantity shows as 0, and a missing percentage counts as 1, a full share.
            // The stored fraction is scaled by 100, so 0.25 shows as 25, with no "%" in text mode.
            numberOfText.text = decimalFormat.format(row.quantity ?: BigDecimal.ZERO)
            percentageText.text = decimalFormat.format((row.percentage ?: BigDecimal.ONE).scaleByPowerOfTen(2))
        } else {
            numberOf.editText?.setText(decimalFormat.format(row.quantity ?: BigDecimal.ZERO))
            // Listeners are set on every bind so a recycled holder reports the row it now shows.
            // With a null listener, clicks do nothing.
            numberOf.editText?.setOnClickListener {
                listener?.openQuantityDialog(row)
            }

            // Edit mode appends "%", so 0.25 shows as "25%".
            percentage.editText?.setText(decimalFormat.format((row.percentage ?: BigDecimal.ONE).scaleByPowerOfTen(2)) + "%")
            percentage.editText?.setOnClickListener {
                listener?.openPercentageDialog(row)
            }
        }

        // A null price shows as zero in black; only a price below zero turns red.
        price.text = esCurrencyFormat.format(row.price ?: BigDecimal.ZERO)
        price.setTextColor(
            ContextCompat.getColor(
                price.context,
                if ((row.price ?: BigDecimal.ZERO)
                        .compareTo(BigDecimal.ZERO) < 0
                ) R.color.invoice_track_discount_red else R.color.black
            )
        )

        // unit price * quantity * percentage share
        val amount = (row.price ?: BigDecimal.ZERO).multiply(row.quantity ?: BigDecimal.ZERO).multiply(row.percentage ?: BigDecimal.ONE)
        // Example: price 100, quantity 3, percentage 0.5 gives 150. A null percentage leaves the
        // full 300, and a zero total stays black.
        total.text = esCurrencyFormat.format(amount)
        total.setTextColor(
            ContextCompat.getColor(
                total.context,
                if (amount.compareTo(BigDecimal.ZERO) >= 0) R.color.black else R.color.invoice_track_discount_red
            )
        )

        name.text = row.name

        val categoryText = InvoiceArticleCategory.getString(itemView.context, row.category)

        // On phones, a blank category hides its view and lets the name use two lines. Otherwise
        // the name is held to one line above the category.
        if (categoryText.isBlank()) {
            category.visibility = View.GONE
            if (!isTablet) {
                name.maxLines = 2
            }
        } else {
            if (!isTablet) {
                name.maxLines = 1
            }
            category.text = categoryText
            category.visibility = View.VISIBLE
        }
    }
}
