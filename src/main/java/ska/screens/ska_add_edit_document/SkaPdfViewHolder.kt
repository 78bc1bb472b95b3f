/*
 * Binds one PDF entry of the horizontal file list: its name, plus either a remote thumbnail loaded
 * by Picasso or a default icon. The default-image view is shown only when there is no thumbnail.
 * Clicks report the file and the holder's current adapter position to the SkaFileClickedListener.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import model.SkaFileModel

import se.weltalor.android.tyra.R

import ska.model.SkaFileClickedListener

class SkaPdfViewHolder(itemView: View,
                       val listener: SkaFileClickedListener
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        fun newInstance(parent: ViewGroup,
                        listener: SkaFileClickedListener
        ): SkaPdfViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.ska_pdf_item, parent, false)
            return SkaPdfViewHolder(view, listener)
        }
    }

    private val name: TextView = itemView.findViewById(R.id.ska_pdf_item_name)
    private val thumbNail: ImageView = itemView.findViewById(R.id.ska_pdf_item_image)
    private val thumbNailImage: ImageView = itemView.findViewById(R.id.ska_pdf_item_default_image)

    fun bind(pdf: SkaFileModel){
        name.text = pdf.name ?: ""
        // With a thumbnail, Picasso shows the placeholder until the URL loads, and the default
        // overlay is hidden.
        if (pdf.pdfThumbNail != null) {
            Picasso.get()
                .load(pdf.pdfThumbNail!!.url)
                .placeholder(R.drawable.temp_placeholder)
                .into(thumbNail)
            thumbNailImage.visibility = View.GONE
        } else {
            // Cancelling the pending load stops a request from an earlier bind of this recycled
            // view from replacing the default image.
            Picasso.get().cancelRequest(thumbNail)
            thumbNail.setImageResource(R.drawable.ska_pdf_base_white)
            thumbNailImage.visibility = View.VISIBLE
        }

        this.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not when bind runs, so it reflects
            // later moves of the item.
            listener.skaFileClicked(pdf, adapterPosition)
        }
    }
}
