/*
 * A RecyclerView row for one PDF attachment. bind shows the file name and either a remote
 * thumbnail loaded with Picasso or a fixed PDF icon, and forwards row and delete taps to the
 * listener. The companion factory inflates the row and wires the drag handle so that pressing it
 * starts a drag through the supplied callback. Rows are recycled, so bind sets every view on each
 * call.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import model.SkaFileModel

import se.weltalor.android.tyra.R

class SkaAddEditPdfViewHolder(itemView: View, val listener: SkaAddEditPdfItemListener): RecyclerView.ViewHolder(itemView) {
    
    private val name = itemView.findViewById<TextView>(R.id.ska_add_edit_pdf_item_name)
    private val thumbNail = itemView.findViewById<ImageView>(R.id.ska_add_edit_pdf_item_image)
    private val thumbNailImage = itemView.findViewById<ImageView>(R.id.ska_add_edit_pdf_item_default_image)
    private val deleteView = itemView.findViewById<View>(R.id.ska_add_edit_pdf_item_delete_click)
    
    fun bind(pdf: SkaFileModel) {
        
        deleteView.setOnClickListener { listener.onSkaPdfDeleteClicked(pdf) }
        itemView.setOnClickListener { listener.onSkaPdfClicked(pdf) }
        // Both branches set both image views, so a recycled row never keeps the previous item's
        // image or visibility.
        when(pdf.pdfThumbNail != null) {
            true -> {
                // The placeholder shows until the download finishes, and the default icon overlay
                // is hidden.
                Picasso.get().load(pdf.pdfThumbNail.url)
                        .placeholder(R.drawable.temp_placeholder)
                        .into(thumbNail)
                thumbNailImage.visibility = View.GONE
            }
            
            false -> {
                // Cancelling any pending load for this ImageView stops a slow thumbnail from an
                // earlier bound item from replacing the fallback image afterwards.
                Picasso.get().cancelRequest(thumbNail)
                thumbNail.setImageResource(R.drawable.ska_pdf_base_white)
                thumbNailImage.visibility = View.VISIBLE
            }
        }
        // A null name is shown as empty text, which also clears text left over from a recycled
        // row.
        name.text = pdf.name ?: ""
        
    }
    
    companion object {
        fun newInstance(parent: ViewGroup, listener: SkaAddEditPdfItemListener, startDrag: (RecyclerView.ViewHolder) -> Unit): SkaAddEditPdfViewHolder {
            val holder = SkaAddEditPdfViewHolder(
                    LayoutInflater.from(parent.context).inflate(R.layout.ska_add_edit_pdf_item, parent, false),
                    listener
            )
            // The drag starts as soon as the finger goes down, with no long press. Only
            // ACTION_DOWN is consumed; every other touch event returns false.
            holder.itemView.findViewById<ImageView>(R.id.ska_add_edit_pdf_item_drag_handle).setOnTouchListener { _, event ->
                when(event.actionMasked == MotionEvent.ACTION_DOWN) {
                    true -> {
                        startDrag(holder)
                        true
                        
                    }
                    
                    false -> {
                        false
                    }
                }
            }
            return holder
        }
    }
}
