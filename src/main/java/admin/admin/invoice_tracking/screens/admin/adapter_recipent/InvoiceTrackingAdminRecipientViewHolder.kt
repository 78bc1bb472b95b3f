/*
 * Shows one recipient row in an admin invoice-tracking list: the child's name, dni and photo, the
 * vh1 and vh2 detail blocks, and the percentage each block receives. newInstance inflates the row
 * layout and builds the holder, and bind then fills it from an ItRecipient and the full article
 * list. Each bind sets every text, visibility and click listener again, so a reused row does not
 * keep values from its previous recipient. Active recipients get a horizontal nested article list
 * whose clicks go to both the nested adapter and the recipient listener. Archived recipients hide
 * that list and get a pink card.
 */
package admin.admin.invoice_tracking.screens.admin.adapter_recipent

import admin.admin.invoice_tracking.InvoiceRecipientSetting
import admin.admin.invoice_tracking.InvoiceTrackingRecipientArticleListener
import admin.admin.invoice_tracking.InvoiceTrackingRecipientListener
import admin.admin.invoice_tracking.screens.admin.adapter_recipent.nested_viewholder.InvoiceTrackingAdminRecipientArticlesAdapter

import android.annotation.SuppressLint
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.card.MaterialCardView

import enums.ArchiveState

import model.ItArticle
import model.ItRecipient
import model.VH

import se.weltalor.android.tyra.R

import util.isStringTempUUDI
import util.setProfileImage

/**
 * Views are looked up once, when the holder is built, and reused for every recipient bound to this
 * row.
 */
class InvoiceTrackingAdminRecipientViewHolder(
   itemView: View,
   val listener: InvoiceTrackingRecipientListener
) : RecyclerView.ViewHolder(itemView) {

   private val name: TextView = itemView.findViewById(R.id.invoice_tracking_admin_recipient_name)
   private val dni: TextView = itemView.findViewById(R.id.invoice_tracking_admin_recipient_dni)
   private val image: ImageView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_image)

   private val vh1Name: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh1_name_edit)
   private val vh2Name: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh2_name_edit)

   private val vh1PersNr: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh1_dni_edit)
   private val vh2PersNr: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh2_dni_edit)

   private val vh1Iban: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh1_iban_edit)
   private val vh2Iban: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh2_iban_edit)

   private val vh1Address: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh1_address_edit)
   private val vh2Address: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh2_address_edit)

   private val vh1Periodic: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh1_periodic_edit)
   private val vh2Periodic: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh2_periodic_edit)

   /**
    * Wraps the whole vh2 block, so it can be hidden in one step when the recipient has no vh2.
    */
   private val vh2: ConstraintLayout = itemView.findViewById(R.id.constraintLayout61)

   private val vh1Text: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh1_reciever)
   private val vh2Text: TextView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_vh2_reciever)

   private val recyclerView: RecyclerView =
      itemView.findViewById(R.id.invoice_tracking_admin_recipient_recycler_view)

   private val menu: ImageView = itemView.findViewById(R.id.invoice_tracking_admin_recipient_menu)
   /**
    * This is replaced on every bind of an active recipient, and the click callback reads the field
    * when the click happens, so it always reaches the adapter from the latest active bind.
    */
   private lateinit var adapter: InvoiceTrackingAdminRecipientArticlesAdapter

   /**
    * The name is built from nullable parts mapped to "", so missing parts leave spaces: first name
    * "A" with both surnames null gives "A  ". dni must be non-null, or the !! throws before
    * anything else is bound.
    */
   @SuppressLint("SetTextI18n")
   fun bind(recipient: ItRecipient, allArticles: List<ItArticle>) {

      val firstName = recipient.kidFirstName ?: ""
      val surname1 = recipient.kidSurname1 ?: ""
      val surname2 = recipient.kidSurname2 ?: ""
      name.text = "$firstName $surname1 $surname2"

      dni.text = if (recipient.dni!!.isStringTempUUDI()) itemView.context.getString(R.string.missing_dni)
      else "${itemView.context.getString(R.string.invoice_tracking_admin_add_edit_recipient_hint_child_number)}: ${recipient.dni}"
      image.setProfileImage(recipient.kidImage?.url)


      // Missing vh1 or vh2 values are bound as null or blank text rather than skipped, which
      // clears whatever the reused row showed before.
      vh1Name.text = "${recipient.vh1?.firstName ?: ""} ${recipient.vh1?.surname1 ?: ""} ${recipient.vh1?.surname2 ?: ""}"
      vh2Name.text = "${recipient.vh2?.firstName ?: ""} ${recipient.vh2?.surname1 ?: ""} ${recipient.vh2?.surname2 ?: ""}"

      vh1PersNr.text = recipient.vh1?.dni
      vh2PersNr.text = recipient.vh2?.dni

      vh1Iban.text = recipient.vh1?.accNumber
      vh2Iban.text = recipient.vh2?.accNumber

      // Joins only the non-null parts: address "S 1", zipCode null, city "C", country null gives
      // "S 1, C". If all four are null, takeIf returns null and the TextView is cleared.
      val vh1AddressFields = recipient.vh1?.let { vh ->
         listOfNotNull(
            vh.address,
            vh.zipCode,
            vh.city,
            vh.country
         ).takeIf { it.isNotEmpty() }
      }?.joinToString(", ")

      vh1Address.text = vh1AddressFields

      val vh2AddressFields = recipient.vh2?.let { vh ->
         listOfNotNull(
            vh.address,
            vh.zipCode,
            vh.city,
            vh.country
         ).takeIf { it.isNotEmpty() }
      }?.joinToString(", ")

      vh2Address.text = vh2AddressFields

      // Any payment type other than REPEATING, or no vh1 at all, shows the single-payment text.
      vh1Periodic.text =
         if (recipient.vh1?.paymentType == VH.PaymentType.REPEATING) itemView.context.getString(R.string.invoice_tracking_radio_button_periodic_text)
         else itemView.context.getString(R.string.invoice_tracking_radio_button_single_text)

      vh2Periodic.text =
         if (recipient.vh2?.paymentType == VH.PaymentType.REPEATING) itemView.context.getString(R.string.invoice_tracking_radio_button_periodic_text)
         else itemView.context.getString(R.string.invoice_tracking_radio_button_single_text)

      // vh1Text becomes INVISIBLE and keeps its space, while vh2Text becomes GONE and frees it.
      // Under the BOTH setting, both labels stay visible.
      vh2.visibility = if (recipient.vh2 != null) View.VISIBLE else View.GONE
      vh1Text.visibility =
         if (recipient.recipientSetting == InvoiceRecipientSetting.VH2) View.INVISIBLE
         else View.VISIBLE
      vh2Text.visibility =
         if (recipient.recipientSetting == InvoiceRecipientSetting.VH1) View.GONE else View.VISIBLE

      // One string serves both labels: BOTH gives "50%", and any other setting, including null,
      // gives "100%".
      val text = itemView.context.getString(
         R.string.invoice_tracking_admin_recipient_percent,
         if (recipient.recipientSetting == InvoiceRecipientSetting.BOTH) "50%" else "100%"
      )

      vh1Text.text = text
      vh2Text.text = text

      if (recipient.archiveState == ArchiveState.ACTIVE) {
         recyclerView.visibility = View.VISIBLE
         // The click callback decides on from whether the recipient's own standardArticles
         // contains the article at click time, then passes that value to the nested adapter first
         // and then to the outer listener.
         adapter = InvoiceTrackingAdminRecipientArticlesAdapter(
            recipient.standardArticles
                ?: ArrayList(), object : InvoiceTrackingRecipientArticleListener {

               override fun articleClicked(article: ItArticle) {
                  val on: Boolean =
                     recipient.standardArticles?.contains(article) == true
                  adapter.updateArticle(article, on)
                  listener.recipientArticleClicked(on, recipient, article)
               }

            })

         recyclerView.adapter = adapter
         // A new horizontal layout manager is set on each bind, replacing the one from the row's
         // previous recipient.
         recyclerView.layoutManager = LinearLayoutManager(
            itemView.context,
            RecyclerView.HORIZONTAL,
            false
         )
         // The nested adapter receives every article here, while standardArticles went into its
         // constructor.
         adapter.setData(allArticles)
         // The card colour is set in both branches, so a reused row never keeps the other state's
         // background.
         if (itemView is MaterialCardView) (itemView as MaterialCardView).setCardBackgroundColor(
            itemView.getColor(
               R.color.white
            )
         )
      } else {
         // The nested adapter is not replaced here; only the list is hidden.
         recyclerView.visibility = View.GONE

         if (itemView is MaterialCardView) (itemView as MaterialCardView).setCardBackgroundColor(
            itemView.getColor(
               R.color.invoice_track_month_pink_selected_color
            )
         )
      }

      // The tapped view is passed along, together with the recipient this row was last bound to.
      menu.setOnClickListener {
         listener.openMenu(
            it,
            recipient
         )
      }

      // These labels are the same for every recipient, yet they are looked up and filled on every
      // bind, each with a colon added after the resource string.
      itemView
         .findViewById<TextView>(R.id.invoice_tracking_admin_recipient_vh1_iban)
         .text =
         "${itemView.context.getString(R.string.invoice_tracking_admin_add_edit_recipient_guardian_iban_hint)}:"

      itemView
         .findViewById<TextView>(R.id.invoice_tracking_admin_recipient_vh1_address)
         .text = "${itemView.context.getString(R.string.tyra_address)}:"

      itemView
         .findViewById<TextView>(R.id.invoice_tracking_admin_recipient_vh1_periodic)
         .text = "${itemView.context.getString(R.string.invoice_tracking_payment_type_label)}:"

      itemView
         .findViewById<TextView>(R.id.invoice_tracking_admin_recipient_vh2_iban)
         .text =
         "${itemView.context.getString(R.string.invoice_tracking_admin_add_edit_recipient_guardian_iban_hint)}:"

      itemView
         .findViewById<TextView>(R.id.invoice_tracking_admin_recipient_vh2_address)
         .text = "${itemView.context.getString(R.string.tyra_address)}:"

      itemView
         .findViewById<TextView>(R.id.invoice_tracking_admin_recipient_vh2_periodic)
         .text = "${itemView.context.getString(R.string.invoice_tracking_payment_type_label)}:"
   }

   /**
    * Context.getColor exists only from API 23 (M). Older devices go through Resources.getColor
    * instead.
    */
   private fun View.getColor(color: Int): Int =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
         context.getColor(color)
      } else {
         context.resources.getColor(color)
      }

   companion object {
      fun newInstance(
         parent: ViewGroup,
         listener: InvoiceTrackingRecipientListener
      ): InvoiceTrackingAdminRecipientViewHolder {
         // attachToRoot is false because RecyclerView attaches item views itself. Passing parent
         // still lets the layout take its parent's layout params.
         val view = LayoutInflater.from(parent.context).inflate(
            R.layout.invoice_tracking_admin_recipient_item, parent, false
         )
         return InvoiceTrackingAdminRecipientViewHolder(view, listener)
      }
   }
}
