/*
 * Binds one article row: it sets the text, colours and background from the article's discount flag
 * and selection state, and reports clicks to the listener. The adapter creates holders with
 * newInstance, which inflates the row layout with the three views looked up below.
 */
package admin.admin.invoice_tracking.screens.admin.adapter_recipent.nested_viewholder

import admin.admin.invoice_tracking.InvoiceTrackingRecipientArticleListener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import java.math.BigDecimal
import java.text.NumberFormat

import model.ItArticle

import se.weltalor.android.tyra.R

class InvoiceTrackingAdminRecipientArticlesViewHolder(itemView: View, val listener: InvoiceTrackingRecipientArticleListener)
    : RecyclerView.ViewHolder(itemView) {

    /**
     * Uses the default locale's number format, so grouping and decimal signs follow the device.
     */
    private val format = NumberFormat.getInstance()

    private val lay: ConstraintLayout
            = itemView.findViewById(R.id.invoice_tracking_articles_lay)
    private val name: TextView
            = itemView.findViewById(R.id.invoice_tracking_articles_name)
    private val price: TextView
            = itemView.findViewById(R.id.invoice_tracking_articles_price)

    companion object {

        fun newInstance(parent: ViewGroup, listener: InvoiceTrackingRecipientArticleListener)
                = InvoiceTrackingAdminRecipientArticlesViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.invoice_tracking_admin_recipient_articles_item, parent, false), listener)
    }

    fun bind(article: ItArticle, selected: Boolean) {
        // Discount prices stay red whatever the selection. Other prices are white when selected
        // and black otherwise.
        price.setTextColor(
                ContextCompat.getColor(itemView.context,
                if (article.isDiscount) R.color.invoice_track_discount_red
                else { if (selected) R.color.white else R.color.black }))

        // The selected state lets the chosen selector drawable show its selected look.
        lay.isSelected = selected
        lay.background = ContextCompat.getDrawable(lay.context,
                if (article.isDiscount) R.drawable.invoice_tracking_articles_round_selector_discount
                else R.drawable.invoice_tracking_articles_round_selector)

        name.isSelected = selected
        // Here the selected flag means the price is negative, not that the row is chosen. A null
        // price counts as zero, so -5 gives true, and null or 0 give false.
        price.isSelected = (article.price ?: BigDecimal.ZERO).compareTo(BigDecimal.ZERO) < 0
        name.text = article.name
        name.setTextColor(ContextCompat.getColor(itemView.context,
                when { selected && article.isDiscount -> R.color.invoice_track_discount_red
                       selected.not() -> R.color.invoice_track_reciever_header_label_blue_color
                       else -> R.color.white }))
        // A null price is shown as € followed by the formatted zero.
        price.text = "€${format.format(article.price ?: BigDecimal.ZERO)}"

        // The listener is set again on every bind, so a recycled holder reports the article it now
        // shows.
        itemView.setOnClickListener {
            listener.articleClicked(article)
        }
    }
}
