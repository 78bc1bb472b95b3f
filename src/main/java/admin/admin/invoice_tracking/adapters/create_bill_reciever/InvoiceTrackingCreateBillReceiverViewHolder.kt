/*
 * Binds one invoice recipient into a grid cell. newInstance inflates the caller's layout, and the
 * four views are looked up once when the holder is built. bind fills those views each time the
 * RecyclerView assigns a recipient. The caller decides whether the recipient is selected, and a
 * click reports the bound recipient to listener.
 */
package admin.admin.invoice_tracking.adapters.create_bill_reciever

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import admin.admin.invoice_tracking.InvoiceTrackingRecipientClickedListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientItemClickedListener
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import model.ItRecipientModel
import se.weltalor.android.tyra.R
import util.setProfileImage

class InvoiceTrackingCreateBillReceiverViewHolder(
    itemView: View,
    val listener: InvoiceTrackingRecipientClickedListener,
    val itemListener: InvoiceTrackingRecipientItemClickedListener
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun newInstance(
            parent: ViewGroup,
            resourceId: Int,
            listener: InvoiceTrackingRecipientClickedListener,
            itemListener: InvoiceTrackingRecipientItemClickedListener
        ): InvoiceTrackingCreateBillReceiverViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because RecyclerView adds the view to the parent itself; the
            // layout given by resourceId must contain all four ids looked up below.
            val view = layoutInflater.inflate(resourceId, parent, false)
            return InvoiceTrackingCreateBillReceiverViewHolder(view, listener, itemListener)
        }
    }


    private val image = itemView.findViewById<ImageView>(R.id.invoice_tracking_create_bill_recipient_image)
    private val label = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_text)
    private val surName = itemView.findViewById<TextView>(R.id.invoice_tracking_create_bill_recipient_text_sur_names)
    private val group = itemView.findViewById<Group>(R.id.invoice_tracking_create_bill_recipient_two_group)

    fun bind(recipient: ItRecipientModel, selected: Boolean) {
        image.setProfileImage(recipient.kidImage?.url)
        label.text = recipient.kidFirstName ?: "-"
        // A null second surname leaves a trailing space after the first surname instead of
        // printing "null".
        surName.text = "${recipient.kidSurname1} ${recipient.kidSurname2 ?: ""}"
        // Visibility and background are set in both directions on every bind, because a recycled
        // holder still carries the previous recipient's state.
        group.visibility = if (recipient.recipientSetting == InvoiceRecipientSetting.BOTH) View.VISIBLE else View.GONE

        // Selected recipients get a highlight circle behind their image
        image.background = if (selected) {
            ContextCompat.getDrawable(image.context, R.drawable.blue_selection_circle)
        } else null

        // The listener is replaced on each bind, so a recycled holder reports the recipient it now
        // shows, not an earlier one.
        itemView.setOnClickListener {
            listener.recipientClicked(recipient)
        }
    }

}
