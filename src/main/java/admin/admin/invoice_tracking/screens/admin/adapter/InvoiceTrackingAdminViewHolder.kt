/*
 * Fills one inflated article row. The stripe flag picks the background colour. When animation is
 * on, the row fades from its current background to that colour, and otherwise it sets the colour
 * at once. The row shows the name and the price, formatted with the default locale inside the
 * currency string, in red when negative. The subtitle is visible only for SchoolFee articles.
 */
package admin.admin.invoice_tracking.screens.admin.adapter

import admin.admin.invoice_tracking.InvoiceArticleCategory
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import model.ItArticle
import se.weltalor.android.tyra.R

class InvoiceTrackingAdminViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val format = NumberFormat.getInstance()

    private val name = itemView.findViewById<TextView>(R.id.invoice_tracking_admin_item_name)
    private val subTitle = itemView.findViewById<TextView>(R.id.invoice_tracking_admin_item_sub_title)
    private val price = itemView.findViewById<TextView>(R.id.invoice_tracking_admin_item_price)

    fun bind(article: ItArticle, grey: Boolean, animate: Boolean) {
        val backColor = ContextCompat.getColor(
                itemView.context, if (grey) R.color.invoice_track_item_bg_blue else R.color.white
        )

        // A missing background, or one that is not a plain colour, counts as transparent for the
        // fade's start.
        val fromColor = (itemView.background as? ColorDrawable)?.color ?: Color.TRANSPARENT
        if (animate && fromColor != backColor) {
            // ObjectAnimator calls setBackgroundColor each frame, with ArgbEvaluator blending the
            // two ARGB values.
            val colorAnimation = ObjectAnimator.ofObject(itemView, "backgroundColor", ArgbEvaluator(), fromColor, backColor)
            colorAnimation.duration = 1200
            colorAnimation.start()
        } else {
            // Binding without animation, or when the colour already matches, sets it immediately.
            itemView.setBackgroundColor(backColor)
        }

        name.text = article.name ?: ""
        // A null price leaves an empty value inside the currency string.
        price.text = price.context.getString(R.string.currency_euro_sign, article.price?.let { format.format(it) } ?: "")

        // A price counts as negative when its text form contains a minus sign, so -25 shows in red
        // and 25 in black.
        val priceColor = ContextCompat.getColor(itemView.context, if (article.price?.toString()?.contains("-") == true) R.color.invoice_track_discount_red else R.color.black)
        price.setTextColor(priceColor)

        val schoolFee = article.category == InvoiceArticleCategory.SchoolFee
        subTitle.visibility = if (schoolFee) View.VISIBLE else View.GONE
    }

    companion object {

        fun newInstance(parent: ViewGroup): InvoiceTrackingAdminViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.invoice_tracking_admin_item, parent, false)

            return InvoiceTrackingAdminViewHolder(view)
        }

    }

}
