/*
 * Shows audio clips as duration labels, sized by how many clips there are. submitList pairs each
 * media item with the list size and records whether there is an image. That flag picks a big or
 * small layout for every item. Each holder sets its width from the pair's size and the screen
 * width. A click sends the clicked clip to the callback as AUDIO. The diff treats a change in list
 * size as a content change, so every item's width is recomputed.
 */
package documentation.blog.bpdocument_adapter

import android.app.Activity
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil.ItemCallback
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.time.Duration
import model.IMedia
import se.weltalor.android.tyra.databinding.ViewholderAudioItemBigBinding
import se.weltalor.android.tyra.databinding.ViewholderAudioItemSmallBinding
import util.getDp

class AudioAdapter(
    val callback: BPDocumentCallback,
) : ListAdapter<Pair<IMedia, Int>, AudioAdapter.AudioViewHolder<*>>(DiffUtil()) {

    /**
     * getItemViewType reads this for every position, so all items share one layout. It starts as
     * true, which gives the small layout until submitList says otherwise.
     */
    private var hasImage = true

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): AudioViewHolder<*> {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == 1) { // No image
            ViewholderAudioItemBigBinding.inflate(inflater, parent, false).let {
                AudioViewHolderBig(it, callback)
            }
        } else {
            ViewholderAudioItemSmallBinding.inflate(inflater, parent, false).let {
                AudioViewHolderSmall(it, callback)
            }
        }
        return holder
    }

    override fun onBindViewHolder(holder: AudioViewHolder<*>, position: Int) {
        val item = getItem(position) ?: return
        holder.bind(item)
    }

    fun submitList(media: List<IMedia>, hasImage: Boolean) {
        // Stored before submitting, so view types queried for the new list match the new flag.
        this.hasImage = hasImage
        // Every item carries the size of the whole list, used to size the views.
        val listSize = media.size
        val pairList = media.map { mediaItem ->
            mediaItem to listSize
        }
        submitList(pairList)
    }

    override fun getItemViewType(position: Int): Int {
        // The flag applies to the whole adapter, so the position is not consulted.
        return if (!hasImage) 1 else 0
    }

    abstract inner class AudioViewHolder<T: ViewBinding>(
        val binding: T,
        val callback: BPDocumentCallback
    ) : RecyclerView.ViewHolder(binding.root) {

        private val context: Context
            get() = binding.root.context
        /**
         * Screen width in pixels, computed once per holder on first use. The context must be an
         * Activity or the cast throws. From API 30 it uses the current window bounds, and before
         * that the default display's metrics.
         */
        protected val deviceWidth: Int by lazy {
            val activity = context as Activity
            val deviceMetrics = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.windowManager.currentWindowMetrics.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }
            deviceMetrics
        }

        init {
            binding.root.setOnClickListener {
                // A holder with no valid adapter position (negative) ignores the click. Otherwise
                // the clicked view and its clip are sent, with -1 as the position.
                bindingAdapterPosition.takeIf { it >= 0 }?.let { position ->
                    callback.blogClick(it, BPDocumentCallbackEnum.AUDIO, -1, audioSelected = getItem(position).first)
                }
            }
        }

        abstract val label: TextView

        /**
         * Minutes are whole minutes and seconds are the remainder, so 125 s gives 2 and 5,
         * formatted as "2:05". Hours are not split out: 3700 s gives "61:40".
         */
        private fun timeFormat(duration: Duration): String {
            val minutes = duration.toMinutes()
            val seconds: Long = duration.seconds - (minutes * 60)

            return String.format("%d:%02d", minutes, seconds)

        }

        open fun bind(item: Pair<IMedia, Int>) {
            val (audio, _) = item
            label.text = timeFormat(audio.duration)
        }
    }

    inner class AudioViewHolderBig(
        binding: ViewholderAudioItemBigBinding,
        callback: BPDocumentCallback
    ): AudioViewHolder<ViewholderAudioItemBigBinding>(binding, callback) {
        override val label: TextView
            get() = binding.label

        override fun bind(item: Pair<IMedia, Int>) {
            super.bind(item)
            val (_, size) = item
            // Set width based on list size
            binding.root.updateLayoutParams {
                // On a 1080 px screen, one clip fills 1080 and three clips get 360 each. Five or
                // more each get the fixed getDp(100) width.
                width = when (size) {
                    1 ->  {
                        deviceWidth // Full
                    }
                    2, 3, 4 -> {
                        deviceWidth/size
                    }
                    else -> {
                        getDp(100)
                    }
                }
            }

        }

    }

    inner class AudioViewHolderSmall(
        binding: ViewholderAudioItemSmallBinding,
        callback: BPDocumentCallback
    ): AudioViewHolder<ViewholderAudioItemSmallBinding>(binding, callback) {
        override val label: TextView
            get() = binding.label

        override fun bind(item: Pair<IMedia, Int>) {
            super.bind(item)
            val (_, size) = item
            binding.label.isVisible = size <= 3// Show label for 1,2 and 3
            // Set width based on list size
            binding.root.updateLayoutParams {
                // One clip takes half the screen, and two to five share it evenly, e.g. 1080/4 =
                // 270. Six or more wrap their content. From four clips on, the label is hidden.
                width = when (size) {
                    1 ->  {
                        deviceWidth/2 // Half
                    }
                    2, 3, 4, 5 -> {
                        deviceWidth/size
                    }
                    else -> {
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    }
                }
            }

        }

    }

    class DiffUtil: ItemCallback<Pair<IMedia, Int>>() {
        /**
         * Items match by media id, so a reordered clip shows up as a move rather than a remove and
         * insert.
         */
        override fun areItemsTheSame(oldItem: Pair<IMedia, Int>, newItem: Pair<IMedia, Int>): Boolean {
            return (oldItem.first.id == newItem.first.id)
        }

        override fun areContentsTheSame(oldItem: Pair<IMedia, Int>, newItem: Pair<IMedia, Int>): Boolean {
            // The list size is part of the contents. Adding or removing one clip therefore marks
            // every remaining clip as changed and rebinds it with its new width.
            return (oldItem.first.duration == newItem.first.duration && oldItem.second == newItem.second)
        }

    }
}
