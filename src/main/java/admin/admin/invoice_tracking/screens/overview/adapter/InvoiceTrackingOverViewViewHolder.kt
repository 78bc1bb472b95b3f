/*
 * Binds one invoice to an overview row: recipient names and profile image, an optional visibility
 * eye icon, the message or a placeholder, the due date, the total price, and a background color.
 * The color depends on the due date, the remaining balance, the status and the payments. The
 * remaining balance is the total minus every payment row's amount, and it is used only to choose
 * that color. newInstance inflates the row and attaches one card click listener, which passes the
 * last invoice stored by bind to the listener.
 */
package admin.admin.invoice_tracking.screens.overview.adapter

import admin.admin.invoice_tracking.InvoicePaymentMethod
import admin.admin.invoice_tracking.InvoiceStatus
import admin.admin.invoice_tracking.InvoiceTrackingInvoiceClickedListener
import admin.admin.invoice_tracking.InvoiceVisibility

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter
import com.google.android.material.card.MaterialCardView

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import model.ItInvoice

import se.weltalor.android.tyra.R

import util.esCurrencyFormat
import util.setProfileImage
import util.setTint

class InvoiceTrackingOverViewViewHolder(
    itemView: View,
    val listener: InvoiceTrackingInvoiceClickedListener?,
    val showVisibilityIcon: Boolean
): StickyHeaderGridAdapter.ItemViewHolder(itemView) {
    private val vhName: TextView = itemView.findViewById(R.id.invoice_tracking_over_view_item_vh_name)
    private val name: TextView = itemView.findViewById(R.id.invoice_tracking_over_view_item_name)
    private val lastName: TextView = itemView.findViewById(R.id.invoice_tracking_over_view_item_last_name)
    private val image: ImageView = itemView.findViewById(R.id.invoice_tracking_over_view_item_image)
    private val date: TextView = itemView.findViewById(R.id.invoice_tracking_over_view_item_date)
    private val price: TextView = itemView.findViewById(R.id.invoice_tracking_over_view_item_price)
    private val message: TextView = itemView.findViewById(R.id.invoice_tracking_over_view_item_message)
    private val lay: ConstraintLayout = itemView.findViewById(R.id.invoice_tracking_over_view_item_root)
    private val card: MaterialCardView = itemView.findViewById(R.id.invoice_tracking_over_view_item_card_view)
    private val visibilityIcon: ImageView = itemView.findViewById(R.id.visibility_icon)

    /**
     * The pattern prints a two-digit day, a two-digit month and a four-digit year, separated by
     * slashes; the language comes from the device default and the country is fixed to SE.
     */
    private val df = SimpleDateFormat("dd/MM/yyyy", Locale("${Locale.getDefault().language}", "SE"))

    private lateinit var invoice: ItInvoice

    fun bind(invoice: ItInvoice)
    {
        // Stored so the card click listener set in newInstance can report this row's invoice.
        this.invoice = invoice
        vhName.text = invoice.recipientName
        name.text = invoice.itRecipient?.kidFirstName
        // Missing surnames become empty strings, so with both null the text is a single space.
        lastName.text = "${invoice.itRecipient?.kidSurname1 ?: ""} ${invoice.itRecipient?.kidSurname2 ?: ""}"
        image.setProfileImage(invoice.itRecipient?.kidImage?.url)
        // When the flag is false, nothing here touches the icon, so it keeps whatever the layout
        // or an earlier bind left.
        if(showVisibilityIcon)
        {
            // AdminsParents gets a blue open eye; any other visibility value gets a red slashed
            // eye.
            visibilityIcon.setImageResource(
                if (invoice.visibility == InvoiceVisibility.AdminsParents) R.drawable.ic_eye_regular
                else R.drawable.ic_eye_slash_solid
            )
            visibilityIcon.setTint(
                if (invoice.visibility == InvoiceVisibility.AdminsParents) R.color.blue_btn_color
                else R.color.red_check_out_merre_color
            )
            visibilityIcon.visibility = View.VISIBLE
        }
        message.apply {
            if (invoice.message.isNullOrBlank()) {
                setText(R.string.tyra_there_is_no_msg)
            } else {
                text = invoice.message
                setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            }
        }
        // A null due date shows the current date.
        date.text = df.format(invoice.dueDate ?: Date())
        // Starts as the invoice total and becomes the unpaid remainder once the payment loop below
        // has run.
        var totalAmount = invoice.totalAmount
        price.apply {
            // Runs before the payments are subtracted, so the price shows the full total; for
            // example, a total of 100 with 40 paid still shows 100.
            text = context.getString(R.string.currency_euro_sign, esCurrencyFormat.format(totalAmount))
            setTextColor(
                ContextCompat.getColor(
                    context,
                    if (totalAmount < BigDecimal.ZERO) R.color.invoice_track_discount_red else R.color.black
                )
            )
        }
        // Remaining amount after all registered payments
        invoice.paymentRows?.forEach {
            // Null payment amounts count as zero; a total of 100 with payments of 30 and 70 leaves
            // a remainder of 0.
            totalAmount -= (it.amount ?: BigDecimal.ZERO)
        }

        // This step sets the final message text: any non-null message, even a blank one, is shown
        // at full opacity, and only a null message gets the placeholder at 0.7 alpha.
        if (invoice.message != null) {
            message.text = invoice.message
            message.alpha = 1f
        } else {
            message.setText(R.string.tyra_there_is_no_msg)
            message.alpha = 0.7f
        }

        // Background color from due date and payment status
        val (ctx, colorStatus) = with (itemView.context) {
            // A null dueDate is never overdue. The first match wins: overdue, then
            // fully paid, then partially paid. Overdue needs a past due date, a positive total and
            // a positive remainder, so 100 fully paid is never overdue. Because && binds tighter
            // than ||, a pending autogiro amount above zero marks partially paid whatever the
            // status. Beca payments never count towards partially paid.
            val color =
                if (invoice.dueDate?.let { it.time < Date().time } == true && invoice.totalAmount > BigDecimal.ZERO && totalAmount > BigDecimal.ZERO)
                    // Example: due yesterday, total 100, one payment of 40 leaves a remainder of
                    // 60, so the row is overdue whatever the status.
                    R.color.invoice_tracking_invoice_payment_overdue
                else if (invoice.status == InvoiceStatus.FullyPaid)
                    R.color.invoice_tracking_invoice_payment_fully_paid
                else if (invoice.status == InvoiceStatus.PartiallyPaid &&
                        invoice.paymentRows.orEmpty().any { it.paymentMethod != InvoicePaymentMethod.Beca.value && (it.amount ?: BigDecimal.ZERO) > BigDecimal.ZERO } ||
                        (invoice.isAutogiroPending ?: BigDecimal.ZERO) > BigDecimal.ZERO
                )
                    R.color.invoice_tracking_invoice_payment_partially_paid
                else R.color.white

            // The context is returned along with the color so the next line can resolve the color
            // resource.
            this to color
        }
        lay.setBackgroundColor(ContextCompat.getColor(ctx, colorStatus))
    }

    companion object{
        /**
         * showVisibilityIcon defaults to false; the overview adapter passes true.
         */
        fun newInstance(
            parent: ViewGroup,
            listener: InvoiceTrackingInvoiceClickedListener?,
            showVisibilityIcon: Boolean = false
        ): InvoiceTrackingOverViewViewHolder =
            InvoiceTrackingOverViewViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.invoice_tracking_over_view_item, parent, false),
                listener,
                showVisibilityIcon
            ).apply {
                // Set once per holder and it reads the invoice field only when clicked, so bind
                // must have run first.
                card.setOnClickListener {
                    listener?.invoiceClicked(
                        invoice
                    )
                }
            }
    }
}
