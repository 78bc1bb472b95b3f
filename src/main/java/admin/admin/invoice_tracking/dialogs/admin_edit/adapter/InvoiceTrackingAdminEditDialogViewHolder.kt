/*
 * Renders one invoice article row for the admin edit list, showing its name and a euro-formatted
 * price. The price turns red when negative and black otherwise. The row also wires its drag handle
 * to the adapter's drag callback and reports delete clicks to the listener. newInstance inflates
 * the row layout and installs the handle's touch listener, and bind fills the row for a given
 * article.
 */
package admin.admin.invoice_tracking.dialogs.admin_edit.adapter

import admin.admin.invoice_tracking.InvoiceTrackingAdminEditClickListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.text.NumberFormat
import model.ItArticle
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.InvoiceTrackingAdminEditItemBinding

class InvoiceTrackingAdminEditDialogViewHolder(
    val binding: InvoiceTrackingAdminEditItemBinding,
    val listener: InvoiceTrackingAdminEditClickListener,
): RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            startDrag: ((RecyclerView.ViewHolder) -> Unit)?,
            listener: InvoiceTrackingAdminEditClickListener,
        ): InvoiceTrackingAdminEditDialogViewHolder {
            val viewHolder = InvoiceTrackingAdminEditDialogViewHolder(
                InvoiceTrackingAdminEditItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                listener
            )
            // Pressing the handle starts the drag at once, with no long press, and consumes that
            // press; later events return false and pass on.
            viewHolder.binding.invoiceTrackingAdminEditItemDragHandle.setOnTouchListener { _, ev ->
                if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
                    startDrag?.invoke(viewHolder)
                    return@setOnTouchListener true
                }
                false
            }
            return viewHolder
        }
    }

    /**
     * Numbers use the device's default locale, so a price of 1234.5 may read as 1,234.5 or 1
     * 234,5.
     */
    private val format = NumberFormat.getInstance()

    fun bind(article: ItArticle) {
        binding.invoiceTrackingAdminEditItemChosenTitle.text = article.name ?: ""
        binding.invoiceTrackingAdminEditItemChosenPrice.text =
            binding.invoiceTrackingAdminEditItemChosenPrice.context.getString(
                R.string.currency_euro_sign,
                article.price?.let { format.format(it) } ?: ""
            )

        // A price is treated as negative when its text holds a minus sign: -12.50 turns red, while
        // 12.50 and a null price stay black.
        val resId = if (article.price?.toString()?.contains("-") == true)
            R.color.red_check_out_color
        else
            R.color.black

        val color = ContextCompat.getColor(itemView.context, resId)
        binding.invoiceTrackingAdminEditItemChosenPrice.setTextColor(color)

        // The listener is set again on every bind, so a recycled row always reports the article it
        // shows now.
        binding.invoiceTrackingAdminEditItemDelete.setOnClickListener {
            listener.onDeleteClicked(article)
        }
    }
}
