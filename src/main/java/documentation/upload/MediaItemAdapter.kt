/*
 * Shows media items as cards with an image or loading spinner and type-specific icons, and lets
 * the user reorder them by long-press dragging. Every new holder gets two lambdas: one turns a
 * click's adapter position into the item for the outer click handler, the other starts a drag
 * through the touch helper. While dragging, the adapter forwards move positions to its owner and
 * dims the dragged card. setTouchHelper has to run before the first holder is created.
 */
package documentation.upload

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelper
import custom.adapter.dragswipetouchhelper.DragSwipeItemTouchHelperAdapter
import documentation.models.MediaFormat
import documentation.models.UploadMediaItem
import model.IMedia
import model.Media
import se.weltalor.android.tyra.R
import se.weltalor.android.tyra.databinding.ViewholderMediaitemBinding
import util.getDp
import util.loadImage
import util.toMMSS

class MediaItemAdapter(
    itemCallback: (IMedia) -> Unit,
    val itemMoved: (Int,Int) -> Unit
): ListAdapter<IMedia, MediaItemAdapter.MediaItemViewHolder>(DiffUtil()), DragSwipeItemTouchHelperAdapter<MediaItemAdapter.MediaItemViewHolder> {

    /**
     * Set only by setTouchHelper; onCreateViewHolder reads it, so creating a holder earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var startDrag: (RecyclerView.ViewHolder) -> Unit
    /**
     * Drops negative positions, such as the -1 that bindingAdapterPosition gives for a holder that
     * is no longer bound, so getItem is never asked for an invalid index.
     */
    private val callback: (Int) -> Unit = { if (it >= 0) itemCallback(getItem(it)) }
    private var moving: Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = MediaItemViewHolder.newInstance(parent, callback, startDrag)

    override fun onBindViewHolder(holder: MediaItemViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Only passes the positions on to itemMoved; the adapter's current list is not changed here.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        itemMoved(fromPosition, toPosition)
    }

    override fun onItemDragged(viewHolder: MediaItemViewHolder?,dragged: Boolean) {
        // Half transparent while held, fully opaque again when dropped.
        viewHolder?.itemView?.alpha = if(dragged) 0.5f else 1.0f
        if(!dragged && moving){
            moving = false
        }

    }
    override fun setTouchHelper(itemTouchHelper: DragSwipeItemTouchHelper<MediaItemViewHolder>) {
        startDrag = {
            itemTouchHelper.startDrag(it)
        }
    }

    override fun onItemSwiped(position: Int, direction: Int) {
        super.onItemSwiped(position, direction)
    }

    class DiffUtil: androidx.recyclerview.widget.DiffUtil.ItemCallback<IMedia>(){
        override fun areItemsTheSame(oldItem: IMedia, newItem: IMedia): Boolean {
            return oldItem.id == newItem.id
        }

        /**
         * Compares hash codes, so a row is rebound whenever the item's hashCode changes, even when
         * the ids match.
         */
        override fun areContentsTheSame(oldItem: IMedia, newItem: IMedia): Boolean {
            return oldItem.hashCode() == newItem.hashCode()
        }

    }

    class MediaItemViewHolder(val binding: ViewholderMediaitemBinding, val callback: (Int) -> Unit, val startDrag: (RecyclerView.ViewHolder) -> Unit): RecyclerView.ViewHolder(binding.root){
        init {
            // Returning true consumes the long press so the click listener does not also fire.
            binding.card.setOnLongClickListener {
                startDrag(this)
                true
            }
            binding.card.setOnClickListener {
                callback(bindingAdapterPosition)
            }
        }
        fun bind(item: IMedia){
            if(item is UploadMediaItem){
                binding.isLoading.isVisible = item.isLoading
                // While an upload is still loading, only the spinner is updated and the method
                // returns before the image and the type-specific views are set.
                if(item.isLoading) {
                    return
                } else {
                    item.displayImage(binding.image)
                }
            }
            else if(item is Media){
                item.image?.let {
                    binding.image.loadImage(it.url, placeholder = R.color.white, transformation = null, fitAndCrop = true)
                }
            }
            when(item.type){
                MediaFormat.Video -> {
                    binding.audioImage.isVisible = false
                    binding.playIcon.isVisible = true
                    // Shown only for an UploadMediaItem whose isValid is false; for any other item
                    // the safe cast gives null, which is not equal to false.
                    binding.warningLabel.isVisible = (item as? UploadMediaItem)?.isValid == false
                    binding.card.strokeWidth = 0
                    binding.audioDuration.isVisible = false
                }
                MediaFormat.Audio -> {
                    binding.audioImage.isVisible = true
                    binding.audioDuration.isVisible = true
                    binding.audioDuration.text = item.duration.toMMSS()
                    binding.playIcon.isVisible = false
                    binding.warningLabel.isVisible = false
                    // Audio cards get a 1 dp outline and the formatted duration; the other types
                    // set the stroke back to 0, since holders are reused.
                    binding.card.strokeWidth = getDp(1)
                }
                MediaFormat.Image -> {
                    binding.audioImage.isVisible = false
                    binding.playIcon.isVisible = false
                    binding.warningLabel.isVisible = false
                    binding.card.strokeWidth = 0
                    binding.audioDuration.isVisible = false
                }
            }
        }
        companion object {
            fun newInstance(parent: ViewGroup, function: (Int) -> Unit,startDrag: (RecyclerView.ViewHolder) -> Unit): MediaItemViewHolder {
                val binding = ViewholderMediaitemBinding.inflate(LayoutInflater.from(parent.context),parent,false)
                return MediaItemViewHolder(binding, function, startDrag)
            }
        }
    }

}
