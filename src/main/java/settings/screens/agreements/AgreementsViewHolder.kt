/*
 * Holds one agreement row's header label and sends row taps, with the agreement pair and its
 * position, to the adapter's click listener.
 */
package settings.screens.agreements

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.R

class AgreementsViewHolder(itemView: View, val itemClickListener: MyAgreementsAdapter.ItemClickListener) :
  RecyclerView.ViewHolder(itemView) {
  val agreementTextView: TextView = itemView.findViewById(R.id.settings_constraints_item_header_label)
  /**
   * Only wires the click; the adapter sets the label's text and typeface itself before calling
   * this.
   */
  fun bindAgreement(agreement: Pair<String, String>, position: Int) {
    itemView?.setOnClickListener {
      itemClickListener.onItemClicked(agreement, position)
    }
  }
}
