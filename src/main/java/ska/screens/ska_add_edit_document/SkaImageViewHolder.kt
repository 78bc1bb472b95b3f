/*
 * Shows one SkaFileModel as a square thumbnail loaded with Picasso and reports clicks to a
 * SkaFileClickedListener, together with the item's adapter position at the moment of the click.
 */
package ska.screens.ska_add_edit_document

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import model.SkaFileModel

import se.weltalor.android.tyra.R

import ska.model.SkaFileClickedListener

class SkaImageViewHolder(itemView: View, val listener: SkaFileClickedListener) :
    RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView = itemView.findViewById(R.id.ska_image_item_view)

    companion object {
        // Edge of the thumbnail in pixels. The image is scaled to fill 400 by 400 and then
        // center-cropped, so the thumbnail is square whatever the source's aspect ratio.
        const val THUMBNAIL_SIZE = 400

        fun newInstance(
            parent: ViewGroup, listener: SkaFileClickedListener
        ): SkaImageViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ska_image_item, parent, false)
            return SkaImageViewHolder(view, listener)
        }
    }

    fun bind(image: SkaFileModel) {
        // A local uri takes precedence over a remote url, and only the uri path applies the
        // model's rotation.
        if (image.uri != null) {
            Picasso.get()
                .load(image.uri)
                .placeholder(R.drawable.temp_placeholder)
                .error(R.drawable.temp_placeholder)
                .resize(THUMBNAIL_SIZE, THUMBNAIL_SIZE)
                .rotate(image.rotation)
                .centerCrop()
                .into(imageView)
        } else if (image.url != null) {
            Picasso.get()
                .load(image.url)
                .placeholder(R.drawable.temp_placeholder)
                .error(R.drawable.temp_placeholder)
                .resize(THUMBNAIL_SIZE, THUMBNAIL_SIZE)
                .centerCrop()
                .into(imageView)
        } else {
            // With neither source set, the placeholder itself is loaded so that a recycled view
            // does not keep the previous item's image.
            Picasso.get()
                .load(R.drawable.temp_placeholder)
                .into(imageView)
        }

        itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time, so it follows
            // later moves; it is RecyclerView.NO_POSITION if the item has been removed.
            listener.skaFileClicked(image, adapterPosition)
        }
    }
}
