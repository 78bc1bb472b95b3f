/*
 * Shows attached files as cards in a RecyclerView, styled by mime type as a PDF, an image or
 * audio. Every holder shares one position callback: a card click sends the holder's current
 * position, and the adapter turns it into the item passed to itemCallback. Binding first resets
 * which views show, then fills in the name, image or duration. List updates are diffed by uri.
 */
package events.shared.media

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import enums.Audio
import enums.Image
import enums.PDF
import enums.asEventMimeTypes

import model.FileInterface

import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.EventsFileListItemBinding

import util.loadImage
import util.toMMSS

class FileItemAdapter(itemCallback: (FileInterface) -> Unit) : ListAdapter<FileInterface, FileItemAdapter.EventsMediaItemViewHolder>(DiffUtil()) {
    /**
     * RecyclerView reports a negative position (NO_POSITION) for a holder that is no longer bound,
     * so such clicks are dropped instead of calling getItem.
     */
    private val callback: (Int) -> Unit = {
        if (it >= 0) {
            val fi = getItem(it)
            itemCallback(fi)
        }
    }

    class EventsMediaItemViewHolder(
        val binding: EventsFileListItemBinding,
        val callback: (Int) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * A new holder shows the loading indicator until its first bind hides it.
         */
        init {
            binding.card.setOnClickListener { callback(bindingAdapterPosition) }
            binding.playIcon.visibility = View.GONE
            binding.isLoading.visibility = View.VISIBLE
        }

        /**
         * Every visibility is set again on each bind because holders are reused, so views left
         * visible by an earlier item of another type are hidden.
         */
        fun bind(item: FileInterface) {
            // set initial view states
            binding.pdfImage.visibility = if (item.mimeType.asEventMimeTypes() is PDF) View.VISIBLE else View.GONE
            // The file name only appears with the PDF icon, and the duration only with the audio
            // icon.
            binding.fileName.visibility = if (binding.pdfImage.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            binding.image.visibility = if (item.mimeType.asEventMimeTypes() is Image) View.VISIBLE else View.GONE
            binding.audioImage.visibility = if (item.mimeType.asEventMimeTypes() is Audio) View.VISIBLE else View.GONE
            binding.audioDuration.visibility = if (binding.audioImage.visibility == View.VISIBLE) View.VISIBLE else View.GONE
            // Images get no border and every other type gets a stroke of 2; audio cards are
            // outlined in blue and all others in pink.
            binding.card.strokeWidth = if (item.mimeType.asEventMimeTypes() !is Image) 2 else 0
            binding.card.strokeColor = ContextCompat.getColor(itemView.context, if (item.mimeType.asEventMimeTypes() is Audio) R.color.blue_tyra else R.color.pink_fluff)

            binding.warningLabel.visibility = View.GONE

            // bind values
            when (item.mimeType.asEventMimeTypes()) {
                is PDF -> {
                    // A null name falls back to a fixed label.
                    binding.fileName.text = item.name ?: "PDF document"
                }

                is Image -> {
                    item.uri?.let { binding.image.loadImage(it, null, true, R.color.white) }
                }

                is Audio -> {
                    // Missing metadata or a missing duration gives the placeholder "--:--" instead
                    // of a time.
                    binding.audioDuration.text = item.metadata?.durationInMs?.let { java.time.Duration.ofMillis(it.toLong()) }?.toMMSS() ?: "--:--"
                }

                else -> {}
            }

            binding.isLoading.visibility = View.GONE
        }


        companion object {
            fun newInstance(parent: ViewGroup, function: (Int) -> Unit): EventsMediaItemViewHolder {
                return EventsMediaItemViewHolder(
                    EventsFileListItemBinding.inflate(
                        LayoutInflater.from(
                            parent.context
                        ), parent, false
                    ), function
                )
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventsMediaItemViewHolder {
        return EventsMediaItemViewHolder.newInstance(parent, callback)
    }

    override fun onBindViewHolder(holder: EventsMediaItemViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class DiffUtil : androidx.recyclerview.widget.DiffUtil.ItemCallback<FileInterface>() {
        override fun areItemsTheSame(oldItem: FileInterface, newItem: FileInterface): Boolean {
            return oldItem.uri == newItem.uri
        }

        /**
         * Contents count as equal whenever the uri matches, so an update that keeps the uri but
         * changes the name or metadata does not rebind the card.
         */
        override fun areContentsTheSame(oldItem: FileInterface, newItem: FileInterface): Boolean {
            return areItemsTheSame(oldItem, newItem)
        }
    }
}
