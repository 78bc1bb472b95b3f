/*
 * Shows (header, body) string pairs as rows in which only the header is visible, drawn in the
 * given typeface. The adapter inflates each row and passes its own listener into the holder, so a
 * tap reaches the listener given to the constructor without passing through the adapter.
 */
package settings.screens.agreements

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import se.weltalor.android.tyra.R

class MyAgreementsAdapter(val typeface: Typeface?,
                          agreementList: List<Pair<String, String>>,
                          private val mItemClickListener: ItemClickListener) : RecyclerView.Adapter<AgreementsViewHolder>() {
  /**
   * Assigning a new list here does not refresh rows, because no notify call follows.
   */
  var listOfAgreements = agreementList

  interface ItemClickListener {
    fun onItemClicked(agreement: Pair<String, String>, position: Int)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AgreementsViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.settings_constraints_item, parent, false)
    return AgreementsViewHolder(view, mItemClickListener)
  }

  override fun getItemCount() = listOfAgreements.size

  override fun onBindViewHolder(holder: AgreementsViewHolder, position: Int) {
    // Set on every bind because holders are recycled; a null typeface is accepted and passed
    // straight to the TextView.
    holder.agreementTextView.typeface = typeface
    // Only the first element, the header, is displayed; the body travels with the click.
    holder.agreementTextView.text = listOfAgreements[position].first
    holder.bindAgreement(listOfAgreements[position], position)
  }
}
